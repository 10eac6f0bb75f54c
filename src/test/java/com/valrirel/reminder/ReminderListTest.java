/*
 * Opens the reminder list through MainActivity's all item and checks each row against the database
 * and the job alarms. It covers the texts, the switch and background for each status, switching a
 * row on and off, rebinding a holder by hand, and a daily time already past. restoreZone puts the
 * default time zone back after tests that move it.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.recycleradapter.RecyclerViewAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderListTest {
    private final MyDataBaseAdapter db = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by openList, so that a test can reach the adapter and its holders.
     */
    private RecyclerView list;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The list as the user opens it from the start screen; the row at each position. */
    private View[] openList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.all);
        // Commits the fragment transaction so the RecyclerView exists and has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerview);
        View[] rows = new View[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every
            // row must be on screen here.
            rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The status stored for the only reminder. */
    private String status() {
        return db.getAllData("").get(0).getStatus();
    }

    @Test
    public void showsEveryStoredReminder() {
        db.insertData("Gym", "Select Date", "7:30", "daily", "notification", "11", "ON");
        db.insertData("Dentist", "24/12/2026", "9:5", "once", "alarm", "12", "OFF");

        View[] rows = openList();

        assertEquals(2, rows.length);
        assertEquals("Gym", text(rows[0], R.id.tvname));
        assertEquals("7:30", text(rows[0], R.id.time));
        // A daily row stored with the date Select Date shows a single space instead.
        assertEquals(" ", text(rows[0], R.id.date));
        assertEquals("daily", text(rows[0], R.id.repeat));
        assertTrue(((Switch) rows[0].findViewById(R.id.switch1)).isChecked());
        assertEquals("24/12/2026", text(rows[1], R.id.date));
        assertFalse(((Switch) rows[1].findViewById(R.id.switch1)).isChecked());
        // An ON row gets the reminder_1 background and an OFF row reminder_2.
        assertEquals(R.drawable.reminder_1, shadowOf(rows[0].findViewById(R.id.layout).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.reminder_2, shadowOf(rows[1].findViewById(R.id.layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchingOnSchedulesTheJobAndOffCancelsIt() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Built in the stored form of the other rows: day/month/year with a 1-based month, and
        // hour:minute without leading zeros, as in 9:5.
        String date = tomorrow.get(Calendar.DAY_OF_MONTH) + "/" + (tomorrow.get(Calendar.MONTH) + 1) + "/" + tomorrow.get(Calendar.YEAR);
        String time = tomorrow.get(Calendar.HOUR_OF_DAY) + ":" + tomorrow.get(Calendar.MINUTE);
        db.insertData("Dentist", date, time, "once", "alarm", "11", "OFF");
        Switch onOff = openList()[0].findViewById(R.id.switch1);

        // Switching on writes ON and schedules a job tagged with not_id 11 for the stored moment.
        onOff.setChecked(true);
        assertEquals("ON", status());
        long seconds = Jobs.secondsTo("11");
        // The stored time has no seconds, so up to 59 s of the day ahead are lost; the window
        // opens between 23 h and 24 h from now.
        assertTrue(seconds + " s", seconds > 23 * 3600 && seconds <= 24 * 3600);

        // Switching off writes OFF and cancels the alarm, so no alarm carries the tag.
        onOff.setChecked(false);
        assertEquals("OFF", status());
        assertEquals(-1, Jobs.secondsTo("11"));
    }

    @Test
    public void aRowReboundByScrollingKeepsEachReminderAsStored() {
        db.insertData("Gym", "Select Date", "7:30", "daily", "notification", "11", "ON");
        db.insertData("Dentist", "24/12/2030", "9:5", "once", "alarm", "12", "OFF");
        Switch onOff = openList()[0].findViewById(R.id.switch1);
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) list.getAdapter();
        RecyclerViewAdapter.MyViewHolder holder = (RecyclerViewAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);

        // Rebinding Gym's holder to the OFF row flips its switch. Gym must still read ON, so a
        // bind must not count as the user switching.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("ON", db.getAllData("").get(0).getStatus());

        // The holder now shows Dentist, so this writes ON to Dentist. Binding it to Gym and back
        // must show the switch checked again.
        onOff.setChecked(true);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertTrue(onOff.isChecked());
        assertEquals("ON", db.getAllData("").get(1).getStatus());
    }

    @Test
    public void aDailyTimeAlreadyPastInTheAfternoonIsScheduledForTomorrow() {
        // A zone in which it is now past three in the afternoon, where the 12-hour clock differs.
        long hourNow = System.currentTimeMillis() / 3600000 % 24;
        // Local time becomes 15:mm. For example, at 03:20 UTC the offset is 12 h, local time is
        // 15:20, and 14:0 today is 80 minutes past.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - hourNow) * 3600000, "afternoon"));
        db.insertData("Gym", "Select Date", "14:0", "daily", "notification", "11", "OFF");

        ((Switch) openList()[0].findViewById(R.id.switch1)).setChecked(true);

        long seconds = Jobs.secondsTo("11");
        // The next 14:00 is 23 h less the minutes after 15:00, so between 22 h and 23 h away.
        assertTrue(seconds + " s", seconds > 22 * 3600 && seconds <= 23 * 3600);
    }
}
