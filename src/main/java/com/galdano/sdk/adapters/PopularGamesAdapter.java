/*
 * Binds a list of GamePopular entries to the rows of a ListView-style list. Each row shows the
 * game thumbnail, a subtitle naming up to two friends who play it plus a count of the rest, and
 * round avatars of those friends; tapping the row opens the game detail screen. getView reuses
 * inflated rows through a ViewHolder stored as the view tag, so every bind has to reset whatever
 * an earlier game left in the row. Images come from the shared ImageLoader singleton, and the
 * avatar callbacks skip their work once the activity is finishing.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GamePopular;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.ui.GaldanoImageView;

import java.util.ArrayList;

public class PopularGamesAdapter extends BaseAdapter {

    /**
     * Used for resources, the analytics context, the finishing check in image callbacks and as the
     * host for fragment navigation.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<GamePopular> popularGames;

    public PopularGamesAdapter(Activity activity, ArrayList<GamePopular> popularGames) {
        this.activity = activity;
        this.popularGames = popularGames;

        // Fetched once from the activity's system service and reused for every new row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        return popularGames == null ? 0 : popularGames.size();
    }

    @Override
    public Object getItem(int location) {
        return popularGames.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GamePopular item = popularGames.get(position);

        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once. They are then cached as a ViewHolder tag so later binds
        // skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.games_popular_list_item, parent, false);

            holder = new ViewHolder();
            holder.popularGame = (FrameLayout) convertView.findViewById(R.id.popularGame);
            holder.popularGameThumb = (GaldanoImageView) convertView.findViewById(R.id.popularGameThumb);
            holder.friendAvatar0 = (ImageView) convertView.findViewById(R.id.friendAvatar0);
            holder.friendAvatar1 = (ImageView) convertView.findViewById(R.id.friendAvatar1);
            holder.popularGameSubtitle = (TextView) convertView.findViewById(R.id.popularGameSubtitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Load the image
        ImageLoader.getInstance().displayImage(item.getThumb(), holder.popularGameThumb);

        // Both default to empty strings, so the format arguments below are never null when fewer
        // than two friends are listed.
        String friend1 = "";
        String friend2 = "";

        if (item.getFriendsPlaying() != null && !item.getFriendsPlaying().isEmpty()) {
            friend1 = item.getFriendsPlaying().get(0).getGaldanoNickname();

            if (item.getFriendsPlaying().size() > 1)
                friend2 = item.getFriendsPlaying().get(1).getGaldanoNickname();
        }


        // Holds the friends counted on the game but not listed, e.g. a count of 5 with 2 listed
        // leaves 3, and with no list all 5 count. Only a count above two uses it, to pick the
        // plural form; a count of zero or below sets null text, which clears a recycled row's old
        // subtitle.
        int otherFriends = 0;

        if (item.getFriendsPlaying() != null)
            otherFriends = item.getFriendsCount() - item.getFriendsPlaying().size();
        else
            otherFriends = item.getFriendsCount();

        // Subtitle
        if (item.getFriendsCount() == 1)
            holder.popularGameSubtitle.setText(Html.fromHtml(activity.getResources().getString(R.string.games_a_friend_is_playing_this_game, friend1, item.getTitle())));
        else if (item.getFriendsCount() == 2)
            holder.popularGameSubtitle.setText(Html.fromHtml(activity.getResources().getString(R.string.games_two_friends_are_playing_this_game, friend1, friend2, item.getTitle())));
        else if (item.getFriendsCount() > 2)
            holder.popularGameSubtitle.setText(Html.fromHtml(activity.getResources().getQuantityString(R.plurals.games_two_friends_and_others_are_playing_this_game, otherFriends, friend1, friend2, otherFriends, item.getTitle())));
        else
            holder.popularGameSubtitle.setText(null);

        // Load the friends avatar; a recycled row may still show another game's
        holder.friendAvatar0.setVisibility(View.GONE);
        // Both slots start hidden, and only slots that receive a friend are made visible again.
        holder.friendAvatar1.setVisibility(View.GONE);
        if (item.getFriendsPlaying() != null) {
            // Index 0 goes to friendAvatar0 and every later index to friendAvatar1, so with three
            // listed friends the third load targets the same view as the second.
            for (int i = 0; i < item.getFriendsPlaying().size(); i++) {
                UserPrivate userPrivate = item.getFriendsPlaying().get(i);
                // Final so the anonymous loading listener sets the bitmap on the exact view its
                // load was started for.
                final ImageView imageView;

                if (i == 0) {
                    imageView = holder.friendAvatar0;
                } else {
                    imageView = holder.friendAvatar1;
                }

                // Show the loaded avatars
                imageView.setVisibility(View.VISIBLE);

                // Load the picture of each user
                ImageLoader.getInstance().displayImage(userPrivate.getAvatarUrl(), imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On a failed download the bundled head placeholder is decoded and rounded
                        // the same way as a loaded avatar, so both look alike; nothing is drawn
                        // once the activity is finishing.
                        if (activity != null && !activity.isFinishing()) {
                            Bitmap originalImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_placeholder_head);
                            Bitmap avatar = Helpers.getRoundedCornerBitmap(originalImage, 360);

                            imageView.setImageBitmap(avatar);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Prevent launching exceptions when the user exit the activity while the avatar is loading
                        if (activity != null && !activity.isFinishing()) {
                            // Round user avatar
                            Bitmap avatar = Helpers.getRoundedCornerBitmap(loadedImage, 360);

                            imageView.setImageBitmap(avatar);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        // Listeners
        holder.popularGame.setOnClickListener(new View.OnClickListener() {
            // Set again on every bind, so the click captures the item now bound to the row and not
            // the game a recycled row held before.
            @Override
            public void onClick(View v) {
                // Logged as a Games/Click event labelled with the game title, before navigating.
                AnalyticsManager.trackEvent(activity.getApplicationContext(), "Games", "Click", item.getTitle(), 0);

                // The detail screen gets back navigation enabled and identifies the game by both
                // id and title.
                Bundle args = new Bundle();
                args.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                args.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                args.putInt("com.galdano.sdk.ARG_GAME_ID", item.getId());
                args.putString("com.galdano.sdk.ARG_GAME_TITLE", item.getTitle());

                // The cast requires the adapter's activity to be a FragmentActivity; any other
                // Activity throws ClassCastException here on tap.
                ScreenManager.loadFragment((FragmentActivity) activity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, args, true);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups; it is static, so it keeps no
     * reference to the adapter.
     */
    private static class ViewHolder {
        private FrameLayout popularGame;
        private GaldanoImageView popularGameThumb;
        private ImageView friendAvatar0;
        private ImageView friendAvatar1;
        private TextView popularGameSubtitle;
    }

}
