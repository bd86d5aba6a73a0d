/*
 * Holds one customer record that DBFlow persists and Jackson serializes, and derives display
 * labels from it. Public fields carry the stored values and are also reachable through getter and
 * setter pairs; posSet is the only field kept out of both the table mapping and JSON. Every insert
 * and save override runs Moname through App.replaceChars before handing off to BaseModel. The
 * factor label, short label and color methods all go through getFactorLabelType, which turns
 * LastFactorDate into a day count against a fresh CalendarTool's date and buckets it into 0, 1 or
 * 2, while the visit labels compare LastVisitDate with App.getJustIranianDate.
 */
package com.example.nazemi.atiranhamrah.Models.fdb;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Excludes the modelAdapter property inherited from DBFlow's BaseModel, so Jackson doesn't try to
 * serialize or populate the adapter along with the data.
 */
@JsonIgnoreProperties(value = {"modelAdapter"})
public class Customer extends BaseModel implements Serializable {
    public Customer() {
    }

    // Sets the fields most callers supply; Masir, Credit, lastUpdate, LastFactorDate,
    // LastVisitDate and posSet keep their defaults (0, null or false), so callers who need them
    // must set them separately.
    public Customer(int shmo, String moname, int visRdf, String address, String tel1, String tel2, String cell, double longitude, double latitude, boolean special, boolean blacklist, int groupRdf, double man, boolean active) {
        this.Shmo = shmo;
        this.Moname = moname;
        this.VisRdf = visRdf;
        this.Address = address;
        this.Tel1 = tel1;
        this.Tel2 = tel2;
        this.Cell = cell;
        this.Longitude = longitude;
        this.Latitude = latitude;
        this.Special = special;
        this.Blacklist = blacklist;
        this.GroupRdf = groupRdf;
        this.Man = man;
        this.Active = active;
    }
    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    // Shmo is the primary key in Customer_Table, so saving a second object with the same value
    // updates the existing row instead of adding one.
    public int Shmo;
    public String Moname;
    public int VisRdf;
    public String Address;
    public String Tel1;
    public String Tel2;
    public String Cell;
    public double Longitude;
    public double Latitude;
    public boolean Special;
    public boolean Blacklist;
    public int GroupRdf;
    // Masir has no accessors and isn't set by the constructor; it is reached only as a public
    // field, yet Customer_Table still stores and loads it.
    public int Masir;
    public double Man;
    public double Credit;
    public boolean Active;
    // Stored in the table but hidden from JSON, so it is neither written out nor read from
    // incoming payloads.
    @JsonIgnore
    public String lastUpdate;
    // Expected as three slash-separated integers, which getFactorLabelType parses; null or empty
    // means no purchase and yields type 0.
    public String LastFactorDate;
    // Compared as a raw string with App.getJustIranianDate, so it must use exactly the same format
    // to count as a visit today.
    public String LastVisitDate;
    // Not mapped in Customer_Table and ignored by JSON, so it lives only in memory and is false on
    // every freshly loaded or deserialized object.
    @JsonIgnore
    public boolean posSet = false;


    public void setShmo(int shmo) {
        this.Shmo = shmo;
    }

    public int getShmo() {
        return this.Shmo;
    }

    public void setMoname(String moname) {
        this.Moname = moname;
    }

    public String getMoname() {
        return this.Moname;
    }

    public void setVisRdf(int visRdf) {
        this.VisRdf = visRdf;
    }

    public int getVisRdf() {
        return this.VisRdf;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getAddress() {
        return this.Address;
    }

    public void setTel1(String tel1) {
        this.Tel1 = tel1;
    }

    public String getTel1() {
        return this.Tel1;
    }

    public void setTel2(String tel2) {
        this.Tel2 = tel2;
    }

    public String getTel2() {
        return this.Tel2;
    }

    public void setCell(String cell) {
        this.Cell = cell;
    }

    public double getMan()
    {
        return Man;
    }

    public void setMan(double man)
    {this.Man =man;}

    public String getCell() {
        return this.Cell;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getLongitude() {
        return this.Longitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLatitude() {
        return this.Latitude;
    }

    public void setSpecial(boolean special) {
        this.Special = special;
    }

    public boolean getSpecial() {
        return this.Special;
    }

    public void setBlacklist(boolean blacklist) {
        this.Blacklist = blacklist;
    }

    public boolean getBlacklist() {
        return this.Blacklist;
    }

    public void setGroupRdf(int groupRdf) {
        this.GroupRdf = groupRdf;
    }

    public int getGroupRdf() {
        return this.GroupRdf;
    }

    public void setActive(boolean active) {
        this.Active = active;
    }

    public boolean getActive() {
        return this.Active;
    }

    // Ignored for JSON because it is derived from Latitude and Longitude; each call builds a new
    // LatLng.
    @JsonIgnore
    public LatLng getPosition() {
        return new LatLng(this.getLatitude(), this.getLongitude());
    }

    // posSet forces true; otherwise both coordinates are truncated to int and must be nonzero, so
    // a latitude of 0.7 counts as unset while 35.7 with longitude 51.4 counts as set.
    public boolean hasPosition() {
        if (this.posSet)
            return true;
        return ((int) (this.getLatitude()) != 0) &&
                ((int) (this.getLongitude()) != 0);
    }

    @Override
    public long insert(DatabaseWrapper databaseWrapper) {
        // Moname is rewritten before the row is written; all four insert and save overrides repeat
        // this so each of those paths stores the replaced name.
        this.setMoname(App.replaceChars(this.getMoname()));
        return super.insert(databaseWrapper);
    }

    @Override
    public long insert() {
        this.setMoname(App.replaceChars(this.getMoname()));
        return super.insert();
    }

    @Override
    public boolean save() {
        // save() chooses between insert and update itself, so replacing Moname here also covers
        // rows that already exist.
        this.setMoname(App.replaceChars(this.getMoname()));
        return super.save();
    }

    @Override
    public boolean save(DatabaseWrapper databaseWrapper) {
        this.setMoname(App.replaceChars(this.getMoname()));
        return super.save(databaseWrapper);
    }

    public String getVisitLabel() {
        String lvd = this.LastVisitDate;
        // Any mismatch, including a null LastVisitDate, returns null rather than a label, so
        // callers must handle null.
        if (lvd != null && lvd.equals(App.getJustIranianDate())) {
            return "امروز ویزیت شده";
        } else {
            return null;
        }
    }

    public String getVisitLabelShort() {
        String lvd = this.LastVisitDate;
        if (lvd != null && lvd.equals(App.getJustIranianDate())) {
            return "ویزیت";
        } else {
            return null;
        }
    }

    public String getFactorLabel() {
        int type = this.getFactorLabelType();
        switch (type) {
            // default shares the case 0 branch, so any type other than 1 or 2 gets the type-0
            // label; getFactorLabelShort and getFactorLabelColor use the same layout.
            default:
            case 0:
                return "بیش از 1 سال بدون خرید";
            case 1:
                return "بیش از یک ماه بدون خرید";
            case 2:
                return "داشتن خرید در ماه جاری";
        }
    }
    public String getFactorLabelShort() {
        int type = this.getFactorLabelType();
        switch (type) {
            default:
            case 0:
                return "غیرفعال";
            case 1:
                return "نیمه فعال";
            case 2:
                return "فعال";
        }
    }
    public int getFactorLabelColor() {
        int type = this.getFactorLabelType();
        switch (type) {
            default:
            case 0:
                // Returns a color resource id, not a resolved color, so callers must resolve it
                // through a Context or Resources.
                return R.color.darkGray;
            case 1:
                return R.color.myYellow;
            case 2:
                return R.color.myGreen;
        }
    }

    public int getFactorLabelType() {
        if (this.LastFactorDate != null && !this.LastFactorDate.isEmpty())
        {

            CalendarTool calendar = new CalendarTool();
            // The three slash-separated parts go to setIranianDate in order; fewer than three
            // parts throws ArrayIndexOutOfBoundsException and a non-numeric part throws
            // NumberFormatException.
            String[] spd = this.LastFactorDate.split("/");
            calendar.setIranianDate(Integer.parseInt(spd[0]), Integer.parseInt(spd[1]), Integer.parseInt(spd[2]));
            String d1_str = calendar.getGregorianDate();
            // Slashes become dashes because DateTime.parse expects ISO-style dates such as
            // 2020-03-15, not 2020/03/15.
            d1_str = StringUtils.join(d1_str.split("/"), "-");

            DateTime d1 = DateTime.parse(d1_str);

            // A fresh CalendarTool supplies the comparison date, converted the same way so both
            // sides parse identically.
            calendar = new CalendarTool();
            String d2_str = calendar.getGregorianDate();
            d2_str = StringUtils.join(d2_str.split("/"), "-");
            DateTime d2 = DateTime.parse(d2_str);
            // Counts whole days from d1 to d2; a factor date after d2 gives a negative diff, which
            // falls into the first branch.
            int diff = Days.daysBetween(d1, d2).getDays();
            int type;
            // Worked example: diff 20 gives 2, 45 gives 1, 400 gives 0; the boundaries 31 and 365
            // themselves fall into the lower type.
            if (diff < 31) {
                // last purchase within a month
                type = 2;
            } else if (diff < 365) {
                // last purchase within a year
                type = 1;
            } else {
                type = 0;
            }
            return type;

        }else
            return 0;

    }
}
