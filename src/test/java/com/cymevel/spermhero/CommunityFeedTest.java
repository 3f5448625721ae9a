/*
 * Tests the community feed opened from the side menu, each one starting from a user signed in
 * against the test server through the AppTest helpers. The feed's rows, their alternating layout
 * and the navigation from a row's avatar and game thumbnail are checked. Further tests cover a
 * feed left while it was loading, a user with no actions (the empty message) and a failed load
 * (the error screen with its retry).
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.CommunityFragment;
import com.galdano.sdk.fragments.GameTabsFragment;
import com.galdano.sdk.fragments.ProfileFragment;
import com.galdano.sdk.managers.PrivateManager;

import org.junit.Test;

/** B17: the community feed from the side menu. */
public class CommunityFeedTest extends SocialTestBase {

    /**
     * Signs in, opens the menu entry -11 and waits for the community screen before reading its
     * list; the two tests that need a loaded feed start here.
     */
    private RecyclerView openFeed(String user, String password) {
        signIn(user, password);
        openMenuItem(-11);
        await("community screen", () -> current() instanceof CommunityFragment);
        return rows(R.id.communityList);
    }

    private static String description(View row) {
        return ((TextView) row.findViewById(R.id.description)).getText().toString();
    }

    /**
     * Left means the avatar ends before the row's horizontal middle: in a 400-pixel-wide row its
     * right edge must be below 200, and integer division rounds an odd width down.
     */
    private static boolean avatarOnTheLeft(View row) {
        return row.findViewById(R.id.avatar).getRight() < row.getWidth() / 2;
    }

    @Test
    public void feedShowsTheFriendsActionsInAlternatingRows() {
        RecyclerView feed = openFeed("ana", "ana12345");

        // The server holds two actions for ana, newest first; rows alternate, so the avatar sits
        // left in the first row and right in the second.
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals("Scored 12000 points", description(feed.getChildAt(0)));
        assertEquals("Started playing", description(feed.getChildAt(1)));
        assertTrue(avatarOnTheLeft(feed.getChildAt(0)));
        assertTrue(!avatarOnTheLeft(feed.getChildAt(1)));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListMessage).getVisibility());
    }

    @Test
    public void feedLeftWhileLoadingLoadsOnReturn() {
        signIn("ana", "ana12345");
        // The server lock is held while the menu is opened and the activity stops, so the feed's
        // request is unanswered when the app leaves; after the restart the screen must ask again
        // to show both rows.
        leaveAndComeBackWhile(() -> {
            openMenuItem(-11);
            await("community screen", () -> current() instanceof CommunityFragment);
        });
        assertEquals(2, rows(R.id.communityList).getAdapter().getItemCount());
    }

    @Test
    public void avatarOpensThatUsersProfileAndThumbTheGameDetail() {
        RecyclerView feed = openFeed("ana", "ana12345");

        feed.getChildAt(0).findViewById(R.id.avatar).performClick();
        // Waiting for "Argentina" as well as the fragment ensures bruno's profile data has
        // arrived, not just the empty screen, and exactly one profile request went out.
        await("bruno's profile", () -> current() instanceof ProfileFragment && screen().contains("Argentina"));
        assertEquals(1, requests("GET /play/user/bruno"));
        assertEquals("bruno", ((TextView) activity.findViewById(R.id.headerUsername)).getText().toString());

        activity.onBackPressed();
        await("community screen", () -> current() instanceof CommunityFragment);
        rows(R.id.communityList).getChildAt(1).findViewById(R.id.gameThumb).performClick();
        // The game detail counts as open only once its fragment shows and exactly one request for
        // game 3 has been made.
        await("game detail", () -> current() instanceof GameTabsFragment && requests("GET /play/games/3") == 1);
        assertEquals("Pixel Kart", toolbar().getTitle().toString());
    }

    @Test
    public void feedWithoutActionsShowsTheEmptyMessage() {
        signIn("carla", "carla123");
        openMenuItem(-11);
        // The message view is null-checked because it exists only once the community layout is
        // inflated.
        await("empty message", () -> activity.findViewById(R.id.emptyListMessage) != null
                && activity.findViewById(R.id.emptyListMessage).getVisibility() == View.VISIBLE);

        assertTrue(screen().contains(activity.getString(R.string.label_community_empty)));
        assertEquals(View.GONE, activity.findViewById(R.id.communityList).getVisibility());
    }

    @Test
    public void failedFeedShowsTheErrorScreenAndRetryLoadsIt() {
        signIn("ana", "ana12345");
        activity.findViewById(R.id.galdano_button).performClick();
        // The flag is set directly, without the connectivity broadcast setOnline sends; the SDK
        // still declines to ask, so the server sees no overview request.
        PrivateManager.isOnline = false;
        clickMenuItem(-11);
        await("error screen", () -> activity.findViewById(R.id.errorScreen) != null
                && activity.findViewById(R.id.errorScreen).getVisibility() == View.VISIBLE);
        assertTrue(screen().contains(activity.getString(R.string.error_screen_request_failed_no_internet)));
        assertEquals(0, requests("GET /play/community/overview"));

        // The flag is restored before the retry click, otherwise the retry would fail the same
        // way.
        PrivateManager.isOnline = true;
        activity.findViewById(R.id.retry).performClick();
        assertEquals(2, rows(R.id.communityList).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.errorScreen).getVisibility());
    }
}
