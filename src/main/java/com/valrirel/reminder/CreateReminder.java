/*
 * Collects a title, a time, a repeat choice and, for a one-off reminder, a date; on save it stores
 * the reminder and schedules a one-shot background job for that moment. The picker callbacks fill
 * the selected* fields and rewrite the label texts, and saveReminder reads both, taking the label
 * "Select Date" to mean that no date was picked. The delay from now to the chosen moment, in
 * seconds, sets the job's execution window. The same generated id is stored with the row and used
 * as the job tag. After the insert and scheduling, a lookup by that id decides whether to go on to
 * MainActivity.
 */
package com.valrirel.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.Service.MyJobService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CreateReminder extends AppCompatActivity {
    TextView pickdate, picktime;
    String time;
    /**
     * Counts back presses inside the two-second window that onBackPressed opens; the timer there
     * resets it to 0.
     */
    int backButtonCount = 0;
    Button save;
    Spinner spinner1, spinner2;
    TimePickerDialog.OnTimeSetListener mtimeSetListener;
    DatePickerDialog.OnDateSetListener mDateSetListener;
    EditText title;
    /**
     * Taken from the millisecond clock at each save and cast to int, so only the low 32 bits remain
     * and the value can be negative. The same value is the stored key and the job tag, which lets
     * the row and the job be matched.
     */
    int id;
    MyDataBaseAdapter myDataBaseAdapter;
    /**
     * These stay 0 until a picker reports, so saveReminder has to tell "not picked" apart by the
     * label text and not by these values.
     */
    int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, selectedYearAlt, selectedMonthAlt, selectedDayAlt, selectedHourAlt, selectedMinuteAlt;
    /**
     * Reset to true at the start of each save click, so a failed attempt does not block the next
     * one.
     */
    boolean valid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reminder);

        pickdate = findViewById(R.id.pickdate);
        picktime = findViewById(R.id.picktime);
        title = findViewById(R.id.title);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        // A global layout listener runs on every layout pass, so the selected item is restyled
        // again after each new selection. The cast takes the spinner's item view to be a TextView.
        spinner1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((TextView) spinner1.getSelectedView()).setTextColor(Color.WHITE);
                ((TextView) spinner1.getSelectedView()).setTextSize(19);
            }
        });
        spinner2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ((TextView) spinner2.getSelectedView()).setTextColor(Color.WHITE);
                ((TextView) spinner2.getSelectedView()).setTextSize(19);
            }
        });

        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // Opens on today's date, and the result goes to mDateSetListener. That field is
                // assigned later in onCreate, but before any click can happen.
                DatePickerDialog dialog = new DatePickerDialog(CreateReminder.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mDateSetListener, year, month, day);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                selectedYear = year;
                // DatePicker months are zero-based. Adding 1 gives the calendar month the
                // "yyyy-MM-dd" parse in saveReminder() expects, e.g. index 2 becomes 3.
                selectedMonth = month + 1;
                selectedDay = day;

                // The label is day first with no zero padding; for example day 5 of month 3 shows
                // as "5/3/" followed by the year. Once set, it no longer equals "Select Date", and
                // save relies on that.
                String datestring = day + "/" + selectedMonth + "/" + year;
                pickdate.setText(datestring);
            }
        };

        picktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(cal.HOUR_OF_DAY);
                int min = cal.get(cal.MINUTE);
                TimePickerDialog dialog = new TimePickerDialog(CreateReminder.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, mtimeSetListener, hour, min, DateFormat.is24HourFormat(CreateReminder.this));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        mtimeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // Neither part is padded, so 09:05 shows as "9:5". Changing the label away from
                // "Select Time" is what lets the save check pass.
                time = hour + ":" + min;
                selectedHour = hour;
                selectedMinute = min;
                picktime.setText(time);
            }
        };

        // This also fires for the spinner's first selection when the layout is shown, so the date
        // label's state follows the default choice from the start.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedfromspinner = spinner1.getSelectedItem().toString();

                // These strings must match the spinner entries exactly. For hourly and daily the
                // date is reset to "Select Date", which saveReminder() reads as "use today's date".
                if (selectedfromspinner.equals("once")) {
                    pickdate.setClickable(true);
                    pickdate.setTextColor(Color.parseColor("#ffffff"));

                }
                if (selectedfromspinner.equals("hourly")) {
                    pickdate.setClickable(false);
                    pickdate.setTextColor(Color.parseColor("#757575"));
                    pickdate.setText("Select Date");
                }
                if (selectedfromspinner.equals("daily")) {
                    pickdate.setClickable(false);
                    pickdate.setTextColor(Color.parseColor("#757575"));
                    pickdate.setText("Select Date");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every check below runs before returning, so all missing fields are reported in
                // one click and not one at a time.
                valid = true;


                if (title.getText().toString().equals("")) {
                    title.setError("No title given");
                    valid = false;
                }

                // The time counts as given only once the time picker has changed this label.
                if (picktime.getText().equals("Select Time")) {
                    Toast.makeText(CreateReminder.this, "No time given", Toast.LENGTH_SHORT).show();
                    valid = false;
                }

                // A date is required only for "once"; hourly and daily fall back to today's date
                // in saveReminder.
                if (spinner1.getSelectedItem().toString().equals("once")) {
                    if (pickdate.getText().equals("Select Date")) {
                        Toast.makeText(CreateReminder.this, "No date given", Toast.LENGTH_SHORT).show();
                        valid = false;

                    }
                }

                if (!valid) {
                    return;
                }

                if (valid) {
                    Log.d("REPORTvalid", "valid is " + valid);
                    saveReminder();
                }
            }
        });
        // The up arrow is handled by onSupportNavigateUp, which just finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    public void onBackPressed() {

        // A second press within two seconds sends the user to the home screen and leaves this
        // activity in place. A first press shows a toast and starts a 2000 ms timer whose onFinish
        // clears the count.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    backButtonCount = 0;
                }
            }.start();
        }
    }

    /**
     * Works out the delay in seconds from now to the chosen date and time. If the delay is not
     * negative, it inserts a row and schedules a job whose tag is the same new id. Any exception
     * thrown along the way is caught and shown as a toast.
     */
    public void saveReminder() {

        //Firebase job Dispatcher
        try {
            // SimpleDateFormat is lenient by default, so unpadded fields such as "9:5:00" parse,
            // and out-of-range values roll over into the next unit.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            long diff = 0;


            Calendar cal1 = Calendar.getInstance();
            d1 = cal1.getTime();

            // If no date was picked, the date fields are still zero here; the branch below then
            // replaces this result.
            d2 = sdf.parse(selectedYear + "-" + selectedMonth
                    + "-" + selectedDay + " "
                    + selectedHour + ":" + selectedMinute + ":00");

            // no date picked (hourly/daily): use today's date with the picked time
            if (pickdate.getText().equals("Select Date")) {

                selectedYear = cal1.get(Calendar.YEAR);
                selectedMonth = cal1.get(Calendar.MONTH) + 1;
                selectedDay = cal1.get(Calendar.DAY_OF_MONTH);
                // A daily time whose minute has gone today comes round tomorrow, as in the list's
                // switch. The lenient parse rolls a day past the month's end over.
                if (spinner1.getSelectedItem().toString().equals("daily") && selectedHour * 60 + selectedMinute < cal1.get(Calendar.HOUR_OF_DAY) * 60 + cal1.get(Calendar.MINUTE)) {
                    selectedDay++;
                }

                d2 = sdf.parse(selectedYear + "-" + selectedMonth
                        + "-" + selectedDay + " "
                        + selectedHour + ":" + selectedMinute + ":00");
            }
            Log.d("REPORTYYY", "dat is in " + pickdate.getText().toString());
            Log.d("REPORTdatNOW", "dat now is " + selectedYear + "-" + selectedMonth
                    + "-" + selectedDay);

            // For example, a diff of 95,445,000 ms gives day 1. The remaining 9,045,000 ms give 2
            // hours, and what is left gives 30 minutes. The leftover 45 seconds are dropped.
            diff = d2.getTime() - d1.getTime();
            int day = (int) TimeUnit.MILLISECONDS.toDays(diff);
            long hours = TimeUnit.MILLISECONDS.toHours(diff - day * 24L * 60 * 60 * 1000);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff - (day * 24L * 60 * 60 * 1000 + hours * 60 * 60 * 1000));

            // This holds total minutes at first: (1*24+2)*60+30 = 1590. The next line turns that
            // into 95,400 seconds.
            long seconds = (day * 24 + hours) * 60 + minutes;
            seconds = seconds * 60;


            Toast.makeText(CreateReminder.this,"REMAINING TIME IS :\n\n days= "+day+" hours= "+hours+" min= "+minutes,Toast.LENGTH_SHORT).show();

            Log.d("REPORTcrm","IN CREATE REMINDER saveReminder(): REMAINING TIME IS :\n\n days= "+day+" hours= "+hours+" min= "+minutes);
            // A chosen moment clearly in the past gives a negative total; the conversions truncate
            // toward zero, so the sign carries through.
            if (seconds >= 0) {

                myDataBaseAdapter = new MyDataBaseAdapter(getBaseContext());
                // A new id for each stored reminder, so that a second save from this screen
                // neither shares the first one's key nor replaces its job.
                id = (int) System.currentTimeMillis();
                // The label texts are stored, not the parsed values, along with both spinner
                // choices, the id as text and a status of "ON". A result of zero or less is
                // treated as a failed insert.
                long rowId = myDataBaseAdapter.insertData(title.getText().toString(), pickdate.getText().toString(), picktime.getText().toString(), spinner1.getSelectedItem().toString(), spinner2.getSelectedItem().toString(), Integer.toString(id), "ON");
                Log.d("REPORTtimmmme","IN CREATE REMINDER saveReminder(): "+ picktime.getText().toString());
                if (rowId <= 0) {
                    Toast.makeText(CreateReminder.this, "ERROR IN DB", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CreateReminder.this, "alarm added", Toast.LENGTH_LONG).show();

                    // Create a new dispatcher using the Google Play driver and setup job
                    Log.d("REPORTcrmd", "IN CREATE REMINDER saveReminder(): TIME IN Seconds IS "+seconds);
                    GooglePlayDriver driver = new GooglePlayDriver(getApplicationContext());
                    FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);

                    // The window opens 20 to 40 seconds after the computed delay; for example,
                    // 95,400 gives 95,420 to 95,440. FOREVER keeps the job across reboots.
                    // setConstraints() with no arguments leaves it unconstrained.
                    Job job = dispatcher.newJobBuilder()
                            .setService(MyJobService.class)
                            .setTag("" + id)
                            .setConstraints()
                            .setLifetime(Lifetime.FOREVER)
                            .setReplaceCurrent(true)
                            .setRecurring(false)
                            .setTrigger(Trigger.executionWindow(
                                    (int) seconds + 20,
                                    (int) seconds + 40
                            ))
                            .build();
                    dispatcher.schedule(job);

                    Log.d("REPORT100","id from createReminder saveReminder() is "+id);
                    // The screen moves on to MainActivity only when the lookup by this id returns
                    // a row; otherwise the user stays on this screen.
                    Cursor cursor=myDataBaseAdapter.getReport(""+id);
                    if (cursor.getCount()==0) {
                        Log.d("REPORT11erf","NO DATA DETECTED BY CURSOR in createreminder saveReminder()");
                    }
                    else
                    {
                        String s=cursor.getString(cursor.getColumnIndex("report"));
                        Log.d("REPORTedrfv","FINAL STRING from createreminder saveReminder() is "+s);
                        Intent intent= new Intent(CreateReminder.this,MainActivity.class);
                        startActivity(intent);
                    }
                    // The cursor is closed on both branches.
                    cursor.close();

                }

            } else {

                Toast.makeText(CreateReminder.this, "time passed already in createreminder method()", Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // A parse failure lands here before anything is stored, so no row or job is created.
            Toast.makeText(CreateReminder.this, "Exception from Create Reminder " + e, Toast.LENGTH_LONG).show();
            Log.d("REPORT6", "Exception from createreminder saveReminder() is " + e);

        }

    }

}
