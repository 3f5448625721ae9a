/*
 * Wraps a fixed-size banner ad view in a frame layout and loads it as soon as the view is built.
 * Each constructor creates the inner ad view first and then calls init. init reads the ad unit id
 * for a tag from a properties file in the app assets, requests an ad, adds the ad view as the only
 * child and records an analytics event. destroy, pause and resume pass straight through to the
 * inner ad view and must be called by the host.
 */
package com.galdano.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.utils.CLog;

import java.io.InputStream;
import java.util.Properties;

public class GaldanoBanner extends FrameLayout {

    private static final String DEFAULT_TAG = "default_banner";
    private AdView adView;

    public GaldanoBanner(Context context) {
        super(context);

        adView = new AdView(context);
        init(context, DEFAULT_TAG);
    }

    public GaldanoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The same XML attributes are handed to the inner ad view as well as to this layout.
        adView = new AdView(context, attrs);
        init(context, DEFAULT_TAG);
    }

    /**
     * The tag chooses which key is read from the properties file; a tag with no entry falls back
     * to the default banner key.
     */
    public GaldanoBanner(Context context, String tag) {
        super(context);

        adView = new AdView(context);
        init(context, tag);
    }

    /**
     * Reads the admob.properties asset on every call. A missing key returns the default banner
     * entry, which may itself be null. Any failure to open or parse the file is logged and yields
     * null.
     */
    private static String getValueByKey(Context context, String key) {
        String value;
        try (InputStream inputStream = context.getAssets().open("admob.properties")) {
            Properties properties = new Properties();
            properties.load(inputStream);

            if (properties.getProperty(key) != null) {
                value = properties.getProperty(key);
            }
            else {
                value = properties.getProperty(DEFAULT_TAG);
            }
        }
        catch (Exception e) {
            CLog.e("Axeso5", e.getMessage());
            value = null;
        }

        return value;
    }

    /**
     * Size and ad unit id are set before loadAd. The analytics event records the tag, not the
     * resolved unit id. An exception before addView is logged and the ad view destroyed, leaving
     * this layout with no child.
     */
    private void init(Context context, String tag) {
        try {
            // SET PROPERTIES
            adView.setAdSize(AdSize.BANNER);

            String adUnitId = getValueByKey(context, tag);

            adView.setAdUnitId(adUnitId);

            // LOAD AD
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            builder.addTestDevice("55D092C6FB457BBEC66CF2F932A798E8");
            AdRequest adRequest = builder.build();

            adView.loadAd(adRequest);

            addView(adView);

            AnalyticsManager.trackEvent(context, "AdMob", "Show", tag, 0);
        }
        catch(Exception e) {
            CLog.e("Axeso5", e.getMessage());

            if (adView != null)
                adView.destroy();
        }
    }

    public void destroy() {
        if (adView != null)
            adView.destroy();
    }

    public void pause() {
        if (adView != null)
            adView.pause();
    }

    public void resume() {
        if (adView != null)
            adView.resume();
    }
}
