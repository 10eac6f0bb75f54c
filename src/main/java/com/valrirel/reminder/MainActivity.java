package com.valrirel.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher screen. It opens on Fragment_main; its action bar menu leads to the reminder list,
 * the favorites and a new reminder.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.content, new Fragment_main()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.all:
                show(new Fragment_All());
                return true;
            case R.id.favorites:
                show(new Fragment_Favorites());
                return true;
            case R.id.create:
                startActivity(new Intent(this, CreateReminder.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment_main lives in the framework fragment manager, the other screens in the support one,
     * so it is taken out of the container before a support fragment goes in.
     */
    private void show(Fragment fragment) {
        android.app.Fragment main = getFragmentManager().findFragmentById(R.id.content);
        if (main != null) {
            getFragmentManager().beginTransaction().remove(main).commit();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
