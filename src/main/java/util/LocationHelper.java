package util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ConfigPrefs;

/**
 * Locates the device with the host's LocationManager (the last known fix, else the first new
 * one) and names the place with Geocoder. On success it stores the place as the default city
 * (default_provinces, default_city_name, default_city, default_city_code, longitude_latitude),
 * which the callers read next.
 */
public class LocationHelper implements LocationListener {

    public interface LocationCallback {
        /** latLng is "lat:lng"; a part the address lacks is "". */
        void onLocationSuccess(String city, String district, String latLng, String province);

        /** No location, or no address for it. */
        void onLocationFailed();
    }

    private Context context;
    private LocationManager manager;
    private LocationCallback callback;

    public void locate(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = new ArrayList<>(manager.getProviders(true));
            providers.remove(LocationManager.PASSIVE_PROVIDER);
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
            if (providers.isEmpty()) {
                callback.onLocationFailed();
                return;
            }
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.onLocationFailed();
        }
    }

    public void stopLocation() {
        if (manager != null) manager.removeUpdates(this);
        manager = null;
    }

    /** Only the first fix is reported. */
    @Override
    public void onLocationChanged(Location location) {
        if (manager == null) return;
        stopLocation();
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // no address service: reported as a failure below
        }
        if (addresses == null || addresses.isEmpty()) {
            callback.onLocationFailed();
            return;
        }
        Address address = addresses.get(0);
        String province = orEmpty(address.getAdminArea());
        // A municipality such as 北京市 may come as the admin area only.
        String city = address.getLocality() != null ? address.getLocality() : province;
        String district = orEmpty(address.getSubLocality());
        String latLng = location.getLatitude() + ":" + location.getLongitude();
        ConfigPrefs.putString(context, "default_provinces", province);
        ConfigPrefs.putString(context, "default_city_name", city);
        ConfigPrefs.putString(context, "default_city", city);
        ConfigPrefs.putString(context, "default_city_code", city);
        ConfigPrefs.putString(context, "longitude_latitude", latLng);
        callback.onLocationSuccess(city, district, latLng, province);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
