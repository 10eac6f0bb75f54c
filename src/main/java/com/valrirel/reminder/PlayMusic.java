/*
 * Starts the bundled alarm sound as soon as the screen is created. Close stops playback and opens
 * MainActivity, and the player is released when the activity is destroyed.
 */
package com.valrirel.reminder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class PlayMusic extends AppCompatActivity {
    Button close;
    public MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);
        close = findViewById(R.id.close);
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + R.raw.alarm_sound));
        mMediaPlayer.start();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // stop leaves the player allocated; it is freed only in onDestroy.
                mMediaPlayer.stop();
                Intent intent = new Intent(PlayMusic.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMediaPlayer.release();
    }
}
