/*
 * Supplies the three tabs of a game detail pager. The first tab is an info page built from
 * GameDataFragment; the news and events tabs are both WebFragment instances that load different
 * URLs from the same GameDetail. Every page gets the game detail and an inner-fragment flag, and
 * the two web pages also get the game title and their own URL. Created fragments are held through
 * weak references, one slot per position, and are rebuilt only when the slot is empty or its
 * fragment has been collected.
 */
package com.galdano.sdk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.GameDataFragment;
import com.galdano.sdk.fragments.WebFragment;
import com.galdano.sdk.models.GameDetail;

import java.lang.ref.WeakReference;

public class GameDetailTabAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by tab position and sized from TOTAL_ITEMS in the constructor.
     */
    private WeakReference<Fragment>[] tabItems;
    private Context context;
    private GameDetail gameDetail;
    private int TOTAL_ITEMS = 3;

    public GameDetailTabAdapter(Context context, FragmentManager fm, GameDetail gameDetail) {
        super(fm);
        this.context = context;
        this.gameDetail = gameDetail;
        this.tabItems = new WeakReference[TOTAL_ITEMS];
    }

    @Override
    public int getCount() {
        return TOTAL_ITEMS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 keep this placeholder title.
        String title = "Not found";

        switch (position) {
            case 0:
                title = context.getString(R.string.games_detail_tab_info).toUpperCase();
                break;
            case 1:
                title = context.getString(R.string.games_detail_tab_news).toUpperCase();
                break;
            case 2:
                title = context.getString(R.string.games_detail_tab_events).toUpperCase();
                break;
        }

        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh Bundle is built on every call, but it reaches a fragment only when that
        // position's slot needs a new one. Positions outside 0 to 2 return null.
        Bundle arguments = new Bundle();
        Fragment fragment = null;
        arguments.putParcelable("com.galdano.sdk.ARG_GAME_DATA", gameDetail);
        arguments.putBoolean("com.galdano.sdk.ARG_IS_INNER_FRAGMENT", true);

        switch (position) {
            case 0:
                if (tabItems[0] == null || tabItems[0].get() == null) {
                    tabItems[0] = new WeakReference<Fragment>(GameDataFragment.newInstance(arguments));
                }
                fragment = tabItems[0].get();
                break;
            case 1:
                if (tabItems[1] == null || tabItems[1].get() == null) {
                    // The title and URL are added only inside the creation branch, so they go to
                    // the newly created fragment alone and never to a reused one.
                    arguments.putString("com.galdano.sdk.ARG_PAGE_TITLE", gameDetail.getTitle());
                    arguments.putString("com.galdano.sdk.ARG_URL", gameDetail.getNewsUrl());
                    tabItems[1] = new WeakReference<Fragment>(WebFragment.newInstance(arguments));
                }
                fragment = tabItems[1].get();
                break;
            case 2:
                if (tabItems[2] == null || tabItems[2].get() == null) {
                    arguments.putString("com.galdano.sdk.ARG_PAGE_TITLE", gameDetail.getTitle());
                    // Same shape as the news tab, differing only in the URL taken from gameDetail.
                    arguments.putString("com.galdano.sdk.ARG_URL", gameDetail.getEventsUrl());
                    tabItems[2] = new WeakReference<Fragment>(WebFragment.newInstance(arguments));
                }
                fragment = tabItems[2].get();
                break;
        }

        return fragment;
    }
}
