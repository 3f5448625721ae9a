/*
 * Pages through featured games in a ViewPager, one full-bleed image per game. instantiateItem
 * builds an ImageView, starts its image load, adds it to the container and returns the view itself
 * as the page key; destroyItem removes that same view, and isViewFromObject matches by identity.
 * Tapping a page records an analytics event and opens the game detail screen for that game with
 * back navigation enabled.
 */
package com.galdano.sdk.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GameModel;

import java.util.ArrayList;

public class FeaturedGamesGalleryPagerAdapter extends PagerAdapter {
    private final FragmentActivity mActivity;

    private ArrayList<GameModel> mFeaturedGames;

    public FeaturedGamesGalleryPagerAdapter(FragmentActivity activity, ArrayList<GameModel> featuredGames) {
        mActivity = activity;
        mFeaturedGames = featuredGames;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key is the ImageView returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        // A null game list yields no pages.
        return mFeaturedGames == null ? 0 : mFeaturedGames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        final GameModel game = mFeaturedGames.get(position);
        ImageView imageView = new ImageView(mActivity.getApplicationContext());
        ImageLoader.getInstance()
                .displayImage(game.getThumb(), imageView);
        // Center-crop fills the page and trims the image edges when aspect ratios differ.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.trackEvent(mActivity.getApplicationContext(), "Games", "Click", game.getTitle(), 0L);

                Bundle b = new Bundle();
                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                b.putInt("com.galdano.sdk.ARG_GAME_ID", game.getId());
                b.putString("com.galdano.sdk.ARG_GAME_TITLE", game.getTitle());
                ScreenManager.loadFragment(mActivity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, b, true);
            }
        });

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, so identity comparison suffices.
        return view == object;
    }
}
