/*
 * Tests credit bundles through GaldanoApiClient and its BuyBundleDialog: listing bundles by
 * country, buying with the Galdano balance or through Google Play, keeping and sending the sale
 * log, and fetching and transferring pending credits. The app binds PayingStore in place of the
 * default billing service, and a test turns on its buyerPays only when a purchase must succeed.
 * Heard turns every listener callback into a line of text, so a test waits on last() and then
 * compares strings. endPurchase stands in for the user leaving the purchase screen: it takes the
 * billing result and hands it to the activity's onActivityResult.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.StandInBillingService;
import com.galdano.sdk.R;
import com.galdano.sdk.dialogs.BuyBundleDialog;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.interfaces.GaldanoBundleListener;
import com.galdano.sdk.interfaces.OnPurchaseListener;
import com.galdano.sdk.interfaces.OnUserLogStatusChangeListener;
import com.galdano.sdk.interfaces.TransferPendingCreditsListener;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.HttpManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.GaldanoBundle;
import com.galdano.sdk.models.GaldanoUser;
import com.galdano.sdk.models.PurchaseLog;
import com.galdano.sdk.models.responses.PendingCreditsResponse;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Credit bundles, buying them with the balance or with Google Play, pending credits and the sale log. */
public class CreditsTest extends AppTest {

    /** The Play Store's billing service; its buyer pays once told to, with data signed by no key. */
    static class PayingStore extends StandInBillingService {
        /**
         * False by default: checkout then returns the base service's result, which these tests see
         * as a cancelled purchase.
         */
        boolean buyerPays;

        PayingStore(Context context) {
            super(context);
        }

        /**
         * Records an owned purchase: the token joins the SKU to the count of earlier sales, so the
         * first sale of bundle_small gets "token-bundle_small-0". The sale is stored under its
         * token, so getPurchases lists it until the app consumes it.
         */
        Sale sell(String sku, String developerPayload) throws Exception {
            String token = "token-" + sku + "-" + sales.size();
            String data = new JSONObject().put("packageName", context.getPackageName()).put("productId", sku)
                    .put("purchaseToken", token).put("developerPayload", developerPayload).toString();
            Sale sale = new Sale(context.getPackageName(), sku, token, data,
                    Base64.encodeToString("unsigned".getBytes("UTF-8"), Base64.NO_WRAP));
            sales.put(token, sale);
            return sale;
        }

        /**
         * A paying buyer gets RESULT_OK with response code 0 and the sale's data and signature as
         * extras, the shape the app reads in onActivityResult.
         */
        @Override
        protected PurchaseResult checkout(PurchaseRequest request) {
            if (!buyerPays) {
                return super.checkout(request);
            }
            try {
                Sale sale = sell(request.sku, request.developerPayload);
                return new PurchaseResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                        .putExtra("INAPP_PURCHASE_DATA", sale.purchaseData)
                        .putExtra("INAPP_DATA_SIGNATURE", sale.signature));
            } catch (Exception e) {
                // checkout declares no checked exception, so a JSON or encoding failure from sell
                // is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** What a host's listeners heard, in order. */
    static class Heard implements OnPurchaseListener, GaldanoBundleListener, TransferPendingCreditsListener {
        /**
         * Synchronized because answers may be added off the test thread while await polls last().
         */
        final List<String> said = Collections.synchronizedList(new ArrayList<String>());
        final List<GaldanoBundle> bundles = new ArrayList<>();

        /**
         * The three onSuccess overloads serve three listener interfaces and differ only in
         * parameter type: one bundle bought, a list of bundles, or a credit count.
         */
        public void onSuccess(GaldanoBundle bundle) {
            said.add("bought " + bundle.getProductId());
        }

        public void onSuccess(List<GaldanoBundle> data) {
            bundles.addAll(data);
            said.add("bundles " + data.size());
        }

        public void onSuccess(long credits) {
            said.add("credits " + credits);
        }

        public void onError(String message) {
            said.add("error " + message);
        }

        /**
         * Null until anything has been heard, which is what the waits in the tests rely on.
         */
        String last() {
            return said.isEmpty() ? null : said.get(said.size() - 1);
        }
    }

    private final Heard heard = new Heard();

    /**
     * Replaces the service AppTest binds for the Play Store's billing intent, so every test here
     * sells through PayingStore.
     */
    @Override
    protected StandInBillingService newBillingService(Application app) {
        return new PayingStore(app);
    }

    /**
     * A separate Heard is used so that listing bundles does not add lines to the test's own
     * record; an unknown product fails with whatever was heard, for example an error message.
     */
    private GaldanoBundle bundle(String productId) {
        Heard listed = new Heard();
        GaldanoApiClient.getInstance().getGaldanoBundles(listed);
        await("bundles", () -> listed.last() != null);
        for (GaldanoBundle bundle : listed.bundles) {
            if (bundle.getProductId().equals(productId)) {
                return bundle;
            }
        }
        throw new AssertionError(productId + " not in " + listed.said);
    }

    /**
     * The dialog is looked up by the tag the SDK gives it; the hidden loader marks the point where
     * the balance has been loaded and shown.
     */
    private BuyBundleDialog showDialog(String productId) {
        GaldanoApiClient.getInstance().showBundlePaymentDialog(activity, bundle(productId), heard);
        idle();
        BuyBundleDialog dialog = (BuyBundleDialog) activity.getSupportFragmentManager().findFragmentByTag("buyBundleDialog");
        await("the balance", () -> !loading(dialog));
        return dialog;
    }

    private static boolean loading(BuyBundleDialog dialog) {
        return dialog.getView().findViewById(R.id.loader).getVisibility() == View.VISIBLE;
    }

    private static String texts(BuyBundleDialog dialog) {
        return texts(dialog.getDialog().getWindow().getDecorView());
    }

    /** Clicks as a user does: not within the SDK's double-click window of the last click. */
    private static void click(View view) {
        // Advances the looper clock by 700 ms, more than idle's 300 ms, so two clicks in a row are
        // not both treated as one double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.performClick();
        idle();
    }

    private static String alert() {
        return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    /** Ends the Play Store's purchase screen and hands its result to the host. */
    private ShadowActivity.IntentSenderRequest ended;

    /**
     * A purchase is seen as started once the last intent-sender request is a different object from
     * the one ended before; on the first call nothing has been ended, so any request counts. Its
     * pending intent tells the billing service which purchase to end, and the result goes to the
     * activity under the same request code.
     */
    private void endPurchase() {
        await("the purchase screen", () -> shadowOf(activity).getLastIntentSenderRequest() != ended);
        ShadowActivity.IntentSenderRequest request = ended = shadowOf(activity).getLastIntentSenderRequest();
        StandInBillingService.PurchaseResult result =
                billing.endPurchase(((RoboIntentSender) request.intentSender).getPendingIntent());
        activity.onActivityResult(request.requestCode, result.resultCode, result.data);
    }

    @Test
    public void bundlesOfTheCountryInForceReachTheListener() {
        launch();
        GaldanoApiClient.getInstance().getGaldanoBundles(heard);
        await("US bundles", () -> heard.last() != null);
        // The server lists two US bundles and one MX bundle; the second wait ends once the said
        // list reaches two entries, meaning the MX answer has arrived.
        assertEquals("bundles 2", heard.last());
        assertEquals("Big pack", heard.bundles.get(1).getTitle());
        assertEquals(10000, heard.bundles.get(1).getAxPrice());

        // The country code is read on each call, so changing it sends the next request to the MX
        // path.
        GaldanoApiClient.countryCode = "MX";
        heard.bundles.clear();
        GaldanoApiClient.getInstance().getGaldanoBundles(heard);
        await("MX bundles", () -> heard.said.size() == 2);
        assertEquals("bundles 1", heard.last());
        assertEquals("Paquete chico", heard.bundles.get(0).getTitle());
        assertEquals("MXN", heard.bundles.get(0).getCurrency());
        assertEquals(1, requests("GET /play/credits/bundles/walletbundles/MX"));

        // offline the listener hears so at once, and nothing is asked
        setOnline(false);
        GaldanoApiClient.getInstance().getGaldanoBundles(heard);
        // No wait here: the offline error is reported within the call itself, and the MX request
        // count stays at 1.
        assertEquals("error " + activity.getString(R.string.error_no_internet_signal), heard.last());
        assertEquals(1, requests("GET /play/credits/bundles/walletbundles/MX"));
    }

    @Test
    public void dialogBuysWithTheBalanceAfterConfirmation() {
        signIn("ana", "ana12345");
        BuyBundleDialog dialog = showDialog("bundle_small");
        String shown = texts(dialog);
        // ana starts with 5000 and the small pack costs 2000 from the balance, so 5000 - 2000
        // leaves the 3000 checked after the purchase.
        assertTrue(shown, shown.contains("Buy 1000 coins\nYour balance: 5000\n0.99 USD with Google Play"));
        assertTrue(shown, shown.contains("2000 from your Galdano balance"));

        click(dialog.getView().findViewById(R.id.buyWithAxcash));
        assertEquals(activity.getString(R.string.bundles_purchase_dialog_buy_with_galdano_confirmation) + "\nNo\nYes\n", alert());
        // Nothing is posted before the user answers Yes to the confirmation.
        assertEquals(0, requests("POST /play/credits/bundles/purchase/US"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await("the purchase", () -> heard.last() != null);
        assertEquals("bought bundle_small", heard.last());
        assertEquals(3000, server.getBalance("ana"));
        await("the new balance", () -> !loading(dialog));
        assertTrue(texts(dialog), texts(dialog).contains("Your balance: 3000"));
        assertTrue(alert(), alert().contains("You bought Small pack with your balance."));
    }

    @Test
    public void dialogWithoutABundleOrGoneWithItsActivityShowsNothingMore() {
        signIn("ana", "ana12345");
        // A dialog created without a bundle removes itself, so after idling no fragment carries
        // its tag.
        BuyBundleDialog.newInstance(null).show(activity.getSupportFragmentManager(), "noBundle");
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("noBundle"));

        GaldanoBundle small = bundle("bundle_small");
        int asked = requests("GET /play/user/balance");
        // Holding the server lock keeps the balance answer back until the activity has been
        // destroyed; controller is set to null so stopStandIns does not tear it down a second
        // time.
        synchronized (server) {
            GaldanoApiClient.getInstance().showBundlePaymentDialog(activity, small, heard);
            idle();
            controller.pause().stop().destroy();
            controller = null;
        }
        // Once the balance request has been served, the pause and the idle let its late answer
        // reach the handlers; any exception they throw would appear in thrownByHandlers.
        await("the balance", () -> requests("GET /play/user/balance") == asked + 1);
        sleep(200);
        idle();
        assertTrue(thrownByHandlers.toString(), thrownByHandlers.isEmpty());
    }

    @Test
    public void dialogSaysTheBalanceIsNotEnough() {
        signIn("bruno", "bruno123");
        BuyBundleDialog dialog = showDialog("bundle_small");
        // bruno's 1200 is below the 2000 the pack costs, so only the warning shows: no purchase
        // request, no change to the balance and no listener call.
        assertTrue(texts(dialog), texts(dialog).contains("Your balance: 1200"));

        click(dialog.getView().findViewById(R.id.buyWithAxcash));
        assertTrue(alert(), alert().contains(activity.getString(R.string.bundles_purchase_dialog_buy_with_galdano_not_enough_balance)));
        idle();
        assertEquals(0, requests("POST /play/credits/bundles/purchase/US"));
        assertEquals(1200, server.getBalance("bruno"));
        assertTrue(heard.said.isEmpty());
    }

    @Test
    public void dialogOpensTheRedeemPage() {
        signIn("ana", "ana12345");
        BuyBundleDialog dialog = showDialog("bundle_small");
        // The redeem URL is asked for once as the dialog opens; the test then polls the dialog's
        // static field, because that answer may arrive after the balance.
        assertEquals(1, requests("GET /play/credits/redeempinurl"));
        await("the redeem URL", () -> redeemUrl() != null);

        click(dialog.getView().findViewById(R.id.redeem));
        await("the redeem page", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.galdano_container) instanceof WebFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("buyBundleDialog"));
        // The WebView is found by walking the container's views, and its last loaded URL must be
        // the server's redeem page over http.
        WebView web = (WebView) find(activity.findViewById(R.id.galdano_container), WebView.class);
        assertEquals("http://" + server.getBaseUrl() + "/pages/redeem", shadowOf(web).getLastLoadedUrl());
        assertTrue(screen(), screen().startsWith(activity.getString(R.string.bundles_purchase_dialog_redeem_code_title)));
    }

    /** The URL the dialog fetched as it opened; its answer may come after the balance's. */
    private static String redeemUrl() {
        try {
            Field field = BuyBundleDialog.class.getDeclaredField("redeemUrl");
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when no view under
     * this one matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dialogGooglePlayPurchaseIsCancelledByTheUnpaidStore() {
        signIn("ana", "ana12345");
        BuyBundleDialog dialog = showDialog("bundle_small");

        click(dialog.getView().findViewById(R.id.buyWithGoogle));
        // The loader shows while the Play purchase is pending and is hidden again once the
        // cancellation is handled; ana's balance stays at 5000.
        assertTrue(loading(dialog));
        endPurchase();
        idle();

        String cancelled = activity.getString(R.string.error_iab_purchasing_item_cancelled);
        assertEquals("error " + cancelled, heard.last());
        assertFalse(loading(dialog));
        assertTrue(alert(), alert().contains("The Google Play purchase failed: " + cancelled));
        assertEquals(5000, server.getBalance("ana"));
    }

    @Test
    public void hostBuysWithTheBalance() {
        signIn("ana", "ana12345");
        // As with the dialog, 5000 - 2000 leaves 3000 on the server.
        GaldanoApiClient.getInstance().purchaseItemUsingGaldanoBalance(bundle("bundle_small"), heard);
        await("the purchase", () -> heard.last() != null);
        assertEquals("bought bundle_small", heard.last());
        assertEquals(3000, server.getBalance("ana"));

        // the user the host is handed holds the server's balance: the bundle's axPrice was paid
        final List<GaldanoUser> users = new ArrayList<>();
        GaldanoApiClient.getInstance().registerUserLogListener(new OnUserLogStatusChangeListener() {
            public void loggedIn(GaldanoUser user) {
                users.add(user);
            }

            public void loggedOut() {
            }
        });
        // The user is read without idling, so registering the listener must call loggedIn for the
        // signed-in user at once.
        assertEquals(3000, users.get(0).getBalance());

        // a bundle the balance does not cover is refused by the server; nothing is paid
        GaldanoApiClient.getInstance().purchaseItemUsingGaldanoBalance(bundle("bundle_big"), heard);
        await("the refusal", () -> heard.said.size() == 2);
        assertEquals("error Not enough balance: 3000 < 10000", heard.last());
        assertEquals(3000, server.getBalance("ana"));
        assertEquals(3000, SessionManager.getInstance().getSession().getUser().getBalance());
    }

    @Test
    public void hostGooglePlayPurchaseIsCancelledOrRefusedWhenNotSigned() throws Exception {
        // Only launched, never signed in: the Play purchase does not depend on a Galdano session.
        launch();
        GaldanoApiClient.getInstance().purchaseItemUsingGoogleIab(activity, bundle("bundle_small"), heard);
        endPurchase();
        assertEquals("error " + activity.getString(R.string.error_iab_purchasing_item_cancelled), heard.last());

        // a paid purchase whose data the manifest's key did not sign is refused and not consumed
        ((PayingStore) billing).buyerPays = true;
        GaldanoApiClient.getInstance().purchaseItemUsingGoogleIab(activity, bundle("bundle_small"), heard);
        endPurchase();
        idle();
        assertEquals("error " + activity.getString(R.string.error_iab_purchasing_item_response_is_corrupted), heard.last());
        // The refused purchase is not consumed, so the store still lists one owned item, and no
        // sale log is kept or posted.
        assertEquals(1, billing.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size());
        assertNull(PurchaseLog.getPurchaseLog(activity));
        assertEquals(0, requests("POST /play/credits/logsale"));
    }

    @Test
    public void ownedPurchaseIsConsumedAndItsSaleLoggedOnResume() throws Exception {
        launch();
        ((PayingStore) billing).sell("bundle_small", null);
        GaldanoBundle bundle = bundle("bundle_small");
        setOnline(false);
        GaldanoApiClient.getInstance().purchaseItemUsingGoogleIab(activity, bundle, heard);
        await("the purchase", () -> heard.last() != null);
        assertEquals("bought bundle_small", heard.last());
        assertTrue(billing.getPurchases(3, activity.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());

        // offline the server did not accept the log, so it is kept
        PurchaseLog log = PurchaseLog.getPurchaseLog(activity);
        assertNotNull(log);
        // The kept log holds the pack's 1000 credits and the token of the first sale, number 0.
        assertEquals(1000, log.getCredits());
        assertEquals("token-bundle_small-0", log.getIabBundle().getPurchaseToken());

        setOnline(true);
        // Resuming while online sends the kept log once; the log is removed only after that.
        controller.pause().resume();
        await("the sale log", () -> PurchaseLog.getPurchaseLog(activity) == null);
        assertEquals(1, requests("POST /play/credits/logsale"));
    }

    @Test
    public void pendingCreditsAreFetchedOnResumeAndTransferred() {
        signIn("ana", "ana12345");
        // Pending credits are fetched on resume, not at sign-in, so they read 0 until the pause
        // and resume.
        assertEquals(0, GaldanoApiClient.getInstance().getPendingCredits());
        controller.pause().resume();
        await("pending credits", () -> GaldanoApiClient.getInstance().getPendingCredits() == 300);

        GaldanoApiClient.getInstance().transferPendingCredits(heard);
        await("the transfer", () -> heard.last() != null);
        assertEquals("credits 300", heard.last());
        assertEquals(1, requests("POST /play/credits/ok"));
        assertEquals(0, GaldanoApiClient.getInstance().getPendingCredits());

        // nothing pending: 0 at once, nothing asked
        GaldanoApiClient.getInstance().transferPendingCredits(heard);
        assertEquals("credits 0", heard.last());
        assertEquals(1, requests("POST /play/credits/ok"));
    }

    /** Hears the pending-credits answer after the SDK's own subscribers (its priority is lower). */
    public static class PendingCreditsAnswered {
        /**
         * Set by the event handler; the test's await reads it while idling the main looper.
         */
        volatile boolean answered;

        public void onEventMainThread(PendingCreditsResponse response) {
            answered = true;
        }
    }

    @Test
    public void pendingCreditsWhoseSignatureFailsAreNotKept() {
        signIn("ana", "ana12345");
        // the server's answer altered on its way: another signature
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).getOkHttp().interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                Response response = chain.proceed(chain.request());
                if (!chain.request().httpUrl().encodedPath().equals("/play/credits")) {
                    return response;
                }
                String body = response.body().string().replaceAll("\"signature\":\"\\w+\"", "\"signature\":\"0\"");
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
            }
        });
        PendingCreditsAnswered probe = new PendingCreditsAnswered();
        // Registered at priority -1; once it has heard the answer, the SDK has already rejected
        // the credits, so pending stays 0 and the transfer answers 0 without a request.
        EventBus.getDefault().register(probe, -1);
        controller.pause().resume();
        await("pending credits answer", () -> probe.answered);
        assertEquals(0, GaldanoApiClient.getInstance().getPendingCredits());

        GaldanoApiClient.getInstance().transferPendingCredits(heard);
        assertEquals("credits 0", heard.last());
        assertEquals(0, requests("POST /play/credits/ok"));
    }
}
