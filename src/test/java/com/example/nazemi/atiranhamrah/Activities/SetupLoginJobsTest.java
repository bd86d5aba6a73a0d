package com.example.nazemi.atiranhamrah.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.nazemi.atiranhamrah.App;
import com.example.nazemi.atiranhamrah.AppTestCase;
import com.example.nazemi.atiranhamrah.MapsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.AnbarName;
import com.example.nazemi.atiranhamrah.Models.fdb.Bank;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOLine;
import com.example.nazemi.atiranhamrah.Models.fdb.MyVisitor;
import com.example.nazemi.atiranhamrah.Models.fdb.Visitor;
import com.example.nazemi.atiranhamrah.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.CompanyServer;

/** Device activation (Setup1), admin password and settings sync (Setup2), visitor login. */
public class SetupLoginJobsTest extends AppTestCase {

    @Test
    public void setup1ShowsDeviceIdListsCodesAndActivationIsRefused() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d7e04b86");
        Setup1Activity a = Robolectric.buildActivity(Setup1Activity.class).setup().get();
        assertEquals("5f3a9c21d7e04b86", text(a, R.id.cpuId));

        // leaving the server field asks Get/AvailableCodes; the server refuses it (licence), no list opens
        type(a, R.id.serverEditText, server.address());
        assertEquals("شبکه متصل نیست", blurServerField(a));
        assertFalse(a.lpw.isShowing());

        type(a, R.id.editText4, "12345");
        a.findViewById(R.id.activeBtn).performClick();
        toastAfter(ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("کد فعالسازی نا معتبر"));
        assertNull(nextScreen(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void setup1EmptyOrUnreachableServerGivesItsOwnErrors() throws Exception {
        Setup1Activity a = Robolectric.buildActivity(Setup1Activity.class).setup().get();
        type(a, R.id.editText4, "12345");
        a.findViewById(R.id.activeBtn).performClick();
        assertEquals("لطفا فیلدهای خالی را پر کنید", ShadowToast.getTextOfLatestToast());

        ServerSocket s = new ServerSocket(0);
        String closed = "127.0.0.1:" + s.getLocalPort();
        s.close();
        type(a, R.id.serverEditText, closed);
        assertEquals("پورت یا IP سرور اشتباه است", blurServerField(a));

        int before = ShadowToast.shownToastCount();
        a.findViewById(R.id.activeBtn).performClick();
        assertEquals("وضعیت اینترنت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", toastAfter(before));
        assertNull(nextScreen(a));
    }

    @Test
    public void setup2AdminPasswordSyncsSettingsAndGoesToLogin() {
        storeActivation();
        Setup2Activity a = Robolectric.buildActivity(Setup2Activity.class).setup().get();
        type(a, R.id.serverEditText, "9999");
        a.findViewById(R.id.imManagerBtn).performClick();
        Intent next = nextStarted(a);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("initialize", next.getType());
        assertTrue(a.isFinishing());
        assertEquals("شرکت پخش نمونه", App.getSetInfo().getCompany().getName());
        assertEquals(2, SQLite.select().from(DTOLine.class).queryList().size());
        assertEquals(2, SQLite.select().from(MyVisitor.class).queryList().size());
        assertEquals(2, SQLite.select().from(AnbarName.class).queryList().size());
        assertEquals(2, SQLite.select().from(Bank.class).queryList().size());
    }

    @Test
    public void setup2RefusesWrongAdminPassword() {
        storeActivation();
        Setup2Activity a = Robolectric.buildActivity(Setup2Activity.class).setup().get();
        type(a, R.id.serverEditText, "1111");
        int before = ShadowToast.shownToastCount();
        a.findViewById(R.id.imManagerBtn).performClick();
        assertEquals("رمز وارد شده نامعتبر است", toastAfter(before));
        assertNull(nextScreen(a));
        assertNull(App.getSetInfo().getCompany());
    }

    @Test
    public void loginGoesToMapsAfterSetup() {
        storeActivation();
        syncSettings();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().setType("initialize")).setup().get();
        type(a, R.id.loginUsername, "ali");
        type(a, R.id.loginPassword, "1234");
        ((CheckBox) a.findViewById(R.id.loginSaveUsername)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.loginSavePassword)).setChecked(true);
        a.findViewById(R.id.loginBtn).performClick();
        Intent next = nextStarted(a);

        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("No", next.getStringExtra("AlreadySynced"));
        assertEquals("ali", Visitor.getCurrentVisitor().Username);
    }

    @Test
    public void loginRefusesBadPassword() {
        storeActivation();
        syncSettings();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.loginUsername, "ali");
        type(a, R.id.loginPassword, "4321");
        int before = ShadowToast.shownToastCount();
        a.findViewById(R.id.loginBtn).performClick();
        assertEquals("اطلاعات ویزیتور صحیح نیست", toastAfter(before));
        assertNull(nextScreen(a));
        assertNull(Visitor.getCurrentVisitor());
    }

    @Test
    public void loginRemembersWhatWasAskedAndWorksOfflineForTheStoredVisitor() throws Exception {
        loggedIn(); // "ali"/"1234", both remembered
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ali", text(a, R.id.loginUsername));
        assertEquals("1234", text(a, R.id.loginPassword));

        server.stop();
        ((CheckBox) a.findViewById(R.id.loginSavePassword)).setChecked(false);
        a.findViewById(R.id.loginBtn).performClick();
        Intent next = nextStarted(a);
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Yes", next.getStringExtra("AlreadySynced"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ali", text(again, R.id.loginUsername));
        assertEquals("", text(again, R.id.loginPassword));
        assertNull(Visitor.getCurrentVisitor().Password); // not kept once the user chose not to save it
        server = CompanyServer.start(0); // for the harness to stop
    }

    @Test
    public void launcherSendsToSetup1UntilActivationAndSettingsExist() {
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Setup1Activity.class.getName(), nextScreen(fresh).getComponent().getClassName());

        // Setup1 stores SetInfo before the (refused) activation: that alone does not open the login
        storeActivation();
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Setup1Activity.class.getName(), nextScreen(refused).getComponent().getClassName());
        assertTrue(refused.isFinishing());

        syncSettings();
        LoginActivity ready = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(nextScreen(ready));
        assertFalse(ready.isFinishing());
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Moves the focus from the server field to the activation code and returns the toast that follows. */
    private static String blurServerField(Activity a) {
        a.findViewById(R.id.serverEditText).requestFocus();
        int before = ShadowToast.shownToastCount();
        a.findViewById(R.id.editText4).requestFocus();
        return toastAfter(before);
    }

    private static String toastAfter(final int before) {
        waitFor("a toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > before;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent nextStarted(final Activity a) {
        final Intent[] next = {null};
        waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextScreen(a);
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The next screen the activity started, past the permission requests (storage, location) made on start. */
    private static Intent nextScreen(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null)
            i = shadowOf(a).getNextStartedActivity();
        return i;
    }
}
