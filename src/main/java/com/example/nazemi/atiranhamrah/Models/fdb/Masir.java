/*
 * Row model for the `Masir` table, with ID as its key plus shomareMasir, visRdf and a Date string.
 * It extends BaseModel, and Masir_Table reads and writes these package-private fields directly.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Masir extends BaseModel {

    /**
     * Primary key; Masir_Table matches rows on it for update, delete and exists.
     */
    int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getShomareMasir() {
        return shomareMasir;
    }

    public void setShomareMasir(int shomareMasir) {
        this.shomareMasir = shomareMasir;
    }

    public int getVisRdf() {
        return visRdf;
    }

    public void setVisRdf(int visRdf) {
        this.visRdf = visRdf;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    int shomareMasir;
    int visRdf;
    String Date;
}
