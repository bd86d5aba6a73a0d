package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.nazemi.atiranhamrah.Activities.CatalogueFragmentActivity;
import com.example.nazemi.atiranhamrah.Activities.NewVisitActivity;
import com.example.nazemi.atiranhamrah.Activities.ProductActivity;
import com.example.nazemi.atiranhamrah.Activities.SignActivity;
import com.example.nazemi.atiranhamrah.Activities.VisitItemDetailsActivity;
import com.example.nazemi.atiranhamrah.Activities.VisitsActivity;
import com.example.nazemi.atiranhamrah.Adapters.CardssAdapter;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Dialogs.SignDialog;
import com.example.nazemi.atiranhamrah.Gps.GpsChecker;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit;
import com.example.nazemi.atiranhamrah.Models.Service_Input.Visit_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.AtiranLocation;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.DTOCompany;
import com.example.nazemi.atiranhamrah.Models.fdb.Kala;
import com.example.nazemi.atiranhamrah.Models.fdb.LastPrice;
import com.example.nazemi.atiranhamrah.Models.fdb.Order;
import com.example.nazemi.atiranhamrah.Models.fdb.OrderDetail;
import com.example.nazemi.atiranhamrah.btprint.DeviceListActivity;
import com.example.nazemi.atiranhamrah.btprint.PrintTestActivity;
import com.example.nazemi.atiranhamrah.fragments.AddOrderDetailDialog;
import com.example.nazemi.atiranhamrah.server.AtiranResult;
import com.example.nazemi.atiranhamrah.server.OnServerResult;
import com.example.nazemi.atiranhamrah.server.ServerMethods;
import com.example.nazemi.atiranhamrah.server.VisitResult;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenrato.printer.ZenratoArabic;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Visits with orders, products and catalogue, signature, sending, the visit list and the
 * invoice print, each from its screen through the app's own classes against the server replacement.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitJobsTest extends AppTestCase {
    /**
     * Customer 1001, reloaded by every sync, so each test starts from the database copy.
     */
    private Customer customer;

    /** App statics outlive a test in one JVM: the GPS singleton, the last fix, the keypad lock. */
    @Before
    public void resetAppStatics() throws Exception {
        // The GpsChecker singleton and App.lastLocation would otherwise carry a position from an
        // earlier test into the location checks.
        setStatic(GpsChecker.class, "gpsChecker", null);
        setStatic(App.class, "lastLocation", null);
        // Another keypad stays closed while this flag is false, so a test ending with an open
        // keypad would block openKeypad in the next one.
        AddOrderDetailDialog.canShow = true;
    }

    @Test
    public void newVisitTakesAnOrderOfTwoProducts() {
        loggedIn();
        // Two cartons in warehouse 2 go to customer 1002 before the sync, so the synced stock
        // already shows them as reserved.
        postSale(103, 20, 2); // another sale took all the yoghurt drink
        syncCustomersAndProducts();
        ProductActivity products = openProducts();

        // Spinner position 2 is group 20, two products. Position 0 lists all five again.
        select(products.findViewById(R.id.spinnerFilterProduct), 2);
        waitFor("group 20 listed", () -> count(products) == 2);
        select(products.findViewById(R.id.spinnerFilterProduct), 0);
        waitFor("all products again", () -> count(products) == 5);
        search(products, "نوشابه");
        assertEquals(1, count(products));
        search(products, "");
        ((CheckBox) products.findViewById(R.id.switch1)).setChecked(true);
        assertEquals(4, count(products));
        ((CheckBox) products.findViewById(R.id.switch1)).setChecked(false);

        // 2 cartons and 4 pieces of cola at 5% off; the last sale price comes from Get/LastForoshPrice
        Dialog keypad = openKeypad(products, 101);
        assertEquals("نوشابه كولا 300 سي سي", text(keypad, R.id.productName));
        assertEquals("12,000", text(keypad, R.id.price));
        waitFor("last sale price", () -> ((Spinner) keypad.findViewById(R.id.lastpSpinner)).getAdapter() != null);
        Spinner last = keypad.findViewById(R.id.lastpSpinner);
        assertEquals("1405/07/10", shownText(last.getAdapter().getView(1, null, last)));
        assertEquals("12000.0 ریال ", shownText(last.getAdapter().getView(2, null, last)));
        // Each key goes to the focused field: cartons 2, pieces 4, discount 5%.
        type(keypad, R.id.numberPerUnit, R.id.number2);
        type(keypad, R.id.detail, R.id.number4);
        type(keypad, R.id.discountPercent, R.id.number5);
        // 2 cartons x 24 + 4 pieces = 52 pieces at 12,000 is 624,000. Less 5% (31,200) that gives
        // 592,800.
        assertEquals("592,800 ريال", text(keypad, R.id.sumPrice));
        click(keypad, R.id.submit);
        // one carton of chips from the second warehouse
        Dialog keypad2 = openKeypad(products, 104);
        select(keypad2.findViewById(R.id.bankSpinner), 1);
        type(keypad2, R.id.numberPerUnit, R.id.number1);
        click(keypad2, R.id.submit);
        assertEquals("2", text(products, R.id.productNum));
        // 592,800 for the cola plus 40,000 for the carton of chips.
        assertEquals("632,800", text(products, R.id.tsum));
        ((CheckBox) products.findViewById(R.id.buyCartCheckBox)).setChecked(true);
        assertEquals(2, count(products));

        click(products, R.id.showOrder);
        // The product screen's result is handed back by hand because Robolectric does not deliver
        // it to the order screen.
        shadowOf(order).receiveResult(toProducts, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        assertEquals("2", text(order, R.id.productsNum));
        // Raw 624,000 + 40,000 = 664,000. The only discount is the cola's 31,200.
        assertEquals("664,000", text(order, R.id.rs));
        assertEquals("31,200", text(order, R.id.ds));
        assertEquals("632,800", text(order, R.id.ts));
        assertEquals("4", text(order, R.id.payinSafheSefareshTedadJoz));
        // Pieces come only from the cola (4). Cartons 2 + 1 are summed as a decimal, 3.0.
        assertEquals("3.0", text(order, R.id.payinSafheSefareshTedadVahed));

        click(order, R.id.visitShow);
        shadowOf(visit).receiveResult(toOrder, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        List<OrderDetail> lines = visit.orderList.get(0).getOrderDetails();
        assertEquals(1, visit.orderList.size());
        // Lines keep the order in which they were submitted.
        assertEquals(Arrays.asList(101, 104), Arrays.asList(lines.get(0).getProductID(), lines.get(1).getProductID()));
        assertEquals(1, lines.get(0).getRdfAnbar());
        assertEquals(2, lines.get(1).getRdfAnbar());
        assertEquals("632,800", text(visit, R.id.totalSum));
        assertEquals("664,000", text(visit, R.id.rawSum));
        assertEquals("31,200", text(visit, R.id.offSum));
        View row = rowOf(visit.findViewById(R.id.main_table), 0);
        assertEquals("2", text(row, R.id.itemNum));
        assertEquals("632,800", text(row, R.id.totalSumTextview));
    }

    @Test
    public void keypadRefusesEmptyAndOutOfStockLines() {
        // The product screen is opened directly in buy mode with an empty order, without a visit
        // or order screen behind it.
        synced();
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show&buy")
                .putExtra("order", new Order()).putExtra("customer", customer);
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, buy).setup().visible().get();
        waitFor("products listed", () -> count(products) == 5);
        // With OutOfStockOrder false the keypad checks the chosen warehouse's stock.
        App.sp.edit().putBoolean("OutOfStockOrder", false).commit();
        Dialog keypad = openKeypad(products, 105); // puffs: none in warehouse 1, 3 cartons in warehouse 2
        waitFor("no earlier sale", () -> "اطلاعاتی موجود نیست".equals(ShadowToast.getTextOfLatestToast()));
        // An empty count is refused before the stock is looked at.
        click(keypad, R.id.submit);
        assertEquals("مقادير سفارش نامعتبر است!", ShadowToast.getTextOfLatestToast());
        type(keypad, R.id.numberPerUnit, R.id.number1);
        click(keypad, R.id.submit);
        // The default warehouse 1 holds no puffs, so the keypad stays open.
        assertEquals("موجودی انبار کافی نیست!", ShadowToast.getTextOfLatestToast());
        assertTrue(keypad.isShowing());
        // Warehouse 2 holds 3 cartons, so one carton is accepted and the dialog closes.
        select(keypad.findViewById(R.id.bankSpinner), 1);
        click(keypad, R.id.submit);
        assertFalse(keypad.isShowing());
        assertEquals("1", text(products, R.id.productNum));

        // With OutOfStockOrder true the same carton from empty warehouse 1 is taken, and the line
        // keeps RdfAnbar 1.
        App.sp.edit().putBoolean("OutOfStockOrder", true).commit();
        Dialog again = openKeypad(products, 105);
        type(again, R.id.numberPerUnit, R.id.number1);
        click(again, R.id.submit);
        assertFalse(again.isShowing());
        assertEquals("2", text(products, R.id.productNum));
        assertEquals(1, products.order.getOrderDetails().get(1).getRdfAnbar());
    }

    @Test
    public void catalogueAddsToTheOrderAndKeepsSearchAndGroup() {
        synced();
        final Object[] pictures = {null};
        Syncer.startSyncImages(MyAppDialog.makeCustomProgressDialog("", Robolectric.buildActivity(Activity.class).setup().get()),
                new Updatable() {
                    @Override
                    public void onUpdate(Object o) {
                        pictures[0] = o;
                    }
                });
        waitFor("pictures synced", () -> pictures[0] != null);
        ProductActivity products = openProducts();
        select(products.findViewById(R.id.spinnerFilterProduct), 1);
        waitFor("group 10 listed", () -> count(products) == 3);
        // The search narrows the three group-10 products to two. Both the group and the search
        // should survive the catalogue round trip.
        search(products, "لیتری");
        assertEquals(2, count(products));

        click(products, R.id.catalogue);
        shadowOf(order).receiveResult(toProducts, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        Intent toCatalogue = shadowOf(order).getNextStartedActivity();
        CatalogueFragmentActivity catalogue = Robolectric.buildActivity(CatalogueFragmentActivity.class, toCatalogue).setup().visible().get();
        // The catalogue pages only the two listed products, not the whole group.
        assertEquals("(2)", text(catalogue, R.id.productsNum));
        ViewPager pager = catalogue.findViewById(R.id.pager);
        View water = page(catalogue, 102);
        assertEquals("8,000", text(water, R.id.foroush));
        assertEquals("100", text(water, R.id.vaheditem));
        assertEquals("0", text(water, R.id.jozCatalogue));
        assertEquals(View.VISIBLE, water.findViewById(R.id.next).getVisibility());
        Spinner stock = water.findViewById(R.id.moj);
        assertEquals("انبار مرکزی|موجودی: |100.0|شل|0.0| جز |(6)|پیش فاکتور: |100.0| واحد |0.0| جز",
                shownText(stock.getAdapter().getDropDownView(0, null, stock)));
        ImageView picture = water.findViewById(R.id.imgProduct);
        waitFor("picture shown", () -> picture.getDrawable() instanceof BitmapDrawable);

        pager.setCurrentItem(1);
        View drink = page(catalogue, 103);
        assertEquals("15,000", text(drink, R.id.foroush));
        assertEquals(View.GONE, drink.findViewById(R.id.next).getVisibility());
        assertTrue(drink.findViewById(R.id.order).performClick());
        Dialog keypad = ShadowDialog.getLatestDialog();
        type(keypad, R.id.numberPerUnit, R.id.number1);
        click(keypad, R.id.submit);
        assertEquals("6.0", text(drink, R.id.count));
        assertEquals("1", text(catalogue, R.id.productNum));
        assertEquals("90,000", text(catalogue, R.id.tsum));

        click(catalogue, R.id.back);
        shadowOf(order).receiveResult(toCatalogue, Activity.RESULT_OK, shadowOf(catalogue).getResultIntent());
        Intent backToList = shadowOf(order).getNextStartedActivity();
        ProductActivity again = Robolectric.buildActivity(ProductActivity.class, backToList).setup().visible().get();
        waitFor("the same search and group", () -> count(again) == 2);
        // The restored query carries Arabic yeh where the typed one had Persian yeh, so the search
        // text comes back in that form.
        assertEquals("ليتري", ((SearchView) again.findViewById(R.id.searchProduct)).getQuery().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinnerFilterProduct)).getSelectedItemPosition());
        assertEquals("1", text(again, R.id.productNum));
    }

    @Test
    public void anOrderWithoutLinesOpensTheBasketAndTheCatalogue() {
        synced();
        Order empty = new Order();
        // A null detail list, not an empty one: both the basket filter and the catalogue keypad
        // must cope with it.
        empty.setOrderDetails(null);
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show&buy")
                .putExtra("order", empty).putExtra("customer", customer);
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, buy).setup().visible().get();
        waitFor("products listed", () -> count(products) == 5);
        ((CheckBox) products.findViewById(R.id.buyCartCheckBox)).setChecked(true);
        assertEquals(0, count(products));

        List<Kala> cola = new ArrayList<>();
        for (Kala k : App.kalaList)
            if (k.getShka() == 101)
                cola.add(k);
        // The catalogue pages App's working product list, so setting it to the cola alone gives a
        // single page.
        App.setWorkingKala(cola);
        Intent toCatalogue = new Intent(RuntimeEnvironment.getApplication(), CatalogueFragmentActivity.class).setType("show&buy")
                .putExtra("order", empty).putExtra("customer", customer);
        CatalogueFragmentActivity catalogue = Robolectric.buildActivity(CatalogueFragmentActivity.class, toCatalogue).setup().visible().get();
        assertTrue(page(catalogue, 101).findViewById(R.id.order).performClick());
        Dialog keypad = ShadowDialog.getLatestDialog();
        type(keypad, R.id.numberPerUnit, R.id.number1);
        click(keypad, R.id.submit);
        assertEquals("1", text(catalogue, R.id.productNum));
    }

    @Test
    public void sideLabelsScrollTheShownAvailableOrBasketList() {
        loggedIn();
        postSale(103, 20, 2); // the yoghurt drink is sold out
        syncCustomersAndProducts();
        ProductActivity products = openProducts();
        CheckBox available = products.findViewById(R.id.switch1);
        available.setChecked(true);
        // With or without the availability filter, the side label "ن" scrolls to the cola.
        assertEquals(101, labelled(products, "ن"));
        available.setChecked(false);
        assertEquals(101, labelled(products, "ن"));

        Dialog chips = openKeypad(products, 104);
        select(chips.findViewById(R.id.bankSpinner), 1);
        type(chips, R.id.numberPerUnit, R.id.number1);
        click(chips, R.id.submit);
        Dialog cola = openKeypad(products, 101);
        type(cola, R.id.numberPerUnit, R.id.number1);
        click(cola, R.id.submit);
        ((CheckBox) products.findViewById(R.id.buyCartCheckBox)).setChecked(true);
        assertEquals(101, labelled(products, "ن"));
        assertEquals(104, labelled(products, "چ"));
    }

    @Test
    public void basketTickedBeforeTheCatalogueIsShownAgainOnReturn() {
        synced();
        Order o = new Order();
        o.addOrderDetail(line(104, 1, 0, 2000, 20));
        Intent back = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show&buy")
                .putExtra("order", o).putExtra("customer", customer).putExtra("basket", true);
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, back).setup().visible().get();
        waitFor("list prepared", () -> count(products) > 0);
        assertEquals(1, count(products));
        ((CheckBox) products.findViewById(R.id.buyCartCheckBox)).setChecked(false);
        assertEquals(5, count(products));
        search(products, "نوشابه");
        // After unticking, a search runs over every group, not a leftover one.
        assertEquals("all groups searched", 1, count(products));
    }

    @Test
    public void groupChangeFiltersByTheSearchBoxText() {
        synced();
        ProductActivity typed = openProducts();
        search(typed, "نوشابه");
        // A group picked after typing is filtered by the box text too. No group-20 product
        // matches, so 0 rows.
        select(typed.findViewById(R.id.spinnerFilterProduct), 2);
        waitFor("snacks listed", () -> count(typed) != 1);
        assertEquals(0, count(typed));

        Intent searched = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show&buy")
                .putExtra("order", new Order()).putExtra("customer", customer).putExtra("search", "نوشابه");
        ProductActivity cleared = Robolectric.buildActivity(ProductActivity.class, searched).setup().visible().get();
        waitFor("search listed", () -> count(cleared) == 1);
        search(cleared, "");
        assertEquals(5, count(cleared));
        select(cleared.findViewById(R.id.spinnerFilterProduct), 1);
        waitFor("drinks listed", () -> count(cleared) != 5);
        assertEquals(3, count(cleared));
    }

    @Test
    public void signedVisitIsStoredAndSent() throws Exception {
        synced();
        NewVisitActivity visit = orderedVisit();
        ((EditText) visit.findViewById(R.id.describDaryaftEditText)).setText("تحویل فردا");
        // Saved and sent, signed with a stroke, so a signature file exists and Sent is set.
        save(visit, true, true);
        assertEquals("ویزیت ارسال شد", ShadowToast.getTextOfLatestToast());

        Visit stored = SQLite.select().from(Visit.class).querySingle();
        stored.loadOrders();
        Order o = stored.Orders.get(0);
        assertEquals(1001, stored.Shmo);
        assertEquals("تحویل فردا", stored.Description);
        assertTrue(stored.Sent > 0);
        assertTrue(new File(stored.signPath).isFile());
        assertEquals(2, o.getOrderDetails().size());
        // The order's Stamp is its local id as text, and the posted order carries the same Stamp.
        assertEquals(String.valueOf(o.orderId), o.Stamp);
        // 5001 is the pre-invoice number the test server returned for this order.
        assertEquals(5001, o.pishFactNo);
        JsonNode posted = server.posted("visits").get(0);
        assertEquals(5, posted.path("VisRdf").asInt());
        assertEquals(o.Stamp, posted.path("Orders").get(0).path("Stamp").asText());
        assertEquals(2, posted.path("Orders").get(0).path("Details").size());

        // the price of the sent order is now the customer's last sale price
        final LastPrice[] last = {null};
        // Asked for product 101 and customer 1001 after the send: the sent 11,500 replaced the
        // earlier 12,000.
        ServerMethods.Get_LastForoshPrice(101, 1001, new OnServerResult<LastPrice>() {
            @Override
            public void onResult(AtiranResult<LastPrice> data) {
                last[0] = data.Result;
            }
        });
        waitFor("last sale price", () -> last[0] != null);
        assertEquals(11500f, last[0].getPrice(), 0);

        click(visit, R.id.sign);
        Intent toSign = shadowOf(visit).getNextStartedActivity();
        // The sign screen opens the file already stored for this visit.
        assertEquals(stored.signPath, toSign.getStringExtra("SIGN_PATH"));
        SignActivity signature = Robolectric.buildActivity(SignActivity.class, toSign).setup().get();
        ImageView image = (ImageView) ((ViewGroup) signature.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void sendingIsRefusedWithoutLocationOrAfterTheTimeLimit() throws Exception {
        synced();
        App.sp.edit().putBoolean("VisitHasLocation", true).commit();
        NewVisitActivity visit = orderedVisit();
        // With VisitHasLocation on and no position or saved location, the save is refused with a
        // dialog and nothing is stored.
        save(visit, false, false);
        assertEquals("موقعیت شما قابل تشخیص نیست. چنانچه زیر سقف هستید به موقعیت دیگری بروید.", dialogText());
        assertEquals(0, SQLite.select().from(Visit.class).queryList().size());
        App.sp.edit().putBoolean("VisitHasLocation", false).commit();
        save(visit, false, false);
        Visit stored = SQLite.select().from(Visit.class).querySingle();
        // With the setting off the save goes through and stores latitude 0.
        assertEquals(0f, stored.SaveLat, 0);

        // saved three days ago, sending allowed for two
        stored.Created -= 3 * 24 * 3600;
        stored.save();
        App.getSetInfo().VisitSendTimeLimit = 2;
        VisitsActivity visits = Robolectric.buildActivity(VisitsActivity.class).setup().visible().get();
        View row = rowOf(visits.findViewById(R.id.main_table), 0);
        row.findViewById(R.id.imageViewDelete).performClick();
        // The same refusal text comes from the row's send button and from the edit screen's
        // save-and-send.
        String refusal = "امکان ارسال ویزیت ذخیره شده از بیش از2 روز امکان پذیر نیست.";
        assertEquals(refusal, dialogText());
        row.findViewById(R.id.toplay).performClick();
        NewVisitActivity edit = Robolectric.buildActivity(NewVisitActivity.class,
                shadowOf(visits).getNextStartedActivity()).setup().get();
        save(edit, true, false);
        assertEquals(refusal, dialogText());
        assertTrue(server.posted("visits").isEmpty());

        App.getSetInfo().VisitSendTimeLimit = 4;
        // no fix, but a location saved today, which the row's send takes
        App.sp.edit().putBoolean("VisitHasLocation", true).putString("lastLoc", "35.5#51.25#" + System.currentTimeMillis()).commit();
        rowOf(visits.findViewById(R.id.main_table), 0).findViewById(R.id.imageViewDelete).performClick();
        waitFor("visit sent", () -> server.posted("visits").size() == 1);
        // The row's send posts the saved latitude as SentLat.
        assertEquals(35.5, server.posted("visits").get(0).path("SentLat").asDouble(), 0);
    }

    @Test
    public void visitWithoutAFixTakesTodaysSavedLocation() {
        synced();
        App.sp.edit().putBoolean("VisitHasLocation", true).commit();
        AtiranLocation saved = new AtiranLocation();
        saved.setLatitude(35.72f);
        saved.setLongitude(51.41f);
        // A location saved today stands in for a missing position, both for the visit and for
        // App.getAtiranLocation.
        App.setLastSavedLocation(saved);
        save(orderedVisit(), false, false);
        Visit stored = SQLite.select().from(Visit.class).querySingle();
        assertEquals(35.72f, stored.SaveLat, 1e-4);
        // a customer's position set from the map or the list takes it as well
        assertEquals(35.72f, App.getAtiranLocation(RuntimeEnvironment.getApplication()).getLatitude(), 1e-4);
    }

    @Test
    public void visitsListFiltersSendsEditsAndDeletes() throws Exception {
        synced();
        // One visit sent, two only saved, each of 300,000 (276,000 cola + 24,000 water).
        save(orderedVisit(), true, false);
        save(orderedVisit(), false, false);
        save(orderedVisit(), false, false);
        List<Visit> stored = SQLite.select().from(Visit.class).queryList();

        VisitsActivity visits = Robolectric.buildActivity(VisitsActivity.class).setup().visible().get();
        ListView list = visits.findViewById(R.id.main_table);
        // The default filter lists the two unsent visits: 600,000.
        assertEquals("2", text(visits, R.id.visitsNum));
        assertEquals("600000", text(visits, R.id.sum));
        select(visits.findViewById(R.id.spinnerFilterProduct), 1);
        assertEquals("1", text(visits, R.id.visitsNum));
        // Filter 1 shows the sent visit, whose send button is disabled.
        assertFalse(rowOf(list, 0).findViewById(R.id.imageViewDelete).isEnabled());
        select(visits.findViewById(R.id.spinnerFilterProduct), 2);
        // Filter 2 lists all three: 900,000.
        assertEquals("3", text(visits, R.id.visitsNum));
        assertEquals("900000", text(visits, R.id.sum));
        View first = rowOf(list, 0);
        assertEquals(customer.getMoname(), text(first, R.id.name));
        assertEquals("300,000", text(first, R.id.totalSum));

        // A start date one year ahead hides every visit. Two years back shows all three again.
        pickDate(visits, R.id.fromDate, 1);
        assertEquals("0", text(visits, R.id.visitsNum));
        pickDate(visits, R.id.fromDate, -2);
        assertEquals("3", text(visits, R.id.visitsNum));

        // send the second visit from its row
        View sendRow = rowOf(list, 1);
        sendRow.findViewById(R.id.imageViewDelete).performClick();
        // The wait ends when the sent row disables its send button.
        waitFor("row sent", () -> !sendRow.findViewById(R.id.imageViewDelete).isEnabled());
        assertEquals("ویزیت ارسال شد", ShadowToast.getTextOfLatestToast());
        stored.get(1).loadOrders();
        List<JsonNode> posted = server.posted("visits");
        assertEquals(stored.get(1).Orders.get(0).Stamp, posted.get(posted.size() - 1).path("Orders").get(0).path("Stamp").asText());
        assertTrue(SQLite.select().from(Visit.class).where(Visit_Table.dbId.eq(stored.get(1).dbId)).querySingle().Sent > 0);
        // The second send gets the next pre-invoice number, 5002.
        assertEquals(5002, stored.get(1).Orders.get(0).pishFactNo);

        // a sent visit opens read-only
        rowOf(list, 0).findViewById(R.id.toplay).performClick();
        NewVisitActivity sent = Robolectric.buildActivity(NewVisitActivity.class,
                shadowOf(visits).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, sent.findViewById(R.id.newOrderBtn).getVisibility());
        assertFalse(sent.findViewById(R.id.saveAndSendDaryaftBtn).isEnabled());
        // A sent visit's order row reads its pre-invoice number and line count.
        assertEquals(" سفارش 5001  /  1", text(rowOf(sent.findViewById(R.id.main_table), 0), R.id.nameTextview));

        // the third opens for editing and is deleted
        rowOf(list, 2).findViewById(R.id.toplay).performClick();
        Intent toEdit = shadowOf(visits).getNextStartedActivity();
        // An unsent visit opens with type "visitEdit", so it can still be edited and deleted.
        assertEquals("visitEdit", toEdit.getType());
        NewVisitActivity edit = Robolectric.buildActivity(NewVisitActivity.class, toEdit).setup().get();
        assertEquals(1, edit.orderList.size());
        assertEquals("300,000", text(edit, R.id.totalSum));
        click(edit, R.id.removeDaryaftBtn);
        click(ShadowDialog.getLatestDialog(), R.id.dialogYesButton);
        assertTrue(edit.isFinishing());
        // The deletion reaches the list only through this result: 3 rows become 2.
        shadowOf(visits).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, SQLite.select().from(Visit.class).queryList().size());
    }

    @Test
    public void invoicePrintsOverBluetooth() throws Exception {
        synced();
        App.sp.edit().putInt("PrintCount", 2).commit();
        // BLUETOOTH_CONNECT is granted and the adapter enabled, so the device list can read the
        // bonded printer's name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("چاپگر");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));

        NewVisitActivity visit = orderedVisit();
        rowOf(visit.findViewById(R.id.main_table), 0).findViewById(R.id.visItem).performClick();
        VisitItemDetailsActivity order = Robolectric.buildActivity(VisitItemDetailsActivity.class,
                shadowOf(visit).getNextStartedActivity()).setup().get();
        click(order, R.id.print);
        PrintTestActivity print = Robolectric.buildActivity(PrintTestActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        // the invoice preview: the 576-px bitmap cut to its drawn height, white paper with dark print
        LinearLayout preview = print.findViewById(R.id.imageLayout);
        assertTrue(preview.getChildCount() > 0);
        // The first preview slice is taken to check the raster bitmap.
        android.graphics.Bitmap top = ((BitmapDrawable) ((ImageView) preview.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(575, top.getWidth());
        int dark = 0;
        for (int y = 0; y < top.getHeight(); y += 2)
            for (int x = 0; x < top.getWidth(); x += 2)
                if ((top.getPixel(x, y) & 0xFF) < 128)
                    dark++;
        assertTrue(dark > 500);
        // The bottom-left corner of the slice must be white paper, not an unpainted canvas.
        assertEquals(0xFFFFFFFF, top.getPixel(2, top.getHeight() - 2));

        click(print, R.id.floatbtnPrint);
        Intent toDevices = shadowOf(print).getNextStartedActivity();
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, toDevices).setup().get();
        ListView deviceList = devices.findViewById(R.id.deviceList);
        assertEquals("چاپگر\n00:11:22:33:44:55", deviceList.getAdapter().getItem(0));
        // Picking the only bonded device returns its address to the print screen, which then
        // connects.
        shadowOf(deviceList).performItemClick(0);
        shadowOf(print).receiveResult(toDevices, Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        assertEquals("به چاپگر وصل شد", ShadowToast.getTextOfLatestToast());

        // The socket is reached through private fields of the print screen and its print service.
        BluetoothSocket socket = (BluetoothSocket) field(field(field(print, "printActivity"), "mPrintService"), "mSocket");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // The socket's output is drained on its own thread while the print writes. The loop ends
        // when read returns 0 or less or throws.
        new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                for (int n; (n = sink.read(buf)) > 0; )
                    received.write(buf, 0, n);
            } catch (Exception writerDone) {
            }
        }).start();
        int copy = 0; // one ESC/POS raster image (8-byte header, 1 bit a pixel) per preview slice
        for (int i = 0; i < preview.getChildCount(); i++) {
            android.graphics.Bitmap slice = ((BitmapDrawable) ((ImageView) preview.getChildAt(i)).getDrawable()).getBitmap();
            // Example: a 575-px slice takes (575 + 7) / 8 = 72 bytes a row, so a height of 100 is
            // 8 + 7,200 bytes.
            copy += 8 + (slice.getWidth() + 7) / 8 * slice.getHeight();
        }
        final int expected = 2 * copy;
        click(print, R.id.floatbtnPrint);
        waitFor("two copies printed", () -> received.size() >= expected);
        byte[] bytes = received.toByteArray();
        // Exactly two copies: no bytes other than the raster images reach the socket.
        assertEquals(expected, bytes.length);
        for (int at : new int[]{0, copy})
            assertEquals("1d763000", String.format("%02x%02x%02x%02x", bytes[at], bytes[at + 1], bytes[at + 2], bytes[at + 3]));
    }

    @Test
    public void productBrowserRefreshesOneProduct() {
        synced();
        // One carton of cola in warehouse 1 is reserved after the sync. The listed 24 only changes
        // when the product is refreshed.
        postSale(101, 1, 1);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show");
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, show).setup().visible().get();
        waitFor("products listed", () -> count(products) == 5);
        assertEquals(View.GONE, products.findViewById(R.id.buyCartCheckBox).getVisibility());
        assertEquals(View.GONE, products.findViewById(R.id.orderView).getVisibility());
        select(products.findViewById(R.id.spinnerFilterProduct), 2);
        waitFor("group 20", () -> count(products) == 2);
        search(products, "پفک");
        assertEquals(1, count(products));
        search(products, "");
        select(products.findViewById(R.id.spinnerFilterProduct), 0);
        waitFor("all products", () -> count(products) == 5);

        View cola = rowFor(products, 101);
        assertEquals("24", text(cola, R.id.vaheditemPish));
        assertEquals("12,000", text(cola, R.id.foroush));
        // In "show" mode a tap does nothing. A long click refreshes the product from the server.
        assertFalse(cola.performClick()); // browsing takes no orders
        assertTrue(cola.performLongClick());
        waitFor("product refreshed", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("اطلاعات محصول"));
        // The row is looked up again because the refresh rebinds it: 24 becomes 23.
        assertEquals("23", text(rowFor(products, 101), R.id.vaheditemPish));
    }

    @Test
    public void productRefreshLeavesAListSearchedBeforeItsReply() {
        synced();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).setType("show");
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, show).setup().visible().get();
        waitFor("products listed", () -> count(products) == 5);
        // The refresh is asked for the yoghurt drink, and the list is then searched before the
        // reply comes back.
        assertTrue(rowFor(products, 103).performLongClick());
        search(products, "پفک");
        waitFor("product refreshed", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("اطلاعات محصول"));
        // The reply must not undo the search: the puffs stay the only row.
        assertEquals(1, count(products));
        assertEquals(105, ((CardssAdapter) ((RecyclerView) products.findViewById(R.id.product_list)).getAdapter()).getKalaList().get(0).getShka());
    }

    @Test
    public void keypadReadsAGroupedPiecePriceAndAnEditedLineReplacesItsCount() {
        synced();
        // jozChange lets the price field be edited, and the sum is read from the grouped text
        // "11,500".
        App.sp.edit().putBoolean("jozChange", true).commit();
        ProductActivity products = openProducts();
        Dialog keypad = openKeypad(products, 101); // cola, 24 pieces a carton, "12,000" a piece
        type(keypad, R.id.numberPerUnit, R.id.number1);
        ((EditText) keypad.findViewById(R.id.price)).setText("11,500"); // the price edited in place
        // One carton x 24 pieces x 11,500 = 276,000.
        assertEquals("276,000 ريال", text(keypad, R.id.sumPrice));
        click(keypad, R.id.submit);
        assertEquals("24.0", text(rowFor(products, 101), R.id.numberOfKala));

        CardssAdapter adapter = (CardssAdapter) ((RecyclerView) products.findViewById(R.id.product_list)).getAdapter();
        Kala cola = null;
        for (Kala k : adapter.getKalaList())
            if (k.getShka() == 101)
                cola = k;
        // Position 0 with false opens the existing cola line for editing. The key appends 2 to its
        // "1", giving 12 cartons.
        adapter.showAddOrderDetailDialog(cola, 0, false); // the order's cola line, edited: 1 carton becomes 12
        type(ShadowDialog.getLatestDialog(), R.id.numberPerUnit, R.id.number2);
        click(ShadowDialog.getLatestDialog(), R.id.submit);
        // 12 x 24 = 288 pieces: the edit replaces the count, not adds to it.
        assertEquals("288.0", text(rowFor(products, 101), R.id.numberOfKala));
    }

    // ------------------------------------------------------------------ helpers

    private NewVisitActivity visit;
    private Intent toOrder, toProducts;
    private VisitItemDetailsActivity order;

    /** New visit -> new order -> add products: the product list in buy mode, all listed. */
    private ProductActivity openProducts() {
        // The visit, order screen and intents are kept in fields so tests can feed results back
        // along this chain.
        visit = newVisit();
        click(visit, R.id.newOrderBtn);
        toOrder = shadowOf(visit).getNextStartedActivity();
        order = Robolectric.buildActivity(VisitItemDetailsActivity.class, toOrder).setup().get();
        click(order, R.id.addOrderDetail);
        toProducts = shadowOf(order).getNextStartedActivity();
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, toProducts).setup().visible().get();
        waitFor("products listed", () -> count(products) == 5);
        return products;
    }

    private static int count(ProductActivity products) {
        return ((RecyclerView) products.findViewById(R.id.product_list)).getAdapter().getItemCount();
    }

    private static void search(ProductActivity products, String text) {
        ((SearchView) products.findViewById(R.id.searchProduct)).setQuery(text, false);
    }

    /** Behind activation, settings synced, "ali" logged in, customers and products synced, customer 1001 chosen. */
    private void synced() {
        loggedIn();
        syncCustomersAndProducts();
    }

    private void syncCustomersAndProducts() {
        final Object[] got = {null};
        Syncer.startSyncCustomerGrp(MyAppDialog.makeCustomProgressDialog("", Robolectric.buildActivity(Activity.class).setup().get()), true, new Updatable() {
            @Override
            public void onUpdate(Object o) {
                // A null result is stored as "failed" so the first half of the wait still ends.
                // The customer check below then fails.
                got[0] = o == null ? "failed" : o;
            }
        });
        // Waits for App.kalaList too: the product list is filled after the sync call reports.
        waitFor("customers and products synced", () -> got[0] != null && App.kalaList != null);
        customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1001)).querySingle();
        assertNotNull(customer);
    }

    /** Another visitor's sale to customer 1002, posted as the app posts visits: it reserves stock. */
    private static void postSale(int shka, int units, int anbar) {
        // Units are cartons, at 1000 each.
        OrderDetail d = new OrderDetail(shka, 0, 0, 0, new BigDecimal(units), 0, new BigDecimal(1000));
        d.setRdfAnbar(anbar);
        Order o = new Order(0, 0, 0, 0, null, "other-1", new ArrayList<>(Collections.singletonList(d)));
        // Customer 1002 is not the one the tests visit, so its sale only changes stock.
        Visit v = new Visit(0, 5, 1002, 60, NewVisitActivity.getEpochDate(), 0, null, 0, 0, 0, 0, 1,
                Collections.singletonList(o));
        final Object[] got = {null};
        ServerMethods.Post_addvisit(v, new OnServerResult<List<VisitResult>>() {
            @Override
            public void onResult(AtiranResult<List<VisitResult>> data) {
                got[0] = data.Status;
            }
        });
        waitFor("sale posted", () -> got[0] != null);
    }

    private NewVisitActivity newVisit() {
        // "StartVisWithinCustomers" with a Customer extra starts a visit for that customer.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewVisitActivity.class)
                .setType("StartVisWithinCustomers").putExtra("Customer", customer);
        return Robolectric.buildActivity(NewVisitActivity.class, start).setup().get();
    }

    /** A new visit whose order screen returned two lines: a carton of cola at 11,500 a piece and 3 bottles of water. */
    private NewVisitActivity orderedVisit() {
        NewVisitActivity visit = newVisit();
        click(visit, R.id.newOrderBtn);
        Intent toOrder = shadowOf(visit).getNextStartedActivity();
        // The new order is filled in the intent and returned as the order screen's result, without
        // opening that screen.
        Order order = (Order) toOrder.getSerializableExtra("order");
        order.addOrderDetail(line(101, 1, 0, 11500, 24));
        order.addOrderDetail(line(102, 0, 3, 8000, 6));
        shadowOf(visit).receiveResult(toOrder, Activity.RESULT_OK, new Intent().putExtra("order", order));
        return visit;
    }

    private static OrderDetail line(int shka, int units, int pieces, double price, int perUnit) {
        // Example: line(101, 1, 0, 11500, 24) is (24 + 0) x 11,500 = 276,000. With no discount,
        // total = raw.
        double raw = (units * perUnit + pieces) * price;
        OrderDetail d = new OrderDetail(shka, raw, 0, raw, new BigDecimal(units), pieces, BigDecimal.valueOf(price));
        d.setRdfAnbar(1);
        return d;
    }

    /** Save (or save and send): the sign dialog first, signed with a stroke or left blank, then confirmed. */
    private static void save(NewVisitActivity visit, boolean send, boolean sign) {
        click(visit, send ? R.id.saveAndSendDaryaftBtn : R.id.saveDaryaftBtn);
        SignDialog dialog = (SignDialog) ShadowDialog.getLatestDialog();
        if (sign) {
            View text = dialog.findViewById(R.id.dialogText);
            ViewGroup parent = (ViewGroup) text.getParent();
            // The dialog is laid out first, so the pad has a size to take touches.
            layout(dialog.getWindow().getDecorView());
            // The signing pad is the view right after the dialog text in the same parent.
            View pad = parent.getChildAt(parent.indexOfChild(text) + 1);
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 30, 0));
        }
        click(dialog, R.id.dialogYesButton);
        // The wait ends when the visit screen finishes, or when a new app dialog other than the
        // sign dialog appears.
        if (send) // sent and closed, or refused with a dialog
            waitFor("send answered", () -> visit.isFinishing()
                    || ShadowDialog.getLatestDialog() instanceof MyAppDialog && ShadowDialog.getLatestDialog() != dialog);
    }

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog(), R.id.dialogText);
    }

    /** Opens the date picker of a date field and picks today moved by some years. */
    private static void pickDate(Activity a, int field, int years) {
        click(a, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<View> wheels = new ArrayList<>();
        collectViews(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        // The first NumberPicker in the dialog's tree is taken as the year wheel.
        NumberPicker year = (NumberPicker) wheels.get(0);
        year.setValue(year.getValue() + years);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the list re-filter after the date is chosen.
        idle();
    }

    private static void collectViews(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectViews(((ViewGroup) v).getChildAt(i), type, out);
    }

    private static View page(CatalogueFragmentActivity catalogue, long shka) {
        layout(catalogue.getWindow().getDecorView());
        idle();
        for (Fragment f : catalogue.getSupportFragmentManager().getFragments()) {
            // Pages not yet created have no view and are skipped.
            if (f.getView() != null && ((Kala) f.getArguments().getSerializable("kala")).getShka() == shka) {
                layout(f.getView());
                // Pre-draw listeners fill the page, so they are run by hand before its texts are
                // read.
                f.getView().getViewTreeObserver().dispatchOnPreDraw();
                return f.getView();
            }
        }
        throw new AssertionError("no page for " + shka);
    }

    private static View rowFor(ProductActivity products, long shka) {
        RecyclerView list = products.findViewById(R.id.product_list);
        CardssAdapter a = (CardssAdapter) list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getKalaList().get(i).getShka() == shka) {
                list.scrollToPosition(i);
                layout(list);
                // The row is scrolled to and laid out first, since only bound rows have a view
                // holder.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + shka);
    }

    /** Taps the side label, then lays the list out one row high: the product that row shows. */
    private static long labelled(ProductActivity products, String label) {
        ViewGroup labels = products.findViewById(R.id.alphabeticalLinearLayout);
        for (int i = 0; i < labels.getChildCount(); i++)
            if (label.equals(((TextView) labels.getChildAt(i)).getText().toString()))
                labels.getChildAt(i).performClick();
        RecyclerView list = products.findViewById(R.id.product_list);
        // A list only 10 px high shows just its first row, so the first visible position is the
        // row the label scrolled to.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        return ((CardssAdapter) list.getAdapter()).getKalaList().get(first).getShka();
    }

    private static Dialog openKeypad(ProductActivity products, long shka) {
        // The row must handle the tap, and the latest dialog must be a keypad that is showing.
        assertTrue(rowFor(products, shka).performClick());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void select(Spinner s, int position) {
        s.setSelection(position);
        // Selection events reach the activity only after layout and an idle looper.
        layout(s.getRootView());
        idle();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    private static View rowOf(ListView list, int position) {
        // A null convertView builds a new row each time, so a row taken earlier does not reflect
        // later changes.
        return list.getAdapter().getView(position, null, list);
    }


    /** Puts the focus in a keypad field, as a tap does, and presses one key. */
    private static void type(Dialog keypad, int field, int key) {
        // Keypad keys write into whichever field has focus.
        keypad.findViewById(field).requestFocus();
        click(keypad, key);
    }

    private static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static void click(Object in, int id) {
        assertTrue(find(in, id).performClick());
        idle();
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, joined by "|". */
    private static String shownText(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        // Drops the leading "|" added before the first text.
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void keypadChecksTheStockTheSettingNames() {
        loggedIn();
        // Warehouse 2 holds 4 cartons of cola. 3 are reserved for customer 1002.
        postSale(101, 3, 2); // 3 of the 4 cartons of cola in warehouse 2 are on a pre-invoice
        syncCustomersAndProducts();
        App.sp.edit().putBoolean("OutOfStockOrder", false).commit();
        Dialog keypad = openKeypad(openProducts(), 101);
        select(keypad.findViewById(R.id.bankSpinner), 1);
        type(keypad, R.id.numberPerUnit, R.id.number2);
        // With mojoodiType 0, stock counts reservations: 4 - 3 = 1 carton, so 2 are refused.
        click(keypad, R.id.submit); // setting 0, with pre-invoices: one carton left
        assertTrue(keypad.isShowing());
        App.sp.edit().putInt("mojoodiType", 1).commit();
        // With mojoodiType 1, reservations are ignored: 4 cartons, so the same 2 are taken.
        click(keypad, R.id.submit); // setting 1, without them: four cartons
        assertFalse(keypad.isShowing());
    }

    @Test
    public void catalogueShowsTheChargedPriceTheSummedCountAndTheUpdate() {
        synced();
        // Customer 1004 buys at price level 2.
        customer = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1004)).querySingle(); // price level 2
        ProductActivity products = openProducts();
        Dialog keypad = openKeypad(products, 105); // puffs, one piece a carton: the dot key is on
        type(keypad, R.id.numberPerUnit, R.id.number2);
        type(keypad, R.id.numberPerUnit, R.id.dot);
        // 2.5 cartons, then a second line of 3 on the same product: 5.5 shown.
        type(keypad, R.id.numberPerUnit, R.id.number5);
        click(keypad, R.id.submit);
        Dialog again = openKeypad(products, 105);
        type(again, R.id.numberPerUnit, R.id.number3);
        click(again, R.id.submit);
        assertEquals("5.5", text(rowFor(products, 105), R.id.numberOfKala));
        search(products, "پفک");
        click(products, R.id.catalogue);
        shadowOf(order).receiveResult(toProducts, Activity.RESULT_OK, shadowOf(products).getResultIntent());
        CatalogueFragmentActivity catalogue = Robolectric.buildActivity(CatalogueFragmentActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().visible().get();
        View puffs = page(catalogue, 105);
        // The catalogue shows the level-2 price, not the default one.
        assertEquals("1,450", text(puffs, R.id.foroush));
        assertEquals("5.5", text(puffs, R.id.count));

        postSale(105, 1, 2); // another sale takes one of the 3 cartons in warehouse 2
        long synced = Syncer.getSyncTime("Kala");
        View title = catalogue.findViewById(R.id.productsNum);
        ViewGroup bar = (ViewGroup) title.getParent();
        // The update button is the view right after the catalogue title.
        assertTrue(bar.getChildAt(bar.indexOfChild(title) + 1).performClick());
        // The update is done when the "Kala" sync time changes.
        waitFor("catalogue updated", () -> Syncer.getSyncTime("Kala") != synced);
        Spinner stock = page(catalogue, 105).findViewById(R.id.moj);
        // Warehouse 2's dropdown row: 3 cartons less the new reservation of 1.
        assertEquals("2.0", text(stock.getAdapter().getDropDownView(1, null, stock), R.id.vaheditemPish));
    }

    @Test
    public void visitsListCountsDiscountsOnceAndKeepsFailedSendsUnsent() {
        synced();
        save(orderedVisit(), false, false);
        // Both lines are 10% off and the total is set to 270,000. The row must show 30,000, not
        // the line and total discounts added together.
        NewVisitActivity discounted = orderedVisit(); // both lines 10% off: 300,000 less 30,000
        Order o = discounted.orderList.get(0);
        for (OrderDetail d : o.getOrderDetails())
            d.setDiscountPercent(10);
        o.setTotalPrice(270000);
        save(discounted, false, false);
        save(orderedVisit(), false, false);
        List<Visit> stored = SQLite.select().from(Visit.class).queryList();
        stored.get(0).setStopIranianDate("1400/01/01"); // before the date range picked below
        stored.get(0).save();
        stored.get(2).Duration = 3723; // a visit of 1:02:03
        stored.get(2).save();

        VisitsActivity visits = Robolectric.buildActivity(VisitsActivity.class).setup().visible().get();
        ListView list = visits.findViewById(R.id.main_table);
        // A start date one year back excludes the visit moved to 1400/01/01: 2 remain.
        pickDate(visits, R.id.fromDate, -1);
        assertEquals("2", text(visits, R.id.visitsNum));
        assertEquals("30,000", text(rowOf(list, 0), R.id.totalDiscount));

        // the discounted visit is deleted from its edit screen
        rowOf(list, 0).findViewById(R.id.toplay).performClick();
        Intent toEdit = shadowOf(visits).getNextStartedActivity();
        NewVisitActivity edit = Robolectric.buildActivity(NewVisitActivity.class, toEdit).setup().get();
        click(edit, R.id.removeDaryaftBtn);
        click(ShadowDialog.getLatestDialog(), R.id.dialogYesButton);
        shadowOf(visits).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("1", text(visits, R.id.visitsNum));
        assertEquals("300000", text(visits, R.id.sum));
        // The remaining row is the third visit, the one given a duration.
        assertEquals(String.valueOf(stored.get(2).dbId), text(rowOf(list, 0), R.id.visitId));

        // sending fails from the row, then from the edit screen: the visit stays unsent
        server.stop();
        rowOf(list, 0).findViewById(R.id.imageViewDelete).performClick();
        waitFor("row send failed", () -> "خطا در ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed send the row's button stays enabled.
        assertTrue(rowOf(list, 0).findViewById(R.id.imageViewDelete).isEnabled());
        // The toast is reset so the second wait does not pass on the first failure's toast.
        ShadowToast.reset();
        rowOf(list, 0).findViewById(R.id.toplay).performClick();
        Intent toSend = shadowOf(visits).getNextStartedActivity();
        NewVisitActivity send = Robolectric.buildActivity(NewVisitActivity.class, toSend).setup().get();
        click(send, R.id.saveAndSendDaryaftBtn);
        click(ShadowDialog.getLatestDialog(), R.id.dialogYesButton);
        waitFor("send failed", () -> "خطا در ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast()));
        // The failed send keeps the stored duration 3723 (1:02:03).
        assertEquals(3723, SQLite.select().from(Visit.class).where(Visit_Table.dbId.eq(stored.get(2).dbId)).querySingle().Duration);
        shadowOf(visits).receiveResult(toSend, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        assertTrue(rowOf(list, 0).findViewById(R.id.imageViewDelete).isEnabled());
    }

    @Test
    public void invoicePrintsThePiecesSoldBeforeTheDiscount() {
        synced();
        OrderDetail tenAtTenOff = line(102, 0, 10, 1000, 6);
        tenAtTenOff.setDiscountPercent(10);
        // 10 pieces at 1000 less 10% = 9000, the same as 9 pieces without discount.
        tenAtTenOff.setTotalPrice(9000);
        // costs what 9 pieces without discount cost: only the printed quantities tell them apart
        assertFalse(printed(tenAtTenOff).sameAs(printed(line(102, 0, 9, 1000, 6))));
    }

    @Test
    public void invoiceWhitensTheLogoBandAndPrintsAProductNoLongerStored() throws Exception {
        synced();
        android.graphics.Bitmap logo = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        DTOCompany company = SQLite.select().from(DTOCompany.class).querySingle();
        company.setLogo(png.toByteArray());
        // The company row is deleted before saving, so only the row with the red 40x20 logo
        // remains.
        SQLite.delete(DTOCompany.class).execute();
        company.save();
        // product 999 is in no product table: the order screen and the invoice still open
        android.graphics.Bitmap top = printed(line(999, 0, 2, 1000, 6));
        // beside the logo the paper is white, not the canvas's black
        assertEquals(0xFFFFFFFF, top.getPixel(2, 40));
    }

    @Test
    public void printerArabicShapesLamAlefAndPassesOtherCharsThrough() throws Exception {
        // shaped and laid out right to left; a newline or an unlisted letter neither hangs nor turns into a control char
        assertEquals("\nba", new String(CompletableFuture.supplyAsync(() -> ZenratoArabic.encodeTTF("a\nb"))
                .get(10, TimeUnit.SECONDS), StandardCharsets.UTF_16BE));
        // Lam followed by alef becomes one ligature.
        assertEquals("\uFEE6\uFEE3 \uFEFB", new String(ZenratoArabic.encodeTTF("\u0644\u0627 \u0645\u0646"), StandardCharsets.UTF_16BE));
        assertEquals("\uFEFC\uFE91", new String(ZenratoArabic.encodeTTF("\u0628\u0644\u0627"), StandardCharsets.UTF_16BE));
        assertEquals("\uFEDD\uFEFC", new String(ZenratoArabic.encodeTTF("\u0644\u0627\u0644"), StandardCharsets.UTF_16BE));
        // A letter not in the shaping table passes through unchanged.
        assertEquals("\u0628\u0621\uFE91", new String(ZenratoArabic.encodeTTF("\u0628\u0621\u0628"), StandardCharsets.UTF_16BE));
    }

    /** A new order of one line, printed from its order screen: the invoice preview's first slice. */
    private android.graphics.Bitmap printed(OrderDetail line) {
        NewVisitActivity visit = newVisit();
        click(visit, R.id.newOrderBtn);
        Intent toOrder = shadowOf(visit).getNextStartedActivity();
        ((Order) toOrder.getSerializableExtra("order")).addOrderDetail(line);
        VisitItemDetailsActivity order = Robolectric.buildActivity(VisitItemDetailsActivity.class, toOrder).setup().get();
        click(order, R.id.print);
        PrintTestActivity print = Robolectric.buildActivity(PrintTestActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        LinearLayout preview = print.findViewById(R.id.imageLayout);
        return ((BitmapDrawable) ((ImageView) preview.getChildAt(0)).getDrawable()).getBitmap();
    }
}
