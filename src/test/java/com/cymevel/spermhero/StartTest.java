/*
 * Launches the app, waits until the Galdano container holds a LandingFragment, then asserts that
 * the screen() text contains the Galdano sign-in label string.
 */
package com.cymevel.spermhero;

import static org.junit.Assert.assertTrue;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.LandingFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsTheLandingScreen() {
        launch();
        await("landing", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.galdano_container) instanceof LandingFragment);
        assertTrue(screen(), screen().contains(activity.getString(R.string.label_sign_in_galdano)));
    }
}
