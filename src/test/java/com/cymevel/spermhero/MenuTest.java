/*
 * Drives the SDK's slide-in menu over the host game under Robolectric and checks how opening,
 * closing and choosing items moves GameManager.gameStatus between PLAYING, PAUSED and STOPPED.
 * Most tests start with signIn(), which logs in as ana, waits for the game and the nine server
 * menu items, and then registers a listener whose callbacks append to heard. The expected heard
 * strings therefore record the exact order of status events after sign-in. Items are chosen by
 * title through click(), and most UI actions are followed by frame(), so the drawer has finished
 * moving before drawerOpen() is read.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.CommunityFragment;
import com.galdano.sdk.fragments.FriendsTabsFragment;
import com.galdano.sdk.fragments.GamesFragment;
import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.fragments.ProfileFragment;
import com.galdano.sdk.fragments.SignInAxesoFragment;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.interfaces.GaldanoUserListener;
import com.galdano.sdk.interfaces.OnGameStatusChangeListener;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.GameManager.GameStatus;
import com.galdano.sdk.models.GaldanoUser;
import com.galdano.sdk.models.MenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Galdano menu: opening and closing it over the game, its content and actions, back, network, recreation. */
public class MenuTest extends AppTest {

    /**
     * One word plus a trailing space per game-status callback; JUnit builds a new instance for
     * each test, so each test starts with it empty.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void galdanoButtonPausesAndOpensTheMenuAndClosingResumes() {
        signIn();
        // While PLAYING the SDK container stays GONE and only the game shows.
        assertEquals(View.GONE, activity.findViewById(R.id.galdano_container).getVisibility());

        clickGaldanoButton();
        assertTrue(drawerOpen());
        assertEquals(GameStatus.PAUSED, GameManager.gameStatus);
        // opening an open menu or closing a closed one changes nothing
        GaldanoApiClient.getInstance().openGaldanoMenu();
        frame();
        // Two closes in a row: only the first may report resumed, and the final heard string
        // checks that the second one does not.
        GaldanoApiClient.getInstance().closeGaldanoMenu();
        frame();
        GaldanoApiClient.getInstance().closeGaldanoMenu();
        frame();
        assertFalse(drawerOpen());
        assertEquals(GameStatus.PLAYING, GameManager.gameStatus);

        GaldanoApiClient.getInstance().openGaldanoMenu();
        frame();
        assertTrue(drawerOpen());
        // Choosing an SDK screen leaves the game, which stops it instead of pausing it.
        click("Games");
        assertEquals(GameStatus.STOPPED, GameManager.gameStatus);
        // Traced: paused from the button, resumed from the first close, nothing from the repeated
        // open or close, paused from the API open, stopped from Games.
        assertEquals("paused resumed paused stopped ", heard.toString());
    }

    @Test
    public void menuShowsTheUserAndServerItemsInPlaceWithBadgesThatAClickClears() {
        signIn();
        // The badge counts arrive from the server after sign-in, so they are awaited before the
        // menu opens.
        await("the badges", () -> badges().equals("Game news 1, Friends 1"));
        clickGaldanoButton();

        assertEquals("ana\nMexico\n", texts(activity.findViewById(R.id.header)));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals(Arrays.asList("bundle dialog", "Games", "Community", "Game news", "Sky Runner", "Friends",
                "Messenger", "About", "Log out"), titles());
        // The button's badge sums the item badges: Game news 1 plus Friends 1 gives 2.
        assertEquals("2\n", galdanoBadge());

        // Visiting Friends clears only its own badge, so the button total drops from 2 to 1.
        click("Friends");
        assertEquals("Game news 1", badges());
        assertEquals("1\n", galdanoBadge());
    }

    @Test
    public void onTheNextSignInAClearedBadgeStaysClearedWhileFriendRequestsCountAgain() {
        signIn();
        await("the badges", () -> badges().equals("Game news 1, Friends 1"));
        clickGaldanoButton();
        click("Game news");
        openByToolbar();
        click("Friends");
        // Both items were visited, so no badge remains.
        assertEquals("", badges());

        // signing in again asks for the badges again
        openByToolbar();
        click("Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        signInFromLanding();
        await("the refreshed badges", () -> !badges().isEmpty());
        // Only Friends comes back, because it counts the pending requests again; the Game news
        // badge cleared earlier stays cleared.
        assertEquals("Friends 1", badges());
        // The count includes the refetch made by the second sign-in.
        assertEquals(3, requests("GET /play/content/notificationstatus"));
    }

    @Test
    public void guestSeesTheSignInAreaAndIsRefusedCommunityAndFriends() {
        launch();
        // Continuing as guest skips the sign-in; listen() is called here because signIn() is not
        // used.
        activity.findViewById(R.id.guest).performClick();
        idle();
        listen();
        clickGaldanoButton();

        // A guest's header shows the guest info and a sign-in label instead of a name and country.
        assertEquals(activity.getString(R.string.label_guest_info) + "\n" + activity.getString(R.string.label_sign_in) + "\n",
                texts(activity.findViewById(R.id.header)));
        assertFalse(titles().contains(activity.getString(R.string.menu_item_logout)));
        click("Community");
        // dialogText() also dismisses the dialog it reads, so the next click is not blocked by it.
        assertEquals(activity.getString(R.string.community_not_logged_in) + "\nOK\n", dialogText());
        click("Friends");
        assertEquals(activity.getString(R.string.friends_not_logged_in) + "\nOK\n", dialogText());
        assertTrue(drawerOpen());
        // Refused items keep the drawer open and the game paused: only the opening pause was
        // heard.
        assertEquals("paused ", heard.toString());

        // The header's sign-in link leaves the menu for the landing screen, which shows the SDK
        // container.
        activity.findViewById(R.id.signIn).performClick();
        frame();
        assertTrue(current() instanceof LandingFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galdano_container).getVisibility());
    }

    @Test
    public void menuItemsOpenGamesCommunityFriendsAndOwnProfileAndBackToGameResumes() {
        signIn();
        clickGaldanoButton();
        click("Games");
        assertTrue(current() instanceof GamesFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertFalse(drawerOpen());

        openByToolbar();
        click("Community");
        assertTrue(current() instanceof CommunityFragment);
        openByToolbar();
        click("Friends");
        assertTrue(current() instanceof FriendsTabsFragment);
        // The friends list loads after the screen opens, so its row is awaited.
        await("ana's friends", () -> screen().contains("bruno\n"));

        openByToolbar();
        // The header's profile area opens the signed-in user's own profile.
        activity.findViewById(R.id.profileLayout).performClick();
        frame();
        assertTrue(current() instanceof ProfileFragment);
        await("ana's profile", () -> screen().contains("ana\nMexico\nFriends (1)\n"));

        openByToolbar();
        activity.findViewById(R.id.backToGame).performClick();
        frame();
        assertEquals(GameStatus.PLAYING, GameManager.gameStatus);
        assertEquals(View.GONE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertFalse(drawerOpen());
        // Each of the four SDK screens reports stopped, even when the game is already stopped;
        // returning to the game reports a single resumed.
        assertEquals("paused stopped stopped stopped stopped resumed ", heard.toString());
    }

    @Test
    public void messengerAndAppItemsStartTheExternalAppAndPauseTheGame() {
        // Registers a launcher activity for the messenger package with Robolectric's package
        // manager, so the SDK finds the app installed.
        ComponentName messenger = new ComponentName("com.axeso5.messenger", "com.axeso5.messenger.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, launcher);
        signIn();
        clickGaldanoButton();

        click("Messenger");
        assertEquals(messenger, shadowOf(activity).getNextStartedActivity().getComponent());
        // Starting an external app pauses the game instead of stopping it.
        assertEquals(GameStatus.PAUSED, GameManager.gameStatus);
        // an app that is not installed opens at the store
        click("Sky Runner");
        assertEquals("market://details?id=com.example.skyrunner", shadowOf(activity).getNextStartedActivity().getDataString());
        // Three pauses: the button, then Messenger, then Sky Runner.
        assertEquals("paused paused paused ", heard.toString());
    }

    @Test
    public void webItemsAndAboutOpenTheWebScreenWithTheServersPage() {
        signIn();
        clickGaldanoButton();
        click("Game news");
        assertTrue(current() instanceof WebFragment);
        // Web screens hide the games filter spinner.
        assertEquals(View.GONE, activity.findViewById(R.id.gamesFilterSpinner).getVisibility());
        assertEquals("http://" + server.getBaseUrl() + "/pages/news", shadowOf(webView()).getLastLoadedUrl());

        openByToolbar();
        click("About");
        // About first asks the server for its page address (checked below as GET
        // /play/content/about), so the load is awaited.
        await("the about page", () -> webView() != null && shadowOf(webView()).getLastLoadedUrl() != null);
        assertEquals("http://" + server.getBaseUrl() + "/pages/about", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(server.getRequests().contains("GET /play/content/about"));
        assertEquals("About", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void backKeyPopsScreensClosesTheDrawerOrIsLeftToTheHost() {
        launch();
        // Before sign-in, the SDK entry opens the sign-in screen, and back returns to the landing
        // screen.
        activity.findViewById(R.id.galdano).performClick();
        idle();
        assertTrue(current() instanceof SignInAxesoFragment);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof LandingFragment);

        signInFromLanding();
        clickGaldanoButton();
        // Back with the drawer open over the game closes the drawer and resumes play.
        activity.onBackPressed();
        frame();
        assertFalse(drawerOpen());
        assertEquals(GameStatus.PLAYING, GameManager.gameStatus);

        clickGaldanoButton();
        click("Games");
        openByToolbar();
        // Back over an SDK screen with the drawer open only closes the drawer and keeps the
        // screen.
        activity.onBackPressed();
        frame();
        assertFalse(drawerOpen());
        assertTrue(current() instanceof GamesFragment);
        assertFalse(activity.isFinishing());

        // the games screen keeps no way back: the host gets the key
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheButtonIsDisabledTheMenuEmptyAndRequestsAnsweredLocally() {
        signIn();
        await("the badges", () -> galdanoBadge().equals("2\n"));
        // Going offline switches the button to its disabled logo and hides its badge.
        setOnline(false);
        frame();
        assertEquals(R.drawable.img_rounded_logo_disabled, logo());
        assertEquals("", galdanoBadge());
        clickGaldanoButton();
        assertEquals(activity.getString(R.string.offline_galdano_button_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(drawerOpen());
        assertEquals(GameStatus.PLAYING, GameManager.gameStatus);

        // The API still opens the menu while offline, but with no items and a placeholder text.
        GaldanoApiClient.getInstance().openGaldanoMenu();
        frame();
        assertEquals(0, menu().getCount());
        assertTrue(screen(), screen().contains(activity.getString(R.string.label_no_menu_items)));
        // One-element array, so the anonymous listener can hand its result back to this
        // effectively final local.
        final String[] answer = new String[1];
        GaldanoApiClient.getInstance().getGaldanoUser(new GaldanoUserListener() {
            @Override
            public void onSuccess(GaldanoUser galdanoUser) {
                answer[0] = "user";
            }

            @Override
            public void onError(String error) {
                answer[0] = error;
            }
        });
        await("the answer", () -> answer[0] != null);
        assertEquals(activity.getString(R.string.error_no_internet_signal), answer[0]);
        // The no-signal error is answered locally: no user request reaches the server.
        assertFalse(server.getRequests().contains("GET /play/user"));

        GaldanoApiClient.getInstance().closeGaldanoMenu();
        frame();
        setOnline(true);
        frame();
        // Back online, the nine items are fetched again and the logo and badge return.
        await("the menu", () -> menu().getCount() == 9);
        assertEquals(R.drawable.img_rounded_logo_orange, logo());
        assertEquals("2\n", galdanoBadge());
        clickGaldanoButton();
        assertTrue(drawerOpen());
    }

    @Test
    public void recreatedActivityShowsTheFrameOfItsGameStatus() {
        signIn();
        // Recreation rebuilds the frame from the static gameStatus: PLAYING keeps the container
        // hidden and the drawer shut.
        recreate();
        assertEquals(GameStatus.PLAYING, GameManager.gameStatus);
        assertEquals(View.GONE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertFalse(drawerOpen());

        clickGaldanoButton();
        recreate();
        // PAUSED brings back the open drawer with the container still hidden.
        assertEquals(GameStatus.PAUSED, GameManager.gameStatus);
        assertEquals(View.GONE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertTrue(drawerOpen());
        await("the menu", () -> menu().getCount() == 9);

        click("Games");
        recreate();
        // STOPPED restores the SDK container and the screen that was showing.
        assertEquals(GameStatus.STOPPED, GameManager.gameStatus);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertTrue(current() instanceof GamesFragment);
        assertFalse(drawerOpen());
    }

    // --- helpers ---

    private void signIn() {
        launch();
        signInFromLanding();
    }

    private void signInFromLanding() {
        signInFromLanding("ana", "ana12345");
        // listen() comes last, so the status changes made by the sign-in itself are not recorded.
        await("the game", () -> GameManager.gameStatus == GameStatus.PLAYING);
        await("the server's menu items", () -> menu().getCount() == 9);
        listen();
    }

    /** The host's game status listener. */
    private void listen() {
        GaldanoApiClient.getInstance().registerGameStatusChangeListener(new OnGameStatusChangeListener() {
            @Override
            public void gamePaused() {
                heard.append("paused ");
            }

            @Override
            public void gameResumed() {
                heard.append("resumed ");
            }

            @Override
            public void gameStopped() {
                heard.append("stopped ");
            }
        });
    }

    private void recreate() {
        controller.recreate();
        // The controller makes a new activity instance, so the field is refreshed before any view
        // lookup.
        activity = controller.get();
        frame();
    }

    /** Idles and draws the window: the drawer slides only while drawn, which Robolectric does not do by itself. */
    private void frame() {
        // Two rounds of idling and drawing, then one more idle, so work posted during a draw also
        // runs before the caller asserts.
        for (int i = 0; i < 2; i++) {
            idle();
            drawFrame();
        }
        idle();
    }

    /** The GaldanoButton's own image button, which takes the click. */
    private void clickGaldanoButton() {
        activity.findViewById(R.id.galdano_button).findViewById(R.id.button).performClick();
        frame();
    }

    private int logo() {
        ImageButton button = (ImageButton) activity.findViewById(R.id.galdano_button).findViewById(R.id.button);
        // Identifies the logo by the drawable resource that Robolectric's shadow says it was
        // created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String galdanoBadge() {
        // The badge is the button's only text, so a count reads as "2\n" and a hidden badge as an
        // empty string.
        return texts(activity.findViewById(R.id.galdano_button));
    }

    private void openByToolbar() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child; clicking each such child toggles
        // the drawer, and the assertion then requires it open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frame();
        assertTrue(drawerOpen());
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START);
    }

    private ListView menu() {
        return (ListView) activity.findViewById(R.id.menuList);
    }

    /** The menu's badges as its adapter draws them, e.g. "Game news 1, Friends 1". */
    private String badges() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < menu().getCount(); i++) {
            // getView with a null convertView builds a new row from the adapter's current data, so
            // the visibility is not left over from a recycled row.
            TextView badge = (TextView) menu().getAdapter().getView(i, null, menu()).findViewById(R.id.notification);
            if (badge.getVisibility() == View.VISIBLE) {
                // A comma goes before every entry except the first.
                out.append(out.length() > 0 ? ", " : "").append(titles().get(i)).append(' ').append(badge.getText());
            }
        }
        return out.toString();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu().getCount(); i++) {
            titles.add(((MenuItem) menu().getItemAtPosition(i)).getText());
        }
        return titles;
    }

    private void click(String title) {
        // indexOf gives -1 for a title the menu lacks; the position is also passed as the item id.
        int position = titles().indexOf(title);
        menu().performItemClick(null, position, position);
        frame();
    }

    private String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return text;
    }

    private WebView webView() {
        // Null while there is no fragment or no view yet, which lets the About test keep polling.
        return current() == null || current().getView() == null ? null : find((ViewGroup) current().getView());
    }

    /**
     * Looks only at the direct children of the fragment's root view, not at deeper levels.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
        }
        return null;
    }
}
