/*
 * Shortens Chinese region names for weather lookups and maps weather ids to background animation
 * paths, image folders, mipmaps and icons. resolveCity shortens a place name using
 * isAutonomousArea, isAdminDivisionName and lookupDistrictName, and simplifyProvince does the same
 * for provinces. The wallpaper methods share the "extra_tqyt_weac_shared_preferences_file"
 * preferences. In that file saveWallpaperSetting keeps either a file path or a drawable name, and
 * applyWallpaper prefers the path and otherwise falls back to the drawable found by
 * getWallpaperResId. isDoubleClick keeps one static timestamp shared by every caller.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import app.air2.AirUtils;

import com.elvitro.zjtq.R;

import java.lang.reflect.Field;

public class WeatherUtil {

    /**
     * Elapsed-realtime millis of the last call that isDoubleClick accepted. It is 0 until the
     * first call and is shared by all callers, so a click on one view can block another.
     */
    private static long lastClickTime = 0;

    /**
     * Checks run in a fixed order and the first match wins: cityIsLocal as an autonomous area,
     * then cityIsLocal with a 市/县/区 suffix, then the same two tests on isLocal, then the special
     * regions, then lookupDistrictName. If none applies, isLocal is returned unchanged. Both
     * arguments must be non-null, because the suffix checks call endsWith on them.
     */
    public static String resolveCity(String isLocal, String cityIsLocal) {
        String finalCity = isLocal;
        // The autonomous test comes before everything else, so cityIsLocal "巴里坤哈萨克自治县" gives "巴里",
        // and lookupDistrictName's "巴里坤" is never reached for it from here.
        if (isAutonomousArea(cityIsLocal)) {//如果为自治州或者自治县,截取开头两个字后返回
            finalCity = cityIsLocal.substring(0, 2);
        } else if (isAdminDivisionName(cityIsLocal)) {
            // A matching name of two characters or fewer is not cut, and finalCity stays isLocal
            // rather than cityIsLocal.
            if (cityIsLocal.length() > 2) {//由于两个字及以下不应有截取处理,所以这里为长度大于2的截取处理
                if (cityIsLocal.endsWith("市")) {
                    // The name ends with the suffix, so lastIndexOf cuts just that final
                    // character; for example "北京市" becomes "北京".
                    finalCity = cityIsLocal.substring(0, cityIsLocal.lastIndexOf('市'));
                } else if (cityIsLocal.endsWith("县")) {
                    finalCity = cityIsLocal.substring(0, cityIsLocal.lastIndexOf('县'));
                } else if (cityIsLocal.endsWith("区")) {
                    finalCity = cityIsLocal.substring(0, cityIsLocal.lastIndexOf('区'));
                }
            }
        } else if (isAutonomousArea(isLocal)) {//如果为自治州或者自治县,截取开头两个字后返回
            finalCity = isLocal.substring(0, 2);
        } else if (isAdminDivisionName(isLocal)) {
            if (isLocal.length() > 2) {//由于两个字及以下不应有截取处理,所以这里为长度大于2的截取处理
                if (isLocal.endsWith("市")) {
                    finalCity = isLocal.substring(0, isLocal.lastIndexOf('市'));
                } else if (isLocal.endsWith("县")) {
                    finalCity = isLocal.substring(0, isLocal.lastIndexOf('县'));
                } else if (isLocal.endsWith("区")) {
                    finalCity = isLocal.substring(0, isLocal.lastIndexOf('区'));
                }
            }
        } else if (isLocal.contains("科尔沁")) {
            finalCity = "科尔沁";
        } else if (isLocal.contains("香港")) {
            finalCity = isLocal.contains("九龙") ? "九龙" : isLocal.contains("新界") ? "新界" : "香港";
        } else if (isLocal.contains("澳门")) {
            finalCity = isLocal.contains("氹仔") ? "氹仔岛" : isLocal.contains("路环") ? "路环岛" : "澳门";
        } else if (isLocal.contains("台湾")) {
            if (isLocal.contains("台北")) {
                finalCity = "台北";
            } else if (isLocal.contains("高雄")) {
                finalCity = "高雄";
            } else if (isLocal.contains("台中")) {
                finalCity = "台中";
            }
        } else if (((boolean) lookupDistrictName(isLocal)[0])) {
            finalCity = (String) lookupDistrictName(isLocal)[1];
        }
        return finalCity;
    }

    /**
     * Keeps the text before the first 省 or 市, so "广东省" becomes "广东" and "上海市" becomes "上海". Names
     * with neither, such as "内蒙古自治区", are matched by keyword to a fixed short form, and anything
     * unmatched comes back unchanged. province must be non-null.
     */
    public static String simplifyProvince(String province) {
        if (province.contains("省")) {//剪切省
            province = province.split("省")[0];
        } else if (province.contains("市")) {//剪切市
            province = province.split("市")[0];
        } else if (province.contains("内蒙古")) {//剪切内蒙古
            province = "内蒙古";
        } else if (province.contains("新疆")) {//剪切新疆
            province = "新疆";
        } else if (province.contains("澳门")) {//剪切澳门
            province = "澳门";
        } else if (province.contains("广西")) {//剪切广西
            province = "广西";
        } else if (province.contains("西藏")) {//剪切西藏
            province = "西藏";
        } else if (province.contains("宁夏")) {//剪切宁夏
            province = "宁夏";
        } else if (province.contains("香港")) {
            province = "香港";
        }
        return province;
    }

    /**
     * Reads the stored "wallpaper_name" (default "wallpaper_1") and turns it into a drawable id by
     * reading the static int field of that name on R.drawable; getInt ignores its argument for a
     * static field. Any failure, such as no drawable with that name, is logged and gives 0.
     */
    private static int getWallpaperResId(Context context,
                                         SharedPreferences sharedPreferences) {
        int resID = 0;
        String strResID = sharedPreferences.getString("wallpaper_name",
                "wallpaper_1");
        try {
            Field field = R.drawable.class.getField(strResID);
            resID = field.getInt(field.getName()); // 图片名字代表资源的名字
        } catch (Exception e) {
            LogUtil.e("MyUtil",
                    "setWallPaper(Context context): " + e.toString());
        }
        return resID;
    }

    /**
     * Maps a weather id to a data.json asset path, with only yun and qing differing between day
     * and night through AirUtils.isNight(). yu and lei share heavy_rain, and a null or unknown id
     * gives clear_day.
     */
    public static String getWeatherDataPath(String weatherId) {
        if (weatherId == null) {
            return "weatherbg/clear_day/data.json";
        }
        String weatherPath;
        switch (weatherId) {
            case "yun":
                weatherPath = AirUtils.isNight() ? "weatherbg/partly_cloudy_night/data.json" : "weatherbg/partly_cloudy_day/data.json";
                break;
            case "yin":
                weatherPath =  AirUtils.isNight() ? "weatherbg/cloudy/data.json" : "weatherbg/cloudy/data.json";
                break;
            case "yu":
            case "lei":
                weatherPath =  AirUtils.isNight() ? "weatherbg/heavy_rain/data.json" : "weatherbg/heavy_rain/data.json";
                break;
            case "xue":
                weatherPath =  "weatherbg/light_snow/data.json";
                break;
            case "wu":
                weatherPath =  "weatherbg/fog/data.json";
                break;
            case "shachen":
                weatherPath =  "weatherbg/dust/data.json";
                break;
            case "qing":
                if (AirUtils.isNight()) {
                    weatherPath =  "weatherbg/clear_night/data.json";
                } else {
                    weatherPath =  "weatherbg/clear_day/data.json";
                }
                break;
            default:
                weatherPath =  "weatherbg/clear_day/data.json";
                break;
        }
        return weatherPath;
    }
    /**
     * A null or unknown id gives the clear_day images, as getWeatherDataPath gives its animation.
     */
    public static  String getWeatherImagesPath(String weatherId) {
        if (weatherId == null) {
            return "weatherbg/clear_day/images";
        }
        String weatherPath;
        // Each case gives the images folder beside the data.json that getWeatherDataPath picks for
        // the same id and time of day.
        switch (weatherId) {
            case "yun":
                weatherPath = AirUtils.isNight() ? "weatherbg/partly_cloudy_night/images" : "weatherbg/partly_cloudy_day/images";
                break;
            case "yin":
                weatherPath =  AirUtils.isNight() ? "weatherbg/cloudy/images" : "weatherbg/cloudy/images";
                break;
            case "yu":
            case "lei":
                weatherPath =  AirUtils.isNight() ? "weatherbg/heavy_rain/images" : "weatherbg/heavy_rain/images";
                break;
            case "xue":
                weatherPath =  "weatherbg/light_snow/images";
                break;
            case "wu":
                weatherPath =  "weatherbg/fog/images";
                break;
            case "shachen":
                weatherPath =  "weatherbg/dust/images";
                break;
            case "qing":
                if (AirUtils.isNight()) {
                    weatherPath =  "weatherbg/clear_night/images";
                } else {
                    weatherPath =  "weatherbg/clear_day/images";
                }
                break;
            default:
                weatherPath =  "weatherbg/clear_day/images";
                break;
        }
        return weatherPath;
    }

    public static int getWeatherBackgroundRes(String weatherId) {
        Log.e("weatherId",""+weatherId);
        if (weatherId == null) {
            return R.mipmap.bg_weather_qing_day;
        }
        // qing at night returns the night image, while qing by day falls through to default and
        // shares the day image with null and unlisted ids such as bingbao.
        switch (weatherId) {
            case "yun":
                return AirUtils.isNight() ? R.mipmap.bg_weather_yun_night :
                        R.mipmap.bg_weather_yun_day;
            case "yin":
                return R.mipmap.bg_weather_yin;
            case "yu":
            case "lei":
                return R.mipmap.bg_weather_yu;
            case "xue":
                return R.mipmap.bg_weather_xue;
            case "wu":
                return R.mipmap.bg_weather_wu;
            case "shachen":
                return R.mipmap.bg_weather_shachen;
            case "qing":
                if (AirUtils.isNight()) {
                    return R.mipmap.bg_weather_qing_night;
                }
            default:
                return R.mipmap.bg_weather_qing_day;
        }
    }

    public static int getWeatherIconRes(String weatherId, boolean isNight) {
        if (weatherId == null) return R.drawable.weather_unknown;
        // Day or night comes from the caller's isNight flag here, not from AirUtils.isNight().
        // bingbao has its own icon here, and any unlisted id gives weather_unknown.
        switch (weatherId) {
            case "qing":
                return isNight ? R.drawable.weather_qing_night : R.drawable.weather_qing_day;
            case "yun":
                return isNight ? R.drawable.weather_yun_night :
                        R.drawable.weather_yun_day;
            case "yin":
                return R.drawable.weather_yin;
            case "yu":
                return R.drawable.weather_yu;
            case "lei":
                return R.drawable.weather_lei;
            case "xue":
                return R.drawable.weather_xue;
            case "wu":
                return R.drawable.weather_wu;
            case "shachen":
                return R.drawable.weather_shachen;
            case "bingbao":
                return R.drawable.weather_bingbao;
            default:
                return R.drawable.weather_unknown;
        }
    }

    public static float dpToPx(Resources resources, float dp) {
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Adding 0.5 makes a later int cast round to the nearest value: 10 dp at density 2.75
        // gives 28.0, which casts to 28, where 27.5 alone would truncate to 27.
        return (dp * displayMetrics.density + 0.5f);
    }

    public static float spToPx(Resources resources, float sp) {
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // scaledDensity includes the user's font size setting, and unlike dpToPx no 0.5 is added,
        // so a cast truncates.
        return (sp * displayMetrics.scaledDensity);
    }

    public static boolean isAutonomousArea(String cityAreaName) {//判断是否为自治州或自治县
        // Only the suffix is tested, and a null name throws NullPointerException from endsWith.
        if (cityAreaName.endsWith("自治州") || cityAreaName.endsWith("自治县")) {
            return true;
        }
        return false;
    }

    public static boolean isAdminDivisionName(String cityAreaName) {//判断是否为行政区域
        // Only the last character is tested, so any name ending in 市, 县 or 区 counts, whatever
        // comes before it.
        if (cityAreaName.endsWith("市") || cityAreaName.endsWith("县") || cityAreaName.endsWith("区")) {
            return true;
        }
        return false;
    }

    /**
     * Returns {true, short form} for listed banners and counties, and {false, name} otherwise.
     */
    public static Object[] lookupDistrictName(String nameKey) {
        //返回简化名字和标签，以便调用者进行对简化名字进行其他处理
        Object[] simplifyDistrictName = new Object[2];
        // The flag starts true and only the default branch clears it, so every listed name reports
        // a match, including 乌拉特后旗, which maps to itself.
        simplifyDistrictName[0] = true;
        // Matching is exact on the whole string, so a name with any extra characters falls to
        // default, and a null name throws NullPointerException.
        switch (nameKey) {
            case "巴里坤哈萨克自治县":
                nameKey = "巴里坤";
                break;
            case "伊金霍洛旗":
                nameKey = "伊金霍洛";
                break;
            case "克什克腾旗":
                nameKey = "克什克腾";
                break;
            case "喀喇沁左翼蒙古族自治县":
                nameKey = "喀左";
                break;
            case "杜尔伯特蒙古族自治县":
                nameKey = "杜尔伯特";
                break;
            case "东乌珠穆沁旗":
                nameKey = "东乌旗";
                break;
            case "察哈尔右翼中旗":
                nameKey = "察右中旗";
                break;
            case "察哈尔右翼前旗":
                nameKey = "察右前旗";
                break;
            case "察哈尔右翼后旗":
                nameKey = "察右后旗";
                break;
            case "阿克塞哈萨克族自治县":
                nameKey = "阿克塞";
                break;
            case "新巴尔虎右旗":
                nameKey = "新右旗";
                break;
            case "新巴尔虎左旗":
                nameKey = "新左旗";
                break;
            case "塔什库尔干塔吉克自治县":
                nameKey = "塔什库尔干";
                break;
            case "鄂伦春自治旗":
                nameKey = "鄂伦春旗";
                break;
            case "奈曼旗":
                nameKey = "奈曼";
                break;
            case "库伦旗":
                nameKey = "库伦";
                break;
            case "敖汉旗":
                nameKey = "敖汉";
                break;
            case "土默特右旗":
                nameKey = "土右旗";
                break;
            case "土默特左旗":
                nameKey = "土左旗";
                break;
            case "莫力达瓦达斡尔族自治旗":
                nameKey = "莫力达瓦";
                break;
            case "西乌珠穆沁旗":
                nameKey = "西乌旗";
                break;
            case "准格尔旗":
                nameKey = "准格尔";
                break;
            case "喀喇沁旗":
                nameKey = "喀喇沁";
                break;
            case "鄂托克前旗":
                nameKey = "鄂前旗";
                break;
            case "太仆寺旗":
                nameKey = "太仆寺";
                break;
            case "扎鲁特旗":
                nameKey = "扎鲁特";
                break;
            case "阿鲁科尔沁旗":
                nameKey = "阿鲁旗";
                break;
            case "翁牛特旗":
                nameKey = "翁牛特";
                break;
            case "达拉特旗":
                nameKey = "达拉特";
                break;
            case "鄂托克旗":
                nameKey = "鄂托克";
                break;
            case "阿巴嘎旗":
                nameKey = "阿巴嘎";
                break;
            case "额济纳旗":
                nameKey = "额济纳";
                break;
            case "苏尼特右旗":
                nameKey = "苏右旗";
                break;
            case "苏尼特左旗":
                nameKey = "苏左旗";
                break;
            case "和布克赛尔蒙古自治县":
                nameKey = "和布克赛尔";
                break;
            case "达尔罕茂明安联合旗":
                nameKey = "达茂旗";
                break;
            case "陈巴尔虎旗":
                nameKey = "陈旗";
                break;
            case "阿拉善右旗":
                nameKey = "阿右旗";
                break;
            case "阿拉善左旗":
                nameKey = "阿左旗";
                break;
            case "鄂温克族自治旗":
                nameKey = "鄂温克旗";
                break;
            case "乌拉特中旗":
                nameKey = "乌中旗";
                break;
            case "乌拉特前旗":
                nameKey = "乌前旗";
                break;
            case "乌拉特后旗":
                nameKey = "乌拉特后旗";
                break;
            default:
                simplifyDistrictName[0] = false;
                break;
        }
        simplifyDistrictName[1] = nameKey;
        return simplifyDistrictName;
    }

    public static void saveWallpaperSetting(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("extra_tqyt_weac_shared_preferences_file",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        //壁纸路径与壁纸资源名互斥，保存其中一个时清除另一个
        switch (key) {
            case "wallpaper_path":
                editor.putString("wallpaper_name", null);
                break;
            case "wallpaper_name":
                editor.putString("wallpaper_path", null);
                break;
            default:
                break;
        }
        editor.putString(key, value);
        // apply() updates the in-memory values at once and saves to disk in the background, so a
        // read straight after this sees the new setting.
        editor.apply();
    }

    @SuppressWarnings("ConstantConditions")
    public static void applyWallpaper(ViewGroup viewGroup, Activity activity) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("extra_tqyt_weac_shared_preferences_file",
                Context.MODE_PRIVATE);

        //优先查询wallpaper_path在sp中是否存在，若不存在，加载名为wallpaper_name的资源
        String wallpaperPath = sharedPreferences.getString("wallpaper_path", null);
        if (wallpaperPath != null) {
            //通过创建Drawable的方式判断该路径的图片能否加载
            Drawable drawable = Drawable.createFromPath(wallpaperPath);
            // createFromPath returns null when the file is missing or can't be decoded. In that
            // case the name is reset to wallpaper_1, which also removes the stored path, so later
            // calls go straight to the drawable.
            if (drawable != null) {
                viewGroup.setBackgroundDrawable(drawable);
            } else {
                saveWallpaperSetting(activity, "wallpaper_name", "wallpaper_1");
                // This is the same cached preferences instance that saveWallpaperSetting just
                // edited, so getWallpaperResId reads wallpaper_1 here.
                applyDefaultWallpaper(viewGroup, activity, sharedPreferences);
            }
        } else {
            applyDefaultWallpaper(viewGroup, activity, sharedPreferences);
        }
    }

    private static void applyDefaultWallpaper(ViewGroup container, Activity activity,
                                              SharedPreferences sharedPreferences) {
        int wallpaperResId = getWallpaperResId(activity, sharedPreferences);
        // A 0 id from a failed lookup makes setBackgroundResource clear the background.
        container.setBackgroundResource(wallpaperResId);
    }

    public static  boolean isDoubleClick() {
        //判断点击时间
        long currentTime = SystemClock.elapsedRealtime();
        // A true result leaves lastClickTime unchanged, so taps at T, T+400 and T+800 ms give
        // false, true, false, because the third is timed from T.
        if ((currentTime - lastClickTime) <= 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
