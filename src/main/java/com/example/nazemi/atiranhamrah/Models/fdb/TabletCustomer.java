/*
 * A serializable data holder for one customer record: location, visitor reference, identity and
 * contact details, and shop measurements. It holds no logic; most fields have a getter and setter,
 * but estijari and birth_date are public fields with no accessors. sysid starts at 1 and estijari
 * starts false.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it and breaks reading older serialized copies.
 */
public class TabletCustomer implements Serializable {

    /**
     * A new instance starts at 1, not 0.
     */
    public int sysid = 1;

    public int getSysid() {
        return sysid;
    }

    public void setSysid(int sysid) {
        this.sysid = sysid;
    }

    /**
     * Lat and Lng are floats, which hold about seven significant digits, so a coordinate such as
     * 35.689201 loses its last digit or two.
     */
    public float Lat;

    public float getLat() {
        return Lat;
    }

    public void setLat(float lat) {
        this.Lat = lat;
    }

    public float getLng() {
        return Lng;
    }

    public void setLng(float lng) {
        Lng = lng;
    }

    public float Lng;
    /**
     * A plain int with no lookup attached here.
     */
    public int vis_rdf;
    public int getVis_rdf() {
        return vis_rdf;
    }

    public void setVis_rdf(int vis_rdf) {
        this.vis_rdf = vis_rdf;
    }

    public int shmo;
    public int getShmo() {
        return shmo;
    }

    public void setShmo(int shmo) {
        this.shmo = shmo;
    }

    public String name;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String melli_code;
    public String getMelli_code() {
        return melli_code;
    }

    public void setMelli_code(String melli_code) {
        this.melli_code = melli_code;
    }

    public String tell1;
    public String getTell1() {
        return tell1;
    }

    public void setTell1(String tell1) {
        this.tell1 = tell1;
    }

    public String tell2;
    public String getTell2() {
        return tell2;
    }

    public void setTell2(String tell2) {
        this.tell2 = tell2;
    }

    public String cell;
    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String address;
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Defaults to false and is reached only through the public field.
     */
    public boolean estijari = false;

    public String sharh;
    public String getSharh() {
        return sharh;
    }

    public void setSharh(String sharh) {
        this.sharh = sharh;
    }

    /**
     * tablo and sabeghe have accessors near the end of the class. birth_date is a String with no
     * accessor and no format enforced.
     */
    public String tablo;
    public int sabeghe;
    public String birth_date;

    public int owners_count;
    public int getOwners_count() {
        return owners_count;
    }

    public void setOwners_count(int owners_count) {
        this.owners_count = owners_count;
    }

    /**
     * Shop and fridge areas are doubles. The fridge count is kept separately as an int.
     */
    public double metraj_shop;
    public double getMetraj_shop() {
        return metraj_shop;
    }

    public void setMetraj_shop(double metraj_shop) {
        this.metraj_shop = metraj_shop;
    }

    public double metraj_yakhchal;
    public double getMetraj_yakhchal() {
        return metraj_yakhchal;
    }

    public void setMetraj_yakhchal(double metraj_yakhchal) {
        this.metraj_yakhchal = metraj_yakhchal;
    }

    public int yakhchal_count;
    public int getYakhchal_count() {
        return yakhchal_count;
    }

    public void setYakhchal_count(int yakhchal_count) {
        this.yakhchal_count = yakhchal_count;
    }

    public String getTablo() {
        return tablo;
    }

    public void setTablo(String tablo) {
        this.tablo = tablo;
    }

    public int getSabeghe() {
        return sabeghe;
    }

    public void setSabeghe(int sabeghe) {
        this.sabeghe = sabeghe;
    }
}
