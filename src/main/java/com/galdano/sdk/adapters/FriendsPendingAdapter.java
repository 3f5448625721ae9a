/*
 * Feeds a RecyclerView with pending friend requests, binding each UserPrivate to a
 * FriendPendingViewHolder that shows the avatar and nickname and wires the accept and reject
 * actions. Both actions get a callback that removes the row at the bound position from the shared
 * item list and refreshes the whole list. Binding the last row asks the ListLoaderListener for the
 * next page. addItems appends that page and swaps in the listener to use for the page after it.
 */
package com.galdano.sdk.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.ListLoaderListener;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.ui.FriendPendingViewHolder;
import com.galdano.sdk.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class FriendsPendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity mActivity;
    private List<UserPrivate> mItemList;
    private ListLoaderListener mListener;

    public FriendsPendingAdapter(FragmentActivity activity, List<UserPrivate> items, ListLoaderListener listener) {
        this.mActivity = activity;
        this.mItemList = items;
        this.mListener = listener;
    }

    /**
     * Appends to the same list object the adapter was built with, so the caller's list grows too.
     * The listener given here replaces the earlier one for later page loads.
     */
    public void addItems(ArrayList<UserPrivate> items, ListLoaderListener listener) {
        mItemList.addAll(items);
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (mItemList == null) ? 0 : mItemList.size();
    }

    /* OnActionDone Interface
     * removeItem
     */
    public interface OnActionDone {
        public void removeItem(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UserPrivate user = mItemList.get(position);

        // A new callback is built on every bind. removeItem deletes by index from mItemList and
        // calls notifyDataSetChanged, so every visible row is rebound with its current position.
        OnActionDone onActionDone = new OnActionDone() {

            @Override
            public void removeItem(int position) {
                mItemList.remove(position);
                notifyDataSetChanged();
            }
        };

        ((FriendPendingViewHolder) holder).setAvatar(user.getAvatarUrl());
        ((FriendPendingViewHolder) holder).setUsername(user.getGaldanoNickname());
        ((FriendPendingViewHolder) holder).acceptRequest(user.getGaldanoNickname(), position, onActionDone);
        ((FriendPendingViewHolder) holder).rejectRequest(user.getGaldanoNickname(), position, onActionDone);

        // If the position is the last one, call the loader to get the next page
        if (position == mItemList.size() - 1) {
            CLog.i("Axeso5", "Friends list bottom reached. Loading new page...");
            // With 20 items, binding position 19 triggers loadNextPage. When the listener is null,
            // no page request is made.
            if (mListener != null) {
                mListener.loadNextPage();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friends_pending_list_item, parent, false);

        return FriendPendingViewHolder.newInstance(mActivity, v);
    }
}
