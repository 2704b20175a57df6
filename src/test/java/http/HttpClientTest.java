/*
 * Sends the app's requests through HttpClient to a local WeatherServer, whose base address is set
 * as the ApiConfig host before each test, and parses the answers into the app's beans. send
 * bridges the asynchronous callback to the test by idling the main looper until a result or an
 * error arrives, and it asserts that both callbacks run on the main thread. Beyond parsing, the
 * tests check forecast lengths and dates, variation by place and day, error routing, remote config
 * rewriting the ApiConfig addresses, and NetworkClient's retry and cache-on-failure policy.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvitro.zjtq.activities.ApiConfigCallback;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.MoonBean;
import com.elvitro.zjtq.bean.RankingBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.bean.WeatherLifeIndex;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdManager;
import cache.CachePolicy;
import network.NetworkClient;
import okhttp3.OkHttpClient;
import weatherapi.WeatherServer;

/** Each request the app makes, through its own client, against the weather server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private Application app;
    private String base;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        base = WeatherServer.start();
        ApiConfig.setHost(base);
    }

    @After
    public void tearDown() {
        // NetworkClient is a shared singleton, so resetting it to a plain OkHttpClient, no cache
        // policy and zero retries removes the offline test's interceptor, cache and retries before
        // later tests run.
        NetworkClient.getInstance().setOkHttpClient(new OkHttpClient()).setCachePolicy(null).setRetryCount(0);
    }

    /** Sends as the screens do and waits, on the main looper, for the callback. */
    private Object send(String url, Map<String, Object> params, Class<?> responseClass) {
        // A one-element array and an AtomicBoolean let the anonymous callback hand back its
        // outcome. Errors are wrapped in Error, so callers can tell them apart with instanceof.
        Object[] answer = new Object[1];
        AtomicBoolean done = new AtomicBoolean();
        HttpClient.send(app, new HttpRequest.Builder().params(params).url(url).responseClass(responseClass).build(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        answer[0] = result;
                        done.set(true);
                    }

                    @Override
                    public void onError(String message) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        answer[0] = new Error(message);
                        done.set(true);
                    }
                });
        // Polls for up to 10 s, idling the main looper on each pass so posted callbacks run, and
        // yielding so the background request can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("no answer from " + url, done.get());
        return answer[0];
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads arguments as key, value pairs; an odd count would throw on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private ManyWeatherDataBean days(Object... place) {
        // A null responseClass delivers the raw body as a String, which is parsed here with Gson.
        Object body = send(ApiConfig.manyDaysApi, params(place), null);
        return new Gson().fromJson((String) body, ManyWeatherDataBean.class);
    }

    @Test
    public void realtimeAnswerParsesIntoWeatherDataBeanForTheAskedCity() {
        Object result = send(ApiConfig.realTimeApi, params("version", "v63", "city", "杭州", "province", "浙江"), WeatherDataBean.class);
        WeatherDataBean bean = (WeatherDataBean) result;
        assertEquals("杭州", bean.getCity());
        // parseInt doubles as an assertion here, since it throws NumberFormatException when the
        // field is not numeric.
        Integer.parseInt(bean.getAir());
        Integer.parseInt(bean.getTem());
        assertTrue(bean.getWin() instanceof String);
        assertTrue(bean.getSunrise().matches("\\d\\d:\\d\\d"));
        assertNotNull(bean.getAqi().getPm25_desc());
        assertNotNull(bean.getAlarm());
        assertEquals(24, bean.getHours().size());
        Float.parseFloat(bean.getHours().get(0).getAqinum());
    }

    @Test
    public void forecastVersionsGiveTheirDaysFromTodayVaryingByPlaceAndDay() {
        ManyWeatherDataBean v91 = days("version", "v91", "ext", "hours,life,aqi", "city", "北京", "province", "北京");
        ManyWeatherDataBean v31 = days("version", "v31", "ext", "hours,life,aqi", "city", "北京", "province", "北京");
        // v91 gives 15 days and v31 gives 40, both starting today, so index 39 is today plus 39
        // days.
        assertEquals(15, v91.getData().size());
        assertEquals(40, v31.getData().size());
        assertEquals(LocalDate.now().toString(), v91.getData().get(0).getDate());
        assertEquals(LocalDate.now().plusDays(39).toString(), v31.getData().get(39).getDate());
        ManyWeatherDataBean today = v91.getData().get(0);
        // The same city on the same day gives the same tem1 from either version.
        assertEquals(v31.getData().get(0).getTem1(), today.getTem1());
        // split drops trailing empty strings, so "东风" gives a length of 1 while "东风3级" gives 2.
        // The check therefore requires text after 风.
        assertTrue(today.getWin().toString().split("风").length > 1);
        assertTrue(today.getIndex().size() <= WeatherLifeIndex.indexTitle.length);
        assertNotNull(MoonBean.getMoonBeanMap().get(today.getMoonPhrase()));
        assertEquals(24, today.getHours().size());

        // Sums tem1 over the 15 days for each city; Guangzhou's sum must exceed Beijing's.
        int beijing = 0, guangzhou = 0;
        ManyWeatherDataBean south = days("version", "v91", "city", "广州", "province", "广东");
        for (int i = 0; i < 15; i++) {
            beijing += Integer.parseInt(v91.getData().get(i).getTem1());
            guangzhou += Integer.parseInt(south.getData().get(i).getTem1());
        }
        assertTrue(guangzhou > beijing);
        // Not all 40 days may share today's tem2, so the answer varies by day.
        assertFalse(v31.getData().stream().allMatch(d -> d.getTem2().equals(today.getTem2())));

        // Coordinates answer for the nearest city.
        ManyWeatherDataBean byPlace = days("version", "v91", "lat", "23.12", "lng", "113.28", "point", "gaode");
        // Coordinates 23.12, 113.28 must give the same day-0 tem2 and day-3 night weather as the
        // named Guangzhou request.
        assertEquals(south.getData().get(0).getTem2(), byPlace.getData().get(0).getTem2());
        assertEquals(south.getData().get(3).getWea_night(), byPlace.getData().get(3).getWea_night());
    }

    @Test
    public void spotForecastAlmanacRankingAndSpotSearchParseIntoTheirBeans() {
        // A spot forecast by cityid gives 7 days with hourly data.
        ManyWeatherDataBean spot = new Gson().fromJson((String) send(ApiConfig.scenicSpotApi, params("cityid", "10121010101"), null),
                ManyWeatherDataBean.class);
        assertEquals(7, spot.getData().size());
        Integer.parseInt(spot.getData().get(0).getTem_day());
        assertFalse(spot.getData().get(0).getHours().isEmpty());

        CalendarBean day = new Gson().fromJson((String) send(ApiConfig.calendarApi, params("date", "2024-3-5"), null), CalendarBean.class);
        // The same date with and without zero padding must give the same ji list.
        CalendarBean padded = new Gson().fromJson((String) send(ApiConfig.calendarApi, params("date", "2024-03-05"), null), CalendarBean.class);
        assertFalse(day.getYi().isEmpty());
        assertEquals(day.getJi(), padded.getJi());

        RankingBean rank = new Gson().fromJson((String) send(ApiConfig.rankApi, params("order", "asc"), null), RankingBean.class);
        List<RankingBean> list = rank.getList();
        assertEquals("1", list.get(0).getPm());
        // With order asc, the first entry has rank 1 and the lowest aqi. Without order, the first
        // entry's rank equals the list size, so the ranking is reversed.
        assertTrue(Integer.parseInt(list.get(0).getAqi()) <= Integer.parseInt(list.get(list.size() - 1).getAqi()));
        assertTrue(list.stream().anyMatch(r -> r.getCity().equals("北京") && r.getProvince().equals("北京")));
        RankingBean worstFirst = new Gson().fromJson((String) send(ApiConfig.rankApi, params(), null), RankingBean.class);
        assertEquals(String.valueOf(list.size()), worstFirst.getList().get(0).getPm());

        CityBean spots = new Gson().fromJson((String) send(ApiConfig.CITY_URL, params("action", "city", "spot", "西"), null), CityBean.class);
        assertEquals("西湖", spots.getList().get(0).getSpot());
        CityBean inProvince = new Gson().fromJson((String) send(ApiConfig.CITY_URL, params("action", "city", "province", "陕西"), null),
                CityBean.class);
        assertEquals("10111010101", inProvince.getList().get(0).getCode());
    }

    @Test
    public void serverErrorAndBadAnswerReachOnError() {
        // An unknown path, a forecast without a place, and a body that cannot parse as
        // WeatherDataBean[] all end in onError.
        assertTrue(send(base + "nothing", params(), null) instanceof Error);
        assertTrue(send(ApiConfig.manyDaysApi, params("version", "v91"), null) instanceof Error);
        assertTrue(send(base + "calendar", params(), WeatherDataBean[].class) instanceof Error);
    }

    @Test
    public void remoteConfigMovesTheWeatherRequestsToItsAddresses() {
        // Port 1 on localhost makes the first realtime request fail, while CONFIG_URL points at
        // the server's config endpoint.
        ApiConfig.setHost("http://127.0.0.1:1/");
        ApiConfig.CONFIG_URL = base + "config";
        Map<String, Object> realtime = params("version", "v63", "city", "北京");
        assertTrue(send(ApiConfig.realTimeApi, realtime, WeatherDataBean.class) instanceof Error);

        AdManager.getInstance().fetchConfig(app, new ApiConfigCallback());
        long end = System.currentTimeMillis() + 10000;
        // fetchConfig answers asynchronously, so the loop idles the looper until realTimeApi has
        // been rewritten under base, or until 10 s pass.
        while (!ApiConfig.realTimeApi.startsWith(base) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertEquals(base + "api", ApiConfig.realTimeApi);
        assertEquals(base + "rank", ApiConfig.rankApi);
        assertEquals("北京", ((WeatherDataBean) send(ApiConfig.realTimeApi, realtime, WeatherDataBean.class)).getCity());
    }

    @Test
    public void offlineRequestIsRetriedThenAnsweredFromTheCache() {
        AtomicBoolean offline = new AtomicBoolean();
        AtomicInteger calls = new AtomicInteger();
        // The interceptor counts every attempt and throws while offline. Two retries mean one
        // first attempt plus two more, which gives the 3 calls asserted below.
        // REQUEST_FAILED_READ_CACHE then serves the stored body.
        NetworkClient.getInstance().init(app).setCachePolicy(CachePolicy.REQUEST_FAILED_READ_CACHE).setRetryCount(2)
                .setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
                    calls.incrementAndGet();
                    if (offline.get()) throw new IOException("offline");
                    return chain.proceed(chain.request());
                }).build());
        Map<String, Object> almanac = params("date", "2024-05-20");
        // This online request stores its answer for this URL and these parameters in the cache.
        String online = (String) send(ApiConfig.calendarApi, almanac, null);

        offline.set(true);
        calls.set(0);
        assertEquals(online, send(ApiConfig.calendarApi, almanac, null));
        assertEquals(3, calls.get());
        // The 21st was never fetched online, so nothing is cached for it and the failure reaches
        // onError.
        assertTrue(send(ApiConfig.calendarApi, params("date", "2024-05-21"), null) instanceof Error);
    }
}
