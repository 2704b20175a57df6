package com.haibin.calendarview;

import android.content.Context;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lunar helper of com.haibin.calendarview (not served), with the library's names.
 * The conversion is handed to cn.6tail:lunar.
 */
public class LunarCalendar {

    /** Called once at start; the lunar package needs no set-up. */
    public static void init(Context context) {
    }

    /** Fills the lunar text and the festival count of a day whose year, month and day are set. */
    public static void setupLunarCalendar(Calendar calendar) {
        Solar solar = Solar.fromYmd(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        Lunar lunar = solar.getLunar();
        List<String> names = new ArrayList<>(lunar.getFestivals());
        names.addAll(solar.getFestivals());
        if (!lunar.getJieQi().isEmpty()) {
            names.add(lunar.getJieQi());
        }
        calendar.festivals = names.size();
        if (!names.isEmpty()) {
            calendar.lunar = names.get(0);
        } else if (lunar.getDay() == 1) {
            calendar.lunar = lunar.getMonthInChinese() + "月";
        } else {
            calendar.lunar = lunar.getDayInChinese();
        }
    }
}
