package com.cymevel.spermhero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.utils.Constants;

/**
 * The game's activity. It hosts the Galdano SDK: the toolbar, the drawer with the side menu, the
 * SDK's screens over the game area, and the Galdano button that opens the menu.
 */
public class MainActivity extends AppCompatActivity {

    // The SDK broadcasts a request answered 401; the session is then no longer valid.
    private final BroadcastReceiver unauthorizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogHelper.showErrorMessage(MainActivity.this, null, intent.getStringExtra(Constants.BROADCAST_MESSAGE));
            SessionManager.getInstance().logout(MainActivity.this, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // the game itself runs in the game area; the SDK's stand-in game screen holds its place
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.game_container, ScreenManager.ScreenItem.SCREEN_FAKE_GAME.getFragment(this, null))
                    .commit();
        }

        // toolbar, drawer layout, side menu container and SDK screen container, in that order
        GaldanoApiClient.with(this).onCreate(this, savedInstanceState,
                R.id.toolbar, R.id.drawer_layout, R.id.side_menu_container, R.id.galdano_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GaldanoApiClient.getInstance().onResume();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(unauthorizedReceiver, new IntentFilter(Constants.BROADCAST_UNAUTHORIZED));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unauthorizedReceiver);
        GaldanoApiClient.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GaldanoApiClient.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GaldanoApiClient.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GaldanoApiClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!GaldanoApiClient.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
