/*
 * Shows the settings screen loaded from an XML preference resource and keeps the summaries of two
 * list preferences and two ringtone preferences matched to their stored values. It also wires the
 * remaining items to share, store-rating and in-app screens. One static change listener is shared
 * by every bound preference, and bindSummary attaches it and runs it once with the saved value.
 * The listener always returns true, so every new value is accepted and saved.
 */
package app.settings;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;

import com.s.m.shahi.chargingalert.Activity.About;
import com.s.m.shahi.chargingalert.Activity.Contact;
import com.s.m.shahi.chargingalert.Activity.TermsActivity;
import com.s.m.shahi.chargingalert.R;

public class SettingsFragment extends PreferenceFragment
{
    //     A preference value change listener that updates the preference's summary to reflect its new value.

    private  static Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // A list preference shows the label of the entry whose value matches. With entry
            // values {"a","b"} and new value "b", index 1 selects the second label. An unknown
            // value gives -1 and clears the summary.
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int prefIndex = listPreference.findIndexOfValue(newValue.toString());
                preference.setSummary(prefIndex > -1 ? listPreference.getEntries()[prefIndex] : null);
            }
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                int prefIndex = listPreference.findIndexOfValue(newValue.toString());
                preference.setSummary(prefIndex > -1 ? listPreference.getEntries()[prefIndex] : null);
            }

            if (preference instanceof RingtonePreference) {
                // An empty ringtone value is shown as Silent instead of being parsed as a URI.
                if (TextUtils.isEmpty(newValue.toString())) {
                    preference.setSummary("Silent");

                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(newValue.toString()));
                    // If no Ringtone is returned for the URI, the summary is cleared rather than
                    // left showing an older title.
                    if (ringtone == null) {
                        preference.setSummary(null);
                    } else {
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);

                    }
                }
            } else if (!(preference instanceof ListPreference)) {
                // Every other preference type shows its raw string. List preferences are excluded
                // here because their label was already set above.
                preference.setSummary(newValue.toString());

            }
            String stringValue = newValue.toString();

            if (preference instanceof RingtonePreference) {
                if (TextUtils.isEmpty(newValue.toString())) {

                    preference.setSummary("Silent");
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(newValue.toString()));
                    if (ringtone == null) {

                        preference.setSummary(null);
                    } else {

                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }
            } else if (!(preference instanceof ListPreference)) {
                preference.setSummary(stringValue);
            }
            return true;
        }

    };

    /**
     * Attaches the shared listener and runs it once with the stored string, so summaries are
     * correct when the screen opens. A missing key reads as "", which shows Silent for a ringtone
     * preference and clears a list preference's summary. The key must exist in the loaded XML,
     * since a null preference fails at the first call.
     */
    private static void bindSummary(Preference preference)
    {
        preference.setOnPreferenceChangeListener(summaryListener);
        // Calling the listener directly only updates the summary; nothing is written back to
        // SharedPreferences.
        summaryListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before the findPreference calls below, which return null for keys
        // not yet present.
        addPreferencesFromResource(R.xml.settings_preference);

        bindSummary(findPreference("key_alarm_level"));
        bindSummary(findPreference("key_alarm_level_low"));
        bindSummary(findPreference("alarm_ringtone_full_battery"));
        bindSummary(findPreference("alarm_ringtone_low_battery"));

        // Sends a plain-text ACTION_SEND through a chooser so the user picks which app shares the
        // invite; returning true marks the click as handled.
        findPreference("invite_friend").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Accept my invite for the Charging Alert! Get it from : https://play.google.com/store/apps/details?id=com.example.chargingalert");
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Choose App to share link :"));
                return true;
            }
        });
        findPreference("rates").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The market: URI is viewed by whichever installed app handles that scheme, not by
                // a web page.
                Uri uriUrl = Uri.parse("market://details?id=com.example.chargingalert");
                final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                return true;
            }
        });
        // These three items open in-app screens with explicit intents built from the hosting
        // activity.
        findPreference("contact_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), Contact.class);
                startActivity(intent);
                return true;
            }
        });
        findPreference("terms_pp").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);
                return true;
            }
        });

        findPreference("pref_about").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), About.class);
                startActivity(intent);
                return true;
            }
        });
    }
}
