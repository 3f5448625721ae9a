/*
 * Robolectric tests of device push registration, server activation and the notifications the app
 * posts. Each push test launches the game against the test `server`, polls the SDK preferences
 * until the activation flag is set, then compares the GCM registration id with the stored id, the
 * preference flags and the devices, activation requests and pushes the server recorded. The
 * notification tests send broadcasts straight to the app and read the posted notification back
 * from the shadow NotificationManager by its id, 0 for a push message and 1 for a local one.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galdano.sdk.managers.GaldanoApiClient;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Device registration and activation, push messages and local notifications (C1, C10, C11, A25). */
public class PushTest extends AppTest {

    /**
     * Preference keys the SDK sets once push registration and device activation succeed; one test
     * writes PUSH itself before launch.
     */
    private static final String PUSH = "com.galdano.sdk.PREF_IS_DEVICE_REGISTERED_FOR_PUSH";
    private static final String ACTIVATED = "com.galdano.sdk.PREF_IS_DEVICE_ACTIVATED";

    /**
     * JUnit builds a new instance for each test, so these fields belong to that test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private SharedPreferences prefs() {
        // Holds both flags and the stored registration id; fetched on every call so values the app
        // writes during a test are seen.
        return app.getSharedPreferences("PREFS_GALDANO", Context.MODE_PRIVATE);
    }

    private long activations() {
        // Counts only exact matches of this request line, so a relaunch that activated again would
        // push the count above 1.
        return server.getRequests().stream().filter(r -> r.equals("POST /play/device/activate")).count();
    }

    private void awaitActivated() {
        // Activation finishes asynchronously after launch, so the flag is polled; a missing key
        // reads as false and keeps waiting.
        await("device activated", () -> prefs().getBoolean(ACTIVATED, false));
    }

    /** The notification's icon is this app's drawable and its content intent opens MainActivity. */
    private void assertOpensTheGame(Notification n, String icon) {
        // Compares resource names rather than ids, e.g. "app_icon" for push messages and
        // "push_icon" for local notifications.
        assertEquals(icon, app.getResources().getResourceEntryName(n.icon));
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firstStartRegistersForPushAndActivatesTheDeviceWithItsId() {
        launch();
        awaitActivated();
        String registrationId = GCMRegistrar.getRegistrationId(app);
        // GCMRegistrar answers "" for an unregistered app, so a non-empty id proves registration
        // happened.
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, prefs().getString("PREF_KEY_GCM_REG_ID", null));
        assertTrue(prefs().getBoolean(PUSH, false));
        // The server must know exactly one device, whose value is this registration id.
        assertEquals(Collections.singletonList(registrationId), new ArrayList<>(server.getDevices().values()));

        // the game is closed and opened again: the activated device is not activated again
        controller.pause().stop().destroy();
        launch();
        // Two launches but one activation request: the stored flag stops a second activation.
        assertEquals(1, activations());
    }

    @Test
    public void aRegisteredDeviceIsOnlyActivatedWithItsStoredId() {
        // commit writes synchronously, so the app already sees a registered device with
        // "earlier-id" when it starts.
        prefs().edit().putBoolean(PUSH, true).putString("PREF_KEY_GCM_REG_ID", "earlier-id").commit();
        launch();
        awaitActivated();
        assertEquals("earlier-id", server.getDevices().values().iterator().next());
        // No new GCM registration was made; the server got the id from preferences.
        assertEquals("", GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void withoutPlayServicesNothingIsRegisteredAndTheUserIsTold() {
        // Play Services is set to report SERVICE_MISSING before launch, so the availability check
        // fails.
        GooglePlayServicesUtil.setStandInAvailability(ConnectionResult.SERVICE_MISSING);
        launch();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", GCMRegistrar.getRegistrationId(app));
        // Without Play Services no activation request is sent and the push flag stays unset.
        assertEquals(0, activations());
        assertFalse(prefs().getBoolean(PUSH, false));
    }

    @Test
    public void testPushIsSentToThisDevicesRegistrationId() {
        launch();
        awaitActivated();
        GaldanoApiClient.getInstance().testPushNotification();
        // The push is sent asynchronously, so the test waits until the server records one.
        await("test push", () -> !server.getPushes().isEmpty());
        assertEquals(Collections.singletonList(GCMRegistrar.getRegistrationId(app)), server.getPushes());
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheGame() {
        // GCM delivers the message to the app's GCM receiver, which hands it to GCMIntentService
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("Title", "New level").putExtra("Msg", "Come and play it").putExtra("value", "New level!"));
        // Lets the broadcast reach the receiver before the started service is read.
        idle();
        // The receiver does not post the notification itself; it starts a service, taken here from
        // the shadow's queue.
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), delivered.getComponent().getClassName());
        // Robolectric does not run a started IntentService by itself, so the test creates it and
        // hands it the delivered intent.
        Robolectric.buildIntentService(GCMIntentService.class, delivered).create().handleIntent();

        // Extras map as "Title" to the title, "Msg" to the text and "value" to the ticker.
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("New level", shadowOf(n).getContentTitle());
        assertEquals("Come and play it", shadowOf(n).getContentText());
        assertEquals("New level!", n.tickerText);
        assertOpensTheGame(n, "app_icon");
    }

    @Test
    public void theLocalNotificationReceiverShowsItsTitleAndText() {
        app.sendBroadcast(new Intent(app, BroadcastD.class).putExtra("_Title", "Daily bonus").putExtra("_Text", "Your bonus is waiting"));
        idle();
        // BroadcastD reads "_Title" and "_Text" and posts under id 1.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("Daily bonus", shadowOf(n).getContentTitle());
        assertEquals("Your bonus is waiting", shadowOf(n).getContentText());
        assertOpensTheGame(n, "push_icon");
    }
}
