/*
 * Robolectric tests for the launcher list. setUp saves two reminders through the real editor, so
 * the rows in the database come from the same path the user takes. The tests then open
 * mainActivity and read or click the views of each row. They cover the texts shown in a row, how a
 * row's button starts and stops GPS_Service, and deleting a row. They also check that the
 * remaining row still activates its own reminder.
 */
package com.zennedex.localarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Reminder train;

    @Before
    public void setUp() {
        // Neither save picks a day, so both rows are dated at the moment the editor opened.
        reminderActivityTest.save(reminderActivityTest.open("Bakery", new LatLng(48.85, 2.35)), "Bread", "Two loaves");
        reminderActivityTest.save(reminderActivityTest.open("Station", new LatLng(51.5, -0.12)), "Train", "Platform 9");
        // Each save starts the service, so the recorded starts are cleared. A later
        // getNextStartedService then returns only the intent from a row click.
        shadowOf(app).clearStartedServices();
        // Assumes getData returns rows in insertion order, making index 1 the Train reminder.
        train = new dataHelper(app).getData().get(1);
    }

    @After
    public void tearDown() {
        GPS_Service.running = null;
    }

    private static ListView openList() {
        ListView list = Robolectric.buildActivity(mainActivity.class).setup().get().findViewById(R.id.listView);
        // Makes the ListView create its child rows so that getChildAt returns views.
        shadowOf(list).populateItems();
        return list;
    }

    /** The texts of a row's views with these ids, joined by "|". */
    private static String row(ListView list, int row, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids)
            b.append(b.length() > 0 ? "|" : "").append(((TextView) list.getChildAt(row).findViewById(id)).getText());
        return b.toString();
    }

    @Test
    public void listsEveryReminder() {
        ListView list = openList();
        assertEquals(2, list.getChildCount());
        Calendar d = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; the parts are not zero-padded.
        String day = d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DATE);
        int[] ids = {R.id.textView2, R.id.textView3, R.id.textView4, R.id.dateText, R.id.activity_text};
        // Both rows show today's date because no day was picked, and both are Inactive because the
        // starts made by saving leave running unset.
        assertEquals("Bread|Two loaves|Bakery|" + day + "|Inactive", row(list, 0, ids));
        assertEquals("Train|Platform 9|Station|" + day + "|Inactive", row(list, 1, ids));
    }

    @Test
    public void activateThenDisableFromRow() {
        ListView list = openList();
        list.getChildAt(1).findViewById(R.id.activate).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        Location d = start.getParcelableExtra("destination");
        // The row's button sends the row's stored id, texts, coordinates and date. Comparing them
        // as one string also checks that the date extra's millis equal the stored date text.
        assertEquals(train.id + "|Train|Platform 9|51.5|-0.12|" + train.date, start.getLongExtra("id", -1) + "|"
                + start.getStringExtra("title") + "|" + start.getStringExtra("description") + "|" + d.getLatitude() + "|"
                + d.getLongitude() + "|" + ((Calendar) start.getSerializableExtra("date")).getTimeInMillis());
        // The row switches to Active at once, before any service instance exists.
        assertEquals("Active|Disable", row(list, 1, R.id.activity_text, R.id.activate));

        // A real start sets running. After reopening, only the row with the running reminder's id
        // shows Active.
        Robolectric.buildService(GPS_Service.class, start).create().startCommand(0, 0);
        list = openList();
        assertEquals("Inactive", row(list, 0, R.id.activity_text));
        assertEquals("Active|Disable", row(list, 1, R.id.activity_text, R.id.activate));
        // Disable on the active row ends the running service.
        list.getChildAt(1).findViewById(R.id.activate).performClick();
        assertNull(GPS_Service.running);
        assertEquals("Inactive|Activate", row(list, 1, R.id.activity_text, R.id.activate));
    }

    @Test
    public void deleteRemovesRowAndTheRestStillActivates() {
        ListView list = openList();
        // Deletes row 0 (Bread) from both the database and the adapter.
        list.getChildAt(0).findViewById(R.id.imageButton).performClick();
        assertEquals(1, new dataHelper(app).getData().size());
        assertEquals(1, list.getAdapter().getCount());
        // The row views were made before the delete, so they are rebuilt here.
        shadowOf(list).populateItems();
        assertEquals("Train", row(list, 0, R.id.textView2));
        list.getChildAt(0).findViewById(R.id.activate).performClick();
        // After the delete the remaining row still starts the service with Train's own id.
        assertEquals(train.id, shadowOf(app).getNextStartedService().getLongExtra("id", -1));
    }
}
