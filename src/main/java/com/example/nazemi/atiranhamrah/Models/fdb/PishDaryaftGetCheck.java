/*
 * One check row tied to a PishDaryaft, stored by PishDaryaftGetCheck_Table with RowID as its
 * autoincrement key.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaftGetCheck extends BaseModel implements Serializable{
    public int RowID;
    public String sardate;
    public String ShomareHesab;
    public String BankName;
    public String Shobe;
    public String Serial;
    public double Price;
    /**
     * Ignored in JSON because the parent lists this check in checksList, and serializing both
     * links would loop.
     */
    @JsonIgnore
    public PishDaryaft PishDaryaft;
}
