/*
 * Fills a list with activity rows, each showing the item's image, the signed-in user's avatar and
 * the item's description. Clicking a row whose game id is positive opens the game detail screen.
 * The user is read once from the session when the adapter is built, so every row shows that same
 * avatar. Rows are recycled through a ViewHolder kept in the view's tag, so getView must set every
 * field, including the click listener, on each bind.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.ui.GaldanoImageView;

import java.util.ArrayList;

public class ActivitiesAdapter extends BaseAdapter {

    private ArrayList<com.galdano.sdk.models.Activity> activities;
    private Activity activity;
    private LayoutInflater inflater;
    private UserPrivate user;

    public ActivitiesAdapter(Activity activity, ArrayList<com.galdano.sdk.models.Activity> activities) {
        this.activity = activity;
        this.activities = activities;
        inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The session must already hold a user, because getView reads its avatar URL for every
        // row; later session changes are not picked up by this adapter.
        user = SessionManager.getInstance().getSession().getUser();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never calls getItem or getView with it.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final com.galdano.sdk.models.Activity item = activities.get(position);
        final ViewHolder holder;
        // Views are inflated only when nothing is recycled; otherwise the cached holder is reused
        // and all of its widgets are overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.profile_activity_item,
                    parent, false);
            holder = new ViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.gameThumb = (GaldanoImageView) convertView
                    .findViewById(R.id.gameThumb);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.description = (TextView) convertView
                    .findViewById(R.id.description);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        ImageLoader.getInstance().displayImage(item.getImageUrl(),
                holder.gameThumb);

        ImageLoader.getInstance().displayImage(user.getAvatarUrl(),
                holder.avatar, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        // The image load completes asynchronously and may finish after the screen
                        // closes, so the activity is checked before its resources or views are
                        // used.
                        if (activity != null && !activity.isFinishing()) {
                            Bitmap b = BitmapFactory
                                    .decodeResource(
                                            activity.getResources(),
                                            R.drawable.img_placeholder_head);
                            // The placeholder gets the same 360 rounding as a loaded avatar, so
                            // both cases look alike.
                            holder.avatar.setImageBitmap(Helpers
                                    .getRoundedCornerBitmap(b, 360.0F));
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        if (activity != null && !activity.isFinishing())
                            holder.avatar.setImageBitmap(Helpers
                                    .getRoundedCornerBitmap(loadedImage, 360.0F));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        holder.description.setText(item.getDescription());

        // Only positive game ids link to a game; other rows get a null listener because a recycled
        // row may still carry the previous item's listener.
        if (item.getGameId() > 0) {
            holder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsManager.trackEvent(
                            activity.getApplicationContext(), "Games",
                            "Click", item.getGameTitle(), 0L);

                    Bundle b = new Bundle();
                    // The arguments let the detail screen navigate back and tell it which game, by
                    // id and title, to show.
                    b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                    b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                    b.putInt("com.galdano.sdk.ARG_GAME_ID", item.getGameId());
                    b.putString("com.galdano.sdk.ARG_GAME_TITLE", item.getGameTitle());

                    // Clicking requires the adapter's activity to be a FragmentActivity; the cast
                    // throws ClassCastException otherwise.
                    ScreenManager.loadFragment((FragmentActivity) activity,
                            ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, b, true);
                }
            });
        } else
            holder.root.setOnClickListener(null);

        return convertView;
    }

    /**
     * Widget references cached per row view to avoid repeated findViewById calls.
     */
    private static class ViewHolder {
        private ImageView avatar;
        private GaldanoImageView gameThumb;
        private TextView description;
        private RelativeLayout root;
    }

}
