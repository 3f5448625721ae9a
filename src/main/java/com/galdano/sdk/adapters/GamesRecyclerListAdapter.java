/*
 * Shows a list of games as rows built from games_recycler_list_item. onCreateViewHolder wraps each
 * row in a GameItemViewHolder made with the hosting activity, and onBindViewHolder gives it the
 * game's thumbnail and the game for its click listener. The list is kept as given.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.models.GameModel;
import com.galdano.sdk.ui.GameItemViewHolder;

import java.util.List;

/**
 * RecyclerView adapter for a horizontal list of game thumbnails; a tap opens the game detail.
 */
public class GamesRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<GameModel> mItemList;

    public GamesRecyclerListAdapter(Activity activity, List<GameModel> itemList) {
        mActivity = activity;
        mItemList = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameModel game = mItemList.get(position);
        // The cast holds because onCreateViewHolder only ever returns GameItemViewHolder.
        GameItemViewHolder gameHolder = (GameItemViewHolder) holder;

        gameHolder.setAvatar(game.getThumb());
        gameHolder.setClickListener(game);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_recycler_list_item, parent, false);
        return GameItemViewHolder.newInstance(mActivity, v);
    }
}
