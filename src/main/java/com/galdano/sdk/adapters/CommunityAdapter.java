/*
 * Shows community actions in a RecyclerView, alternating two row layouts by position.
 * onCreateViewHolder picks the layout from the view type, and onBindViewHolder fills the resulting
 * CommunityViewHolder with the action's avatar, description, actions and game thumbnail.
 */
package com.galdano.sdk.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.models.CommunityAction;
import com.galdano.sdk.ui.CommunityViewHolder;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommunityAction> mItemList;
    private FragmentActivity mActivity;

    public CommunityAdapter(FragmentActivity activity, List<CommunityAction> itemList) {
        mActivity = activity;
        mItemList = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mItemList == null ? 0 : mItemList.size();
    }

    // Even positions use the left layout, odd positions the right one.
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommunityAction action = mItemList.get(position);
        // The cast holds because onCreateViewHolder always returns a CommunityViewHolder.
        CommunityViewHolder viewHolder = (CommunityViewHolder) holder;
        viewHolder.setAvatar(action.getUserName(), action.getAvatarUrl());
        viewHolder.setDescription(action.getDescription());
        viewHolder.setActions();
        viewHolder.setGameThumb(action);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // View type 0 means an even position and uses the left layout; position 3 gives 3 % 2 = 1,
        // the right layout.
        if (viewType == 0)
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_list_item_left, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_list_item_right, parent, false);
        return CommunityViewHolder.newInstance(mActivity, v);
    }
}
