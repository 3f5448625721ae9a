// Stand-in for Google Play services' LocationServices: not the real library. LocationServices.API
// needs no account. FusedLocationApi.getLastLocation answers the location set with
// setStandInLocation (a copy), or null while none is set, as on a device without a fix.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {

    public static final Api<Void> API = new Api<>("LocationServices.API", false);

    private static volatile Location standInLocation;

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            Location location = standInLocation;
            return location == null ? null : new Location(location);
        }
    };

    private LocationServices() {
    }

    /** Sets the device's last known location; null clears it. */
    public static void setStandInLocation(Location location) {
        standInLocation = location == null ? null : new Location(location);
    }
}
