package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.fdb.SetInfo;
import com.example.nazemi.atiranhamrah.Models.fdb.Visitor;
import com.example.nazemi.atiranhamrah.fragments.AddCheckDialog;
import com.example.nazemi.atiranhamrah.fragments.AddOrderDetailDialog;
import com.example.nazemi.atiranhamrah.fragments.AddPosDialog;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.CompanyServer;

/**
 * The app under Robolectric (the manifest's App) against the company server replacement on a free
 * port of 127.0.0.1. Device activation always refuses (a licence check), so tests of later screens
 * begin behind it: they store the SetInfo row that activation would have stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected CompanyServer server;

    @Before
    public void startServer() throws Exception {
        server = CompanyServer.start(0);
    }

    /**
     * All test classes share one sandbox, so static fields outlive the test, where a real start of
     * the app would begin without them. Cleared here, before the next test's App.onCreate.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        for (String name : new String[]{"setInfo", "lastLocation", "kalaList", "kalaListGrp", "workingKala", "isSendingOldLocations"})
            forget(App.class, name);
        forget(GpsChecker.class, "gpsChecker");
        AddPosDialog.canShow = AddCheckDialog.canShow = AddOrderDetailDialog.canShow = true;
    }

    private static void forget(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, f.getType() == boolean.class ? (Object) false : null);
    }

    /** The row Setup1Activity stores on activation: server address, activation code, device serial. */
    protected SetInfo storeActivation() {
        SetInfo si = new SetInfo();
        si.setId(1);
        si.set_serverAdd(server.address());
        si.set_actCode("12345");
        si.set_DevSerial("test-device-1");
        App.setSetInfo(si);
        si.save();
        return si;
    }

    /** Setup2's step after the admin password: the settings sync (Get/DeviceInfo). */
    protected void syncSettings() {
        final Object[] got = {null};
        Syncer.startSyncSettings(Robolectric.buildActivity(android.app.Activity.class).setup().get(), new Updatable() {
            @Override
            public void onUpdate(Object o) {
                got[0] = o == null ? "failed" : o;
            }
        });
        waitFor("settings sync", new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals("settings synced", false, "failed".equals(got[0]));
    }

    /** Activation stored, settings synced and visitor "ali" logged in, as the app does it. */
    protected void loggedIn() {
        storeActivation();
        syncSettings();
        final int[] status = {-1};
        Visitor.loginVisitor(null, "ali", "1234", true, true, new OnServerResult<SetInfo>() {
            @Override
            public void onResult(AtiranResult<SetInfo> data) {
                status[0] = data.Status;
            }

            @Override
            public void onFail(ResponseStatus rs) {
                status[0] = 0;
            }
        });
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return status[0] != -1;
            }
        });
        assertEquals("logged in", 1, status[0]);
    }

    /** Runs the main looper until the condition holds: server calls answer on background threads. */
    public static void waitFor(String what, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call())
                    return;
                if (System.currentTimeMillis() > end)
                    fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
