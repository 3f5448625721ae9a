/*
 * Supplies the two pages of a friends tab pager: position 0 is the friends list and position 1 the
 * pending requests. Each page fragment gets the same user and an inner-fragment flag in its
 * arguments. Each fragment is cached through a weak reference, so repeated getItem calls reuse it
 * while it is still alive.
 */
package com.galdano.sdk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.FriendsFragment;
import com.galdano.sdk.fragments.FriendsPendingRequestsFragment;
import com.galdano.sdk.models.UserPrivate;

import java.lang.ref.WeakReference;

public class FriendsTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private UserPrivate user;
    /**
     * One slot per tab, indexed by position. An empty slot, or one whose fragment has been
     * collected, makes the next getItem create a new fragment.
     */
    private WeakReference<Fragment>[] tabItems;
    private int TOTAL_ITEMS = 2;

    public FriendsTabAdapter(Context context, FragmentManager fm, UserPrivate user) {
        super(fm);
        this.context = context;
        this.user = user;
        this.tabItems = new WeakReference[TOTAL_ITEMS];
    }

    @Override
    public int getCount() {
        return TOTAL_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "Not found";

        switch (position) {
            case 0:
                // Both titles are formatted with the argument 0 and then upper-cased.
                title = context.getString(R.string.friends_tab_friends, 0).toUpperCase();
                break;
            case 1:
                title = context.getString(R.string.friends_tab_pending_requests, 0).toUpperCase();
                break;
        }

        return title;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // Positions other than 0 and 1 match no case and return null.
        Fragment fragment = null;
        arguments.putParcelable("com.galdano.sdk.ARG_USER", user);
        arguments.putBoolean("com.galdano.sdk.ARG_IS_INNER_FRAGMENT", true);

        switch (position) {
            case 0:
                if (tabItems[0] == null || tabItems[0].get() == null) {
                    tabItems[0] = new WeakReference<Fragment>(FriendsFragment.newInstance(arguments));
                }
                fragment = tabItems[0].get();
                break;
            case 1:
                if (tabItems[1] == null || tabItems[1].get() == null) {
                    tabItems[1] = new WeakReference<Fragment>(FriendsPendingRequestsFragment.newInstance(arguments));
                }
                fragment = tabItems[1].get();
                break;
        }

        return fragment;
    }
}
