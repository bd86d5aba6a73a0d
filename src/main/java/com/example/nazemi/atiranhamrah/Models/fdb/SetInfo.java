/*
 * Holds the device's settings record, split between two stores: ten fields are columns of the
 * `SetInfo` table mapped by SetInfo_Table, while most public flags and limits exist only as
 * SharedPreferences entries in App.sp. updateSetInfo copies a newer SetInfo onto this one, writes
 * those preference entries and then saves the table row. loadSetInfo must be called after reading
 * a row to bring the preference-backed values back. Several id fields hold dash-separated lists
 * that getIdsOf turns into integers for IN queries against DTOLine, AnbarName and MyVisitor.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import android.content.SharedPreferences;

import com.example.nazemi.atiranhamrah.App;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps BaseModel's modelAdapter property out of Jackson's JSON handling.
 */
@JsonIgnoreProperties("modelAdapter")
public class SetInfo extends BaseModel {

    @JsonIgnore
    String _serverAdd;

    /**
     * Primary key of the `SetInfo` row. update, delete and exists all match on this value.
     */
    @JsonIgnore
    int id;
    @JsonIgnore
    String _actCode;
    @JsonIgnore
    String _DevSerial;

    public boolean isRoozMasir() {
        return isRoozMasir;
    }

    /**
     * Pins the JSON name to "isRoozMasir". Jackson would otherwise name this setter's property
     * "roozMasir".
     */
    @JsonProperty("isRoozMasir")
    public void setRoozMasir(boolean roozMasir) {
        isRoozMasir = roozMasir;
    }

    /**
     * Not a table column. It is kept in preferences under the key "roozMasir" as 1 or 0.
     */
    public boolean isRoozMasir;
    @JsonIgnore
    String _ActiveLine;

    /**
     * This field is not a table column, and neither are most public fields below it. They outlive
     * the object only through the preference keys written in updateSetInfo.
     */
    public int PriceGrpType;

    public int MaxAllowedSyncDays;

    public boolean SelectByMasir;
    public boolean hasAccessPishDaryaft;
    public boolean hasAccessPishFactor;
    public boolean hasAccessRahyab;
    public boolean NewVis4NoLoc;

    /**
     * This field is neither a column nor written to preferences, and updateSetInfo does not copy
     * it. getCompany reads the company row separately.
     */
    public DTOCompany DTOCompany;
    /**
     * A table column. It is also written to preferences, but loadSetInfo does not read it back, so
     * after a load it keeps the value from the row.
     */
    @JsonIgnore
    public int defaultPriceGrp;
    public boolean discountApply;
    /**
     * A table column. getMyVisitor parses it as a single integer, so it must be numeric when that
     * method is called.
     */
    String _carrierNum;
    public boolean VisitorSeeIP;
    public boolean VisitHasLocation;
    public boolean jozChange;
    public boolean sendLoc;

    public boolean canChangeLoc;

    public int VisitRangeLimit;
    public boolean OutOfStockOrder;
    public boolean ShowAllInventoriesSum;
    public int mojoodiType;
    public int PrintCount;
    public int timeF;
    public int  displacement;
    public int ActsLimit;
    public String serverNamesList;
    public String serversList;

    public int VisitSendTimeLimit;

    /**
     * Copies every setting except id, _actCode, _DevSerial and DTOCompany from newSet, so the row
     * keeps its own key and device identity. It then writes the preference entries and returns the
     * result of BaseModel.save for the table row.
     */
    public boolean updateSetInfo(SetInfo newSet) {
        this._serverAdd = newSet._serverAdd;
        this._ownerNum = newSet._ownerNum;
        this._InventoryNum = newSet._InventoryNum;
        this._AtiranNum = newSet._AtiranNum;
        this.defaultPriceGrp = newSet.defaultPriceGrp;
        this._ActiveLine = newSet._ActiveLine;
        this._carrierNum = newSet._carrierNum;
        this.discountApply = newSet.discountApply;
        this.isRoozMasir = newSet.isRoozMasir;

        this.NewVis4NoLoc = newSet.NewVis4NoLoc;
        this.canChangeLoc = newSet.canChangeLoc;
        this.OutOfStockOrder = newSet.OutOfStockOrder;

        this.ShowAllInventoriesSum = newSet.ShowAllInventoriesSum;
        this.VisitHasLocation = newSet.VisitHasLocation;
        this.jozChange = newSet.jozChange;
        this.sendLoc = newSet.sendLoc;
        this.VisitorSeeIP = newSet.VisitorSeeIP;
        this.VisitRangeLimit = newSet.VisitRangeLimit;
        this.mojoodiType = newSet.mojoodiType;
        this.PrintCount = newSet.PrintCount;

        this.timeF = newSet.timeF;
        this.displacement = newSet.displacement;
        this.ActsLimit = newSet.ActsLimit;
        this.serverNamesList = newSet.serverNamesList;
        this.serversList = newSet.serversList;

        this.PriceGrpType = newSet.PriceGrpType;
        this.MaxAllowedSyncDays = newSet.MaxAllowedSyncDays;

        this.SelectByMasir = newSet.SelectByMasir;
        this.hasAccessPishDaryaft = newSet.hasAccessPishDaryaft;
        this.hasAccessPishFactor = newSet.hasAccessPishFactor;
        this.hasAccessRahyab = newSet.hasAccessRahyab;

        this.VisitSendTimeLimit=newSet.VisitSendTimeLimit;


        // All preference values go into one editor so that a single commit writes them together.
        SharedPreferences.Editor ed = App.sp.edit();
        ed.putBoolean("discountApply", this.discountApply);
        ed.putBoolean("NewVis4NoLoc", this.NewVis4NoLoc);
        ed.putBoolean("canChangeLoc", this.canChangeLoc);
        ed.putBoolean("VisitHasLocation", this.VisitHasLocation);
        ed.putBoolean("jozChange", this.jozChange);
        ed.putBoolean("sendLoc", this.sendLoc);
        ed.putBoolean("VisitorSeeIP", this.VisitorSeeIP);
        ed.putBoolean("hasAccessPishDaryaft", this.hasAccessPishDaryaft);
        ed.putBoolean("hasAccessPishFactor", this.hasAccessPishFactor);
        ed.putBoolean("hasAccessRahyab", this.hasAccessRahyab);
        ed.putBoolean("SelectByMasir",this.SelectByMasir);
        ed.putBoolean("OutOfStockOrder", this.OutOfStockOrder);
        ed.putBoolean("ShowAllInventoriesSum", this.ShowAllInventoriesSum);

        ed.putInt("MaxAllowedSyncDays", this.MaxAllowedSyncDays);
        ed.putInt("PriceGrpType", this.PriceGrpType);
        ed.putInt("VisitRangeLimit", this.VisitRangeLimit);
        ed.putInt("defaultPriceGrp", this.defaultPriceGrp);
        ed.putInt("mojoodiType", this.mojoodiType);
        ed.putInt("PrintCount", this.PrintCount);

        ed.putInt("timeF", this.timeF);
        ed.putInt("displacement", this.displacement);
        ed.putInt("ActsLimit", this.ActsLimit);
        ed.putInt("VisitSendTimeLimit", this.VisitSendTimeLimit);

        // stored as an int flag: 1 = true, 0 = false
        ed.putInt("roozMasir", newSet.isRoozMasir ? 1 : 0);
        ed.putString("serverNamesList", this.serverNamesList);
        ed.putString("serversList", this.serversList);

        // commit() writes synchronously and happens before the row save, so preferences hold the
        // new values even if the save then fails.
        ed.commit();

        // Only the ten columns listed in SetInfo_Table reach the database; the save is matched on
        // id.
        return super.save();
    }

    /**
     * Each getter uses the field's current value as its default, so a key that was never written
     * leaves that field unchanged.
     */
    public void loadSetInfo() {

        SharedPreferences ed = App.sp;
        this.discountApply = ed.getBoolean("discountApply", this.discountApply);
        this.NewVis4NoLoc = ed.getBoolean("NewVis4NoLoc", this.NewVis4NoLoc);
        this.canChangeLoc = ed.getBoolean("canChangeLoc", this.canChangeLoc);
        this.VisitHasLocation = ed.getBoolean("VisitHasLocation", this.VisitHasLocation);
        this.jozChange = ed.getBoolean("jozChange", this.jozChange);
        this.sendLoc = ed.getBoolean("sendLoc", this.sendLoc);
        this.VisitorSeeIP = ed.getBoolean("VisitorSeeIP", this.VisitorSeeIP);

        this.hasAccessPishDaryaft = ed.getBoolean("hasAccessPishDaryaft", this.hasAccessPishDaryaft);
        this.hasAccessPishFactor = ed.getBoolean("hasAccessPishFactor", this.hasAccessPishFactor);
        this.hasAccessRahyab = ed.getBoolean("hasAccessRahyab", this.hasAccessRahyab);
        this.SelectByMasir=ed.getBoolean("SelectByMasir",this.SelectByMasir);

        this.OutOfStockOrder = ed.getBoolean("OutOfStockOrder", this.OutOfStockOrder);
        this.ShowAllInventoriesSum = ed.getBoolean("ShowAllInventoriesSum", this.ShowAllInventoriesSum);

        this.MaxAllowedSyncDays = ed.getInt("MaxAllowedSyncDays", this.MaxAllowedSyncDays);
        this.PriceGrpType = ed.getInt("PriceGrpType", this.PriceGrpType);
        this.VisitRangeLimit = ed.getInt("VisitRangeLimit", this.VisitRangeLimit);
        this.mojoodiType = ed.getInt("mojoodiType", this.mojoodiType);
        this.PrintCount = ed.getInt("PrintCount", this.PrintCount);
        this.timeF = ed.getInt("timeF", this.timeF);
        this.displacement = ed.getInt("displacement", this.displacement);

        this.ActsLimit = ed.getInt("ActsLimit", this.ActsLimit);
        // This one ignores the current value. When the "roozMasir" key is absent, the default 0
        // turns isRoozMasir false even if it was true.
        this.isRoozMasir = ed.getInt("roozMasir", 0) == 1;
        this.serverNamesList = ed.getString("serverNamesList", this.serverNamesList);
        this.serversList = ed.getString("serversList", this.serversList);

        this.VisitSendTimeLimit=ed.getInt("VisitSendTimeLimit", this.VisitSendTimeLimit);
    }

    /**
     * Dash-separated visitor ids; getMyVisitors turns them into a list with getIdsOf.
     */
    String _ownerNum;


    @JsonProperty
    public void set_ActiveLine(String _ActiveLine) {
        this._ActiveLine = _ActiveLine;
    }

    @JsonProperty
    public void setDefaultPriceGrp(int defaultPriceGrp) {
        this.defaultPriceGrp = defaultPriceGrp;
    }

    /**
     * _InventoryNum feeds getMyAnbars and _AtiranNum feeds getMyLines. Both are dash-separated id
     * lists.
     */
    String _InventoryNum;
    String _AtiranNum;

    /**
     * The void return type makes this an ordinary method, not a constructor. It must be called on
     * an existing instance, for example new SetInfo().SetInfo(...).
     */
    public void SetInfo(String _serverAdd, String _actCode, String _DevSerial, String _ownerNum, String _InventoryNum, String _AtiranNum, String _carrierNum) {
        this._serverAdd = _serverAdd;
        this._actCode = _actCode;
        this._DevSerial = _DevSerial;
        this._ownerNum = _ownerNum;
        this._InventoryNum = _InventoryNum;
        this._AtiranNum = _AtiranNum;
        this._carrierNum = _carrierNum;

    }

    /**
     * Sets only the four id fields and leaves the server address, activation code and serial
     * untouched.
     */
    public void SetInfo(String _ownerNum, String _InventoryNum, String _AtiranNum, String _carrierNum) {
        this._ownerNum = _ownerNum;
        this._InventoryNum = _InventoryNum;
        this._AtiranNum = _AtiranNum;
        this._carrierNum = _carrierNum;
    }


    @JsonProperty
    public void set_serverAdd(String _serverAdd) {
        this._serverAdd = _serverAdd;
    }

    @JsonIgnore
    public String get_serverAdd() {
        return _serverAdd;
    }

    public void set_actCode(String _actCode) {
        this._actCode = _actCode;
    }

    @JsonIgnore
    public String get_actCode() {
        return _actCode;
    }

    public void set_DevSerial(String _DevSerial) {
        this._DevSerial = _DevSerial;
    }

    @JsonIgnore
    public String get_DevSerial() {
        return _DevSerial;
    }

    public void set_ownerNum(String _ownerNum) {
        this._ownerNum = _ownerNum;
    }

    public String get_ownerNum() {
        return _ownerNum;
    }

    public void set_InventoryNum(String _InventoryNum) {
        this._InventoryNum = _InventoryNum;
    }

    public String get_InventoryNum() {
        return _InventoryNum;
    }


    public void set_AtiranNum(String _AtiranNum) {
        this._AtiranNum = _AtiranNum;
    }

    public String get_AtiranNum() {
        return _AtiranNum;
    }

    /**
     * Runs a fresh query on every call. The result holds the lines whose LineID is in the
     * _AtiranNum list; an empty parsed list yields an IN with no values.
     */
    @JsonIgnore
    public List<DTOLine> getMyLines() {
        return SQLite.select().from(DTOLine.class).where(DTOLine_Table.LineID.in(getIdsOf(get_AtiranNum()))).queryList();
    }

    @JsonIgnore
    public List<AnbarName> getMyAnbars() {
        return SQLite.select().from(AnbarName.class).where(AnbarName_Table.RdfAnbar.in(getIdsOf(get_InventoryNum()))).queryList();
    }

    @JsonIgnore
    public List<MyVisitor> getMyVisitors() {
        return SQLite.select().from(MyVisitor.class).where(MyVisitor_Table.VisRdf.in(getIdsOf(get_ownerNum()))).queryList();
    }

    /**
     * Integer.parseInt is not guarded here. A null or non-numeric _carrierNum throws
     * NumberFormatException to the caller.
     */
    @JsonIgnore
    public MyVisitor getMyVisitor() {
        return SQLite.select().from(MyVisitor.class).where(MyVisitor_Table.VisRdf.eq(
                Integer.parseInt(get_carrierNum())
        )).querySingle();
    }

    /**
     * Any failure maps to null, including a null or non-numeric _ActiveLine, so callers cannot
     * tell a bad id from a missing row.
     */
    @JsonIgnore
    public DTOLine getMyLine() {
        try {
            return SQLite.select().from(DTOLine.class).where(DTOLine_Table.LineID.eq(Integer.parseInt(get_ActiveLine()))).querySingle();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Takes the first DTOCompany row with no filter. It does not touch the DTOCompany field.
     */
    @JsonIgnore
    public DTOCompany getCompany() {
        return SQLite.select().from(DTOCompany.class).querySingle();
    }

    // Parses a dash-separated id list; parsing stops at the first invalid entry.
    @JsonIgnore
    public ArrayList<Integer> getIdsOf(String value) {
        // Ids parsed before a bad entry are kept. Example: "3-7-x-9" gives [3, 7], and "5--6"
        // gives [5] because the empty piece fails to parse. A null value throws inside the try and
        // gives an empty list.
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            for (String idStr : value.split("-")) {
                ids.add(Integer.parseInt(idStr));
            }
        } catch (Exception ex) {
        }
        return ids;
    }


    public void set_carrierNum(String _carrierNum) {
        this._carrierNum = _carrierNum;
    }


    public String get_carrierNum() {
        return _carrierNum;
    }

    /**
     * Hidden from JSON output. setId has no annotation.
     */
    @JsonIgnore
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonIgnore
    public String get_ActiveLine() {
        return _ActiveLine;
    }

    @JsonIgnore
    public int getDefaultPriceGrp() {
        return defaultPriceGrp;
    }
}
