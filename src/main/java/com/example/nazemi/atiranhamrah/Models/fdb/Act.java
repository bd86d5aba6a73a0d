/*
 * Data holder for one row of the `Act` table. It extends DBFlow's BaseModel, so it can save,
 * update and delete itself through Act_Table. That adapter reads and writes these fields directly,
 * which is why none of them are private.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Act extends BaseModel implements Serializable {
    /**
     * This is the primary key in Act_Table. Update, delete and exists() all find the row by this
     * value, so two Act objects with equal rdf_ map to the same row.
     */
    public int rdf_;

    int shmo;

    public void setRdf_(int rdf_) {
        this.rdf_ = rdf_;
    }

    public void setHAct_id(int HAct_id) {
        this.HAct_id = HAct_id;
    }

    int HAct_id;

    /**
     * Unlike the int fields, this is a long, and it is bound as a 64-bit INTEGER column.
     */
    public long ghno;

    String date;

    public void setGhno(long ghno) {
        this.ghno = ghno;
    }

    public int getRdf() {
        return rdf_;
    }

    public void setShmo(int shmo) {
        this.shmo = shmo;
    }

    public int getShmo() {
        return shmo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setAct_dis(String act_dis) {
        this.act_dis = act_dis;
    }

    public String getAct_dis() {
        return act_dis;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    public int getAct_id() {
        return act_id;
    }

    String act_dis;

    int act_id;

    public double getAct_bed() {
        return act_bed;
    }

    public void setAct_bed(double act_bed) {
        this.act_bed = act_bed;
    }

    public double getAct_bes() {
        return act_bes;
    }

    public void setAct_bes(double act_bes) {
        this.act_bes = act_bes;
    }

    /**
     * These are stored as REAL columns. A NULL read back through loadFromCursor becomes the
     * cursor's default value.
     */
    double act_bed;
    double act_bes;
}
