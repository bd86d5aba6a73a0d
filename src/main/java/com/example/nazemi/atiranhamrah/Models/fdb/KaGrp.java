/*
 * Holds one group row (key `GroupRdf`, name, `Active` flag) as a DBFlow model whose public fields
 * are read and written directly by KaGrp_Table.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class KaGrp extends BaseModel {

    public int Active;

    public int getActive() {
        return Active;
    }

    public void setActive(int Active) {
        this.Active = Active;
    }


    public KaGrp() {
    }

    /**
     * `Active` is not set by this constructor, so it stays 0.
     */
    public KaGrp(int GroupRdf, String GroupName) {
        this.GroupRdf = GroupRdf;
        this.GroupName = GroupName;
    }

    public int GroupRdf;//catid
    public String GroupName;//catname


    public void setGroupRdf(int s) {
        this.GroupRdf = s;
    }

    public int getGroupRdf() {
        return this.GroupRdf;
    }


    public void setGroupName(String s) {
        this.GroupName = s;
    }

    public String getGroupName() {
        return this.GroupName;
    }


}
