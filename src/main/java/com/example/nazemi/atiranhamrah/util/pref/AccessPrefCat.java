/*
 * Builds the access settings category as a list of preference items and fills it on first use:
 * three spinners, five check boxes, two dialog-backed checks, a numeric text field and two delete
 * buttons. The spinners save the chosen value as soon as it is selected. The price group goes into
 * the passed SetInfo record and the other two go into App.sp. The two buttons change stored data
 * immediately: one deletes sent Visit rows, and the other deletes the stored signature files and
 * clears signPath on visits.
 */
package com.example.nazemi.atiranhamrah.util.pref;

import android.app.Activity;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;

public class AccessPrefCat extends PrefCat {

    /**
     * Passes the category key "Access", its display title and a true flag up to PrefCat.
     */
    public AccessPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Access", "دسترسی ها", true);
    }


    @Override
    protected ArrayList<PrefItem> getItems() {
        // The list is only built while items is null, so later calls return the same list, and the
        // starting selections read from App.sp and si are the values at first build.
        if (items == null) {

            ArrayList<String> customerTypes = new ArrayList<>();
            customerTypes.add("همه مشتری ها");
            customerTypes.add("روز مسیر");

            items = new ArrayList<>();

            // The stored roozMasir value is the spinner position itself, and it defaults to 0 when
            // unset. Reordering customerTypes would change what existing stored values mean.
            items.add(new SpinnerPrefItem(
                    activity,
                    "roozMasir",
                    customerTypes,
                    App.sp.getInt("roozMasir", 0),
                    "نحوه نمایش مشتری ها").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // commit writes the position synchronously each time the selection changes.
                    App.sp.edit().putInt("roozMasir", position).commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));

            ArrayList<String> nums = new ArrayList<>();
            nums.add("1");
            nums.add("2");
            nums.add("3");
            nums.add("4");
            nums.add("5");
            // price groups are 1-based, spinner positions 0-based
            items.add(new SpinnerPrefItem(activity, "defaultPriceGrp", nums, si.getDefaultPriceGrp() - 1, "گروه پیش فرض قیمت کالا").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Parses the selected label instead of adding 1 to the position, so position 2
                    // reads "3" and stores price group 3.
                    si.setDefaultPriceGrp(Integer.parseInt((String) parent.getItemAtPosition(position)));
                    // Saves the SetInfo record immediately on each selection.
                    si.save();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));

            ArrayList<String> mojoodiType = new ArrayList<>();
            mojoodiType.add("با احتساب پیش فاکتور");
            mojoodiType.add("بدون احتساب پیش فاکتور");

            // Same pattern as roozMasir: the stored int is the position in mojoodiType, with 0 as
            // the default.
            items.add(new SpinnerPrefItem(activity, "mojoodiType", mojoodiType, App.sp.getInt("mojoodiType", 0), "نمایش کالاهای موجود").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    App.sp.edit().putInt("mojoodiType", position).commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));


            // Unlike the check items that follow, this one is created with true.
            items.add(new CheckPrefItem(activity, "OutOfStockOrder", true, "امکان ثبت کالای ناموجود"));

            items.add(new CheckPrefItem(activity, "ShowAllInventoriesSum", false, "نمایش موجودی کل انبار ها"));

            items.add(new CheckPrefItem(activity, "discountApply", false, "اعمال تخفیف"));

            items.add(new CheckPrefItem(activity, "jozChange", false, "قابلیت تغییر قیمت جز"));

            items.add(new CheckPrefItem(activity, "VisitorSeeIP", false, "مشاهده آدرس سرور توسط ویزیتور"));

            // The chained setters return the item itself, so the dialog title, prompt and button
            // text are configured before it is added.
            items.add(new CheckWithButtonDialogPrefItem(activity, "ActsLimit", "محدودیت نمایش عملکرد مشتری")
                    .setDialogTitle("تنظیم محدودیت عملکرد مشتری")
                    .setDialogText("حداکثر تعداد نمایش آخرین عملکرد های مشتری را مشخص کنید:")
                    .setText("تنظیم محدودیت"));

            items.add(new CheckWithButtonDialogPrefItem(activity, "VisitSendTimeLimit", "محدودیت زمان ارسال ویزیت")
                    .setDialogTitle("تنظیم محدودیت زمان ارسال ویزیت")
                    .setDialogText("حداکثر روز های ارسال ویزیت از تاریخ ثبت را مشخص کنید:")
                    .setText("تنظیم محدودیت"));


            // Limits input to numbers for the PrintCount setting, created with the value 1.
            items.add(new EditTextPrefItem(activity, "PrintCount", 1, InputType.TYPE_CLASS_NUMBER, "تنظیم تعداد چاپ"));


            items.add(new ButtonSetPrefItem(activity, "removeVisits", 1, "حذف ویزیت های ارسال شده")
                    .setTextAndListener("حذف", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only rows whose Sent is not 0 are deleted, so visits with Sent equal
                            // to 0 stay. The delete runs on the click with no confirmation.
                            SQLite.delete().from(Visit.class).where(Visit_Table.Sent.notEq(0L)).execute();
                            Toast.makeText(FlowManager.getContext(), "ویزیت های ارسال شده حذف شد", Toast.LENGTH_SHORT).show();


                        }
                    }));


            items.add(new ButtonSetPrefItem(activity, "removeSigns", 1, "حذف امضا ها")
                    .setTextAndListener("حذف", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The folder path is the external storage root joined with
                            // App.getSignsFolder().
                            File root = new File(Environment.getExternalStorageDirectory() + "/" + App.getSignsFolder());

                            File[] Files = root.listFiles();
                            // listFiles returns null when the folder is missing or is not a
                            // directory, and in that case the loop is skipped. Only entries
                            // directly inside the folder are deleted.
                            if (Files != null) {
                                for (int j = 0; j < Files.length; j++) {
                                    Files[j].delete();
                                }
                            }

                            // Sets signPath to null on every visit that had one, so no row points
                            // at the removed files. This runs even when the folder was empty or
                            // missing.
                            SQLite.update(Visit.class)
                                    .set(Visit_Table.signPath.is((String) null))
                                    .where(Visit_Table.signPath.isNotNull())
                                    .execute();

                            Toast.makeText(FlowManager.getContext(), "امضا های ثبت شده حذف شد", Toast.LENGTH_SHORT).show();


                        }
                    }));
        }


        // Returns the cached list, which holds the same item objects on every call.
        return items;

    }


}
