/*
 * Robolectric tests for the reminder editor. open builds the activity from the locationString and
 * position extras, and save types both texts and taps the Save action; mainActivityTest reuses
 * both helpers. A picked day is stored as midnight of that day, and without a pick the stored date
 * is the moment the editor opened. Saving stores one row, starts GPS_Service with matching extras,
 * shows a toast and finishes the screen. The remaining tests cover up navigation to the launcher
 * and the memo screen's layout.
 */
package com.zennedex.localarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class reminderActivityTest {

    static reminderActivity open(String place, LatLng position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), reminderActivity.class)
                .putExtra("locationString", place).putExtra("position", position);
        return Robolectric.buildActivity(reminderActivity.class, i).setup().get();
    }

    /** Types a title and description and taps Save, as the user does. */
    static void save(reminderActivity a, String title, String desc) {
        ((EditText) a.findViewById(R.id.editText)).setText(title);
        ((EditText) a.findViewById(R.id.editText2)).setText(desc);
        // Goes through the same menu handling as a tap on the Save action.
        shadowOf(a).clickMenuItem(R.id.save_action);
    }

    private static Reminder onlyRow(reminderActivity a) {
        // Each test starts with an empty database, so exactly one row must exist after one save.
        java.util.List<Reminder> rows = new dataHelper(a).getData();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void savePickedDayStoresRowStartsServiceAndCloses() {
        reminderActivity a = open("Bakery", new LatLng(48.85, 2.35));
        assertEquals("Bakery", ((TextView) a.findViewById(R.id.textView)).getText().toString());
        assertEquals("Set Reminder", a.getSupportActionBar().getTitle());

        // The user taps the day three days ahead in the calendar.
        Calendar day = Calendar.getInstance();
        // Three days ahead can fall in the next month; setDate below moves the calendar there.
        day.add(Calendar.DATE, 3);
        CalendarView cv = a.findViewById(R.id.calendarView);
        cv.setDate(day.getTimeInMillis());
        // Lets the CalendarView lay out the month so that getBoundsForDate can find the day's
        // cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lays out the month shown
        Rect r = new Rect();
        // False means the day is not on screen and the tap would miss.
        assertTrue(cv.getBoundsForDate(day.getTimeInMillis(), r));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            cv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.exactCenterY(), 0));
        save(a, "Bread", "Two loaves");

        Calendar midnight = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so the expected value is exactly
        // 00:00:00.000 of the picked day; the editor must drop the time of day to match.
        midnight.clear();
        midnight.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        Reminder row = onlyRow(a);
        assertEquals("Bread Two loaves Bakery 48.85 2.35 " + midnight.getTimeInMillis(),
                row.title + " " + row.desc + " " + row.location + " " + row.lat + " " + row.lng + " " + row.date);

        Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPS_Service.class.getName(), s.getComponent().getClassName());
        Location d = s.getParcelableExtra("destination");
        assertEquals("48.85 2.35 Bread Two loaves " + row.id,
                d.getLatitude() + " " + d.getLongitude() + " " + s.getStringExtra("title") + " "
                        + s.getStringExtra("description") + " " + s.getLongExtra("id", -1));
        // Calendar.equals compares the instant as well as the calendar's settings.
        assertEquals(midnight, s.getSerializableExtra("date"));
        assertEquals("Reminder Bread set.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWithoutPickedDayStoresOpeningMoment() {
        // With no day tapped, the stored date must fall between these two readings, that is, at
        // the moment of opening and not at midnight.
        long before = System.currentTimeMillis();
        reminderActivity a = open("Park", new LatLng(1, 2));
        long after = System.currentTimeMillis();
        save(a, "Walk", "");
        // The date is stored as text holding epoch milliseconds.
        long date = Long.parseLong(onlyRow(a).date);
        assertTrue(before <= date && date <= after);
    }

    @Test
    public void upArrowGoesToLauncher() {
        reminderActivity a = open("Park", new LatLng(1, 2));
        // Handled only with the up arrow shown and a parent in the manifest.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertEquals(mainActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void memoScreenShowsItsLayout() {
        memoActivity m = Robolectric.buildActivity(memoActivity.class).setup().get();
        // The content frame holds exactly one child, the layout the activity inflated.
        assertEquals(1, ((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildCount());
    }
}
