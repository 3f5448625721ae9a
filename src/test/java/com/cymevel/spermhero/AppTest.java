package com.cymevel.spermhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.facebook.login.LoginManager;
import com.galdano.sdk.R;
import com.galdano.sdk.dialogs.BuyBundleDialog;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.fragments.GamesFragment;
import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.fragments.SignInAxesoFragment;
import com.galdano.sdk.fragments.SocialLoginFragment;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.observers.BackButtonSubject;
import com.galdano.sdk.models.observers.DrawerSubject;
import com.galdano.sdk.models.observers.InternetSubject;
import com.galdano.sdk.models.observers.NotificationSubject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.PlatformServer;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

/**
 * Runs MainActivity under Robolectric against the backend stand-in and the billing stand-in, as the
 * launcher does. The SDK keeps its state in statics, which Robolectric keeps between tests, so each
 * test starts from a fresh SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PlatformServer server;
    protected StandInBillingService billing;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** What the SDK's event handlers threw: EventBus only logs it and posts it as an event. */
    protected final List<Throwable> thrownByHandlers = Collections.synchronizedList(new ArrayList<Throwable>());

    public void onEvent(SubscriberExceptionEvent event) {
        thrownByHandlers.add(event.throwable);
    }

    @Before
    public void startStandIns() throws Exception {
        resetSdk();
        EventBus.getDefault().register(this);
        server = PlatformServer.start();
        RequestManager.BASE_SCHEME = "http";
        RequestManager.BASE_URL_PRO = server.getBaseUrl();

        Application app = RuntimeEnvironment.getApplication();
        billing = newBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
    }

    @After
    public void stopStandIns() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The Play Store's billing service the app binds; a test may sell through its own. */
    protected StandInBillingService newBillingService(Application app) {
        return new StandInBillingService(app);
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper, a little of the clock included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Idles the main looper until the condition holds: network answers come from other threads. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    /** The SDK screen in its container, or null while the game shows alone. */
    protected Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.galdano_container);
    }

    /** How many times the server got exactly this request, e.g. "GET /play/games/filters". */
    protected int requests(String request) {
        return Collections.frequency(server.getRequests(), request);
    }

    protected void signIn(String user, String password) {
        launch();
        signInFromLanding(user, password);
    }

    /** Landing, "sign in with Galdano", the user's name and password, Login; ends when the game shows. */
    protected void signInFromLanding(String user, String password) {
        await("landing", () -> current() instanceof LandingFragment);
        current().getView().findViewById(R.id.galdano).performClick();
        await("sign-in screen", () -> current() instanceof SignInAxesoFragment);
        // the screen's own fields: an earlier screen kept in the back stack may have the same ids
        View form = current().getView();
        ((EditText) form.findViewById(R.id.username)).setText(user);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.login).performClick();
        await("the game", () -> SessionManager.getInstance().isSessionValid()
                && activity.findViewById(R.id.galdano_container).getVisibility() == View.GONE);
    }

    /**
     * Leaves the app and comes back (the activity stops and starts again) while the server holds
     * its answers to what the step asked.
     */
    protected void leaveAndComeBackWhile(Runnable step) {
        synchronized (server) {
            step.run();
            controller.pause().stop();
        }
        sleep(300); // the stop cancels on threads of its own; they end before the screens ask again
        controller.restart().resume();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the window once, as a frame would: DrawerLayout moves the drawer only while drawn. */
    protected void drawFrame() {
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    private NetworkInfo network;

    /** Takes the device's network away or gives it back, and broadcasts the change. */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The texts of the visible TextViews under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected String screen() {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void resetSdk() throws Exception {
        for (String name : new String[]{"GaldanoApiClient", "RequestManager", "HttpManager", "ScreenManager",
                "FrameManager", "ErrorManager", "SessionManager", "NotificationManager", "CreditManager",
                "IabManager", "CommunityManager", "RegistrationManager"}) {
            Class<?> type = Class.forName("com.galdano.sdk.managers." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);

        PrivateManager.isOnline = true;
        PrivateManager.connectionReceiver = null;
        PrivateManager.drawerStatusSubject = new DrawerSubject();
        PrivateManager.backButtonSubject = new BackButtonSubject();
        PrivateManager.internetStatusSubject = new InternetSubject();
        PrivateManager.notifierSubject = new NotificationSubject();
        NotificationManager.currentMenuNotifications = null;
        GameManager.gameStatus = GameManager.GameStatus.STOPPED;
        DrawerMenuFragment.drawerStatus = DrawerMenuFragment.DrawerAction.CLOSED_LOCKED;
        GaldanoApiClient.countryCode = "US";

        set(OnSingleClickListener.class, "mLastClickTime", 0L);
        set(BuyBundleDialog.class, "redeemUrl", null);
        set(BuyBundleDialog.class, "isBalanceUpdated", false);
        set(SocialLoginFragment.class, "isLoading", false);
        set(GamesFragment.class, "selectedFilter", -1L);
        set(AnalyticsManager.class, "tracker", null);

        LoginManager.setStandInAccount(null, null, null, null);
        GoogleApiClient.setStandInAccount(null, null, null, null);
        GooglePlayServicesUtil.setStandInAvailability(ConnectionResult.SUCCESS);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
