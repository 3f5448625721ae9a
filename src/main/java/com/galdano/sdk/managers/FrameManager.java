/*
 * Owns the host activity's toolbar, navigation drawer and the container holding the SDK's screens,
 * and switches them between game mode and SDK-screen mode. createInstance makes the single
 * instance and getInstance reads it. initMainViews must run next, since most methods use the views
 * and drawer toggle it stores; release drops them again. Drawer open and close events call back
 * into GameManager, resuming a paused game when the drawer closes, and notify
 * PrivateManager.drawerStatusSubject. GameManager in turn calls the lock-mode and full-screen
 * methods here whenever play starts, pauses or stops.
 */
package com.galdano.sdk.managers;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

/**
 * FrameManager. Helper class to handle Drawer, Toolbars..
 */
public class FrameManager {

    /**
     * Replaced on every createInstance call and cleared by release; getInstance returns null
     * before the first call or after release.
     */
    private static FrameManager instance;

    /**
     * Cleared by release, which is why the drawer callbacks check it for null before touching the
     * activity.
     */
    private AppCompatActivity activity;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer child view itself. isDrawerOpen and closeDrawer act on this view, while
     * openDrawer uses the START gravity.
     */
    private View mDrawerView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Hosts the SDK fragments. Its visibility marks which frame is active, and its id is used to
     * find the current fragment.
     */
    private FrameLayout galdanoContainer;
    /**
     * Looked up by a fixed resource id rather than a parameter, so it is null when the activity
     * layout lacks R.id.gamesFilterSpinner.
     */
    private Spinner mGamesFilterSpinner;

    private FrameManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static void createInstance(AppCompatActivity activity) {
        instance = new FrameManager(activity);
    }

    public static FrameManager getInstance() {
        return instance;
    }

    /**
     * The null check and the open-state guard make repeated calls, and calls after release, do
     * nothing.
     */
    private void closeDrawer() {
        if (mDrawerLayout != null && isDrawerOpen()) {
            mDrawerLayout.closeDrawer(mDrawerView);
        }
    }

    private void openDrawer() {
        if (mDrawerLayout != null && !isDrawerOpen()) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Has no null check, so it needs initMainViews to have run and release not to have run.
     */
    public void changeDrawerLockMode(int lockMode) {
        mDrawerLayout.setDrawerLockMode(lockMode);
    }

    /**
     * The drawer is opened or closed only when the new mode is UNLOCKED; for a locked mode, the
     * mode alone decides its position. The call does nothing once the layout is null.
     */
    public void changeDrawerLockMode(int lockMode, boolean open) {
        if (mDrawerLayout != null) {
            mDrawerLayout.setDrawerLockMode(lockMode);
            if (lockMode == DrawerLayout.LOCK_MODE_UNLOCKED) {
                if (open)openDrawer();
                else closeDrawer();
            }
        }
    }

    /**
     * With delay set, the change runs after Constants.DRAWER_DELAY on a Handler bound to the
     * calling thread's Looper, so the caller must be on a thread that has one, such as the main
     * thread.
     */
    public void changeDrawerLockMode(final int lockMode, final boolean open, boolean delay) {
        if (delay) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    changeDrawerLockMode(lockMode, open);
                }
            }, Constants.DRAWER_DELAY);
        } else {
            changeDrawerLockMode(lockMode, open);
        }
    }

    public Fragment getCurrentFragment() {
        // Returns whatever fragment currently sits in the SDK container, or null when it is empty.
        return activity.getSupportFragmentManager().findFragmentById(galdanoContainer.getId());
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    public Spinner getGamesFilterSpinner() {
        return mGamesFilterSpinner;
    }

    public String getToolbarTitle() {
        // Requires a title to have been set, because getTitle is converted with toString directly.
        return toolbar.getTitle().toString();
    }

    public void hideToolbar() {
        activity.getSupportActionBar().hide();
    }

    public void initMainViews(int toolbarId, int drawerLayoutId, int drawerStartId, int galdanoContainerId) {
        toolbar = (Toolbar) activity.findViewById(toolbarId);
        mDrawerLayout = (DrawerLayout) activity.findViewById(drawerLayoutId);
        mDrawerView = activity.findViewById(drawerStartId);
        galdanoContainer = (FrameLayout) activity.findViewById(galdanoContainerId);
        // The anonymous toggle subclass is where drawer movement feeds back into game state and
        // observers.
        mDrawerToggle = new ActionBarDrawerToggle(activity,
                mDrawerLayout,
                toolbar,
                R.string.navigation_drawer_open,  /* "open drawer" description */
                R.string.navigation_drawer_close  /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Skips the work when a close event arrives after release or while the activity is
                // finishing.
                if (activity != null && !activity.isFinishing()) {

                    mDrawerToggle.syncState();
                    activity.supportInvalidateOptionsMenu();
                    // A game paused through pauseGamePlay resumes as soon as the drawer settles
                    // closed; a game that is playing or stopped is left alone.
                    if (GameManager.gameStatus == GameManager.GameStatus.PAUSED) {
                        GameManager.startGamePlay();
                    }
                    PrivateManager.drawerStatusSubject.notifyObservers();
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (activity != null && !activity.isFinishing()) {
                    mDrawerToggle.syncState();
                    activity.supportInvalidateOptionsMenu();
                    // Dismisses any soft keyboard attached to the drawer layout's window once the
                    // menu is fully open.
                    Helpers.hideKeyboard(activity.getApplicationContext(), mDrawerLayout);
                    PrivateManager.drawerStatusSubject.notifyObservers();
                }
            }
        };

        // Must run before hideToolbar below, which goes through getSupportActionBar and would find
        // no action bar otherwise.
        activity.setSupportActionBar(toolbar);

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The drawer starts locked closed; GameManager or the screens unlock it later.
        changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false);

        // The toolbar stays hidden until setToolbarAsBackNavigation or setToolbarAsMenuNavigation
        // shows it.
        hideToolbar();
        mGamesFilterSpinner = (Spinner) activity.findViewById(R.id.gamesFilterSpinner);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mDrawerView);
    }

    /**
     * startGamePlay locks the drawer and goes full screen first. Then the SDK screens are removed,
     * the container is hidden, and the side menu is refreshed. Note that removeMainFrameViews
     * locks the drawer closed again and restores the saved orientation.
     */
    public void loadGame(boolean awardsAvailable) {
        GameManager.startGamePlay();

        removeMainFrameViews();
        switchActiveFrame(ActiveFrame.GAME);
        setMenuContent(awardsAvailable);
    }

    /**
     * Afterwards the drawer helpers do nothing, but methods that use toolbar, activity or the
     * container directly must not be called until a new instance is created.
     */
    public void release() {
        activity = null;
        instance = null;
        mDrawerToggle = null;
        mDrawerLayout = null;
        mDrawerView = null;
    }

    public void removeMainFrameViews() {
        hideToolbar();
        changeDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, false, false);
        ScreenManager.removeFragments(activity);
        // Passing false keeps the orientation saved in GaldanoApiClient instead of forcing sensor
        // rotation.
        restoreScreenOrientationLock(false);
    }

    /**
     * With true, the activity always gets FULL_SENSOR. With false, it gets the saved orientation,
     * unless that is UNSPECIFIED, which also maps to FULL_SENSOR. For example, a saved LANDSCAPE
     * with false stays LANDSCAPE, and the same value with true becomes FULL_SENSOR.
     */
    public void restoreScreenOrientationLock(boolean restoreToDefaultFromGame) {
        CLog.i("GameSdk", "Orientation: " + GaldanoApiClient.savedRequestedOrientation + " unspecified=" + ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED + "/landscape=" + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + "/portrait=" + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Falls back to full sensor rotation when no orientation was saved
        if (restoreToDefaultFromGame || GaldanoApiClient.savedRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            activity.setRequestedOrientation(GaldanoApiClient.savedRequestedOrientation);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Below API 16 only the window fullscreen flag exists. Newer versions use system UI flags,
        // which also hide the navigation bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (fullScreen) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            // Passing false sets 0, which clears every system UI visibility flag, not just the
            // three set here.
            int uiOptions = fullScreen ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN : 0;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public void setMenuContent(boolean awardsAvailable) {
        // The side menu is found by using its screen class name as the fragment tag; if that
        // fragment has not been added, the menu is simply not refreshed.
        Fragment drawerMenuFragment = activity.getSupportFragmentManager().findFragmentByTag(ScreenManager.ScreenItem.SCREEN_SIDE_MENU.getClassName());
        if (drawerMenuFragment != null) {
            ((DrawerMenuFragment) drawerMenuFragment).setMenuContent(awardsAvailable);
        }
    }

    public void setToolbarAsBackNavigation(View.OnClickListener backClickListener) {
        // Turning off the drawer indicator makes the toolbar show the up arrow and send clicks to
        // backClickListener instead of the drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(backClickListener);
        activity.getSupportActionBar().show();
        // syncState redraws the navigation icon to match the indicator change made above.
        mDrawerToggle.syncState();
    }

    public void setToolbarAsMenuNavigation() {

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Each click toggles the drawer from its current state, so a click on an open drawer
        // closes it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (isDrawerOpen()) {
                    closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });
        activity.getSupportActionBar().show();
        mDrawerToggle.syncState();
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void switchActiveFrame(ActiveFrame activeFrame) {
        // SAME leaves the container as it is. GAME hides it and GALDANO shows it.
        if (activeFrame != ActiveFrame.SAME) {
            galdanoContainer.setVisibility(activeFrame == ActiveFrame.GALDANO ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passed to switchActiveFrame and to GameManager.stopGamePlay.
     */
    public enum ActiveFrame {
        GALDANO, GAME, SAME
    }
}
