/*
 * Binds a list of reminder models to list rows and makes each row's switch schedule or cancel that
 * reminder's job. Each bound row shows the title, time, date and repeat mode, and the switch
 * listener writes the new status to the database through MyDataBaseAdapter and copies it into the
 * model. Turning a switch on picks one of three private scheduling methods by repeat mode. Each of
 * them parses the stored time text, works out whole minutes until the target, and schedules a
 * one-off Firebase JobDispatcher job for MyJobService tagged with the reminder's nid. Turning a
 * switch off cancels the job with that same tag.
 */
package com.valrirel.reminder.recycleradapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.R;
import com.valrirel.reminder.Service.MyJobService;
import com.valrirel.reminder.model.Remindermodel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecyclerViewAdapter extends
        RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

    /**
     * Starts as an empty immutable list, so getItemCount returns 0 until the constructor swaps in
     * the caller's list. The adapter keeps the caller's list itself and does not copy it.
     */
    private List<Remindermodel> data = Collections.emptyList();
    Context context;
    MyDataBaseAdapter myDataBaseAdapter;
    /**
     * Static and rebuilt by every constructor call, so it holds the dispatcher of the newest
     * adapter. Only cancellation uses it; the scheduling methods build their own local
     * dispatchers.
     */
    public static FirebaseJobDispatcher dispatcher;
    /**
     * Holds which of the three backgrounds the next bound row gets (1, 2 or 3). It changes on
     * every bind, not per item position.
     */
    int backgroundIndex ;
    int id = (int) System.currentTimeMillis();
    public RecyclerViewAdapter(List<Remindermodel> data, Context context) {
        this.context = context;
        this.data = data;
        backgroundIndex = 1 ;
        myDataBaseAdapter = new MyDataBaseAdapter(context);
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

    }

    /**
     * Inflates list_item without attaching it to the parent, because the RecyclerView attaches the
     * row itself.
     */
    @NonNull
    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final Remindermodel current = data.get(i);
        myViewHolder.name.setText(current.getTitle());
        myViewHolder.time.setText(current.getTime());
        // "Select Date" is the stored placeholder for a reminder with no chosen date, and it shows
        // as a blank field.
        if (current.getDate().equals("Select Date")) {
            myViewHolder.date.setText(" ");
        } else {
            myViewHolder.date.setText(current.getDate());
        }
        myViewHolder.repeat.setText(current.getRepeat());

        String  status = current.getStatus();
        // The holder's listener still belongs to the item it showed before, so it is taken off
        // before the switch is set.
        myViewHolder.switch1.setOnCheckedChangeListener(null);
        // Any status other than "ON" or "OFF" leaves the switch as the recycled holder last had
        // it.
        if (status.equals("ON")){
            myViewHolder.switch1.setChecked(true);
        }if(status.equals("OFF")){
            myViewHolder.switch1.setChecked(false);


        }
        // `current` is final and captured here, so each listener acts on the model this row was
        // bound to, even if the list changes later.
        myViewHolder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The database and the model are set to "ON" before scheduling, so if parsing
                    // fails inside a setJob method the row still reads "ON".
                    myDataBaseAdapter.updateStatus("ON",current.getNid());
                    current.setStatus("ON");
                    String rep = current.getRepeat();

                    // Repeat values are matched by exact text. A value other than "once", "hourly"
                    // or "daily" updates the status but schedules nothing.
                    if(rep.equals("once")) {
                        Log.d("REPORTlll","nid="+current.getNid()+ " tit= " + current.getTitle() + " tim= " + current.getTime()+ " dat= " + current.getDate()+ " rep=" + current.getRepeat()+ " repo=" + current.getReport());
                        setJobOnce(current.getNid(),current.getTitle(),current.getTime(),current.getDate(),current.getRepeat(),current.getReport());
                    }
                    if (rep.equals("hourly")){
                        setJobhourly(current.getNid(), current.getTitle(), current.getTime(), current.getDate(), current.getRepeat(), current.getReport());

                    }
                        if (rep.equals("daily")){
                            setJobdaily(current.getNid(),current.getTitle(),current.getTime(),current.getDate(),current.getRepeat(),current.getReport());
                        }
             }
                if(!isChecked){
                    myDataBaseAdapter.updateStatus("OFF",current.getNid());
                    current.setStatus("OFF");
                    // Cancels by tag. Every setJob method tags its job with the nid, so this
                    // removes whichever job was scheduled for the reminder.
                    dispatcher.cancel(current.getNid());
                    Log.d("REPORTOFF","id turned off "+current.getNid());
                }
            }
        });
        // Cycle through the three background images
        if (backgroundIndex == 1 ){
            // With backgrounds assigned as rows bind, the first three binds get images 1, 2 and 3,
            // the fourth gets 1 again, and so on. Scrolling back re-binds rows and can give a row
            // a different image.
            myViewHolder.backgroudImage.setBackgroundResource(R.drawable.reminder_1);
            backgroundIndex = 2;
        }
        else if (backgroundIndex == 2 ){
                myViewHolder.backgroudImage.setBackgroundResource(R.drawable.reminder_2);
                backgroundIndex = 3;
            }
            else if (backgroundIndex == 3 ){
            myViewHolder.backgroudImage.setBackgroundResource(R.drawable.reminder_3);
            backgroundIndex = 1;
            }
        }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView date;
        TextView repeat ;
        ImageView backgroudImage ;
        Switch switch1 ;

        public MyViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.tvname);
            time = view.findViewById(R.id.time);
            date = view.findViewById(R.id.date);
            repeat = view.findViewById(R.id.repeat) ;
            backgroudImage = view.findViewById(R.id.layout);
            switch1 = view.findViewById(R.id.switch1);

        }
    }

    /**
     * Schedules a single job at the reminder's own date and time. It expects time as "H:m" and
     * date as day/month/year. A wrong format throws, the exception is caught at the end, and
     * nothing is scheduled.
     */
    private void setJobOnce(final String nid, final String title, final String time, final String date, final  String repeat ,final String report){
        Log.d("REPORTqqq", "we're in job once");
        try{
            String splitted[] = time.split(":");

            int hour = Integer.parseInt(splitted[0]);
            int min = Integer.parseInt(splitted[1]);

            splitted = date.split("/");

            int day = Integer.parseInt(splitted[0]);
            int month = Integer.parseInt(splitted[1]);
            int year = Integer.parseInt(splitted[2]);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = Calendar.getInstance().getTime();

            // The parts are joined without zero padding, for example hour 9 and minute 7 give
            // "9:7:00". SimpleDateFormat still parses numeric fields of any width.
            String predictedDate = year + "-" + month + "-" + day + " " + hour + ":" + min + ":00";
            Date PredictedDate = df.parse(predictedDate);
            Log.d("REPORTtime", PredictedDate.toString());
            long diff = PredictedDate.getTime() - currentDate.getTime();
            // Splits the gap into days, hours and minutes, and each division drops its remainder.
            // Example: a gap of 95,400,000 ms gives 1 day, leaving 9,000,000 ms; that gives 2
            // hours, leaving 1,800,000 ms, which is 30 minutes.
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff -= (days * (1000L * 60 * 60 * 24));
            int hours = (int) (diff / (1000 * 60 * 60));
            diff -= (hours * (1000 * 60 * 60));
            int minutes = (int) (diff / (1000 * 60));

            // Folds the parts back into total minutes. The example above gives 30 + 1440 + 120 =
            // 1590. Leftover seconds are dropped, so the window opens up to a minute before the
            // exact target.
            minutes += (days * 24 * 60) + (hours * 60);

            Toast.makeText(context, "REMAINING TIME IS :" + "\n\n " +  "days= " + days + " hours= " + hours + " min= " + minutes, Toast.LENGTH_SHORT).show();
            Log.d("REPORT1", "REMAINING TIME IS :" + "\n\n " + "days= " + days + " hours= " + hours + " min= " + minutes);

            // Integer division rounds toward zero. A target 90 seconds in the past gives -1 and is
            // rejected here, but a target 30 seconds in the past gives 0 and is scheduled with a
            // window of 0 to 10 seconds.
            if (minutes < 0) {

                Toast.makeText(context, "time passed already", Toast.LENGTH_LONG).show();
                Log.d("REPORT66", "TIME PASSED ALREADY ");
            }
            else{    Log.d("REPORT1", "TIME IN MINUTES IS " + minutes);
                FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
                // The trigger window is in seconds, so 1590 minutes becomes 95,400 to 95,410
                // seconds from now. setReplaceCurrent(true) means that turning the switch on again
                // for the same nid replaces the pending job instead of adding a second one.
                // Lifetime.FOREVER keeps the job across device reboots.
                Job myJob = dispatcher.newJobBuilder()
                        .setService(MyJobService.class)
                        .setTag(nid)
                        .setConstraints()
                        .setLifetime(Lifetime.FOREVER)
                            .setRecurring(false)
                        .setTrigger(Trigger.executionWindow(60 * minutes,
                                (60 * minutes) + 10))
                        .setReplaceCurrent(true)
                        .build();
                dispatcher.schedule(myJob);
                Toast.makeText(context, "id from createReminder is "+ nid, Toast.LENGTH_SHORT).show();

            }
        }
        catch(Exception e){
            Log.d("REPORT6", "Exception from recycler last exception " + e);

        }

    }

    /**
     * Ignores the stored date and aims at the reminder's time today, or tomorrow if that time has
     * already passed. The scheduling steps that follow match setJobOnce.
     */
    private  void setJobdaily(final String nid, final String title, final String time, final String date, final String repeat , final String report){
        Log.d("REPORTqqq", "we're in just job hourly ");
        try{
            Calendar calendar = Calendar.getInstance();
            String splitted[] = time.split(":");
            int hour = Integer.parseInt(splitted[0]);
            int min = Integer.parseInt(splitted[1]);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Move to the next day when the time has already passed today
            if(hour<calendar.get(Calendar.HOUR_OF_DAY)){
                day=day+1;
            }
            // Example: at 18:40, a time of "18:30" has an equal hour and an earlier minute, so the
            // day moves ahead and the target becomes tomorrow at 18:30, 1430 minutes away.
            if(min<calendar.get(Calendar.MINUTE) && hour==calendar.get(Calendar.HOUR_OF_DAY)){
                day=day+1;
            }
            // Calendar months count from 0, so 1 is added to match the "MM" field used in parsing.
            // A day pushed past the month's end, such as day 32, rolls into the next month because
            // SimpleDateFormat is lenient by default.
            int month = calendar.get(Calendar.MONTH)+1;
            int year = calendar.get(Calendar.YEAR);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = calendar.getTime();
            String predictedDate = year + "-" + month + "-" + day + " " + hour + ":" + min + ":00";
            Date PredictedDate = df.parse(predictedDate);
            Log.d("REPORTtime", predictedDate);
            long diff = PredictedDate.getTime() - currentDate.getTime();
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff -= (days * (1000L * 60 * 60 * 24));
            int hours = (int) (diff / (1000 * 60 * 60));
            diff -= (hours * (1000 * 60 * 60));
            int minutes = (int) (diff / (1000 * 60));

            minutes += (days * 24 * 60) + (hours * 60);

            Toast.makeText(context, "REMAINING TIME IS :" + "\n\n " +  "days= " + days + " hours= " + hours + " min= " + minutes, Toast.LENGTH_SHORT).show();
            Log.d("REPORT1", "REMAINING TIME IS :" + "\n\n " + "days= " + days + " hours= " + hours + " min= " + minutes);

            // Because a passed time was moved to the next day above, the gap here is normally
            // positive. This branch only catches a result that still comes out negative.
            if (minutes < 0) {

                Toast.makeText(context, "time passed already", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "Alarm set for tomorrow", Toast.LENGTH_LONG).show();
                Log.d("REPORT66", "TIME PASSED ALREADY ");
            }
            else{    Log.d("REPORT1", "TIME IN MINUTES IS " + minutes);
                FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
                Job myJob = dispatcher.newJobBuilder()
                        .setService(MyJobService.class)
                        .setTag(nid)
                        .setConstraints()
                        .setLifetime(Lifetime.FOREVER)
                            .setRecurring(false)
                        .setTrigger(Trigger.executionWindow(60 * minutes,
                                (60 * minutes) + 10))
                        .setReplaceCurrent(true)
                        .build();
                dispatcher.schedule(myJob);
                Toast.makeText(context, "id from createReminder is "+ nid, Toast.LENGTH_SHORT).show();

            }
        }
        catch(Exception e){
            Log.d("REPORT6", "Exception from recycler last exception " + e);

        }

    }
    /**
     * Aims at the reminder's hour and minute on today's date, with no move to a later day. A time
     * already passed today gives a negative gap. Example: at 14:20, a time of "14:05" gives -15
     * minutes, so nothing is scheduled.
     */
    private void setJobhourly(final String nid, final String title, final String time, final String date, final String repeat , final String report){
        Log.d("REPORTqqq", "we're in just job ");
        try{

            String splitted[] = time.split(":");
            int hour = Integer.parseInt(splitted[0]);
            int min = Integer.parseInt(splitted[1]);
            Calendar calendar = Calendar.getInstance();
            // Today's day, month and year come from the same Calendar whose time is used as "now",
            // so both ends of the gap are read from one moment.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH)+1;
            int year = calendar.get(Calendar.YEAR);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = calendar.getTime();
            String predictedDate = year + "-" + month + "-" + day + " " + hour + ":" + min + ":00";
            Date PredictedDate = df.parse(predictedDate);
            Log.d("REPORTtime", predictedDate);
            long diff = PredictedDate.getTime() - currentDate.getTime();
            int days = (int) (diff / (1000 * 60 * 60 * 24));
            diff -= (days * (1000L * 60 * 60 * 24));
            int hours = (int) (diff / (1000 * 60 * 60));
            diff -= (hours * (1000 * 60 * 60));
            int minutes = (int) (diff / (1000 * 60));

            minutes += (days * 24 * 60) + (hours * 60);

            Toast.makeText(context, "REMAINING TIME IS :" + "\n\n " +  "days= " + days + " hours= " + hours + " min= " + minutes, Toast.LENGTH_SHORT).show();
            Log.d("REPORT1", "REMAINING TIME IS :" + "\n\n " + "days= " + days + " hours= " + hours + " min= " + minutes);

            // This is reached for any time earlier today that is more than a minute past, since
            // this method never moves the target to a later day.
            if (minutes < 0) {

                Toast.makeText(context, "time passed already", Toast.LENGTH_LONG).show();
                Log.d("REPORT66", "TIME PASSED ALREADY ");
            }
            else{    Log.d("REPORT1", "TIME IN MINUTES IS " + minutes);
                FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
                Job myJob = dispatcher.newJobBuilder()
                        .setService(MyJobService.class)
                        .setTag(nid)
                        .setConstraints()
                        .setLifetime(Lifetime.FOREVER)
                            .setRecurring(false)
                        .setTrigger(Trigger.executionWindow(60 * minutes,
                                (60 * minutes) + 10))
                        .setReplaceCurrent(true)
                        .build();
                dispatcher.schedule(myJob);
                Toast.makeText(context, "id from createReminder is "+ nid, Toast.LENGTH_SHORT).show();

            }
        }
        catch(Exception e){
            Log.d("REPORT6", "Exception from recycler last exception " + e);

        }

    }
}
