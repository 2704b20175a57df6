/*
 * Maps air-quality index strings and weather-warning names to Android drawables, colors and label
 * text, and keeps a shared day/night flag. Numeric index strings are parsed and bucketed by
 * getLevel into six level names. Most public methods then switch on that name to a 1..6 index and
 * pick from a parallel icon, badge or color table. Warning icons are keyed by warning type plus
 * color name, and getWarningIconOrDefault falls back to a generic icon per color.
 * computeDayNightFlag writes dayNightFlag from sunrise and sunset times; isNight reads it and uses
 * the clock hour while the flag is -1.
 */
package app.air2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtils;

import com.elvitro.zjtq.R;

import java.util.Calendar;

public class AirUtils {

    /**
     * Within this class only computeDayNightFlag writes this field. isNight treats any value other
     * than -1 and 1 as day.
     */
    public static int dayNightFlag = -1; // -1 未知, 0 白天, 1 夜间
    
    
    /**
     * Example: "120" gives getLevel "轻度", which is level 3, so air_pollution_low is returned. An
     * empty string skips parsing and returns the first icon.
     */
    public static int getLevelIconRes(String pollution){
    	if (TextUtils.isEmpty(pollution)) {
			return R.drawable.air_pollution_good;
		}
    	int level = 1;
    	// getLevel returns only the six names below, so level is always 1..6 and iconForLevel never
    	// indexes out of range. Non-numeric text such as "null" makes Float.valueOf throw here,
    	// uncaught.
    	String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
    	switch (pollutionLevel) {
		case "优质":level = 1;break;
		case "良好":level = 2;break;
		case "轻度":level = 3;break;
		case "中度":level = 4;break;
		case "重度":level = 5;break;
		case "严重":level = 6;break;
		}
    	
    	return iconForLevel(level);
    }
    /**
     * Takes the same path as getLevelIconRes but ends in colorForLevel. For example, "250" gives
     * "重度", which is level 5, so the result is #FF3636.
     */
    public static int getLevelColor(String pollution){
    	if (TextUtils.isEmpty(pollution)) {
			return Color.parseColor("#1FD373");
		}
    	int level = 1;
    	String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
    	switch (pollutionLevel) {
		case "优质":level = 1;break;
		case "良好":level = 2;break;
		case "轻度":level = 3;break;
		case "中度":level = 4;break;
		case "重度":level = 5;break;
		case "严重":level = 6;break;
		}
    	
    	return colorForLevel(level);
    }
    /**
     * Bucket edges are inclusive, so "50" still counts as level 1 and returns home_air_level_good.
     */
    public static int getLevelBadgeRes(String pollution){
    	if (TextUtils.isEmpty(pollution)) {
			return R.drawable.home_air_level_good;
		}
    	int level = 1;
    	String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
    	switch (pollutionLevel) {
		case "优质":level = 1;break;
		case "良好":level = 2;break;
		case "轻度":level = 3;break;
		case "中度":level = 4;break;
		case "重度":level = 5;break;
		case "严重":level = 6;break;
		}
    	
    	return badgeForLevel(level);
    }

    /**
     * Takes a level name, not a number. The keys carry the longer 污染 forms, so getLevel's short
     * names such as "轻度" match no case and keep the default green.
     */
    public static int getPollutionColor(String pollution){
        int color = Color.parseColor("#1FD373");
        if (TextUtils.isEmpty(pollution)) {
            return color;
        }

        switch (pollution) {
            case "优质": color = Color.parseColor("#1FD373");break;
            case "良好": color = Color.parseColor("#F5A610");break;
            case "轻度污染": color = Color.parseColor("#D66B23");break;
            case "中度污染": color = Color.parseColor("#D0461D");break;
            case "重度污染": color = Color.parseColor("#FF3636");break;
            case "严重污染": color = Color.parseColor("#5830C9");break;
        }
        return color;

    }


    /**
     * Same six colors as colorForLevel, in the same order.
     */
    public static int getLevelTint(String pollution){
        int color = Color.parseColor("#1FD373");
        if (TextUtils.isEmpty(pollution)) {
            return color;
        }
        int level = 1;
        // Example: "75" gives "良好", which is level 2, so the second switch picks #F5A610. Because
        // level is always 1..6, one case always matches.
        String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
        switch (pollutionLevel) {
            case "优质":level = 1;break;
            case "良好":level = 2;break;
            case "轻度":level = 3;break;
            case "中度":level = 4;break;
            case "重度":level = 5;break;
            case "严重":level = 6;break;
        }
        switch (level) {
            case 1: color = Color.parseColor("#1FD373");break;
            case 2: color = Color.parseColor("#F5A610");break;
            case 3: color = Color.parseColor("#D66B23");break;
            case 4: color = Color.parseColor("#D0461D");break;
            case 5: color = Color.parseColor("#FF3636");break;
            case 6: color = Color.parseColor("#5830C9");break;
        }
        return color;
    }

    /**
     * Unlike the other level methods, this one counts levels from 0. A parse failure is caught
     * instead of thrown. The literal "null" is screened before parsing.
     */
    public static int getLevelHintRes(String pollution){
        if (TextUtils.isEmpty(pollution) || "null".equals(pollution)){
            return R.drawable.air_char11;
        }

        int level = -1;
        try {
            // Example: "180" gives "中度", which is level 3, so air_char4 is returned. Level 0, the
            // unreachable else branch and every failure all share air_char11.
            String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
            switch (pollutionLevel) {
                case "优质":level = 0;break;
                case "良好":level = 1;break;
                case "轻度":level = 2;break;
                case "中度":level = 3;break;
                case "重度":level = 4;break;
                case "严重":level = 5;break;
            }

            if (level == 0){
                return R.drawable.air_char11;
            } else if (level == 1){
                return R.drawable.air_char2;
            } else if (level == 2){
                return R.drawable.air_char3;
            } else if (level == 3){
                return R.drawable.air_char4;
            } else if (level == 4){
                return R.drawable.air_char5;
            } else if (level == 5){
                return R.drawable.air_char6;
            } else {
                return R.drawable.air_char11;
            }
        } catch (Exception e){
        }
        // Reached only when parsing or lookup throws inside the try block.
        return R.drawable.air_char11;
    }

    
    /**
     * Returns 0 when the warning or color has no icon; 0 is never a valid resource id, which
     * getWarningIconOrDefault relies on. A null color throws once warn matches a known type.
     */
    public static int getWarningIconRes(String warn,String color){
    	// Any warning and color pair not listed below, such as "干旱" with "蓝色", leaves this at 0.
    	int resId = 0;
		// Each test calls equals on the literal, so a null warn matches no branch and returns 0
		// without reading color.
		if ("寒潮".equals(warn)) {
			switch (color) {
			case "蓝色":
				resId = R.drawable.weather_hanchao_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_hanchao_yellow;
				break;
			case "橙色":
				resId = R.drawable.weather_hanchao_orange;
				break;
			case "红色":
				resId = R.drawable.weather_hanchao_red;
				break;
			}
		} else if ("干旱".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_ganhan_orange;
				break;
			case "红色":
				resId = R.drawable.weather_ganhan_red;
				break;
			}
		} else if ("森林火险".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_senlinhuoxian_orange;
				break;
			case "红色":
				resId = R.drawable.weather_senlinhuoxian_red;
				break;
			case "黄色":
				resId = R.drawable.weather_senlinhuoxian_yellow;
				break;
			}
		} else if ("霜冻".equals(warn)) {
			switch (color) {
			case "蓝色":
				resId = R.drawable.weather_shuangdong_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_shuangdong_yellow;
				break;
			case "橙色":
				resId = R.drawable.weather_shuangdong_orange;
				break;
			}
		} else if ("大风".equals(warn)) {
			switch (color) {
			case "蓝色":
				resId = R.drawable.weather_dafeng_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_dafeng_yellow;
				break;
			case "橙色":
				resId = R.drawable.weather_dafeng_orange;
				break;
			case "红色":
				resId = R.drawable.weather_dafeng_red;
				break;
			}
		} else if ("冰雹".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_bingbao_orange;
				break;
			case "红色":
				resId = R.drawable.weather_bingbao_red;
				break;
			}
		} else if ("霾".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_mai_orange;
				break;
			case "红色":
				resId = R.drawable.weather_mai_red;
				break;
			case "黄色":
				resId = R.drawable.weather_mai_yellow;
				break;
			}
		} else if ("高温".equals(warn)) {
			switch (color) {
			case "蓝色":
				resId = R.drawable.weather_gaowen_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_gaowen_yellow;
				break;
			case "橙色":
				resId = R.drawable.weather_gaowen_orange;
				break;
			case "红色":
				resId = R.drawable.weather_gaowen_red;
				break;
			}
		} else if ("大雾".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_dawu_orange;
				break;
			case "红色":
				resId = R.drawable.weather_dawu_red;
				break;
			case "黄色":
				resId = R.drawable.weather_dawu_yellow;
				break;
			}
		} else if ("雷电".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_leidian_orange;
				break;
			case "红色":
				resId = R.drawable.weather_leidian_red;
				break;
			case "黄色":
				resId = R.drawable.weather_leidian_yellow;
				break;
			}
		} else if ("暴雨".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_baoyu_orange;
				break;
			case "红色":
				resId = R.drawable.weather_baoyu_red;
				break;
			case "蓝色":
				resId = R.drawable.weather_baoyu_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_baoyu_yellow;
				break;
			}
		} else if ("道路结冰".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_daolujiebing_orange;
				break;
			case "红色":
				resId = R.drawable.weather_daolujiebing_red;
				break;
			case "黄色":
				resId = R.drawable.weather_daolujiebing_yellow;
				break;
			}
		} else if ("沙尘暴".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_shachenbao_orange;
				break;
			case "红色":
				resId = R.drawable.weather_shachenbao_red;
				break;
			case "黄色":
				resId = R.drawable.weather_shachenbao_yellow;
				break;
			}
		} else if ("暴雪".equals(warn)) {
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_baoxue_orange;
				break;
			case "红色":
				resId = R.drawable.weather_baoxue_red;
				break;
			case "蓝色":
				resId = R.drawable.weather_baoxue_blue;
				break;
			case "黄色":
				resId = R.drawable.weather_baoxue_yellow;
				break;
			}
		} else if ("台风".equals(warn)) {
			// This is the only warning type with five colors, and the only one that accepts "白色".
			switch (color) {
			case "橙色":
				resId = R.drawable.weather_taifeng_orange;
				break;
			case "红色":
				resId = R.drawable.weather_taifeng_red;
				break;
			case "蓝色":
				resId = R.drawable.weather_taifeng_blue;
				break;
			case "白色":
				resId = R.drawable.weather_taifeng_white;
				break;
			case "黄色":
				resId = R.drawable.weather_taifeng_yell;
				break;
			}
		}

		return resId;
    }

    /**
     * The null check must stay ahead of getWarningIconRes, whose switch on color throws on null.
     */
    public static int getWarningIconOrDefault(String warn, String color) {
		int defaultResId = R.drawable.weather_yujing_blue;
		if (warn == null || color == null) {
			return defaultResId;
		}
		int resId = getWarningIconRes(warn, color);
		if (resId != 0) {
			return resId;
		}

		// Example: ("干旱", "黄色") has no specific icon, so getWarningIconRes returns 0 and the
		// generic weather_yujing_yell is used. "白色" and unrecognised colors fall through to blue.
		switch (color) {
			case "橙色":
				return R.drawable.weather_yujing_orange;
			case "红色":
				return R.drawable.weather_yujing_red;
			case "黄色":
				return R.drawable.weather_yujing_yell;
			case "蓝色":
			default:
				return R.drawable.weather_yujing_blue;
		}
	}

	/**
	 * Both "星期日" and "星期天" map to point_7. An unrecognised name comes back unchanged. A null
	 * weekday throws, because a switch on a null String throws NullPointerException.
	 */
	public static String getWeekdayName(Context context, String weekday) {
		switch (weekday) {
			case "星期一":
				return context.getString(R.string.point_1);
			case "星期二":
				return context.getString(R.string.point_2);
			case "星期三":
				return context.getString(R.string.point_3);
			case "星期四":
				return context.getString(R.string.point_4);
			case "星期五":
				return context.getString(R.string.point_5);
			case "星期六":
				return context.getString(R.string.point_6);
			case "星期日":
			case "星期天":
				return context.getString(R.string.point_7);
			default:
				return weekday;
		}
    }

    /**
     * Removes every angle bracket, then keeps only the piece between the first and second hyphen.
     * For example, "<3-4>" becomes "3-4" and then "4", and "1-2-3" becomes "2".
     */
    public static String cleanText(String original) {
        try {
            if (original.contains("<")) {
                original = original.replace("<", "");
            }
            if (original.contains(">")) {
                original = original.replace(">", "");
            }
            if (original.contains("-")) {
                // split drops trailing empty strings, so "3-" yields a one-element array. Index 1
                // then throws, and the catch returns the bracket-stripped text. A leading hyphen,
                // as in "-5", yields "5".
                original = original.split("-")[1];
            }
            return original;
        } catch (Exception e) {
            // original has already been reassigned by this point, so any bracket removal made
            // before the failure is kept. A null input returns null.
            return original;
        }
    }

    /**
     * Example: "东北风3级" splits into "东北" and "3级". Text without the separator comes back as a
     * one-element array. A null source returns null rather than throwing, so callers must check
     * for it.
     */
    public static String[] splitParts(String source) {
        try {
            return source.split("风");
        } catch (Exception e) {
            return null;
        }
    }

	/**
	 * The clock fallback uses the default time zone's hour. 05:59 counts as night, 06:00 as day,
	 * and 18:00 as night again.
	 */
	public static boolean isNight() {
		if (dayNightFlag == -1){
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			return hour < 6 || hour >= 18;
		} else {
			return dayNightFlag == 1;
		}

	}

	/**
	 * Callers must pass 1..6; this and the two helpers below index the table with level-1. Each
	 * call builds a fresh array.
	 */
	private static int iconForLevel(int level){
		return new int[] {R.drawable.air_pollution_good,R.drawable.air_pollution_fine,R.drawable.air_pollution_low,R.drawable.air_pollution_med,R.drawable.air_pollution_heavy,R.drawable.air_pollution_serious}[level-1];
	}
	private static int badgeForLevel(int level){
		return new int[] {R.drawable.home_air_level_good,R.drawable.home_air_level_fine,R.drawable.home_air_level_low,R.drawable.home_air_level_med,R.drawable.home_air_level_heavy,R.drawable.home_air_level_serious}[level-1];
	}
	private static int colorForLevel(int level){
		return new int[] {Color.parseColor("#1FD373"),Color.parseColor("#F5A610"),Color.parseColor("#D66B23"),Color.parseColor("#D0461D"),Color.parseColor("#FF3636"),Color.parseColor("#5830C9")}[level-1];
	}
	
	/**
	 * Each upper bound is inclusive. 50 is "优质", 50.5 is "良好", 300 is "重度" and 301 is "严重".
	 * Negative input lands in the first bucket. NaN fails every comparison and lands in "严重".
	 */
	public static String getLevel(float data){
		if (data <= 50) {
			return "优质";
		}else if (data <= 100) {
			return "良好";
		}else if (data <= 150) {
			return "轻度";
		}else if (data <= 200) {
			return "中度";
		}else if (data <= 300) {
			return "重度";
		}else {
			return "严重";
		}
	}



	/**
	 * Empty input is treated as "10", so the label shows the first level. Non-numeric text still
	 * throws from Float.valueOf.
	 */
	public static void setLevelText(TextView tv, String pollution){
		if (TextUtils.isEmpty(pollution)) {
			pollution = "10";
		}
		String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
		tv.setText(pollutionLevel);
		switch (pollutionLevel) {
		case "优质": tv.setText("优质");  tv.setBackgroundResource(R.drawable.shape_rctg_green2); tv.setTextColor(Color.parseColor("#ff11e976"));break;
		case "良好": tv.setText("良好");  tv.setBackgroundResource(R.drawable.shape_rctg_green); tv.setTextColor(Color.parseColor("#F5A610"));break;
		case "轻度": tv.setText("轻度");  tv.setBackgroundResource(R.drawable.shape_rctg_orange); tv.setTextColor(Color.parseColor("#D66B23"));break;
		case "中度": tv.setText("中度");  tv.setBackgroundResource(R.drawable.shape_rctg_red); tv.setTextColor(Color.parseColor("#D0461D"));break;
		case "重度": tv.setText("重度");  tv.setBackgroundResource(R.drawable.shape_rctg_red2); tv.setTextColor(Color.parseColor("#FF3636"));break;
		case "严重": tv.setText("严重");  tv.setBackgroundResource(R.drawable.shape_rctg_violet); tv.setTextColor(Color.parseColor("#5830C9"));break;
		}
		// This runs after the switch, so the text ends up white at every level. Only the
		// background drawable shows the level.
		tv.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Appends the input string as given. For example, "85" shows "良好 85", and empty input shows
	 * "优质 10".
	 */
	public static void setLevelTextWithValue(TextView tv, String pollution){
		if (TextUtils.isEmpty(pollution)) {
			pollution = "10";
		}
		String pollutionLevel = AirUtils.getLevel(Float.valueOf(pollution));
		tv.setText(pollutionLevel);
		switch (pollutionLevel) {
		case "优质": tv.setText("优质 " + pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_green2); tv.setTextColor(Color.parseColor("#ff11e976"));break;
		case "良好": tv.setText("良好 "+ pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_green); tv.setTextColor(Color.parseColor("#F5A610"));break;
		case "轻度": tv.setText("轻度 "+pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_orange); tv.setTextColor(Color.parseColor("#D66B23"));break;
		case "中度": tv.setText("中度 "+pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_red); tv.setTextColor(Color.parseColor("#D0461D"));break;
		case "重度": tv.setText("重度 "+pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_red2); tv.setTextColor(Color.parseColor("#FF3636"));break;
		case "严重": tv.setText("严重 "+pollution);  tv.setBackgroundResource(R.drawable.shape_rctg_violet); tv.setTextColor(Color.parseColor("#5830C9"));break;
		}
		tv.setTextColor(Color.parseColor("#ffffff"));
	}
	public static int computeDayNightFlag(String sunRise, String sunSet){
		if (sunRise == null || sunSet == null){
			dayNightFlag = -1;
		} else {
			try {
				// Reads the first two colon-separated fields of each string as hour and minute and
				// converts them to seconds since midnight. Any seconds field is ignored.
				String nowTimeArr[] = DateUtils.formatNow(DateUtils.TIME_PATTERN).split(":");
				String sunRiseArr[] = sunRise.split(":");
				String sunSetArr[] = sunSet.split(":");
				// Example: sunrise "06:10" is 22200 and sunset "18:40" is 67200. At 12:00 (43200)
				// the flag is 0.
				int sunRiseIntValue = Integer.valueOf(sunRiseArr[0]) * 60 * 60 + Integer.valueOf(sunRiseArr[1]) * 60;
				int sunSetIntValue = Integer.valueOf(sunSetArr[0]) * 60 * 60 + Integer.valueOf(sunSetArr[1]) * 60;
				int nowIntValue = Integer.valueOf(nowTimeArr[0])*60*60 + Integer.valueOf(nowTimeArr[1])*60;
				// Both comparisons are strict, so the exact sunrise or sunset minute counts as
				// night. A sunset earlier than sunrise always gives night.
				if (sunRiseIntValue < nowIntValue && nowIntValue < sunSetIntValue){
					// 白天
					dayNightFlag = 0;
				} else {
					// 夜间
					dayNightFlag = 1;
				}
			} catch (Exception e){
				// A malformed or colon-less time throws here and resets the flag to -1, so isNight
				// falls back to the clock hour.
				dayNightFlag = -1;
			}
		}
		return dayNightFlag;
	}
	
	/**
	 * An unrecognised color leaves the current background unchanged. A null color throws from the
	 * switch.
	 */
	public static void setColorBackground(View view, String color){
		switch (color) {
		case "蓝色": view.setBackgroundResource(R.drawable.shape_badge_blue);break;
		case "红色": view.setBackgroundResource(R.drawable.shape_badge_red);break;
		case "黄色": view.setBackgroundResource(R.drawable.shape_badge_yellow);break;
		case "橙色": view.setBackgroundResource(R.drawable.shape_badge_orange);break;
		case "白色": view.setBackgroundResource(R.drawable.shape_badge_white);break;
		}
	}

	/**
	 * A null color returns "一般", the same text as "蓝色". Any other unrecognised color returns an
	 * empty string.
	 */
	public static String getSeverityText(String color) {
		String severity = "一般";
		if (color == null) {
			return severity;
		}
		switch (color) {
			case "蓝色":
				severity = "一般"; break;
			case "黄色":
				severity = "较严重"; break;
			case "橙色":
				severity = "严重"; break;
			case "红色":
				severity = "特别严重"; break;
			case "白色":
				severity = "普通"; break;
			default:
				severity = ""; break;
		}
		return severity;
	}
}
