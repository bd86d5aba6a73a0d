/*
 * Serializable BaseModel pairing an int Rdf with a Name string.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Bank extends BaseModel implements Serializable {

    public int Rdf;

    public String Name;

}
