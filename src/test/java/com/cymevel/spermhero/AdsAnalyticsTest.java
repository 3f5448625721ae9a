/*
 * Tests ad display, analytics hits and the SKU request sent to the billing service. A banner
 * placed by the host and an interstitial must send AdMob Show events. Host tracking calls must
 * send hits that carry the game, and the SDK's screens must send their page views. Each analytics
 * test first records how many hits were already sent, then checks only the hits sent after that
 * count. The overridden billing service stores each SKU request in skusAsked so the bundle test
 * can check what the store was asked for.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.vending.billing.StandInBillingService;
import com.galdano.sdk.R;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.models.MenuItem;
import com.galdano.sdk.ui.GaldanoBanner;
import com.galdano.sdk.ui.GaldanoInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Ads (B26, B27), analytics from the host and the SDK's screens (A24, C13), the SKU listing (A26). */
public class AdsAnalyticsTest extends AppTest {

    /**
     * Synchronized, because the bundle test reads the list while waiting for the billing call to
     * add to it.
     */
    private final List<String> skusAsked = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected StandInBillingService newBillingService(Application app) {
        return new StandInBillingService(app) {
            @Override
            public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                skusAsked.add(packageName + " " + type + " " + skus.getStringArrayList("ITEM_ID_LIST"));
                return super.getSkuDetails(apiVersion, packageName, type, skus);
            }
        };
    }

    /** The hits the analytics stand-in recorded since the given count. */
    private static List<Map<String, String>> hitsSince(int count) {
        List<Map<String, String>> hits = GoogleAnalytics.getSentHits();
        // The result is a view over the recorded list, so count must not exceed its size. Tests
        // pass the size taken before acting, so hits from launch or earlier steps are left out.
        return hits.subList(count, hits.size());
    }

    private static List<String> pageViews(List<Map<String, String>> hits) {
        List<String> pages = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            // Only screenview hits with a screen name count as page views; events and unnamed
            // screens are skipped.
            if ("screenview".equals(hit.get("&t")) && hit.get("&cd") != null) {
                pages.add(hit.get("&cd"));
            }
        }
        return pages;
    }

    /** An event hit as "category/action/label/value", checked to carry the game. */
    private String event(Map<String, String> hit) {
        assertEquals("event", hit.get("&t"));
        assertGame(hit);
        // For example trackEvent("Level", "Complete", "3", 120L) yields "Level/Complete/3/120"; a
        // missing field shows as "null".
        return hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el") + "/" + hit.get("&ev");
    }

    private void assertGame(Map<String, String> hit) {
        String id = activity.getString(R.string.galdano_game_id);
        String name = activity.getString(R.string.app_name);
        // The game must appear twice: as plain parameters and as custom dimensions 1 and 2, all
        // taken from the app's resources.
        assertEquals(id, hit.get("gameId"));
        assertEquals(name, hit.get("gameName"));
        assertEquals(id, hit.get("&cd1"));
        assertEquals(name, hit.get("&cd2"));
    }

    private View sdkView(int id) {
        // The search is limited to the SDK container, so views with the same id in the game's own
        // layout are not matched.
        return activity.findViewById(R.id.galdano_container).findViewById(id);
    }

    @Test
    public void bannerPlacedByTheHostLoadsItsAdUnit() {
        launch();
        int before = GoogleAnalytics.getSentHits().size();
        FrameLayout game = (FrameLayout) activity.findViewById(R.id.game_container);
        GaldanoBanner banner = new GaldanoBanner(activity);
        GaldanoBanner tagged = new GaldanoBanner(activity, "level_end");
        game.addView(banner);
        game.addView(tagged);
        idle();

        // The banner holds its AdView as its first child.
        AdView ad = (AdView) banner.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.getAdUnitId());
        assertTrue(ad.isShown() && ad.getHeight() > 0);
        // a tag admob.properties does not list uses the default banner unit
        assertEquals("ca-app-pub-0000000000000000/0000000000", ((AdView) tagged.getChildAt(0)).getAdUnitId());
        List<Map<String, String>> hits = hitsSince(before);
        // Hits follow the order the banners were added; the untagged banner reports the label
        // default_banner.
        assertEquals("AdMob/Show/default_banner/0", event(hits.get(0)));
        assertEquals("AdMob/Show/level_end/0", event(hits.get(1)));
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgainAfterClosing() {
        launch();
        int before = GoogleAnalytics.getSentHits().size();
        GaldanoInterstitial interstitial = new GaldanoInterstitial(activity);
        // Before the first idle() no ad is loaded, so show() must do nothing and send no hit.
        assertFalse(interstitial.isReady());
        interstitial.show();
        assertTrue("nothing loaded, nothing shown", hitsSince(before).isEmpty());

        idle();
        assertTrue(interstitial.isReady());
        interstitial.show();
        // Showing consumes the loaded ad until a new one loads.
        assertFalse(interstitial.isReady());
        assertEquals("AdMob/Show/default_interstitial/0", event(hitsSince(before).get(0)));
        idle();
        assertTrue("a new ad is loaded after the shown one closed", interstitial.isReady());

        // with the host's own listener too
        List<String> loads = new ArrayList<>();
        // With a host listener set, the SDK must still reload after closing, and the host must get
        // exactly one onAdLoaded for that reload.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loads.add("loaded");
            }
        });
        interstitial.show();
        idle();
        assertTrue("a new ad is loaded after the shown one closed", interstitial.isReady());
        assertEquals(Arrays.asList("loaded"), loads);
    }

    @Test
    public void hostAnalyticsCallsSendHitsWithTheGame() {
        launch();
        int before = GoogleAnalytics.getSentHits().size();
        GaldanoApiClient client = GaldanoApiClient.getInstance();
        AnalyticsManager.enableGA(activity, true);
        client.trackEvent("Level", "Complete", "3", 120L);
        client.trackPageView("Shop");
        client.trackCustomEvent("boss_defeated", "2024-05-01 10:00", 5);

        List<Map<String, String>> hits = hitsSince(before);
        // One hit per call: event, page view, then custom event.
        assertEquals(3, hits.size());
        assertEquals("Level/Complete/3/120", event(hits.get(0)));
        assertEquals(Arrays.asList("Shop"), pageViews(hits));
        assertGame(hits.get(1));
        // Custom events use category "Game", action "Custom event", a label of "Game event "
        // followed by the time stamp, and the given value.
        assertEquals("Game/Custom event/Game event 2024-05-01 10:00/5", event(hits.get(2)));

        // While analytics is disabled, trackPageView sends nothing, so the count stays at three.
        // Analytics is turned back on before the count is checked.
        AnalyticsManager.enableGA(activity, false);
        client.trackPageView("Shop");
        AnalyticsManager.enableGA(activity, true);
        assertEquals(3, hitsSince(before).size());
    }

    @Test
    public void customEventsWithoutTimeStampKeepTheDefaultLabel() {
        launch();
        int before = GoogleAnalytics.getSentHits().size();
        GaldanoApiClient.getInstance().trackCustomEvent("boss_defeated");
        GaldanoApiClient.getInstance().trackCustomEvent("boss_defeated", 7L);
        List<Map<String, String>> hits = hitsSince(before);
        // Without a time stamp, the label keeps its trailing space, and the value is 0 when none
        // is passed.
        assertEquals("Game/Custom event/Game event /0", event(hits.get(0)));
        assertEquals("Game/Custom event/Game event /7", event(hits.get(1)));
    }

    /** Opens the Galdano menu and picks the item with the given id once the menu lists it. */
    private void openFromMenu(final int itemId) {
        activity.findViewById(R.id.galdano_button).performClick();
        final ListView menu = (ListView) activity.findViewById(R.id.menuList);
        // The menu list may be filled after the click, so the item is looked up again until
        // position() stops returning -1.
        await("menu item " + itemId, () -> position(menu, itemId) >= 0);
        menu.performItemClick(menu, position(menu, itemId), 0);
        idle();
    }

    private static int position(ListView menu, int itemId) {
        // Returns -1 while the adapter is null or the id is not listed.
        for (int p = 0; menu.getAdapter() != null && p < menu.getAdapter().getCount(); p++) {
            if (((MenuItem) menu.getAdapter().getItem(p)).getId() == itemId) {
                return p;
            }
        }
        return -1;
    }

    @Test
    public void sdkScreensSendTheirPageViews() {
        // The count is taken before launch so the Landing page view is included.
        int before = GoogleAnalytics.getSentHits().size();
        launch();
        sdkView(R.id.galdano).performClick();
        idle();
        sdkView(R.id.recoverPassword).performClick();
        idle();
        activity.onBackPressed();
        idle();
        sdkView(R.id.signUpAxeso).performClick();
        idle();
        activity.onBackPressed();
        idle();
        ((EditText) sdkView(R.id.username)).setText("ana");
        ((EditText) sdkView(R.id.password)).setText("ana12345");
        sdkView(R.id.login).performClick();
        // The menu is used only after the sign-in has started the game.
        await("the game", () -> GameManager.gameStatus == GameManager.GameStatus.PLAYING);
        openFromMenu(-10);
        openFromMenu(-11);
        openFromMenu(-12);
        activity.findViewById(R.id.galdano_button).performClick();
        idle();
        activity.findViewById(R.id.profileLayout).performClick();
        idle();

        List<String> pages = pageViews(hitsSince(before));
        // Only presence is checked, not order or extra pages; the message shows the pages actually
        // seen.
        assertTrue(pages.toString(), pages.containsAll(Arrays.asList("Landing", "Sign In", "Forgot Password",
                "Sign Up Axeso", "Games", "Community", "Friends list", "Profile")));
        // the screens after the sign-in carry the user
        List<Map<String, String>> hits = hitsSince(before);
        // After sign-in, hits carry a user id; the last hit, from the profile screen, must carry
        // the signed-in user's.
        assertEquals("ana@example.com", hits.get(hits.size() - 1).get("&uid"));
    }

    @Test
    public void googlePlayBundlesAsksTheStoreForTheSkuDetails() {
        launch();
        GaldanoApiClient.getInstance().getGooglePlayBundles(activity);
        // A toast is shown first; the store request arrives later, hence the wait.
        assertEquals("testing only", ShadowToast.getTextOfLatestToast());
        await("SKU details", () -> !skusAsked.isEmpty());
        // Exactly one request is expected, of type inapp, listing two SKUs for the app's package.
        assertEquals(Arrays.asList("com.cymevel.spermhero inapp [fake_product_id, fake_product_id]"), skusAsked);
    }
}
