/*
 * Carries company details, a logo as raw bytes and lists of DTOLine, BankName, Bank, AnbarName and
 * MyVisitor records as one serializable object. Fields are public, so the accessors are optional,
 * and only setLogo returns the object for chaining.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DTOCompany extends BaseModel implements Serializable {
    public byte[] getLogo() {
        return Logo;
    }

    /**
     * Returns this so calls can be chained, as in new DTOCompany().setLogo(bytes); the array is
     * stored as given, not copied, so later changes to it show through getLogo.
     */
    public DTOCompany setLogo(byte[] logo) {
        Logo = logo;
        return this;
    }

    public byte[] Logo;
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTel1() {
        return Tel1;
    }

    public void setTel1(String tel1) {
        Tel1 = tel1;
    }

    public String getTel2() {
        return Tel2;
    }

    public void setTel2(String tel2) {
        Tel2 = tel2;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getCEgh() {
        return CEgh;
    }

    public void setCEgh(String CEgh) {
        this.CEgh = CEgh;
    }

    public String getCMeli() {
        return CMeli;
    }

    public void setCMeli(String CMeli) {
        this.CMeli = CMeli;
    }

    public String getCPos() {
        return CPos;
    }

    public void setCPos(String CPos) {
        this.CPos = CPos;
    }

    public String Address;
    public String Tel1;
    public String Tel2;
    public String Fax;
    public String CEgh;
    public String CMeli;
    public String CPos;
    /**
     * The lists start null and stay null unless set, so callers must check before iterating.
     */
    public List<DTOLine> Lines;
    public List<BankName> BankNames;
    public List<Bank> Banks;
    public List<AnbarName> Anbars;
    public List<MyVisitor> Visitors;

    

    public List<DTOLine> getLines() {
        return Lines;
    }

    public void setLines(List<DTOLine> lines) {
        Lines = lines;
    }

    public String getBaseImageUrl() {
        return BaseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        BaseImageUrl = baseImageUrl;
    }

    public String BaseImageUrl;

    /**
     * VisName and VisCell have no accessors and are reached only as public fields.
     */
    public String VisName,VisCell;

}
