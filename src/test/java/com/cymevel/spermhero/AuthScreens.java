package com.cymevel.spermhero;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.interfaces.OnUserLogStatusChangeListener;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.GaldanoUser;

import org.robolectric.shadows.ShadowDialog;

/** What the sign-in tests share: the host's log listener, the SDK's screen, its fields and dialogs. */
public abstract class AuthScreens extends AppTest {

    /** What the host's OnUserLogStatusChangeListener heard, e.g. "in:ana;out;". */
    protected final StringBuilder hostLog = new StringBuilder();

    protected void listenAsHost() {
        GaldanoApiClient.getInstance().registerUserLogListener(new OnUserLogStatusChangeListener() {
            @Override
            public void loggedIn(GaldanoUser user) {
                hostLog.append("in:").append(user.getGaldanoNickname()).append(';');
            }

            @Override
            public void loggedOut() {
                hostLog.append("out;");
            }
        });
    }

    protected boolean onLanding() {
        return current() instanceof LandingFragment;
    }

    protected View view(int id) {
        return current().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The dialog on top, or null when none shows. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogText() {
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
    }

    protected static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    /** How many requests the server got whose line holds this part. */
    protected int requestsContaining(String part) {
        int count = 0;
        for (String request : server.getRequests()) {
            count += request.contains(part) ? 1 : 0;
        }
        return count;
    }

    /** From the landing screen through the Galdano sign-in form; the host hears the sign-in. */
    protected void signInHeardByHost(String username, String password) {
        signInFromLanding(username, password);
        await("signed in as " + username, () -> hostLog.indexOf("in:" + username + ";") >= 0);
        assertTrue(dialogText(), dialog() == null);
    }

    protected static final int YES = DialogInterface.BUTTON_POSITIVE;
    protected static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
