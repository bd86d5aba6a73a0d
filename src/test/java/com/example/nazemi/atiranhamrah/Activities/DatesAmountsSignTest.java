package com.example.nazemi.atiranhamrah.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.nazemi.atiranhamrah.AppTestCase;
import com.example.nazemi.atiranhamrah.Dialogs.MyDialogOnClickListener;
import com.example.nazemi.atiranhamrah.Dialogs.SignDialog;
import com.example.nazemi.atiranhamrah.R;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.example.nazemi.atiranhamrah.util.PersianNumberToWord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigDecimal;

/** The app's date conversion, amounts in words, and the customer's signature. */
public class DatesAmountsSignTest extends AppTestCase {

    @Test
    public void calendarToolConvertsBothWays() {
        assertEquals("1400/1/1", new CalendarTool(2021, 3, 21).getIranianDate());
        assertEquals("1400/7/1", new CalendarTool(2021, 9, 23).getIranianDate());
        // 1402 has 29 days in Esfand, leap year 1403 has 30
        assertEquals("1402/12/29", new CalendarTool(2024, 3, 19).getIranianDate());
        assertEquals("1403/1/1", new CalendarTool(2024, 3, 20).getIranianDate());
        assertEquals("1403/12/30", new CalendarTool(2025, 3, 20).getIranianDate());

        CalendarTool c = new CalendarTool();
        c.setIranianDate(1400, 1, 1);
        assertEquals("2021/3/21", c.getGregorianDate());
        c.setIranianDate(1403, 12, 30);
        assertEquals("2025/3/20", c.getGregorianDate());
        c.setIranianDate(1404, 1, 1);
        assertEquals("2025/3/21", c.getGregorianDate());
        c.setGregorianDate(2000, 1, 1);
        assertEquals("1378/10/11", c.getIranianDate());
    }

    @Test
    public void persianNumberToWordWritesAmounts() {
        assertEquals("صفر ريال", PersianNumberToWord.onWork(BigDecimal.ZERO, "ريال"));
        assertEquals("یک هزار و دویست و پنجاه ريال", PersianNumberToWord.onWork(new BigDecimal(1250), "ريال"));
        assertEquals("منفی سه ريال", PersianNumberToWord.onWork(new BigDecimal(-3), "ريال"));
        assertEquals("دو میلیون و پانزده ريال", PersianNumberToWord.onWork(new BigDecimal(2000015), "ريال"));
        assertEquals("بیست و یک هزار و صد و دوازده تومان", PersianNumberToWord.onWork(new BigDecimal("21112.4"), "تومان"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signDialogSavesTheDrawingAndSignActivityShowsIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull("nothing drawn", sign(screen, false));

        String path = sign(screen, true);
        assertNotNull(path);
        assertTrue(new File(path).isFile());

        SignActivity shown = Robolectric.buildActivity(SignActivity.class, new Intent().putExtra("SIGN_PATH", path)).setup().get();
        ImageView image = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int dark = 0;
        for (int x = 0; x < b.getWidth(); x++)
            if ((b.getPixel(x, b.getHeight() / 2) & 0xff) < 0x80)
                dark++;
        assertTrue("the stroke is in the picture", dark > 0);
    }

    /** As NewVisitActivity.saveVis: the dialog with a "ثبت" button that saves; optionally a stroke across the pad. */
    private static String sign(Activity screen, boolean draw) {
        final String[] path = {"unset"};
        final SignDialog d = (SignDialog) new SignDialog(screen).setPosotive("ثبت", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                path[0] = ((SignDialog) dialog).saveAndGetPath();
            }
        });
        d.show();
        waitFor("the dialog's layout", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return pad(d).getWidth() > 0;
            }
        });
        if (draw) {
            View pad = pad(d);
            int y = pad.getHeight() / 2;
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
            for (int x = 10; x < pad.getWidth() - 5; x += 10)
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, pad.getWidth() - 5, y, 0));
        }
        d.findViewById(R.id.dialogYesButton).performClick();
        return path[0];
    }

    /** The signing pad: the view right under the dialog text. */
    private static View pad(Dialog d) {
        View text = d.findViewById(R.id.dialogText);
        ViewGroup parent = (ViewGroup) text.getParent();
        return parent.getChildAt(parent.indexOfChild(text) + 1);
    }
}
