/*
 * Plain holder of a long PishFactorNo and a String Stamp, reachable through public fields or
 * matching getters and setters.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

public class VisitResult {
    public long PishFactorNo;
    public String Stamp;

    public long getPishFactorNo() {
        return PishFactorNo;
    }

    public void setPishFactorNo(long pishFactorNo) {
        PishFactorNo = pishFactorNo;
    }

    public String getStamp() {
        return Stamp;
    }

    public void setStamp(String stamp) {
        Stamp = stamp;
    }
}
