package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.example.nazemi.atiranhamrah.Activities.CustomersActivity;
import com.example.nazemi.atiranhamrah.Activities.MessagesActivity;
import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.Activities.PrefActivity;
import com.example.nazemi.atiranhamrah.Activities.actssActivity;
import com.example.nazemi.atiranhamrah.Dialogs.AboutDialog;
import com.example.nazemi.atiranhamrah.Dialogs.SupportDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.CustGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.ForoshPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.KaGrp;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The home map (MapsActivity) and the data sync of Settings -> "هماهنگ سازی", behind
 * activation, against the server replacement.
 */
public class HomeSyncJobsTest extends AppTestCase {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // ------------------------------------------------------------------ full sync

    @Test
    public void fullSyncFromSettingsStoresEveryTableAndShowsItsTime() throws Exception {
        loggedIn();
        // Visitor ali has 3 customers and 2 cheques; a page of one row makes both chains page.
        Field length = Syncer.class.getDeclaredField("length");
        // Syncer.length is private and static, so it is set by reflection, and the value reaches
        // every later sync in the run.
        length.setAccessible(true);
        // With one row per page, three customers take three requests and two cheques take two, so
        // a sync that kept only the first or last page would fail the counts below.
        length.setInt(null, 1);
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        try {
            assertEquals("آخرین بار: هرگز", syncTimeRow(pref, 0));
            button(pref, "هماهنگ سازی عمومی").performClick();
            waitFor("full sync", new Callable<Boolean>() {
                public Boolean call() {
                    // The sync runs off the main thread, so the test polls until the general sync
                    // time is recorded.
                    return Syncer.getSyncTime() != 0;
                }
            });
        } finally {
            // The page size is restored even if the wait fails, or later tests would page one row
            // at a time.
            length.setInt(null, 200);
        }
        assertEquals(2, SQLite.select().from(CustGrp.class).queryList().size());
        List<Integer> shmos = new ArrayList<>();
        for (Customer c : SQLite.select().from(Customer.class).queryList())
            shmos.add(c.getShmo());
        // Compared as sets because the stored order is not fixed; 1003 belongs to reza and is not
        // synced for ali.
        assertEquals(new HashSet<>(Arrays.asList(1001, 1002, 1004)), new HashSet<>(shmos));
        assertEquals("every page of cheques is kept", 2, SQLite.select().from(Check.class).queryList().size());
        assertEquals(2, SQLite.select().from(KaGrp.class).queryList().size());
        assertEquals(5, SQLite.select().from(Kala.class).queryList().size());
        assertEquals(5, SQLite.select().from(ForoshPrice.class).queryList().size());
        assertEquals(10, SQLite.select().from(Anb.class).queryList().size());
        // The product list in memory is refilled along with the table.
        assertEquals(5, App.kalaList.size());
        assertEquals("هماهنگ سازی با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // the screen is rebuilt: the general and the products rows show the sync time
        assertFalse(syncTimeRow(pref, 0).endsWith("هرگز"));
        assertFalse(syncTimeRow(pref, 2).endsWith("هرگز"));
    }

    // ------------------------------------------------------------------ home map

    @Test
    public void homeMapShowsCustomersFiltersSearchesAndOpensTheSheet() {
        loggedIn();
        syncCustomers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MapsActivity home = openHome("Yes");
        final GoogleMap map = map(home);
        // ali's customers with a position: 1004 has none, 1003 is reza's
        waitForNames(map, "فروشگاه امید", "سوپرمارکت پارس");
        for (Marker m : map.getMarkers()) {
            assertNotNull(m.getIcon());
            // Each marker's tag must be the customer drawn at that spot, since the sheet and
            // filters read the tag.
            assertEquals("marker tag is its own customer", ((Customer) m.getTag()).getLatitude(), m.getPosition().latitude, 1e-6);
        }

        SearchView search = (SearchView) home.findViewById(R.id.searchView);
        search.setQuery("پارس", false);
        // Only one customer matches the query.
        assertEquals(1, search.getSuggestionsAdapter().getCount());
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(androidx.appcompat.R.id.search_src_text);
        // Clicking the first suggestion should move the camera to that customer's position.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(35.7570, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(51.4050, map.getCameraPosition().target.longitude, 1e-4);

        Marker omid = marker(map, "فروشگاه امید");
        map.performMarkerClick(omid);
        Customer c = (Customer) omid.getTag();
        assertEquals(c.getMoname(), text(home, R.id.nameTextview));
        NumberFormat f = NumberFormat.getInstance();
        f.setMaximumFractionDigits(0);
        // The sheet shows the balance without sign or fraction digits, as this formatter does.
        assertEquals(f.format(Math.abs(c.getMan())), text(home, R.id.bottomSheetmande));
        // The label follows the sign: zero or more owes, below zero is in credit.
        assertEquals(c.getMan() >= 0 ? "بدهکار" : "ّبستانکار", text(home, R.id.besOrbed));
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.btnAmalkard).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(actssActivity.class.getName(), next.getComponent().getClassName());
        // The customer number is passed to the activity as the intent's type, as a string.
        assertEquals("1001", next.getType());
        home.findViewById(R.id.newVisitBottomSheet).performClick();
        next = shadow.getNextStartedActivity();
        assertEquals(NewVisitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, ((Customer) next.getSerializableExtra("Customer")).getShmo());
        assertEquals(View.VISIBLE, home.findViewById(R.id.newPishDaryaftBottomSheet).getVisibility());
        home.findViewById(R.id.newPishDaryaftBottomSheet).performClick();
        assertEquals(NewPishDaryaftActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // group filter: ali's only wholesale customer, 1004, has no position
        Spinner groups = (Spinner) home.findViewById(R.id.filterSpinner);
        select(groups, "عمده فروش");
        // No markers are expected, because the group's only customer has no position.
        waitForNames(map);
        select(groups, "خرده فروش");
        waitForNames(map, "فروشگاه امید", "سوپرمارکت پارس");
    }

    @Test
    public void routeDayModeShowsTodaysRouteWhateverItsVisitor() {
        loggedIn();
        // This is committed before the home screen opens, so the route mode is in force from the
        // first draw.
        App.sp.edit().putInt("roozMasir", 1).commit();   // Settings -> access: route day
        syncCustomers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MapsActivity home = openHome("Yes");
        GoogleMap map = map(home);
        // ali's route plan: route 1 (1001 of ali, 1003 of reza) on these days, else route 2 (1002, 1004 without position)
        boolean routeOne = EnumSet.of(DayOfWeek.SATURDAY, DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY)
                .contains(LocalDate.now().getDayOfWeek());
        // the first draw of ali's own customers, read in the background, races the group spinner's
        // first "همه" (the route): wait for it (it also fills the search), then choose the filter
        final SearchView search = (SearchView) home.findViewById(R.id.searchView);
        waitFor("first draw", new Callable<Boolean>() {
            public Boolean call() {
                return search.getSuggestionsAdapter() != null;
            }
        });
        Spinner groups = (Spinner) home.findViewById(R.id.filterSpinner);
        // The spinner already shows "همه", and picking the same item again is not a change of
        // selection, so another group is chosen first to make the route filter run again.
        select(groups, "عمده فروش");
        select(groups, "همه");
        if (routeOne)
            waitForNames(map, "فروشگاه امید", "هایپر نور");
        else
            waitForNames(map, "سوپرمارکت پارس");
    }

    @Test
    public void anEmptyOwnerSettingListsNoCustomers() {
        loggedIn();
        syncCustomers();
        // An empty owner number must match no customer, both on the map and in the customer list.
        App.getSetInfo().set_ownerNum("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MapsActivity home = openHome("Yes");
        GoogleMap map = map(home);
        select((Spinner) home.findViewById(R.id.filterSpinner), "خرده فروش");
        waitForNames(map);
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        assertEquals(0, ((ListView) customers.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void newVisitFromTheSheetKeepsWithinTheVisitRange() {
        loggedIn();
        syncCustomers();
        // VisitRangeLimit is the radius in metres, and AutoGps has the screen follow the device's
        // location.
        App.sp.edit().putInt("VisitRangeLimit", 500).putBoolean("AutoGps", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MapsActivity home = openHome("Yes");
        GoogleMap map = map(home);
        waitForNames(map, "فروشگاه امید", "سوپرمارکت پارس");
        map.performMarkerClick(marker(map, "فروشگاه امید"));

        fix(home, 35.7300, 51.4100);   // about 1.1 km from the shop
        home.findViewById(R.id.newVisitBottomSheet).performClick();
        // The refused visit leaves this toast and starts no activity.
        assertEquals("ثبت ویزیت جدید در شعاع بیش از 500 متر از موقعیت مشتری امکان پذیر نیست!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        fix(home, 35.7210, 51.4105);   // about 120 m
        home.findViewById(R.id.newVisitBottomSheet).performClick();
        assertEquals(NewVisitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationPermissionIsAskedAndTrackingStartsOnceGranted() {
        loggedIn();
        syncCustomers();
        App.sp.edit().putBoolean("AutoGps", true).commit();
        MapsActivity home = openHome("Yes");
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The request code is passed back unchanged below so the activity knows which request was
        // answered.
        assertEquals(8325, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        View myLocation = home.findViewById(R.id.map).findViewById(2);
        assertEquals(View.GONE, myLocation.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        home.onRequestPermissionsResult(8325, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The granted result sets the map up again on the main looper, so it is run before
        // checking.
        idle();
        assertEquals("the map is set up again", View.VISIBLE, myLocation.getVisibility());
        // No fix has arrived yet, so the location-change time is still empty.
        assertEquals("", text(home, R.id.locChangeDate));
        fix(home, 35.7000, 51.4000);
        assertFalse(text(home, R.id.locChangeDate).isEmpty());
        assertEquals(35.7, GpsChecker.instance(home).getmCurrentLocation().getLatitude(), 1e-6);
    }

    // ------------------------------------------------------------------ header

    @Test
    public void headerShowsCompanyAndLineAndChoosesTheActiveLine() {
        loggedIn();
        SetInfo si = App.getSetInfo();
        // The value must be saved so the home screen reads two lines when it opens.
        si.set_AtiranNum("1-2");   // two lines, as picked in Settings -> work
        si.save();
        MapsActivity home = openHome("Yes");
        // Before a line is chosen the header uses two spaces around the dash, and after a choice
        // one space; both forms are checked.
        assertEquals("شرکت پخش نمونه  -  پخش مویرگی", text(home, R.id.companyName));
        // with two lines the choice is asked on open
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, lines.getListView().getAdapter().getCount());
        assertEquals("فروش عمده", lines.getListView().getAdapter().getItem(1));
        shadowOf(lines).clickOnItem(1);
        assertEquals("شرکت پخش نمونه - فروش عمده", text(home, R.id.companyName));
        // The second item of "1-2" stores "2" as the active line.
        assertEquals("2", App.getSetInfo().get_ActiveLine());

        home.findViewById(R.id.companyName).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("شرکت پخش نمونه - پخش مویرگی", text(home, R.id.companyName));
        assertEquals("1", App.getSetInfo().get_ActiveLine());
    }

    // ------------------------------------------------------------------ drawer and opening dialogs

    @Test
    public void drawerOpensSettingsMessagesSupportAboutAndExits() {
        loggedIn();
        MapsActivity home = openHome("Yes");
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.toolbarButton).performClick();

        home.drawer.setSelectionAtPosition(1, true);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PrefActivity.class.getName(), started.intent.getComponent().getClassName());
        // Settings is started for a result with code 87, the same code the "no data" dialog uses
        // below.
        assertEquals(87, started.requestCode);
        home.drawer.setSelectionAtPosition(2, true);
        assertEquals(MessagesActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        home.drawer.setSelectionAtPosition(4, true);
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support instanceof SupportDialog);
        support.findViewById(R.id.tellLine1).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000001", dial.getData().toString());

        home.drawer.setSelectionAtPosition(5, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        home.drawer.setSelectionAtPosition(6, true);
        assertTrue(home.isFinishing());
    }

    @Test
    public void openingTellsOfMissingDataAnOldSyncAndUnreadMessages() {
        // no settings synced yet: no company, straight to settings
        storeActivation();
        // A null extra leaves AlreadySynced out of the intent, as when the app is started from the
        // launcher.
        MapsActivity home = openHome(null);
        assertEquals("اطلاعات پایه دریافت نشده!", dialogText(ShadowDialog.getLatestDialog(), R.id.dialogTitle));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        assertEquals(PrefActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        home.finish();

        // last-sync reminder: at most once a day when the last sync is older than allowed
        loggedIn();
        // With one allowed day and no recent sync, the reminder is due.
        App.sp.edit().putInt("MaxAllowedSyncDays", 1).commit();
        home = openHome("Yes");
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("همگام سازی اطلاعات انجام نشده.\nلطفا به صفحه تنظیمات مراجعه کنید.", dialogText(reminder, R.id.dialogText));
        reminder.findViewById(R.id.dialogYesButton).performClick();
        assertEquals(PrefActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.finish();
        openHome("Yes").finish();
        // The second open shows no new dialog, because the reminder is limited to once a day.
        assertTrue(reminder == ShadowDialog.getLatestDialog());

        // unread messages, then the launcher's "no data yet" dialog leading to settings
        Message unread = new Message();
        unread.setId(1);
        unread.setTitle("جلسه ماهانه");
        unread.save();
        home = openHome("No");
        Dialog messages = null;
        // The messages dialog is not the latest one, since the "no data" dialog opens after it, so
        // all shown dialogs are searched.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.dialogText) != null && dialogText(d, R.id.dialogText).startsWith("شما 1 پیام خوانده نشده دارید."))
                messages = d;
        assertNotNull(messages);
        Dialog noData = ShadowDialog.getLatestDialog();
        assertEquals("اطلاعاتی در برنامه وجود ندارد!", dialogText(noData, R.id.dialogTitle));
        noData.findViewById(R.id.dialogYesButton).performClick();
        assertEquals(87, shadowOf(home).getNextStartedActivityForResult().requestCode);
        messages.findViewById(R.id.dialogYesButton).performClick();
        assertEquals(MessagesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ products and images

    @Test
    public void productsSyncAndImageDownloadFromTheServersImageUrl() {
        loggedIn();
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        button(pref, "هماهنگ سازی کالا ها").performClick();
        waitFor("products", new Callable<Boolean>() {
            public Boolean call() {
                return Syncer.getSyncTime("Kala") != 0;
            }
        });
        assertEquals(5, App.kalaList.size());
        for (Kala k : App.kalaList) {
            assertNotNull(k.getPrices());
            assertFalse(k.getMojodi().isEmpty());
        }
        // Index 2 is the products row.
        assertFalse(syncTimeRow(pref, 2).endsWith("هرگز"));

        button(pref, "هماهنگ سازی تصاویر").performClick();
        waitFor("images", new Callable<Boolean>() {
            public Boolean call() {
                return Syncer.getSyncTime("Image") != 0;
            }
        });
        assertEquals("هماهنگ سازی تصاویر با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // The images are looked for in the app's common document folder under its main folder.
        File folder = Syncer.commonDocumentDirPath(App.getMainFolder());
        for (String name : new String[]{"p101.png", "p102.png", "p102b.png", "p104.png"})
            assertTrue(name, new File(folder, name).length() > 0);
        // Index 4 is the images row.
        assertFalse(syncTimeRow(pref, 4).endsWith("هرگز"));
    }

    @Test
    public void imageSyncTakesABaseUrlWithoutPort() {
        loggedIn();
        DTOCompany company = App.getSetInfo().getCompany();
        // The address has no scheme and no port, and the image sync must still finish.
        company.BaseImageUrl = "127.0.0.1/Images/";
        company.save();
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        button(pref, "هماهنگ سازی تصاویر").performClick();
        waitFor("images", new Callable<Boolean>() {
            public Boolean call() {
                return Syncer.getSyncTime("Image") != 0;
            }
        });
    }

    // ------------------------------------------------------------------ sync: a step answered with a failure status

    @Test
    public void syncStepAnsweredWithAFailureStatusClosesTheDialog() throws Exception {
        loggedIn();
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        idle();
        // A one-element array lets the handler lambda read the path set for each case.
        final String[] failing = {null};
        // Port 0 lets the system pick a free port for the front server.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", ex -> {
            // The default reply is a well-formed answer with Status 0, which the app treats as a
            // failed step.
            byte[] reply = "{\"Status\":0,\"Type\":0,\"Result\":null}".getBytes(StandardCharsets.UTF_8);
            // The request body is read in every case, so the exchange is drained even when the
            // request is not forwarded.
            byte[] body = ex.getRequestBody().readAllBytes();
            // Every path except the failing one is passed on to the test server, so the steps
            // before it succeed.
            if (!ex.getRequestURI().getPath().contains(failing[0])) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + ex.getRequestURI()).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body);
                reply = c.getInputStream().readAllBytes();
            }
            // The HTTP status is always 200; the failure is carried only in the JSON Status.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        front.start();
        try {
            // The app's requests now go through the front server.
            ServerMethods.setUrlAddress("127.0.0.1:" + front.getAddress().getPort());
            String[][] cases = {
                    {"/Get/Checks/", "هماهنگ سازی مشتری ها", "خطا در همگام سازی چک ها"},
                    {"/Get/FilteredCustGroups", "هماهنگ سازی مشتری ها", "خطا در همگام سازی  گروه های مشتریان "},
                    {"/Get/FilteredKaGroups", "هماهنگ سازی کالا ها", "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!"},
                    {"/Get/FilteredKalas/", "هماهنگ سازی کالا ها", "خطا در همگام سازی محصولات"}};
            for (String[] c : cases) {
                failing[0] = c[0];
                // The toast history is cleared so each case checks only its own message.
                ShadowToast.reset();
                button(pref, c[1]).performClick();
                // The progress dialog is captured right after the click, before the background
                // sync can close it.
                final Dialog progress = ShadowDialog.getLatestDialog();
                waitFor("dialog closed on " + c[0], new Callable<Boolean>() {
                    public Boolean call() {
                        return !progress.isShowing();
                    }
                });
                // The dialog must close and the step's own error must be shown.
                assertTrue(c[0], ShadowToast.showedToast(c[2]));
            }
        } finally {
            front.stop(0);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Settings -> "هماهنگ سازی مشتری ها": customer groups, customers and their cheques. */
    private void syncCustomers() {
        PrefActivity pref = Robolectric.buildActivity(PrefActivity.class).setup().get();
        button(pref, "هماهنگ سازی مشتری ها").performClick();
        waitFor("customers", new Callable<Boolean>() {
            public Boolean call() {
                // This waits for the customer sync time, which is set only when the whole chain of
                // steps ends.
                return Syncer.getSyncTime("Customer") != 0;
            }
        });
        // Settings is finished so it does not linger behind the home screen.
        pref.finish();
    }

    private MapsActivity openHome(String alreadySynced) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class);
        if (alreadySynced != null)
            i.putExtra("AlreadySynced", alreadySynced);
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class, i).setup().get();
        // The main looper is run so the map setup and the posted opening dialogs happen before the
        // test reads them.
        idle();
        return home;
    }

    private static GoogleMap map(MapsActivity home) {
        final GoogleMap[] got = {null};
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                got[0] = googleMap;
            }
        });
        // getMapAsync answers on the main looper, so the looper is run before reading; null means
        // the map never became ready.
        idle();
        return got[0];
    }

    private static void waitForNames(final GoogleMap map, String... names) {
        final HashSet<String> want = new HashSet<>();
        for (String name : names)
            want.add(App.replaceChars(name));   // as the customer sync stores names
        idle();
        final List<String> shown = new ArrayList<>();
        try {
            waitFor("markers " + want, new Callable<Boolean>() {
                public Boolean call() {
                    shown.clear();
                    for (Marker m : map.getMarkers())
                        shown.add(m.getTag() == null ? null : ((Customer) m.getTag()).getMoname());
                    // The size check also fails on duplicate markers, which set equality alone
                    // would hide.
                    return new HashSet<>(shown).equals(want) && shown.size() == want.size();
                }
            });
        } catch (AssertionError e) {
            // The names last seen are added to the message to make a timeout readable.
            throw new AssertionError(e.getMessage() + ", shown " + shown);
        }
    }

    private static Marker marker(GoogleMap map, String name) {
        for (Marker m : map.getMarkers())
            if (((Customer) m.getTag()).getMoname().equals(App.replaceChars(name)))
                return m;
        // A missing name fails the test instead of returning null.
        throw new AssertionError("no marker " + name);
    }

    /** The colour (myRed or myGreen) of a marker's status badge, read at its right padding. */
    private static int badge(Marker m) {
        Bitmap b = m.getIcon().getBitmap();
        Context c = RuntimeEnvironment.getApplication();
        for (int y = 0; y < b.getHeight(); y++) {
            // This needs native graphics mode, so that the icon bitmap holds real drawn pixels.
            int p = b.getPixel(b.getWidth() - App.dpToPx(8), y);
            if (p == ContextCompat.getColor(c, R.color.myRed))
                return R.color.myRed;
            if (p == ContextCompat.getColor(c, R.color.myGreen))
                return R.color.myGreen;
        }
        return 0;
    }

    private static void select(Spinner spinner, String item) {
        // Every item equal to the label is selected, so with duplicate labels the last one wins.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item))
                spinner.setSelection(i);
        // The selection listener runs on the main looper.
        idle();
    }

    /** A GPS fix as the device's location manager reports it. */
    private static void fix(Context context, double lat, double lng) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The simulated fix reaches every listener registered with the location manager.
        shadowOf(lm).simulateLocation(l);
        idle();
    }

    private static void idle() {
        // This advances the clock by 200 ms so short delayed tasks run as well as posted ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Button button(android.app.Activity a, String label) {
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        for (View v : all)
            if (v instanceof Button && ((Button) v).getText().toString().equals(label))
                return (Button) v;
        throw new AssertionError("no button " + label);
    }

    /** The n-th "آخرین بار: ..." text of the sync category (general, settings, products, customers, images). */
    private static String syncTimeRow(android.app.Activity a, int n) {
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        List<String> rows = new ArrayList<>();
        for (View v : all)
            if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().startsWith("آخرین بار: "))
                rows.add(((TextView) v).getText().toString());
        // This throws if there are fewer rows than n.
        return rows.get(n);
    }

    /**
     * This is a pre-order walk: each parent is listed before its children.
     */
    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), out);
    }

    // ------------------------------------------------------------------ home map: marker badge after a refresh

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void markerBadgeTellsCreditAndFollowsARefreshOfTheCustomer() {
        loggedIn();
        syncCustomers();
        // Customer 1001 is a customer of ali with a position, drawn as "فروشگاه امید".
        Customer omid = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1001)).querySingle();
        // A negative balance is in credit and draws the green badge.
        omid.setMan(-500000);   // in credit: the server's ledger has no such customer
        omid.save();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        GoogleMap map = map(openHome("Yes"));
        waitForNames(map, "فروشگاه امید", "سوپرمارکت پارس");
        assertEquals(R.color.myGreen, badge(marker(map, "فروشگاه امید")));

        // Customers: a long press refreshes the customer from the server's ledger, where it owes
        CustomersActivity customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        ListView rows = customers.findViewById(R.id.list);
        int i = 0;
        while (((Customer) rows.getAdapter().getItem(i)).getShmo() != 1001)
            i++;
        ShadowToast.reset();
        // The long press refreshes the customer from the server's ledger in the background, and
        // the toast marks that it has finished.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, 0);
        waitFor("refreshed", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // The main looper is run so the marker is redrawn with the refreshed customer.
        idle();
        // The marker's tag now holds the refreshed balance, 1736000 owed, so the badge turns red.
        assertEquals(1736000, ((Customer) marker(map, "فروشگاه امید").getTag()).getMan(), 0);
        assertEquals(R.color.myRed, badge(marker(map, "فروشگاه امید")));
    }
}
