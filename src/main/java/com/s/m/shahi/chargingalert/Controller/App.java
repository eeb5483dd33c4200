/*
 * Prepares process-wide state before any component runs: multidex support is installed when the
 * base context is attached, then onCreate initializes the ads library and creates the
 * "chargingAlert" channel that OreoService's notifications are built on.
 */
package com.s.m.shahi.chargingalert.Controller;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        createChargingChannel();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install goes here, before onCreate, so classes in secondary dex files can load
        // during startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void createChargingChannel() {
        // Channels exist only from API 26, so older versions create none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "chargingAlert",
                    "Charging Alert",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
