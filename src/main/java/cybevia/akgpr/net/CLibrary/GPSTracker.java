/*
 * looks up a location once, when built, and keeps it; callers check canGetLocation before reading
 * latitude or longitude.
 */
package cybevia.akgpr.net.CLibrary;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

// reads the device's last known location, from the GPS or else from the network

public class GPSTracker {

    Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // the network provider is asked only when the GPS has no cached fix.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // without location permission the error is only logged and location stays null.
            Log.e("gps", "" + e);
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * call only after canGetLocation returns true, since location may be null.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
