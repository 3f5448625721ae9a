/*
 * Loads a full-screen interstitial ad for a tag and tries to keep one loaded ad ready between
 * shows. init resolves the ad unit id from the same assets properties file, sends the first
 * request and installs a listener that requests a new ad whenever the current one closes. show
 * displays only an ad that has finished loading and then logs an analytics event. isReady lets
 * callers check first.
 */
package com.galdano.sdk.ui;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.utils.CLog;

import java.io.InputStream;
import java.util.Properties;

public class GaldanoInterstitial {

    private static final String DEFAULT_TAG = "default_interstitial";

    private Context mContext;
    private InterstitialAd mInterstitialAd;
    private String mTag;

    public GaldanoInterstitial(Context context) {
        init(context, DEFAULT_TAG);
    }

    public GaldanoInterstitial(Context context, String tag) {
        init(context, tag);
    }

    /**
     * Same lookup as the banner's, but a missing key falls back to the default interstitial entry.
     * Read failures are logged and give null.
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

    private void requestNewInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice("55D092C6FB457BBEC66CF2F932A798E8");
        AdRequest adRequest = builder.build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Public, so calling it again replaces the ad, context and tag. Any exception sets
     * mInterstitialAd to null, which makes isReady return false and turns show and setAdListener
     * into no-ops.
     */
    public void init(Context context, String tag) {
        mContext = context;
        mTag = tag;

        try {
            mInterstitialAd = new InterstitialAd(context);

            String adUnitId = getValueByKey(context, tag);

            mInterstitialAd.setAdUnitId(adUnitId);
            requestNewInterstitial();

            // Requesting again on close keeps an ad loading for the next show.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
        }
        catch (Exception e) {
            CLog.e("Axeso5", e.getMessage());
            mInterstitialAd = null;
        }
    }

    public boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public void setAdListener(final AdListener listener) {
        // The ad may have failed to initialise
        if (mInterstitialAd == null)
            return;

        // Only onAdLoaded is forwarded to the caller's listener; closing still loads the next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The caller's listener is not called for an ad that finished loading before this
                // method ran, because that event went to the earlier listener.
                listener.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    public void show() {
        // Does nothing when no ad is loaded, so the analytics event is logged only for an ad that
        // was actually shown.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            AnalyticsManager.trackEvent(mContext, "AdMob", "Show", mTag, 0);
        }
    }
}
