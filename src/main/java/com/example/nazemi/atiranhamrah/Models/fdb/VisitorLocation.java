/*
 * Holds one visitor position fix: VisRdf, latitude and longitude as floats, a time string, and a
 * DT millisecond timestamp used for display. getPosition turns the coordinates into a map LatLng,
 * and getFormattedTime renders DT as a clock time.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.joda.time.DateTime;

public class VisitorLocation implements Serializable {
    public int VisRdf;
    public String time;
    public float Longitude;
    public float Latitude;
    public long DT;

    public VisitorLocation() {

    }

    /**
     * DT is not set here and stays 0, so getFormattedTime then shows the epoch instant in the
     * device's default time zone.
     */
    public VisitorLocation(int VisRdf, float Longitude, float Latitude,String time) {
        this.VisRdf=VisRdf;
        this.Longitude=Longitude;
        this.Latitude=Latitude;
        this.time=time;
    }

    public String getTime() {
        return time;
    }

    public String getFormattedTime() {
        // Joda reads DT as milliseconds since the epoch in the default zone; %d adds no padding,
        // so a time of 09:05:03 prints as 9:5:3.
        DateTime dt = new DateTime(DT);
        return String.format("%d:%d:%d",dt.hourOfDay().get(),dt.minuteOfHour().get(),dt.secondOfMinute().get());
    }


    public void setTime(String time) {
        this.time = time;
    }

    public float getLongitude() {
        return Longitude;
    }

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    @JsonIgnore
    public LatLng getPosition() {
        return new LatLng(getLatitude(),getLongitude());
    }
}
