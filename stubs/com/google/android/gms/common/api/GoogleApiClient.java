// Stand-in for Google Play services' GoogleApiClient: a small working replacement written for this project from its callers.
package com.google.android.gms.common.api;

/**
 * Only used as a field type (LocSetActivity); nothing makes one.
 */
public abstract class GoogleApiClient {
}
