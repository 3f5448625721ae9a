/*
 * Tests of Facebook and Google sign-in started from the landing screen, with provider accounts set
 * before each tap. An account the server does not know opens a username chooser dialog: a name is
 * checked against the server, a taken name shows suggestions, and once a name is accepted the YES
 * button signs up and in. Known accounts sign in without the chooser. Progress is read from
 * `hostLog`, counts of server requests and the state of the dialog.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.galdano.sdk.R;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.SessionManager;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Facebook and Google sign-in from the landing screen, with the stand-in accounts. */
public class SocialSignInTest extends AuthScreens {

    /** Taps the provider's button and waits for the username chooser of an unknown account. */
    private AlertDialog chooserAfter(int button) {
        launch();
        listenAsHost();
        click(button);
        // A dialog holding the validator view marks the chooser, not just any dialog.
        await("username chooser", () -> dialog() != null && dialog().findViewById(R.id.validator) != null);
        return (AlertDialog) dialog();
    }

    private static String chosen(AlertDialog chooser) {
        // The chosen name is whatever the username field holds now.
        return ((EditText) chooser.findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void facebookUnknownAccountPicksASuggestedNameThenSignsIn() {
        // An account the server does not know, so the chooser opens.
        LoginManager.setStandInAccount("fb-77", "Dora Diaz", "dora@example.com", "fb-token-77");
        AlertDialog chooser = chooserAfter(R.id.facebook);
        ((EditText) chooser.findViewById(R.id.username)).setText("bruno");
        chooser.getButton(YES).performClick();
        // "bruno" is taken, so one validation request ends with suggestions shown.
        await("suggestions", () -> chooser.findViewById(R.id.suggestions).getVisibility() == View.VISIBLE);
        assertEquals(1, requestsContaining("/user/bruno/validateusername"));

        chooser.findViewById(R.id.suggestion1).performClick();
        // The first suggestion fills the field with "bruno1" and the YES button takes the generic
        // yes label, so the next click signs up.
        assertEquals("bruno1", chosen(chooser));
        assertEquals(activity.getString(R.string.generic_yes), chooser.getButton(YES).getText().toString());
        chooser.getButton(YES).performClick();
        await("signed in", () -> hostLog.toString().equals("in:bruno1;"));
        assertEquals(1, requestsContaining("/user/signupandloginbyfacebook"));
        assertNull(current());
        assertTrue(SessionManager.getInstance().isSessionValid());
    }

    @Test
    public void googleUnknownAccountChecksTheNameThenSignsUpAndIn() {
        GoogleApiClient.setStandInAccount("g-55", "Eva Gil", "eva@example.com", "g-token-55");
        AlertDialog chooser = chooserAfter(R.id.google);
        ((EditText) chooser.findViewById(R.id.username)).setText("evagil");
        chooser.getButton(YES).performClick();
        // A passed check shows as the generic yes label on YES.
        await("name checked", () -> chooser.getButton(YES).getText().toString().equals(activity.getString(R.string.generic_yes)));
        chooser.getButton(YES).performClick();
        await("signed in", () -> hostLog.toString().equals("in:evagil;"));
        assertEquals(1, requestsContaining("/user/signupandloginbygoogle"));
        assertNull(current());
    }

    @Test
    public void aNameEditedWhileItIsCheckedIsCheckedAgain() {
        GoogleApiClient.setStandInAccount("g-55", "Eva Gil", "eva@example.com", "g-token-55");
        AlertDialog chooser = chooserAfter(R.id.google);
        EditText name = (EditText) chooser.findViewById(R.id.username);
        name.setText("evagil");
        // The click, the wait and the edit to "evagi" all happen while the test holds the server
        // object's monitor, so the edit falls while the check of "evagil" is pending.
        synchronized (server) {
            chooser.getButton(YES).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the check starts a moment later
            // Gives the first check time to send its request before the name changes.
            sleep(200);
            name.setText("evagi");
        }
        await("the first check", () -> requestsContaining("/user/evagil/validateusername") == 1);
        // After the first check answers, the looper runs so its result is handled.
        sleep(200);
        idle();
        chooser.getButton(YES).performClick();
        await("the edited name's check", () -> requestsContaining("/user/evagi/validateusername") == 1);
        // The edited name is checked again instead of the old result being used, and no sign-up
        // happens.
        assertEquals(0, requestsContaining("/user/signupandlogin"));
    }

    @Test
    public void knownAccountsSignStraightIn() {
        LoginManager.setStandInAccount("fb-1001", "Bruno Paz", "bruno@example.com", "fb-token-1001");
        GoogleApiClient.setStandInAccount("g-2002", "Carla Vega", "carla@example.com", "g-token-2002");
        launch();
        listenAsHost();
        click(R.id.facebook);
        await("facebook", () -> hostLog.toString().equals("in:bruno;"));
        assertNull(current());

        GaldanoApiClient.getInstance().logout(activity);
        idle();
        click(R.id.google);
        // The log accumulates: Facebook sign-in, logout, then Google sign-in.
        await("google", () -> hostLog.toString().equals("in:bruno;out;in:carla;"));
        assertNull(current());
        // Known accounts need neither sign-up nor name validation.
        assertEquals(0, requestsContaining("/user/signupandlogin") + requestsContaining("validateusername"));
    }

    @Test
    public void usernameChooserRefusesAShortNameAndCanBeDeclined() {
        LoginManager.setStandInAccount("fb-77", "Dora Diaz", "dora@example.com", "fb-token-77");
        AlertDialog chooser = chooserAfter(R.id.facebook);
        ((EditText) chooser.findViewById(R.id.username)).setText("do");
        chooser.getButton(YES).performClick();
        idle();
        assertTrue(texts(chooser.getWindow().getDecorView())
                .contains(activity.getString(R.string.validation_sign_up_username, 4, 12)));
        // The short name is refused locally, with no server request.
        assertEquals(0, requestsContaining("validateusername"));

        // Declining closes the chooser and returns to the landing screen with nothing signed in.
        chooser.getButton(NO).performClick();
        idle();
        assertFalse(chooser.isShowing());
        assertTrue(onLanding());
        assertNull(dialog());
        assertEquals(0, requestsContaining("/user/signupandlogin"));
        assertEquals("", hostLog.toString());
    }

    @Test
    public void failedSocialSignInsLeaveTheLandingUsable() {
        launch();
        listenAsHost();
        // no Facebook account: the login is cancelled
        click(R.id.facebook);
        // With no Facebook account set, the login is cancelled and no dialog opens.
        assertNull(dialogText(), dialog());

        // no Google account: the connection fails without a resolution, which must not start the
        // login again (each retry would fail the same way at once)
        view(R.id.google).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most 100 main-looper tasks; a looper still busy after that means the login keeps
        // restarting.
        for (int i = 0; i < 100 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the Google login keeps reconnecting", looper.isIdle());
        idle();
        assertTrue(onLanding());
        assertNull(dialogText(), dialog());
        // No login request reached the server.
        assertEquals(0, requestsContaining("/user/loginby"));

        // Once an account exists, the same landing screen signs in with Google.
        GoogleApiClient.setStandInAccount("g-2002", "Carla Vega", "carla@example.com", "g-token-2002");
        click(R.id.google);
        await("google", () -> hostLog.toString().equals("in:carla;"));
    }
}
