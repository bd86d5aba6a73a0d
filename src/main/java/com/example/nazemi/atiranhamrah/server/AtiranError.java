/*
 * Holds an integer error code and its message as two public mutable fields.
 */
package com.example.nazemi.atiranhamrah.server;

public class AtiranError {
    public int ErrorCode;
    public String ErrorMessage;
}
