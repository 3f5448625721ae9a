package com.galdano.sdk.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.galdano.sdk.utils.CLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location helpers: reverse geocoding of a location into its country.
 */
public class LocationUtils {

    /**
     * Receives the country code of a location once it is known.
     */
    public interface LocationListener {
        /**
         * @param countryCode ISO 3166-1 alpha-2 code of the country, e.g. "US"
         */
        void locationIsReady(String countryCode);
    }

    /**
     * Country code of a location, looked up with the Geocoder. It blocks, so call it off the main
     * thread.
     *
     * @param context  context for the Geocoder
     * @param location location to look up
     * @return ISO 3166-1 alpha-2 code of the country, e.g. "US"
     * @throws AddressNotFoundException when no address or no country is found for the location
     */
    public static String getCountryCode(Context context, Location location) throws AddressNotFoundException {
        if (location == null || !Geocoder.isPresent()) {
            throw new AddressNotFoundException();
        }

        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            CLog.e("Axeso5", e.getMessage());
            throw new AddressNotFoundException();
        }

        if (addresses == null || addresses.isEmpty()) {
            throw new AddressNotFoundException();
        }

        String countryCode = addresses.get(0).getCountryCode();
        if (countryCode == null || countryCode.isEmpty()) {
            throw new AddressNotFoundException();
        }

        return countryCode.toUpperCase(Locale.US);
    }
}
