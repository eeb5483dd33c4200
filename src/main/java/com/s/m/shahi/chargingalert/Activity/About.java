/*
 * An activity that only inflates activity_about in onCreate; its text comes from that layout, and
 * the settings test checks how it starts.
 */
package com.s.m.shahi.chargingalert.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.s.m.shahi.chargingalert.R;

/**
 * About screen: the app's name and what it does.
 * Back returns to SettingsActivity, which opened it.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
