/*
 * Parameterized Robolectric tests run every alert scenario once against each service class.
 * start() writes settings into the default preferences and then creates and starts the service.
 * battery() sends a sticky ACTION_BATTERY_CHANGED, runs the main looper so the service's receiver
 * handles it, and returns whatever is posted under notification id 0. The low-battery notice is
 * read under id 2, and vibration is read back through the shadow vibrator. The tests check
 * notification text, icons, sound and vibration length for each mix of level, status and power
 * source.
 */
package com.s.m.shahi.chargingalert.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.s.m.shahi.chargingalert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Both services raise the same alerts: BatteryAlertService before Android O, OreoService from O on. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AlertServicesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> services() {
        // Each row becomes one constructor argument, and the name pattern "{0}" puts the class
        // into each test's name.
        return Arrays.asList(new Object[][]{{BatteryAlertService.class}, {OreoService.class}});
    }

    /**
     * Stored as the full-battery ringtone setting and compared with the alarm notification's
     * sound.
     */
    private static final Uri RINGTONE = Uri.parse("content://media/internal/audio/media/7");

    private final Class<? extends Service> service;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    public AlertServicesTest(Class<? extends Service> service) {
        this.service = service;
    }

    private ServiceController<? extends Service> start(String... settings) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Arguments come in key/value pairs, and an odd count throws on settings[i + 1]. Only the
        // text "true" becomes a boolean. Any other value is stored as a string, so
        // ("key_alarm_level", "90") is saved as the string "90".
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1].equals("true")) {
                editor.putBoolean(settings[i], true);
            } else {
                editor.putString(settings[i], settings[i + 1]);
            }
        }
        // The settings must be written before create() runs, because the service reads them from
        // then on.
        editor.commit();
        return Robolectric.buildService(service).create().startCommand(0, 1);
    }

    private Notification battery(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // The service handles the broadcast on the main looper, so the notification is read only
        // after that looper has idled.
        ShadowLooper.idleMainLooper();
        // Returns null when nothing is posted under id 0, which the "posts nothing" assertions
        // depend on.
        return shadowOf(notifications).getNotification(0);
    }

    private long vibrated() {
        // The duration of the last vibration, or 0 if the service never vibrated.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void fullBatteryAlarmFollowsThePowerSourceAndTheChosenLevel() {
        start("enable_full_battery_alarm", "true", "enable_vibration", "true", "key_alarm_level", "90",
                "alarm_ringtone_full_battery", RINGTONE.toString());

        // 85 is below the chosen level of 90, so only the ongoing charging notice appears, with
        // the AC icon and no vibration.
        Notification charging = battery(85, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Battery Percentage : 85%", shadowOf(charging).getContentText());
        assertEquals(Notification.FLAG_ONGOING_EVENT, charging.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(R.mipmap.battery_ac, charging.getSmallIcon().getResId());
        assertEquals(0, vibrated());

        Notification alarm = battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // Reaching 90 on AC vibrates for 500 ms.
        assertEquals(500, vibrated());

        Notification usb = battery(90, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // The same level on USB vibrates for 300 ms, so the vibration length follows the power
        // source.
        assertEquals(300, vibrated());
        assertEquals(R.mipmap.battery_usb, usb.getSmallIcon().getResId());
        Notification below = battery(89, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        if (service == BatteryAlertService.class) {
            // Only the alarm's own notification sounds; a channel's notification (OreoService)
            // leaves the sound to its channel.
            assertEquals(RINGTONE, alarm.sound);
            assertNull(below.sound);
        }

        // An unplugged, discharging update leaves id 0 empty.
        assertNull(battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
    }

    @Test
    public void fullBatteryAlarmOffPostsNothing() {
        start("enable_vibration", "true");

        // Vibration is on, but with the full alarm off even a full, plugged battery posts nothing
        // and never vibrates.
        assertNull(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(0, vibrated());
    }

    /** The low-battery notice, posted beside the charging notice. */
    private Notification low() {
        return shadowOf(notifications).getNotification(2);
    }

    @Test
    public void lowBatteryAlarmNotifiesOnceOnBatteryUntilCharging() {
        // A low level of 20 means an update at exactly 20% counts as low.
        start("enable_low_battery_alarm", "true", "enable_full_battery_alarm", "true", "key_alarm_level_low", "20");

        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Tapping the low notice opens the system battery usage summary.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(low().contentIntent).getSavedIntent().getAction());
        // The next unplugged update removes only the charging notice.
        battery(20, BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0);
        // The low notice survives that update with the current percentage.
        assertEquals("Battery Percentage : 20%", shadowOf(low()).getContentText());

        // Dismissing the notice stands in for the user clearing it. The next discharging update
        // must not repost it, and only a charging update rearms the alarm.
        notifications.cancel(2);
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertNull(low());
        battery(20, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertNull(low());
        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("Battery Percentage : 20%", shadowOf(low()).getContentText());
    }

    @Test
    public void aLaterStartCommandRegistersNoReceiverAgain() {
        ServiceController<? extends Service> controller = start();
        // Counts the receivers registered by the first start, so the second start command with
        // start id 2 must leave the count unchanged.
        int registered = shadowOf(app).getRegisteredReceivers().size();

        controller.startCommand(0, 2);
        assertEquals(registered, shadowOf(app).getRegisteredReceivers().size());
    }
}
