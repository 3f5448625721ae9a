/*
 * Pages through a game's screenshots in a ViewPager, with the main image first and the gallery
 * images after it. Each page is an inflated frame whose ImageView is filled by Universal Image
 * Loader. The frame itself is the page's key object: it is added to the container on instantiate
 * and removed on destroy. Only the first page can show a play button, which opens the YouTube
 * screen with the video value as its argument.
 */
package com.galdano.sdk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdano.sdk.R;
import com.galdano.sdk.managers.ScreenManager;

import java.util.ArrayList;

/**
 * The Pager Adapter for the game detail gallery
 */
public class GameDetailGalleryPagerAdapter extends PagerAdapter {

    private final FragmentActivity mActivity;
    private ArrayList<String> mImages;
    private String videoUrl;


    public GameDetailGalleryPagerAdapter(FragmentActivity activity, ArrayList<String> images, String mainImage, String videoUrl) {
        this.mActivity = activity;

        // Builds a private list so the main image always sits at index 0. With two gallery images
        // the pager shows three pages, in the order main, first, second.
        this.mImages = new ArrayList<String>();
        this.mImages.add(mainImage);
        this.mImages.addAll(images);

        this.videoUrl = videoUrl;
    }


    @Override
    public int getCount() {

        return (mImages == null) ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String imageUrl = mImages.get(position);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.game_data_screenshot, null,
                false);
        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.screenshot);
        ImageView showVideoButton = (ImageView) frameLayout.findViewById(R.id.playVideo);


        ImageLoader.getInstance().displayImage(imageUrl, imageView);

        // Only page 0, the main image, gets the play button, and only when the video value is
        // non-null and non-empty. Otherwise the button keeps the visibility set in its layout.
        if (position == 0 && videoUrl != null && !videoUrl.isEmpty()) {
            showVideoButton.setVisibility(View.VISIBLE);
            showVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                    bundle.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", false);
                    bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", false);
                    // The value stored under the YouTube id key is the videoUrl passed to the
                    // constructor, unchanged.
                    bundle.putString("com.galdano.sdk.ARG_YOUTUBE_ID", videoUrl);
                    ScreenManager.loadFragment(mActivity, ScreenManager.ScreenItem.SCREEN_YOUTUBE, bundle, true);
                }
            });
        }

        // The page has to be attached to the container before it is returned, because the pager
        // does not add it itself.
        container.addView(frameLayout);

        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FrameLayout) object);
    }
}
