/*
 * Holds one customer group row: GroupRdf as the key, plus GroupName and PriceNo. These are exposed
 * both as public fields, which CustGrp_Table reads and writes directly, and through getters and
 * setters.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CustGrp extends BaseModel {

    public int GroupRdf;
    public String GroupName;
    public int PriceNo;

    /**
     * Needed with no arguments because CustGrp_Table.newInstance creates empty objects before
     * filling them from a cursor.
     */
    public CustGrp() {

    }
    public CustGrp(final int GroupRdf, final String GroupName, final int PriceNo) {
        this.GroupRdf = GroupRdf;
        this.GroupName = GroupName;
        this.PriceNo = PriceNo;

    }

    public void setGroupRdf(final int GroupRdf) {
        this.GroupRdf = GroupRdf;
    }

    public int getGroupRdf() {
        return GroupRdf;
    }

    public void setGroupName(final String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupName() {
        return GroupName;
    }


    public void setPriceNo(final int PriceNo) {
        this.PriceNo = PriceNo;
    }

    public int getPriceNo() {
        return PriceNo;
    }

}
