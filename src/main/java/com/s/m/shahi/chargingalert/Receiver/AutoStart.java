/*
 * Restarts the battery-watching services after boot or an app update, and on power connection
 * optionally plays a charging sound and starts them again. On API 26 and later it starts
 * OreoService in the foreground as well as BatteryAlertService. OreoService in turn registers an
 * instance of this receiver for power-connected broadcasts while it runs.
 */
package com.s.m.shahi.chargingalert.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.preference.PreferenceManager;

import com.s.m.shahi.chargingalert.R;
import com.s.m.shahi.chargingalert.Service.BatteryAlertService;
import com.s.m.shahi.chargingalert.Service.OreoService;

public class AutoStart extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        Intent serviceIntent = new Intent(context, BatteryAlertService.class);

        // An action other than these three leaves both branches unmatched and does nothing.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                ||
                Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent oreoService = new Intent(context, OreoService.class);
                context.startForegroundService(oreoService);
            }
            context.startService(serviceIntent);
        }
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            // The player is created before the preference check, so both branches release it:
            // after playback through the completion listener, or at once when the sound is turned
            // off. The preference defaults to on.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.battery_is_charging);
            if (sharedPreferences.getBoolean("enable_plug_in_ac_usb", true)) {
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            } else {
                mediaPlayer.release();
            }
            // On API 26 and later the foreground OreoService is started first, then
            // BatteryAlertService with a plain startService in every case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent oreoService = new Intent(context, OreoService.class);
                context.startForegroundService(oreoService);
            }
            context.startService(serviceIntent);
        }
    }
}
