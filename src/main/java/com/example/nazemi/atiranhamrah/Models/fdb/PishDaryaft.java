/*
 * Holds one PishDaryaft record as a DBFlow model that Jackson can also serialize. loadLists fills
 * its three child lists by querying each child table on GhnoPishDaryaft, then marks the object as
 * loaded for isLoaded to report.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the modelAdapter property inherited from BaseModel out of JSON.
 */
@JsonIgnoreProperties(value = "modelAdapter")
public class PishDaryaft extends BaseModel implements Serializable {

    public int GhnoPishDaryaft;
    public String Date;
    public String DateRecive;
    public String ClockTime;
    public String Comment;
    public double Naghd;
    public int Shmo;
    public double Extra;
    public int VisitorID;
    public int SysID;
    public List<PishDaryaftGetCheck> checksList;
    public List<PishDaryaftPos> posList;
    public List<PishDaryaftMultiFactor> multiFactorList;

    /**
     * Kept out of JSON, so a deserialized object reports not loaded until loadLists runs on it.
     */
    @JsonIgnore
    private boolean isLoaded = false;

    public PishDaryaft() {
    }


    /**
     * Each list is replaced, not merged, on every call; a parent with no matching children gets
     * empty lists.
     */
    public void loadLists(){
        checksList = SQLite.select()
                .from(PishDaryaftGetCheck.class)
                .where(PishDaryaftGetCheck_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();

        posList = SQLite.select()
                .from(PishDaryaftPos.class)
                .where(PishDaryaftPos_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();

        multiFactorList = SQLite.select()
                .from(PishDaryaftMultiFactor.class)
                .where(PishDaryaftMultiFactor_Table.PishDaryaft_GhnoPishDaryaft.eq(GhnoPishDaryaft))
                .queryList();

        this.isLoaded = true;
    }

    @JsonIgnore
    public boolean isSent() {
        // Sent means Date holds a non-empty string; null and empty both count as not sent.
        return Date != null && !Date.isEmpty();
    }

    @JsonIgnore
    public boolean isLoaded() {
        return isLoaded;
    }
}
