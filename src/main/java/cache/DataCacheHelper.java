package cache;

import android.content.Context;

/**
 * Per-screen handle on the city data cache.
 */
public class DataCacheHelper {

    public static CityDataHelper obtain(Context context) {
        return new CityDataHelper();
    }

    public static class CityDataHelper {
    }
}
