/*
 * Exercises MyDataBaseAdapter on a fresh application database for each test. Rows go in through
 * insertData, and updateStatus changes a status by not_id. getAllData returns every row in insert
 * order. The single-column cursors select either by not_id or by the row id that insertData
 * returns.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.model.Remindermodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDataBaseAdapterTest {
    private final MyDataBaseAdapter db = new MyDataBaseAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void storesListsAndUpdatesRemindersByNotId() {
        db.insertData("Gym", "Select Date", "7:30", "daily", "notification", "11", "ON");
        db.insertData("Dentist", "24/12/2026", "9:5", "once", "alarm", "12", "ON");

        // updateStatus returns the number of rows it changed: one for an existing not_id and zero
        // for an unknown one.
        assertEquals(1, db.updateStatus("OFF", "12"));
        assertEquals(0, db.updateStatus("OFF", "13"));

        List<Remindermodel> all = db.getAllData("");
        assertEquals(2, all.size());
        Remindermodel dentist = all.get(1);
        assertEquals("Dentist", dentist.getTitle());
        assertEquals("24/12/2026", dentist.getDate());
        assertEquals("9:5", dentist.getTime());
        assertEquals("once", dentist.getRepeat());
        assertEquals("alarm", dentist.getReport());
        assertEquals("12", dentist.getNid());
        assertEquals("OFF", dentist.getStatus());
        // Only the row with not_id 12 changed; the first row keeps ON.
        assertEquals("ON", all.get(0).getStatus());
    }

    @Test
    public void cursorsReadByNotIdOrById() {
        db.insertData("Gym", "Select Date", "7:30", "daily", "notification", "11", "ON");
        long id = db.insertData("Dentist", "24/12/2026", "9:5", "once", "alarm", "12", "ON");

        // The not_id cursors come back on their row, as MyJobService reads them.
        assertEquals("Dentist", read(db.getTitle("12"), "title"));
        assertEquals("once", read(db.getRepeat("12"), "repeat"));
        assertEquals("alarm", read(db.getReport("12"), "report"));
        // An unknown not_id gives an empty cursor, not null.
        assertEquals(0, db.getTitle("13").getCount());

        // getDate and getTime select by the row id from insertData, not by not_id. Their cursors
        // start before the first row, hence the moveToFirst calls.
        Cursor date = db.getDate(Long.toString(id));
        Cursor time = db.getTime(Long.toString(id));
        date.moveToFirst();
        time.moveToFirst();
        assertEquals("24/12/2026", read(date, "date"));
        assertEquals("9:5", read(time, "time"));
    }

    private static String read(Cursor cursor, String column) {
        // Reads the column wherever the cursor stands, without moving it.
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
