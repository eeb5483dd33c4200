/*
 * Opens the settings, terms, about and contact screens under Robolectric and checks what each
 * shows and which activity it starts next. Preference clicks call the click listener directly
 * rather than going through a view, and the intent each one started is read back from the
 * activity's shadow. Back and up are tested on a second instance because the first is already
 * finishing.
 */
package com.s.m.shahi.chargingalert.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import app.battery.charging.alert.ui.terms.TermsText;
import app.settings.SettingsFragment;

import com.s.m.shahi.chargingalert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        // Throws NullPointerException if the preference has no click listener, which fails the
        // test at that key.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void settingsOpensWithTheFragmentAndItsSummaries() {
        // Written with commit before the screen opens, so the summary shows the stored 15; the
        // other two keys keep their default values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_alarm_level_low", "15").commit();
        SettingsActivity activity = open(SettingsActivity.class);

        // The fragment is looked up in the container through the activity's framework fragment
        // manager.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof SettingsFragment);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertEquals("15 percent", fragment.findPreference("key_alarm_level_low").getSummary().toString());
        assertEquals("100 percent", fragment.findPreference("key_alarm_level").getSummary().toString());
        assertEquals("Silent", fragment.findPreference("alarm_ringtone_full_battery").getSummary().toString());
    }

    @Test
    public void settingsActionsStartWhatTheCodeSays() {
        PreferenceFragment fragment = (PreferenceFragment) open(SettingsActivity.class)
                .getFragmentManager().findFragmentById(R.id.container);

        // Invite must start a chooser wrapping a plain-text send whose text begins with the invite
        // sentence.
        Intent invite = click(fragment, "invite_friend");
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        Intent share = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Accept my invite for the Charging Alert!"));

        Intent rate = click(fragment, "rates");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating must start a view intent with this exact data string.
        assertEquals("market://details?id=com.example.chargingalert", rate.getDataString());

        // The last three rows each start one of the app's own screens.
        assertEquals(Contact.class.getName(), screenOf(click(fragment, "contact_us")));
        assertEquals(TermsActivity.class.getName(), screenOf(click(fragment, "terms_pp")));
        assertEquals(About.class.getName(), screenOf(click(fragment, "pref_about")));
    }

    @Test
    public void backAndUpOnSettingsStartTheMainScreenAgain() {
        SettingsActivity activity = open(SettingsActivity.class);
        // The ads SDK reaches no service here and answers the interstitial with onError.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // Pressed only after the delayed tasks have run, so the interstitial's callback has
        // already fired.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), screenOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());

        // A new instance, since the first one is already finishing.
        SettingsActivity again = open(SettingsActivity.class);
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), screenOf(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void termsShowsItsPageAndReturnsToSettings() {
        TermsActivity activity = open(TermsActivity.class);

        // The WebView must have last received exactly TermsText.HTML through loadDataWithBaseURL.
        assertEquals(TermsText.HTML, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        // Back and up on the terms screen must both start SettingsActivity.
        activity.onBackPressed();
        assertEquals(SettingsActivity.class.getName(), screenOf(shadowOf(activity).getNextStartedActivity()));

        TermsActivity again = open(TermsActivity.class);
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertEquals(SettingsActivity.class.getName(), screenOf(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void aboutAndContactShowTheirText() {
        TextView about = open(About.class).findViewById(R.id.aboutText);
        assertTrue(about.getText().toString().startsWith("Charging Alert shows your battery"));

        TextView email = open(Contact.class).findViewById(R.id.contactEmail);
        assertEquals("support@example.com", email.getText().toString());
        // getUrls lists the spans that autoLink made; the first must be the mailto form of the
        // same address.
        URLSpan[] links = email.getUrls();
        assertEquals("mailto:support@example.com", links[0].getURL());
    }
}
