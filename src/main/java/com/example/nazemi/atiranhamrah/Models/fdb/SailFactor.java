/*
 * Row object for the SailFactor table. SailFactor_Table reads and writes its public fields
 * directly, and extending DBFlow's BaseModel gives it save, update, delete and exists calls on the
 * instance. The getters and setters only mirror the fields, and calcMan is the one derived value.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SailFactor extends BaseModel implements Serializable {

    public int Id;

    public long ShFact;

    public String Date;

    public int ShMo;

    public String TDate;

    public double AllFel;

    public double MabDaryaftFactor;

    public double Tdf;

    /**
     * Returns AllFel less the sum of MabDaryaftFactor and Tdf, for example 1000 - (600 + 150) =
     * 250. The result goes negative when the two subtracted amounts together exceed AllFel.
     */
    public double calcMan(){
        return AllFel-(MabDaryaftFactor+Tdf);
    }


    public SailFactor() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public long getShFact() {
        return ShFact;
    }

    public void setShFact(long shFact) {
        ShFact = shFact;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getShMo() {
        return ShMo;
    }

    public void setShMo(int shMo) {
        ShMo = shMo;
    }

   public String getTDate() {
        return TDate;
    }

    public void setTDate(String TDate) {
        this.TDate = TDate;
    }

    public double getAllFel() {
        return AllFel;
    }

    public void setAllFel(double allFel) {
        AllFel = allFel;
    }

    public double getMabDaryaftFactor() {
        return MabDaryaftFactor;
    }

    public void setMabDaryaftFactor(double mabDaryaftFactor) {
        MabDaryaftFactor = mabDaryaftFactor;
    }

    public double getTdf() {
        return Tdf;
    }

    public void setTdf(double tdf) {
        Tdf = tdf;
    }
}
