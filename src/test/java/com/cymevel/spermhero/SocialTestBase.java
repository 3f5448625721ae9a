package com.cymevel.spermhero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galdano.sdk.R;
import com.galdano.sdk.models.MenuItem;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Steps the social tests share: signing in on the sign-in screen, the side menu, dialogs, lists. */
public abstract class SocialTestBase extends AppTest {

    /** A user's next tap comes a moment later. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected void openMenuItem(int id) {
        activity.findViewById(R.id.galdano_button).performClick();
        clickMenuItem(id);
    }

    /** Clicks the row of the side menu's item with that id (the Galdano button opened the menu). */
    protected void clickMenuItem(int id) {
        ListView list = (ListView) activity.findViewById(R.id.menuList);
        await("side menu", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getId() == id) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** The side menu's profile header opens the own profile. */
    protected void openOwnProfile() {
        activity.findViewById(R.id.galdano_button).performClick();
        idle();
        activity.findViewById(R.id.profileLayout).performClick();
        idle();
    }

    protected Toolbar toolbar() {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /** Picks an item of the toolbar's menu, as a tap on it does. */
    protected void pickMenu(int id) {
        assertTrue("menu item not shown", toolbar().getMenu().findItem(id).isVisible());
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected boolean menuShows(int id) {
        return toolbar().getMenu().findItem(id).isVisible();
    }

    /** Answers the confirmation on screen (Yes or No) and returns its text. */
    protected String confirm(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = texts(dialog.getWindow().getDecorView());
        dialog.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        return text;
    }

    protected View dialogView(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    protected static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    protected RecyclerView list(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Waits until the list shows rows and returns it. */
    protected RecyclerView rows(int id) {
        await("rows of the list", () -> list(id) != null && list(id).getChildCount() > 0);
        return list(id);
    }
}
