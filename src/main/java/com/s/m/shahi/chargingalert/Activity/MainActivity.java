/*
 * Shows the device's battery readings and explains each one when tapped. initBatteryReceiver
 * builds a receiver for the sticky ACTION_BATTERY_CHANGED broadcast. Its onReceive writes status,
 * power source, level, voltage, temperature, technology and health into the views bound by
 * initViews, and also keeps those values in fields. onClick builds its dialog text from those
 * fields rather than asking the system again. onCreate must run initViews, then
 * initBatteryReceiver, then register; onStart swaps the AutoStart registration, onDestroy
 * unregisters both receivers, and the options menu moves to SettingsActivity while finishing this
 * activity.
 */
package com.s.m.shahi.chargingalert.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.s.m.shahi.chargingalert.R;
import com.s.m.shahi.chargingalert.Receiver.AutoStart;
import com.yuan.waveview.WaveView;

/**
 * Implementing View.OnClickListener lets initViews hand this one object to all six info rows, and
 * onClick then tells the rows apart by view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    //Wave View
    private WaveView waveView;

    /**
     * Tappable rows; each id is one of the six that onClick checks.
     */
    private LinearLayout batteryStatusLayout,
            powerSourceLayout,
            batteryHealthLayout,
            voltageLayout,
            technologyLayout,
            temperatureLayout;

    private ImageView
            statusImage,
            powerSourceImage,
            batteryHealthImage,
            voltageImage,
            technologyImage,
            temperatureImage;

    private TextView batteryLevelText,
            statusText,
            powerSourceText,
            batteryHealthText,
            voltageText,
            technologyText,
            temperatureText;

    /**
     * Built by initBatteryReceiver, registered in onCreate and kept registered until onDestroy.
     */
    private BroadcastReceiver batteryReceiver;

    private IntentFilter batteryChangedFilter;

    /**
     * Last values read by batteryReceiver, kept so onClick can show them later. Before the first
     * broadcast they hold Java's default 0. Status 0 and plugged 0 fall into the Discharging and
     * Battery branches, and health 0 matches no case, so tapping the health row shows nothing.
     */
    private int
            status,
            plugged,
            level,
            voltage,
            temperatureRaw,
            temperatureCelsius,
            health;

    /**
     * Null until the first broadcast, and null after any broadcast that lacks EXTRA_TECHNOLOGY,
     * because getStringExtra returns null for a missing key.
     */
    private String technology;

    /**
     * An AutoStart instance that is registered in onCreate, re-registered in onStart and
     * unregistered in onDestroy, so it must stay the same object across those calls.
     */
    private BroadcastReceiver autoStartReceiver;

    private LinearLayout bannerContainer;

    /**
     * Banner created in onCreate and released in onDestroy.
     */
    private AdView adView;

    private AdListener adListener;

    /**
     * Loaded in onCreate and released in onDestroy.
     */
    private InterstitialAd interstitialAd;

    private InterstitialAdListener interstitialListener;

    /**
     * Binds all views and sets up the circular wave gauge. It must run before batteryReceiver is
     * registered, because onReceive writes to these fields without null checks.
     */
    private void initViews()
    {
        //Wave View
        waveView = findViewById(R.id.waveView);
        waveView.setMode("circle");
        waveView.setWaveColor(ContextCompat.getColor(this, R.color.LIGHTSEAGREEN));
        waveView.setbgColor(Color.WHITE);
        waveView.setSpeed(WaveView.Q);
        // onReceive passes EXTRA_LEVEL to setProgress as it arrives, without reading EXTRA_SCALE,
        // so the gauge treats it as a percentage: a level of 57 fills 57 of 100.
        waveView.setMax(100L);

        batteryStatusLayout = findViewById(R.id.batteryStatus);
        powerSourceLayout = findViewById(R.id.powerSource);
        batteryHealthLayout = findViewById(R.id.batteryHealth);
        voltageLayout = findViewById(R.id.batteryVoltage);
        technologyLayout = findViewById(R.id.batteryTechnology);
        temperatureLayout = findViewById(R.id.batteryTemperature);

        // Every row shares the activity as listener; onClick routes the tap by view id.
        batteryStatusLayout.setOnClickListener(this);
        powerSourceLayout.setOnClickListener(this);
        batteryHealthLayout.setOnClickListener(this);
        voltageLayout.setOnClickListener(this);
        technologyLayout.setOnClickListener(this);
        temperatureLayout.setOnClickListener(this);

        statusImage = findViewById(R.id.statusImage);
        powerSourceImage = findViewById(R.id.powerSourceImage);
        batteryHealthImage = findViewById(R.id.batteryHealthImage);
        voltageImage = findViewById(R.id.voltageImage);
        technologyImage = findViewById(R.id.technologyImage);
        temperatureImage = findViewById(R.id.temperatureImage);

        batteryLevelText = findViewById(R.id.batteryLevelText);
        statusText = findViewById(R.id.statusText);
        powerSourceText = findViewById(R.id.powerSourceText);
        batteryHealthText = findViewById(R.id.batteryHealthText);
        voltageText = findViewById(R.id.voltageText);
        technologyText = findViewById(R.id.technologyText);
        temperatureText = findViewById(R.id.temperatureText);
    }

    /**
     * Creates the filter and receiver but registers nothing; onCreate does that.
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery intent at once
     * and the views fill without waiting for the next change.
     */
    private void initBatteryReceiver()
    {
        batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryChangedFilter.addCategory(Intent.CATEGORY_DEFAULT);

        // Runs on the main thread for each battery change, so it can touch views directly. Each
        // block reads one extra with -1 as the fallback for a missing key, stores it in a field
        // for onClick, then updates that row's text and icon.
        batteryReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                //Status
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Any status other than charging or full shows as Discharging, including
                // not-charging, unknown and the -1 fallback.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING)
                {
                    statusText.setText("Charging");
                    statusImage.setImageResource(R.mipmap.battery_charging);
                }
                else if (status == BatteryManager.BATTERY_STATUS_FULL)
                {
                    statusText.setText("Charge Full");
                    statusImage.setImageResource(R.mipmap.battery_full);
                }
                else
                {
                    statusText.setText("Discharging");
                    statusImage.setImageResource(R.mipmap.battery_discharging);
                }

                //Power Source
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Only USB and AC are told apart. Wireless, any other source and unplugged (0) all
                // show Battery with the full-battery icon.
                if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
                {
                    powerSourceText.setText("USB Port");
                    powerSourceImage.setImageResource(R.mipmap.battery_usb);
                }
                else if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
                {
                    powerSourceText.setText("AC");
                    powerSourceImage.setImageResource(R.mipmap.battery_ac);
                }
                else
                {
                    powerSourceText.setText("Battery");
                    powerSourceImage.setImageResource(R.mipmap.battery_full);
                }

                //Level
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // Level is shown as received, so a missing extra would display -1%.
                batteryLevelText.setText(level + "%");
                waveView.setProgress(level);

                //Voltage
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                voltageText.setText(voltage + "mV");
                voltageImage.setImageResource(R.mipmap.battery_voltage);

                //Temperature (reported in tenths of a degree Celsius)
                temperatureRaw = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                // Integer division truncates toward zero: a raw 357 becomes 35, -15 becomes -1,
                // and the -1 fallback becomes 0. onClick reuses this truncated value.
                temperatureCelsius = temperatureRaw / 10;
                temperatureText.setText(temperatureCelsius + "°C");
                temperatureImage.setImageResource(R.mipmap.battery_temperature);

                //Technology
                technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                technologyText.setText(technology);
                technologyImage.setImageResource(R.mipmap.battery_technology);

                //Health
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                // Only the seven listed states update the health text.
                switch (health)
                {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        batteryHealthText.setText("Unknown");
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        batteryHealthText.setText("Good");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        batteryHealthText.setText("Over Heat");
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        batteryHealthText.setText("Dead");
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        batteryHealthText.setText("Over Voltage");
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        batteryHealthText.setText("Unspecified Failure");
                        break;
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        batteryHealthText.setText("Cold");
                        break;
                    default:
                        // This returns instead of breaking, so an unlisted health value, including
                        // the -1 fallback, keeps the previous text and skips the health icon
                        // below. Every other row has already been updated by this point.
                        return;
                }
                batteryHealthImage.setImageResource(R.mipmap.battery_health);
            }
        };
    }

    /**
     * The ifs are separate rather than chained, but the ids differ, so at most one runs per tap.
     * Each message uses the fields last written by batteryReceiver and the same branches onReceive
     * uses.
     */
    @Override
    public void onClick(View v)
    {
        //Status
        int viewId = v.getId();
        if (viewId == R.id.batteryStatus)
        {
            String message;

            // Same three-way split as onReceive, so the dialog matches the row's text for the same
            // stored status.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                message = "Battery Status : Charging";
            }
            else if (status == BatteryManager.BATTERY_STATUS_FULL)
            {
                message = "Battery Status : Charge Full";
            }
            else
            {
                message = "Battery Status : Discharging";
            }

            showInfoDialog(message);
        }

        //Power Source
        if (viewId == R.id.powerSource)
        {
            String message;

            if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
            {
                message = "Battery Power Source : USB Port";
            }
            else if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
            {
                message = "Battery Power Source : AC";
            }
            else
            {
                message = "Battery Power Source : Battery";
            }

            showInfoDialog(message);
        }

        //Health
        if (viewId == R.id.batteryHealth) {
            String message;

            // Unlike the other rows, each case shows its own dialog, so an unlisted health value
            // reaches the empty default and no dialog appears.
            switch (health)
            {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    message = "Battery Health : Unknown";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    message = "Battery Health : Good";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    message = "Battery Health : Over Heat";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    message = "Battery Health : Dead";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    message = "Battery Health : Over Voltage";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    message = "Battery Health : Unspecified Failure";
                    showInfoDialog(message);
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    message = "Battery Health : Cold";
                    showInfoDialog(message);
                    break;
                default:
            }
        }

        //Voltage
        if (viewId == R.id.batteryVoltage)
        {
            // The value is printed as received with an mV suffix; for example, 4200 becomes
            // "Battery Voltage : 4200mV".
            showInfoDialog("Battery Voltage : " + voltage + "mV");
        }

        //Technology
        if (viewId == R.id.batteryTechnology)
        {
            showInfoDialog("Battery Technology : " + technology);
        }

        //Temperature
        if (viewId == R.id.batteryTemperature)
        {
            // Uses the truncated whole-degree value from onReceive, not the raw tenths.
            showInfoDialog("Battery Temperature : " + temperatureCelsius + "°C");
        }
    }

    /**
     * Adds main_menu; onOptionsItemSelected handles its setting item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Starts SettingsActivity and finishes this activity, so MainActivity leaves the back
        // stack; SettingsActivity's back and Up handlers start a fresh MainActivity to come back.
        // The super result is returned whether or not the item matched.
        if (id == R.id.setting)
        {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh dialog for each tap from charging_alert_dialog and writes the message into
     * its commonView text. Inflating with a null root drops the layout's own root layout params,
     * and the builder places the view instead. setCancelable(true) lets a back press or an outside
     * tap close it, and the dialog is not kept after show.
     */
    private void showInfoDialog(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.charging_alert_dialog, null);

        ((TextView) dialogView.findViewById(R.id.commonView)).setText(message);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Order matters: initViews runs before the registrations because the sticky battery intent is
     * handled once control returns to the main loop, and onReceive needs the views.
     * initBatteryReceiver must run before registering, because registerReceiver with a null
     * receiver only returns the sticky intent and registers nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Tints the navigation bar with colorPrimary only on API 23 and later, the levels above
        // LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        initViews();

        initBatteryReceiver();

        //Auto Start
        autoStartReceiver = new AutoStart();

        // autoStartReceiver is registered from code with this filter for battery changed, power
        // connected, power disconnected and battery low, until onStart replaces it with its own.
        IntentFilter filterAuto = new IntentFilter();
        filterAuto.addAction(Intent.ACTION_BATTERY_CHANGED);
        //On Connect
        filterAuto.addAction(Intent.ACTION_POWER_CONNECTED);
        //On Disconnect
        filterAuto.addAction(Intent.ACTION_POWER_DISCONNECTED);
        //On Low
        filterAuto.addAction(Intent.ACTION_BATTERY_LOW);
        // This first registration is the one onStart's unregisterReceiver removes. Without it the
        // first onStart would throw IllegalArgumentException, which is what unregistering an
        // unknown receiver does.
        registerReceiver(autoStartReceiver, filterAuto);

        //Battery Info Receiver
        registerReceiver(batteryReceiver, batteryChangedFilter);

        //Banner Ad
        final String BANNERAD =
                "YOUR_BANNER_PLACEMENT_ID";
        // The banner is attached to banner_container before loadAd is called, and onDestroy
        // destroys it.
        adView = new AdView(this, BANNERAD, AdSize.BANNER_HEIGHT_50);
        //Find the Ad Container
        bannerContainer = findViewById(R.id.banner_container);
        //Add the ad view to the ad container
        bannerContainer.addView(adView);

        //Listener Ad
        adListener = new AdListener()
        {
            // All four banner callbacks are empty, so load errors, clicks and impressions trigger
            // nothing here.
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        };
        // Attaches adListener through the load config and starts the banner request.
        AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
        loadAdConfig.withAdListener(adListener);
        adView.loadAd(loadAdConfig.build());

        //Interstitial Ad
        final String INTERSTITIALAD =
                "YOUR_INTERSTITIAL_PLACEMENT_ID";
        // Uses its own placement string. Unlike SettingsActivity and TermsActivity, whose
        // onAdLoaded calls show, this listener's onAdLoaded is empty.
        interstitialAd = new InterstitialAd(this, INTERSTITIALAD);

        //Interstitial Listener
        interstitialListener = new InterstitialAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {

            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {

            }
        };
        InterstitialAd.InterstitialAdLoadConfigBuilder interstitialLoadConfig = interstitialAd.buildLoadAdConfig();
        interstitialLoadConfig.withAdListener(interstitialListener);
        interstitialAd.loadAd(interstitialLoadConfig.build());
    }

    /**
     * This runs on every start, including returns to the foreground. It drops the registration
     * made in onCreate or on the last start, so autoStartReceiver holds one filter with the
     * connect and battery-changed actions and gets each broadcast once.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        unregisterReceiver(autoStartReceiver);
        IntentFilter filterAuto = new IntentFilter();
        //On Connect
        filterAuto.addAction(Intent.ACTION_POWER_CONNECTED);
        filterAuto.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The fresh filter replaces onCreate's, so power-disconnected and battery-low broadcasts
        // reach AutoStart only between onCreate and the first onStart.
        registerReceiver(autoStartReceiver, filterAuto);
    }

    /**
     * Ad teardown sits in a try, so an SDK exception is only printed and cannot skip
     * super.onDestroy or the two unregisterReceiver calls. Both receivers have been registered
     * since onCreate, so each unregister here has a matching registration.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if (adView != null)
            {
                adView.destroy();
            }
            if (interstitialAd != null)
            {
                interstitialAd.destroy();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
        unregisterReceiver(autoStartReceiver);
        unregisterReceiver(batteryReceiver);
    }
}
