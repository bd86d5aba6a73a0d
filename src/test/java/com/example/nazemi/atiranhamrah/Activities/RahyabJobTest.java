package com.example.nazemi.atiranhamrah.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.nazemi.atiranhamrah.AppTestCase;
import com.example.nazemi.atiranhamrah.util.AtiranDatePicker;
import com.example.nazemi.atiranhamrah.util.CalendarTool;
import com.google.android.gms.maps.model.Marker;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The visitor tracker (home tile "رهیاب"): online positions of the line's visitors, one visitor's track. */
public class RahyabJobTest extends AppTestCase {
    @Test
    public void trackerShowsLastPositionsThenOneVisitorsTrackOfADay() {
        loggedIn();
        final RahyabActivity a = Robolectric.buildActivity(RahyabActivity.class).setup().get();
        waitFor("online positions", new Callable<Boolean>() {
            public Boolean call() {
                return a.infoTextView.getText().toString().endsWith("موقعیت");
            }
        });
        // only visitor 7 (reza) has sent positions; his last one is shown
        assertEquals(1, a.mMap.getMarkers().size());
        Marker last = a.mMap.getMarkers().get(0);
        assertTrue(last.getTitle(), last.getTitle().startsWith(a.getVisitorName(7) + " "));
        assertEquals(35.8040, last.getPosition().latitude, 1e-6);

        // his track on the day of those positions, then on a day without any
        DateTime day = new DateTime(1796884200000L);
        String[] ymd = new CalendarTool(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth()).getIranianDate().split("/");
        // as the date picker writes it
        a.dateTextView.setText(AtiranDatePicker.getDateString(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])));
        int reza = 1;
        while (a.visitors.get(reza - 1).VisRdf != 7)
            reza++;
        a.visitorSpinner.setSelection(reza);
        waitFor("track", new Callable<Boolean>() {
            public Boolean call() {
                return a.mMap.getMarkers().size() == 2;
            }
        });
        assertEquals("2 موقعیت", a.infoTextView.getText().toString());

        a.dateTextView.setText("1400/01/01");
        a.showLocations();
        waitFor("empty day", new Callable<Boolean>() {
            public Boolean call() {
                return a.mMap.getMarkers().isEmpty();
            }
        });
        assertEquals("موقعیتی برای نمایش وجود ندارد", a.infoTextView.getText().toString());
    }
}
