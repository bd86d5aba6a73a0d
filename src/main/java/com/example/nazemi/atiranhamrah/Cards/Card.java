/*
 * Holds one product's display values (title, list price, discount, customer price, unit data,
 * expiration date and related codes) as a Serializable record. It is filled either field by field
 * through the long constructor or from a Kala through the second constructor. It is read back
 * through plain getters and setters, with shkala reachable under both the Lombok-generated
 * getShkala and getProductId/setProductId.
 */
package com.example.nazemi.atiranhamrah.Cards;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;

import java.io.Serializable;

import lombok.Getter;

public class Card implements Serializable {
    @Getter
    public long shkala;
    public String lblProductTitle;
    public float lblProductPrice;
    public double lblDiscount;
    public float lblCustomerPrice;
    public long lblUnit;
    public float lblUnitContent;
    public String exDate;
    public long mohVah;
    public String vahSanj;

    public Card() {
    }

    /**
     * Arguments are stored as given, with no checks; productId lands in shkala, and the argument
     * order differs from the field order (productId comes before vahSanj).
     */
    public Card(String lblProductTitle, float lblProductPrice, double lblDiscount, float lblCustomerPrice, long lblUnit, float lblUnitContent, String exDate, long mohVah, long productId, String vahSanj) {
        this.lblProductTitle = lblProductTitle;
        this.lblProductPrice = lblProductPrice;
        this.lblDiscount = lblDiscount;
        this.lblCustomerPrice = lblCustomerPrice;
        this.lblUnit = lblUnit;
        this.lblUnitContent = lblUnitContent;
        this.exDate = exDate;
        this.mohVah = mohVah;
        this.shkala = productId;
        this.vahSanj = vahSanj;
    }

    /**
     * Copies from the Kala with no null checks, so a null kala throws NullPointerException, and
     * App.getSetInfo() must return non-null for the price lookup.
     */
    public Card(Kala kala) {
        this.lblProductTitle = kala.NaKa;
        // The product price is the list price of the default price group, as the product list
        // shows it; unit and unit content start at 0, whatever the Kala holds.
        this.lblProductPrice = kala.getForoshp(App.getSetInfo().getDefaultPriceGrp());
        this.lblDiscount = kala.MaxTaf;
        this.lblCustomerPrice = kala.FinalSalePrice;
        this.lblUnit = 0;
        this.lblUnitContent = 0.0f;
        mohVah = kala.getMohVah();
        exDate = kala.ExpirationDate;
        shkala = kala.getShka();
        vahSanj = kala.VahSanj;
    }

    public void setLblProductTitle(String value) {
        this.lblProductTitle = value;
    }

    public String getLblProductTitle() {
        return this.lblProductTitle;
    }

    public void setLblProductPrice(float value) {
        this.lblProductPrice = value;
    }

    public float getLblProductPrice() {
        return this.lblProductPrice;
    }

    public void setLblDiscount(double value) {
        this.lblDiscount = value;
    }

    public double getLblDiscount() {
        return this.lblDiscount;
    }

    public void setLblCustomerPrice(float value) {
        this.lblCustomerPrice = value;
    }

    public float getLblCustomerPrice() {
        return this.lblCustomerPrice;
    }

    public void setLblUnit(long value) {
        this.lblUnit = value;
    }

    public long getLblUnit() {
        return this.lblUnit;
    }

    public void setLblUnitContent(float value) {
        this.lblUnitContent = value;
    }

    public float getLblUnitContent() {
        return this.lblUnitContent;
    }

    public void setExDate(String value) {
        this.exDate = value;
    }

    public String getExDate() {
        return this.exDate;
    }

    public void setMohVah(long value) {
        this.mohVah = value;
    }

    public long getMohVah() {
        return this.mohVah;
    }

    /**
     * Writes shkala; there is no separate product-id field.
     */
    public void setProductId(long value) {
        this.shkala = value;
    }

    public long getProductId() {
        return this.shkala;
    }
}
