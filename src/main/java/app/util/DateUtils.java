package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Date formatting for "now", weekdays and day offsets; an instance gives a day's lunar date.
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final Calendar calendar;

    public DateUtils(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * The lunar month and day, e.g. "冬月初五" (lunar conversion by cn.6tail:lunar).
     */
    @Override
    public String toString() {
        Lunar lunar = lunarOf(calendar);
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /**
     * Today's first festival (lunar, then solar) or solar term; "" when there is none.
     */
    public static String getFestival() {
        Lunar lunar = lunarOf(Calendar.getInstance());
        List<String> names = new ArrayList<>(lunar.getFestivals());
        names.addAll(lunar.getSolar().getFestivals());
        names.add(lunar.getJieQi());
        return names.get(0);
    }

    /** By the calendar's own fields: Lunar.fromDate reads the instant in China's time zone. */
    private static Lunar lunarOf(Calendar calendar) {
        return Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).getLunar();
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Today as "yyyy年MM月dd日".
     */
    public static String getDateTitle() {
        return formatNow("yyyy年MM月dd日");
    }

    /**
     * The date the given number of days after (or, with after false, before) today.
     */
    public static String getOffsetDate(int days, boolean after) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, after ? days : -days);
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "周日".."周六" for a "yyyy-MM-dd" date; "" when it doesn't parse.
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date));
            return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static String getWeekday() {
        return getWeek(formatNow(DATE_PATTERN));
    }

    /**
     * Time from the earlier date to the later, both in DATE_PATTERN: {seconds, minutes, hours,
     * days}, each the whole difference in that unit.
     */
    public static int[] getTimeDifference(String current, String earlier) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
        try {
            long seconds = (format.parse(current).getTime() - format.parse(earlier).getTime()) / 1000;
            return new int[]{(int) seconds, (int) (seconds / 60), (int) (seconds / 3600), (int) (seconds / 86400)};
        } catch (ParseException | NullPointerException e) {
            return new int[4];
        }
    }
}
