/*
 * Watches battery-changed broadcasts and posts a charging notice and a low-battery alert according
 * to the user's preferences. onCreate fetches the system services and default preferences and
 * registers batteryReceiver. onStartCommand parses the full and low thresholds that the receiver
 * compares each update against. The charging notice (id 0) is rebuilt on every update while
 * plugged into USB or AC, and the low-battery alert (id 2) fires once per arrival at the
 * threshold. Notifications here are built without a channel id.
 */
package com.s.m.shahi.chargingalert.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.s.m.shahi.chargingalert.Activity.MainActivity;
import com.s.m.shahi.chargingalert.R;

public class BatteryAlertService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    private NotificationManager notificationManager, lowBatteryNotificationManager;
    private Vibrator vibrator;
    private SharedPreferences preferences;
    /**
     * The first three are overwritten by each battery update. The two thresholds hold 0 until
     * onStartCommand parses them.
     */
    private int batteryStatus, plugState, batteryLevel, fullBatteryLevel, lowBatteryLevel;
    private IntentFilter batteryFilter;
    private Uri alarmRingtone;
    /**
     * Changes only on updates whose level equals the low threshold; updates at other levels leave
     * it as it is.
     */
    private int lowBatteryCount = 0;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onCreate runs before the first onStartCommand and has already set preferences, so it can
        // be read here before the reassignment below. A stored value that is not an integer makes
        // parseInt throw.
        fullBatteryLevel = Integer.parseInt(preferences.getString("key_alarm_level", "100"));
        lowBatteryLevel = Integer.parseInt(preferences.getString("key_alarm_level_low", "20"));
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.registerOnSharedPreferenceChangeListener(this);

        // START_STICKY asks the system to recreate the service after the process is killed,
        // calling onStartCommand again, possibly with a null intent, which this method never
        // reads.
        return Service.START_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both fields hold the same system service; the charging notice uses id 0 and the
        // low-battery notice id 2, so each stays beside the other.
        lowBatteryNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and then every change. It can only be received through a receiver
        // registered at runtime like this one.
        registerReceiver(batteryReceiver, batteryFilter);

    }

    /**
     * Runs on each battery update: it stores status, plug type and level, then handles the
     * charging notice and the low-battery alert independently, each behind its own enable
     * preference.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, Integer.MIN_VALUE);
            // A missing plug extra yields Integer.MIN_VALUE, which matches neither plug constant,
            // so such an update takes the cancel branch below.
            plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, Integer.MIN_VALUE);
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            if (preferences.getBoolean("enable_full_battery_alarm", false)) {

                // The USB and AC branches differ only in icon and vibration length (300 vs 500
                // ms). Both post under id 0, so each update replaces the previous notice, and
                // switching plug type swaps the icon.
                if (plugState == BatteryManager.BATTERY_PLUGGED_USB) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.mipmap.battery_usb);
                    builder.setContentTitle(getString(R.string.app_name));
                    builder.setContentText("Battery Percentage : " + batteryLevel + "%");
                    builder.setAutoCancel(false);
                    builder.setOngoing(true);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                    // Matching is exact. With the threshold "90", an update at 90% fires even
                    // while still charging, but 91% fires only if the status reports full. Every
                    // update that meets the test builds a notice carrying the sound.
                    if (batteryLevel == fullBatteryLevel || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {

                        if (preferences.getBoolean("enable_vibration", false)) {
                            vibrator.vibrate(300);
                        }

                        // Only the notification that reaches the level carries the alarm sound.
                        alarmRingtone = Uri.parse(preferences.getString("alarm_ringtone_full_battery", ""));
                        builder.setSound(alarmRingtone);
                    }
                    // Tapping the notice opens MainActivity.
                    builder.setContentIntent(PendingIntent.getActivity(BatteryAlertService.this, 0, new Intent(BatteryAlertService.this, MainActivity.class), 0));

                    Notification notification = builder.build();
                    notificationManager.notify(0, notification);
                } else if (plugState == BatteryManager.BATTERY_PLUGGED_AC) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.mipmap.battery_ac);
                    builder.setContentTitle(getString(R.string.app_name));
                    builder.setContentText("Battery Percentage : " + batteryLevel + "%");
                    builder.setAutoCancel(false);
                    builder.setOngoing(true);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                    if (batteryLevel == fullBatteryLevel || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {

                        if (preferences.getBoolean("enable_vibration", false)) {
                            vibrator.vibrate(500);
                        }
                        alarmRingtone = Uri.parse(preferences.getString("alarm_ringtone_full_battery", ""));
                        builder.setSound(alarmRingtone);
                    }
                    builder.setContentIntent(PendingIntent.getActivity(BatteryAlertService.this, 0, new Intent(BatteryAlertService.this, MainActivity.class), 0));

                    Notification notification = builder.build();
                    notificationManager.notify(0, notification);
                } else {
                    // Neither USB nor AC, such as unplugged or wireless, removes the charging
                    // notice; a low-battery notice stays.
                    notificationManager.cancel(0);
                }

            }

            // Checked apart from the full-battery block, so both notices can be shown at once
            // under ids 0 and 2.
            if (preferences.getBoolean("enable_low_battery_alarm", false)) {

                if (batteryLevel == lowBatteryLevel) {

                    // Counts updates at the low level so the alert is shown only once
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING
                            || batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                        lowBatteryCount++;
                    } else {
                        // Any other status at the threshold, such as charging, re-arms the alert.
                        // Example: updates at 20% discharging give counts 1, 2, 3, so only the
                        // first one notifies.
                        lowBatteryCount = 0;
                    }
                    if (lowBatteryCount == 1) {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                        builder.setSmallIcon(R.mipmap.battery_full);
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setContentText("Battery Percentage : " + batteryLevel + "%");
                        // Auto-cancel removes the alert when tapped. Only-alert-once keeps a
                        // re-post under id 2 silent while the alert is still shown.
                        builder.setAutoCancel(true);
                        builder.setOnlyAlertOnce(true);
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                        builder.setSound(Uri.parse(preferences.getString("alarm_ringtone_low_battery", "")));


                        // Tapping opens the system's battery usage screen rather than the app.
                        builder.setContentIntent(PendingIntent.getActivity(BatteryAlertService.this, 0, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), 0));
                        Notification notification = builder.build();
                        lowBatteryNotificationManager.notify(2, notification);
                    }

                }

            }


        }
    };

    @Override
    public void onDestroy() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing false drops foreground state but leaves any posted notification on screen.
            stopForeground(false);

        }
        // Unregisters the receiver registered in onCreate, so the system does not report a leaked
        // receiver.
        unregisterReceiver(batteryReceiver);
    }

    /**
     * Empty, so preference edits take effect only through later reads: the enable flags and
     * ringtones are read on every battery update, while the thresholds change only at the next
     * onStartCommand.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


    }

}
