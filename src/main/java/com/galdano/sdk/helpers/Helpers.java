package com.galdano.sdk.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.galdano.sdk.maps.AddressNotFoundException;
import com.galdano.sdk.maps.LocationUtils;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import java.util.Locale;
import java.util.UUID;

/**
 * General helpers: device, keyboard, bitmaps, animations and intents to other apps.
 */
public class Helpers {

    //region Constants

    private static final String PREF_KEY_DEVICE_UID = "com.galdano.sdk.PREF_DEVICE_UID";

    //endregion

    //region Public Methods

    /**
     * Copy of a bitmap with rounded corners. A radius of half the size or more gives a circle.
     *
     * @param bitmap source bitmap
     * @param radius corner radius in pixels
     * @return the rounded bitmap, or null when the source is null
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // The rounded shape is drawn first and the bitmap is kept only where the shape is
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static boolean isTablet(Context context) {
        return ScreenHelpers.isTablet(context);
    }

    public static boolean isLandscape(Context context) {
        return ScreenHelpers.isLandscape(context);
    }

    /**
     * Initials of a title, at most two upper case letters: "Space Hero Saga" gives "SH".
     *
     * @param title full title
     * @return the initials, empty for a null or empty title
     */
    public static String getInitials(String title) {
        StringBuilder initials = new StringBuilder();

        if (title != null) {
            for (String word : title.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    initials.append(Character.toUpperCase(word.charAt(0)));
                }
                if (initials.length() == 2) {
                    break;
                }
            }
        }

        return initials.toString();
    }

    /**
     * Hides the soft keyboard shown for the window of the given view. Nothing happens without a
     * view.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard, for the view that gets the focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Stable id of this device: the Android id, or else a random id created once and kept in the
     * preferences.
     *
     * @param context context
     * @return the device id, never null
     */
    public static String getUid(Context context) {
        String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (uid == null || uid.isEmpty()) {
            uid = PrefsUtil.readString(context, "PREFS_GALDANO", PREF_KEY_DEVICE_UID, "");
            if (uid.isEmpty()) {
                uid = UUID.randomUUID().toString();
                PrefsUtil.saveString(context, "PREFS_GALDANO", PREF_KEY_DEVICE_UID, uid);
            }
        }

        return uid;
    }

    /**
     * @return the device language, with its country when there is one, e.g. "es-MX" or "en"
     */
    public static String getDeviceLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        return country.isEmpty() ? language : language + "-" + country;
    }

    /**
     * Looks up the country of a location off the main thread, and gives its code to the listener
     * on the main thread. When there is no location or its country can't be found the listener is
     * not called.
     *
     * @param context  context
     * @param location location to look up, may be null
     * @param listener receives the ISO 3166-1 alpha-2 country code
     */
    public static void getLocationCountryCode(Context context, final Location location,
                                              final LocationUtils.LocationListener listener) {
        if (location == null) {
            CLog.i("Axeso5", "No location, the country code is not updated");
            return;
        }

        final Context appContext = context.getApplicationContext();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return LocationUtils.getCountryCode(appContext, location);
                } catch (AddressNotFoundException e) {
                    CLog.w("Axeso5", "No country found for the location");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String countryCode) {
                if (countryCode != null && listener != null) {
                    listener.locationIsReady(countryCode);
                }
            }
        }.execute();
    }

    /**
     * Launches an installed app. When it is not installed its Google Play page is opened instead.
     *
     * @param activity    current activity
     * @param packageName package name of the app
     */
    public static void openExternalApp(Activity activity, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return;
        }

        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            openInGooglePlay(activity, packageName);
        }
    }

    /**
     * Opens the Google Play page of an app, in the Play Store app or else in the browser.
     *
     * @param activity current activity
     * @param appId    package name of the app
     */
    public static void openInGooglePlay(Activity activity, String appId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    /**
     * Animates the height of a view down to 0 and then sets it GONE.
     */
    public static void collapse(Context context, final View view) {
        final int initialHeight = view.getMeasuredHeight();

        animateHeight(context, view, initialHeight, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // The view gets its own height back the next time it is shown
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    /**
     * Sets a view VISIBLE and animates its height from 0 to the target height.
     */
    public static void expand(Context context, final View view, int targetHeight) {
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        animateHeight(context, view, 0, targetHeight, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the view takes the height of its whole content
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
    }

    //endregion

    //region Private Methods

    /**
     * Animates the layout height of a view between two values, one millisecond per dp of the
     * larger one, and calls the listener at the end.
     */
    private static void animateHeight(Context context, final View view, int from, int to, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(end);
        animator.setDuration(getAnimationDuration(context, Math.max(from, to)));
        animator.start();
    }

    /**
     * One millisecond per dp of height.
     */
    private static long getAnimationDuration(Context context, int heightPx) {
        return (long) (heightPx / context.getResources().getDisplayMetrics().density);
    }

    //endregion
}
