/*
 * Shows a paged list of friends with avatar, nickname and link. Binding the last row asks the
 * listener for the next page; the caller then passes the new users to addItems, which appends
 * them, replaces the listener and refreshes the list. The list grows until no listener is set.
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
import com.galdano.sdk.ui.FriendDetailViewHolder;
import com.galdano.sdk.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class FriendsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserPrivate> mItemList;
    private ListLoaderListener mListener;
    private FragmentActivity mActivity;

    public FriendsDetailAdapter(FragmentActivity activity,
                                List<UserPrivate> itemList,
                                ListLoaderListener listener) {
        mActivity = activity;
        mItemList = itemList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserPrivate item = mItemList.get(position);
        FriendDetailViewHolder h = (FriendDetailViewHolder) holder;
        h.setAvatar(item.getAvatarUrl());
        h.setUsername(item.getGaldanoNickname());
        h.setLink(item);
        // Binding the last row starts the next page load; with 20 rows, binding position 19
        // triggers it. Binding that row again repeats the request.
        if (position == mItemList.size()-1) {
            CLog.i("Axeso5", "Friends list bottom reached. Loading new page...");
            // Without a listener, reaching the bottom loads nothing more.
            if(mListener!=null)
                mListener.loadNextPage();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_item, parent, false);
        return FriendDetailViewHolder.newInstance(mActivity, v);
    }

    public void addItems(ArrayList<UserPrivate> userList, ListLoaderListener listener) {
        mItemList.addAll(userList);
        // Passing null here stops further page loads.
        mListener = listener;
        notifyDataSetChanged();
    }
}
