/*
 * Holds four string fields, date, discPercent, lastP and header, with no behaviour of its own.
 */
package com.example.nazemi.atiranhamrah.fragments;

class LastDetail {
    String date,discPercent,lastP,header;
}
