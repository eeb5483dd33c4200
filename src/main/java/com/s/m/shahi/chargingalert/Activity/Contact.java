/*
 * An activity that only inflates activity_contact; the mail link comes from the layout, and the
 * settings test checks it through the TextView's URL spans.
 */
package com.s.m.shahi.chargingalert.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.s.m.shahi.chargingalert.R;

/**
 * Contact screen: an e-mail address that opens a mail app when tapped (autoLink in the layout).
 * Back returns to SettingsActivity, which opened it.
 */
public class Contact extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
