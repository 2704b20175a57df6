/*
 * Exercises every city screen as the app starts it: rows are put into the database with store(),
 * screens are built with open() or with next() from the intent the previous screen started, and
 * the test then checks stored rows, shown text, started intents and the main screen's title.
 * find() and tap() look up visible views by exact text and click the nearest ancestor with a click
 * listener, the way a user's tap lands. await() polls for results that arrive after server
 * requests. Location tests set the shadow LocationManager's last known location and the address
 * list of the HostGeocoder shadow installed by @Config. Every built screen is recorded and closed
 * in tearDown.
 */
package com.elvitro.zjtq.activities.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQLocationActivity;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment;
import com.elvitro.zjtq.view.city.widget.IndexBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.PrefsHelper;
import db.CityManageDao;
import http.ApiConfig;
import util.LocationHelperTest;
import weatherapi.WeatherServer;

/** The city screens, each started as the app starts it, with the weather server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.HostGeocoder.class)
public class CityScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CityManageDao dao = CityManageDao.getInstance();

    @Before
    public void setUp() throws Exception {
        // The database must be initialized before store() or any screen touches the dao.
        LitePal.initialize(app);
        ApiConfig.setHost(WeatherServer.start());
        // The main screens of earlier tests are gone: a fresh event bus, which they don't hear.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Clearing the fragment's static city list keeps an earlier test's cities out of the count
        // asserted later.
        ZQWeatherManagerFragment.cityManages = null;
    }

    /** A city of the bundled list, stored as the add screens store it. */
    private void store(String name, String location) {
        // Inserts one row for each bundled city whose Chinese name equals name; a name not in the
        // list stores nothing.
        for (CityBean city : dao.getCities(app)) {
            if (!city.getCityZh().equals(name)) continue;
            CityManage row = new CityManage();
            row.setShowCityName(name);
            row.setCityName(name);
            row.setProvinces(city.getProvinceZh());
            // Stored as "lat:lon", the same form the location test asserts as "34.22:108.95".
            row.setLocationLatLng(city.getLat() + ":" + city.getLon());
            // Hot and listed cities carry type 1001; a searched spot is asserted to carry 1002 in
            // the add test.
            row.setType(1001);
            // "isLocation" marks the located city, the row later looked up with
            // findByLocation("isLocation"); other cities get "noLocation".
            row.setLocation(location);
            dao.insert(row);
        }
    }

    /**
     * Names come back in dao.getAll() order, which the assertions expect to match insertion order.
     */
    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (CityManage row : dao.getAll()) names.add(row.getShowCityName());
        return names;
    }

    private Intent started(Class<?> type) {
        // Consumes the next started intent, so calling started() twice for one start fails on a
        // null intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** The screen the last one started, started in turn. */
    private <T extends Activity> T next(Class<T> type) {
        return open(type, started(type));
    }

    /** No screen of this test hears the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * Runs only the tasks already due on the main looper; nothing delayed is advanced.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stops early once done holds, otherwise gives up after about 10 s (500 × 20 ms) and fails on
     * the final assert instead of hanging.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so hidden rows and items that are
        // GONE are never found or tapped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the text as a user would: the nearest view that handles clicks gets it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tapDialog(String text) {
        // Searches the latest dialog's own window, which the activity's decor view does not
        // contain.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The weather tab's title: the city shown. */
    private static String title(ZQMainActivity main) {
        return ((TextView) main.findViewById(R.id.rl_top).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void cityManagerListsTheCitiesDeletesInEditModeAddsAndShowsATappedCity() throws Exception {
        store("北京", "isLocation");
        store("西安", "noLocation");
        store("上海", "noLocation");
        ZQMainActivity main = open(ZQMainActivity.class, null);
        // The weather tab keeps each shown city's weather with its row.
        await(() -> dao.getAll().get(0).getTempHigh() != null);
        // Moves the looper clock one second so work posted with a short delay runs before the
        // manager is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.iv_city_manage).performClick();
        ZQCityManagerActivity manager = next(ZQCityManagerActivity.class);

        // The first row's name is shown with a trailing space.
        assertEquals("北京 ", ((TextView) manager.findViewById(R.id.tv_city)).getText().toString());
        CityManage beijing = dao.getAll().get(0);
        // Temperature reads as high/low°, taken from the same stored row.
        assertEquals(beijing.getTempHigh() + "/" + beijing.getTempLow() + "°",
                ((TextView) manager.findViewById(R.id.tv_temp)).getText().toString());
        assertTrue(shows(manager, "西安") && shows(manager, "上海"));

        manager.findViewById(R.id.fl_add_city).performClick();
        // Only the start of the add screen is checked; it is closed at once.
        next(ZQAddCityActivity.class).finish();

        // right_button switches the list into edit mode, which shows the delete icons.
        manager.findViewById(R.id.right_button).performClick();
        idle();
        // The delete icon lives in the same row as the name, so the search goes through the name's
        // parent.
        ViewGroup row = (ViewGroup) find(manager.findViewById(R.id.rv_city_manager), "西安").getParent();
        row.findViewById(R.id.iv_delete_manage).performClick();
        idle();
        assertEquals(List.of("北京", "上海"), storedNames());

        // Tapping a remaining city closes the manager and moves the main screen's pager to that
        // city.
        tap(manager, "上海");
        assertTrue(manager.isFinishing());
        ViewPager2 pager = main.findViewById(R.id.vp);
        // Two cities are left and 上海 is the second, so the pager stands at item 1.
        assertEquals(2, ZQWeatherManagerFragment.cityManages.size());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("上海", title(main));
    }

    @Test
    public void cityManagerKeepsTheNameOfEachCityDeletedFromTheFirstRow() {
        store("西安", "noLocation");
        store("上海", "noLocation");
        store("成都", "noLocation");
        ZQCityManagerActivity manager = open(ZQCityManagerActivity.class, null);
        manager.findViewById(R.id.right_button).performClick();
        idle();
        RecyclerView list = manager.findViewById(R.id.rv_city_manager);
        // Deleting 西安 moves 上海 up into the first row, so both deletions hit the first row in turn.
        for (String name : List.of("西安", "上海")) {
            ((View) find(list, name).getParent()).findViewById(R.id.iv_delete_manage).performClick();
            idle();
        }
        // The adapter records each deleted name in a SparseArray; two entries prove the second
        // deletion did not overwrite the first.
        SparseArray<String> deleted = ((ZQCityManagerAdapter) list.getAdapter()).deletedCityNames;
        assertEquals(2, deleted.size());
        // valueAt walks keys in ascending order, so 西安's entry must sort before 上海's.
        assertEquals("西安", deleted.valueAt(0));
        assertEquals("上海", deleted.valueAt(1));
    }

    @Test
    public void spotSearchShowsOnlyTheAnswerForTheTextNowTyped() throws Exception {
        ZQAddCityActivity add = open(ZQAddCityActivity.class, null);
        AddCityActivity older = open(AddCityActivity.class, null);
        // The newer and the older add screens must both behave the same here.
        for (Activity screen : List.of(add, older)) {
            EditText search = screen.findViewById(R.id.et_search_city);
            // Typing "华" then "兵马" at once starts two searches; only the answer for the text now
            // in the box may be listed.
            search.setText("华");
            search.setText("兵马");
            await(() -> shows(screen, "兵马俑 - 西安 - 陕西"));
            // The answer for "华" is in by now.
            Thread.sleep(500);
            idle();
            // 华山 is a result for "华" only, so seeing it would mean the stale answer replaced the
            // newer one.
            assertFalse(shows(screen, "华山 - 西安 - 陕西"));
        }
    }

    @Test
    public void addCityAddsAHotCityOrASearchedSpotUpToItsCapAndReturnsToTheMainScreen() throws Exception {
        store("北京", "isLocation");
        store("上海", "noLocation");
        ZQMainActivity main = open(ZQMainActivity.class, null);
        ZQAddCityActivity add = open(ZQAddCityActivity.class, null);
        // A hot-city tap appends the row, finishes the add screen and starts the main screen.
        tap(add, "西安");
        assertTrue(add.isFinishing());
        assertEquals(List.of("北京", "上海", "西安"), storedNames());
        started(ZQMainActivity.class);
        // The main screen opened earlier, still running, now shows the new city without being
        // rebuilt.
        assertEquals("西安", title(main));

        add = open(ZQAddCityActivity.class, null);
        EditText search = add.findViewById(R.id.et_search_city);
        search.setText("兵马");
        // add is reassigned, so the lambda needs this effectively final copy.
        ZQAddCityActivity screen = add;
        await(() -> shows(screen, "兵马俑 - 西安 - 陕西"));
        tap(add, "兵马俑 - 西安 - 陕西");
        assertEquals(List.of("北京", "上海", "西安", "兵马俑"), storedNames());
        // The searched spot is stored with type 1002, unlike the 1001 of listed cities.
        assertEquals(1002, dao.getAll().get(3).getType());
        started(ZQMainActivity.class);

        // Four stored: the cap refuses a fifth.
        add = open(ZQAddCityActivity.class, null);
        tap(add, "长沙");
        // The add screen refuses with this toast, and the count stays at four.
        assertEquals("最多添加3个城市或景区", ShadowToast.getTextOfLatestToast());
        assertEquals(4, dao.getAll().size());
    }

    private static String[] locationPermissions() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    /** The host's answer to the permission request. */
    private void answerPermissions(Activity activity, boolean granted) {
        if (granted) shadowOf(app).grantPermissions(locationPermissions());
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Calls the activity's callback directly with request code 200 and the same result for
        // both permissions.
        activity.onRequestPermissionsResult(200, locationPermissions(), new int[]{result, result});
        idle();
    }

    /** The device knows where it is: 西安市雁塔区. */
    private void hostLocation() {
        // Location must be reported as enabled, or the screens find no provider to read from.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.22);
        fix.setLongitude(108.95);
        // The reading is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("陕西省");
        address.setLocality("西安市");
        address.setSubLocality("雁塔区");
        // The HostGeocoder shadow is given this one address, which the tests expect back as 西安市
        // with street 雁塔区.
        LocationHelperTest.HostGeocoder.addresses = List.of(address);
    }

    @Test
    public void addCityLocationButtonAsksLocatesAndAddsTheLocatedCityOrOffersTheSettingsPage() {
        hostLocation();
        ZQAddCityActivity add = open(ZQAddCityActivity.class, null);
        // The location button first shows a dialog whose 同意 button leads to the permission
        // request.
        add.findViewById(R.id.ll_location).performClick();
        idle();
        tapDialog("同意");
        answerPermissions(add, false);
        // After a denial a dialog offers 授予权限, which opens this app's details page in the system
        // settings.
        tapDialog("授予权限");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // A grant arriving later, with no further taps, locates, stores the located row and
        // finishes the screen.
        answerPermissions(add, true);
        assertTrue(add.isFinishing());
        CityManage located = dao.findByLocation("isLocation").get(0);
        assertEquals("西安市", located.getShowCityName());
        assertEquals("雁塔区", located.getStreet());
        assertEquals("34.22:108.95", located.getLocationLatLng());
        started(ZQMainActivity.class);
    }

    @Test
    public void chooseCityGoesFromProvinceToCityToDistrictAndAddsIt() {
        ZQAddCityActivity add = open(ZQAddCityActivity.class, null);
        tap(add, "陕西");
        // Each level opens another ZQChooseCityActivity: province, then city, then district.
        ZQChooseCityActivity province = next(ZQChooseCityActivity.class);
        assertTrue(shows(province, "咸阳"));
        tap(province, "西安");
        ZQChooseCityActivity city = next(ZQChooseCityActivity.class);
        assertTrue(shows(city, "临潼"));
        tap(city, "长安");

        // Adding the district closes the whole chain of screens, not just the last one.
        assertTrue(province.isFinishing() && city.isFinishing() && add.isFinishing());
        assertEquals(List.of("长安"), storedNames());
        started(ZQMainActivity.class);
    }

    @Test
    public void chooseCityAddsASpotInACityAlreadyAdded() throws Exception {
        store("北京", "isLocation");
        store("西安", "noLocation");
        open(ZQMainActivity.class, null);
        ZQAddCityActivity add = open(ZQAddCityActivity.class, null);
        tap(add, "陕西");
        ZQChooseCityActivity province = next(ZQChooseCityActivity.class);
        // Spots of a city already added come after a request, so the list is polled until 兵马俑
        // shows.
        await(() -> shows(province, "兵马俑"));
        tap(province, "兵马俑");
        assertEquals(List.of("北京", "西安", "兵马俑"), storedNames());
        started(ZQMainActivity.class);
    }

    @Test
    public void selectCityListShowsTheIndexedCitiesAndAddsATappedOne() {
        ZQSelectCityListActivity select = open(ZQSelectCityListActivity.class, null);
        IndexBar bar = select.findViewById(R.id.indexBar);
        // A touch at the bar's last pixel row selects its last letter, here "X", which the hint
        // view then shows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() - 1, 0));
        idle();
        assertEquals("X", ((TextView) select.findViewById(R.id.tvSideBarHint)).getText().toString());
        tap(select.findViewById(R.id.recyclerView), "咸阳");
        assertEquals(List.of("咸阳"), storedNames());
        started(ZQMainActivity.class);
    }

    @Test
    public void olderAddCityScreenAddsATappedHotCity() {
        AddCityActivity add = open(AddCityActivity.class, null);
        tap(add, "成都");
        assertEquals(List.of("成都"), storedNames());
        started(ZQMainActivity.class);
    }

    @Test
    public void locationScreenAsksLocatesAndStoresTheCityOrLeavesForManualChoice() {
        // A day after the first start, the screen asks by itself.
        PrefsHelper.putString(app, "SHOW_TIME_ZJTQ", "2020-01-01");
        hostLocation();
        ZQLocationActivity location = open(ZQLocationActivity.class, null);
        idle();
        tapDialog("开启定位");
        answerPermissions(location, true);
        assertTrue(location.isFinishing());
        assertEquals("雁塔区", dao.findByLocation("isLocation").get(0).getStreet());
        started(ZQMainActivity.class);

        location = open(ZQLocationActivity.class, null);
        // Manual choice opens the add screen with "isLocation" in its "location" extra.
        tap(location, "手动选择城市");
        Intent manual = shadowOf(app).getNextStartedActivity();
        assertEquals(ZQAddCityActivity.class.getName(), manual.getComponent().getClassName());
        assertEquals("isLocation", manual.getStringExtra("location"));
    }

    @Test
    public void locationScreenWhoseFixHasNoAddressFailsAndLeavesForTheAddScreen() {
        PrefsHelper.putString(app, "SHOW_TIME_ZJTQ", "2020-01-01");
        hostLocation();
        // An empty address list means the location reading cannot be turned into a city.
        LocationHelperTest.HostGeocoder.addresses = List.of();
        ZQLocationActivity location = open(ZQLocationActivity.class, null);
        tapDialog("开启定位");
        answerPermissions(location, true);
        // The screen shows 定位失败 and finishes, and the add screen it starts carries the same
        // "isLocation" extra as a manual choice.
        assertTrue(shows(location, "定位失败") && location.isFinishing());
        assertEquals("isLocation", started(ZQAddCityActivity.class).getStringExtra("location"));
    }
}
