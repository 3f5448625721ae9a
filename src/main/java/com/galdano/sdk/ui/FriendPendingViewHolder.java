/*
 * Binds one pending friend request row, with an avatar, a username, and accept and reject buttons.
 * acceptRequest and rejectRequest each attach a click handler that first asks for confirmation
 * through DialogHelper, then calls CommunityManager to confirm or reject the request for the
 * nickname. On success the adapter's OnActionDone listener is told to remove the row at the
 * captured position; on error the message is shown in an error dialog. The row stays in place
 * until CommunityManager reports back, and cancelling the dialog does nothing.
 */
package com.galdano.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FriendsPendingAdapter;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;
import com.galdano.sdk.interfaces.FriendListener;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.CommunityManager;
import com.galdano.sdk.utils.CLog;

public class FriendPendingViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to build dialogs and localized strings, and as the lifecycle check for image callbacks.
     */
    private FragmentActivity mActivity;

    private ImageView avatar;
    private TextView username;

    private ImageButton accept;
    private ImageButton reject;

    /**
     * Looks up all four child views once; the layout must contain the avatar, username, accept and
     * reject ids.
     */
    public FriendPendingViewHolder(FragmentActivity activity, View view) {
        super(view);

        mActivity = activity;

        avatar = (ImageView) view.findViewById(R.id.avatar);
        username = (TextView) view.findViewById(R.id.username);
        accept = (ImageButton) view.findViewById(R.id.accept);
        reject = (ImageButton) view.findViewById(R.id.reject);
    }

    public static FriendPendingViewHolder newInstance(FragmentActivity activity, View v) {
        return new FriendPendingViewHolder(activity, v);
    }

    /**
     * Binds the accept button for the request from nickname. The position is the adapter index
     * known at bind time, and that index is what gets removed on success; a null listener just
     * skips the removal.
     */
    public void acceptRequest(final String nickname, final int position, final FriendsPendingAdapter.OnActionDone listener) {
        accept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The confirmation text is formatted with the nickname and shown in the info
                // style, and nothing is sent until proceed runs.
                DialogHelper.showConfirmationDialog(mActivity,
                        mActivity.getString(R.string.friends_accept_request_confirmation, nickname),
                        true,
                        DialogHelper.DIALOG_STYLE_INFO,
                        new ConfirmationDialogListener() {
                    // Runs only after the user confirms, and starts the confirm call for the
                    // nickname with handlers for both outcomes.
                    @Override
                    public void proceed() {
                        // user confirmed to accept request
                        CommunityManager.getInstance().confirmFriendRequest(nickname, new FriendListener() {
                            @Override
                            public void onError(String message) {
                                // Shows the error text from CommunityManager, with null as the
                                // second argument, and leaves the row in the list.
                                DialogHelper.showErrorMessage(mActivity, null, message);
                            }

                            @Override
                            public void onSuccess() {
                                // The row is removed only on success, and only when a listener was
                                // supplied.
                                if (listener != null) {
                                    listener.removeItem(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        // do nothing
                    }
                });
            }
        });
    }

    /**
     * Works like acceptRequest for the reject button, but uses the warning dialog style and
     * rejectFriendRequest.
     */
    public void rejectRequest(final String nickname, final int position, final FriendsPendingAdapter.OnActionDone listener) {
        reject.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                DialogHelper.showConfirmationDialog(mActivity,
                        mActivity.getString(R.string.friends_reject_request_confirmation, nickname),
                        true,
                        DialogHelper.DIALOG_STYLE_WARNING,
                        new ConfirmationDialogListener() {
                    @Override
                    public void proceed() {
                        // user confirmed to reject request
                        CommunityManager.getInstance().rejectFriendRequest(nickname, new FriendListener() {
                            @Override
                            public void onError(String message) {
                                DialogHelper.showErrorMessage(mActivity, null, message);
                            }

                            @Override
                            public void onSuccess() {
                                // Uses the same removal rule as accept, so a successful rejection
                                // drops the row at the captured position.
                                if (listener != null) {
                                    listener.removeItem(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        // do nothing
                    }
                });
            }
        });
    }

    /**
     * Logs the URL, then loads the avatar: a failure shows the rounded head placeholder and a
     * success shows the rounded loaded image, and both are skipped once the activity is finishing.
     */
    public void setAvatar(String url) {
        CLog.w("Axeso5", url);
        ImageLoader.getInstance().displayImage(url, avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    Bitmap placeholder = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.img_placeholder_head);
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(placeholder, 360));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void setUsername(String text) {
        username.setText(text);
    }

}
