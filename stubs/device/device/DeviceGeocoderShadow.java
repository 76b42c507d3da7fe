/*
 * Part of the device stand-in (see Device): the device's geocoder. With -Dlocation=COUNTRY,CITY,ZIP
 * it answers that address for any place, as a geocoder with a network would; without it, none.
 * Registered for every run in robolectric.properties.
 */
package device;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoderShadow {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        String place = System.getProperty("location");
        if (place != null && maxResults > 0) {
            String[] parts = place.split(",", 3);
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName(parts[0]);
            address.setLocality(parts.length > 1 ? parts[1] : null);
            address.setPostalCode(parts.length > 2 ? parts[2] : null);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            // At most one address comes back, however large maxResults is, while Android's
            // geocoder may return up to maxResults.
            found.add(address);
        }
        return found;
    }
}
