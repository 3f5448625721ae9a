package com.cymevel.spermhero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.LandingFragment;
import com.galdano.sdk.managers.IabManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsTheLandingScreen() {
        launch();
        await("landing", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.galdano_container) instanceof LandingFragment);
        assertTrue(screen(), screen().contains(activity.getString(R.string.label_sign_in_galdano)));
    }

    @Test
    public void theStoreBoundAtTheStartIsReleasedAtTheEndAfterItWentAway() {
        launch();
        // the store's process goes away, as on an update of the store
        IabManager.getInstance().mServiceConn.onServiceDisconnected(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"));
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
