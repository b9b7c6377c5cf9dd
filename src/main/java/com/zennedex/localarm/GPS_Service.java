/*
 * Tracks the phone's GPS position for one reminder and fires a single notification on arrival.
 * onCreate fetches the LocationManager. onStartCommand copies the reminder's destination, texts,
 * id and date from the intent extras, publishes the instance in the static running field and
 * registers for GPS updates. onLocationChanged checks both the date and the distance on every
 * update, and on the first match it notifies and calls hardStop. hardStop and onDestroy both
 * unregister and clear running, so other screens see the service as stopped however it ends.
 */
package com.zennedex.localarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

/**
 * Follows the phone's position for one reminder at a time, started by reminderActivity.activate_service.
 * Once the reminder's day has come and the phone is within RADIUS of its destination, it posts a
 * notification with the reminder's title and description and stops.
 */
public class GPS_Service extends Service implements LocationListener {

    /** Metres from the destination within which the user counts as arrived. */
    public static final float RADIUS = 100;
    /**
     * Channel id used both when the channel is created on Android O and later and by the
     * notification builder, so the two must match.
     */
    private static final String CHANNEL = "reminders";

    /** The running service while it follows a reminder, null otherwise. */
    public static GPS_Service running;
    /** The _id of the reminder followed. */
    public long id;

    private LocationManager lm;
    private Location destination;
    private String title, description;
    /**
     * The moment from which arrival counts; the editor stores midnight of the picked day here, or
     * the moment the editor was opened.
     */
    private Calendar date;

    @Override
    public void onCreate() {
        super.onCreate();
        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request replaces the reminder followed before it.
        destination = intent.getParcelableExtra("destination");
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        id = intent.getLongExtra("id", -1);
        date = (Calendar) intent.getSerializableExtra("date");
        running = this;
        // A minimum time and distance of 0 deliver every update. The listener is always this same
        // object, so a second start updates the existing registration instead of adding one; the
        // test expects a single request after two starts.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        // If the process is killed, the system does not recreate the service, so onStartCommand
        // never runs with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Both conditions must pass. Calendar.before is true while now is earlier than date.
        // distanceTo is in metres: 0.0008° of latitude is about 89 m, which notifies, and 0.0012°
        // is about 133 m, which waits.
        if (Calendar.getInstance().before(date) || location.distanceTo(destination) > RADIUS)
            return;
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one that already exists again does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        // The notification id is the reminder id narrowed to int, so a later arrival for the same
        // reminder replaces the earlier notification.
        nm.notify((int) id, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_map)
                .setContentTitle(title)
                .setContentText(description)
                .build());
        // One notification per start: after it the service unregisters and stops itself.
        hardStop();
    }

    /**
     * Also called from outside through running to end tracking; clearing running lets the list
     * show the reminder as inactive.
     */
    public void hardStop() {
        lm.removeUpdates(this);
        running = null;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Repeats hardStop's cleanup, so a service stopped by the system or by stopService still
        // unregisters its listener.
        lm.removeUpdates(this);
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    // Abstract in LocationListener before API 30.
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
