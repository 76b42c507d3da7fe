/*
 * Receives location updates for LocationInfo. The first fix is passed to
 * LocationInfo.updateLocation with the stored Geocoder. The listener then unregisters itself from
 * the LocationManager, so no further fixes arrive. Provider and status callbacks do nothing.
 */
package app.core;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    final LocationInfo owner;
    final Geocoder geocoder;
    final LocationManager locationManager;

    LocationUpdateListener(LocationInfo owner, Geocoder g, LocationManager lm) {
        this.owner = owner;
        this.geocoder = g;
        this.locationManager = lm;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Geocoding runs on the callback thread before removal, so a slow lookup delays
        // unregistering.
        owner.updateLocation(location, geocoder);
        // a single fix is enough
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {

    }
}
