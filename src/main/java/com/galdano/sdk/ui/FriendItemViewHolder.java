/*
 * Binds one avatar cell of a friends list. The avatar ImageView is found once in newInstance and
 * kept final. setAvatar loads the picture and rounds it, and setClickListener makes a tap on the
 * avatar open that user's profile. This holder takes a plain Activity, so the activity is cast to
 * FragmentActivity only at the moment of navigation.
 */
package com.galdano.sdk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.UserPrivate;

public class FriendItemViewHolder extends RecyclerView.ViewHolder {

    private Activity mActivity;
    private final ImageView mAvatar;

    public FriendItemViewHolder(Activity activity, View view, ImageView avatar) {
        super(view);

        mActivity = activity;
        mAvatar = avatar;
    }

    /**
     * Looks up the avatar before constructing, so the constructor receives the view directly; the
     * layout must contain R.id.avatar.
     */
    public static FriendItemViewHolder newInstance(Activity activity, View v) {
        ImageView avatar = (ImageView) v.findViewById(R.id.avatar);
        return new FriendItemViewHolder(activity, v, avatar);
    }

    public void setAvatar(String url) {
        ImageLoader.getInstance().displayImage(url, mAvatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Callbacks may run after the screen starts closing, so the placeholder is decoded
                // from resources only while the activity is alive, then rounded like a loaded
                // image.
                if (mActivity != null && !mActivity.isFinishing()) {
                    Bitmap placeholder = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.img_placeholder_head);
                    mAvatar.setImageBitmap(Helpers.getRoundedCornerBitmap(placeholder, 360));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    // Replaces the displayed bitmap with its rounded copy, under the same activity
                    // check.
                    mAvatar.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setClickListener(final UserPrivate userPrivate) {
        // Only the avatar reacts to taps, and rebinding replaces the listener, so it opens the
        // profile of the user passed most recently.
        mAvatar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                b.putParcelable("com.galdano.sdk.ARG_USER", userPrivate);
                // The held Activity must be a FragmentActivity, or this cast throws
                // ClassCastException when the avatar is tapped.
                ScreenManager.loadFragment((FragmentActivity) mActivity, ScreenManager.ScreenItem.SCREEN_PROFILE, b, true);
            }
        });
    }

}
