/*
 * Binds one friend row that shows an avatar and a username, where a tap anywhere on the row opens
 * that friend's profile. For each bound item the adapter calls setAvatar, setUsername and setLink.
 * setAvatar loads the image asynchronously through ImageLoader and rounds it. setLink puts the
 * given UserPrivate into a Bundle for ScreenManager.loadFragment.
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
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.utils.CLog;

public class FriendDetailViewHolder extends RecyclerView.ViewHolder {

    private FragmentActivity mActivity;

    private LinearLayout rootView;
    private ImageView avatar;
    private TextView username;

    public FriendDetailViewHolder(FragmentActivity activity, View rootView) {
        super(rootView);

        mActivity = activity;
        // The item view must be a LinearLayout, otherwise this cast throws ClassCastException.
        this.rootView = (LinearLayout) rootView;

        avatar = (ImageView) this.rootView.findViewById(R.id.avatar);
        username = (TextView) this.rootView.findViewById(R.id.username);
    }

    public static FriendDetailViewHolder newInstance(FragmentActivity activity, View rootView) {
        return new FriendDetailViewHolder(activity, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void setAvatar(String url) {
        // Logs the URL at warning level on every bind, before the load starts.
        CLog.w("Axeso5", url);

        ImageLoader.getInstance().displayImage(url, avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Late callbacks are ignored once the activity is null or finishing; otherwise a
                // failed load shows the head placeholder, rounded like a real avatar.
                if (mActivity != null && !mActivity.isFinishing()) {
                    Bitmap placeholder = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.img_placeholder_head);
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(placeholder, 360));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    // The loaded bitmap is replaced in the view by its rounded copy, under the
                    // same activity check.
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setLink(final UserPrivate userPrivate) {
        // The whole row is the click target, and calling setLink again on a reused holder replaces
        // the listener, so the row opens the user bound most recently.
        rootView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                // The UserPrivate is passed as given under ARG_USER, together with the toolbar and
                // back-navigation flags.
                b.putParcelable("com.galdano.sdk.ARG_USER", userPrivate);
                ScreenManager.loadFragment(mActivity, ScreenManager.ScreenItem.SCREEN_PROFILE, b, true);
            }
        });
    }

    public void setUsername(String text) {
        username.setText(text);
    }

}
