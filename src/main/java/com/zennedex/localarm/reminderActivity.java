/*
 * Lets the user give a title, description and day to a reminder for a location passed in by
 * intent, then saves it and starts tracking. onCreate reads the location extras, opens a writable
 * database and records the picked day. The save menu item inserts a row, looks up an _id and hands
 * everything to activate_service. Reminder.start also calls activate_service to restart a stored
 * reminder.
 */
package com.zennedex.localarm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

public class reminderActivity extends AppCompatActivity {

    public static String TAG="test";

    private CalendarView calendarView;
    private TextView textView;
    private EditText title, description;
    private LatLng ll;
    private Calendar selectedDay;
    private dataHelper mhelper; private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        getSupportActionBar().setTitle("Set Reminder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = findViewById(R.id.textView);
        Intent i = getIntent();

        // Receiving the Data
        textView.setText(i.getStringExtra("locationString"));
        // The starting intent must carry a LatLng extra under position, since saveData reads its
        // latitude and longitude.
        ll = i.getExtras().getParcelable("position");
        title = findViewById(R.id.editText);
        description = findViewById(R.id.editText2);

        calendarView = findViewById(R.id.calendarView);
        long currentDate=calendarView.getDate();
        // The minimum is the calendar's initial date, the current day, so earlier days cannot be
        // picked.
        calendarView.setMinDate(currentDate);
        // If the user never touches the calendar, selectedDay keeps the current time. Picking a
        // day replaces it with midnight of that day.
        selectedDay=Calendar.getInstance();
        mhelper = new dataHelper(getApplicationContext());

        db = mhelper.getWritableDatabase();
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                selectedDay.clear();
                // CalendarView's month is zero-based like Calendar's, so it passes straight
                // through. The clear() beforehand zeroes the hour, minute, second and millisecond
                // fields.
                selectedDay.set(year, month, dayOfMonth);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the helper also closes the database opened in onCreate, so no database work may
        // follow this.
        mhelper.close();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal=true;
        switch (item.getItemId()) {
            case R.id.save_action:
                saveData();
                break;
            default:
                // Other items, such as the up arrow, fall through to the superclass.
                retVal=super.onOptionsItemSelected(item);
        }
        return retVal;
    }


    private void saveData() {
// Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("title", title.getText().toString());
        // The date is stored as a decimal string of epoch milliseconds, which Reminder.start and
        // customAdapter parse back with Long.parseLong.
        values.put("date",selectedDay.getTimeInMillis()+"");
        values.put("description", description.getText().toString());
        values.put("lat",ll.latitude);
        values.put("lng",ll.longitude);
        values.put("location", this.textView.getText().toString());

        // Insert the new row
        db.insert("entry", null, values);
        Cursor c=db.rawQuery("select * from entry", null);
        // Takes the _id of the last row the query returns as the new reminder's id, and the
        // service receives it under id.
        c.moveToLast();
        activate_service(getApplicationContext(),ll,title.getText().toString()
                , description.getText().toString(),c.getLong(c.getColumnIndexOrThrow("_id")),selectedDay);
        c.close();
        // The screen closes after the service start is requested, and the inserted row stays in
        // the entry table.
        finish();
    }

    private void saveData1(){
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("title", title.getText().toString());
        values.put("date",selectedDay.getTimeInMillis()+"");
        values.put("description", description.getText().toString());
        values.put("lat",ll.latitude);
        values.put("lng",ll.longitude);
        values.put("location", this.textView.getText().toString());

        // Insert the new row
        db.insert("entry", null, values);
        Cursor c=db.rawQuery("select * from entry", null);
        c.moveToLast();
        activate_service(getApplicationContext(),ll,title.getText().toString()
                , description.getText().toString(),c.getLong(c.getColumnIndexOrThrow("_id")),selectedDay);
        c.close();
        finish();

    }

    public static void activate_service(Context c,LatLng destLL, String title, String description, long db_id,Calendar date){
        // Construct an intent that starts the GPS_Service
        Intent intent = new Intent(c, GPS_Service.class);
        // Only latitude and longitude are set on this Location; the provider string serves just as
        // its label.
        Location d=new Location("gps");
        d.setLatitude(destLL.latitude);
        d.setLongitude(destLL.longitude);
        intent.putExtra("destination",d );
        intent.putExtra("title", title );
        intent.putExtra("description",description );
        intent.putExtra("id",db_id );
        // Calendar is Serializable, so the whole date object travels as a serializable extra.
        intent.putExtra("date",date );
        c.startService(intent);
        // The toast appears as soon as the start request is sent.
        Toast.makeText(c, "Reminder "+title+" set.", Toast.LENGTH_SHORT).show();
    }
}
