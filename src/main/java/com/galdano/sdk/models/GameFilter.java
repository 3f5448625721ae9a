package com.galdano.sdk.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class GameFilter
 *
 */
public class GameFilter extends BaseModel {

    private static transient int GAMES_FILTERS_EXPIRATION_TIME = 1000 * 60 * 60 * 2; // 2 Hours

    // Member variables
    private int id;
    private String title;

    /**
     * Get all the games filters from Shared Preferences
     *
     * @param context Context to access to the Preferences
     * @return List of all the online games filters
     */
    public static ArrayList<GameFilter> getGamesFilters(Context context) {
        ArrayList<GameFilter> filters = null;

        // Check how old is the data
        Long filtersAge = System.currentTimeMillis()
                - PrefsUtil.readLong(context, "PREFS_GALDANO",
                        "com.galdano.sdk.PREFS_GAMES_FILTERS_TTL", 0L);
        CLog.i("Axeso5", "The games filters are " +
                TimeUnit.MILLISECONDS.toMinutes(filtersAge) + " minutes old");

        // 2 Hours
        if (!(filtersAge > GAMES_FILTERS_EXPIRATION_TIME) || !PrivateManager.isOnline) {
            // Get the data from Shared Preferences
            String json = PrefsUtil.readString(context, "PREFS_GALDANO",
                    "com.galdano.sdk.PREFS_GAMES_FILTERS", "");
            if (!json.isEmpty()) {
                Type type = new TypeToken<List<GameFilter>>(){}.getType();
                filters = (ArrayList<GameFilter>) new Gson().fromJson(json, type);
            }
        }
        return filters;
    }

    /**
     * Save the games filters on Shared Preferences
     *
     * @param context Context to access to the Preferences
     * @param filters Games Filters
     */
    public static void saveGamesFilters(Context context, ArrayList<GameFilter> filters) {
        final String jsonFilters = new Gson().toJson(filters);
        PrefsUtil.saveString(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_GAMES_FILTERS",
                jsonFilters);
        PrefsUtil.saveLong(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_GAMES_FILTERS_TTL",
                System.currentTimeMillis());
    }

    // region Getters ------------------------------------------------------------------------------
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
    // endregion

    // region Setters ------------------------------------------------------------------------------
    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    // endregion
}
