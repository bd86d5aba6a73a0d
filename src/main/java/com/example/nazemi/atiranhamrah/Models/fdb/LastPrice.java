/*
 * Holds a LastPrice record as a DBFlow model with public fields and matching getters and setters
 * for Shka, Shmo, Date, Price and DiscountPer.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LastPrice extends BaseModel {
    public int Shka;
    public float Shmo;
    public String Date;
    public float Price;
    public float DiscountPer;

    @JsonIgnore
    public int lpId;

    public int getShka() {
        return Shka;
    }

    public void setShka(int shka) {
        Shka = shka;
    }

    public float getShmo() {
        return Shmo;
    }

    public void setShmo(float shmo) {
        Shmo = shmo;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public float getDiscountPer() {
        return DiscountPer;
    }

    public void setDiscountPer(float discountPer) {
        DiscountPer = discountPer;
    }
}
