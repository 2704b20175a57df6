/*
 * Checks CityManageDao against a LitePal database initialised before each test. Rows saved
 * directly by the bean or inserted through the DAO come back from getAll in insertion order, and
 * update or save changes a row without moving it. The count queries match on city name, shown
 * name, spot and location, and delete removes a single row. The bundled city and spot lists carry
 * the fields the city screens read.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityManageDaoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CityManageDao dao = CityManageDao.getInstance();

    @Before
    public void setUp() {
        // The assertions expect an empty table at the start of each test, as
        // deleteRemovesOnlyThatRow does when it expects a single remaining row.
        LitePal.initialize(app);
    }

    /**
     * Leaves type unset; the first test expects such a row to read back with type 1001.
     */
    private static CityManage row(String showCityName, String cityName, String location) {
        CityManage row = new CityManage();
        row.setShowCityName(showCityName);
        row.setCityName(cityName);
        row.setLocation(location);
        return row;
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (CityManage row : dao.getAll()) names.add(row.getShowCityName());
        return names;
    }

    @Test
    public void rowsSavedByTheBeanAndByTheDaoComeBackInStoredOrderAndAreUpdatedInPlace() {
        row("西安", "西安", "noLocation").save();
        dao.insert(row("北京市", "北京", "isLocation"));
        CityManage spot = row("兵马俑", "西安", "noLocation");
        spot.setType(1002);
        spot.setSpot("兵马俑");
        dao.insert(spot);

        List<CityManage> rows = dao.getAll();
        // getAll returns an ArrayList, so callers can change or reorder the list they receive.
        assertTrue(rows instanceof ArrayList);
        assertEquals(List.of("西安", "北京市", "兵马俑"), shownNames());
        // The Xi'an row, saved without setType, reads back 1001, while the spot row keeps the 1002
        // it was given.
        assertEquals(1001, rows.get(0).getType());
        assertEquals(1002, rows.get(2).getType());
        assertEquals("isLocation", dao.findByLocation("isLocation").get(0).getLocation());

        // The weather page writes its cached weather into the row it was given.
        CityManage xian = rows.get(0);
        xian.setTempHigh("31");
        dao.update(xian);
        rows.get(1).setStreet("朝阳区");
        rows.get(1).save();
        // Neither dao.update nor the bean's own save changes row order; the order and the written
        // values are both read back from a fresh getAll.
        assertEquals(List.of("西安", "北京市", "兵马俑"), shownNames());
        assertEquals("31", dao.getAll().get(0).getTempHigh());
        assertEquals("朝阳区", dao.getAll().get(1).getStreet());
    }

    @Test
    public void duplicatesAreFoundByCityNameShownNameSpotAndLocation() {
        dao.insert(row("西安", "西安", "noLocation"));
        CityManage spot = row("兵马俑", "西安", "noLocation");
        spot.setSpot("兵马俑");
        dao.insert(spot);
        dao.insert(row("北京市", "北京", "isLocation"));

        // cityName 西安 matches both the city row and the 兵马俑 spot row, so the count is 2.
        assertEquals(2, dao.countByCityName("西安"));
        assertEquals(0, dao.countByCityName("上海"));
        assertEquals(1, dao.countByShowCityName("兵马俑"));
        assertEquals(1, dao.countBySpot("兵马俑"));
        assertEquals(0, dao.countBySpot("故宫"));
        assertEquals(1, dao.countByLocation("isLocation"));
        // The city row and the spot row both carry noLocation.
        assertEquals(2, dao.countByLocation("noLocation"));
    }

    @Test
    public void deleteRemovesOnlyThatRow() {
        dao.insert(row("西安", "西安", "noLocation"));
        dao.insert(row("上海", "上海", "noLocation"));

        // Index 0 is 西安 because getAll keeps insertion order, so only 上海 remains.
        dao.delete(dao.getAll().get(0));

        assertEquals(List.of("上海"), shownNames());
        assertEquals(0, dao.countByCityName("西安"));
    }

    @Test
    public void bundledListsHoldTheFieldsTheCityScreensRead() {
        List<CityBean> cities = dao.getCities(app);
        assertFalse(cities.isEmpty());
        for (CityBean city : cities) {
            // Every city id must be nine digits, and each listed text field must be non-null and
            // non-empty; the id serves as the failure message.
            assertTrue(city.getId(), city.getId().matches("\\d{9}"));
            for (String text : new String[]{city.getCityZh(), city.getCityEn(), city.getLeaderZh(),
                    city.getLeaderEn(), city.getProvinceZh(), city.getProvinceEn(), city.getLat(), city.getLon()}) {
                assertFalse(city.getId(), text == null || text.isEmpty());
            }
        }
        // Spots are checked the same way, with the spot name as the failure message.
        for (CityBean spot : dao.getSpots(app)) {
            for (String text : new String[]{spot.getSpot(), spot.getCity(), spot.getProvince(),
                    spot.getLat(), spot.getLng(), spot.getCode()}) {
                assertFalse(spot.getSpot(), text == null || text.isEmpty());
            }
        }
    }
}
