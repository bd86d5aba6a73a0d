package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Row model for the `Check` table (a customer's cheque); fields are public because Check_Table
 * reads and writes them directly. shmo is the customer number the local lists filter on.
 */
@JsonIgnoreProperties(value = {"modelAdapter"})
public class Check extends BaseModel implements Serializable {

    public int Id;

    public int Status;

    public int shmo;

    public String Serial;

    public String Bank;

    public String Shobe;

    public String Date;

    /**
     * Due date.
     */
    public String SarDate;

    public double Mablagh;

    /**
     * Stored only as the customer_Shmo column; not part of the server's JSON.
     */
    @JsonIgnore
    public Customer customer;

    // Jackson and the table adapter create rows through this no-argument constructor.
    public Check() {
    }

    public double getMablagh() {
        return Mablagh;
    }

    public String getDate() {
        return Date;
    }

    public String getSarDate() {
        return SarDate;
    }

    public String getBank() {
        return Bank;
    }

    public String getShobe() {
        return Shobe;
    }

    public String getSerial() {
        return Serial;
    }
}
