/*
 * Keeps one process-wide record of the device's country, city, postal code and coordinates. init
 * builds the single instance, which reads the last known fix from the first provider matching a
 * coarse, no-cost criteria. It reverse-geocodes that fix and registers a LocationUpdateListener
 * for one more fix. Each geocoded update, and the end of construction, goes through
 * saveToPreferences. That method stores non-empty values in PrefsStore and otherwise restores
 * saved ones, defaulting to "N/A". getInstance throws until init has been called.
 */
package app.core;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public final class LocationInfo {
    private String country = null;
    private String city;
    private String postalCode;
    private Location location;

    private double latitude;
    private double longitude;

    private static LocationInfo instance;

    private LocationInfo(final LocationManager lm,
            Geocoder geocoder, Context context) {
        try {
            if (country == null) {

                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setCostAllowed(false);

                // init allows a null geocoder, which skips lookup and listener registration, so
                // the address fields then come only from stored preferences.
                if (lm != null && geocoder != null) {

                    List<String> vt =
                            lm.getProviders(criteria, false);
                    if (vt != null && vt.size() > 0) {
                        String locationProvider = vt.get(0);
                        if (locationProvider != null) {
                            updateLocation(
                                    lm.getLastKnownLocation(locationProvider),
                                    geocoder);

                            // Zero minimum time and distance ask for the next fix as soon as
                            // possible; callbacks run on the main looper, and the listener
                            // unregisters after the first one.
                            lm.requestLocationUpdates(locationProvider, 0, 0,
                                    new LocationUpdateListener(this, geocoder, lm), context.getMainLooper());
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            // Runtime failures, such as a SecurityException when location permission is missing,
            // are only logged, and the finally block still fills the fields from preferences.
            Log.e("GameCore", "Runtime exception bug", e);
        } finally {
            saveToPreferences();
        }

    }

    public static void init(LocationManager lm, Geocoder geocoder, Context context) {
        if (lm == null) {
            throw new IllegalArgumentException("Location service not found");
        }
        // Once an instance exists, later calls are ignored, even with different arguments.
        if (instance == null) {
            instance = new LocationInfo(lm, geocoder, context);
        }
    }

    public static LocationInfo getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Not initialized");
        }
        return instance;
    }

    public final String getCountry() {
        return country;
    }

    public final String getCity() {
        return city;
    }

    public final String getPostalCode() {
        return postalCode;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final Location getLocation() {
        return this.location;
    }

    private void saveToPreferences() {
        // A fresh non-empty value is saved; otherwise the field is replaced by the stored value,
        // with "N/A" as the default.
        if (this.country != null && !this.country.equals("")) {
            PrefsStore.putString("COUNTRY", country);
        } else {
            country = PrefsStore.getString("COUNTRY", "N/A");
        }
        if (this.city != null && !this.city.equals("")
                && !this.city.equals("")) {
            PrefsStore.putString("CITY", city);
        } else {
            city = PrefsStore.getString("CITY", "N/A");
        }
        if (this.postalCode != null && !this.postalCode.equals("")
                && !this.postalCode.equals("")) {
            PrefsStore.putString("POSTAL", postalCode);
        } else {
            postalCode = PrefsStore.getString("POSTAL", "N/A");
        }
    }

    final void updateLocation(Location location, Geocoder g) {
        this.location = location;
        // A null fix clears the stored Location but keeps the previous latitude and longitude.
        if (this.location == null) {
            return;
        }
        this.latitude = this.location.getLatitude();
        this.longitude = this.location.getLongitude();
        try {
            List<Address> addresses = g.getFromLocation(
                    this.location.getLatitude(),
                    this.location.getLongitude(), 3);
            // Up to three addresses are scanned, and for each field the last non-null value wins.
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                if (address.getCountryName() != null) {
                    this.country = address.getCountryName();
                }
                if (address.getLocality() != null) {
                    this.city = address.getLocality();
                }
                if (address.getPostalCode() != null) {
                    this.postalCode = address.getPostalCode();
                }

            }
            saveToPreferences();
        } catch (IOException e) {
            // No network connection
        }

    }
}
