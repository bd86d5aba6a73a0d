/*
 * Serializable pair of a CPU id and a key; the id goes through setCPUID, which strips one leading
 * and one trailing character whose code is above 300.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

import java.io.Serializable;

public class SecurityToken implements Serializable{
    public String CPUID, Key;

    public SecurityToken(String cpuid, String key) {
        setCPUID(cpuid);
        this.Key = key;
    }

    public void setCPUID(String cpuid) {
        String repaired = cpuid;
        // An empty cpuid makes charAt(0) throw, and a one-character id above 300 becomes empty, so
        // the next check throws.
        if (cpuid.charAt(0) > 300)
            repaired = cpuid.substring(1, cpuid.length());
        if (repaired.charAt(repaired.length() - 1) > 300)
            repaired = repaired.substring(0, repaired.length() - 1);
        this.CPUID = repaired;
    }

    public void setKey(String key) {
        this.Key = key;
    }
}
