/*
 * Visit record that DBFlow can store (it extends BaseModel) and Jackson can serialise, with its
 * orders loaded by dbId. Public capitalised fields carry the serialised data, while dbId,
 * starttime, signPath and the two date strings are marked @JsonIgnore. The getters are also
 * @JsonIgnore, so Jackson does not add getter-derived lowercase properties beside the field-based
 * ones. sendTimeLimitReached compares the visit's age with a day limit taken from App settings.
 */
package com.example.nazemi.atiranhamrah.Models.Service_Input;

import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.Order_Table;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the property named modelAdapter out of JSON on both writing and reading.
 */
@JsonIgnoreProperties("modelAdapter")
public class Visit extends BaseModel implements Serializable {

    @JsonIgnore
    public int dbId;

    public long VisitID;

    @JsonIgnore
    public String starttime;
    @JsonIgnore
    public String signPath;

    @JsonIgnore
    public String startIranianDate, stopIranianDate;

    public int VisRdf;

    public int Shmo;

    public int Duration;

    public long Created;

    public long Sent;

    public String Description;

    public float SentLng;

    public float SentLat;

    public float SaveLat;

    public float SaveLng;

    public int SysID;

    /**
     * Serialised through this public field, since getOrders is ignored by Jackson. It is null
     * after the no-argument constructor until it is set or filled by loadOrders.
     */
    public List<Order> Orders;

    /**
     * Copies each argument into its matching field; dbId, signPath and the ignored time and date
     * strings keep their defaults.
     */
    public Visit(long visitID, int visRdf, int shmo, int duration, long createdT, long sent, String description, float sentLng,
                 float sentLat, float saveLat, float saveLng,int sysID, List<Order> orders) {

        VisitID = visitID;
        VisRdf = visRdf;
        Shmo = shmo;
        Duration = duration;
        Created=createdT;
        Sent = sent;
        Description = description;
        SentLng = sentLng;
        SentLat = sentLat;
        SaveLat=saveLat;
        SaveLng=saveLng;
        SysID = sysID;
        Orders = orders;
    }

    public Visit() {

    }

    @JsonIgnore
    public List<Order> getOrders() {
        return Orders;
    }

    public void setOrders(List<Order> orders) {
        Orders = orders;
    }

    /**
     * Replaces Orders with the Order rows whose visit_dbId equals dbId, so dbId must be set first.
     * Each order then loads its own details, in list order.
     */
    public void loadOrders() {
        Orders=SQLite.select().from(Order.class).where(Order_Table.visit_dbId.eq(dbId)).queryList();
        for (int i=0;i<Orders.size();i++){
           Orders.get(i).loadOrderDetails();
        }
    }

    @JsonIgnore
    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    @JsonIgnore
    public long getVisitID() {
        return VisitID;
    }

    public void setVisitID(long visitID) {
        VisitID = visitID;
    }

    @JsonIgnore
    public int getVisRdf() {
        return VisRdf;
    }

    public void setVisRdf(int visRdf) {
        VisRdf = visRdf;
    }

    @JsonIgnore
    public int getShmo() {
        return Shmo;
    }

    public void setShmo(int shmo) {
        Shmo = shmo;
    }

    @JsonIgnore
    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    @JsonIgnore
    public long getCreated() {
        return Created;
    }

    public void setCreated(long created) {
        Created = created;
    }

    @JsonIgnore
    public long getSent() {
        return Sent;
    }

    public void setSent(long sent) {
        Sent = sent;
    }

    @JsonIgnore
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @JsonIgnore
    public float getSentLng() {
        return SentLng;
    }

    public void setSentLng(float sentLng) {
        SentLng = sentLng;
    }

    @JsonIgnore
    public float getSentLat() {
        return SentLat;
    }

    public void setSentLat(float sentLat) {
        SentLat = sentLat;
    }

    @JsonIgnore
    public float getSaveLat() {
        return SaveLat;
    }

    public void setSaveLat(float saveLat) {
        SaveLat = saveLat;
    }

    @JsonIgnore
    public float getSaveLng() {
        return SaveLng;
    }

    public void setSaveLng(float saveLng) {
        SaveLng = saveLng;
    }

    @JsonIgnore
    public int getSysID() {
        return SysID;
    }

    public void setSysID(int sysID) {
        SysID = sysID;
    }

    @JsonIgnore
    public String getStarttime() {
        return starttime;
    }

    @JsonIgnore
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    @JsonIgnore
    public String getStartIranianDate() {
        return startIranianDate;
    }

    @JsonIgnore
    public String getStopIranianDate() {
        return stopIranianDate;
    }

    @JsonIgnore
    public void setStopIranianDate(String stopIranianDate) {
        this.stopIranianDate = stopIranianDate;
    }

    @JsonIgnore
    public void setStartIranianDate(String startIranianDate) {
        this.startIranianDate = startIranianDate;
    }

    @JsonIgnore
    public boolean sendTimeLimitReached() {
        // A limit below 1, including 0 or a negative value, turns the check off.
        int timeLimit = App.getSetInfo().VisitSendTimeLimit;
        if (timeLimit < 1)
            return false;
        else {
            // The age is the current epoch value minus Created, so both must use the same unit;
            // 24*3600 makes the limit days if those values are seconds. Example: a limit of 2
            // gives 172800, so a visit created 200000 before now returns true. The int product
            // overflows once the limit exceeds 24855.
            long dif = NewVisitActivity.getEpochDate() - Created;
            return dif > timeLimit * 24 * 3600;
        }
    }

    public String getSignPath() {
        return signPath;
    }

    public void setSignPath(String signPath) {
        this.signPath = signPath;
    }
}
