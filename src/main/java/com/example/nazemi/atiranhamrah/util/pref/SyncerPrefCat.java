/*
 * Builds a preferences category of five rows, each pairing a last-sync label with a button that
 * starts one kind of sync through Syncer. Rows are created once in getItems and kept in fields, so
 * the completion callbacks can rewrite their labels with getSyncTime. The general and settings
 * syncs also refresh the preference set and reload the hosting PrefActivity. The Customer, Kala
 * and Image syncs are handed a progress dialog and refresh only their own label.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.view.View;

import com.example.nazemi.atiranhamrah.Activities.PrefActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.example.nazemi.atiranhamrah.util.SetInfoHelper;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class SyncerPrefCat extends PrefCat {

    SetInfoHelper helper;

    public SyncerPrefCat(SetInfo si, PrefActivity activity) {
        super(si, activity, "Syncer", "هماهنگ سازی", true);
    }


    /**
     * These are fields rather than locals because the click callbacks below update the same rows
     * after their sync finishes.
     */
    private ButtonAndTextPrefItem syncAll;
    private ButtonAndTextPrefItem syncKala;
    private ButtonAndTextPrefItem syncCustomer;
    private ButtonAndTextPrefItem syncSetting;
    private ButtonAndTextPrefItem syncImage;

    @Override
    protected ArrayList<PrefItem> getItems() {
        // The rows are built lazily on the first call. Later calls return the same list, so rows
        // and listeners are created only once per category.
        if (items == null) {

            items = new ArrayList<PrefItem>();

            // Each row gets its own pref name, lastSyncTime1 to lastSyncTime5, and a null third
            // argument.
            syncAll = new ButtonAndTextPrefItem(activity, "lastSyncTime1", null);
            syncKala = new ButtonAndTextPrefItem(activity, "lastSyncTime2", null);
            syncCustomer = new ButtonAndTextPrefItem(activity, "lastSyncTime3", null);
            syncSetting = new ButtonAndTextPrefItem(activity, "lastSyncTime4", null);
            syncImage = new ButtonAndTextPrefItem(activity, "lastSyncTime5", null);

            // Labels are filled when the rows are built, before any click. syncAll reads the time
            // stored under the empty set name, and each other row reads the set name that its
            // callback reuses later.
            syncAll.setText(getSyncTime(""));
            syncKala.setText(getSyncTime("Kala"));
            syncCustomer.setText(getSyncTime("Customer"));
            syncSetting.setText(getSyncTime("Setting"));
            syncImage.setText(getSyncTime("Image"));

            syncAll.setButton("هماهنگ سازی عمومی", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // startSync receives the activity itself rather than a progress dialog. Its
                    // callback refreshes this row's label and then reloads both the preference set
                    // and the PrefActivity.
                    Syncer.startSync(activity, new Updatable() {
                        @Override
                        public void onUpdate(Object res) {
                            syncAll.setText(getSyncTime(""));
                            prefSet.reloadView();
                            ((PrefActivity)activity).reload();
                        }
                    });

                }
            });

            syncSetting.setButton("هماهنگ سازی تنظیمات", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Syncer.startSyncSettings(activity, new Updatable() {
                        @Override
                        public void onUpdate(Object res) {
                            syncSetting.setText(getSyncTime("Setting"));
                            // Unlike the general sync callback, this callback calls
                            // prefSet.notifyActivityBinded ahead of reloadView.
                            prefSet.notifyActivityBinded();
                            prefSet.reloadView();
                            ((PrefActivity)activity).reload();
                        }
                    });

                }
            });

            syncCustomer.setButton("هماهنگ سازی مشتری ها", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The Customer, Kala and Image syncs each get a progress dialog built fresh on
                    // every click. Their callbacks only rewrite their own label, and neither the
                    // preference set nor the activity is reloaded.
                    Syncer.startSyncCustomerGrp(MyAppDialog.makeCustomProgressDialog("همگام سازی مشتری ها ...", activity), new Updatable() {
                        @Override
                        public void onUpdate(Object res) {
                            syncCustomer.setText(getSyncTime("Customer"));
                        }
                    });

                }
            });

            syncKala.setButton("هماهنگ سازی کالا ها", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Syncer.startSyncKa(MyAppDialog.makeCustomProgressDialog("همگام سازی محصولات ...", activity), new Updatable(){

                        @Override
                        public void onUpdate(Object o) {
                            syncKala.setText(getSyncTime("Kala"));
                        }
                    });

                }
            });

            syncImage.setButton("هماهنگ سازی تصاویر", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Syncer.startSyncImages(MyAppDialog.makeCustomProgressDialog("همگام سازی تصاویر ...", activity), new Updatable(){

                        @Override
                        public void onUpdate(Object o) {
                            syncImage.setText(getSyncTime("Image"));
                        }
                    });

                }
            });

            // Rows are added in this order, which differs from the creation order above: general,
            // settings, Kala, Customer, then Image.
            items.add(syncAll);
            items.add(syncSetting);
            items.add(syncKala);
            items.add(syncCustomer);
            items.add(syncImage);

        }

        return items;
    }

    /**
     * Returns the label for a set's last sync time. A stored time of 0 means never synced and
     * yields the fixed fallback text. Otherwise the value is read as epoch milliseconds in the
     * default zone, as Joda's DateTime(long) does. Its Gregorian date is converted with
     * CalendarTool and the 24-hour clock time follows it after a space. The result always starts
     * with the fixed prefix.
     */
    private String getSyncTime(String set){
        String lastDate = "هرگز";
        long sync = Syncer.getSyncTime(set);

        if (sync != 0) {
            DateTime d = new DateTime(sync);

            // The Gregorian date passes through a yyyy/MM/dd string that is split on '/' into
            // three ints. parseInt drops leading zeros, so a month part of "03" becomes 3.
            lastDate = d.toString("yyyy/MM/dd");
            String times = d.toString("HH:mm:ss");

            CalendarTool c = new CalendarTool();
            String[] dateParams = lastDate.split("/");
            c.setGregorianDate(Integer.parseInt(dateParams[0].trim())
                    , Integer.parseInt(dateParams[1].trim())
                    , Integer.parseInt(dateParams[2].trim()));

            lastDate = c.getIranianDate() + " " + times;
        }

        lastDate = "آخرین بار: " + lastDate;

        return lastDate;
    }

    public void reload() {
        helper.loadData();
    }

}
