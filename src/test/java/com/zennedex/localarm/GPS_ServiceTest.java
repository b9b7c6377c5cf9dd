/*
 * Robolectric tests for GPS_Service. They get the service's start intent from
 * reminderActivity.activate_service and feed it to a real service instance. They move the phone
 * through the shadow LocationManager, then check posted notifications, the static running field
 * and how many location requests remain. start can either build a new service or restart an
 * existing controller, which models a second reminder replacing the first.
 */
package com.zennedex.localarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPS_ServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @After
    public void tearDown() {
        // running is static and outlives each test, so it is reset here to keep one test's service
        // from leaking into the next.
        GPS_Service.running = null;
    }

    /** Starts the service as reminderActivity does, for a reminder at 48.0, 2.0 due daysFromToday. */
    private ServiceController<GPS_Service> start(ServiceController<GPS_Service> c, long id, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        // Sets 00:00:00 on the day daysFromToday ahead; a day past the month's end rolls into the
        // next month because Calendar is lenient. Milliseconds keep the current value.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE) + daysFromToday, 0, 0, 0);
        reminderActivity.activate_service(app, new LatLng(48.0, 2.0), "Milk", "Buy milk", id, day);
        // activate_service only asks for a start; the shadow records the intent instead of running
        // a service.
        Intent i = shadowOf(app).getNextStartedService();
        // With null a fresh service is created; otherwise the same instance receives a new start
        // command with the new intent.
        return (c == null ? Robolectric.buildService(GPS_Service.class, i).create() : c.withIntent(i)).startCommand(0, 0);
    }

    /** Moves the phone latDelta degrees north of the destination (0.001 is about 111 m). */
    private List<Notification> moveTo(double latDelta) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.0 + latDelta);
        here.setLongitude(2.0);
        shadowOf(lm).simulateLocation(here);
        // Runs the queued listener callback on the main looper before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int requests() {
        return shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size();
    }

    @Test
    public void arrivalOnTheDayNotifiesAndStops() {
        GPS_Service s = start(null, 7, 0).get();
        assertSame(s, GPS_Service.running);
        assertEquals(7, s.id);
        // 0.0012° is about 133 m, beyond RADIUS, so nothing is posted and the service keeps
        // running.
        assertTrue(moveTo(0.0012).isEmpty());
        assertSame(s, GPS_Service.running);

        // 0.0008° is about 89 m, inside RADIUS.
        List<Notification> posted = moveTo(0.0008);
        assertEquals(1, posted.size());
        assertEquals("Milk|Buy milk", posted.get(0).extras.getString(Notification.EXTRA_TITLE) + "|"
                + posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNull(GPS_Service.running);
        // No GPS requests remain, showing hardStop removed the listener.
        assertEquals(0, requests());
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void arrivalBeforeTheDayPostsNothing() {
        // Due tomorrow at midnight, so even standing on the destination is still too early.
        GPS_Service s = start(null, 7, 1).get();
        assertTrue(moveTo(0).isEmpty());
        assertSame(s, GPS_Service.running);
    }

    @Test
    public void secondRequestReplacesReminderAndHardStopEnds() {
        // Starts reminder 7, then restarts the same service with reminder 8.
        start(start(null, 7, 0), 8, 0);
        assertEquals(8, GPS_Service.running.id);
        // Registering the same listener again replaced the earlier request instead of adding one.
        assertEquals(1, requests());
        GPS_Service.running.hardStop();
        assertNull(GPS_Service.running);
        assertEquals(0, requests());
    }
}
