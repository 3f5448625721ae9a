/*
 * Builds its view in code, with no layout file or arguments: a full-size dark grey FrameLayout
 * with a white "Game" label centred in it. MainActivity puts it in its game container when it
 * starts without saved state.
 */
package com.galdano.sdk.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in game screen, to run the SDK without a game: a plain placeholder where the game would
 * run.
 */
public class FakeGameFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.DKGRAY);

        TextView text = new TextView(getActivity());
        text.setText("Game");
        text.setTextColor(Color.WHITE);
        // The size is in sp, the TextView default unit, so it follows the user's font scale.
        text.setTextSize(24);
        // Gravity.CENTER in these layout params centres the label in the frame.
        rootView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        return rootView;
    }
}
