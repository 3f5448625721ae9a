package com.galdano.sdk.managers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.galdano.sdk.R;
import com.galdano.sdk.dialogs.BuyBundleDialog;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.helpers.EncryptionHelper;
import com.galdano.sdk.helpers.GoogleClientHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.helpers.ScreenHelpers;
import com.galdano.sdk.iab.Security;
import com.galdano.sdk.interfaces.FriendsListListener;
import com.galdano.sdk.interfaces.InviteXplayerListener;
import com.galdano.sdk.interfaces.OnGameStatusChangeListener;
import com.galdano.sdk.interfaces.OnPurchaseListener;
import com.galdano.sdk.interfaces.OnUserLogStatusChangeListener;
import com.galdano.sdk.interfaces.SendMessageListener;
import com.galdano.sdk.interfaces.TransferPendingCreditsListener;
import com.galdano.sdk.interfaces.GaldanoBundleListener;
import com.galdano.sdk.interfaces.GaldanoUserListener;
import com.galdano.sdk.interfaces.XplayersToInviteListener;
import com.galdano.sdk.interfaces.observers.Observer;
import com.galdano.sdk.interfaces.observers.ObserverBackButton;
import com.galdano.sdk.maps.LocationUtils;
import com.galdano.sdk.models.IabBundle;
import com.galdano.sdk.models.PendingCredits;
import com.galdano.sdk.models.GaldanoBundle;
import com.galdano.sdk.receivers.ConnectionReceiver;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

/**
 * This is the public API which can be used by the main application to interact with Galdano SDK.
 * Only one instance exist. Global Galdano variables stored here.
 */
public class GaldanoApiClient implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Set only on a fresh onCreate, from the activity's requested orientation at that time.
     */
    public static int savedRequestedOrientation;
    private static String gameId;
    private static String gameName;
    private static boolean allowGuestUsers;
    private static boolean developmentMode;
    private static String googleApiKey;
    private static String inAppBillingKey;
    private static GaldanoApiClient instance;
    public static int height;
    public static int width;

    private Context context;
    private boolean configurationChanged;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    /**
     * Used until onResume's location lookup reports a country.
     */
    public static String countryCode = "US"; // default value: US

    /**
     * Constructor.
     * @param context  the application context.
     */
    private GaldanoApiClient(@NonNull Context context) {
        // Held for as long as the single instance lives and used for every later manager, service
        // and analytics call, so it should be the application context and not an activity.
        this.context = context;

        // set game status
        GameManager.gameStatus = GameManager.GameStatus.STOPPED;

        // init connection status receiver
        PrivateManager.connectionReceiver = new ConnectionReceiver(context);

        // start analytics
        AnalyticsManager.startSession(context);

        // session, notification and credit managers
        SessionManager.createInstance(context);
        NotificationManager.createInstance(context);
        CreditManager.createInstance(context);
        IabManager.createInstance(context);

        ScreenHelpers.initImageLoader(context);

        CommunityManager.createInstance(context);

        // location
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // Asks for a location as soon as the client exists. onConnected disconnects again only
        // once a last location is available.
        connectLocationClient();

        // connection to IabService
        IabManager.getInstance().mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                IabManager.getInstance().mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IabManager.getInstance().mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

    }

    /**
     * Checks if guest users are allowed to play or not.
     *
     * @return  TRUE if guest users can play. Otherwise, FALSE.
     */
    public static boolean allowGuestUsers() {
        return allowGuestUsers;
    }

    /**
     * Connect the client to Google Play Location Services and try to request the client's location.
     */
    private void connectLocationClient() {
        // Skips connect() while a connection is already in progress or established, so repeated
        // calls don't start a second attempt.
        if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()){
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnect the previously connected Google Play Location client.
     */
    private void disconnectLocationClient(){
        mGoogleApiClient.disconnect();
    }

    /**
     * Gets the game id.
     *
     * @return  The id of the game.
     */
    public static String getGameId() {
        return gameId;
    }

    /**
     * Gets the game name.
     *
     * @return  The name of the game.
     */
    public static String getGameName() {
        return gameName;
    }

    /**
     * Gets the Google API key.
     *
     * @return  The Google API key.
     */
    public static String getGoogleApiKey() {
        return googleApiKey;
    }

    /**
     * Gets the instance of this class.
     *
     * @return  The instance of GaldanoApiClient.
     */
    public static GaldanoApiClient getInstance() {
        return instance;
    }

    /**
     * Checks if the SDK is in development or not.
     *
     * @return  TRUE if the SDK is in development mode. Otherwise, FALSE.
     */
    public static boolean isDevelopmentMode() {
        return developmentMode;
    }

    /**
     * Creates a new instance of the Galdano API client and gets important variables defined in the
     * AndroidManifest file.
     *
     * @return  The newly created (or previously crated) instance.
     */
    public static GaldanoApiClient with(@NonNull Context context) {
        // The first call reads the manifest settings and builds the single instance, and later
        // calls return it without looking at the context they pass. Every check below runs before
        // the instance is assigned, so a call that throws leaves the instance null and the next
        // call reads the manifest again.
        if (instance == null) {

            // get needed api settings from android manifest
            gameId     = ClientSettings.getStringMetadata(context, "com.galdano.sdk.gameId");
            gameName   = ClientSettings.getStringMetadata(context, "com.galdano.sdk.gameName");
            allowGuestUsers  = ClientSettings.getBooleanMetadata(context, "com.galdano.sdk.allowGuestUsers");
            developmentMode  = ClientSettings.getBooleanMetadata(context, "com.galdano.sdk.developmentMode");
            googleApiKey = ClientSettings.getStringMetadata(context, "com.galdano.sdk.googleApiKey");
            inAppBillingKey = ClientSettings.getStringMetadata(context, "com.galdano.sdk.inAppBillingKey");

            // set logging mode based on development mode
            Constants.LOG = developmentMode;

            // validate settings
            if (gameId == null)
                throw new RuntimeException(context.getString(R.string.exception_missing_metadata, "gameId"));

            // A missing gameName, googleApiKey or inAppBillingKey stops initialisation with a
            // RuntimeException, so each key must be present in the manifest metadata.
            if (gameName == null)
                throw new RuntimeException(context.getString(R.string.exception_missing_metadata, "gameName"));

            if (googleApiKey == null)
                throw new RuntimeException(context.getString(R.string.exception_missing_metadata, "googleApiKey"));

            if (inAppBillingKey == null)
                throw new RuntimeException(context.getString(R.string.exception_missing_metadata, "inAppBillingKey"));

            // get width and height
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The size is read once, when the instance is created, from the default display in its
            // orientation at that moment. It is not refreshed when the screen later rotates.
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;

            // finally, create an instance of the API client
            instance = new GaldanoApiClient(context);
        }
        return instance;
    }

    /**
     * Closes the Galdano menu's drawer.
     */
    public void closeGaldanoMenu() {
        CLog.i("Axeso5", "Close Galdano menu");
        if (FrameManager.getInstance().isDrawerOpen()) {
            // The drawer is locked closed only when it is open, so calling this with the drawer
            // already closed does nothing.
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, false);
        }
    }

    /**
     * Exposes a method to get game bundles from Google Play. TO BE USED FOR TESTING ONLY!!!
     */
    @Deprecated
    public void getGooglePlayBundles(AppCompatActivity activity) {
        (new IabManager.GetGooglePlayItems(context, IabManager.getInstance().mService)).execute();
        Toast.makeText(activity, "testing only", Toast.LENGTH_SHORT).show();
    }

    /**
     * Gets the interface which receives events related to game status changes.
     *
     * @return  The game status change listener.
     */
    public OnGameStatusChangeListener getOnGameStatusChangeListener() {
        return onGameStatusChangeListener;
    }

    /**
     * Gets the interface which receives events related to user details changes.
     *
     * @return  The user log status listener.
     */
    public OnUserLogStatusChangeListener getOnUserLogStatusChangeListener() {
        return onUserLogStatusChangeListener;
    }

    /**
     * Gets the total amount of pending credits of the user.
     *
     * @return  The number of pending credits.
     */
    public long getPendingCredits() {
        PendingCredits pendingCredits = CreditManager.getInstance().getPendingCredits();
        // A missing pending-credits record counts as 0.
        return pendingCredits != null ? pendingCredits.getCredits() : 0;
    }

    /**
     * Gets the Galdano bundles associated with this game.
     * Create a {@link GaldanoBundleListener} to listen to any incoming results or errors from the
     * request.
     */
    public void getGaldanoBundles(@NonNull GaldanoBundleListener listener) {
        IabManager.getInstance().getGaldanoBundles(listener);
    }

    /**
     * Gets a page of the Galdano friends of the user loginId: totalRecordsPerPage friends from offset page.
     */
    public void getGaldanoFriends(String loginId, int page, int totalRecordsPerPage, FriendsListListener listener) {
        CommunityManager.getInstance().getFriendsPublic(loginId, page, totalRecordsPerPage, listener);
    }

    /**
     * Gets details of the current user.
     */
    public void getGaldanoUser(@NonNull GaldanoUserListener listener) {
        CommunityManager.getInstance().getOwnUser(listener);
    }

    /**
     * Gets a list of Xplayers to invite.
     */
    public void getXplayersToInvite(XplayersToInviteListener listener) {
        CommunityManager.getInstance().getXplayersToInvite(listener);
    }

    /**
     * Sends an invitation to the Xplayer to join this game.
     *
     * @param   userId  The non-friend Xplayer to invite.
     */
    public void inviteXplayer(@NonNull String userId, InviteXplayerListener listener) {
        CommunityManager.getInstance().inviteXplayer(userId, listener);
    }

    /**
     * Logs out the Xplayer.
     */
    public void logout(FragmentActivity activity) {
        SessionManager.getInstance().logout(activity, true);
    }

    /**
     * Listens to the results of the Intents started for in-app billing and for sign-in.
     *
     * @param requestCode   The integer request code originally supplied to startActivityForResult(),
     *   allowing you to identify who this result came from.
     * @param resultCode    The integer result code returned by the child activity through its
     *   setResult().
     * @param data  An Intent, which can return result data to the caller (various data can be
     *   attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 carries in-app billing purchase results and 4444/4445 carry sign-in
        // results. Any other code is passed to the Facebook callback manager when one exists and
        // is otherwise dropped.
        switch (requestCode) {
            case 1001:
                // Any exception in this branch is logged and reported to the purchase listener as
                // a generic purchase error. That includes a null data intent on RESULT_OK and a
                // JSON parse failure.
                try {
                    // Only RESULT_OK and RESULT_CANCELED reach the listener. Any other result code
                    // returns without notifying it, and so does a cancel while no listener is set.
                    if (resultCode == Activity.RESULT_OK) {
                        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                        String originalJson = data.getStringExtra("INAPP_PURCHASE_DATA");
                        String base64EncodedPublicKey = inAppBillingKey;

                        // verify purchase
                        if (!Security.verifyPurchase(base64EncodedPublicKey, originalJson, signature)) {
                            CLog.e("Axeso5", "Signature verification failed.");

                            // notify the purchase listener
                            if (IabManager.getInstance().iabPurchaseItemListener != null) {
                                IabManager.getInstance().iabPurchaseItemListener
                                        .onError(context.getString(R.string.error_iab_purchasing_item_response_is_corrupted));
                            }
                            break;
                        }

                        // prepare data for the listener in the caller
                        IabManager.getInstance().iabBundle = IabBundle.gson.fromJson(data.getStringExtra("INAPP_PURCHASE_DATA"), IabBundle.class);
                        if (IabManager.getInstance().iabBundle != null) {
                            String productId = IabManager.getInstance().iabBundle.getProductId();
                            String encryptedToken = IabManager.getInstance().iabBundle.getDeveloperPayload();

                            // validate token
                            boolean isValid = EncryptionHelper.validateEncryptedToken(productId, encryptedToken);
                            if (isValid) {
                                // notify the purchase listener
                                if (IabManager.getInstance().iabPurchaseItemListener != null) {
                                    IabManager.getInstance().iabPurchaseItemListener.onSuccess();
                                }
                            } else  if (IabManager.getInstance().iabPurchaseItemListener != null) {
                                IabManager.getInstance().iabPurchaseItemListener
                                        .onError(context.getString(R.string.error_iab_purchasing_item_response_is_corrupted));
                            }
                        } else {
                            // error parsing data
                            if (IabManager.getInstance().iabPurchaseItemListener != null) {
                                IabManager.getInstance().iabPurchaseItemListener
                                        .onError(context.getString(R.string.error_iab_purchasing_item));
                            }
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED
                            && IabManager.getInstance().iabPurchaseItemListener != null) {
                        // user cancelled the purchase
                        IabManager.getInstance().iabPurchaseItemListener
                                .onError(context.getString(R.string.error_iab_purchasing_item_cancelled));
                    }
                } catch (Exception e) {
                    // exception occurred
                    CLog.e("Axeso5", e.getMessage());
                    // notify the purchase listener
                    if (IabManager.getInstance().iabPurchaseItemListener != null) {
                        IabManager.getInstance().iabPurchaseItemListener
                                .onError(context.getString(R.string.error_iab_purchasing_item));
                    }
                }
                break;

            case GoogleClientHelper.GOOGLE_PLUS_SIGN_IN:
            case GoogleClientHelper.GOOGLE_PLUS_GRANTED_PERMISSIONS:
                // The progress is 1 when sign-in returned OK and 0 otherwise. connect() is called
                // in both cases.
                if (resultCode == Activity.RESULT_OK) {
                    SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_SIGN_IN);
                } else {
                    SessionManager.getInstance().googleHelper.setProgress(GoogleClientHelper.STATE_DEFAULT);
                }
                SessionManager.getInstance().googleHelper.connect();
                break;

            default:
                if (SessionManager.getInstance().facebookCallbackManager != null) {
                    SessionManager.getInstance().facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
        }
    }

    /**
     * Callback called by an Activity or a Fragment so the Core Library can receive the event in
     * the appropriate place.
     *
     * @return  TRUE if event is handled. Otherwise, FALSE.
     */
    public boolean onBackPressed() {
        boolean eventHandled = false;

        // inform observers of the back button press event
        for (Observer o : PrivateManager.backButtonSubject.getObservers()) {
            // The first observer that claims the press ends the loop, and the observers after it
            // are not asked.
            if (((ObserverBackButton)o).managedBackButton()) {
                eventHandled = true;
                break;
            }
        }

        // close Galdano menu when opened
        if (!eventHandled
                && GameManager.gameStatus == GameManager.GameStatus.PAUSED
                && FrameManager.getInstance().isDrawerOpen()) {
            // Back closes the drawer only when no observer handled the press, the game is PAUSED
            // and the drawer is open. In every other case it returns false so the host can handle
            // back itself.
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, true);
            eventHandled = true;
        }

        return eventHandled;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // get the client's location
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // When no last location is available the client stays connected. mLastLocation then stays
        // null and onResume passes that null on to the country lookup.
        if (mLastLocation != null) {
            disconnectLocationClient();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        CLog.w("Axeso5", "Location onConnectionSuspended()");
    }

    /**
     * The activity's onCreate() method.
     */
    public void onCreate(@NonNull AppCompatActivity activity, @Nullable Bundle savedInstanceState,
                         int toolbarId, int drawerLayoutId,
                         int fragmentContainerSideMenuId, int galdanoContainerId) {

        // register device if needed
        if (!RegistrationManager.isDeviceFullyRegistered(context)) {
            // Registration is started only while the device is not yet fully registered. Every
            // onCreate checks this again.
            RegistrationManager.getInstance(context).registerDevice(activity);
        }

        // create frame manager
        FrameManager.createInstance(activity);

        // determine if configuration changed or not
        if (savedInstanceState != null) {
            // A non-null saved state is taken as a recreation of the activity. The flag is reset
            // at the end of this method, so it only affects the current call.
            configurationChanged = true;
        }

        // manage orientation
        if (!configurationChanged) {
            // The requested orientation is saved only on a fresh start, so a recreated activity
            // does not overwrite the value captured the first time.
            savedRequestedOrientation = activity.getRequestedOrientation();
            CLog.e("Axeso5", "Saved screen orientation: "
                    + savedRequestedOrientation + " landscape=0/portrait=1");

            // add screen manager
            ScreenManager.createInstance(galdanoContainerId);

            // add the side menu
            ScreenManager.loadSideMenu(activity, fragmentContainerSideMenuId);
        }

        // init main view
        FrameManager.getInstance().initMainViews(toolbarId, drawerLayoutId,
                fragmentContainerSideMenuId, galdanoContainerId);

        // load game (including player frame) when session (and token) already exists
        if (!configurationChanged) {
            // On a fresh start a valid session goes straight to the game and anything else shows
            // the landing screen. On recreation the frame is restored from the current game status
            // instead.
            if (SessionManager.getInstance().isSessionValid()) {
                FrameManager.getInstance().loadGame(true);
            } else {
                ScreenManager.loadFragment(activity,
                        ScreenManager.ScreenItem.SCREEN_LANDING, null, false);
            }
        } else if (GameManager.gameStatus == GameManager.GameStatus.PLAYING) {
            FrameManager.getInstance().switchActiveFrame(FrameManager.ActiveFrame.GAME);
            GameManager.startGamePlay();
        } else if (GameManager.gameStatus == GameManager.GameStatus.PAUSED) {
            FrameManager.getInstance().switchActiveFrame(FrameManager.ActiveFrame.GAME);
            GameManager.pauseGamePlay(DrawerMenuFragment.drawerStatus);
        } else if (GameManager.gameStatus == GameManager.GameStatus.STOPPED) {
            GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerMenuFragment.drawerStatus);
        }

        // reset configuration changed variable
        if (configurationChanged) {
            configurationChanged = false;
        }

        // connect to IabService
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The bind intent is limited to the Play Store package, because Android 5.0 and later
        // reject implicit intents passed to bindService.
        serviceIntent.setPackage("com.android.vending");
        // The service is bound through the application context on every onCreate. onDestroy
        // unbinds it through the same context.
        activity.getApplicationContext().bindService(serviceIntent, IabManager.getInstance().mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * The activity's onDestroy() method.
     */
    public void onDestroy() {
        // release frame manager
        FrameManager.getInstance().release();

        // release Iab Service connection, bound in onCreate whether or not it has connected
        context.getApplicationContext().unbindService(IabManager.getInstance().mServiceConn);

        // release listeners
        onUserLogStatusChangeListener = null;
        // Both listeners must be registered again after the next onCreate. Until then, the getters
        // return null.
        onGameStatusChangeListener = null;
    }

    /**
     * The activity's onPause() method.
     */
    public void onPause() {
        // forget the the broadcast receiver for connectivity change
        PrivateManager.unregisterConnectivityBroadcastReceiver(context);

        // notification requests
        NotificationManager.getInstance().unregisterAndCancelRequests();

        // credit requests
        CreditManager.getInstance().unregisterAndCancelRequests();

        // iab requests
        IabManager.getInstance().unregisterAndCancelRequests();

        // registration requests
        RegistrationManager.getInstance(context).unregisterAndCancelRequests();

        // community requests
        CommunityManager.getInstance().unregisterAndCancelRequests();
    }

    /**
     * The activity's onResume() method.
     */
    public void onResume() {
        // listen to connectivity change events
        PrivateManager.registerConnectivityBroadcastReceiver(context);

        // request pending credits
        CreditManager.getInstance().requestPendingCredits();

        // check for pending in-app billing transactions
        IabManager.getInstance().logPendingTransactions();

        // update country code
        Helpers.getLocationCountryCode(context, mLastLocation, new LocationUtils.LocationListener() {
            @Override
            public void locationIsReady(String countryCode) {
                // countryCode keeps its previous value, which starts as "US", until this callback
                // delivers one.
                GaldanoApiClient.countryCode = countryCode;
            }
        });
    }

    /**
     * Saves any important data before the destruction of the activity.
     *
     * @param outState  Saves information associated with an activity and reinstates that instance
     *                  later on.
     */
    public void onSaveInstanceState(Bundle outState) {
        try {
            // check the drawer status and save it
            boolean isDrawerOpen = FrameManager.getInstance().isDrawerOpen();
            // Any failure is logged and ignored, for example when the frame manager has not been
            // created, and the drawer state is then not saved.
            outState.putBoolean("com.galdano.sdk.ARG_IS_DRAWER_OPEN", isDrawerOpen);
        } catch (Exception e) {
            CLog.e("Axeso5", e.getMessage());
        }
    }

    /**
     * Opens the Galdano menu's drawer.
     */
    public void openGaldanoMenu() {
        CLog.i("Axeso5", "Open Galdano menu");
        if (!FrameManager.getInstance().isDrawerOpen()) {
            // The game is paused before the screen orientation is unlocked, and neither step runs
            // while the drawer is already open.
            GameManager.pauseGamePlay(DrawerMenuFragment.DrawerAction.OPEN);

            // unlock screen orientation
            FrameManager.getInstance().restoreScreenOrientationLock(true);
        }
    }

    private OnGameStatusChangeListener onGameStatusChangeListener;

    /**
     * Allows the Galdano to be notified when the game has started, resumed, paused or stopped.
     */
    public void registerGameStatusChangeListener(OnGameStatusChangeListener listener) {
        onGameStatusChangeListener = listener;
    }

    private OnUserLogStatusChangeListener onUserLogStatusChangeListener;

    /**
     * Register a listener which calls their respective methods when the user's details has changed.
     *
     * @param listener  The instance of the listener.
     */
    public void registerUserLogListener(OnUserLogStatusChangeListener listener) {
        onUserLogStatusChangeListener = listener;

        // call method loggedIn if session valid
        if (SessionManager.getInstance().isSessionValid()) {
            // When a session is already valid the listener is called at once, so a null listener
            // must not be passed at that point.
            onUserLogStatusChangeListener.loggedIn(SessionManager.getInstance().getSession().getPublicUser());
        }
    }

    /**
     * Uses the Google Iab process to purchase the incoming bundled bought at the Galdano store.
     *
     * @param activity  the parent context activity.
     * @param bundle    the bundle to be purchased.
     * @param listener  the listener to get feedback on how the purchase went.
     */
    public void purchaseItemUsingGoogleIab(@NonNull Activity activity,
                                           @NonNull GaldanoBundle bundle,
                                           @NonNull OnPurchaseListener listener) {
        IabManager.getInstance().purchaseItemUsingIab(activity, bundle, listener);
    }

    /**
     * Uses the user balance to purchase the incoming bundled bought at the Galdano store.
     *
     * @param bundle    the bundle to be purchased.
     * @param listener  the listener to get feedback on how the purchase went.
     */
    public void purchaseItemUsingGaldanoBalance(@NonNull GaldanoBundle bundle,
                                              @NonNull OnPurchaseListener listener) {
        IabManager.getInstance().purchaseItemUsingBalance(bundle, listener);
    }

    /**
     * Sends a message from within the game to the Xplayer.
     */
    public void sendMessage(@NonNull String idRecipient, @NonNull String subject,
                            @NonNull String message, SendMessageListener listener) {
        CommunityManager.getInstance().sendMessage(idRecipient, subject, message, listener);
    }

    /**
     * Shows the a bundle payment dialog on the screen for the user to either use or not use
     * Google Iab.
     *
     * @param activity  the activity which hosted this dialog.
     * @param bundle    the bundle to be purchased.
     */
    public void showBundlePaymentDialog(@NonNull AppCompatActivity activity, @NonNull GaldanoBundle bundle,
                                        @NonNull OnPurchaseListener listener) {
        Bundle paymentBundle = new Bundle();
        paymentBundle.putParcelable("com.galdano.sdk.ARG_BUNDLE", bundle);
        BuyBundleDialog dialogFragment =
                BuyBundleDialog.newInstance(paymentBundle);
        dialogFragment.setOnPurchaseListener(listener); // "connect" bundle listener
        dialogFragment.show(activity.getSupportFragmentManager(), "buyBundleDialog");
    }

    /**
     * Execute a local push notification just for testing.
     */
    @Deprecated
    public void testPushNotification() {
        RequestManager.getInstance(context).testPush(RequestManager.ENDPOINT_TEST_PUSH);
    }

    /**
     * Allow the client to log custom events for Analytics.
     *
     * @param eventName The name of the custom event.
     */
    public void trackCustomEvent(@NonNull String eventName) {
        AnalyticsManager.trackCustomEvent(context, eventName, null, 0);
    }

    /**
     * Allow the client to log custom events for Analytics.
     *
     * @param eventName The name of the custom event.
     * @param eventValue The value of the custom event.
     */
    public void trackCustomEvent(@NonNull String eventName, long eventValue) {
        AnalyticsManager.trackCustomEvent(context, eventName, null, eventValue);
    }

    /**
     * Allow the client to log custom events for Analytics.
     *
     * @param eventName The name of the custom event.
     * @param deviceTimeStamp The dateTime of the custom event.
     */
    public void trackCustomEvent(@NonNull String eventName,  String deviceTimeStamp) {
        AnalyticsManager.trackCustomEvent(context, eventName, deviceTimeStamp, 0);
    }

    /**
     * Allow the client to log custom events for Analytics.
     *
     * @param eventName The name of the custom event.
     * @param deviceTimeStamp The dateTime of the custom event.
     * @param eventValue The value of the custom event.
     */
    public void trackCustomEvent(@NonNull String eventName, String deviceTimeStamp, long eventValue) {
        AnalyticsManager.trackCustomEvent(context, eventName, deviceTimeStamp, eventValue);
    }

    /**
     * Allow the client to log events to Analytics.
     */
    public void trackEvent(@NonNull String category, @NonNull String action, String label, Long value) {
        AnalyticsManager.trackEvent(context, category, action, label, value);
    }

    /**
     * Allow the client to log "user viewed a page" events to Analytics.
     */
    public void trackPageView(@NonNull String pageName) {
        AnalyticsManager.trackPageView(context, pageName);
    }

    /**
     * Transfer pending credits to the user's account by adding them to their existing balance.
     *
     * @param listener  The listener with 2 methods: onSuccess and onError.
     */
    public void transferPendingCredits(TransferPendingCreditsListener listener) {
        PendingCredits pendingCredits = CreditManager.getInstance().getPendingCredits();
        // No request is sent when there are no pending credits or the amount is 0 or less. The
        // listener gets onSuccess(0) straight away, so it must not be null.
        if (pendingCredits != null && pendingCredits.getCredits() > 0) {
            CreditManager.getInstance().transferPendingCredits(pendingCredits, listener);
        } else {
            listener.onSuccess(0);
        }
    }
}
