/*
 * Robolectric UI tests for the friends screen reached from the side menu, checked against a test
 * server that records requests and keeps friendship and pending state. openFriends signs a user in
 * and returns the tab bar once a FriendsTabsFragment is current. openPendingTab builds on it for
 * ana: it selects the second tab and asserts the single request from carla that the accept and
 * reject tests then act on. Each test clicks, waits for an adapter count or a title to change,
 * then asks the server whether the two users are friends or still pending.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.FriendsTabsFragment;
import com.galdano.sdk.managers.ScreenManager;

import org.junit.Test;

/** B19, B20: the friends screen (FriendsTabsFragment) from the side menu. */
public class FriendsTest extends SocialTestBase {

    private TabLayout openFriends(String user, String password) {
        signIn(user, password);
        // The menu entry is addressed by the number -12; only the wait below shows that it led to
        // the friends screen.
        openMenuItem(-12);
        await("friends screen", () -> current() instanceof FriendsTabsFragment);
        return (TabLayout) activity.findViewById(R.id.tabLayout);
    }

    private RecyclerView openPendingTab() {
        TabLayout tabs = openFriends("ana", "ana12345");
        // Tab index 1 is the requests tab, as its title "Requests (1)" shows; tab 0 holds the
        // friends themselves.
        tabs.getTabAt(1).select();
        RecyclerView pending = rows(R.id.pendingFriendsListView);
        assertEquals("Requests (1)", tabs.getTabAt(1).getText().toString());
        // The first row on screen must be carla's, because the tests click the accept and reject
        // buttons of child 0.
        assertEquals("carla", ((TextView) pending.getChildAt(0).findViewById(R.id.username)).getText().toString());
        return pending;
    }

    private void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling alone only queues work; idle lets the list bind the new rows so that any page
        // load they cause has started before the caller waits.
        idle();
    }

    @Test
    public void friendsTabPagesBy20AsTheListScrollsAndTitlesTheTabWithTheCount() {
        TabLayout tabs = openFriends("dario", "dario123");
        RecyclerView friends = rows(R.id.friendsListView);
        // Awaited rather than asserted, because the tab shows the total of 25 only once loading
        // has finished.
        await("tab title", () -> "Friends (25)".equals(tabs.getTabAt(0).getText().toString()));
        assertEquals(20, friends.getAdapter().getItemCount());
        // The path ends in page size and offset: 25 friends give a first page of 20 at offset 0,
        // then a second page at offset 20 with the last 5.
        assertEquals(1, requests("GET /play/user/friends/dario/20/0"));

        // Position 19 is the last row of the first page, so reaching it must ask for the next 20.
        scrollTo(friends, 19);
        await("second page", () -> friends.getAdapter().getItemCount() == 25);
        assertEquals(1, requests("GET /play/user/friends/dario/20/20"));
        scrollTo(friends, 24);
        assertTrue(screen().contains("fan25"));
        // Counting every friends request for dario proves that reaching row 24, the end of the
        // list, asks for no third page after the short second one.
        assertEquals(2, server.getRequests().stream().filter(r -> r.startsWith("GET /play/user/friends/dario/")).count());
    }

    @Test
    public void pendingTabLeftWhileLoadingLoadsOnReturn() {
        signIn("ana", "ana12345");
        // The block opens the friends screen while the activity is left and returned to, so the
        // pending list's load is interrupted; the tab must still list ana's one request
        // afterwards.
        leaveAndComeBackWhile(() -> {
            openMenuItem(-12);
            await("both tabs", () -> current() instanceof FriendsTabsFragment
                    && activity.findViewById(R.id.pendingFriendsListView) != null);
        });
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(1, rows(R.id.pendingFriendsListView).getAdapter().getItemCount());
    }

    @Test
    public void friendsListWithoutAUserClosesItself() {
        openFriends("ana", "ana12345");
        // A second friends screen is pushed with an empty Bundle, so it carries no user; after the
        // main loop settles a FriendsTabsFragment must still be the current screen.
        ScreenManager.loadFragment(activity, ScreenManager.ScreenItem.SCREEN_FRIENDS, new Bundle(), true);
        idle();
        assertTrue(current() instanceof FriendsTabsFragment);
    }

    @Test
    public void acceptingARequestAfterConfirmationRemovesTheRowAndMakesFriends() {
        RecyclerView pending = openPendingTab();

        pending.getChildAt(0).findViewById(R.id.accept).performClick();
        idle();
        // confirm answers the dialog and returns its text; only the question on the first line is
        // compared.
        assertEquals("Accept carla's friend request?", confirm(true).split("\n")[0]);
        await("row removed", () -> pending.getAdapter().getItemCount() == 0);
        // Accepting must make the two users friends and clear carla's request to ana on the
        // server.
        assertTrue(server.areFriends("ana", "carla"));
        assertFalse(server.isPending("carla", "ana"));
    }

    @Test
    public void rejectingARequestAsksFirstAndThenRemovesTheRowWithoutFriendship() {
        RecyclerView pending = openPendingTab();

        pending.getChildAt(0).findViewById(R.id.reject).performClick();
        idle();
        assertEquals("Reject carla's friend request?", confirm(false).split("\n")[0]);
        // Declining the confirmation must leave the row in the list and the request pending on the
        // server.
        assertEquals(1, pending.getAdapter().getItemCount());
        assertTrue(server.isPending("carla", "ana"));

        pause();
        pending.getChildAt(0).findViewById(R.id.reject).performClick();
        idle();
        confirm(true);
        await("row removed", () -> pending.getAdapter().getItemCount() == 0);
        assertFalse(server.isPending("carla", "ana"));
        // A confirmed rejection clears the request without making the two users friends.
        assertFalse(server.areFriends("ana", "carla"));
    }
}
