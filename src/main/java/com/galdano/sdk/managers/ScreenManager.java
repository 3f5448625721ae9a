package com.galdano.sdk.managers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.CommunityFragment;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.fragments.FakeGameFragment;
import com.galdano.sdk.fragments.ForgetPasswordFragment;
import com.galdano.sdk.fragments.FriendsFragment;
import com.galdano.sdk.fragments.FriendsTabsFragment;
import com.galdano.sdk.fragments.GameTabsFragment;
import com.galdano.sdk.fragments.GamesFragment;
import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.fragments.ProfileFragment;
import com.galdano.sdk.fragments.SignInAxesoFragment;
import com.galdano.sdk.fragments.SignUpAxesoFragment;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.fragments.YoutubeFragment;
import com.galdano.sdk.utils.CLog;

/**
 * Swaps fragments in the container whose id is held statically, and clears the back stack.
 */
public class ScreenManager {

// ------------------------------
// CONSTANTS
// ------------------------------

    public static enum ScreenItem {
        /**
         * The values are not consecutive: 2 is unused and SCREEN_FAKE_GAME is 100. getValue
         * returns them as given.
         */
        SCREEN_SIDE_MENU(0, DrawerMenuFragment.class.getName()),
        SCREEN_SIGNUP_AXESO(1, SignUpAxesoFragment.class.getName()),
        SCREEN_RECOVER_PASSWORD(3, ForgetPasswordFragment.class.getName()),
        SCREEN_SIGNIN(4, SignInAxesoFragment.class.getName()),

        SCREEN_YOUTUBE(5, YoutubeFragment.class.getName()),
        SCREEN_GAME_DETAIL(6, GameTabsFragment.class.getName()),
        SCREEN_GAMES(7, GamesFragment.class.getName()),
        SCREEN_COMMUNITY(8, CommunityFragment.class.getName()),
        SCREEN_PROFILE(9, ProfileFragment.class.getName()),
        SCREEN_WEB_VIEW(10, WebFragment.class.getName()),
        SCREEN_FRIENDS(11, FriendsFragment.class.getName()),
        SCREEN_FRIENDS_EXTENDED(12, FriendsTabsFragment.class.getName()),
        SCREEN_LANDING(13, LandingFragment.class.getName()),
        SCREEN_FAKE_GAME(100, FakeGameFragment.class.getName());

        private int value;
        private String className;

        ScreenItem(int value, String className) {
            this.value = value;
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        /**
         * Returns null if instantiation fails; the error is logged. Both loaders skip the
         * transaction in that case.
         */
        public Fragment getFragment(Context applicationContext, Bundle extrasBundle) {
            Fragment fragment = null;
            try {
                fragment = Fragment.instantiate(applicationContext, className, extrasBundle);
            } catch (Exception e) {
                CLog.e("Axeso5", e.getMessage());
            }
            return fragment;
        }

        public int getValue() {
            return value;
        }
    }

// ------------------------------
// ATTRIBUTES
// ------------------------------

    private static ScreenManager instance;

    /**
     * Static, so the latest constructor call sets it for every caller. loadFragment does nothing
     * while it is 0 or negative.
     */
    private static int containerId;

// ------------------------------
// METHODS
// ------------------------------

    public ScreenManager(int containerId) {
        // Writes the static field through the instance, so a direct constructor call replaces the
        // id used by createInstance's instance too.
        this.containerId = containerId;
    }

    /**
     * Check if a fragment is already loaded in support fragment manager. The fragments are easily
     * searched by tag.
     *
     * @param appCompatActivity activity containing all pushed fragments
     * @param screenItem        item enum containing info about the fragment
     */
    public static boolean checkIfFragmentIsLoaded(FragmentActivity appCompatActivity, ScreenItem screenItem) {
        // Works because both loaders tag fragments with their class name, which is the same string
        // as getClassName().
        return appCompatActivity.getSupportFragmentManager().findFragmentByTag(screenItem.getClassName()) != null;

    }

    /**
     * @param containerId resId for the fragment container
     */
    public static void createInstance(int containerId) {
        // Only the first call creates the instance. Later ids are ignored unless the constructor
        // is called directly.
        if (instance == null) {
            instance = new ScreenManager(containerId);
        }
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    /**
     * @param appCompatActivity activity where the fragment will be pushed
     * @param screenItem        item enum containing info about the fragment
     * @param extrasBundle      extras bundle for the fragment 'arguments'
     * @param addToBackStack    true if we want this fragment added to top of the fragment stack
     */
    public static void loadFragment(FragmentActivity appCompatActivity, ScreenItem screenItem, Bundle extrasBundle, boolean addToBackStack) {

        Fragment fragment = screenItem.getFragment(appCompatActivity.getApplicationContext(), extrasBundle);
        // Requires a fragment and a container id set through the constructor.
        if (fragment != null && containerId > 0) {
            FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.pop_in_left, R.anim.pop_out_left);

            // The class name is used as the tag so checkIfFragmentIsLoaded can find the fragment.
            transaction.replace(containerId, fragment, fragment.getClass().getName());
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }

            // Does not throw after the activity saved its state, but the transaction may be lost
            // if the state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Load the sidemenu in the specified container id. We don't give the possibility of adding to
     * the backstack the sidemenu fragment.
     *
     * @param appCompatActivity activity where the fragment will be pushed
     * @param containerId       id of the ui compoenent where the sidemenu fragmeny will be allocated
     */
    public static void loadSideMenu(FragmentActivity appCompatActivity, int containerId) {
        Fragment fragment = ScreenItem.SCREEN_SIDE_MENU.getFragment(appCompatActivity.getApplicationContext(), null);
        if (fragment != null) {
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();

            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Replaces without animations and without a back stack entry.
            transaction.replace(containerId, fragment, fragment.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removing the whole backstack from the old frament transactions. This should be called in very
     * specific cases when we want to remove the fragments all the history of fragments
     *
     * @param appCompatActivity the main activity calling the backstack popping
     */
    private static void removeBackStack(FragmentActivity appCompatActivity) {
        try {
            if (appCompatActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Popping the first entry inclusively clears the whole back stack.
                int id = appCompatActivity.getSupportFragmentManager().getBackStackEntryAt(0).getId();
                appCompatActivity.getSupportFragmentManager().popBackStackImmediate(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            CLog.e("Axeso5", e.getMessage());
        }
    }

    /**
     * Removing the current fragment (on top of the current fragment stack) and removing all the old
     * fragments added in the backtrack (in case of a 'fragment returning/popping' action gets
     * triggered). Any exception is caught and logged.
     *
     * @param appCompatActivity the main activity calling the removing fragments
     */
    public static void removeFragments(FragmentActivity appCompatActivity) {
        try {
            // The current fragment is read again after the stack is popped, because popping can
            // change which fragment is current.
            Fragment currentFragment = FrameManager.getInstance().getCurrentFragment();
            if (currentFragment != null) {
                appCompatActivity.getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
            removeBackStack(appCompatActivity);
            currentFragment = FrameManager.getInstance().getCurrentFragment();

            if (currentFragment != null) {
                appCompatActivity.getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            CLog.e("Axeso5", e.getMessage());
        }
    }
}
