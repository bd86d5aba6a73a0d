/*
 * Lists the settings of the location category as PrefItem rows. They are built on the first
 * getItems call and kept in items after that. Five rows are boolean check boxes, one edits an int
 * limit through a check box and dialog, and two edit int values in text fields.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.text.InputType;

import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;

import java.util.ArrayList;

public class LocationPrefCat extends PrefCat {

    public LocationPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Location", "مکان یابی");
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        if(items == null) {
            items = new ArrayList<>();
            items.add(new CheckPrefItem(activity, "sendLoc", true, "ارسال موقعیت به سرور"));
            items.add(new CheckPrefItem(activity, "AutoGps", true, "شروع خودکار مکان یاب"));
            items.add(new CheckPrefItem(activity, "NewVis4NoLoc", true, "ثبت ویزیت برای مشتری های فاقد موقعیت"));
            items.add(new CheckPrefItem(activity, "canChangeLoc", false, "ویرایش موقعیت مشتری"));
            items.add(new CheckPrefItem(activity, "VisitHasLocation", true, "ارسال موقعیت همراه با ویزیت"));
            // setText writes straight to the item's button, so it must run on an item whose views
            // are already built.
            items.add(new CheckWithButtonDialogPrefItem(activity, "VisitRangeLimit", "محدودیت شعاع ویزیت")
                    .setDialogTitle("تنظیم محدودیت شعاع ویزیت")
                    .setDialogText("حداکثر فاصله ویزیتور با مشتری برای شروع ویزیت را مشخص کنید (به متر):")
                    .setText("تنظیم محدودیت"));
            // The default 300 is boxed to an Integer, so the field reads and writes an int; the 50
            // below works the same way.
            items.add(new EditTextPrefItem(activity, "timeF", 300, InputType.TYPE_CLASS_NUMBER, "حداقل زمان بروز رسانی - ثانیه"));
            items.add(new EditTextPrefItem(activity, "displacement", 50, InputType.TYPE_CLASS_NUMBER, "حداقل فاصله در بروز رسانی - متر"));
        }
        return items;
    }
}
