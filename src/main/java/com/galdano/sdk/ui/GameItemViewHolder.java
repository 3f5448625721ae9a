/*
 * Binds one game tile. Its thumbnail view is found once in newInstance and loaded through
 * ImageLoader. When tapped, it records an analytics event and opens that game's detail screen.
 */
package com.galdano.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GameModel;

public class GameItemViewHolder extends RecyclerView.ViewHolder {

    private Activity mActivity;
    private final ImageView mGameThumb;

    public GameItemViewHolder(Activity activity, View view, ImageView gameThumb) {
        super(view);

        mActivity = activity;
        mGameThumb = gameThumb;
    }

    /**
     * The layout must contain R.id.gameThumb, since the view is looked up before the constructor
     * runs.
     */
    public static GameItemViewHolder newInstance(Activity activity, View v) {
        ImageView gameThumb = (ImageView) v.findViewById(R.id.gameThumb);
        return new GameItemViewHolder(activity, v, gameThumb);
    }

    public void setAvatar(String url) {
        // Loads the given URL into the game thumbnail with no listener, so no placeholder or
        // rounding is applied.
        ImageLoader.getInstance().displayImage(url, mGameThumb);
    }

    public void setClickListener(final GameModel gameModel) {
        mGameThumb.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reports "Games", "Click", the game title and 0L with the application context
                // before navigating.
                AnalyticsManager.trackEvent(mActivity.getApplicationContext(),
                        "Games",
                        "Click",
                        gameModel.getTitle(),
                        0L
                );

                Bundle b = new Bundle();

                b.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                b.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                b.putInt("com.galdano.sdk.ARG_GAME_ID", gameModel.getId());
                b.putString("com.galdano.sdk.ARG_GAME_TITLE", gameModel.getTitle());

                // The held Activity must be a FragmentActivity, or this cast throws when the
                // thumbnail is tapped; the Bundle carries the game id and title but no toolbar
                // flag.
                ScreenManager.loadFragment((FragmentActivity) mActivity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, b, true);
            }
        });
    }

}
