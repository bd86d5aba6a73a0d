package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.nazemi.atiranhamrah.Activities.CheckGpsActivity;
import com.example.nazemi.atiranhamrah.Models.fdb.Act;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Every layout the code names inflates, and every activity of the manifest starts with its layout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest extends AppTestCase {
    /** Spinner item layouts: ArrayAdapter and the app's spinner adapters cast their root to TextView. */
    private static final List<String> SPINNER_ITEMS = Arrays.asList("filter_custom_layout", "spinner_textview_align", "keyboard_spinner");

    @Test
    public void everyLayoutTheCodeNamesInflates() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        // The lookbehind skips android.R.layout names, which belong to the platform.
        Pattern p = Pattern.compile("(?<!android\\.)R\\.layout\\.(\\w+)");
        // The path is relative to the module directory, where the tests run.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast lets the stream feed a for-each loop, which a Stream cannot do directly.
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                while (m.find())
                    names.add(m.group(1));
            }
        }
        // Guards against a scan that finds too few names and would let the test pass with little
        // checked.
        assertTrue(names.size() > 60);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        for (String name : names) {
            // A name with no layout resource fails here with NoSuchFieldException.
            int id = R.layout.class.getField(name).getInt(null);
            // Inflating against a parent without attaching still applies the root's layout params.
            View v = activity.getLayoutInflater().inflate(id, parent, false);
            if (SPINNER_ITEMS.contains(name))
                assertTrue(name + " root is a TextView", v instanceof TextView);
        }
    }

    @Test
    public void everyManifestActivityStarts() throws Exception {
        loggedIn();
        Customer customer = new Customer(1001, "مشتری", 5, "نشانی", "", "", "", 51.4, 35.7, false, false, 1, 0, true);
        Order order = new Order();
        order.setOrderDetails(new ArrayList<>());
        App.setWorkingKala( // CatalogueFragmentActivity pages through the list ProductActivity hands over
                new ArrayList<>(Arrays.asList(new Kala(101, "کالا", "عدد", 1, true, 0, "", 10, 1000f, "101", "", 0, 0f, ""))));
        Act act = new Act();
        act.setShmo(1001);
        // Each row holds the activity's simple name, the intent type (or null), then extra
        // key/value pairs.
        Object[][] extras = {
                {"NewVisitActivity", "StartVisWithinCustomers", "Customer", customer},
                {"NewPishDaryaftActivity", null, "Customer", customer},
                {"VisitItemDetailsActivity", "show&buy", "customer", customer, "order", order, "OrderName", "سفارش ۱"},
                {"ProductActivity", "show"},
                {"actssActivity", "1001", "custName", "مشتری"},
                {"ChecksActivity", "1001", "custName", "مشتری"},
                {"SailFactorsActivity", "1001", "custName", "مشتری"},
                {"NotPaidFactorsActivity", "1001"},
                {"ActItemDetailsActivity", null, "act", act},
                {"PrintTestActivity", null, "customer", customer, "order", order},
                {"MyDialogActivity", null, "title", "عنوان", "text", "متن", "edit", "", "posotive", "باشه", "negetive", "نه"},
        };
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int started = 0;
        for (ActivityInfo info : activities) {
            // Activities from libraries are skipped.
            if (!info.name.startsWith("com.example.nazemi.atiranhamrah."))
                continue;
            Intent intent = new Intent();
            for (Object[] row : extras) {
                // Matching with the leading dot keeps a name from matching a longer name that ends
                // the same way.
                if (!info.name.endsWith("." + row[0]))
                    continue;
                intent.setType((String) row[1]);
                // Pairs start at index 2, and an odd leftover entry is ignored.
                for (int i = 2; i + 1 < row.length; i += 2)
                    intent.putExtra((String) row[i], (java.io.Serializable) row[i + 1]);
            }
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            if (cls == CheckGpsActivity.class) // it is shown while GPS is off and closes itself otherwise
                shadowOf(App.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            try {
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                // A finishing activity or an empty content view counts as not started.
                assertTrue(info.name + " shows its layout", !a.isFinishing() && ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
            } catch (RuntimeException e) {
                // Wrapped so that the failure names the activity.
                throw new AssertionError(info.name, e);
            }
            started++;
        }
        // Guards against a manifest read that yields only a few activities.
        assertTrue(started > 20);
    }
}
