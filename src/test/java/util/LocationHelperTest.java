/*
 * Robolectric tests for LocationHelper.locate that feed a GPS fix through the shadow
 * LocationManager and an address through a shadowed Geocoder. Each callback is recorded as a
 * string in results, and the tests check what reaches the callback and what lands in ConfigPrefs.
 * setUp enables location and empties HostGeocoder.addresses before each test, because that field
 * is static and would otherwise carry one test's address into the next. A known last fix gives an
 * immediate success, and a fresh fix gives one success even when two fixes arrive. A disabled
 * provider or an empty address list gives "failed".
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ConfigPrefs;

/**
 * The shadow replaces every Geocoder, so geocoding runs offline and returns whatever list the test
 * put in addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.HostGeocoder.class)
public class LocationHelperTest {

    /** The host's geocoder: the same addresses for every Geocoder. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * The field is static so a test can set it without reaching the Geocoder that
         * LocationHelper creates.
         */
        public static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final LocationHelper.LocationCallback callback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationSuccess(String city, String district, String latLng, String province) {
            // Joining the four values with | lets one assertEquals check count, order and every
            // field, e.g. "西安市|雁塔区|34.25:108.5|陕西省".
            results.add(city + "|" + district + "|" + latLng + "|" + province);
        }

        @Override
        public void onLocationFailed() {
            results.add("failed");
        }
    };
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setLocationEnabled(true);
        HostGeocoder.addresses = List.of();
    }

    /**
     * The expected latLng for this fix is "34.25:108.5": latitude, a colon, then longitude.
     */
    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(34.25);
        location.setLongitude(108.5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void setAddress() {
        // The expectations map admin area to province, locality to city and sub-locality to
        // district.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("陕西省");
        address.setLocality("西安市");
        address.setSubLocality("雁塔区");
        HostGeocoder.addresses = List.of(address);
    }

    @Test
    public void aKnownFixAndItsAddressReachTheCallerAndBecomeTheDefaultCity() {
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        setAddress();

        // No looper is idled before the asserts, so with a last-known fix the result must arrive
        // within this call.
        new LocationHelper().locate(app, callback);

        assertEquals(List.of("西安市|雁塔区|34.25:108.5|陕西省"), results);
        assertEquals("陕西省", ConfigPrefs.getString(app, "default_provinces", ""));
        assertEquals("西安市", ConfigPrefs.getString(app, "default_city_name", ""));
        // The locality is stored under both default_city_name and default_city.
        assertEquals("西安市", ConfigPrefs.getString(app, "default_city", ""));
        assertEquals("34.25:108.5", ConfigPrefs.getString(app, "longitude_latitude", ""));
    }

    @Test
    public void withoutAKnownFixTheFirstNewFixIsReportedOnce() {
        setAddress();
        new LocationHelper().locate(app, callback);
        // Without a last fix, nothing is reported until a new fix arrives.
        assertEquals(List.of(), results);

        locationManager.simulateLocation(fix());
        locationManager.simulateLocation(fix());
        // The simulated updates are delivered through the main looper, so idling it runs them; two
        // fixes must still yield one result.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("西安市|雁塔区|34.25:108.5|陕西省"), results);
    }

    @Test
    public void failsWithoutALocationOrWithoutAnAddress() {
        // The first call runs with location disabled and must report failed.
        locationManager.setLocationEnabled(false);
        new LocationHelper().locate(app, callback);

        locationManager.setLocationEnabled(true);
        // The second call has a fix, but setUp left the addresses empty, so geocoding finds
        // nothing and must also report failed.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        new LocationHelper().locate(app, callback);

        assertEquals(List.of("failed", "failed"), results);
        // A failure must not store a city.
        assertEquals("", ConfigPrefs.getString(app, "default_city_name", ""));
    }
}
