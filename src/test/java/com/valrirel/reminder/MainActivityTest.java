/*
 * Walks MainActivity's menu from its start screen. Fragment_main sits in the framework fragment
 * manager, so the all and favorites items must take it out there before a support fragment
 * replaces the container. The create item starts CreateReminder.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnMainAndReachesEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content) instanceof Fragment_main);

        shadowOf(activity).clickMenuItem(R.id.all);
        // Support fragment transactions are committed asynchronously; idling applies them before
        // the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof Fragment_All);
        // An empty framework slot shows that show() removed Fragment_main, so it cannot stay
        // beside Fragment_All.
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.content));

        shadowOf(activity).clickMenuItem(R.id.favorites);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment_Favorites favorites = (Fragment_Favorites) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The root view of Fragment_Favorites is a single TextView.
        assertEquals("Favorites", ((TextView) favorites.getView()).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.create);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateReminder.class.getName(), started.getComponent().getClassName());
    }
}
