/*
 * Serializable model whose Rdf and Name BankName_Table stores, keyed by Rdf.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class BankName extends BaseModel implements Serializable  {

    public int Rdf;
    public String Name;
}
