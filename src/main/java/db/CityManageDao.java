package db;

import android.content.Context;

import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.litepal.LitePal;

import app.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's stored cities (CityManage rows, oldest first, kept by LitePal as CityManage.save()
 * keeps them) and the bundled lists of cities (assets/city.json) and scenic spots
 * (assets/spot.json).
 */
public class CityManageDao {

    private static CityManageDao instance;
    /** One list for every screen, so flags set on a city on one screen are seen on the next. */
    private List<CityBean> cities;

    public static synchronized CityManageDao getInstance() {
        if (instance == null) instance = new CityManageDao();
        return instance;
    }

    public List<CityManage> getAll() {
        return LitePal.findAll(CityManage.class);
    }

    /** Rows whose location is the given value ("isLocation" or "noLocation"). */
    public ArrayList<CityManage> findByLocation(String location) {
        return new ArrayList<>(LitePal.where("location = ?", location).find(CityManage.class));
    }

    /** Count of rows whose location is the given value. */
    public int countByLocation(String location) {
        return LitePal.where("location = ?", location).count(CityManage.class);
    }

    public int countByCityName(String cityName) {
        return LitePal.where("cityName = ?", cityName).count(CityManage.class);
    }

    /** Count of rows shown under the given name. */
    public int countByShowCityName(String showCityName) {
        return LitePal.where("showCityName = ?", showCityName).count(CityManage.class);
    }

    public int countBySpot(String spot) {
        return LitePal.where("spot = ?", spot).count(CityManage.class);
    }

    public void insert(CityManage cityManage) {
        cityManage.save();
    }

    public void update(CityManage cityManage) {
        cityManage.save();
    }

    public void delete(CityManage cityManage) {
        cityManage.delete();
    }

    public List<CityBean> getCities(Context context) {
        if (cities == null) cities = readList(context, "city.json");
        return cities;
    }

    public List<CityBean> getSpots(Context context) {
        return readList(context, "spot.json");
    }

    private static List<CityBean> readList(Context context, String asset) {
        return new Gson().fromJson(AssetUtils.readAsset(context, asset), new TypeToken<List<CityBean>>() {
        }.getType());
    }
}
