/*
 * Drives CreateReminder through its own widgets and checks the result in three places: the
 * database, the alarm the job driver leaves with AlarmManager, and the activity started next.
 * Separate tests cover validation of an empty form, one-off and daily schedules, a moment already
 * past, and back and up navigation. save fills the form as a user would. It opens the date dialog
 * only while the date button is clickable.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.model.Remindermodel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CreateReminderTest {
    /**
     * setupActivity runs create, start and resume, so each test gets a form on screen with its
     * listeners in place.
     */
    private final CreateReminder activity = Robolectric.setupActivity(CreateReminder.class);

    /** Fills the form through its own fields and dialogs, and presses Save. */
    private void save(String title, Calendar moment) {
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        activity.findViewById(R.id.picktime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the dialog's picker. The positive button then hands the picked hour and
        // minute to the activity's listener.
        time.updateTime(moment.get(Calendar.HOUR_OF_DAY), moment.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (activity.findViewById(R.id.pickdate).isClickable()) {
            activity.findViewById(R.id.pickdate).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(moment.get(Calendar.YEAR), moment.get(Calendar.MONTH), moment.get(Calendar.DAY_OF_MONTH));
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work posted by the dialog callbacks, so the activity has the time and date
        // before Save reads them.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save).performClick();
    }

    private List<Remindermodel> stored() {
        // getAllData with an empty string returns the stored rows in insert order, as the later
        // get(0) and get(1) rely on.
        return new MyDataBaseAdapter(activity).getAllData("");
    }

    /**
     * A moment shifted by whole hours in the default zone; a negative count gives a moment already
     * past.
     */
    private static Calendar hoursFromNow(int hours) {
        Calendar moment = Calendar.getInstance();
        moment.add(Calendar.HOUR_OF_DAY, hours);
        return moment;
    }

    @Test
    public void savingAnEmptyFormReportsEachFieldAndStoresNothing() {
        // Save on an untouched form flags each missing field: the title gets an error on its
        // field, while time and date each get a toast.
        activity.findViewById(R.id.save).performClick();

        assertEquals("No title given", ((EditText) activity.findViewById(R.id.title)).getError().toString());
        assertTrue(ShadowToast.showedToast("No time given"));
        assertTrue(ShadowToast.showedToast("No date given"));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void goodInputStoresTheReminderSchedulesItsJobAndOpensMain() {
        save("Dentist", hoursFromNow(2));

        Remindermodel row = stored().get(0);
        assertEquals("Dentist", row.getTitle());
        assertEquals("once", row.getRepeat());
        assertEquals("notification", row.getReport());
        assertEquals("ON", row.getStatus());
        // The activity's id is stored as not_id and used as the job tag. This is how
        // Jobs.secondsTo finds the alarm for the row.
        assertEquals(Integer.toString(activity.id), row.getNid());
        // The picked minute less the seconds already gone, then 20 s into the window.
        long seconds = Jobs.secondsTo(row.getNid());
        // Worked case: at 10:15:40 two hours ahead picks 12:15, so 7160 s remain, and 7180 s with
        // the 20 s added. The bounds allow up to 60 lost seconds plus the 20.
        assertTrue(seconds + " s", seconds > 119 * 60 && seconds <= 120 * 60 + 20);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        save("Gym", hoursFromNow(3));
        assertEquals(2, stored().size());
        // A second save from the same activity must give the new reminder a different not_id, or
        // its job would share the first one's tag.
        assertNotEquals(row.getNid(), stored().get(1).getNid());
        assertTrue(Jobs.secondsTo(row.getNid()) <= 120 * 60 + 20);
    }

    @Test
    public void aDailyTimeAlreadyPastTodayIsScheduledForTomorrow() {
        // A zone in which it is now past three in the afternoon.
        TimeZone zone = TimeZone.getDefault();
        // The hour in UTC: milliseconds since the epoch divided by 3,600,000 per hour, modulo 24.
        long hourNow = System.currentTimeMillis() / 3600000 % 24;
        // The offset puts local time at 15 h plus the current minutes. For example, at 09:40 UTC
        // the offset is 6 h, local time is 15:40, and 14:00 today has already passed.
        TimeZone.setDefault(new SimpleTimeZone((int) (15 - hourNow) * 3600000, "afternoon"));
        try {
            ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            Calendar twoOClock = Calendar.getInstance();
            twoOClock.set(Calendar.HOUR_OF_DAY, 14);
            twoOClock.set(Calendar.MINUTE, 0);
            // This runs after the spinner change so that its selection is in place when save is
            // pressed; the stored repeat is checked below.
            save("Gym", twoOClock);
        } finally {
            // Restored in finally so that a failing save cannot leave the shifted zone to later
            // tests.
            TimeZone.setDefault(zone);
        }

        assertEquals("daily", stored().get(0).getRepeat());
        long seconds = Jobs.secondsTo(stored().get(0).getNid());
        // From 15:mm to 14:00 the next day is 23 h less mm minutes, which lies between 22 h and 23
        // h, with the same 20 s margin as above.
        assertTrue(seconds + " s", seconds > 22 * 3600 && seconds <= 23 * 3600 + 20);
    }

    @Test
    public void aMomentAlreadyPastStoresNothing() {
        // Two hours ago: save refuses it with a toast, stores no row and leaves no alarm.
        save("Dentist", hoursFromNow(-2));

        assertEquals("time passed already in createreminder method()", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertTrue(shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void upFinishesTheFormAndBackTwiceWithinTwoSecondsGoesHome() {
        activity.onBackPressed();
        // The first press only warns and opens a two-second window. After 2.1 s that window has
        // closed, so the second press only warns again, and the third, inside the new window,
        // starts the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertNull("a press after the window closed only warns again", shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Up in the action bar finishes the form instead of going home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
