/*
 * Wraps a typed Result with a Type tag and a Status, where only Status 1 counts as valid.
 */
package com.example.nazemi.atiranhamrah.server;

public class AtiranResult<T> {
    public T Result;
    public int Type;

    /**
     * 1: valid result
     */
    public int Status;

    public boolean isValid(){
        return Status==1;
    }
}
