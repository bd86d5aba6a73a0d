/*
 * Holds process-wide state and helpers for the app, set up once in onCreate and then reached
 * through static fields and methods. onCreate picks per-package storage folders, opens the DBFlow
 * database, configures the shared Jackson mapper and loggers, and starts an asynchronous load of
 * the product list with its per-warehouse stock rows. getSetInfo caches the settings row and
 * pushes its server address and device serial into the server layer. Failed GPS fixes are stored
 * as rows and later sent in batches of 50. Server links and names persist in SharedPreferences as
 * joined strings. The rest covers dates, digit and letter normalization, queries and UI.
 */
package com.example.nazemi.atiranhamrah;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.multidex.MultiDexApplication;

import com.example.nazemi.atiranhamrah.Activities.MessagesActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.AnbarName;
import com.example.nazemi.atiranhamrah.Models.fdb.AnbarName_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank;
import com.example.nazemi.atiranhamrah.Models.fdb.BankName;
import com.example.nazemi.atiranhamrah.Models.fdb.BankName_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.Message_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo_Table;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.ServiceCallInterface;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.example.nazemi.atiranhamrah.util.OfflineExceptionHandler;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class App extends MultiDexApplication {
    /**
     * Shared Jackson mapper, created in onCreate: case-insensitive property names, and unknown
     * JSON properties are ignored rather than failing.
     */
    public static ObjectMapper om;
    /**
     * Last fix handed to setLastLocation, held only in memory; getAtiranLocation prefers a live
     * GPS fix and falls back to this.
     */
    private static AtiranLocation lastLocation;
    /**
     * Relative photo folder; onCreate overwrites this default with one that includes the package's
     * digit suffix.
     */
    private static String MainFolder = "Hamrahan/Pics";
    /**
     * Signature folder; onCreate replaces this default, which starts with a slash, with a relative
     * path derived from MainFolder.
     */
    private static String SIGNS_DIRECTORY = "/Hamrahan/Signs";
    /**
     * Application context, assigned first in onCreate; the static unit converters read resources
     * through it.
     */
    public static Context context;
    /**
     * Cached settings row, loaded lazily by getSetInfo or replaced by setSetInfo, both
     * synchronized on the class.
     */
    private static SetInfo setInfo;
    /**
     * Default SharedPreferences, opened in onCreate; it holds the server lists, the last saved
     * location and the failed-locations flag.
     */
    public static SharedPreferences sp;
    public static LocationManager locationManager;
    public static List<Kala> workingKala;
    /**
     * Set while sendOldLocations has batches in flight, so a second call returns at once instead
     * of sending the same rows twice.
     */
    private static boolean isSendingOldLocations;
    /**
     * One Kala per product code in the configured warehouses, replaced wholesale by syncKalas and
     * patched by mergeKala.
     */
    public static List<Kala> kalaList;
    /**
     * Products of a single group, filled by syncKalasGrpoups.
     */
    public static List<Kala> kalaListGrp;


    public static List<Kala> getWorkingKala() {
        return workingKala;
    }

    public static void setWorkingKala(List<Kala> workingKala) {
        App.workingKala = workingKala;
    }

    public static String getCorrectString(String input) {
        return input.replace("1", "1");
    }

    public static String getMainFolder() {
        return MainFolder;
    }

    public static String getSignsFolder() {
        return SIGNS_DIRECTORY;
    }

    public static AtiranLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Keeps the fix in memory and also persists it through setLastSavedLocation, so it outlives a
     * process restart.
     */
    public static void setLastLocation(AtiranLocation lastLocation) {
        App.lastLocation = lastLocation;
        setLastSavedLocation(lastLocation);
    }

    /**
     * Turns null into an empty string so callers can concatenate or display without a null check.
     */
    public static String getStringValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Reads the row with id 1 on first use and caches it. If no row exists yet, null is returned
     * and not cached, so the next call queries again.
     */
    public static synchronized SetInfo getSetInfo() {
        if (setInfo == null) {
            setInfo = SQLite.select().from(SetInfo.class)
                    .where(SetInfo_Table.id.eq(1))
                    .querySingle();
            if (setInfo != null) {
                // When a row is found, its server address and device serial are pushed into
                // ServerMethods and ServiceCallInterface before it is returned, so server calls
                // use them from then on.
                setInfo.loadSetInfo();
                ServerMethods.setUrlAddress(setInfo.get_serverAdd());
                ServiceCallInterface.cpuid = setInfo.get_DevSerial();
                Logger.d("Get CPUID : %s", ServiceCallInterface.cpuid);
            }
        }
        return setInfo;
    }

    public void initNotificationService() {
    }

    /**
     * Counts messages whose ReadDate is null; when at least one exists it shows a dialog that
     * cannot be dismissed by back or outside touch, so the only exit is the button, which opens
     * MessagesActivity.
     */
    public static void checkOnReadMessages(final Activity currentActivity) {
        int total = SQLite.select().from(Message.class).where(Message_Table.ReadDate.isNull()).queryList().size();
        if (total > 0) {
            MyAppDialog myAppDialog = new MyAppDialog(currentActivity).setMyTitle("همراهان")
                    .setText("شما " + total + " پیام خوانده نشده دارید.\nلطفا به صفحه پیام ها مراجعه کنید.")
                    .setPosotive("باشه", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, Activity activity) {
                            dialog.dismiss();
                            currentActivity.startActivity(new Intent(currentActivity, MessagesActivity.class));
                        }
                    });
            myAppDialog.setCancelable(false);
            myAppDialog.setCanceledOnTouchOutside(false);
            myAppDialog.show();
        }
    }

    /**
     * Multiplies by the screen's horizontal dpi over the 160-dpi baseline and rounds; with xdpi
     * 320, 10 dp gives round(10 * 2.0) = 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Uses the platform conversion, which includes the user's font scale, and truncates toward
     * zero when casting to int.
     */
    public static int convertSpToPixels(float sp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Scans the running services the system reports and matches on the fully qualified class name.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the element that equals kala at its own index, so the list order is kept, or
     * appends it if there is none. Nothing happens while kalaList is null or empty.
     */
    public static void mergeKala(final Kala kala) {
        if (App.kalaList != null && App.kalaList.size() > 0) {
            int i = App.kalaList.indexOf(kala);
            if (i >= 0) {
                App.kalaList.remove(i);
                App.kalaList.add(i, kala);
            } else {
                App.kalaList.add(kala);
            }
        }
    }

    /**
     * Loads the product list in two asynchronous DBFlow queries and links them on a new thread,
     * then calls updatable, when given, on that thread with null. kalaList is replaced as soon as
     * the first query returns, before its stock rows are attached.
     */
    public static void syncKalas(final Updatable updatable) {
        Log.e("syncKala", "start syncing " + System.currentTimeMillis());
        final List<Integer> rdfAnbs = new ArrayList<>();
        SetInfo setInfo = App.getSetInfo();
        if (!App.isEmpty(setInfo)) {
            String str = setInfo.get_InventoryNum();
            if (str != null) {
                // Warehouse ids are stored dash-separated; "1-3-x" yields [1, 3], and the
                // non-numeric part is only logged and skipped.
                String[] InvntryStr = str.split("-");
                for (int i = 0; i < InvntryStr.length; i++) {
                    try {
                        rdfAnbs.add(Integer.valueOf(InvntryStr[i]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Joins products to stock rows in the chosen warehouses and groups by product code, so
        // each product appears once, ordered by name. A product with no stock row in those
        // warehouses is left out.
        SQLite.select().from(Kala.class).as("K")
                .innerJoin(Anb.class).as("A")
                .on(Kala_Table.Shka.withTable(NameAlias.builder("K").build())
                        .eq(Anb_Table.shka.withTable(NameAlias.builder("A").build())))
                .where(
                        Anb_Table.rdf_anbars.in(rdfAnbs)
                )
                .orderBy(Kala_Table.NaKa, true)
                .groupBy(Kala_Table.Shka.withTable(NameAlias.builder("K").build()))
                .async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<Kala>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, List<Kala> tResult) {
                App.kalaList = tResult;
                Log.e("syncKala", "start get Anb " + System.currentTimeMillis());
                // Fetches every stock row of the same warehouses; these are attached to the
                // products in kalaList below.
                SQLite.select().from(Anb.class).where(Anb_Table.rdf_anbars.in(rdfAnbs)).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<Anb>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction, final List<Anb> tResult) {
                        Log.e("syncKala", "ready result Anb " + System.currentTimeMillis());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // attach each stock row to the first kala with the same code
                                for (int i = 0; i < tResult.size(); i++) {
                                    for (int j = 0; j < kalaList.size(); j++) {
                                        // When a match is found, the row is removed and i is
                                        // stepped back so the loop index lands on the next row.
                                        // The break means each stock row goes to at most one
                                        // product. Rows with no matching product stay in tResult.
                                        if (tResult.get(i).getShka() == kalaList.get(j).getShka()) {
                                            if (kalaList.get(j).Mojodi == null) {
                                                kalaList.get(j).Mojodi = new ArrayList<>();
                                            }
                                            kalaList.get(j).Mojodi.add(tResult.get(i));
                                            tResult.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                if (updatable != null) updatable.onUpdate(null);
                                Log.e("syncKala", "finish syncing " + System.currentTimeMillis());
                            }
                        }).start();
                    }
                }).execute();
            }
        }).execute();
    }

    /**
     * Works like syncKalas but keeps only products whose GroupRdf equals grpRDF, and merges every
     * product that gains stock back into kalaList.
     */
    public static void syncKalasGrpoups(final int grpRDF, final Updatable updatable) {
        Log.e("syncKala", "start syncing " + System.currentTimeMillis());
        final List<Integer> rdfAnbs = new ArrayList<>();
        SetInfo setInfo = App.getSetInfo();
        if (setInfo != null) {
            String str = setInfo.get_InventoryNum();
            // Unlike syncKalas, a non-numeric part of the inventory string throws
            // NumberFormatException out of this method, before any query starts.
            if (str != null) {
                String[] InvntryStr = str.split("-");
                for (int i = 0; i < InvntryStr.length; i++) {
                    rdfAnbs.add(Integer.valueOf(InvntryStr[i]));
                }
            }
        } else {
            // With no settings row, warehouse 1 is used.
            rdfAnbs.add(1);
        }
        SQLite.select().from(Kala.class).as("K")
                .innerJoin(Anb.class).as("A")
                .on(Kala_Table.Shka.withTable(NameAlias.builder("K").build())
                        .eq(Anb_Table.shka.withTable(NameAlias.builder("A").build())))
                .where(
                        Anb_Table.rdf_anbars.in(rdfAnbs)
                )
                .orderBy(Kala_Table.NaKa, true)
                .groupBy(Kala_Table.Shka.withTable(NameAlias.builder("K").build()))
                .async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<Kala>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, List<Kala> tResult) {
                // The group filter is applied in memory to the full joined result, so the query is
                // the same as in syncKalas.
                ArrayList<Kala> templist = new ArrayList<>();
                for (int i = 0; i < tResult.size(); i++) {
                    if (tResult.get(i).GroupRdf == grpRDF) {
                        templist.add(tResult.get(i));
                    }
                }
                App.kalaListGrp = templist;
                Log.e("syncKala", "start get Anb " + System.currentTimeMillis());
                SQLite.select().from(Anb.class).where(Anb_Table.rdf_anbars.in(rdfAnbs)).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<Anb>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction, final List<Anb> tResult) {
                        Log.e("syncKala", "ready result Anb " + System.currentTimeMillis());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // attach each stock row to the first kala of the group with the same code
                                for (int i = 0; i < tResult.size(); i++) {
                                    for (int j = 0; j < kalaListGrp.size(); j++) {
                                        if (tResult.get(i).getShka() == kalaListGrp.get(j).getShka()) {
                                            if (kalaListGrp.get(j).Mojodi == null) {
                                                kalaListGrp.get(j).Mojodi = new ArrayList<>();
                                            }
                                            kalaListGrp.get(j).Mojodi.add(tResult.get(i));
                                            tResult.remove(i);
                                            i--;
                                            // Each time a stock row is attached, the product is
                                            // merged into kalaList, so a product with several rows
                                            // is merged once per row.
                                            mergeKala(kalaListGrp.get(j));
                                            break;
                                        }
                                    }
                                }
                                if (updatable != null) updatable.onUpdate(null);
                                Log.e("syncKala", "finish syncing " + System.currentTimeMillis());
                            }
                        }).start();
                    }
                }).execute();
            }
        }).execute();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: the static helpers called below and elsewhere reach resources through
        // this context.
        context = getApplicationContext();

        OfflineExceptionHandler exceptionHandler = new OfflineExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);

        // A package name ending in a digit from 1 to 6 gets its own folder; for example, a suffix
        // of 3 gives "Hamrahan3/Pics" and "Hamrahan3/Signs". Any other ending keeps "Hamrahan".
        MainFolder = "Hamrahan";
        if (context.getPackageName().endsWith("1")) {
            MainFolder += "1";
        } else if (context.getPackageName().endsWith("2")) {
            MainFolder += "2";
        } else if (context.getPackageName().endsWith("3")) {
            MainFolder += "3";
        } else if (context.getPackageName().endsWith("4")) {
            MainFolder += "4";
        } else if (context.getPackageName().endsWith("5")) {
            MainFolder += "5";
        } else if (context.getPackageName().endsWith("6")) {
            MainFolder += "6";
        }

        SIGNS_DIRECTORY = MainFolder;
        SIGNS_DIRECTORY += "/Signs";
        MainFolder += "/Pics";
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The database has to be initialised before syncKalas and getSetInfo below run their
        // queries.
        FlowManager.init(this);

        om = new ObjectMapper();
        om.configure(MapperFeature.USE_ANNOTATIONS, true);
        om.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        om.configure(JsonParser.Feature.IGNORE_UNDEFINED, true);
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Starts the product load in the background. It calls getSetInfo itself, so the settings
        // row is usually cached before the explicit call on the next line.
        syncKalas(null);
        getSetInfo();

        FontManager.init(App.this, R.string.Iransans);

        FormatStrategy formatStrategy = CsvFormatStrategy.newBuilder()
                .build();
        FormatStrategy formatStrategy2 = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(4)
                .methodOffset(0)
                .build();

        // Two adapters: every Logger call is written to disk in CSV form and also to logcat with
        // thread info and four stack frames.
        Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy2));

        initNotificationService();
    }

    /**
     * Replaces the cached row and pushes its server address and serial into the server layer, the
     * same wiring getSetInfo does on first load. A null argument throws NullPointerException after
     * the cache field is already set.
     */
    public static synchronized void setSetInfo(SetInfo setInfo) {
        App.setInfo = setInfo;
        ServerMethods.setUrlAddress(setInfo.get_serverAdd());
        ServiceCallInterface.cpuid = setInfo.get_DevSerial();
        Logger.d("Set CPUID : %s", ServiceCallInterface.cpuid);
    }

    /**
     * fa number to en number
     *
     * @param str string need to convert.
     * @return string converted.
     */
    public static String charFaToEn(String str) {
        // Maps each Eastern Arabic-Indic digit to its ASCII digit and leaves other characters as
        // they are; "۱۲۵" becomes "125".
        return str.replaceAll("۰", "0")
                .replaceAll("۱", "1")
                .replaceAll("۲", "2")
                .replaceAll("۳", "3")
                .replaceAll("۴", "4")
                .replaceAll("۵", "5")
                .replaceAll("۶", "6")
                .replaceAll("۷", "7")
                .replaceAll("۸", "8")
                .replaceAll("۹", "9");
    }

    /**
     * return current date in yyyy/mm/dd fa format
     */
    public static String getJustIranianDate() {
        // Takes the device's Gregorian date from justDate, converts it with CalendarTool, then
        // pads each part to two digits. A month of "7" comes back as "07".
        String[] parts = justDate().split("/");
        CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
        String d = ct.getIranianDate();
        String[] iranianParts = d.split("/");
        iranianParts = dateTemplate(iranianParts);
        // get2Digit also runs on the year but changes it only if it is a single character.
        String t = get2Digit(iranianParts[0]) + "/" + get2Digit(iranianParts[1]) + "/" + get2Digit(iranianParts[2]);
        return t;
    }

    private static String get2Digit(String digit) {
        if (digit.length() == 1) {
            return "0" + digit;
        }
        return digit;
    }

    /**
     * return just date string
     */
    public static String justDate() {
        java.util.Date date_ = new Date();
        DateFormat df_ = new DateFormat();
        // Formats in the device's default time zone; the result is always "yyyy/MM/dd", which
        // getJustIranianDate splits on "/".
        return "" + df_.format("yyyy/MM/dd", date_);
    }

    /**
     * return date template like yyyy/mm/dd
     */
    public static String[] dateTemplate(String[] s) {
        // The input array is padded in place and returned, so the caller's array changes as well.
        // It needs at least three elements or an index exception is thrown.
        String[] out = s;
        //modify month digits
        if (out[1].length() < 2) {
            out[1] = "0" + out[1];
        }
        //modify day digits
        if (out[2].length() < 2) {
            out[2] = "0" + out[2];
        }
        return out;
    }

    /**
     * unify Arabic and Persian letter variants to a single form, then convert Persian digits
     */
    public static String replaceChars(String str) {
        // Letter variants are folded before charFaToEn runs, so the result has unified letters and
        // ASCII digits in one pass.
        return charFaToEn(str
                .replaceAll("إ", "ا")
                .replaceAll("أ", "ا")
                .replaceAll("ك", "ك")
                .replaceAll("ک", "ك")
                .replaceAll("ؤ", "و")
                .replaceAll("ة", "ه")
                .replaceAll("ى", "ي")
                .replaceAll("ي", "ي")
                .replaceAll("ی", "ي"));
    }

    /**
     * Joins the Iranian date with the wall-clock time in Joda's default zone, as in "yyyy/MM/dd,
     * HH:mm:ss".
     */
    public static String getDateStr() {
        String iraniandate = getJustIranianDate();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss");
        String time = fmt.print(System.currentTimeMillis());
        return iraniandate + ", " + time;
    }

    /**
     * Appends a separator and the data to Hamrahan/Logs/<name>.txt on external storage. IO
     * failures are only logged, so callers never see an exception.
     */
    public static void writeToFile(String data, String name) {
        try {
            data = "\n********************* " + "\n" + data + "\n";

            String folder_main = "Hamrahan/Logs";
            File f = new File(Environment.getExternalStorageDirectory(), folder_main);

            File dirs = new File(f.getPath());
            // mkdir creates only the last folder. If "Hamrahan" itself is missing it fails
            // silently, and createNewFile then throws into the IOException handler below.
            dirs.mkdir();

            File file = new File(f.getPath() + "/" + name + ".txt");

            if (!file.exists())
                file.createNewFile();

            // Opened in append mode, so every call adds to the end of the file.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static void writeToFile(String data, Context context) {
        data = "\n*********************[ " + getDateStr() + " ]: " + "\n" + data + "\n";
    }

    /**
     * Shows the activity's view with id loader. Any exception, such as the view not being in this
     * layout, is swallowed, so the call is harmless on screens without one.
     */
    public static void startLoader(Activity activity) {
        try {
            activity.findViewById(R.id.loader).setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    public static void stopLoader(Activity activity) {
        try {
            activity.findViewById(R.id.loader).setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Stores a fix that was not sent as a row and raises the failed-locations flag, so the next
     * sendOldLocations call picks it up without being forced.
     */
    public static void saveLocation(AtiranLocation location) {
        MapsActivity.refreshLocTime(true, false);
        location.save();
        sp.edit().putBoolean("hasFailedLoactions", true).commit();
    }

    /**
     * Sends every stored location when the failed-locations flag is set or force is true, deleting
     * the rows and clearing the flag only after all batches succeed.
     */
    public static void sendOldLocations(boolean force) {
        if (isSendingOldLocations) {
            return;
        }
        if (sp.getBoolean("hasFailedLoactions", false) || force) {
            try {
                isSendingOldLocations = true;
                // The list is copied before it is passed on, because sendLocationsInternal removes
                // items as it batches; the original is kept for deleting the rows and for the
                // count in the log.
                final List<AtiranLocation> positionList = SQLite.select().from(AtiranLocation.class).queryList();
                if (positionList != null && positionList.size() > 0) {
                    sendLocationsInternal(new ArrayList<>(positionList), new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            try {
                                // The guard is cleared first, so a failure in the deletes or
                                // logging below cannot leave it set.
                                isSendingOldLocations = false;
                                App.sp.edit().putBoolean("hasFailedLoactions", false).commit();
                                for (AtiranLocation location : positionList)
                                    location.delete();
                                App.writeToFile("\nLocations Sent OK: " + data.Result + "\n" + positionList.size(), App.context);
                            } catch (Exception e) {
                                e.printStackTrace();
                                App.writeToFile("\nLocations Send Exception " + data.Result + "\n" + positionList.size() + "\n" + e.getMessage(), App.context);
                            }
                        }

                        @Override
                        public void onFail(ResponseStatus rs) {
                            super.onFail(rs);
                            // On failure the rows and the flag stay as they are, so the same
                            // locations are retried on the next call.
                            isSendingOldLocations = false;
                            App.writeToFile("\nLocations Send Failed: " + rs + "\n" + positionList.size(), App.context);
                        }
                    });
                } else {
                    // With no stored rows the guard is cleared at once, because no callback will
                    // run.
                    isSendingOldLocations = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes up to 50 items from the front of positionList and sends them. Each success recurses
     * on what is left, so 120 locations go as 50, 50 and 20. The caller's result fires once, after
     * the last batch or at the first failure.
     */
    private static void sendLocationsInternal(final List<AtiranLocation> positionList, final OnServerResult result) {
        int total = 50;
        ArrayList<AtiranLocation> positionsToSend = new ArrayList<>();
        int size = positionList.size();
        for (int i = 0; i < total && i < size; i++) {
            positionsToSend.add(positionList.remove(0));
        }
        ServerMethods.Set_DeviceLocations(positionsToSend, new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                if (positionList.size() > 0) {
                    sendLocationsInternal(positionList, result);
                } else {
                    result.onResult(data);
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                result.onFail(rs);
            }
        });
    }

// -------------------------------------- Server Links --------------------------------------

    public static boolean isRoozMasir() {
        // Reads an int preference; only the value 1 counts as true, and a missing key is treated
        // as 0.
        return sp.getInt("roozMasir", 0) == 1;
    }

    /**
     * Links are stored as one string joined with "@#@". Before anything is stored, the list is the
     * settings row's server address alone, which needs getSetInfo to return a row.
     */
    private static ArrayList<String> getServerLinksSet() {
        ArrayList<String> list = new ArrayList<>();
        String listData = sp.getString("serversList", null);
        if (listData == null) {
            list.add(getSetInfo().get_serverAdd());
        } else {
            for (String item : listData.split("@#@")) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Same storage scheme as the links; before anything is stored, the list is the single default
     * name.
     */
    private static ArrayList<String> getServerNamesSet() {
        ArrayList<String> list = new ArrayList<>();
        String listData = sp.getString("serverNamesList", null);
        if (listData == null) {
            list.add("سرور اصلی");
        } else {
            for (String item : listData.split("@#@")) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns a fresh list, so changes by the caller are not saved; use the add, change and remove
     * methods to persist.
     */
    public static List<String> getServerLinks() {
        ArrayList<String> servers = new ArrayList<>();
        servers.addAll(getServerLinksSet());
        return servers;
    }

    public static List<String> getServerNames() {
        ArrayList<String> servers = new ArrayList<>();
        servers.addAll(getServerNamesSet());
        return servers;
    }

    /**
     * Appends to the current list, which may be the default, and writes the joined string back
     * synchronously. The first add therefore stores the default entry plus the new one.
     */
    public static void addServerLink(String s) {
        List<String> list = getServerLinksSet();
        list.add(s);
        App.sp.edit().putString("serversList", StringUtils.join(list, "@#@")).commit();
    }

    /**
     * This replaces the entry at index. The index must refer to an existing entry.
     */
    public static void changeServerLink(String s, int index) {
        List<String> list = getServerLinksSet();
        // An index outside the current list throws IndexOutOfBoundsException before anything is
        // written.
        list.set(index, s);
        App.sp.edit().putString("serversList", StringUtils.join(list, "@#@")).commit();
    }

    public static void removeServerLink(int index) {
        List<String> list = getServerLinksSet();
        // Removing the last remaining entry stores an empty string; that reads back as one empty
        // entry, not the default.
        list.remove(index);
        App.sp.edit().putString("serversList", StringUtils.join(list, "@#@")).commit();
    }

    public static void addServerName(String s) {
        List<String> list = getServerNamesSet();
        list.add(s);
        App.sp.edit().putString("serverNamesList", StringUtils.join(list, "@#@")).commit();
    }

    public static void changeServerName(String s, int index) {
        List<String> list = getServerNamesSet();
        list.set(index, s);
        App.sp.edit().putString("serverNamesList", StringUtils.join(list, "@#@")).commit();
    }

    public static void removeServerName(int index) {
        List<String> list = getServerNamesSet();
        list.remove(index);
        App.sp.edit().putString("serverNamesList", StringUtils.join(list, "@#@")).commit();
    }

    public static void setLastSavedLocation(AtiranLocation atiranLocation) {
        // Stored as "lat#lon#millis" with the current time, which getLastSavedLocation parses
        // back.
        App.sp.edit().putString("lastLoc", atiranLocation.getLatitude() + "#" + atiranLocation.getLongitude() + "#" + System.currentTimeMillis()).commit();
    }

    /**
     * Order of fallback: live GPS fix, then the in-memory last fix, then the stored fix if it is
     * from today. Otherwise it returns a new AtiranLocation with unset coordinates. With no stored
     * fix its DT is 0, which is not today, so that case ends with the empty object.
     */
    public static AtiranLocation getAtiranLocation(Context context) {
        Location location = GpsChecker.instance(context).getmCurrentLocation();
        AtiranLocation atiranLocation = new AtiranLocation();
        if (location != null) {
            atiranLocation.setLatitude((float) location.getLatitude());
            atiranLocation.setLongitude((float) location.getLongitude());
        } else if (App.getLastLocation() != null ) {
            atiranLocation = App.getLastLocation();
        } else if (new DateTime(App.getLastSavedLocation().DT).toLocalDate().equals(new DateTime().toLocalDate())) {
            atiranLocation = App.getLastSavedLocation();
        }
        return atiranLocation;
    }

    public static AtiranLocation getLastSavedLocation() {
        AtiranLocation location = new AtiranLocation();
        String loc = App.sp.getString("lastLoc", null);
        // With no stored value the returned object has DT 0 and no coordinates, so callers can
        // tell it is missing by its time.
        if (loc == null) {
            location.setDT(0L);
            return location;
        }
        // Expects the three '#'-separated parts written by setLastSavedLocation; a value in any
        // other format throws while parsing.
        String[] parts = loc.split("#");
        location.setLatitude(Float.parseFloat(parts[0]));
        location.setLongitude(Float.parseFloat(parts[1]));
        location.setDT(Long.parseLong(parts[2]));
        return location;
    }


//------------------------------------------------ Helper Methods ---------------------------------------------------

    /**
     * Runs whenGone when the dialog's window goes: on a dismiss, and also with its screen when
     * that is destroyed, as on a rotation, without one.
     */
    public static void onWindowGone(Dialog dialog, final Runnable whenGone) {
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener stays registered, so if the decor view is attached again and
                // detached again, whenGone runs again.
                whenGone.run();
            }
        });
    }

    /**
     * A null view does nothing; any exception from the input manager is only printed.
     */
    public static void hideKeyBoard(Context c, View view) {
        try {
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null counts as empty, and so do an empty String, List, HashMap or array of the listed kinds.
     * Any other type, including an empty Set or a non-HashMap Map, returns false.
     */
    public static boolean isEmpty(Object o) {

        if (o == null) {
            return true;
        } else if (o instanceof String) {
            return ((String) o).isEmpty();
        } else if (o instanceof List<?>) {
            return ((List<?>) o).isEmpty();
        } else if (o instanceof HashMap<?, ?>) {
            return ((HashMap<?, ?>) o).isEmpty();
        } else if (o instanceof Object[]) {
            return ((Object[]) o).length == 0;
        } else if (o instanceof int[]) {
            return ((int[]) o).length == 0;
        } else if (o instanceof boolean[]) {
            return ((boolean[]) o).length == 0;
        } else if (o instanceof long[]) {
            return ((long[]) o).length == 0;
        } else if (o instanceof char[]) {
            return ((char[]) o).length == 0;
        } else if (o instanceof String[]) {
            return ((String[]) o).length == 0;
        }

        return false;
    }

    /**
     * Reads on the calling thread, sorted by name ascending.
     */
    public static List<Bank> getAllBanks() {
        return SQLite.select()
                .from(Bank.class)
                .orderBy(Bank_Table.Name, true)
                .queryList();
    }

    public static List<BankName> getAllBankNames() {
        return SQLite.select()
                .from(BankName.class)
                .orderBy(BankName_Table.Name, true)
                .queryList();
    }

    public static List<DTOLine> getAllLines() {
        return SQLite.select()
                .from(DTOLine.class)
                .orderBy(DTOLine_Table.LineID, true)
                .queryList();
    }

    public static List<AnbarName> getAllAnbars() {
        return getAllAnbarsOfLine(null);
    }

    /**
     * A null or empty list means no filter. In both cases the grouping returns one row per
     * warehouse id, in ascending id order.
     */
    public static List<AnbarName> getAllAnbarsOfLine(List<Integer> lines) {
        if (App.isEmpty(lines)) {
            return SQLite.select()
                    .from(AnbarName.class)
                    .groupBy(AnbarName_Table.RdfAnbar)
                    .orderBy(AnbarName_Table.RdfAnbar, true)
                    .queryList();
        } else {
            return SQLite.select()
                    .from(AnbarName.class)
                    .where(AnbarName_Table.SysId.in(lines))
                    .groupBy(AnbarName_Table.RdfAnbar)
                    .orderBy(AnbarName_Table.RdfAnbar, true)
                    .queryList();
        }
    }

    /**
     * Same rule as getAllAnbarsOfLine: a null or empty list returns every visitor, one row per
     * VisRdf.
     */
    public static List<MyVisitor> getAllVisitorsOfLine(List<Integer> lines) {
        if (App.isEmpty(lines)) {
            return SQLite.select()
                    .from(MyVisitor.class)
                    .groupBy(MyVisitor_Table.VisRdf)
                    .orderBy(MyVisitor_Table.VisRdf, true)
                    .queryList();
        } else {
            return SQLite.select()
                    .from(MyVisitor.class)
                    .where(MyVisitor_Table.SysId.in(lines))
                    .groupBy(MyVisitor_Table.VisRdf)
                    .orderBy(MyVisitor_Table.VisRdf, true)
                    .queryList();
        }
    }

    public static List<MyVisitor> getAllVisitorsDistinct() {
        return SQLite.select()
                .from(MyVisitor.class)
                .groupBy(MyVisitor_Table.VisRdf)
                .orderBy(MyVisitor_Table.VisRdf, true)
                .queryList();
    }

    /**
     * With no valid active line, all visitors are returned once per VisRdf. With one, only that
     * line's rows are returned, sorted by name and not grouped, so a visitor listed twice on that
     * line appears twice.
     */
    public static List<MyVisitor> getAllVisitorsOfActiveLine() {
        int activeLine = getActiveLine(App.getSetInfo());
        if (activeLine == -1) {
            return SQLite.select()
                    .from(MyVisitor.class)
                    .groupBy(MyVisitor_Table.VisRdf)
                    .orderBy(MyVisitor_Table.VisName, true)
                    .queryList();
        } else {
            return SQLite.select()
                    .from(MyVisitor.class)
                    .where(MyVisitor_Table.SysId.eq(activeLine))
                    .orderBy(MyVisitor_Table.VisName, true)
                    .queryList();
        }
    }

    /**
     * Removes Latin and Arabic thousands separators before parsing, so "1,250" gives 1250.0. Blank
     * or unparseable text gives 0, so callers cannot tell it apart from a real zero.
     */
    public static double getValueOfTextView(TextView tv) {
        String val = tv.getText().toString();
        if (val != null && !val.trim().isEmpty()) {
            String s = val.replace(",", "").replace("،", "");
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * A missing or non-numeric active line, including null, gives -1, which
     * getAllVisitorsOfActiveLine treats as no filter. A null setInfo throws NullPointerException,
     * which is not caught here.
     */
    public static int getActiveLine(SetInfo setInfo) {
        try {
            return Integer.parseInt(setInfo.get_ActiveLine());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
