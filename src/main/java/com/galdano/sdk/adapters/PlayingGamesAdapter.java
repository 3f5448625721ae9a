/*
 * Binds a list of games to RecyclerView rows. onCreateViewHolder inflates playing_game_item into a
 * PlayingGameItemViewHolder that knows the activity, and onBindViewHolder passes each game's title
 * and the game itself to that holder. The list is kept by reference, so later changes show once
 * the adapter is notified.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.models.GameModel;
import com.galdano.sdk.ui.PlayingGameItemViewHolder;

import java.util.List;

/**
 * Shows the games a user is playing as coloured tiles with their initials; a tap opens the game
 * detail.
 */
public class PlayingGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<GameModel> mItemList;

    public PlayingGamesAdapter(Activity activity, List<GameModel> itemList) {
        mActivity = activity;
        mItemList = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameModel game = mItemList.get(position);
        // The cast holds because onCreateViewHolder makes only this holder type, for every view
        // type.
        PlayingGameItemViewHolder h = (PlayingGameItemViewHolder) holder;

        // The holder turns the full title into initials
        h.setInitials(game.getTitle());
        h.setClickListener(game);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playing_game_item, parent, false);
        return PlayingGameItemViewHolder.newInstance(mActivity, v);
    }
}
