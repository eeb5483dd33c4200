/*
 * Robolectric tests that send system broadcasts to whichever receiver the manifest declares for
 * them, and check the effects. Each broadcast must start OreoService and then BatteryAlertService.
 * Power-connected must play the charging sound unless the setting is off. The OreoService started
 * at boot must stay in the foreground on the "chargingAlert" channel. Setup registers the raw
 * sound with ShadowMediaPlayer and records every player created, which the power test reads by
 * index. Each broadcast's started-service intents are drained in order before the next broadcast
 * is sent.
 */
package com.s.m.shahi.chargingalert.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.s.m.shahi.chargingalert.R;
import com.s.m.shahi.chargingalert.Service.BatteryAlertService;
import com.s.m.shahi.chargingalert.Service.OreoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer the receiver creates, in creation order: index 0 comes from the first
     * power broadcast and index 1 from the second.
     */
    private final List<MediaPlayer> played = new ArrayList<>();

    @Before
    public void registerTheChargingSound() {
        // The device's decoder knows the raw sound; a created player that starts is recorded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                        Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.battery_is_charging)),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // The listener fires on creation, not on start, so a player that is released without
        // playing is still added here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
    }

    /** Delivers the broadcast as the device does: to the receiver that the manifest names for it. */
    private void broadcast(String action) throws Exception {
        // Restricting the intent to this package keeps receivers from other packages out of the
        // resolution.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one manifest receiver must answer each action, so a missing or duplicated intent
        // filter fails here before onReceive runs.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    /** Returns OreoService's start intent. */
    private Intent assertBothServicesStarted() {
        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedService removes the oldest queued start, so the two calls check the start
        // order and leave the queue empty for the next broadcast.
        Intent oreo = shadowApp.getNextStartedService();
        assertEquals(OreoService.class.getName(), oreo.getComponent().getClassName());
        assertEquals(BatteryAlertService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        return oreo;
    }

    @Test
    public void appStartCreatesTheNotificationChannel() {
        // No broadcast or service runs before this check, so the channel has to exist from
        // application creation alone.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("chargingAlert"));
    }

    @Test
    public void bootAndPackageReplacedStartBothServicesAndOreoServiceStaysInTheForeground() throws Exception {
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertBothServicesStarted();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The boot broadcast's OreoService intent is used to build the real service, which is then
        // created and given onStartCommand with flags 0 and start id 1.
        OreoService oreo = Robolectric.buildService(OreoService.class, assertBothServicesStarted()).create().startCommand(0, 1).get();

        assertEquals(1, shadowOf(oreo).getLastForegroundNotificationId());
        assertEquals("chargingAlert", shadowOf(oreo).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void powerConnectedPlaysTheSoundUnlessTurnedOffAndStartsBothServices() throws Exception {
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertEquals(1, played.size());
        assertEquals(true, played.get(0).isPlaying());
        assertBothServicesStarted();

        // commit() writes synchronously, so the receiver reads the setting as off on the very next
        // broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_plug_in_ac_usb", false).commit();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        // The second player still gets created, but it ends in END, the state after release,
        // instead of playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played.get(1)).getState());
        assertBothServicesStarted();
    }
}
