/*
 * Stores one update notice read from JSON: force and ok flags, change notes and a link.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Update extends BaseModel {
    @JsonIgnore
    public int id=1;
    public boolean force,ok;
    public String changes,link;
}
