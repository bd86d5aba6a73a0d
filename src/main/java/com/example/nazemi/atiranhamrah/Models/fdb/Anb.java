/*
 * Row model for the `Anb` table, read and written field by field by Anb_Table. Jackson skips dbId,
 * kala and the inherited modelAdapter property. As a result, JSON carries neither the local row id
 * nor the linked Kala object, and reading JSON leaves dbId at 0 unless it is set afterwards.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties("modelAdapter")
public class Anb extends BaseModel implements Serializable {



    /**
     * This is the auto-increment key in Anb_Table, written back after an insert. It stays 0 on a
     * new object, and Anb_Table.exists() treats 0 as a row not yet saved.
     */
    @JsonIgnore
    public long dbId;

    /**
     * This field is not among Anb_Table's columns, so it lives only in memory. It is lost on a
     * save-and-reload round trip and is also left out of JSON.
     */
    @JsonIgnore
    public Kala kala;




    public float getMojodiPish_vah() {
        return MojodiPish_vah;
    }

    public void setMojodiPish_vah(float mojodiPish_vah) {
        MojodiPish_vah = mojodiPish_vah;
    }

    public float MojodiPish_vah;

    public float MojodiPish_joz;


    public float getMojodiPish_joz() {
        return MojodiPish_joz;
    }

    public void setMojodiPish_joz(float mojodiPish_joz) {
        MojodiPish_joz = mojodiPish_joz;
    }



    public Kala getKala() {
        return kala;
    }

    public void setKala(Kala kala) {
        this.kala = kala;
    }

    public long getShka() {
        return shka;
    }

    public void setShka(long shka) {
        this.shka = shka;
    }

    public int getRdf_anbars() {
        return rdf_anbars;
    }

    public void setRdf_anbars(int rdf_anbars) {
        this.rdf_anbars = rdf_anbars;
    }

    public float getMojkajoz() {
        return mojkajoz;
    }

    public void setMojkajoz(float mojkajoz) {
        this.mojkajoz = mojkajoz;
    }

    public float getMojkavah() {
        return mojkavah;
    }

    public void setMojkavah(float mojkavah) {
        this.mojkavah = mojkavah;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getTedbastebandi() {
        return tedbastebandi;
    }

    public void setTedbastebandi(double tedbastebandi) {
        this.tedbastebandi = tedbastebandi;
    }

    public long shka;


    public int rdf_anbars;


    public float mojkajoz;
    public float mojkavah;

    public String name;

    public double tedbastebandi;


    /**
     * Anb_Table.newInstance uses this no-argument constructor before loadFromCursor fills the
     * fields.
     */
    public Anb() {
    }

    /**
     * This sets shka, rdf_anbars, both moj fields, name and tedbastebandi. dbId and the two
     * MojodiPish fields keep 0, so saving the result inserts a new row with a generated id.
     */
    public Anb(
            long ShKa,
            int RdfAnb,
            float mojjoz,
            float mojv,
            String AnbName,
            long MohVah,
            double tedbastebandi
    ) {
        this.shka = ShKa;
        this.rdf_anbars = RdfAnb;
        this.mojkajoz = mojjoz;
        this.mojkavah = mojv;
        this.name = AnbName;
        this.tedbastebandi = tedbastebandi;
    }
}
