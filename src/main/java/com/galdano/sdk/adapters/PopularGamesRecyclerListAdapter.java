/*
 * RecyclerView counterpart of the popular-games list. For each game it works out the same two
 * friend nicknames and leftover friend count, then hands all display work to
 * PopularGameItemViewHolder through its setters. onCreateViewHolder always creates that holder
 * type, which is why onBindViewHolder can cast every holder to it.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.models.GamePopular;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.ui.PopularGameItemViewHolder;

import java.util.List;

/**
 * RecyclerView adapter for the list of popular games
 */
public class PopularGamesRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<GamePopular> mItemList;

    public PopularGamesRecyclerListAdapter(final Activity activity, final List<GamePopular> mItemList) {
        this.activity = activity;
        this.mItemList = mItemList;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never binds a position and never reaches
        // mItemList.get.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GamePopular game = mItemList.get(position);
        PopularGameItemViewHolder gameHolder = (PopularGameItemViewHolder) holder;

        gameHolder.setGameThumb(game.getThumb());

        // Empty strings are used when fewer than two friends are listed.
        String friendNickname0 = "";
        String friendNickname1 = "";
        int otherFriendsCount = 0;

        if (game.getFriendsPlaying() != null && !game.getFriendsPlaying().isEmpty()) {
            friendNickname0 = game.getFriendsPlaying().get(0).getGaldanoNickname();

            if (game.getFriendsPlaying().size() > 1) {
                friendNickname1 = game.getFriendsPlaying().get(1).getGaldanoNickname();
            }
        }

        // The leftover count is the total minus the listed friends, e.g. 4 total with 2 listed
        // gives 2; with no list the whole total counts.
        if (game.getFriendsPlaying() != null) {
            otherFriendsCount = game.getFriendsCount() - game.getFriendsPlaying().size();
        } else {
            otherFriendsCount = game.getFriendsCount();
        }

        // The raw total is passed alongside the leftover count, together with both nicknames and
        // the title.
        gameHolder.setGameSubtitle(game.getFriendsCount(), friendNickname0, friendNickname1, otherFriendsCount, game.getTitle());

        // Load the friends avatar; a recycled holder may still show another game's
        gameHolder.itemView.findViewById(R.id.friendAvatar0).setVisibility(View.GONE);
        // Slots are hidden first, then each listed friend goes to setFriendAvatar with its index.
        // This adapter does not cap the index at the two avatar views.
        gameHolder.itemView.findViewById(R.id.friendAvatar1).setVisibility(View.GONE);
        if (game.getFriendsPlaying() != null) {
            for (int i = 0; i < game.getFriendsPlaying().size(); i++) {
                UserPrivate userPrivate = game.getFriendsPlaying().get(i);

                gameHolder.setFriendAvatar(i, userPrivate.getAvatarUrl());
            }
        }

        // Click handling is rebound with the current game on every bind.
        gameHolder.setClickListener(game);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached, since RecyclerView attaches the
        // view itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_popular_list_item, parent, false);

        return PopularGameItemViewHolder.newInstance(activity, mView);
    }

}
