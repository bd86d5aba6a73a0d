/*
 * Holds a long pishFactorNo and a String stamp as public fields.
 */
package com.example.nazemi.atiranhamrah.server;

public class VisitResult {
    public long pishFactorNo;
    public String stamp;
}
