/*
 * Tests the profile screen for the signed-in user, built without fetching the user, and for other
 * users fetched by name, along with its options menu and the add-friend and search dialogs. Tests
 * reach a profile through openOwnProfileOf, the friends strip or the community feed, then check
 * the rendered texts, the server's request counts and its friendship state. Two tests hold the
 * server's monitor to hold back its answer, leave the dialog or screen in the meantime, and then
 * release it, checking that the late answer throws nothing in any handler.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.CommunityFragment;
import com.galdano.sdk.fragments.FriendsFragment;
import com.galdano.sdk.fragments.FriendsTabsFragment;
import com.galdano.sdk.fragments.GameTabsFragment;
import com.galdano.sdk.fragments.ProfileFragment;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.UserPrivate;

import org.junit.Test;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/** B21-B24: the profile screen, own and another user's, and its menu. */
public class ProfileTest extends SocialTestBase {

    private void openOwnProfileOf(String user, String password) {
        signIn(user, password);
        openOwnProfile();
        // Waits for both the fragment and its See all friends text before any caller reads the
        // views.
        await("own profile", () -> current() instanceof ProfileFragment && screen().contains("See all friends"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the first friend of the strip, a profile fetched from the server. */
    private void openFriendFromTheStrip() {
        // Row 0 is ana's only friend; the wait is for the country that the fetched profile shows.
        rows(R.id.friendRecyclerView).getChildAt(0).findViewById(R.id.avatar).performClick();
        await("bruno's profile", () -> screen().contains("Argentina"));
    }

    /** Opens the profile of the author of the feed's first row: only the nickname is known there. */
    private void openBrunoFromTheFeed() {
        signIn("ana", "ana12345");
        openMenuItem(-11);
        await("community screen", () -> current() instanceof CommunityFragment);
        // The feed row carries only a nickname, so the profile must be fetched before its country
        // appears.
        rows(R.id.communityList).getChildAt(0).findViewById(R.id.avatar).performClick();
        await("bruno's profile", () -> screen().contains("Argentina"));
    }

    private View openDialog(int menuItem, String tag) {
        pickMenu(menuItem);
        // Picks the menu entry, then waits until a dialog fragment with that tag has a view, and
        // returns that view.
        await(tag, () -> dialogView(tag) != null);
        return dialogView(tag);
    }

    @Test
    public void ownProfileShowsTheSessionUsersHeaderFriendsGamesAndActivities() {
        openOwnProfileOf("ana", "ana12345");

        assertEquals("ana", text(R.id.headerUsername));
        assertEquals("Mexico", text(R.id.headerCountry));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.headerRatingBar)).getRating(), 0f);
        assertEquals("Friends (1)", text(R.id.friendsTitle));
        assertEquals(1, rows(R.id.friendRecyclerView).getAdapter().getItemCount());
        assertEquals("Playing (2)", text(R.id.playingGamesTitle));
        // The two playing games' short labels, in the order the strip shows them.
        assertTrue(screen().contains("SR\nGG\n"));
        assertTrue(activityRow("Reached level 7") != null && activityRow("Unlocked the golden badge") != null);
        // The own profile comes from the session, so no GET /play/user is made and only the
        // friends request is sent.
        assertEquals(0, requests("GET /play/user"));
        assertEquals(1, requests("GET /play/user/friends/ana/10/0"));

        activity.findViewById(R.id.seeAllFriends).performClick();
        await("friends screen", () -> current() instanceof FriendsTabsFragment);
    }

    @Test
    public void playingGameAndActivityOpenTheirGameDetail() {
        openOwnProfileOf("ana", "ana12345");

        RecyclerView playing = rows(R.id.playingGamesRecyclerView);
        // Child 1 is the second playing game; its detail request is GET /play/games/2 and its
        // title is Gem Garden.
        playing.getChildAt(1).findViewById(R.id.game).performClick();
        await("game detail", () -> current() instanceof GameTabsFragment && requests("GET /play/games/2") == 1);
        assertEquals("Gem Garden", toolbar().getTitle().toString());
        // the detail's friends answer comes as the same event as the profile's friends strip
        await("friends playing it", () -> activity.findViewById(R.id.friendsLoader).getVisibility() == View.GONE);

        activity.onBackPressed();
        await("own profile", () -> current() instanceof ProfileFragment && screen().contains("See all friends"));
        pause();
        activityRow("Reached level 7").performClick();
        await("game detail", () -> current() instanceof GameTabsFragment && requests("GET /play/games/1") == 1);
        assertEquals("Sky Runner", toolbar().getTitle().toString());
    }

    /** Scrolls the recent activities to their end and returns the row showing that description. */
    private View activityRow(String description) {
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) activity.findViewById(R.id.activitiesGridView);
        // Selecting the last item scrolls the grid so that the activity rows below the header are
        // laid out; only laid-out children can be searched.
        grid.setSelection(grid.getCount() - 1);
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // Activity rows are told apart from header and footer views by the R.id.root id, then
            // matched on their description.
            if (row.getId() == R.id.root && description.contentEquals(((TextView) row.findViewById(R.id.description)).getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aUserHandedOnInAParcelKeepsItsAccount() {
        signIn("ana", "ana12345");
        // Writes the session user into a Parcel, rewinds it to position 0 and reads it back, so
        // the assertion checks which fields survive the round trip.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(SessionManager.getInstance().getSession().getUser(), 0);
        parcel.setDataPosition(0);
        UserPrivate copy = parcel.readParcelable(UserPrivate.class.getClassLoader());
        parcel.recycle();
        assertEquals("ana ana@example.com 5000 Puebla",
                copy.getGaldanoNickname() + " " + copy.getEmail() + " " + copy.getBalance() + " " + copy.getCity());
    }

    @Test
    public void anotherUsersProfileIsFetchedAndItsSeeAllOpensThePlainFriendsList() {
        openOwnProfileOf("ana", "ana12345");
        openFriendFromTheStrip();

        // Exactly one fetch by name for the friend's profile.
        assertEquals(1, requests("GET /play/user/bruno"));
        assertEquals("bruno", text(R.id.headerUsername));
        assertEquals("Playing (2)", text(R.id.playingGamesTitle));
        assertTrue(screen().contains("SR\nPK\n"));
        assertTrue(activityRow("Scored 12000 points") != null && activityRow("Started playing") != null);
        // bruno's friends come in a separate request, so the title is awaited along with it.
        await("bruno's friends", () -> requests("GET /play/user/friends/bruno/10/0") == 1 && "Friends (1)".equals(text(R.id.friendsTitle)));

        activity.findViewById(R.id.seeAllFriends).performClick();
        await("friends list", () -> current() instanceof FriendsFragment);
        // Another user's See all opens the plain FriendsFragment, and its first row is ana.
        assertEquals("ana", ((TextView) rows(R.id.friendsListView).getChildAt(0).findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void failedProfileFetchShowsTheErrorScreenAndRetryLoadsIt() {
        openOwnProfileOf("ana", "ana12345");
        // With the static flag off, the fetch fails before reaching the server: the single GET
        // counted after the retry proves it.
        PrivateManager.isOnline = false;
        rows(R.id.friendRecyclerView).getChildAt(0).findViewById(R.id.avatar).performClick();
        await("error screen", () -> current() instanceof ProfileFragment && activity.findViewById(R.id.errorScreen).getVisibility() == View.VISIBLE);
        assertTrue(screen().contains(activity.getString(R.string.error_screen_request_failed_no_internet)));

        PrivateManager.isOnline = true;
        activity.findViewById(R.id.retry).performClick();
        await("bruno's profile", () -> screen().contains("Argentina"));
        assertEquals(1, requests("GET /play/user/bruno"));
    }

    @Test
    public void menuOffersTheFriendItemsByTheFetchedUserAndOpensTheMessenger() {
        openBrunoFromTheFeed();
        // A fetched friend's profile offers remove friend but neither add friend nor search.
        assertTrue(menuShows(R.id.remove_friend));
        assertFalse(menuShows(R.id.add_friend));
        assertFalse(menuShows(R.id.search_user));

        pickMenu(R.id.messenger);
        // No messenger activity is registered in this test, so the started intent carries the
        // store URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.axeso5.messenger", started.getDataString());

        activity.onBackPressed();
        await("community screen", () -> current() instanceof CommunityFragment);
        openMenuItem(-12);
        await("friends screen", () -> current() instanceof FriendsTabsFragment);
        openOwnProfile();
        await("own profile", () -> current() instanceof ProfileFragment && screen().contains("See all friends"));
        // Back on the own profile, add and search return and remove disappears.
        assertTrue(menuShows(R.id.search_user));
        assertTrue(menuShows(R.id.add_friend));
        assertFalse(menuShows(R.id.remove_friend));
    }

    @Test
    public void removeFriendAfterTheConfirmationEndsTheFriendshipAndPopsTheScreen() {
        openBrunoFromTheFeed();

        pickMenu(R.id.remove_friend);
        // confirm(false) declines and returns the dialog text, whose first line names the friend;
        // the friendship stays.
        assertEquals("Remove bruno from your friends?", confirm(false).split("\n")[0]);
        assertTrue(server.areFriends("ana", "bruno"));

        pickMenu(R.id.remove_friend);
        // Accepting ends the friendship on the server and pops back to the screen the profile was
        // opened from.
        confirm(true);
        await("popped back", () -> current() instanceof CommunityFragment);
        assertFalse(server.areFriends("ana", "bruno"));
    }

    @Test
    public void addFriendDialogSendsTheInvitation() {
        openOwnProfileOf("ana", "ana12345");
        View dialog = openDialog(R.id.add_friend, "addFriendDialog");
        EditText name = (EditText) dialog.findViewById(R.id.friendId);

        type(name, "ab");
        dialog.findViewById(R.id.acceptAction).performClick();
        // Two letters fail local validation: the error is set on the field and nothing is sent.
        assertEquals(activity.getString(R.string.profile_dialog_add_friend_validation_fail), name.getError().toString());

        type(name, "nobody");
        dialog.findViewById(R.id.acceptAction).performClick();
        // The server's refusal is shown inside the dialog.
        await("server message", () -> texts(dialog).contains("No such user: nobody"));

        // The padded name still ends up as a pending invitation for carla.
        type(name, " carla ");
        dialog.findViewById(R.id.acceptAction).performClick();
        await("invitation", () -> texts(dialog).contains(activity.getString(R.string.profile_dialog_add_friend_success)));
        assertTrue(server.isPending("ana", "carla"));
        assertEquals(0, requests("POST /play/community/addlinx"));
        // Invitations go through invitetogame, never addlinx; 2 counts the nobody and carla sends,
        // not the rejected "ab".
        assertEquals(2, requests("POST /play/user/invitetogame"));

        // After success, the same accept button closes the dialog.
        dialog.findViewById(R.id.acceptAction).performClick();
        idle();
        assertNull(dialogView("addFriendDialog"));
    }

    @Test
    public void dialogsClosedBeforeTheirAnswerLeaveIt() {
        openOwnProfileOf("ana", "ana12345");
        View search = openDialog(R.id.search_user, "searchUserDialog");
        type(search.findViewById(R.id.searchBox), "carla");
        closeWhileAsking(search.findViewById(R.id.acceptAction), "searchUserDialog", "GET /play/community/search/carla");

        View invite = openDialog(R.id.add_friend, "addFriendDialog");
        type(invite.findViewById(R.id.friendId), "carla");
        closeWhileAsking(invite.findViewById(R.id.acceptAction), "addFriendDialog", "POST /play/user/invitetogame");
        // The late invitation still takes effect on the server, and no handler threw while its
        // closed dialog received the answer.
        assertTrue(server.isPending("ana", "carla"));
        assertTrue(thrownByHandlers.toString(), thrownByHandlers.isEmpty());
    }

    /** Sends the dialog's request, closes the dialog with the back key before the answer, then lets it come. */
    private void closeWhileAsking(View send, String tag, String request) {
        // Holding the server's monitor keeps its answer back until the dialog is closed, so the
        // answer can only arrive after dismissal.
        synchronized (server) {
            send.performClick();
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().onBackPressed();
            idle();
            assertNull(dialogView(tag));
        }
        // After release, the request is counted; the sleep and idle let the late callback run on
        // the main looper before returning.
        await("the answer", () -> requests(request) == 1);
        sleep(200);
        idle();
    }

    @Test
    public void profileLeftBeforeItsFriendsArriveIsLeftAlone() {
        signIn("ana", "ana12345");
        openMenuItem(-11);
        await("community screen", () -> current() instanceof CommunityFragment);
        rows(R.id.communityList).getChildAt(0).findViewById(R.id.avatar).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Polls until the profile request reaches the server, then sleeps before taking the
        // monitor, so the profile answer gets through but the friends answer is held.
        while (requests("GET /play/user/bruno") == 0) {
            sleep(20);
        }
        sleep(100);
        synchronized (server) {
            await("bruno's profile", () -> screen().contains("Argentina"));
            activity.onBackPressed();
            await("community screen", () -> current() instanceof CommunityFragment);
        }
        // The friends answer arrives after the profile was left; the screen must stay on community
        // and no handler may throw.
        await("bruno's friends", () -> requests("GET /play/user/friends/bruno/10/0") == 1);
        sleep(200);
        idle();
        assertTrue(current() instanceof CommunityFragment);
        assertTrue(thrownByHandlers.toString(), thrownByHandlers.isEmpty());
    }

    @Test
    public void searchUserRefusesAnInvalidNameThenFindsAUserAndOpensTheProfile() {
        openOwnProfileOf("ana", "ana12345");
        View dialog = openDialog(R.id.search_user, "searchUserDialog");
        EditText name = (EditText) dialog.findViewById(R.id.searchBox);

        // Thirteen letters fail the search validation, so no search request is sent.
        type(name, "abcdefghijklm");
        dialog.findViewById(R.id.acceptAction).performClick();
        idle();
        assertEquals(activity.getString(R.string.profile_dialog_search_user_validation_fail), name.getError().toString());
        assertTrue(server.getRequests().stream().noneMatch(r -> r.startsWith("GET /play/community/search/")));

        type(name, "nobody");
        dialog.findViewById(R.id.acceptAction).performClick();
        await("not found", () -> texts(dialog).contains(activity.getString(R.string.profile_dialog_search_user_not_found)));

        type(name, "carla");
        dialog.findViewById(R.id.acceptAction).performClick();
        // A found user shows the result area, and its link opens that user's profile and closes
        // the dialog.
        await("result", () -> dialog.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.linkToProfile).performClick();
        await("carla's profile", () -> screen().contains("Spain"));
        assertNull(dialogView("searchUserDialog"));
        // carla is not ana's friend, so the menu offers add, not remove.
        assertTrue(menuShows(R.id.add_friend));
        assertFalse(menuShows(R.id.remove_friend));
    }
}
