/*
 * Holds one row of the PishDaryaftMultiFactor table: a generated RowID, two integers, a Price and
 * an optional PishDaryaft link, which Jackson skips along with modelAdapter.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@JsonIgnoreProperties(value = {"modelAdapter"})
public class PishDaryaftMultiFactor extends BaseModel implements Serializable {
    public int RowID;

    public int GhnoPishDaryaft;


    public int Shfacfo;

    public double Price;

    @JsonIgnore
    public PishDaryaft PishDaryaft;



}
