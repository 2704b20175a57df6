/*
 * Drives the main screen's weather tab under Robolectric, using city rows created through
 * MainScreen.store. It checks that the tab's ViewPager2 holds one page per stored city, with the
 * located city first, and that the title bar follows whichever page is shown. The first test walks
 * the tab through a swipe, the setting and city-manager buttons, and EventBus posts for an added
 * city, a changed located city and a tapped city. The other two tests rebuild the activity, or
 * detach and reattach the tab, and check that it still responds. Assertions read the manager
 * fragment's static fields fragments, cityName and weatherData, so each step idles the main looper
 * or settles before asserting.
 */
package com.elvitro.zjtq.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.activities.ZQSettingActivity;
import com.elvitro.zjtq.activities.city.ZQCityManagerActivity;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.Event.UpdateLocationCity;
import com.elvitro.zjtq.bean.WeatherManagerEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import db.CityManageDao;
import http.ApiConfig;
import weatherapi.WeatherServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZQWeatherManagerFragmentTest extends MainScreen {

    @Test
    public void onePagePerCityLocatedFirstFollowingTheCityScreens() throws Exception {
        // The Xi'an row is stored before the located Hangzhou row, yet the assertions below expect
        // Hangzhou on page 0, so page order puts the isLocation row first rather than following
        // insertion order.
        CityManage xian = MainScreen.store("西安", "陕西", "34.34:108.94", "noLocation");
        CityManage located = MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        ZQMainActivity activity = MainScreen.start();
        // Index 0 of the activity's fragments is taken as the weather tab; the third test relies
        // on the same position.
        View tab = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ViewPager2 pages = tab.findViewById(R.id.vp);
        View top = tab.findViewById(R.id.rl_top);
        TextView title = top.findViewById(R.id.tv_title);
        View locationIcon = top.findViewById(R.id.iv_location);
        // Two stored rows give two pages. The title reads 杭州市 although the row was stored as 杭州,
        // and the location icon shows because page 0 holds the located city.
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("杭州市", title.getText().toString());
        assertEquals(View.VISIBLE, locationIcon.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.pi).getVisibility());

        // The shown page publishes its city and data to the manager.
        pages.setCurrentItem(1, false);
        // setCurrentItem without smooth scrolling, then an idle, so that the page fragment for
        // index 1 is created and attached before it is read.
        ShadowLooper.idleMainLooper();
        // fragments is a static list on the manager indexed by page position, so index 1 is the
        // Xi'an page.
        ZQWeatherFragment page = (ZQWeatherFragment) ZQWeatherManagerFragment.fragments.get(1);
        // Weather arrives asynchronously, so the test waits on the page's own field before reading
        // what the page published to the manager.
        MainScreen.waitFor(() -> page.weatherData != null);
        assertEquals("西安市", title.getText().toString());
        assertEquals(View.GONE, locationIcon.getVisibility());
        assertEquals("西安", ZQWeatherManagerFragment.cityName);
        // assertSame checks that the manager holds the very object the page received, not an equal
        // one.
        assertSame(page.weatherData, ZQWeatherManagerFragment.weatherData);

        tab.findViewById(R.id.iv_setting).performClick();
        // getNextStartedActivity pops the most recently started intent, so each check sees only
        // the intent from the click just made.
        assertEquals(ZQSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Taps within 500 ms of the device's start count as repeats; the host's clock starts at 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tab.findViewById(R.id.iv_city_manage).performClick();
        assertEquals(ZQCityManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A city added: its page is the last one and is shown.
        MainScreen.store("成都", "四川", "30.57:104.07", "noLocation");
        // The event carries no data, so the tab must re-read stored rows; the new row is therefore
        // stored before posting. Three rows give three pages, and the current item becomes 2, the
        // last index.
        EventBus.getDefault().post(new WeatherManagerEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(2, pages.getCurrentItem());
        assertEquals("成都市", title.getText().toString());
        // The located city changed: the first page shows it.
        located.setCityName("南京");
        located.setShowCityName("南京市");
        located.setLocationLatLng("32.06:118.80");
        // The changed row is written before the UpdateLocationCity event is posted. settle is used
        // instead of a single idle because page 0 must fetch fresh weather, whose city is asserted
        // to be 南京.
        CityManageDao.getInstance().update(located);
        EventBus.getDefault().post(new UpdateLocationCity(located));
        MainScreen.settle();
        assertEquals(0, pages.getCurrentItem());
        assertEquals("南京市", title.getText().toString());
        assertEquals("南京", ((ZQWeatherFragment) ZQWeatherManagerFragment.fragments.get(0)).weatherData.getCity());
        // A city tapped in the city manager: its page is shown.
        EventBus.getDefault().post(xian);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void recreatedMainScreenShowsTheWeatherTabAgain() throws Exception {
        MainScreen.store("西安", "陕西", "34.34:108.94", "noLocation");
        MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        // Requests from the rebuilt activity go to a freshly started WeatherServer, whose base
        // address becomes the API host.
        ApiConfig.setHost(WeatherServer.start());
        ActivityController<ZQMainActivity> screen = Robolectric.buildActivity(ZQMainActivity.class).setup();
        MainScreen.settle();
        // recreate destroys and rebuilds the activity, and the FragmentManager restores its
        // fragments, so the loop below finds the tab by type instead of by position.
        screen.recreate();
        MainScreen.settle();
        for (Fragment tab : screen.get().getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof ZQWeatherManagerFragment)) continue;
            TextView title = tab.requireView().findViewById(R.id.rl_top).findViewById(R.id.tv_title);
            assertEquals("杭州市", title.getText().toString());
            return;
        }
        // Reached only when no ZQWeatherManagerFragment is among the restored fragments.
        throw new AssertionError("no weather tab");
    }

    @Test
    public void weatherTabMadeAgainFollowsTheCityScreens() throws Exception {
        MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        ZQMainActivity activity = MainScreen.start();
        MainScreen.settle();
        // The tab's view destroyed and made again, as when it comes back from the back stack.
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment tab = manager.getFragments().get(0);
        // Detach and then attach with commitNow destroys and rebuilds the fragment's view while
        // keeping the same fragment instance. The later event must therefore update the new view.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        MainScreen.settle();

        MainScreen.store("成都", "四川", "30.57:104.07", "noLocation");
        EventBus.getDefault().post(new WeatherManagerEvent());
        ShadowLooper.idleMainLooper();
        // The pager is looked up in the current view after the event, since the view that existed
        // before the detach has been destroyed.
        ViewPager2 pages = tab.requireView().findViewById(R.id.vp);
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals("成都市", ((TextView) tab.requireView().findViewById(R.id.rl_top).findViewById(R.id.tv_title)).getText().toString());
    }
}
