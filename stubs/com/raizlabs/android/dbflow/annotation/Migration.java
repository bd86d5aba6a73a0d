// Stand-in for DBFlow 4's @Migration annotation: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a migration class with the database version it upgrades to. Nothing reads it at run time:
 * the database definition registers each migration with the same version by hand.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Migration {
    int version();

    Class<?> database();
}
