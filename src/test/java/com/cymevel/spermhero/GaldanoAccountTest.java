/*
 * Tests for the Galdano account screens: sign-up with per-field server checks, sign-in, and
 * password recovery, driven through typing and clicks against a test server. openSignUp launches
 * the app, listens as the host and taps through to the sign-up form. leave types into a field and
 * moves focus on, which is what makes the app check that field with the server. The tests then
 * assert on dialog text, counts of server requests, the current fragment and, after sign-in, the
 * host's log, the session and the game state. recover sends a name or e-mail and walks down the
 * WebFragment's views to read the URL its web view loaded.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.ForgetPasswordFragment;
import com.galdano.sdk.fragments.SignInAxesoFragment;
import com.galdano.sdk.fragments.SignUpAxesoFragment;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.SessionManager;

import org.junit.Test;

/** Sign-up, sign-in and recovery with a Galdano account. */
public class GaldanoAccountTest extends AuthScreens {

    private void openSignUp() {
        launch();
        listenAsHost();
        click(R.id.galdano);
        click(R.id.signUpAxeso);
    }

    /** Leaving a field checks it with the server, as the user moves on to the next one. */
    private void leave(int id, String text, int next) {
        // The field must hold focus first, so that moving focus to next counts as leaving it.
        view(id).requestFocus();
        type(id, text);
        view(next).requestFocus();
    }

    @Test
    public void signUpCreatesAnAccountThatCanSignIn() {
        openSignUp();
        leave(R.id.email, "dora@example.com", R.id.username);
        leave(R.id.username, "dora", R.id.password);
        // Each check must reach the server exactly once before the form is sent; the username
        // check's path carries both the name and the e-mail.
        await("both checks", () -> requestsContaining("/user/dora/validateusername/dora@example.com") == 1
                && requestsContaining("/user/dora@example.com/validateusermail") == 1);
        type(R.id.password, "secret12");
        type(R.id.repeatPassword, "secret12");
        click(R.id.signUp);

        await("landing", this::onLanding);
        // Sign-up lands on the landing screen with a dialog asking to validate the e-mail;
        // answering it and signing in with the new name and password proves the account exists.
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.sign_up_successful_validate_email)));
        answer(YES);
        signInHeardByHost("dora", "secret12");
    }

    @Test
    public void signUpOffersSuggestionsForATakenNameAndRecoveryForATakenAccount() {
        openSignUp();
        leave(R.id.username, "bruno", R.id.email);
        await("suggestions", () -> dialogText().contains("bruno1"));
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("bruno2", ((EditText) view(R.id.username)).getText().toString());

        leave(R.id.email, "ana@example.com", R.id.password);
        await("taken e-mail", () -> dialogText().contains("already registered"));
        // A taken e-mail is reported twice: in the dialog and as the error on the e-mail field
        // itself.
        assertTrue(String.valueOf(((EditText) view(R.id.email)).getError()).contains("already registered"));
        answer(YES);

        type(R.id.password, "secret12");
        type(R.id.repeatPassword, "secret12");
        click(R.id.signUp);
        await("taken account", () -> dialogText().contains(activity.getString(R.string.error_sign_up_account_already_exists)));
        answer(YES);
        // Confirming the taken-account dialog leads to the password recovery screen.
        assertTrue(current() instanceof ForgetPasswordFragment);
    }

    @Test
    public void signUpRefusesAShortNameOrUnequalPasswordsWithoutAsking() {
        openSignUp();
        type(R.id.username, "ann");
        type(R.id.email, "ann@example.com");
        type(R.id.password, "secret12");
        type(R.id.repeatPassword, "secret12");
        click(R.id.signUp);
        // "ann" has 3 characters, below the 4 to 12 range formatted into the message, so the form
        // is refused before anything is sent.
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.validation_sign_up_username, 4, 12)));
        answer(YES);

        type(R.id.username, "annie");
        // "annie" has 5 characters and passes, but secret12 and secret13 differ, so the password
        // message, formatted with 6, appears instead.
        type(R.id.repeatPassword, "secret13");
        click(R.id.signUp);
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.validation_sign_up_password, 6)));
        // Both refusals happen on the device: no sign-up request and no field check reached the
        // server, since these fields were typed without moving focus.
        assertEquals(0, requestsContaining("/user/signup") + requestsContaining("validateuser"));
        assertTrue(current() instanceof SignUpAxesoFragment);
    }

    @Test
    public void signInSavesTheSessionAndLoadsTheGame() {
        launch();
        listenAsHost();
        signInHeardByHost("ana", "ana12345");

        // The host heard exactly one sign-in, for ana.
        assertEquals("in:ana;", hostLog.toString());
        assertTrue(SessionManager.getInstance().isSessionValid());
        // After sign-in no Galdano screen is current, its container is hidden, the game is playing
        // and the side drawer is closed and locked shut.
        assertNull(current());
        assertEquals(View.GONE, activity.findViewById(R.id.galdano_container).getVisibility());
        assertEquals(GameManager.GameStatus.PLAYING, GameManager.gameStatus);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void signInShowsTheServersRefusalAndWarnsOfEmptyFields() {
        launch();
        listenAsHost();
        click(R.id.galdano);
        type(R.id.username, "ana");
        // Only the username is filled, so the empty-fields warning appears and no login request is
        // sent.
        click(R.id.login);
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.validation_sign_in_no_empty_fields)));
        assertEquals(0, requestsContaining("/user/login"));
        answer(YES);

        type(R.id.password, "wrong-one");
        click(R.id.login);
        await("refusal", () -> dialogText().contains("Wrong password"));
        assertTrue(current() instanceof SignInAxesoFragment);
        assertFalse(SessionManager.getInstance().isSessionValid());
        // An empty host log means the host heard no sign-in after the refusal.
        assertEquals("", hostLog.toString());
    }

    /** Sends the typed name and answers the URL the recovery screen's web view loaded. */
    private String recover(String typed) {
        type(R.id.emailOrUsername, typed);
        click(R.id.send);
        await("recovery page", () -> current() instanceof WebFragment);
        View page = current().getView();
        // Descends through first children until a WebView is reached; each level above it must be
        // a ViewGroup, or the cast fails.
        while (!(page instanceof WebView)) {
            page = ((ViewGroup) page).getChildAt(0);
        }
        return shadowOf((WebView) page).getLastLoadedUrl();
    }

    @Test
    public void recoveryOpensTheServersPageForTheTypedNameOrEmail() {
        launch();
        click(R.id.galdano);
        click(R.id.recoverPassword);
        // Sending with the field empty must only warn.
        click(R.id.send);
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.validation_recover_password_no_empty_field)));
        answer(YES);

        String page = recover("ana");
        // A name goes to /user/passwordrecoveryurl, and the page opened for "ana" carries it as
        // both u and m.
        assertTrue(page, page.startsWith("http://" + server.getBaseUrl() + "/pages/recover?u=ana&m=ana"));
        assertEquals(1, requestsContaining("/user/passwordrecoveryurl"));

        // Back to the recovery screen so a second request can be typed.
        activity.onBackPressed();
        idle();
        page = recover("ana@example.com");
        assertTrue(page, page.endsWith("?u=ana@example.com&m=ana@example.com"));
        // An e-mail goes to /user/userrecoveryurl instead, again once, and it too is passed as
        // both u and m.
        assertEquals(1, requestsContaining("/user/userrecoveryurl"));
    }
}
