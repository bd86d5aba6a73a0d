/*
 * Holds one location reading as three strings: latitude, longitude and a time. The two-argument
 * constructor leaves _Time null, and because the fields are public, callers can bypass the getters
 * and setters.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

public class Loc {
    public Loc() {
    }

    public Loc(String _Lat, String _Long, String _Time) {
        this._Lat = _Lat;
        this._Long = _Long;
        this._Time = _Time;
    }

    public Loc(String _Lat, String _Long) {
        this._Lat = _Lat;
        this._Long = _Long;
    }

    public String get_Lat() {
        return _Lat;
    }

    public void set_Lat(String _Lat) {
        this._Lat = _Lat;
    }

    public String get_Long() {
        return _Long;
    }

    public void set_Long(String _Long) {
        this._Long = _Long;
    }

    public String get_Time() {
        return _Time;
    }

    public void set_Time(String _Time) {
        this._Time = _Time;
    }

    public String _Lat, _Long, _Time;
}
