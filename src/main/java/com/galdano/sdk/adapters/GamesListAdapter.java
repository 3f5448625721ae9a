/*
 * Shows a vertical list of games, each row holding a thumbnail and a title cached in a ViewHolder
 * stored as the row's tag. Binding loads the thumbnail through Universal Image Loader. For games
 * with a positive id, it also makes the thumbnail log an analytics event and then open the game
 * detail screen. The activity passed in must be a FragmentActivity for that click to work, since
 * it is cast before the screen is loaded.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdano.sdk.R;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GameModel;
import com.galdano.sdk.ui.GaldanoImageView;

import java.util.ArrayList;

public class GamesListAdapter extends BaseAdapter {

    private ArrayList<GameModel> games;
    private LayoutInflater inflater;
    private Activity mActivity;

    public GamesListAdapter(Activity activity, ArrayList<GameModel> games) {
        this.mActivity = activity;
        this.games = games;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (games == null) ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are list positions, not game ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        View view = convertView;
        final GameModel item = games.get(position);

        // A new row looks up its child views once and keeps them in its tag; recycled rows read
        // them back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.games_vertical_list_item, parent, false);

            // Instantiate the viewholder
            vh = new ViewHolder();
            vh.gameThumb = (GaldanoImageView) view.findViewById(R.id.gameThumb);
            vh.gameTitle = (TextView) view.findViewById(R.id.gameTitle);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Update the info
        ImageLoader.getInstance().displayImage(item.getThumb(), vh.gameThumb);
        vh.gameTitle.setText(item.getTitle());

        // Only items with a valid id open the game detail
        if (item.getId() > 0) {
            // The listener captures this row's final item, so a click tracks and opens the game
            // bound at that moment. The bundle carries the game id and title to the detail screen.
            vh.gameThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics
                    AnalyticsManager.trackEvent(mActivity.getApplicationContext(), "Games", "Click", item.getTitle(), 0L);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                    bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                    bundle.putInt("com.galdano.sdk.ARG_GAME_ID", item.getId());
                    bundle.putString("com.galdano.sdk.ARG_GAME_TITLE", item.getTitle());
                    ScreenManager.loadFragment((FragmentActivity) mActivity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, bundle, true);
                }
            });
        } else {
            // Rows are recycled, so without clearing it, a thumbnail reused for a game with id 0
            // or less would keep the listener of the game it showed before.
            vh.gameThumb.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Caches the thumbnail and title views of one row so a bind does not have to call findViewById
     * again.
     */
    private static class ViewHolder {

        private GaldanoImageView gameThumb;
        private TextView gameTitle;
    }
}
