package com.example.nazemi.atiranhamrah.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.AppTestCase;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.MapsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.Check;
import com.example.nazemi.atiranhamrah.Models.fdb.Check_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Customers and their account screens: behind activation, settings synced,
 * visitor "ali" (VisRdf 5: customers 1001, 1002, 1004) logged in, then the customers screen's own sync.
 */
public class CustomersJobsTest extends AppTestCase {
    // as the app stores them: App.replaceChars on what the server sends
    static final String OMID = App.replaceChars("فروشگاه امید"), PARS = App.replaceChars("سوپرمارکت پارس"),
            SAADAT = App.replaceChars("بقالی سعادت");

    // ---------------------------------------------------------------- the list

    @Test
    public void customersListSyncGroupFilterAndSearch() {
        loggedIn();
        // currentFilter is static and outlives earlier screens, so it is reset before opening.
        CustomersActivity.currentFilter = "all";
        CustomersActivity a = open(new Intent());
        // Nothing is stored yet, so the count shows zero before the sync.
        assertEquals("(0)", text(a, R.id.custumersNum));
        a.findViewById(R.id.update).performClick();
        settle("customers synced", () -> a.listView.getAdapter().getCount() == 3);
        assertEquals("(3)", text(a, R.id.custumersNum));
        assertEquals(List.of(OMID, PARS, SAADAT), names(a));

        // The list filters on the typed text; the query is never submitted.
        a.searchView.setQuery("پارس", false);
        assertEquals(List.of(PARS), names(a));
        a.searchView.setQuery("نیست", false);
        assertEquals("no match: empty list", 0, a.listView.getAdapter().getCount());
        // Clearing the query brings back the whole list.
        a.searchView.setQuery("", false);
        assertEquals(3, a.listView.getAdapter().getCount());

        // groups came with the sync: a newly opened screen offers them
        CustomersActivity b = open(new Intent());
        assertEquals("عمده فروش", b.sp.getItemAtPosition(2));
        b.sp.setSelection(2);
        // Polled rather than read at once: the selection's effect may only come on a later looper
        // pass.
        settle("group filter", () -> "(1)".equals(text(b, R.id.custumersNum)));
        assertEquals(List.of(SAADAT), names(b));
    }

    // ---------------------------------------------------------------- row tap, drawer

    @Test
    public void rowTapOpensDrawerWhoseTickReturnsTheCustomer() {
        // Opened with this type, the screen hands a chosen customer back to its caller.
        CustomersActivity a = synced(new Intent().setType("activity_customer"));
        // Position 1 is PARS in the synced order OMID, PARS, SAADAT.
        a.listView.performItemClick(row(a, PARS), 1, 0);
        // The drawer only slides open as frames are drawn, so this settle draws the window.
        settle(a, "drawer open", () -> a.drawer.isDrawerOpen());
        View tick = a.drawer.getSlider().getView().findViewById(R.id.imageButton);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // 1002 is PARS's customer number.
        assertEquals(1002, shadowOf(a).getResultIntent().getIntExtra("shomarem", 0));
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- long-press refresh

    @Test
    public void longPressRefreshesOneCustomerAndItsCheques() {
        CustomersActivity a = synced(new Intent());
        Customer c = customer(1001);
        // Makes the stored copy stale so the refresh is visible: credit 1 and no cheques, against
        // 50,000,000 and two cheques on the server.
        c.Credit = 1;
        c.save();
        SQLite.delete(Check.class).where(Check_Table.shmo.eq(1001)).execute();

        row(a, OMID).findViewById(R.id.topLayout).performLongClick();
        settle("customer refreshed", () -> ("اطلاعات مشتري " + OMID + " به روزرساني شد").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50000000, customer(1001).getCredit(), 0);
        assertEquals(2, checks(1001).size());
    }

    // ---------------------------------------------------------------- quick actions

    @Test
    public void accountActivityLedgerPullDateFilterAndEntryDetails() throws Exception {
        CustomersActivity a = synced(new Intent());
        quickAction(a, OMID, "عملكرد");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(actssActivity.class.getName(), next.getComponent().getClassName());
        // The customer number travels as the intent's type, as a string.
        assertEquals("1001", next.getType());

        actssActivity acts = Robolectric.buildActivity(actssActivity.class, next).setup().visible().get();
        assertEquals(OMID, text(acts, R.id.custName));
        // Nothing is stored for this customer until the pull.
        assertEquals("0", text(acts, R.id.num));
        pull(acts.findViewById(R.id.activity_main_swipe_refresh_layout));
        settle("Get/CustActs", () -> "4".equals(text(acts, R.id.num)));
        assertEquals("1,736,000", text(acts, R.id.sum));

        // from 1 Aban 1405 keeps the entries of 1405/08/15 and 1405/08/16
        acts.findViewById(R.id.fromDate).performClick();
        // Month 8 is Aban; the field shows the date unpadded.
        pickDate(1405, 8, 1);
        assertEquals("1405/8/1", text(acts, R.id.fromDate));
        assertEquals("2", text(acts, R.id.num));
        assertEquals("فاکتور فروش ۹۰۱", acts.actAdapter.getItem(0).getAct_dis());

        View entry = acts.actAdapter.getView(0, null, acts.actlist);
        entry.findViewById(R.id.description).performClick();
        Intent details = shadowOf(acts).getNextStartedActivity();
        ActItemDetailsActivity d = Robolectric.buildActivity(ActItemDetailsActivity.class, details).setup().get();
        // The details are fetched when the screen opens.
        settle("Get/CustActDetails", () -> d.detailList.getAdapter() != null);
        assertEquals(1, d.detailList.getAdapter().getCount());
        View line = d.detailList.getAdapter().getView(0, null, d.detailList);
        assertEquals("آب معدنی ۱.۵ لیتری", ((TextView) line.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void chequesScreenPullsCustomerChecks() throws Exception {
        CustomersActivity a = synced(new Intent());
        // Every cheque is cleared, so cheque 9 is the only stored one.
        SQLite.delete(Check.class).execute();
        Check gone = new Check();   // stored before, no longer returned by the server
        gone.Id = 9;
        gone.shmo = 1001;
        gone.save();
        quickAction(a, OMID, "ليست چك ها");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChecksActivity.class.getName(), next.getComponent().getClassName());
        ChecksActivity checks = Robolectric.buildActivity(ChecksActivity.class, next).setup().visible().get();
        // Before the pull the screen shows what is stored: cheque 9 alone.
        assertEquals("1", text(checks, R.id.num));
        pull(checks.findViewById(R.id.activity_main_swipe_refresh_layout));
        settle("Get/CustomerChecks", () -> "2".equals(text(checks, R.id.num)));
        assertEquals("1,900,000", text(checks, R.id.sum));
        // 2, not 3: the pull dropped cheque 9 while storing the server's two.
        assertEquals(2, checks(1001).size());
    }

    @Test
    public void saleFactorsLoadOnOpenAndFilterByDate() {
        CustomersActivity a = synced(new Intent());
        quickAction(a, OMID, "فاكتورهاي تسويه نشده");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SailFactorsActivity.class.getName(), next.getComponent().getClassName());
        SailFactorsActivity f = Robolectric.buildActivity(SailFactorsActivity.class, next).setup().visible().get();
        // Factors are fetched on open, with no pull.
        settle("Get/CustomerFactors", () -> "2".equals(text(f, R.id.num)));

        f.findViewById(R.id.toDate).performClick();
        // 7/30 is the last day of Mehr; only factor 900 falls on or before it.
        pickDate(1405, 7, 30);
        assertEquals("1405/7/30", text(f, R.id.toDate));
        assertEquals("(1)", text(f, R.id.num));
        assertEquals(900L, f.actAdapter.getItem(0).getShFact());
    }

    @Test
    public void balanceDialogShowsBalanceCreditChequesAndRemainingCredit() {
        CustomersActivity a = synced(new Intent());
        quickAction(a, OMID, "مانده");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("مانده : " + OMID, ((TextView) d.findViewById(R.id.dialogTitle)).getText().toString());
        // The labels end with a space and must match exactly.
        assertEquals("1,736,000 بد ", ((TextView) d.findViewById(R.id.mande)).getText().toString());
        assertEquals("50,000,000", ((TextView) d.findViewById(R.id.etebar)).getText().toString());
        assertEquals("1,900,000", ((TextView) d.findViewById(R.id.checks)).getText().toString());
        // 50,000,000 credit - 1,736,000 owed - 1,900,000 in cheques = 46,364,000.
        assertEquals("46,364,000 بس ", ((TextView) d.findViewById(R.id.mandeEtebar)).getText().toString());
    }

    @Test
    public void callIconDialsAfterConfirmation() {
        CustomersActivity a = synced(new Intent());
        row(a, OMID).findViewById(R.id.callIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188000001", dial.getDataString());
    }

    @Test
    public void locationIconSendsCurrentFixThenBlocksAChangeWithoutPermission() throws Exception {
        // The GpsChecker singleton is cleared so no fix from an earlier test is held.
        Field single = GpsChecker.class.getDeclaredField("gpsChecker");
        single.setAccessible(true);
        single.set(null, null);
        CustomersActivity a = synced(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // commit writes at once, so the setting is in place before the tap.
        App.sp.edit().putBoolean("AutoGps", true).commit();

        // no fix yet: the app says so and starts location updates
        row(a, SAADAT).findViewById(R.id.locIcon).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("مختصاتی از شما"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.73);
        fix.setLongitude(51.50);
        fix.setTime(System.currentTimeMillis());
        // Delivered to the location updates started by the first tap.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        settle("fix received", () -> GpsChecker.instance(a).getmCurrentLocation() != null);

        row(a, SAADAT).findViewById(R.id.locIcon).performClick();
        settle("location sent and customer re-read", () -> "مكان مشتري به روزرساني شد".equals(ShadowToast.getTextOfLatestToast()));
        JsonNode sent = server.posted("customerLocations").get(0);
        // 1004 is SAADAT's customer number.
        assertEquals(1004, sent.get("ShMo").asInt());
        assertEquals(35.73, customer(1004).getLatitude(), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // already positioned and canChangeLoc off: refused, nothing sent
        App.sp.edit().putBoolean("canChangeLoc", false).commit();
        // OMID already has a position, so moving it needs canChangeLoc.
        row(a, OMID).findViewById(R.id.locIcon).performClick();
        assertEquals("شما مجوز تغییر مکان جغرافیایی را ندارید", ShadowToast.getTextOfLatestToast());
        // Still only the post for SAADAT: the refused tap sent nothing.
        assertEquals(1, server.posted("customerLocations").size());
    }

    @Test
    public void ledgerRangeIsInclusivePickerReopensOnItsDateAndEntryWithoutDetailsSaysSo() throws Exception {
        loggedIn();
        actssActivity acts = Robolectric.buildActivity(actssActivity.class,
                new Intent().setType("1001").putExtra("custName", OMID)).setup().visible().get();
        pull(acts.findViewById(R.id.activity_main_swipe_refresh_layout));
        settle("Get/CustActs", () -> "4".equals(text(acts, R.id.num)));
        acts.findViewById(R.id.fromDate).performClick();
        pickDate(1405, 7, 25);
        acts.findViewById(R.id.toDate).performClick();
        pickDate(1405, 8, 15);
        assertEquals("both ends kept: 1405/07/25 and 1405/08/15", "2", text(acts, R.id.num));
        assertEquals("200,000", text(acts, R.id.sum));

        // reopened, the picker stands on the field's date: confirming it changes nothing
        acts.findViewById(R.id.fromDate).performClick();
        // Year 0 leaves the wheels where they opened, on 1405/7/25.
        pickDate(0, 0, 0);
        assertEquals("1405/7/25", text(acts, R.id.fromDate));
        assertEquals("2", text(acts, R.id.num));

        acts.actAdapter.getView(0, null, acts.actlist).findViewById(R.id.description).performClick();
        ActItemDetailsActivity d = Robolectric.buildActivity(ActItemDetailsActivity.class,
                shadowOf(acts).getNextStartedActivity()).setup().get();
        // The test server refuses this entry's details, and the screen shows a message instead of
        // lines.
        settle("Get/CustActDetails refused", () -> "جزئیات این عملکرد موجود نیست".equals(d.emptyText.getText().toString()));
        assertEquals(0, d.detailList.getCount());
    }

    @Test
    public void ledgerPullWhoseBalanceRequestFailsClosesItsWait() throws Exception {
        loggedIn();
        // Port 0 takes any free port; the actual one is read back below.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {   // the entries come back; the balance request's connection drops unanswered
            if (ex.getRequestURI().getPath().contains("/Get/CustActs/")) {
                byte[] b = "{\"Status\":1,\"Type\":0,\"Result\":[]}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            }
            // Closing without sendResponseHeaders drops the connection with no reply.
            ex.close();
        });
        s.start();
        try {
            ServerMethods.setUrlAddress("127.0.0.1:" + s.getAddress().getPort());
            actssActivity acts = Robolectric.buildActivity(actssActivity.class,
                    new Intent().setType("1001").putExtra("custName", OMID)).setup().visible().get();
            pull(acts.findViewById(R.id.activity_main_swipe_refresh_layout));
            // The dialog shown by the pull is its wait dialog.
            Dialog wait = ShadowDialog.getLatestDialog();
            // The failed balance request must still close the wait.
            settle("balance request failed", () -> !wait.isShowing());
            assertEquals(0, actssActivity.status);
        } finally {
            // Stopped even when an assertion fails, so the port is freed.
            s.stop(0);
        }
    }

    @Test
    public void rowTapInSearchResultsPicksTheShownCustomer() {
        CustomersActivity a = synced(new Intent().setType("activity_customer"));
        a.searchView.setQuery("سعادت", false);
        // Position 0 of the filtered list: the pick must be 1004, not 1001, which heads the full
        // list.
        a.listView.performItemClick(row(a, SAADAT), 0, 0);
        settle(a, "drawer open", () -> a.drawer.isDrawerOpen());
        a.drawer.getSlider().getView().findViewById(R.id.imageButton).performClick();
        assertEquals(1004, shadowOf(a).getResultIntent().getIntExtra("shomarem", 0));
    }

    // ---------------------------------------------------------------- add customer

    @Test
    public void addCustomerReachesServerAwaitingApproval() {
        CustomersActivity a = synced(new Intent());
        a.findViewById(R.id.addCustomer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.name, "حسن");
        type(d, R.id.family, "رضایی");
        type(d, R.id.cell, "09125550000");
        type(d, R.id.address, "تهران، پونک");
        d.findViewById(R.id.dialogYesButton).performClick();
        settle("Post/AddCustomer", () -> "اطلاعات مشتری ثبت شد و در انتظار تایید مدیر می باشد.".equals(ShadowToast.getTextOfLatestToast()));
        JsonNode sent = server.posted("customers").get(0);
        // Name and family are joined with two spaces, then passed through App.replaceChars.
        assertEquals(App.replaceChars("حسن  رضایی"), sent.get("name").asText());
        // 5 is the logged-in visitor's VisRdf.
        assertEquals(5, sent.get("vis_rdf").asInt());
        assertFalse(d.isShowing());
    }

    @Test
    public void addCustomerRequiresNameFamilyPhoneAndAddress() {
        CustomersActivity a = synced(new Intent());
        a.findViewById(R.id.addCustomer).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d.findViewById(R.id.dialogYesButton);
        ok.performClick();
        assertEquals("نام مشتری را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(d, R.id.name, "حسن");
        // Spaces alone count as empty.
        type(d, R.id.family, "  ");
        ok.performClick();
        assertEquals("نام خانوادگي را وارد کنید", ShadowToast.getTextOfLatestToast());
        type(d, R.id.family, "رضایی");
        ok.performClick();
        assertEquals("شماره تماس مشتری را وارد کنید", ShadowToast.getTextOfLatestToast());
        // Filling tell2 alone passes the phone check, so the next message is about the address.
        type(d, R.id.tell2, "021");
        ok.performClick();
        assertEquals("آدرس مشتری را وارد کنید", ShadowToast.getTextOfLatestToast());
        // Two seconds of main-looper time let any delayed send happen before checking that none
        // did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, server.posted("customers").size());
        assertTrue(d.isShowing());
    }

    // ---------------------------------------------------------------- helpers

    private CustomersActivity open(Intent intent) {
        CustomersActivity a = Robolectric.buildActivity(CustomersActivity.class, intent).setup().visible().get();
        // Runs the work posted during setup before the first assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Logged in, the customers synced by the screen's own button, all groups shown. */
    private CustomersActivity synced(Intent intent) {
        loggedIn();
        CustomersActivity.currentFilter = "all";
        final CustomersActivity a = open(intent);
        a.findViewById(R.id.update).performClick();
        // 3 rows: visitor 5's customers 1001, 1002 and 1004.
        settle("customers synced", () -> a.listView.getAdapter().getCount() == 3);
        return a;
    }

    /** waitFor, letting the main looper's clock run too (delayed posts, animations). */
    private static void settle(String what, final Callable<Boolean> done) {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock by 100 ms, so delayed posts and timeouts can
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    /** settle, drawing the screen after each step: sliding drawers and the refresh spinner move as frames are drawn. */
    private static void settle(final Activity a, String what, final Callable<Boolean> done) {
        // An off-screen 480x800 bitmap is enough to draw into; nothing is shown.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        settle(what, () -> {
            a.getWindow().getDecorView().draw(canvas);
            return done.call();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> names(CustomersActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.listView.getAdapter().getCount(); i++)
            out.add(((Customer) a.listView.getAdapter().getItem(i)).getMoname());
        return out;
    }

    /** The laid-out list row that shows the named customer, scrolled into view. */
    private static View row(CustomersActivity a, String name) {
        ListView list = a.listView;
        // A ListView only has child views for rows on screen, so the row is scrolled in and laid
        // out first. An unknown name gives -1 and ends in the AssertionError below.
        list.setSelection(names(a).indexOf(name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Matched on the shown name, not on the position.
            if (name.equals(((TextView) v.findViewById(R.id.name1)).getText().toString()))
                return v;
        }
        throw new AssertionError("no row for " + name);
    }

    /** Taps the row and then the quick action's entry with this title. */
    private static void quickAction(CustomersActivity a, String customer, String title) {
        row(a, customer).findViewById(R.id.topLayout).performClick();
        popup(title);
    }

    /** Taps the shown quick action's entry with this title. */
    private static void popup(String title) {
        // The quick action is a PopupWindow whose content view's direct children are the entries.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no quick action " + title);
    }

    /**
     * A finger dragged down the list: SwipeRefreshLayout starts refreshing and, once its spinner has
     * moved into place, calls the screen's listener. Robolectric draws no frames, so that spinner
     * animation never ends here: the listener is called as its end would call it.
     */
    private static void pull(View v) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) v;
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Down at y 10, ten moves of 60 px to y 610, then up: a 600 px drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
        // Fails here if the drag did not register as a pull.
        assertTrue("pulled", swipe.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout, read by name; if that library
        // renames it, this lookup throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * In the shown Persian date picker, turns the wheels to year/month/day (month 1-based; year 0
     * leaves the wheels as they opened) and confirms.
     */
    private static void pickDate(int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), wheels);
        if (year > 0) {
            // The wheels are in view-tree order: year, month, day.
            wheels.get(0).setValue(year);
            // The month wheel counts from 0.
            wheels.get(1).setValue(month - 1);
            wheels.get(2).setValue(day);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted, so the field and list are updated before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Depth first, so the wheels come out in layout order.
        if (v instanceof NumberPicker)
            out.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void type(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static Customer customer(int shmo) {
        // null when no customer has that number.
        return SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(shmo)).querySingle();
    }

    private static List<Check> checks(int shmo) {
        return SQLite.select().from(Check.class).where(Check_Table.shmo.eq(shmo)).queryList();
    }

    @Test
    public void ledgerFromMapVisitAndReceiptShowsNameAndWholeBalance() {
        // Only the sync matters here: logged in and the customers stored.
        synced(new Intent());
        for (int i = 1; i <= 2; i++) {   // stored by an earlier pull: 3,000,000,000 rials owed
            Act e = new Act();
            e.setRdf_(900 + i);
            e.setShmo(1001);
            // Dates 1405/01/10 and 1405/02/10.
            e.setDate("1405/0" + i + "/10");
            // Each amount fits in an int but the 3,000,000,000 total does not, so the shown sum
            // also checks that the total is kept in a wider type.
            e.setAct_bed(1500000000);
            e.save();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class, new Intent().putExtra("AlreadySynced", "Yes")).setup().get();
        final GoogleMap[] map = {null};
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The map arrives asynchronously, so its markers are waited for.
        settle("markers", () -> map[0] != null && map[0].getMarkers().size() == 2);
        // Selecting 1001's marker makes it the customer that the ledger button opens.
        for (Marker m : map[0].getMarkers())
            if (((Customer) m.getTag()).getShmo() == 1001)
                map[0].performMarkerClick(m);
        home.findViewById(R.id.btnAmalkard).performClick();
        assertLedger(shadowOf(home).getNextStartedActivity());

        // The same customer is handed to both the visit and the receipt screens.
        Intent forCustomer = new Intent().setType("StartVisWithinCustomers").putExtra("Customer", customer(1001));
        for (Activity from : new Activity[]{Robolectric.buildActivity(NewVisitActivity.class, forCustomer).setup().get(),
                Robolectric.buildActivity(NewPishDaryaftActivity.class, forCustomer).setup().get()}) {
            // Each screen's profile button shows the same quick action.
            from.findViewById(R.id.profile).performClick();
            popup("عملكرد");
            assertLedger(shadowOf(from).getNextStartedActivity());
        }
    }

    private static void assertLedger(Intent i) {
        actssActivity acts = Robolectric.buildActivity(actssActivity.class, i).setup().visible().get();
        assertEquals("3,000,000,000", text(acts, R.id.sum));
        assertEquals(OMID, text(acts, R.id.custName));
    }
}
