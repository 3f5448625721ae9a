/*
 * UI tests for the games screens, run against a test server whose recorded requests they count.
 * Each test enters as a guest or signs in, opens the games screen through the Galdano menu with
 * openGames, and then drives the filter spinner and grid, the overview sections, the
 * popular-among-friends list or a game's detail tabs. The helpers share the activity: find and
 * text read views by id, awaitDetail waits for a GameTabsFragment and checks its toolbar title,
 * and choose selects a spinner entry the way the dropdown does. ageFilters rewrites the saved
 * timestamp of the cached filters, so expiry can be tested without waiting; one test runs with the
 * xlarge qualifier to get the tablet layout.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.adapters.GamesRecyclerListAdapter;
import com.galdano.sdk.adapters.PopularGamesAdapter;
import com.galdano.sdk.adapters.PopularGamesRecyclerListAdapter;
import com.galdano.sdk.fragments.FakeGameFragment;
import com.galdano.sdk.fragments.GameTabsFragment;
import com.galdano.sdk.fragments.GamesFragment;
import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.fragments.YoutubeFragment;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.GamePopular;
import com.galdano.sdk.models.MenuItem;
import com.galdano.sdk.utils.PrefsUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The games screens: filters and grid, overview, popular among friends, game detail. */
public class GamesTest extends AppTest {

    @Test
    public void filtersFillTheSpinnerAndAFilterShowsItsGamesInTheGrid() {
        signIn("ana", "ana12345");
        openGames();

        Spinner spinner = (Spinner) activity.findViewById(R.id.gamesFilterSpinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Five filters; the item id at position 2 is 2, and the requests below show that a
        // filter's id is used in the search path.
        assertEquals("All Action Puzzle Arcade Sports", spinnerTitles(spinner));
        assertEquals(2, spinner.getAdapter().getItemId(2));

        // Position 4 asks the server for /play/games/search/4, which returns no games here, so the
        // empty message must become visible.
        choose(spinner, 4);
        await("the empty list", () -> find(R.id.emptyListMessage) != null && find(R.id.emptyListMessage).isShown());
        assertTrue(server.getRequests().contains("GET /play/games/search/4"));

        choose(spinner, 2);
        await("the puzzle games", () -> screen().contains("Word Tower"));
        // Position 2 is Puzzle, and its two games fill the grid in this order, with the empty
        // message hidden again.
        assertEquals("Gem Garden\nWord Tower\n", texts(find(R.id.gamesGridView)));
        assertEquals(View.GONE, find(R.id.emptyListMessage).getVisibility());

        GridView grid = (GridView) find(R.id.gamesGridView);
        // The second cell is Word Tower; its detail is asked for as /play/games/4.
        grid.getChildAt(1).findViewById(R.id.gameThumb).performClick();
        awaitDetail("Word Tower");
        assertTrue(server.getRequests().contains("GET /play/games/4"));
    }

    @Test
    public void aNewGamesScreenStartsOnTheLastChosenFilter() {
        enterAsGuest();
        openGames();
        choose((Spinner) find(R.id.gamesFilterSpinner), 2);
        await("the puzzle games", () -> screen().contains("Word Tower"));

        // Destroying the activity forces a fresh launch, so the spinner's position 2 on the next
        // games screen must come from the saved choice.
        controller.pause().stop().destroy();
        enterAsGuest();
        openGames();
        Spinner spinner = (Spinner) find(R.id.gamesFilterSpinner);
        await("the puzzle games", () -> screen().contains("Word Tower"));
        assertEquals(2, spinner.getSelectedItemPosition());

        // Position 0, All, brings back the overview instead of a grid.
        choose(spinner, 0);
        await("the overview", () -> screen().contains("RACING AND ACTION"));
    }

    @Test
    public void filtersAreKeptTwoHoursAndAtAnyAgeOffline() {
        enterAsGuest();
        openGames();
        openGames();
        // Opening the screen twice asks for the filters only once, so the second screen uses the
        // cache.
        assertEquals(1, requests("GET /play/games/filters"));

        // 2 * 60 + 1 is 121 minutes, one minute past two hours, so the games screen rebuilt on the
        // way back asks again.
        ageFilters(2 * 60 + 1);
        openDetailAndComeBack(null);
        assertEquals(2, requests("GET /play/games/filters"));

        // 300 minutes is well past two hours, but the device goes offline on the detail screen, so
        // the old filters are shown and no third request is made.
        ageFilters(5 * 60);
        openDetailAndComeBack(() -> setOnline(false));
        assertEquals("All Action Puzzle Arcade Sports", spinnerTitles((Spinner) find(R.id.gamesFilterSpinner)));
        assertEquals(2, requests("GET /play/games/filters"));
    }

    @Test
    public void overviewShowsFeaturedGamesAndSectionsAndAGuestIsNotLoggedIn() {
        enterAsGuest();
        openGames();
        await("the overview", () -> screen().contains("RACING AND ACTION"));

        ViewPager featured = (ViewPager) find(R.id.featuredSectionGallery);
        // Three featured games sit in the swiping gallery, with its indicator shown.
        assertEquals(3, featured.getAdapter().getCount());
        assertTrue(find(R.id.featuredSectionIndicator).isShown());
        ViewGroup middle = (ViewGroup) find(R.id.middleSection);
        // Children 0 and 2 of the middle section are the two titled sections checked here.
        assertEquals("PUZZLE PICKS\n", texts(middle.getChildAt(0)));
        assertEquals("RACING AND ACTION\n", texts(middle.getChildAt(2)));
        assertEquals(View.VISIBLE, middle.getChildAt(0).findViewById(R.id.gameThumb1).getVisibility());
        // In the first section the second thumbnail slot is shown and the third is hidden.
        assertEquals(View.GONE, middle.getChildAt(0).findViewById(R.id.gameThumb2).getVisibility());

        assertTrue(find(R.id.notLoggedIn).isShown());
        // A guest sees the not-logged-in notice and the popular-among-friends list is never
        // requested.
        assertFalse(server.getRequests().contains("GET /play/games/popularamongfriends"));

        featured.getChildAt(0).performClick();
        awaitDetail("Sky Runner");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletOverviewShowsTheSectionsInHorizontalLists() {
        signIn("gino", "gino1234");
        openGames();
        // The popular list's adapter is set only once its data has arrived, so its presence is the
        // signal to go on.
        await("the popular games", () -> find(R.id.popularSectionRecyclerView) != null
                && ((RecyclerView) find(R.id.popularSectionRecyclerView)).getAdapter() != null);

        RecyclerView featured = (RecyclerView) find(R.id.featuredSectionRecyclerView);
        RecyclerView middle = (RecyclerView) find(R.id.middleSectionRecyclerView);
        RecyclerView popular = (RecyclerView) find(R.id.popularSectionRecyclerView);
        assertTrue(featured.getAdapter() instanceof GamesRecyclerListAdapter);
        assertEquals(3, featured.getAdapter().getItemCount());
        assertTrue(middle.getAdapter() instanceof GamesRecyclerListAdapter);
        // On a tablet the two middle sections share one list of 4 games, and their titles are
        // joined with " / ".
        assertEquals(4, middle.getAdapter().getItemCount());
        assertEquals("PUZZLE PICKS / RACING AND ACTION", ((TextView) find(R.id.middleSectionTitle)).getText().toString());
        assertTrue(popular.getAdapter() instanceof PopularGamesRecyclerListAdapter);
        assertEquals(3, popular.getAdapter().getItemCount());
        // Sky Runner has 11 friends playing: two are named and the other 9 are counted.
        assertTrue(screen().contains("elena, fabio and 9 other friends are playing Sky Runner"));
        // the items sit side by side: the second starts well within the screen
        await("the popular items", () -> popular.getChildCount() > 1);
        // A second item starting in the left half of the list is only possible if items are laid
        // out side by side.
        assertTrue(popular.getChildAt(1).getLeft() < popular.getWidth() / 2);
    }

    @Test
    public void popularAmongFriendsNamesTheFriendsWhoPlay() {
        signIn("gino", "gino1234");
        openGames();
        ListView list = awaitOverviewList();
        // Rows 1 to 3 hold the three popular games, so four entries mean all three have arrived;
        // row 0 is not checked.
        await("the popular games", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        assertEquals("elena, fabio and 9 other friends are playing Sky Runner\n", row(list, 1));
        assertTrue(rowView(list, 1).findViewById(R.id.friendAvatar1).isShown());
        assertEquals("elena and fabio are playing Gem Garden\n", row(list, 2));
        // The text follows the count: 11 friends name two and count the rest, 2 name both, 1 uses
        // "is playing".
        assertEquals("gala is playing Pixel Kart\n", row(list, 3));
        assertTrue(rowView(list, 3).findViewById(R.id.friendAvatar0).isShown());
        // One avatar per named friend: gala's row shows the first avatar and hides the second.
        assertFalse(rowView(list, 3).findViewById(R.id.friendAvatar1).isShown());

        rowView(list, 3).findViewById(R.id.popularGame).performClick();
        awaitDetail("Pixel Kart");
    }

    @Test
    public void popularAmongFriendsIsEmptyForAUserWhoseFriendsDoNotPlay() {
        signIn("carla", "carla123");
        openGames();
        ListView list = awaitOverviewList();
        await("the popular games", () -> server.getRequests().contains("GET /play/games/popularamongfriends")
                && list.getAdapter() != null);
        // Carla's friends play nothing, so the list holds a single entry and the empty message is
        // shown instead of the not-logged-in notice.
        assertEquals(1, list.getAdapter().getCount());
        idle();
        assertTrue(find(R.id.emptyPopularListMessage).isShown());
        assertFalse(find(R.id.notLoggedIn).isShown());
    }

    @Test
    public void popularRowsNameOnlyTheirOwnGamesFriends() {
        launch();
        // Two games, the second with no friends playing, so reusing a view bound to the first must
        // clear everything the first set.
        ArrayList<GamePopular> games = new Gson().fromJson("[{\"title\":\"Sky Runner\",\"friendsCount\":2,"
                + "\"friendsPlaying\":[{\"loginId\":\"elena\"},{\"loginId\":\"fabio\"}]},"
                + "{\"title\":\"Gem Garden\",\"friendsCount\":0,\"friendsPlaying\":[]}]",
                new TypeToken<ArrayList<GamePopular>>() {}.getType());

        // the phone's list and the tablet's tiles, each row bound to the first game and then reused
        PopularGamesAdapter list = new PopularGamesAdapter(activity, games);
        View row = list.getView(0, null, new ListView(activity));
        assertEquals("elena and fabio are playing Sky Runner\n", texts(row));
        // The row made for Sky Runner is passed back as the convert view for Gem Garden.
        row = list.getView(1, row, new ListView(activity));
        PopularGamesRecyclerListAdapter tiles = new PopularGamesRecyclerListAdapter(activity, games);
        RecyclerView.ViewHolder tile = tiles.onCreateViewHolder(new FrameLayout(activity), 0);
        tiles.onBindViewHolder(tile, 0);
        // The same holder is bound to game 0 and then game 1, as a recycled tile would be.
        tiles.onBindViewHolder(tile, 1);
        for (View shown : new View[]{row, tile.itemView}) {
            // No text and no avatar from Sky Runner may remain after binding the game with no
            // friends.
            assertEquals("", texts(shown));
            assertEquals(View.GONE, shown.findViewById(R.id.friendAvatar0).getVisibility());
            assertEquals(View.GONE, shown.findViewById(R.id.friendAvatar1).getVisibility());
        }
    }

    @Test
    public void gamesScreenLeftWhileLoadingLoadsOnReturn() {
        enterAsGuest();
        // The games screen is opened while the activity is left and returned to; its overview must
        // still load.
        leaveAndComeBackWhile(this::openGames);
        await("the overview", () -> screen().contains("RACING AND ACTION"));
    }

    @Test
    public void gameDetailLeftWhileLoadingLoadsOnReturn() {
        signIn("gino", "gino1234");
        openGames();
        // the detail itself is on its way
        leaveAndComeBackWhile(() -> {
            // The detail is opened while the activity is away, so its own request is in flight.
            clickFeatured();
            await("the detail screen", () -> current() instanceof GameTabsFragment);
        });
        awaitDetail("Sky Runner");
        await("the friends", () -> screen().contains("Friends playing (11)"));

        // the detail has come, the friends who play it are on their way
        activity.onBackPressed();
        await("the games screen", () -> current() instanceof GamesFragment && current().getView() != null);
        // Counting detail requests so far lets the loop below notice when the next one has gone
        // out.
        int asked = requests("GET /play/games/1");
        clickFeatured();
        // Commits the detail fragment now instead of waiting for the main loop.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Polls every 20 ms until a new request for game 1 has reached the server.
        while (requests("GET /play/games/1") == asked) {
            sleep(20);
        }
        sleep(100);
        // Leaves while the friends loader is showing, so the friends request is the one
        // interrupted; the list of 11 must still arrive.
        leaveAndComeBackWhile(() -> await("the friends loader", () -> find(R.id.friendsLoader) != null
                && find(R.id.friendsLoader).isShown()));
        await("the friends", () -> screen().contains("Friends playing (11)"));
    }

    @Test
    public void gameDetailInfoTabShowsTheGameAndTheFriendsWhoPlayIt() {
        signIn("gino", "gino1234");
        openSkyRunner();
        await("the friends", () -> screen().contains("Friends playing (11)"));
        idle();

        assertEquals("SR", text(R.id.nameAbbreviation));
        assertEquals(4.0f, ((RatingBar) find(R.id.ratingBar)).getRating(), 0f);
        assertEquals("Action, Arcade", text(R.id.gameGenres));
        assertEquals("13", text(R.id.numberOfPlayers));

        // The short description is cut with an ellipsis; See more swaps in the full text and the
        // button flips to See less and back.
        assertTrue(text(R.id.shortDescription).trim().endsWith("collect every feather b..."));
        assertFalse(find(R.id.fullDescription).isShown());
        find(R.id.seeMoreButton).performClick();
        idle();
        assertTrue(find(R.id.fullDescription).isShown());
        assertTrue(text(R.id.fullDescription).trim().endsWith("before the sun goes down."));
        assertEquals("See less", text(R.id.seeMoreButton));
        find(R.id.seeMoreButton).performClick();
        idle();
        assertFalse(find(R.id.fullDescription).isShown());
        assertTrue(find(R.id.shortDescription).isShown());
        assertEquals("See more", text(R.id.seeMoreButton));

        assertEquals(3, ((ViewPager) find(R.id.imagesGallery)).getAdapter().getCount());
        assertTrue(find(R.id.imagesIndicator).isShown());

        find(R.id.googlePlayLink).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store link starts an ACTION_VIEW intent on a market URI with the game's package
        // name.
        assertEquals("market://details?id=com.example.skyrunner", market.getDataString());

        RecyclerView friends = (RecyclerView) find(R.id.friendRecyclerView);
        // The friends list shows 10 of 11; More asks for /friendsbygame/1/10/10, page size 10 at
        // offset 10, adds the last friend and hides itself.
        assertEquals(10, friends.getAdapter().getItemCount());
        assertTrue(find(R.id.moreFriends).isShown());
        find(R.id.moreFriends).performClick();
        await("the next friends", () -> friends.getAdapter().getItemCount() == 11);
        assertFalse(find(R.id.moreFriends).isShown());
        assertTrue(server.getRequests().contains("GET /play/user/friendsbygame/1/10/10"));
    }

    @Test
    public void gameDetailNewsAndEventsTabsAndTheVideoPage() {
        enterAsGuest();
        openSkyRunner();
        TabLayout tabs = (TabLayout) find(R.id.tabLayout);
        assertEquals("INFO NEWS EVENTS", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The news and events tabs load pages under this base, with the tab's name appended.
        String pages = "http://" + server.getBaseUrl() + "/pages/games/1/";

        tabs.getTabAt(1).select();
        idle();
        // shownTab picks the single child fragment marked visible to the user and requires it to
        // be a WebFragment.
        assertEquals(pages + "news", loadedUrl(shownTab()));
        tabs.getTabAt(2).select();
        idle();
        assertEquals(pages + "events", loadedUrl(shownTab()));

        tabs.getTabAt(0).select();
        idle();
        find(R.id.playVideo).performClick();
        await("the video page", () -> current() instanceof YoutubeFragment);
        // The video button opens a YouTube page whose loaded URL holds the game's embed path.
        assertTrue(loadedUrl(current()).contains("/embed/skyrunner"));
    }

    @Test
    public void failedGameDetailShowsTheErrorScreenAndRetryAsksAgain() {
        enterAsGuest();
        openGames();
        await("the overview", () -> screen().contains("PUZZLE PICKS"));
        // Going offline before tapping a game makes its detail request fail.
        setOnline(false);

        ((ViewGroup) find(R.id.middleSection)).getChildAt(0).findViewById(R.id.gameThumb0).performClick();
        await("the error screen", () -> current() instanceof GameTabsFragment && find(R.id.errorScreen).isShown());
        assertEquals(activity.getString(R.string.error_screen_request_failed_no_internet), text(R.id.errorMessage));
        find(R.id.retry).performClick();
        idle();
        assertTrue(find(R.id.errorScreen).isShown());
        // Retrying while still offline keeps the error screen and sends nothing for game 2.
        assertFalse(server.getRequests().contains("GET /play/games/2"));

        setOnline(true);
        // Back online, retry loads game 2, Gem Garden.
        find(R.id.retry).performClick();
        await("the game", () -> find(R.id.nameAbbreviation) != null);
        assertFalse(find(R.id.errorScreen).isShown());
        assertTrue(server.getRequests().contains("GET /play/games/2"));
        assertEquals("GG", text(R.id.nameAbbreviation));
        assertFalse(find(R.id.seeMoreButton).isShown());
        // Its description needs no See more button, and a guest gets the not-logged-in text in
        // place of the friends list.
        assertEquals(activity.getString(R.string.games_detail_not_logged_in), text(R.id.noFriends));
    }

    // region Helpers ------------------------------------------------------------------------------

    private View find(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void enterAsGuest() {
        launch();
        await("landing", () -> current() instanceof LandingFragment);
        find(R.id.guest).performClick();
        // A guest ends either with no Galdano screen current or on FakeGameFragment.
        await("the game", () -> current() == null || current() instanceof FakeGameFragment);
    }

    /** Opens the Galdano menu and taps its Games row. */
    private void openGames() {
        GaldanoApiClient.getInstance().openGaldanoMenu();
        await("the menu", () -> {
            // drawFrame runs on every poll so the drawer's opening can advance between checks.
            drawFrame();
            return FrameManager.getInstance().isDrawerOpen();
        });
        ListView menu = (ListView) find(R.id.menuList);
        for (int i = 0; i < menu.getCount(); i++) {
            if ("Games".equals(((MenuItem) menu.getItemAtPosition(i)).getText())) {
                // The child index is the item's position minus the first visible one, so the Games
                // row must be on screen to be clicked.
                menu.performItemClick(menu.getChildAt(i - menu.getFirstVisiblePosition()), i, menu.getItemIdAtPosition(i));
            }
        }
        await("the games screen", () -> {
            drawFrame();
            // Done only when the games screen is current and the drawer has closed again.
            return current() instanceof GamesFragment && !FrameManager.getInstance().isDrawerOpen();
        });
    }

    private void openSkyRunner() {
        openGames();
        openFeatured();
    }

    private void openFeatured() {
        clickFeatured();
        awaitDetail("Sky Runner");
    }

    /** Taps the first featured game once the overview shows it. */
    private void clickFeatured() {
        await("the featured games", () -> find(R.id.featuredSectionGallery) != null
                && ((ViewPager) find(R.id.featuredSectionGallery)).getChildCount() > 0);
        ((ViewPager) find(R.id.featuredSectionGallery)).getChildAt(0).performClick();
    }

    /** Opens the first featured game and goes back to the games screen, running the step on the detail. */
    private void openDetailAndComeBack(Runnable onDetail) {
        openFeatured();
        if (onDetail != null) {
            onDetail.run();
        }
        activity.onBackPressed();
        // The games fragment must have its view again, not just be current, before the caller
        // reads it.
        await("the games screen", () -> current() instanceof GamesFragment && current().getView() != null);
    }

    private void awaitDetail(String title) {
        await("the detail of " + title, () -> current() instanceof GameTabsFragment && find(R.id.nameAbbreviation) != null);
        // texts ends each line with a newline, so a toolbar holding only the title reads as the
        // title plus one newline.
        assertEquals(title + "\n", texts(find(R.id.toolbar)));
    }

    private static String spinnerTitles(Spinner spinner) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each entry's own view is rendered and trimmed, then joined with single spaces.
            titles.append(i > 0 ? " " : "").append(texts(spinner.getAdapter().getView(i, null, spinner)).trim());
        }
        return titles.toString();
    }

    /** Picks an entry as the spinner's dropdown does (Robolectric's own shadow would notify twice). */
    private static void choose(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
        } finally {
            // Cleared in finally, so the real selection applies only to this one call even if it
            // throws.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        idle();
    }

    /** Makes the cached filters this many minutes old. */
    private static void ageFilters(int minutes) {
        PrefsUtil.saveLong(RuntimeEnvironment.getApplication(), "PREFS_GALDANO", "com.galdano.sdk.PREFS_GAMES_FILTERS_TTL",
                System.currentTimeMillis() - minutes * 60 * 1000L);
    }

    private ListView awaitOverviewList() {
        await("the overview", () -> current() instanceof GamesFragment && current().getView() != null
                && ((ViewGroup) current().getView()).getChildAt(0) instanceof ListView);
        // On the phone layout the overview is the first child of the games fragment's root and is
        // a ListView.
        return (ListView) ((ViewGroup) current().getView()).getChildAt(0);
    }

    /** Scrolls the list to the row and returns its view. */
    private static View rowView(ListView list, int position) {
        list.setSelection(position);
        idle();
        // After the scroll the row's child index is its position minus the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String row(ListView list, int position) {
        return texts(rowView(list, position));
    }

    /** The game tab page the user sees. */
    private Fragment shownTab() {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment tab : current().getChildFragmentManager().getFragments()) {
            if (tab.getUserVisibleHint()) {
                shown.add(tab);
            }
        }
        // Exactly one child fragment may be marked visible, or the tab choice is ambiguous and the
        // test fails.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof WebFragment);
        return shown.get(0);
    }

    private static String loadedUrl(Fragment page) {
        // The page's web view must be the first child of the fragment's root view.
        WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    // endregion
}
