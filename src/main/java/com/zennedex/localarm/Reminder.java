/*
 * Holds one stored reminder's fields and lets a list row start, stop or delete it. start turns the
 * millisecond date string back into a Calendar and passes everything to
 * reminderActivity.activate_service. remove deletes the matching database row through a
 * short-lived dataHelper.
 */
package com.zennedex.localarm;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

class Reminder{
    public double lat,lng;
    public String date,location,title,desc;
    public long id;
    Reminder(){
    }
    public void start(Context context){
        Calendar c=Calendar.getInstance();
        c.clear();
        c.setTimeInMillis( Long.parseLong(date) );
        reminderActivity.activate_service(context,new LatLng(lat,lng),title,desc,id,c);
    }
    public void remove(Context context,long id){
        dataHelper db=new dataHelper(context);
        db.removeAt(id);
        db.close();
    }
    public void stop(Context context){
        // Does nothing when GPS_Service.running is null.
        if (GPS_Service.running!=null)
            GPS_Service.running.hardStop();
    }
}
