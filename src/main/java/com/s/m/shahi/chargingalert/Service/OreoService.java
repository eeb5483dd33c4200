/*
 * Foreground form of the battery watcher, started with startForegroundService on API 26 and later.
 * Each onStartCommand re-reads the thresholds, builds an ongoing notification on the
 * "chargingAlert" channel and promotes the service with it. The first start also registers
 * batteryReceiver for battery updates and an AutoStart instance for power-connected broadcasts.
 * batteryReceiver applies the same charging and low-battery rules as BatteryAlertService, posting
 * ids 0 and 2 on the same channel, and onDestroy unregisters both receivers.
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
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.s.m.shahi.chargingalert.Activity.MainActivity;
import com.s.m.shahi.chargingalert.R;
import com.s.m.shahi.chargingalert.Receiver.AutoStart;

public class OreoService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    private NotificationManager notificationManager, lowBatteryNotificationManager;
    private Vibrator vibrator;
    private SharedPreferences preferences;
    private int batteryStatus, plugState, batteryLevel, fullBatteryLevel, lowBatteryLevel;
    private IntentFilter batteryFilter;
    private Uri alarmRingtone;
    /**
     * Shared by onStartCommand and batteryReceiver, it holds whichever was built last: the
     * foreground notification or a charging notice. The low-battery branch uses a local variable
     * of the same name instead.
     */
    private Notification notification;

    private int lowBatteryCount=0;
    /**
     * Registered in onStartCommand so power-connected broadcasts reach AutoStart while this
     * service runs. AutoStart then calls startForegroundService again, which re-runs
     * onStartCommand and rebuilds the foreground notification.
     */
    AutoStart autoStartReceiver = new AutoStart();



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    /**
     * Everything is set up here rather than in onCreate, so each start command re-reads the
     * thresholds and rebuilds the foreground notification; the receivers are registered on the
     * first one only, while batteryFilter is still null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The filter is built on every call but used only on the first. batteryFilter serves as
        // the already-registered marker and is assigned further down, so this check and the later
        // one both see null on the first call.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        if (batteryFilter == null) {
            registerReceiver(autoStartReceiver,intentFilter);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        lowBatteryNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Both thresholds are parsed on every start. A non-integer value throws here, before
        // startForeground is reached.
        fullBatteryLevel = Integer.parseInt(preferences.getString("key_alarm_level", "100"));
        lowBatteryLevel = Integer.parseInt(preferences.getString("key_alarm_level_low", "20"));
        // Tapping the foreground notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"chargingAlert");
        builder.setSmallIcon(R.mipmap.battery_usb);
        builder.setContentTitle(getString(R.string.app_name));
        // batteryLevel is the last level batteryReceiver stored, or 0 on the first start before
        // any update. batteryReceiver never re-posts id 1, so this text changes only on the next
        // start.
        builder.setContentText("Battery Percentage : " + batteryLevel + "%");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        // alarmRingtone stays null until batteryReceiver has handled a full-battery update; after
        // that it holds the full-battery ringtone.
        builder.setSound(alarmRingtone);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);

        notification = builder.build();

        // The guard keeps later starts from registering the receiver twice. The sticky battery
        // broadcast is delivered right after registration.
        if (batteryFilter == null) {
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        }



        // Id 1 keeps the foreground notification apart from the alert notifications, which use ids
        // 0 and 2. It must be called soon after startForegroundService or the system stops the app.
        startForeground(1,notification);



        // With START_NOT_STICKY a killed service is not recreated. It runs again only when
        // something calls startForegroundService, such as AutoStart.
        return Service.START_NOT_STICKY;
    }

    /**
     * Applies the same rules as BatteryAlertService's receiver, but builds on the "chargingAlert"
     * channel and stores each charging notice in the shared notification field.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, Integer.MIN_VALUE);
            // A missing plug extra gives Integer.MIN_VALUE, which matches neither plug constant,
            // so the update falls to the cancel branch.
            plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, Integer.MIN_VALUE);
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            if (preferences.getBoolean("enable_full_battery_alarm", false)) {

                // USB and AC differ only in icon and vibration length. Both post under id 0, so
                // each update replaces the previous charging notice.
                if (plugState == BatteryManager.BATTERY_PLUGGED_USB) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"chargingAlert");
                    builder.setSmallIcon(R.mipmap.battery_usb);
                    builder.setContentTitle(getString(R.string.app_name));
                    builder.setContentText("Battery Percentage : " + batteryLevel + "%");
                    builder.setAutoCancel(false);
                    builder.setOngoing(true);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                    // Exact match on the level, or a full status. With "90", 90% fires even while
                    // charging; 91% fires only if the status reports full.
                    if (batteryLevel == fullBatteryLevel || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {

                        if (preferences.getBoolean("enable_vibration", false)) {
                            vibrator.vibrate(300);
                        }

                        // Only the notification that reaches the level carries the alarm sound.
                        alarmRingtone = Uri.parse(preferences.getString("alarm_ringtone_full_battery", ""));
                        builder.setSound(alarmRingtone);
                    }
                    // Tapping the charging notice opens MainActivity.
                    builder.setContentIntent(PendingIntent.getActivity(OreoService.this, 0, new Intent(OreoService.this, MainActivity.class), 0));

                    notification = builder.build();
                    notificationManager.notify(0, notification);
                } else if (plugState == BatteryManager.BATTERY_PLUGGED_AC) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"chargingAlert");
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
                    builder.setContentIntent(PendingIntent.getActivity(OreoService.this, 0, new Intent(OreoService.this, MainActivity.class), 0));

                    notification = builder.build();
                    notificationManager.notify(0, notification);
                } else {
                    // Runs for every update that is neither USB nor AC and removes the charging
                    // notice; a low-battery notice stays.
                    notificationManager.cancel(0);
                }
            }

            // Independent of the full-battery block. Only an update whose level equals the
            // threshold counts, so a level that moves from 21 straight to 19 between updates never
            // triggers the alert.
            if (preferences.getBoolean("enable_low_battery_alarm", false)) {

                if (batteryLevel == lowBatteryLevel) {

                    // Counts updates at the low level so the alert is shown only once
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING
                            || batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                        lowBatteryCount++;
                    } else {
                        // Any other status at the threshold, such as charging, resets the count,
                        // so the alert can fire again. Example: counts 1, 2, 3 at the same level
                        // notify only on 1.
                        lowBatteryCount = 0;
                    }
                    if (lowBatteryCount == 1) {
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"chargingAlert");

                        builder.setSmallIcon(R.mipmap.battery_full);
                        builder.setContentTitle(getString(R.string.app_name));
                        builder.setContentText("Battery Percentage : " + batteryLevel + "%");
                        // Auto-cancel clears the alert on tap. Only-alert-once keeps a repeat post
                        // under id 2 from sounding again while it is shown. The default vibration
                        // is combined with the chosen ringtone.
                        builder.setAutoCancel(true);
                        builder.setOnlyAlertOnce(true);
                        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                        builder.setSound(Uri.parse(preferences.getString("alarm_ringtone_low_battery", "")));


                        // Tapping opens the system's battery usage screen.
                        builder.setContentIntent(PendingIntent.getActivity(OreoService.this, 0, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), 0));
                        Notification notification = builder.build();
                        // Id 2, apart from the charging notice (0) and the foreground one (1).
                        lowBatteryNotificationManager.notify(2, notification);
                    }

                }

            }


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered together on the first start and are removed together
        // here.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(autoStartReceiver);



    }

    /**
     * Empty, so edits show up only through later reads: enable flags and ringtones are read on
     * every update, while thresholds change at the next onStartCommand.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


    }
}
