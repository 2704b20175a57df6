package http;

/**
 * Where the app's requests go. The remote config (ApiConfigCallback) replaces the five weather
 * APIs; setHost points them all at one server, such as the weather server stand-in on this machine.
 */
public class ApiConfig {

    /** Realtime weather (version v63). */
    public static String realTimeApi;
    /** Forecast by days (versions v31 and v91). */
    public static String manyDaysApi;
    /** Scenic spot forecast by cityid. */
    public static String scenicSpotApi;
    /** Almanac (yi/ji) of a date. */
    public static String calendarApi;
    /** Air quality ranking. */
    public static String rankApi;
    /** Scenic spot search (action=city). */
    public static String CITY_URL;
    /** Remote config read by AdManager.fetchConfig. */
    public static String CONFIG_URL;

    static {
        setHost("http://127.0.0.1:8080/");
    }

    /** host ends with "/". */
    public static void setHost(String host) {
        realTimeApi = host + "api";
        manyDaysApi = host + "api";
        scenicSpotApi = host + "spot";
        calendarApi = host + "calendar";
        rankApi = host + "rank";
        CITY_URL = host + "city";
        CONFIG_URL = host + "config";
    }
}
