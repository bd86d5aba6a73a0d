/*
 * Callback interface that receives one updated value of type T.
 */
package com.example.nazemi.atiranhamrah.util;

public interface Updatable<T> {
    void onUpdate(T value);
}
