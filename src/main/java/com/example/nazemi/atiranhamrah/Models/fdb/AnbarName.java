/*
 * Serializable DBFlow model holding four public fields, with no methods beyond those inherited
 * from BaseModel.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class AnbarName extends BaseModel implements Serializable {
    public int dbId;

    public int SysId;

    public int RdfAnbar;

    public String Name;


}
