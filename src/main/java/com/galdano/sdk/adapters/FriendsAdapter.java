/*
 * Shows friends' avatars in a RecyclerView using one row layout. Each bind sets the avatar and
 * hands the user to the view holder's click listener. addItems appends users to the backing list
 * and redraws every row.
 */
package com.galdano.sdk.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.ui.FriendItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserPrivate> mItemList;
    private Activity mActivity;

    public FriendsAdapter(Activity activity,
                          List<UserPrivate> itemList) {
        mActivity = activity;
        mItemList = itemList;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void addItems(ArrayList<UserPrivate> userList) {
        // Appends into the list given to the constructor, so that list must be non-null and
        // modifiable.
        mItemList.addAll(userList);
        // Refreshes all rows, not only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserPrivate item = mItemList.get(position);
        FriendItemViewHolder h = (FriendItemViewHolder) holder;
        h.setAvatar(item.getAvatarUrl());
        h.setClickListener(mItemList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_friend_item, parent, false);
        return FriendItemViewHolder.newInstance(mActivity, v);
    }
}
