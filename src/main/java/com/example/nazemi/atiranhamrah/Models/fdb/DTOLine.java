/*
 * Plain DBFlow model with public fields that DTOLine_Table reads and writes column by column, with
 * LineID as its key.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DTOLine extends BaseModel implements Serializable
{
    public int LineID;
    public String Name;
    public String Address;
    public String Tel1;
    public String Tel2;
    public String Fax;
    public String ShSabt;
    public String CPos;
    public String CEgh;
    public int kind_f;
    public double Eteb;
}
