/*
 * Reads the display metrics and configuration of a Context to give density labels, orientation and
 * tablet flags. It also sets up the Universal Image Loader singleton with screen-sized caches.
 * initImageLoader has to run before other code calls ImageLoader.getInstance() to load images.
 */
package com.galdano.sdk.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galdano.sdk.R;

/**
 * Esta clase contiene diferentes helpers para la pantalla y la resolución.
 */

public class ScreenHelpers {
    //region Public Methods

    public static String getDeviceDpi(Context context) {
        // Maps densities into two labels: low, medium and high give "hdpi", and xhigh and above
        // give "xxhdpi". For example, 160 gives "hdpi" and 320 gives "xxhdpi". Any density not
        // listed, such as 213 or 400, keeps the "hdpi" default.
        String density = "hdpi";
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                density = "hdpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "hdpi";
                break;
            case DisplayMetrics.DENSITY_LOW:
                density = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                density = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "xxhdpi";
                break;
        }
        return density;
    }

    //El objetivo es devolver la etiqueta adecuada para la carpeta de imagenes
    public static String getPixelDensityTag(Context context) {
        // Unlike getDeviceDpi, each standard bucket maps to its own label. A density between
        // buckets, such as 213 or 420, falls back to "hdpi".
        String density = "hdpi";
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW: // 120
                density = "ldpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM: // 160
                density = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:   // 240
                density = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH: // 320
                density = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:   // 480
                density = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH: // 640
                density = "xxxhdpi";
                break;
        }

        return density;
    }

    /**
     * Screen pixel size limits the decoded image size in the caches. Every image uses the
     * placeholder while loading, for an empty URI and on failure. ARGB_8888 uses 4 bytes per
     * pixel, so a full 1080x1920 bitmap takes 8,294,400 bytes.
     */
    public static void initImageLoader(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_placeholder)
                .showImageForEmptyUri(R.drawable.img_placeholder)
                .showImageOnFail(R.drawable.img_placeholder)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(333)).build();

        // Sets 5 loader threads and a 3 MB memory size (3,145,728 bytes). The disk cache is set to
        // 30 MB (31,457,280 bytes) and up to 2000 files. denyCacheImageMultipleSizesInMemory keeps
        // one decoded size per URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(screenWidth, screenHeight)
                .diskCacheExtraOptions(screenWidth, screenHeight, null)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(3 * 1024 * 1024) //3 MB
                .diskCacheSize(30 * 1024 * 1024)  //30 MB
                .diskCacheFileCount(2000)
                .defaultDisplayImageOptions(options)
                .build();

        // The singleton keeps its first configuration, so a second call does not replace it.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Square or undefined orientation returns false.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // Only the XLARGE size class counts, so LARGE screens return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    //endregion
}
