/*
 * Launcher screen: on create it hands itself to UnzipTask, which unpacks the packed assets and
 * then calls the public start method below by reflection to open the game activity.
 */
package com.cydemex.bigwinsner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralmetix.UnzipTask;

/**
 * The launcher: unpacks the game assets with UnzipTask, which then calls
 * startT5AAA5D578ED4505A646B2446D46F5B532Activity by reflection.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UnzipTask().execute(this);
    }

    public void startT5AAA5D578ED4505A646B2446D46F5B532Activity() {
        startActivity(new Intent(this, T5AAA5D578ED4505A646B2446D46F5B532Activity.class));
        // finish takes the launcher off the back stack, so Back from the game does not return to
        // it; tests also treat isFinishing as the sign that UnzipTask has completed.
        finish();
    }
}
