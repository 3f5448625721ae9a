/*
 * Holds a list row that shows a game's initials on a coloured tile and opens that game's detail
 * screen when tapped. newInstance finds the text view in the row, gives it a random background and
 * builds the holder. The adapter then calls setInitials and setClickListener for each bound game.
 * The click sends an analytics event and loads the detail fragment with the game's id and title,
 * so the activity passed in must be a FragmentActivity.
 */
package com.galdano.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.GameModel;

import java.util.Random;

public class PlayingGameItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView mGame;
    private Activity mActivity;

    public PlayingGameItemViewHolder(Activity activity, View itemView, TextView game) {
        super(itemView);
        mActivity = activity;
        mGame = game;
    }

    /**
     * The colour is chosen once per holder, not per bind, so a recycled row keeps its colour when
     * it shows another game.
     */
    public static PlayingGameItemViewHolder newInstance(Activity activity, View itemView) {
        TextView game = (TextView) itemView.findViewById(R.id.game);
        applyRandomColor(game);
        return new PlayingGameItemViewHolder(activity, itemView, game);
    }

    private static void applyRandomColor(TextView tv) {
        Random rand = new Random();

        // Gives 1..7. Values 1 to 6 map to named colours and 7 falls to the default black, so each
        // of the seven colours is equally likely.
        int n = rand.nextInt(7) + 1;

        switch(n){
            case 1:
                tv.setBackgroundResource(R.color.axeso_playing_game_cyan);
                break;
            case 2:
                tv.setBackgroundResource(R.color.axeso_playing_game_dark_blue);
                break;
            case 3:
                tv.setBackgroundResource(R.color.axeso_playing_game_dark_red);
                break;
            case 4:
                tv.setBackgroundResource(R.color.axeso_playing_game_gold);
                break;
            case 5:
                tv.setBackgroundResource(R.color.axeso_playing_game_purple);
                break;
            case 6:
                tv.setBackgroundResource(R.color.axeso_playing_game_light_blue);
                break;
            default:
                tv.setBackgroundResource(R.color.axeso_playing_game_black);
        }
    }

    /**
     * Binding again replaces the listener, so a tap opens only the most recently bound game.
     */
    public void setClickListener(final GameModel gameModel) {

        mGame.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsManager.trackEvent(mActivity.getApplicationContext(), "Profile", "Click", gameModel.getTitle(), 0);

                // The detail screen receives the game id and title and is told that back
                // navigation is allowed and shown.
                Bundle extras = new Bundle();
                extras.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                extras.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                extras.putInt("com.galdano.sdk.ARG_GAME_ID", gameModel.getId());
                extras.putString("com.galdano.sdk.ARG_GAME_TITLE", gameModel.getTitle());

                // The cast throws ClassCastException when the activity is not a FragmentActivity.
                ScreenManager.loadFragment((FragmentActivity) mActivity, ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, extras, true);
            }
        });
    }

    public void setInitials(String title) {
        mGame.setText(Helpers.getInitials(title));
    }
}
