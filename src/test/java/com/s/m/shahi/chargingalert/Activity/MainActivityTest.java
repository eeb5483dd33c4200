/*
 * Launches MainActivity under Robolectric after posting a sticky battery broadcast, so a receiver
 * registered for that action later still gets it, and then runs the main looper's pending work
 * before reading views. The tests check the texts and icons for a charging state, the fallbacks
 * when the broadcast has no extras, and that the power-connected receiver is registered once even
 * after the activity stops and restarts. They also check the row dialogs and the settings menu
 * item.
 */
package com.s.m.shahi.chargingalert.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s.m.shahi.chargingalert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start(Intent battery) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any work posted during start-up before the views are read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Fixed readings with only health varying: level 76, charging on AC, 4200 mV, temperature 312
     * and Li-ion.
     */
    private static Intent charging(int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(MainActivity activity, int id) {
        // Compares the resource id the drawable was loaded from, not its pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheBatteryStateWithIcons() {
        MainActivity activity = start(charging(BatteryManager.BATTERY_HEALTH_GOOD));

        // No EXTRA_SCALE is sent, yet level 76 is expected to show as 76%; temperature 312 is
        // expected as 31°C and voltage 4200 as 4200mV.
        assertEquals("76%", text(activity, R.id.batteryLevelText));
        assertEquals("Charging", text(activity, R.id.statusText));
        assertEquals("AC", text(activity, R.id.powerSourceText));
        assertEquals("Good", text(activity, R.id.batteryHealthText));
        assertEquals("4200mV", text(activity, R.id.voltageText));
        assertEquals("Li-ion", text(activity, R.id.technologyText));
        assertEquals("31°C", text(activity, R.id.temperatureText));
        assertEquals(R.mipmap.battery_charging, icon(activity, R.id.statusImage));
        assertEquals(R.mipmap.battery_ac, icon(activity, R.id.powerSourceImage));
        assertEquals(R.mipmap.battery_health, icon(activity, R.id.batteryHealthImage));
        assertEquals(R.mipmap.battery_temperature, icon(activity, R.id.temperatureImage));
        // Exactly one view is expected inside the banner container after start-up.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void aStateWithoutExtrasTakesTheFallbacks() {
        // An intent with no extras: status, power source and health all fall back to their
        // defaults, and the health image is left with no drawable.
        MainActivity activity = start(new Intent(Intent.ACTION_BATTERY_CHANGED));

        assertEquals("Discharging", text(activity, R.id.statusText));
        assertEquals("Battery", text(activity, R.id.powerSourceText));
        assertEquals(R.mipmap.battery_discharging, icon(activity, R.id.statusImage));
        assertEquals(R.mipmap.battery_full, icon(activity, R.id.powerSourceImage));
        assertNull(((ImageView) activity.findViewById(R.id.batteryHealthImage)).getDrawable());
    }

    @Test
    public void thePlugInReceiverGetsEachBroadcastOnceAfterReturns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent connected = new Intent(Intent.ACTION_POWER_CONNECTED);
        // Robolectric lists the receivers registered for power connected; one is expected after
        // setup.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connected).size());

        // Pausing, stopping, restarting and resuming must still leave one receiver, not a second
        // registration.
        controller.pause().stop().restart().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connected).size());
    }

    @Test
    public void tappingARowOpensItsDialogButAnUnlistedHealthOpensNone() {
        // 99 matches none of the BatteryManager health constants.
        MainActivity activity = start(charging(99));

        activity.findViewById(R.id.batteryHealth).performClick();
        // Tapping the health row for that value must open no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.powerSource).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The power source dialog puts its text in the commonView TextView, with the reading after
        // the label.
        assertEquals("Battery Power Source : AC", ((TextView) dialog.findViewById(R.id.commonView)).getText().toString());
    }

    @Test
    public void theMenuOpensSettingsAndFinishesTheMainScreen() {
        MainActivity activity = start(charging(BatteryManager.BATTERY_HEALTH_GOOD));

        // The shadow records each startActivity call, so the next started activity can be read
        // back from it.
        shadowOf(activity).clickMenuItem(R.id.setting);

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
