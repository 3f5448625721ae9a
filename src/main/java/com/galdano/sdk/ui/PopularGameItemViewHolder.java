/*
 * Binds one popular-game card: a thumbnail, up to two friend avatars and a subtitle naming friends
 * who play the game. The constructor looks up the child views once, and the adapter then calls the
 * setters for each game. Images load asynchronously through the shared Universal Image Loader
 * instance. The avatar callbacks check that the activity is still running before they touch a
 * view. Tapping the thumbnail records an analytics event and opens the game detail screen.
 */
package com.galdano.sdk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GameModel;

public class PopularGameItemViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;

    private FrameLayout rootView;
    private GaldanoImageView popularGameThumb;
    private ImageView friendAvatar0;
    private ImageView friendAvatar1;
    private TextView popularGameSubtitle;

    public PopularGameItemViewHolder(Activity activity, View itemView) {
        super(itemView);

        this.activity = activity;

        // The item view must be a FrameLayout, or this cast throws.
        rootView = (FrameLayout) itemView;
        popularGameThumb = (GaldanoImageView) rootView.findViewById(R.id.popularGameThumb);
        friendAvatar0 = (ImageView) rootView.findViewById(R.id.friendAvatar0);
        friendAvatar1 = (ImageView) rootView.findViewById(R.id.friendAvatar1);
        popularGameSubtitle = (TextView) rootView.findViewById(R.id.popularGameSubtitle);
    }

    public static PopularGameItemViewHolder newInstance(Activity activity, View itemView) {
        return new PopularGameItemViewHolder(activity, itemView);
    }

    public View getRootView() {
        return rootView;
    }

    public void setClickListener(final GameModel gameModel) {

        // Only the thumbnail is clickable, and the event is filed under "Games", so it is counted
        // apart from taps on other game lists.
        popularGameThumb.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsManager.trackEvent(activity.getApplicationContext(), "Games", "Click", gameModel.getTitle(), 0);

                Bundle extras = new Bundle();
                extras.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                extras.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                extras.putInt("com.galdano.sdk.ARG_GAME_ID", gameModel.getId());
                extras.putString("com.galdano.sdk.ARG_GAME_TITLE", gameModel.getTitle());

                ScreenManager.loadFragment((FragmentActivity) activity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, extras, true);
            }
        });
    }

    /**
     * Any index other than 0 selects the second avatar, so there are only two slots. This method
     * makes the avatar visible but never hides one, so a reused holder keeps whatever visibility
     * it had.
     */
    public void setFriendAvatar(int avatarIndex, String url) {
        final ImageView avatarView;

        if (avatarIndex == 0)
            avatarView = friendAvatar0;
        else
            avatarView = friendAvatar1;

        avatarView.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage(url, avatarView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Loading ends some time after the call, possibly after the activity has started
                // finishing; returning then skips decoding and setting bitmaps.
                if (activity == null || activity.isFinishing())
                    return;

                // A failed load shows the placeholder head, rounded with the same 360f radius as a
                // loaded avatar so both look alike.
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_placeholder_head);
                avatarView.setImageBitmap(Helpers.getRoundedCornerBitmap(bitmap, 360f));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (activity == null || activity.isFinishing())
                    return;

                avatarView.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360f));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setGameThumb(String gameThumbUrl) {

        // Tablets keep the measured height and derive the width; phones keep the width and derive
        // the height. Both use the thumbnail's own ratio. The orientation is set before the image
        // is requested, so the next measure pass uses it.
        if (Helpers.isTablet(activity.getApplicationContext())) {
            popularGameThumb.setOrientation(GaldanoImageView.ADJUST_HORIZONTAL);
        }
        else {
            popularGameThumb.setOrientation(GaldanoImageView.ADJUST_VERTICAL);
        }

        ImageLoader.getInstance().displayImage(gameThumbUrl, popularGameThumb);
    }

    /**
     * Only counts of 1, 2 and more than 2 set a subtitle. A count of 0 or less clears it, so a
     * reused holder shows no other game's text.
     */
    public void setGameSubtitle(int popularGameFriends, String friendName0, String friendName1, int otherFriends, String gameTitle) {

        // For 1, the one-friend string uses friendName0 and the title. For 2, it uses both names.
        // The strings go through Html.fromHtml, so the resources can contain markup.
        if (popularGameFriends == 1) {
            String subtitle = activity.getResources().getString(R.string.games_a_friend_is_playing_this_game, friendName0, gameTitle);

            popularGameSubtitle.setText(Html.fromHtml(subtitle));
        }
        else if (popularGameFriends == 2) {
            String subtitle = activity.getResources().getString(R.string.games_two_friends_are_playing_this_game, friendName0, friendName1, gameTitle);

            popularGameSubtitle.setText(Html.fromHtml(subtitle));
        }
        else if (popularGameFriends > 2) {
            // The plural form is chosen by otherFriends, not popularGameFriends. For example, 5
            // friends with otherFriends 3 picks the form for 3, with both names and that 3 filled
            // in.
            String subtitle = activity.getResources().getQuantityString(R.plurals.games_two_friends_and_others_are_playing_this_game, otherFriends, friendName0, friendName1, otherFriends, gameTitle);

            popularGameSubtitle.setText(Html.fromHtml(subtitle));
        }
        else {
            popularGameSubtitle.setText(null);
        }
    }
}
