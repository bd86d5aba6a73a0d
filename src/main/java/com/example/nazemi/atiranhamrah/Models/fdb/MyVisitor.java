/*
 * Plain database row for one visitor, mapped by MyVisitor_Table: auto-incremented dbId, two
 * integer columns, two text columns.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MyVisitor extends BaseModel {

    public int dbId;

    public int VisRdf;

    public int SysId;

    public String VisName;

    public String VisCell;
}
