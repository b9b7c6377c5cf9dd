/*
 * Binds a list of Reminder objects to list_item rows, reusing inflated rows through a ViewHolder
 * kept as the view tag. Each bind fills the text fields and formats the stored millisecond date.
 * It marks the row Active when its id matches the running GPS_Service. It also installs click
 * handlers that start or stop that reminder, or delete it from both the database and the list.
 */
package com.zennedex.localarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

class customAdapter extends ArrayAdapter<Reminder> {

    public Context context;
    public ArrayList<Reminder> data;
    private class ViewHolder {
        TextView title;
        TextView desc;
        TextView location;
        TextView date;
        Button toggle;
        TextView status;
        ImageButton del;
    }

    public customAdapter(Context context, int layoutResourceId,
                         ArrayList<Reminder> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * getItem and getCount read the data list directly, so removals made on that list show up at
     * the next rebind.
     */
    public Reminder getItem(int position){
        return data.get(position);
    }

    public int getCount(){
        return data.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the view lookups run once here
        // and are cached in the holder for later binds.
        if(convertView==null){
            //Inflate the row layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
            holder=new ViewHolder();
            holder.title=convertView.findViewById(R.id.textView2);
            holder.desc=convertView.findViewById(R.id.textView3);
            holder.location=convertView.findViewById(R.id.textView4);
            holder.date=convertView.findViewById(R.id.dateText);
            holder.toggle=convertView.findViewById(R.id.activate);
            holder.del=convertView.findViewById(R.id.imageButton);
            holder.status=convertView.findViewById(R.id.activity_text);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        Reminder r=data.get(position);
        holder.title.setText(r.title);
        holder.desc.setText(r.desc);
        holder.location.setText(r.location);

        // Parses the stored epoch-millisecond string. The printed month and day get no zero
        // padding, so MONTH 2 with DATE 5 appears as 3 and 5.
        Calendar c=Calendar.getInstance();
        c.clear();
        c.setTimeInMillis(Long.parseLong(r.date));
        // Calendar.MONTH is zero-based
        holder.date.setText(c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DATE));

        // When GPS_Service.running is null this throws and is caught, so the row shows Inactive.
        try{
            if(GPS_Service.running.id==r.id){
                holder.status.setText("Active");
                holder.toggle.setText("Disable");
            }
            else{
                holder.status.setText("Inactive");
                holder.toggle.setText("Activate");
            }
        }
        catch (NullPointerException e){
            holder.status.setText("Inactive");
            holder.toggle.setText("Activate");
        }

        // The listener is set again on every bind, so the captured position matches the row
        // currently shown even after the view is recycled.
        holder.toggle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                Reminder r=data.get(position);
                TextView stat;
                Button b=(Button)v;
                // Expects the button to sit two levels below a LinearLayout that also holds the
                // activity_text status view.
                LinearLayout ll=(LinearLayout)v.getParent().getParent();
                // The action is chosen from the button label: Disable means the reminder is
                // running, so it is stopped, and any other label starts it.
                if (b.getText().toString().equals("Disable")) {
                    b.setText("Activate");
                    stat=ll.findViewById(R.id.activity_text);
                    stat.setText("Inactive");
                    r.stop(context);
                }
                else{
                    b.setText("Disable");
                    stat=ll.findViewById(R.id.activity_text);
                    stat.setText("Active");
                    r.start(context);
                }

            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reminder r=data.get(position);
                // Deletes the database row first, then drops the entry from the in-memory list and
                // rebinds, which shifts every later row's position down by one.
                r.remove(context,r.id);
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
