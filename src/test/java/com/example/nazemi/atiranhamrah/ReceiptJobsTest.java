package com.example.nazemi.atiranhamrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.nazemi.atiranhamrah.Activities.NewPishDaryaftActivity;
import com.example.nazemi.atiranhamrah.Activities.NotPaidFactorsActivity;
import com.example.nazemi.atiranhamrah.Activities.PishDaryaftsActivity;
import com.example.nazemi.atiranhamrah.Dialogs.MyAppDialog;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer;
import com.example.nazemi.atiranhamrah.Models.fdb.Customer_Table;
import com.example.nazemi.atiranhamrah.Models.fdb.PishDaryaft;
import com.example.nazemi.atiranhamrah.util.Syncer;
import com.example.nazemi.atiranhamrah.util.Updatable;
import com.fasterxml.jackson.databind.JsonNode;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Receipts (پیش دریافت): new receipt with cash, POS and cheques; allocation over unpaid
 * factors; save and send; the receipts list. Begun behind activation with settings, login and
 * customers synced as the app does it, for customer 1001.
 */
public class ReceiptJobsTest extends AppTestCase {

    // ------------------------------------------------------------------ receipt, allocation, sending, the list

    @Test
    public void newReceiptWithCashPosAndCheque() {
        // A receipt begins with no rows stored. Every amount below is entered on the screen and
        // checked before anything is saved.
        Customer c = ready();
        NewPishDaryaftActivity a = openReceipt(c);
        assertEquals(c.getMoname(), text(a, R.id.moName));
        assertEquals(NewPishDaryaftActivity.getJustIranianDate(), text(a, R.id.daryaftDate));

        // With every amount still empty the total is zero, so saving is refused with a toast.
        a.findViewById(R.id.saveDaryaftBtn).performClick();
        assertEquals("جمع دریافتی ها بايد مقداري مثبت باشد.", ShadowToast.getTextOfLatestToast());

        type(a, R.id.naghdPrice, "1000");
        addPos(a, "300", "TR-77", 1);
        addCheque(a, "500", "SER-1", "ونک", "HES-9", 1406, 0, 15, 3);

        assertEquals("300", text(a, R.id.posSum));
        assertEquals("500", text(a, R.id.checkSum));
        // 1000 cash + 300 POS + 500 cheque = 1800, shown with a thousands separator.
        assertEquals("1,800", text(a, R.id.totalSum));
        View pos = row(a, R.id.pos_main_table, 0);
        assertEquals("TR-77", text(pos, R.id.peygiri));
        assertEquals("کارتخوان ملت", text(pos, R.id.bank));
        View chk = row(a, R.id.check_main_table, 0);
        assertEquals("SER-1", text(chk, R.id.serial));
        // The picker's month is zero-based, so year 1406, month 0 and day 15 show as 1406/01/15.
        assertEquals("1406/01/15", text(chk, R.id.sarResid));
        assertEquals("ملی", text(chk, R.id.bank));
        // Filling in the screen stores nothing. Only a successful save writes a receipt.
        assertEquals(0, SQLite.select().from(PishDaryaft.class).queryList().size());
    }

    /**
     * The amounts set against factors plus the extra must equal the receipt's total before it can
     * be saved.
     */
    @Test
    public void allocationOverUnpaidFactors() {
        Customer c = ready();
        NewPishDaryaftActivity a = openReceipt(c);
        NotPaidFactorsActivity f = openAllocation(a);
        assertEquals(c.getMoname(), text(f, R.id.custName));
        ListView factors = (ListView) f.findViewById(R.id.main_table);
        assertEquals("only 900 is unpaid", 1, factors.getAdapter().getCount());
        View r = row(f, R.id.main_table, 0);
        assertEquals("900", text(r, R.id.shFactor));
        assertEquals("1,736,000", text(r, R.id.mande));
        ((EditText) r.findViewById(R.id.mabDaryafti)).setText("100000");
        // 100000 set against factor 900 plus the 20000 typed here give the 120,000 total. The
        // 20000 is stored as the receipt's Extra.
        type(f, R.id.price, "20000");
        assertEquals("100,000", text(f, R.id.daryaftiFacotr));
        assertEquals("120,000", text(f, R.id.totalDaryafti));
        f.findViewById(R.id.save_dayafti).performClick();
        returnResult(a, f);
        assertEquals("120,000", text(a, R.id.daryafti));
        // Reopening the picker must bring back the earlier amounts. Saving it unchanged must keep
        // the allocated sum.
        f = openAllocation(a);
        assertEquals("reopened with the earlier amounts", "120,000", text(f, R.id.totalDaryafti));
        f.findViewById(R.id.save_dayafti).performClick();
        returnResult(a, f);
        assertEquals("120,000", text(a, R.id.daryafti));

        // 100000 in cash against 120000 allocated is refused and stores nothing.
        type(a, R.id.naghdPrice, "100000");
        a.findViewById(R.id.saveDaryaftBtn).performClick();
        assertEquals("جمع دریافتی ها با مبلغ دریافتیی از فاکتور مطابقت ندارد.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SQLite.select().from(PishDaryaft.class).queryList().size());

        // Cash equal to the allocated 120000 is accepted and closes the screen.
        type(a, R.id.naghdPrice, "120000");
        a.findViewById(R.id.saveDaryaftBtn).performClick();
        assertTrue(a.isFinishing());
        PishDaryaft saved = SQLite.select().from(PishDaryaft.class).querySingle();
        assertEquals(20000, saved.Extra, 0);
        // The POS, cheque and factor lists are loaded separately from the receipt row.
        saved.loadLists();
        assertEquals(1, saved.multiFactorList.size());
        assertEquals(900, saved.multiFactorList.get(0).Shfacfo);
        assertEquals(100000, saved.multiFactorList.get(0).Price, 0);
    }

    /**
     * 50000 + 30000 + 20000 = 100000, which matches the 100000 set against factor 900, so
     * save-and-send goes through.
     */
    @Test
    public void saveSendEditViewAndDelete() {
        Customer c = ready();
        NewPishDaryaftActivity a = openReceipt(c);
        type(a, R.id.naghdPrice, "50000");
        addPos(a, "30000", "TR-1", 1);
        addCheque(a, "20000", "SER-2", "ونک", "HES-2", 1406, 1, 10, 3);
        NotPaidFactorsActivity f = openAllocation(a);
        ((EditText) row(f, R.id.main_table, 0).findViewById(R.id.mabDaryafti)).setText("100000");
        f.findViewById(R.id.save_dayafti).performClick();
        returnResult(a, f);
        a.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        waitFinished(a);
        assertEquals("پیش دریافت ارسال شد", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.posted("receipts").size());
        JsonNode r = server.posted("receipts").get(0);
        assertEquals(1001, r.path("Shmo").asInt());
        // Visitor 5 is the one ready() logs in as.
        assertEquals(5, r.path("VisitorID").asInt());
        assertEquals(1, r.path("SysID").asInt());
        assertEquals(NewPishDaryaftActivity.getJustIranianDate(), r.path("Date").asText());
        assertEquals(50000, r.path("Naghd").asDouble(), 0);
        assertEquals("TR-1", r.path("posList").get(0).path("ShomarePeygiri").asText());
        assertEquals(1, r.path("posList").get(0).path("PosBankRdf").asInt());
        // Month 1 of the zero-based picker is the second month, so the due date reads 1406/02/10.
        assertEquals("1406/02/10", r.path("checksList").get(0).path("sardate").asText());
        assertEquals("ملی", r.path("checksList").get(0).path("BankName").asText());
        assertEquals(900, r.path("multiFactorList").get(0).path("Shfacfo").asInt());
        assertEquals(100000, r.path("multiFactorList").get(0).path("Price").asDouble(), 0);
        PishDaryaft sent = SQLite.select().from(PishDaryaft.class).querySingle();
        assertTrue(sent.isSent());
        sent.loadLists();
        assertEquals(1, sent.posList.size());
        assertEquals(1, sent.checksList.size());
        assertEquals(1, sent.multiFactorList.size());

        // This second receipt stays unsent. The list opens on unsent receipts, so row 0 is this
        // one.
        receipt(c, "7000", false);
        PishDaryaftsActivity list = Robolectric.buildActivity(PishDaryaftsActivity.class).setup().visible().get();
        NewPishDaryaftActivity e = openRow(list, 0);
        assertEquals("7000", text(e, R.id.naghdPrice));
        assertEquals(View.VISIBLE, e.findViewById(R.id.removeDaryaftBtn).getVisibility());
        type(e, R.id.naghdPrice, "8000");
        e.findViewById(R.id.saveDaryaftBtn).performClick();
        returnResult(list, e);
        assertEquals("8,000", text(row(list, R.id.main_table, 0), R.id.totalSum));
        // Editing updates the stored row rather than adding one: only the sent receipt and this
        // one exist.
        assertEquals(2, SQLite.select().from(PishDaryaft.class).queryList().size());

        // Position 1 lists sent receipts. A sent one opens read-only, with sending, adding, saving
        // and the cash field all off.
        select((Spinner) list.findViewById(R.id.spinnerFilterProduct), 1);
        NewPishDaryaftActivity v = openRow(list, 0);
        assertFalse(v.findViewById(R.id.saveAndSendDaryaftBtn).isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.newPosBtn).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.saveDaryaftBtn).getVisibility());
        assertFalse(v.findViewById(R.id.naghdPrice).isEnabled());
        assertEquals(View.INVISIBLE, row(v, R.id.pos_main_table, 0).findViewById(R.id.imageViewDelete).getVisibility());

        // Back on unsent receipts, the unsent one is deleted after the confirm dialog, and the
        // sent one stays.
        select((Spinner) list.findViewById(R.id.spinnerFilterProduct), 0);
        NewPishDaryaftActivity d = openRow(list, 0);
        d.findViewById(R.id.removeDaryaftBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        returnResult(list, d);
        assertEquals(0, ((ListView) list.findViewById(R.id.main_table)).getAdapter().getCount());
        assertEquals(1, SQLite.select().from(PishDaryaft.class).queryList().size());
        assertTrue(SQLite.select().from(PishDaryaft.class).querySingle().isSent());
    }

    @Test
    public void receiptsListFiltersAndSendsARow() {
        Customer c = ready();
        // Filter positions: 0 shows unsent, 1 shows sent, 2 shows both. The two amounts make 3000
        // together.
        receipt(c, "1000", false);
        receipt(c, "2000", true);
        PishDaryaftsActivity l = Robolectric.buildActivity(PishDaryaftsActivity.class).setup().visible().get();
        Spinner filter = (Spinner) l.findViewById(R.id.spinnerFilterProduct);
        assertShown(l, 1, "1000");
        assertEquals(c.getMoname(), text(row(l, R.id.main_table, 0), R.id.name));
        select(filter, 1);
        assertShown(l, 1, "2000");
        select(filter, 2);
        assertShown(l, 2, "3000");

        l.findViewById(R.id.fromDate).performClick();
        // The list shows the chosen date unpadded, 1400/1/1, unlike the cheque's due date.
        pickDate(l, 1400, 0, 1);
        assertEquals("1400/1/1", text(l, R.id.fromDate));
        assertShown(l, 2, "3000");
        l.findViewById(R.id.toDate).performClick();
        // The receipts carry today's date, so this end date excludes both and the sum reads 0. The
        // later end date brings them back.
        pickDate(l, 1401, 0, 1);
        assertShown(l, 0, "0");
        l.findViewById(R.id.toDate).performClick();
        pickDate(l, 1499, 0, 1);
        assertShown(l, 2, "3000");

        select(filter, 0);
        // On an unsent row this button sends the receipt.
        final View send = row(l, R.id.main_table, 0).findViewById(R.id.imageViewDelete);
        send.performClick();
        // the server's reply reaches the row a little after the server has stored the receipt
        waitFor("row sent", new Callable<Boolean>() {
            public Boolean call() {
                return !send.isEnabled();
            }
        });
        assertEquals("پیش دریافت ارسال شد", ShadowToast.getTextOfLatestToast());
        // The 2000 receipt was posted when it was saved, so this send is the second post.
        assertEquals(2, server.posted("receipts").size());
        assertEquals(1000, server.posted("receipts").get(1).path("Naghd").asDouble(), 0);
        for (PishDaryaft p : SQLite.select().from(PishDaryaft.class).queryList())
            assertTrue(p.isSent());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void posAndChequeEntriesRefuseMissingFieldsAndRowsCanBeRemoved() {
        NewPishDaryaftActivity a = openReceipt(ready());
        // Refused entries: a zero amount, an empty tracking number, an empty serial, and a cheque
        // whose due date was never picked (year 0 skips the picker).
        refused(posDialog(a, "0", "TR-0", 0));
        refused(posDialog(a, "300", "", 0));
        refused(chequeDialog(a, "500", "", "b", "h", 1406, 0, 1, 0));
        refused(chequeDialog(a, "500", "S", "b", "h", 0, 0, 0, 0));
        // A refused entry adds no row.
        assertEquals(0, ((ListView) a.findViewById(R.id.pos_main_table)).getAdapter().getCount());
        assertEquals(0, ((ListView) a.findViewById(R.id.check_main_table)).getAdapter().getCount());

        addPos(a, "300", "TR-5", 0);
        assertEquals("300", text(a, R.id.totalSum));
        // On the receipt screen this row button removes the row after confirmation, and the total
        // drops back to 0.
        row(a, R.id.pos_main_table, 0).findViewById(R.id.imageViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        assertEquals(0, ((ListView) a.findViewById(R.id.pos_main_table)).getAdapter().getCount());
        assertEquals("0", text(a, R.id.totalSum));
    }

    @Test
    public void posAndChequeDialogsOpenAgainAfterTheirScreenWasDestroyed() {
        Customer c = ready();
        NewPishDaryaftActivity a = openReceipt(c);
        // Each dialog is left the way a destroyed screen leaves it: its window is gone but it was
        // never dismissed.
        for (int button : new int[]{R.id.newPosBtn, R.id.newCheckBtn}) {
            a.findViewById(button).performClick();
            idle();
            Dialog open = ShadowDialog.getLatestDialog();
            // a rotation destroys the screen: its windows go without a dismiss of the dialog
            open.getWindow().getWindowManager().removeViewImmediate(open.getWindow().getDecorView());
        }
        // On a new screen each button must still show a fresh dialog, even though the earlier ones
        // were never dismissed.
        NewPishDaryaftActivity again = openReceipt(c);
        int shown = ShadowDialog.getShownDialogs().size();
        again.findViewById(R.id.newPosBtn).performClick();
        again.findViewById(R.id.newCheckBtn).performClick();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedSendOfANewReceiptRollsItBack() {
        NewPishDaryaftActivity a = openReceipt(ready());
        type(a, R.id.naghdPrice, "1000");
        // With the server down the send fails with an error toast.
        server.stop();
        a.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        waitFor("send failure", new Callable<Boolean>() {
            public Boolean call() {
                return "خطا در ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The screen stays open and the new receipt is not left stored.
        assertFalse(a.isFinishing());
        assertEquals(0, SQLite.select().from(PishDaryaft.class).queryList().size());
    }

    @Test
    public void allocationWhoseLoadFailedStillTakesADate() {
        NewPishDaryaftActivity a = openReceipt(ready());
        server.stop();
        // The picker is built here rather than through openAllocation. With the server down its
        // adapter is never set, so that wait cannot succeed.
        a.findViewById(R.id.selectFactor).performClick();
        NotPaidFactorsActivity f = Robolectric.buildActivity(NotPaidFactorsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().visible().get();
        // The latest dialog is the picker's wait dialog. Its closing marks the end of the failed
        // load.
        final Dialog wait = ShadowDialog.getLatestDialog();
        waitFor("load failure", new Callable<Boolean>() {
            public Boolean call() {
                return !wait.isShowing();
            }
        });
        // The date filter must still open and take a date after the failed load.
        f.findViewById(R.id.fromDate).performClick();
        pickDate(f, 1400, 0, 1);
        assertEquals("1400/1/1", text(f, R.id.fromDate));
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in as visitor 5, customers synced through the app's Syncer; returns customer 1001. */
    private Customer ready() {
        loggedIn();
        // A one-element array lets the anonymous callback hand back its result.
        final Object[] got = {null};
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The progress dialog needs an activity window, hence the bare host activity.
        Syncer.startSyncCustomerGrp(MyAppDialog.makeCustomProgressDialog("همگام سازی مشتری ها ...", host), new Updatable() {
            @Override
            public void onUpdate(Object o) {
                // A null result becomes a marker so the wait also ends on a failed sync. The
                // assertion below then reports the failure.
                got[0] = o == null ? "failed" : o;
            }
        });
        waitFor("customers sync", new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        Customer c = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(1001)).querySingle();
        assertNotNull("customer 1001 synced", c);
        return c;
    }

    /** The customer row's "new receipt" action (CustomerAdapter) opens the screen this way. */
    private NewPishDaryaftActivity openReceipt(Customer c) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewPishDaryaftActivity.class);
        // The screen reads its customer from the "Customer" extra.
        i.putExtra("Customer", c);
        return Robolectric.buildActivity(NewPishDaryaftActivity.class, i).setup().visible().get();
    }

    /** "Select factors" on the receipt screen opens the picker, which loads Get/NotPaidFactors. */
    private NotPaidFactorsActivity openAllocation(NewPishDaryaftActivity a) {
        a.findViewById(R.id.selectFactor).performClick();
        // Robolectric records the start without running it. The picker is built from the recorded
        // intent.
        Intent i = shadowOf(a).getNextStartedActivity();
        final NotPaidFactorsActivity f = Robolectric.buildActivity(NotPaidFactorsActivity.class, i).setup().visible().get();
        // The adapter is set only once the unpaid factors have loaded.
        waitFor("unpaid factors", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) f.findViewById(R.id.main_table)).getAdapter() != null;
            }
        });
        return f;
    }

    /** A receipt of cash only, saved (and sent) from its screen. */
    private void receipt(Customer c, String cash, boolean send) {
        NewPishDaryaftActivity a = openReceipt(c);
        type(a, R.id.naghdPrice, cash);
        a.findViewById(send ? R.id.saveAndSendDaryaftBtn : R.id.saveDaryaftBtn).performClick();
        // Both save and send close the screen on success, so waiting for that covers either.
        waitFinished(a);
    }

    /** A tap on a list row opens the receipt (request 7) in edit or, when sent, view mode. */
    private static NewPishDaryaftActivity openRow(PishDaryaftsActivity list, int position) {
        // row() builds a fresh row view, and its toplay area carries the tap listener.
        row(list, R.id.main_table, position).findViewById(R.id.toplay).performClick();
        Intent i = shadowOf(list).getNextStartedActivity();
        // The list opens receipts with this intent type.
        assertEquals("daryaftEdit", i.getType());
        return Robolectric.buildActivity(NewPishDaryaftActivity.class, i).setup().visible().get();
    }

    private static void assertShown(PishDaryaftsActivity l, int rows, String sum) {
        assertEquals(rows, ((ListView) l.findViewById(R.id.main_table)).getAdapter().getCount());
        // visitsNum shows the number of rows.
        assertEquals("" + rows, text(l, R.id.visitsNum));
        assertEquals(sum, text(l, R.id.sum));
    }

    private static void waitFinished(final Activity a) {
        waitFor("screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Hands a finished child's result back to the activity that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // Only a finished child has a result to pass on.
        assertTrue(child.isFinishing());
        // Robolectric does not deliver results by itself. The parent gets them as from
        // onActivityResult, matched by the intent the child was started with.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs whatever the parent posted while handling the result.
        idle();
    }

    private void addPos(Activity a, String amount, String tracking, int bank) {
        // An accepted entry closes its dialog.
        assertFalse("POS accepted", posDialog(a, amount, tracking, bank).isShowing());
    }

    private void addCheque(Activity a, String amount, String serial, String branch, String account,
                           int y, int m0, int d0, int bank) {
        assertFalse("cheque accepted", chequeDialog(a, amount, serial, branch, account, y, m0, d0, bank).isShowing());
    }

    /** A refused entry keeps its dialog open; the user leaves it with its back button. */
    private static void refused(Dialog d) {
        assertTrue("entry refused", d.isShowing());
        d.findViewById(R.id.back).performClick();
        idle();
    }

    /** Fills and submits AddPosDialog; returns it (still showing when refused). */
    private static Dialog posDialog(Activity a, String amount, String tracking, int bank) {
        a.findViewById(R.id.newPosBtn).performClick();
        // The dialog the button just opened is the latest one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.price)).setText(amount);
        ((EditText) d.findViewById(R.id.peygiri)).setText(tracking);
        select((Spinner) d.findViewById(R.id.bankSpinner), bank);
        d.findViewById(R.id.submit).performClick();
        // Lets the dialog close itself, or stay open, before the caller checks it.
        idle();
        return d;
    }

    /** Fills and submits AddCheckDialog, the due date through the picker unless y is 0. */
    private static Dialog chequeDialog(Activity a, String amount, String serial, String branch, String account,
                                       int y, int m0, int d0, int bank) {
        a.findViewById(R.id.newCheckBtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.price)).setText(amount);
        ((EditText) d.findViewById(R.id.serial)).setText(serial);
        ((EditText) d.findViewById(R.id.shobe)).setText(branch);
        ((EditText) d.findViewById(R.id.shHesab)).setText(account);
        // With y at 0 no due date is picked, which the dialog must refuse.
        if (y != 0) {
            d.findViewById(R.id.sarResid).performClick();
            pickDate(a, y, m0, d0);
        }
        select((Spinner) d.findViewById(R.id.bankSpinner), bank);
        d.findViewById(R.id.submit).performClick();
        idle();
        return d;
    }

    /** Turns the wheels of the Persian date picker (year, month zero-based, day) and confirms. */
    private static void pickDate(Activity a, int y, int m0, int d0) {
        idle();
        // The picker is a fragment found by this tag on the calling activity's fragment manager.
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        AlertDialog picker = (AlertDialog) f.getDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect walks depth-first, so the wheels come in layout order: year, month, day.
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.get(0).setValue(y);
        wheels.get(1).setValue(m0);
        // The day wheel takes the day as shown: 15 gives day 15.
        wheels.get(2).setValue(d0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(Spinner s, int position) {
        s.setSelection(position);
        idle();
    }

    /**
     * Depth-first, with a parent added before its children.
     */
    private static <T> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v))
            out.add(cls.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    private static View row(Activity a, int list, int position) {
        ListView lv = (ListView) a.findViewById(list);
        // A null convertView makes the adapter build a new row on every call, from its current
        // data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work is done before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ big amounts, allocation cancel, list after edit, failed send

    @Test
    public void bigAmountsReachTheServerWholeAndACancelledAllocationKeepsTheSavedOne() {
        // Both amounts exceed 2^24 = 16,777,216, past which a float cannot hold every whole
        // number. The exact matches below show they travel without float rounding.
        NewPishDaryaftActivity a = openReceipt(ready());
        type(a, R.id.naghdPrice, "45678901");
        addPos(a, "23456789", "TR-9", 1);
        // 45678901 + 23456789 = 69135690.
        assertEquals("69,135,690", text(a, R.id.totalSum));
        NotPaidFactorsActivity f = openAllocation(a);
        ((EditText) row(f, R.id.main_table, 0).findViewById(R.id.mabDaryafti)).setText("45678901");
        type(f, R.id.price, "23456789");
        f.findViewById(R.id.save_dayafti).performClick();
        returnResult(a, f);
        assertEquals("69,135,690", text(a, R.id.daryafti));
        // A second pass changes the factor amount to 100 and then cancels. The earlier 45678901
        // must stay.
        f = openAllocation(a);
        ((EditText) row(f, R.id.main_table, 0).findViewById(R.id.mabDaryafti)).setText("100");
        f.findViewById(R.id.cancel).performClick();
        returnResult(a, f);
        a.findViewById(R.id.saveAndSendDaryaftBtn).performClick();
        waitFinished(a);
        JsonNode r = server.posted("receipts").get(0);
        assertEquals(45678901, r.path("Naghd").asDouble(), 0);
        assertEquals(23456789, r.path("posList").get(0).path("price").asDouble(), 0);
        assertEquals(45678901, r.path("multiFactorList").get(0).path("Price").asDouble(), 0);
    }

    @Test
    public void receiptsListAfterDeleteAndEditAndAFailedSend() {
        Customer c = ready();
        // Three unsent receipts, listed in this order.
        receipt(c, "1000", false);
        receipt(c, "2000", false);
        receipt(c, "3000", false);
        PishDaryaftsActivity l = Robolectric.buildActivity(PishDaryaftsActivity.class).setup().visible().get();
        NewPishDaryaftActivity d = openRow(l, 0);
        d.findViewById(R.id.removeDaryaftBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogYesButton).performClick();
        returnResult(l, d);
        // 5000 left means the deleted first row held 1000.
        assertShown(l, 2, "5000");
        // Row 1 held 3000. At 4000 the sum becomes 2000 + 4000 = 6000, and the row order is kept.
        NewPishDaryaftActivity e = openRow(l, 1);
        type(e, R.id.naghdPrice, "4000");
        e.findViewById(R.id.saveDaryaftBtn).performClick();
        returnResult(l, e);
        assertShown(l, 2, "6000");
        assertEquals("2,000", text(row(l, R.id.main_table, 0), R.id.totalSum));
        assertEquals("4,000", text(row(l, R.id.main_table, 1), R.id.totalSum));

        // A failed send leaves the row unsent, with its send button still enabled.
        server.stop();
        row(l, R.id.main_table, 0).findViewById(R.id.imageViewDelete).performClick();
        waitFor("send failure", new Callable<Boolean>() {
            public Boolean call() {
                return "خطا در ارتباط با سرور!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue("still sendable", row(l, R.id.main_table, 0).findViewById(R.id.imageViewDelete).isEnabled());
    }
}
