/*
 * Holds one location reading (longitude, latitude, altitude, accuracy, speed, bearing) together
 * with ShMo, CPUID and DT values. It is a DBFlow model that AtiranLocation_Table reads and writes
 * through its public fields. Its getters carry @JsonIgnore, and the modelAdapter property from
 * BaseModel is kept out of JSON.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.example.nazemi.atiranhamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

@JsonIgnoreProperties(value = { "modelAdapter" })
public class AtiranLocation extends BaseModel {

    @JsonIgnore
    public int getShMo() {
        return ShMo;
    }

    public void setShMo(int shMo) {
        ShMo = shMo;
    }

    public void setCPUID(String CPUID) {
        this.CPUID = CPUID;
    }

    @JsonIgnore
    public String getCPUID() {
        return CPUID;
    }

    @JsonIgnore
    public long getDT() {
        return DT;
    }

    public void setDT(long DT) {
        this.DT = DT;
    }

    @JsonIgnore
    public float getLongitude() {
        return Longitude;
    }

    @JsonIgnore
    public float getLatitude() {
        return Latitude;
    }

    @JsonIgnore
    public float getAltitude() {
        return Altitude;
    }

    @JsonIgnore
    public float getAccuracy() {
        return Accuracy;
    }

    @JsonIgnore
    public float getSpeed() {
        return Speed;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public void setAltitude(float altitude) {
        Altitude = altitude;
    }

    public void setAccuracy(float accuracy) {
        Accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        Speed = speed;
    }

    public void setBearing(float bearing) {
        Bearing = bearing;
    }

    @JsonIgnore
    public float getBearing() {
        return Bearing;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    // AUTOINCREMENT key that AtiranLocation_Table writes back after an insert; it stays 0 until
    // then and is excluded from JSON.
    @JsonIgnore
    public int id;
    public int ShMo;
    // Runs on every construction, including when AtiranLocation_Table.newInstance creates an
    // object that loadFromCursor then overwrites, so App.getSetInfo() must be usable before any
    // row is read.
    public String CPUID = App.getSetInfo().get_DevSerial();
    public long DT;
    public float Longitude;
    public float Latitude;
    public float Altitude;
    public float Accuracy;
    public float Speed;
    public float Bearing;
}
