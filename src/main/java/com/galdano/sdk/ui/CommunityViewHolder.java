/*
 * Binds one community feed row in a RecyclerView: a round avatar, a description, a game thumbnail
 * and a platform icon, each filled by its own setter that the adapter calls on bind. The
 * constructor looks up the child views once. setAvatar and setGameThumb load images through the
 * shared ImageLoader and attach click handlers that build an argument Bundle and pass it to
 * ScreenManager.loadFragment, which opens a profile or a game detail screen in the held activity.
 * Holders are reused, so each setter call replaces the image and listener left by the previous
 * row.
 */
package com.galdano.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.CommunityAction;
import com.galdano.sdk.models.UserPrivate;

public class CommunityViewHolder extends RecyclerView.ViewHolder {

    /**
     * Host activity, used for resources, the analytics context and as the target of screen
     * navigation; it is also checked before any late image callback touches the view.
     */
    private FragmentActivity mActivity;

    private LinearLayout rootView;
    private ImageView avatar;
    private LinearLayout actions;
    private TextView description;
    private GaldanoImageView gameThumb;
    private ImageView platform;

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException, and the lookups
     * expect the layout to contain the ids avatar, actions, description, gameThumb and platform.
     */
    public CommunityViewHolder(FragmentActivity activity, final View rootView) {
        super(rootView);

        mActivity = activity;
        this.rootView = (LinearLayout) rootView;

        avatar = (ImageView) this.rootView.findViewById(R.id.avatar);
        actions = (LinearLayout) this.rootView.findViewById(R.id.actions);
        description = (TextView) this.rootView.findViewById(R.id.description);
        gameThumb = (GaldanoImageView) this.rootView.findViewById(R.id.gameThumb);
        platform = (ImageView) this.rootView.findViewById(R.id.platform);
    }

    public static CommunityViewHolder newInstance(FragmentActivity activity, View rootView) {
        return new CommunityViewHolder(activity, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Registering a listener makes the actions layout clickable so taps land on it, but the
     * handler itself does nothing.
     */
    public void setActions() {
        actions.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // do nothing
            }
        });
    }

    /**
     * Loads the avatar asynchronously and captures the nickname for the click handler, so a tap
     * opens the profile of the user shown in this row.
     */
    public void setAvatar(final String nickname, String avatarUrl) {
        ImageLoader.getInstance().displayImage(avatarUrl, avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Image callbacks can arrive after the screen has started closing, so the
                // placeholder is decoded and set only while the activity exists and is not
                // finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    Bitmap placeholder = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.img_placeholder_head);
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(placeholder, 360));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    // Replaces the displayed bitmap with its rounded copy, under the same activity
                    // check as the failure path.
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        avatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the nickname is filled in on this new UserPrivate, and the profile screen
                // receives it under ARG_USER as the user to show.
                UserPrivate userPrivate = new UserPrivate();
                userPrivate.setGaldanoNickname(nickname);

                Bundle b = new Bundle();
                b.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                b.putParcelable("com.galdano.sdk.ARG_USER", userPrivate);
                ScreenManager.loadFragment(mActivity, ScreenManager.ScreenItem.SCREEN_PROFILE, b, true);
            }
        });
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setGameThumb(final CommunityAction communityAction) {
        // Both images load without listeners, so no placeholder or rounding is applied to them.
        ImageLoader.getInstance().displayImage(communityAction.getImageUrl(), gameThumb);
        ImageLoader.getInstance().displayImage(communityAction.getPlattformImage(), platform);

        gameThumb.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each tap is first reported with "Community", "Click", the game title and 0L,
                // then navigation follows.
                AnalyticsManager.trackEvent(mActivity.getApplicationContext(),
                        "Community",
                        "Click",
                        communityAction.getGameTitle(),
                        0L
                );

                // The game detail screen gets the game id and title; unlike the profile links, no
                // ARG_SHOW_TOOLBAR flag is set.
                Bundle b = new Bundle();
                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                b.putInt("com.galdano.sdk.ARG_GAME_ID", communityAction.getGameId());
                b.putString("com.galdano.sdk.ARG_GAME_TITLE", communityAction.getGameTitle());

                ScreenManager.loadFragment(mActivity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, b, true);
            }
        });
    }

}
