/*
 * Tests of the landing screen and the session lifecycle, using the sign-in and dialog helpers of
 * AuthScreens. The tests check the events a host game hears through `hostLog`, where sign-in
 * appears as "in:ana;" and logout as "out;", together with the SessionManager session and the
 * static GameManager.gameStatus. The logged-out state is one set of checks: the log ends with
 * "out;", the landing screen shows, there is no session, the game is STOPPED and the SDK container
 * is visible. Logout is reached three ways: the drawer, a direct call on the API client, and a
 * request the server answers with an expired token.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.GaldanoUserListener;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.GaldanoUser;
import com.galdano.sdk.models.MenuItem;

import org.junit.Test;

import backend.PlatformServer;

/** The landing screen, guests, logout, the saved session and a session the server no longer knows. */
public class SessionTest extends AuthScreens {

    private void openMenu() {
        // The drawer is opened through the public API, as a host game would open it, and then the
        // main looper runs so the list is populated.
        GaldanoApiClient.getInstance().openGaldanoMenu();
        idle();
    }

    /** Clicks the drawer's menu item with this id. */
    private void clickMenuItem(int id) {
        ListView list = (ListView) activity.findViewById(R.id.menuList);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the MenuItem id, not the position, so the order of the drawer items does
            // not matter.
            if (((MenuItem) list.getItemAtPosition(i)).getId() == id) {
                // Clicks by position, passing the position as the row id and a null view.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Fails at once when the id is absent instead of letting the test go on without a click.
        throw new AssertionError("no menu item " + id);
    }

    private void assertLoggedOut() {
        // The log is the failure message, so a failed check shows what the host heard.
        assertTrue(hostLog.toString(), hostLog.toString().endsWith("out;"));
        assertTrue(onLanding());
        assertNull(SessionManager.getInstance().getSession());
        assertEquals(GameManager.GameStatus.STOPPED, GameManager.gameStatus);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.galdano_container).getVisibility());
    }

    @Test
    public void freshStartOffersEveryWayIn() {
        launch();
        await("landing", this::onLanding);
        String screen = screen();
        // All three sign-in labels must appear in the screen text.
        for (int text : new int[]{R.string.label_sign_in_facebook, R.string.label_sign_in_google, R.string.label_sign_in_galdano}) {
            assertTrue(screen, screen.contains(activity.getString(text)));
        }
        assertTrue(view(R.id.guest).isShown());
    }

    @Test
    public void guestPlaysWithoutASession() {
        launch();
        listenAsHost();
        click(R.id.guest);
        assertNull(current());
        assertEquals(GameManager.GameStatus.PLAYING, GameManager.gameStatus);
        // Guest play runs without a valid session.
        assertFalse(SessionManager.getInstance().isSessionValid());

        openMenu();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guestLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profileLayout).getVisibility());
        // A guest start sends the host no sign-in or logout event.
        assertEquals("", hostLog.toString());
    }

    @Test
    public void logoutFromTheDrawerAsksFirst() {
        launch();
        listenAsHost();
        signInHeardByHost("ana", "ana12345");
        openMenu();
        // Item -15 is the one this test expects to ask the logout question.
        clickMenuItem(-15);
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.menu_item_logout_question)));
        answer(NO);
        // Answering NO leaves the session in place.
        assertTrue(SessionManager.getInstance().isSessionValid());

        clickMenuItem(-15);
        answer(YES);
        assertLoggedOut();
    }

    @Test
    public void logoutFromTheHost() {
        launch();
        listenAsHost();
        signInHeardByHost("ana", "ana12345");
        GaldanoApiClient.getInstance().logout(activity);
        // Logout runs through the looper, so the looper is drained before the checks.
        idle();
        assertLoggedOut();
    }

    @Test
    public void savedSessionGoesStraightToTheGameOnTheNextStart() {
        launch();
        listenAsHost();
        signInHeardByHost("ana", "ana12345");
        controller.pause().stop().destroy();
        // the next start reads the session from storage again
        SessionManager.instance = null;
        SessionManager.createInstance(activity.getApplicationContext());
        // Clears the first start's events so the check below sees only the second start's.
        hostLog.setLength(0);

        launch();
        assertNull(current());
        assertEquals(GameManager.GameStatus.PLAYING, GameManager.gameStatus);
        listenAsHost();
        assertEquals("in:ana;", hostLog.toString());
        // One login request in total, from the first sign-in, so the second start used the saved
        // session.
        assertEquals(1, requestsContaining("/user/login"));
    }

    @Test
    public void requestAnswered401ShowsTheMessageAndLogsOut() throws Exception {
        launch();
        listenAsHost();
        signInHeardByHost("ana", "ana12345");
        // the server restarts and no longer knows the session's token
        server.stop();
        server = PlatformServer.start();
        // The SDK reads the static base URL, which must point at the new server's address.
        RequestManager.BASE_URL = server.getBaseUrl();

        GaldanoApiClient.getInstance().getGaldanoUser(new GaldanoUserListener() {
            @Override
            public void onSuccess(GaldanoUser user) {
                hostLog.append("user;");
            }

            @Override
            public void onError(String error) {
                hostLog.append("error;");
            }
        });
        // The failed call, not the listener, ends in logout, so the test waits for "out;" in the
        // log.
        await("logged out", () -> hostLog.toString().endsWith("out;"));
        assertLoggedOut();
        // The server's error message is shown in a dialog.
        assertTrue(dialogText(), dialogText().contains("Unknown or expired token"));
    }
}
