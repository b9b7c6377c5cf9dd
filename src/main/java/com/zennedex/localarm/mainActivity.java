/*
 * Builds the launcher list once in onCreate from a snapshot of dataHelper's rows, then asks for
 * the permissions the tracking service depends on. It asks for fine location, and on Android 13
 * and later also for posting notifications.
 */
package com.zennedex.localarm;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * Launcher screen: lists every saved reminder through customAdapter.
 */
public class mainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView list = findViewById(R.id.listView);
        dataHelper helper = new dataHelper(this);
        list.setAdapter(new customAdapter(this, R.layout.list_item, helper.getData()));
        // The helper is closed right after getData, so the adapter works on the rows already read
        // rather than on a live cursor.
        helper.close();

        // GPS_Service needs these; Manifest here is this package's own class, hence android.Manifest.
        String[] wanted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS}
                : new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        for (String p : wanted) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole set at once when any one is missing; break stops it from
                // asking again for the others. The result is not checked here.
                ActivityCompat.requestPermissions(this, wanted, 0);
                break;
            }
        }
    }
}
