/*
 * Shows the terms and privacy text from TermsText.HTML in a WebView under an action bar titled
 * "Terms & Privacy Policy". It also carries a banner ad and an interstitial that is shown once it
 * loads. Back and Up both start a new SettingsActivity and finish this screen, and onDestroy
 * releases the ads.
 */
package com.s.m.shahi.chargingalert.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.battery.charging.alert.ui.terms.TermsText;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.s.m.shahi.chargingalert.R;

public class TermsActivity extends AppCompatActivity {

    private WebView webView;
    private LinearLayout bannerContainer;
    private AdView adView;
    private AdListener adListener;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;

    /**
     * Follows the same pattern as SettingsActivity: a loaded interstitial is destroyed now, and
     * one still loading waits for onDestroy. Back explicitly starts a new SettingsActivity rather
     * than popping to the previous entry on the stack.
     */
    @Override
    public void onBackPressed() {
        try {

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.destroy();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Intent intent = new Intent(TermsActivity.this, SettingsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // Tints the navigation bar on API 23 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // Sets the title and Up arrow only when the theme supplies an action bar.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle("Terms & Privacy Policy");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        webView = findViewById(R.id.webView);
        // A null base URL makes the WebView use about:blank as the page origin, so relative links
        // or images in the HTML resolve against no site. The text is read as UTF-8 HTML, and the
        // final null sets no history URL.
        webView.loadDataWithBaseURL(null, TermsText.HTML, "text/html", "utf-8", null);

        //Banner Ad
        final String BANNERAD =
                "YOUR_BANNER_PLACEMENT_ID";
        // The banner goes into banner_container before loading; its callbacks are empty and
        // onDestroy destroys it.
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
                // Displays the interstitial over the terms page as soon as it is ready.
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
        // Sends the interstitial request with the listener attached; whether anything is displayed
        // depends on onAdLoaded.
        InterstitialAd.InterstitialAdLoadConfigBuilder interstitialLoadConfig = interstitialAd.buildLoadAdConfig();
        interstitialLoadConfig.withAdListener(interstitialListener);
        interstitialAd.loadAd(interstitialLoadConfig.build());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up is routed to onBackPressed, so it leads to SettingsActivity the same way back does.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The try keeps an SDK exception from skipping super.onDestroy. A loaded interstitial already
     * destroyed in onBackPressed gets destroy called again here.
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
