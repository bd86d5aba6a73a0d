package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.nazemi.atiranhamrah.Activities.CheckGpsActivity;
import com.example.nazemi.atiranhamrah.Activities.MessagesActivity;
import com.example.nazemi.atiranhamrah.Activities.PrefActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Gps.GpsControllerReceiver;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.fdb.Anb;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Message;
import com.example.nazemi.atiranhamrah.Models.fdb.Message_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo_Table;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import ir.atitec.everythingmanager.manager.FontManager;

import server.CompanyServer;

/**
 * Messages, the settings screen (admin and access switches, activation, work, access and
 * location categories) and GPS tracking, each begun behind activation with visitor "ali" logged in.
 */
public class MessagesSettingsGpsJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ messages

    @Test
    public void messagesFetchedReadFilteredAndUnreadCountDrops() throws Exception {
        loggedIn();
        final MessagesActivity a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.main_table);
        final TextView num = a.findViewById(R.id.visitsNum);
        waitFor("messages on open", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("(2)", num.getText().toString());
        assertEquals(2, SQLite.select().from(Message.class).queryList().size());

        // the app font asset (FontManager.init in App.onCreate) is on the screen's texts
        Typeface font = FontManager.instance().getTypeface();
        // FontManager's typeface is loaded from the app's font asset.
        assertEquals("fonts/IRANSans.ttf", shadowOf(font).getFontDescription().getFamilyName());
        assertSame(font, text(a.getWindow().getDecorView(), "پیام ها").getTypeface());

        // home's reminder counts the one unread message
        int shown = ShadowDialog.getShownDialogs().size();
        App.checkOnReadMessages(a);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertNotNull(text(reminder.getWindow().getDecorView(), "شما 1 پیام خوانده نشده دارید.\nلطفا به صفحه پیام ها مراجعه کنید."));
        reminder.dismiss();

        // mark the unread one (Id 1) read from its row
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("جلسه ماهانه", ((TextView) row.findViewById(R.id.title)).getText().toString());
        final Button read = row.findViewById(R.id.readButton);
        read.performClick();
        waitFor("read", new Callable<Boolean>() {
            public Boolean call() {
                return read.getVisibility() == View.GONE;
            }
        });
        Message m1 = SQLite.select().from(Message.class).where(Message_Table.Id.eq(1)).querySingle();
        assertNotNull(m1.getReadDate());
        App.checkOnReadMessages(a);
        // After message 1 is read, no unread message is left, so checking again must not show
        // another reminder.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // date filter 1405/08/25 .. 1405/09/10 keeps message 1 only
        pickDate(a, R.id.fromDate, 1405, 8, 25);
        pickDate(a, R.id.toDate, 1405, 9, 10);
        assertEquals("1405/8/25", ((TextView) a.findViewById(R.id.fromDate)).getText().toString());
        assertEquals("(1)", num.getText().toString());
        assertEquals(1, ((Message) list.getAdapter().getItem(0)).getId());

        // pull: fetched again, the whole list is back
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor("messages on pull", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("(2)", num.getText().toString());
    }

    @Test
    public void aRowOfAReadMessageReusedForAnUnreadOneShowsTheReadButton() {
        loggedIn();
        final MessagesActivity a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.main_table);
        waitFor("messages on open", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        View row = list.getAdapter().getView(1, null, list); // message 2, already read
        assertEquals(View.GONE, row.findViewById(R.id.readButton).getVisibility());
        // Passing the read row back as convertView mimics list recycling. The read button must be
        // shown again for the unread message, not left GONE from before.
        list.getAdapter().getView(0, row, list); // the row scrolls round to unread message 1
        assertEquals(View.VISIBLE, row.findViewById(R.id.readButton).getVisibility());
    }

    // ------------------------------------------------------------------ settings switches and servers

    @Test
    public void settingsAdminAndAccessSwitchesAndServerList() {
        loggedIn();
        String main = server.address(), branch = server.address() + "/branch";
        // a server list as the settings sync delivers it
        App.sp.edit().putString("serversList", main + "@#@" + branch).putString("serverNamesList", "اصلی@#@شعبه").commit();
        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        Switch adminSwitch = a.findViewById(R.id.switch1);
        View work = cat(a, "مشخصات کاری دستگاه");
        View loc = cat(a, "مکان یابی");
        assertEquals(View.GONE, work.getVisibility());

        // A wrong password leaves admin off and the work and access panels hidden. "9999" is the
        // password that turns them on.
        admin(a, "1111");
        assertFalse(adminSwitch.isChecked());
        assertEquals(View.GONE, work.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.accessContainer).getVisibility());

        admin(a, "9999");
        assertTrue(adminSwitch.isChecked());
        assertEquals(View.VISIBLE, work.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.accessContainer).getVisibility());

        // access switch: the location category shown to the visitor (all its items with it), AutoGps
        // hidden again, "send" made editable
        a.findViewById(R.id.switch2).performClick();
        loc.findViewById(R.id.visible).performClick();
        // Making the category visible shows all of its items. This click hides the AutoGps row
        // again.
        row(loc, "شروع خودکار مکان یاب").findViewById(R.id.visible).performClick();
        View send = row(loc, "ارسال موقعیت به سرور");
        send.findViewById(R.id.editable).performClick();
        // Admin is turned off so the screen shows what the visitor sees.
        adminSwitch.performClick();
        assertEquals(View.GONE, work.getVisibility());
        assertEquals(View.VISIBLE, loc.getVisibility());
        assertEquals(View.VISIBLE, send.getVisibility());
        assertTrue(first(send, CheckBox.class).isEnabled());
        assertEquals(View.GONE, row(loc, "شروع خودکار مکان یاب").getVisibility());

        // activation category: code, serial, servers
        View act = cat(a, "فعالسازی");
        assertNotNull(text(act, "12345"));
        assertNotNull(text(act, "test-device-1"));
        Spinner servers = first(act, Spinner.class);
        servers.setSelection(1);
        settle();
        assertEquals(branch, ServerMethods.urlAddressForImage);
        assertEquals(branch, SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle().get_serverAdd());

        // add and change probe the new address by activation, which is refused
        for (String button : new String[]{"افزودن آدرس", "تغییر آدرس"}) {
            ShadowToast.reset();
            text(act, button).performClick();
            answer(server.address() + "/other");
            waitFor("probe", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() >= 2;
                }
            });
            assertTrue(ShadowToast.showedToast("کد فعالسازی نا معتبر"));
            assertEquals("خطا در ارتباط با سرور!", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(main, branch), App.getServerLinks());
            assertEquals(branch, ServerMethods.urlAddressForImage);
            ShadowDialog.getLatestDialog().dismiss();
        }

        // remove keeps at least one
        text(act, "حذف آدرس").performClick();
        assertEquals(Arrays.asList(main), App.getServerLinks());
        text(act, "حذف آدرس").performClick();
        assertEquals("امکان حذف وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(main), App.getServerLinks());
    }

    @Test
    public void accessPanelsFollowTheAccessSwitchAfterAdminWasTurnedOff() {
        loggedIn();
        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        Switch accessSwitch = a.findViewById(R.id.switch2);
        View panel = cat(a, "مکان یابی").findViewById(R.id.access);
        admin(a, "9999");
        accessSwitch.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Turning admin off hides the access panel even though the access switch is still on.
        a.findViewById(R.id.switch1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        admin(a, "9999");
        // The loop runs twice so the panel is checked after the switch turns both on and off.
        for (int i = 0; i < 2; i++) {
            accessSwitch.performClick();
            assertEquals(accessSwitch.isChecked() ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
    }

    // ------------------------------------------------------------------ work settings

    @Test
    public void workSettingsSavedAndProductListRebuilt() {
        loggedIn();
        syncProducts();
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), stock());
        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        admin(a, "9999");
        // lines: add line 2 (line 1 is set); owners: visitor 7; warehouses: 2 only; carrier: visitor 7
        a.findViewById(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        a.findViewById(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        a.findViewById(3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        a.findViewById(4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        text(cat(a, "مشخصات کاری دستگاه"), "ثبت مقادیر").performClick();

        assertEquals("باموفقيت ثبت شد", ShadowToast.getTextOfLatestToast());
        SetInfo row = SQLite.select().from(SetInfo.class).where(SetInfo_Table.id.eq(1)).querySingle();
        // Several selected lines are stored joined with '-'.
        assertEquals("1-2", row.get_AtiranNum());
        assertEquals("1", row.get_ActiveLine());
        assertEquals("7", row.get_ownerNum());
        assertEquals("2", row.get_InventoryNum());
        assertEquals("7", row.get_carrierNum());
        // the product list is rebuilt with the stock of warehouse 2 only
        waitFor("products of warehouse 2", new Callable<Boolean>() {
            public Boolean call() {
                return stock().equals(Collections.singleton(2));
            }
        });
    }

    // ------------------------------------------------------------------ access settings

    @Test
    public void accessSettingsStoredAndDeletesAndPriceGroupKept() throws Exception {
        loggedIn();
        Visit sent = new Visit();
        sent.setSent(1);
        sent.save();
        // The signs folder lives under external storage, and the unsent visit points at a file
        // there so deleting signatures can be checked.
        File signs = new File(Environment.getExternalStorageDirectory(), App.getSignsFolder());
        signs.mkdirs();
        File sign = new File(signs, "sign1.png");
        assertTrue(sign.createNewFile());
        Visit unsent = new Visit();
        unsent.signPath = sign.getPath();
        unsent.save();

        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        admin(a, "9999");
        View acc = cat(a, "دسترسی ها");
        first(row(acc, "نحوه نمایش مشتری ها"), Spinner.class).setSelection(1);
        first(row(acc, "گروه پیش فرض قیمت کالا"), Spinner.class).setSelection(2);
        first(row(acc, "نمایش کالاهای موجود"), Spinner.class).setSelection(1);
        settle();
        assertEquals(1, App.sp.getInt("roozMasir", 0));
        assertEquals(1, App.sp.getInt("mojoodiType", 0));
        // The spinner position is one less than the stored group: selection 2 gives group 3.
        assertEquals(3, App.getSetInfo().getDefaultPriceGrp());

        String[][] checks = {{"امکان ثبت کالای ناموجود", "OutOfStockOrder"}, {"نمایش موجودی کل انبار ها", "ShowAllInventoriesSum"},
                {"اعمال تخفیف", "discountApply"}, {"قابلیت تغییر قیمت جز", "jozChange"}, {"مشاهده آدرس سرور توسط ویزیتور", "VisitorSeeIP"}};
        for (String[] c : checks) {
            CheckBox box = first(row(acc, c[0]), CheckBox.class);
            box.performClick();
            // The default is the opposite of the box's state, so a key that was never written
            // fails the assertion whichever way the box ended up.
            assertEquals(c[1], box.isChecked(), App.sp.getBoolean(c[1], !box.isChecked()));
        }
        String[][] limits = {{"محدودیت نمایش عملکرد مشتری", "ActsLimit"}, {"محدودیت زمان ارسال ویزیت", "VisitSendTimeLimit"}};
        for (String[] l : limits) {
            first(row(acc, l[0]), CheckBox.class).performClick();
            answer("5");
            assertEquals(l[1], 5, App.sp.getInt(l[1], 0));
        }
        first(row(acc, "تنظیم تعداد چاپ"), EditText.class).setText("3");
        assertEquals(3, App.sp.getInt("PrintCount", 0));

        first(row(acc, "حذف ویزیت های ارسال شده"), Button.class).performClick();
        List<Visit> left = SQLite.select().from(Visit.class).queryList();
        assertEquals(1, left.size());
        // Only sent visits are deleted, and the unsent one stays.
        assertEquals(0, left.get(0).getSent());
        first(row(acc, "حذف امضا ها"), Button.class).performClick();
        assertFalse(sign.exists());
        // Deleting signatures removes the file and also clears the visit's path.
        assertNull(SQLite.select().from(Visit.class).queryList().get(0).signPath);

        // restart: App's cached settings row is gone, the price group chosen here stays
        Field f = App.class.getDeclaredField("setInfo");
        f.setAccessible(true);
        // Clearing App's static setInfo cache makes getSetInfo read the row again. A price group
        // held only in memory would be lost here.
        f.set(null, null);
        assertEquals(3, App.getSetInfo().getDefaultPriceGrp());
    }

    @Test
    public void limitDialogAndNumberFieldRefuseANumberPastTheIntRange() {
        loggedIn();
        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        admin(a, "9999");
        View acc = cat(a, "دسترسی ها");
        first(row(acc, "محدودیت نمایش عملکرد مشتری"), CheckBox.class).performClick();
        // 99999999999 is past Integer.MAX_VALUE (2147483647). The dialog must stay open and
        // ActsLimit must keep its default of 0.
        answer("99999999999");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, App.sp.getInt("ActsLimit", 0));
        EditText printCount = first(row(acc, "تنظیم تعداد چاپ"), EditText.class);
        printCount.setText("3");
        // The oversized value is typed after a valid 3, so PrintCount must keep 3 rather than
        // being cleared or overwritten.
        printCount.setText("99999999999");
        assertEquals(3, App.sp.getInt("PrintCount", 0));
    }

    // ------------------------------------------------------------------ location settings and tracking

    @Test
    public void locationFixesSentStoredWhenFailingAndResent() throws Exception {
        loggedIn();
        startTrackingWithGps();
        // tracking started on an untouched AutoGps setting, which the screen shows on
        assertEquals("عملیات مکان یابی دستگاه آغاز شد", ShadowToast.getTextOfLatestToast());
        fix(35.7001);
        waitForPosted(35.7001);

        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        admin(a, "9999");
        View loc = cat(a, "مکان یابی");
        assertTrue(first(row(loc, "ارسال موقعیت به سرور"), CheckBox.class).isChecked());
        assertTrue(first(row(loc, "شروع خودکار مکان یاب"), CheckBox.class).isChecked());
        // With the minimum update time at 0 and tracking restarted by the start broadcast, fixes
        // simulated one after another are not held back by an interval.
        first(row(loc, "حداقل زمان بروز رسانی - ثانیه"), EditText.class).setText("0");
        // The start action is sent again so tracking picks up the changed setting.
        RuntimeEnvironment.getApplication().sendBroadcast(GpsControllerReceiver.getStartIntent(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();

        // server down: the fix is stored
        int port = server.port();
        server.stop();
        fix(35.7002);
        waitFor("stored fix", new Callable<Boolean>() {
            public Boolean call() {
                return SQLite.select().from(AtiranLocation.class).queryList().size() == 1;
            }
        });
        assertTrue(App.sp.getBoolean("hasFailedLoactions", false));

        // server back: the next fix goes, then the stored one, and the table is emptied
        server = CompanyServer.start(port);
        fix(35.7003);
        // The fresh fix is posted first and the stored one after it. Both must arrive before the
        // table is expected to be empty.
        waitForPosted(35.7003);
        waitForPosted(35.7002);
        waitFor("table emptied", new Callable<Boolean>() {
            public Boolean call() {
                return SQLite.select().from(AtiranLocation.class).queryList().isEmpty();
            }
        });
        assertFalse(App.sp.getBoolean("hasFailedLoactions", true));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void storedFixesGoInBatchesOf50AndAFailedBatchKeepsThemAll() throws Exception {
        storeActivation();
        final List<Integer> batches = new ArrayList<>();
        // A one-element array lets the handler, which runs on the server's own thread, see the
        // value changed later in the test.
        final int[] failCall = {2};
        final ObjectMapper om = new ObjectMapper();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer rec = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rec.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                JsonNode body = om.readTree(ex.getRequestBody());
                synchronized (batches) {
                    if (ex.getRequestURI().getPath().endsWith("/Post/SetDeviceLocations"))
                        batches.add(body.path("locations").size());
                }
                // The second SetDeviceLocations call (batches.size() is counted after the add)
                // gets an error reply and every other call succeeds. Any other request is answered
                // by the same size check, so it succeeds unless it arrives while the size equals
                // failCall[0]. Setting failCall[0] to -1 stops all failures.
                String reply = batches.size() == failCall[0]
                        ? "{\"Status\":0,\"Type\":0,\"Result\":{\"ErrorCode\":13,\"ErrorMessage\":\"CodeError\"}}"
                        : "{\"Status\":1,\"Type\":0,\"Result\":\"true\"}";
                byte[] b = reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                OutputStream out = ex.getResponseBody();
                out.write(b);
                out.close();
            }
        });
        rec.start();
        try {
            ServerMethods.setUrlAddress("127.0.0.1:" + rec.getAddress().getPort());
            for (int i = 0; i < 120; i++) {
                AtiranLocation l = new AtiranLocation();
                // Each stored fix gets its own latitude and time.
                l.setLatitude(35f + i / 1000f);
                l.setDT(1000 + i);
                App.saveLocation(l);
            }
            App.sendOldLocations(false);
            waitForNotSending();
            assertEquals(Arrays.asList(50, 50), batches);
            // The first batch of 50 was accepted, yet all 120 rows remain. Stored fixes are
            // therefore not deleted batch by batch when a later batch fails, and the failed flag
            // stays set.
            assertEquals(120, SQLite.select().from(AtiranLocation.class).queryList().size());
            assertTrue(App.sp.getBoolean("hasFailedLoactions", false));

            failCall[0] = -1;
            batches.clear();
            App.sendOldLocations(false);
            waitForNotSending();
            // On the retry the 120 fixes go out again from the start: 50 + 50 + 20.
            assertEquals(Arrays.asList(50, 50, 20), batches);
            assertTrue(SQLite.select().from(AtiranLocation.class).queryList().isEmpty());
            assertFalse(App.sp.getBoolean("hasFailedLoactions", true));

            // nothing marked as failed: nothing sent
            new AtiranLocation().save();
            App.sendOldLocations(false);
            waitForNotSending();
            assertEquals(3, batches.size());
        } finally {
            rec.stop(0);
        }
    }

    @Test
    public void gpsOffOpensCheckGpsAndAutoGpsOrSendLocOffStopsTracking() throws Exception {
        storeActivation();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(App.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).clearNextStartedActivities();
        // The package is set so the broadcast goes only to this app's receivers.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckGpsActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        // the prompt stays until GPS is on
        CheckGpsActivity check = Robolectric.buildActivity(CheckGpsActivity.class, next).setup().get();
        MyAppDialog prompt = (MyAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.dialogYesButton).performClick();
        assertFalse(check.isFinishing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(check).getNextStartedActivity().getAction());
        // With GPS still off, the yes button opens the location settings and keeps the activity
        // open. Once GPS is on, the same button finishes it.
        shadowOf(App.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        prompt.findViewById(R.id.dialogYesButton).performClick();
        assertTrue(check.isFinishing());
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS on, a providers-changed broadcast must not open CheckGpsActivity again.
        assertNull(shadowOf(app).getNextStartedActivity());

        // AutoGps off: the start action is ignored
        App.sp.edit().putBoolean("AutoGps", false).commit();
        ShadowToast.reset();
        app.sendBroadcast(GpsControllerReceiver.getStartIntent(app));
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the start action was ignored while AutoGps is false.
        assertEquals(0, ShadowToast.shownToastCount());

        // sendLoc off: tracking runs, fixes are not sent
        App.sp.edit().putBoolean("AutoGps", true).putBoolean("sendLoc", false).commit();
        startTrackingWithGps();
        fix(35.71);
        shadowOf(Looper.getMainLooper()).idle();
        // The tracker holds the fix, but with sendLoc off nothing is posted, so the app has no
        // last location.
        assertEquals(35.71, GpsChecker.instance(app).getmCurrentLocation().getLatitude(), 1e-9);
        assertNull(App.getLastLocation());
    }

    // ------------------------------------------------------------------ helpers

    private void syncProducts() {
        final boolean[] done = {false};
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Syncer.startSyncKa(MyAppDialog.showProgress(host, "sync"), new Updatable<List<Kala>>() {
            @Override
            public void onUpdate(List<Kala> o) {
                done[0] = true;
            }
        });
        waitFor("product sync", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The warehouses of the stock rows in App's product list; empty while a kala has none yet. */
    private static Set<Integer> stock() {
        Set<Integer> out = new HashSet<>();
        try {
            // App.kalaList and each Mojodi are copied first because the product list is rebuilt in
            // the background while this runs. A null Mojodi or a RuntimeException during the walk
            // yields an empty set, so the waitFor that calls this simply tries again.
            for (Kala k : new ArrayList<>(App.kalaList)) {
                if (k.Mojodi == null)
                    return new HashSet<>();
                for (Anb anb : new ArrayList<>(k.Mojodi))
                    out.add(anb.getRdf_anbars());
            }
        } catch (RuntimeException e) {
            out.clear();
        }
        return out;
    }

    /** Location permission and GPS on, then the app's start action for the tracking receiver. */
    private static void startTrackingWithGps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(App.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(GpsControllerReceiver.getStartIntent(app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(51.41);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(App.locationManager).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForPosted(final double lat) {
        waitFor("device location " + lat, new Callable<Boolean>() {
            public Boolean call() {
                for (JsonNode p : server.posted("deviceLocations"))
                    if (Math.abs(p.path("Latitude").asDouble() - lat) < 1e-4)
                        return true;
                return false;
            }
        });
    }

    private static void waitForNotSending() throws Exception {
        // isSendingOldLocations is App's private static flag for a send in progress, so it is read
        // by reflection.
        final Field f = App.class.getDeclaredField("isSendingOldLocations");
        f.setAccessible(true);
        waitFor("old locations sent", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !f.getBoolean(null);
            }
        });
    }

    // ------------------------------------------------------------------ settings: a changed server, the last-sync time

    @Test
    public void changedServerReplacedInPlaceAndLastSyncTimeIn24Hours() {
        loggedIn();
        String main = server.address(), branch = main + "/branch", other = main + "/other";
        App.sp.edit().putString("serversList", main + "@#@" + branch).putString("serverNamesList", "اصلی@#@شعبه")
                .putLong("syncTimeKala", new org.joda.time.DateTime(2026, 12, 13, 15, 30, 0).getMillis()).commit();
        // what "change address" stores once the activation probe of the new address has passed
        App.changeServerLink(other, 0);
        App.changeServerName("دیگر", 0);
        assertEquals(Arrays.asList(other, branch), App.getServerLinks());
        assertEquals(Arrays.asList("دیگر", "شعبه"), App.getServerNames());

        PrefActivity a = Robolectric.buildActivity(PrefActivity.class).setup().get();
        assertNotNull(text(a.getWindow().getDecorView(), "آخرین بار: 1405/9/22 15:30:00"));
        Spinner servers = first(cat(a, "فعالسازی"), Spinner.class);
        servers.setSelection(1);
        settle();
        assertEquals(branch, App.getSetInfo().get_serverAdd());
    }

    /** Turns the admin switch on and answers its password dialog. */
    private static void admin(Activity a, String password) {
        a.findViewById(R.id.switch1).performClick();
        // The dialog is captured before answering so the wait can check that this dialog, not a
        // later one, closed.
        final Dialog d = ShadowDialog.getLatestDialog();
        answer(password);
        waitFor("admin check", new Callable<Boolean>() {
            public Boolean call() {
                return !d.isShowing();
            }
        });
    }

    /** Types into the latest app dialog and presses its yes button. */
    private static void answer(String input) {
        MyAppDialog d = (MyAppDialog) ShadowDialog.getLatestDialog();
        d.getEditText().setText(input);
        d.findViewById(R.id.dialogYesButton).performClick();
    }

    private static void pickDate(Activity a, int field, int y, int m, int d) {
        a.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<View> pickers = all(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<View>());
        ((NumberPicker) pickers.get(0)).setValue(y);
        ((NumberPicker) pickers.get(1)).setValue(m - 1);
        ((NumberPicker) pickers.get(2)).setValue(d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets layout passes run, which deliver spinner selections. */
    private static void settle() {
        // Advancing the main looper by 100 ms lets the layout pass that delivers spinner
        // selections run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A settings category's body by its title. */
    private static View cat(Activity a, String title) {
        // A category's body is the grandparent of its title text, while a row is the title's
        // parent. This relies on the settings layout.
        return (View) text(a.getWindow().getDecorView(), title).getParent().getParent();
    }

    /** A settings row by its title. */
    private static View row(View cat, String title) {
        return (View) text(cat, title).getParent();
    }

    /**
     * A depth-first search returns the first TextView whose text matches exactly, or null when
     * none does.
     */
    private static TextView text(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), s);
                if (t != null)
                    return t;
            }
        return null;
    }

    private static <T extends View> T first(View v, Class<T> type) {
        List<View> found = all(v, type, new ArrayList<View>());
        // Returns null when the view tree holds no view of the type.
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    private static List<View> all(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    // ------------------------------------------------------------------ GPS: a fix stored while stored ones send

    @Test
    public void aFixStoredWhileStoredFixesSendIsKept() throws Exception {
        loggedIn();
        AtiranLocation stored = new AtiranLocation();
        stored.setLatitude(35.7101f);
        App.saveLocation(stored);
        App.sendOldLocations(false);
        // a live fix fails and is stored while the batch is on its way
        AtiranLocation late = new AtiranLocation();
        late.setLatitude(35.7102f);
        // This fix is stored after sendOldLocations has started. Only it may be left afterwards,
        // so the send must delete just the rows it actually posted.
        App.saveLocation(late);
        waitForNotSending();
        waitForPosted(35.7101);
        List<AtiranLocation> left = SQLite.select().from(AtiranLocation.class).queryList();
        assertEquals(1, left.size());
        assertEquals(35.7102f, left.get(0).getLatitude(), 1e-4);
    }
}
