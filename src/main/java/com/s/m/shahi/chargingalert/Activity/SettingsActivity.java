/*
 * Hosts SettingsFragment in R.id.container under a "Settings" action bar with an Up arrow, along
 * with a banner ad and an interstitial that is shown as soon as it finishes loading. Back and Up
 * both run onBackPressed, which starts a new MainActivity and finishes this screen. A plain back
 * would not return there, because MainActivity finishes itself when it opens this screen.
 * onDestroy releases both ads.
 */
package com.s.m.shahi.chargingalert.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.settings.SettingsFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.s.m.shahi.chargingalert.R;

public class SettingsActivity extends AppCompatActivity {

    private LinearLayout bannerContainer;
    private AdView adView;
    private AdListener adListener;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;

    /**
     * Replaces the default back behaviour. A loaded interstitial is destroyed here, while one
     * still loading is left to onDestroy, which follows finish. MainActivity has to be started
     * explicitly because its menu handler already finished it.
     */
    @Override
    public void onBackPressed()
    {
        try {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.destroy();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // getSupportActionBar is null when the theme has no action bar, and then the title and Up
        // setup are skipped.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Tints the navigation bar on API 23 and later, as MainActivity does.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // getFragmentManager is the platform FragmentManager, so SettingsFragment has to be an
        // android.app.Fragment for this to compile. Using replace rather than add keeps a single
        // fragment in the container when onCreate runs again, for example after a rotation.
        getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();

        //Banner Ad
        final String BANNERAD =
                "YOUR_BANNER_PLACEMENT_ID";
        // The banner is attached to banner_container before loading and released in onDestroy; its
        // listener callbacks are empty.
        adView = new AdView(this, BANNERAD, AdSize.BANNER_HEIGHT_50);
        //Find the Ad Container
        bannerContainer = findViewById(R.id.banner_container);
        //Add the ad view to the ad container
        bannerContainer.addView(adView);

        //Listener Ad
        adListener = new AdListener()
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
        };
        AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
        loadAdConfig.withAdListener(adListener);
        adView.loadAd(loadAdConfig.build());

        //Interstitial Ad
        final String INTERSTITIALAD =
                "YOUR_INTERSTITIAL_PLACEMENT_ID";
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
                // Shows the interstitial the moment it loads, so each creation of this screen can
                // put a full-screen ad over the settings.
                interstitialAd.show();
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
        // Starts the interstitial request with the listener above; nothing is shown unless
        // onAdLoaded fires.
        InterstitialAd.InterstitialAdLoadConfigBuilder interstitialLoadConfig = interstitialAd.buildLoadAdConfig();
        interstitialLoadConfig.withAdListener(interstitialListener);
        interstitialAd.loadAd(interstitialLoadConfig.build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow goes through onBackPressed, so it also leads to a new MainActivity.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The try ensures an SDK exception during destroy is printed and super.onDestroy still runs.
     * If back already destroyed a loaded interstitial, destroy is called on it a second time here.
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
    }
}
