/*
 * Runs the app's main screen once under Robolectric as if on a device whose battery state is given
 * by system properties, then prints the application class, the screen class and each reading the
 * screen shows. Each property has a default, and status, plugged and health may be given by name
 * or by number. It asserts nothing, so it fails only when a property cannot be parsed or the
 * launch throws.
 */
package com.s.m.shahi.chargingalert;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.s.m.shahi.chargingalert.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The app's start. Robolectric is the device: it creates the real App from the manifest, the
 * battery state below is the device's sticky ACTION_BATTERY_CHANGED, and MainActivity is launched
 * as the launcher would. Prints what the main screen then shows.
 * mvn -q test -Dtest=AppLauncher [-Dlevel=76 -Dstatus=charging -Dplugged=ac -Dhealth=good
 * -Dvoltage=4200 -Dtemperature=312 -Dtechnology=Li-ion]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // EXTRA_SCALE of 100 makes the level read out of 100. Each name list is laid out so that a
        // name's index equals its BatteryManager constant; for example, "charging" at index 2
        // gives BATTERY_STATUS_CHARGING. The empty entries only hold positions that have no name.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(System.getProperty("level", "76")))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, named("status", "charging",
                        "", "unknown", "charging", "discharging", "not_charging", "full"))
                .putExtra(BatteryManager.EXTRA_PLUGGED, named("plugged", "ac", "none", "ac", "usb", "", "wireless"))
                .putExtra(BatteryManager.EXTRA_HEALTH, named("health", "good", "", "unknown", "good",
                        "overheat", "dead", "over_voltage", "unspecified_failure", "cold"))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.parseInt(System.getProperty("voltage", "4200")))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(System.getProperty("temperature", "312")))
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion"));
        // Sticky, so a receiver registered for this action later still gets this state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any work posted during start-up before the texts are read.
        ShadowLooper.idleMainLooper();

        System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", screen: " + screen.getClass().getSimpleName());
        print(screen, "Level", R.id.batteryLevelText);
        print(screen, "Status", R.id.statusText);
        print(screen, "Power source", R.id.powerSourceText);
        print(screen, "Health", R.id.batteryHealthText);
        print(screen, "Voltage", R.id.voltageText);
        print(screen, "Technology", R.id.technologyText);
        print(screen, "Temperature", R.id.temperatureText);
    }

    /** A property given by name (its index in names) or as the number itself. */
    private static int named(String key, String fallback, String... names) {
        String value = System.getProperty(key, fallback);
        // Names are compared in lower case, so "Charging" works too; a value that is neither a
        // name nor a number makes parseInt throw NumberFormatException.
        int index = Arrays.asList(names).indexOf(value.toLowerCase());
        return index >= 0 ? index : Integer.parseInt(value);
    }

    private static void print(Activity screen, String label, int id) {
        System.out.println(label + ": " + ((TextView) screen.findViewById(id)).getText());
    }
}
