/*
 * Shows a calendar whose header describes the chosen day: Gregorian date, lunar date, weekday, and
 * yi and ji almanac lines fetched from a server. initContentView binds the views, registers the
 * activity as the calendar's listener, then either fills the header for today directly or scrolls
 * the calendar to a date passed in the intent. Tapping the date text opens the year picker and
 * sets yearViewActive, and the next day selection restores the hidden views and clears the flag.
 * selectedYear is updated on day selection and year change, so the picker opens at the last year
 * seen.
 */
package com.elvitro.zjtq.activities.calendar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.base.ZQBaseActivity;
import com.elvitro.zjtq.bean.CalendarBean;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ads.AdManager;

import app.util.DateUtils;
import app.util.LogUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import http.ApiConfig;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;

public class ZQCalendarActivity extends ZQBaseActivity implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener, View.OnClickListener {

    RelativeLayout headerLayout;
    TextView dateText, yearText, subtitleText, headerText;
    private TextView weekText, lunarText, jiText, yiText;
    private FrameLayout adContainer;
    CalendarView calendarView;
    /**
     * Intent extra read in initContentView; when present it must be three dash-separated integers,
     * year first, because it is split and parsed there.
     */
    private String initialDate;
    /**
     * True while the year picker is shown; the dateText tap sets it, and onCalendarSelect clears
     * it and shows todayContainer again.
     */
    private boolean yearViewActive;
    private FrameLayout todayContainer;
    private int selectedYear;
    private int selectedMonthIndex = -1;
    private int selectedDayIndex = -1;


    /**
     * Only the yi and ji texts are updated, and only for fields that are non-null. The previous
     * date's texts are cleared first, so a parse exception or an error leaves them empty.
     */
    private void loadAlmanac(String date){
        yiText.setText("");
        jiText.setText("");
        // The date is the only request parameter, and its format depends on the caller: unpadded
        // year-month-day from onCalendarSelect, or DateUtils.DATE_PATTERN for today.
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);

        HttpRequest request = new HttpRequest.Builder()
                .params(map)
                .url(ApiConfig.calendarApi)
                .build();
        HttpClient.send(this, request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                String responseString = (String) response;

                try {
                    CalendarBean item = new Gson().fromJson(responseString, CalendarBean.class);
                    // Gson returns null for an empty body, hence the check; a missing yi or ji
                    // field leaves that text cleared.
                    if (item!=null){
                        if (item.getYi()!=null){
                            // Concatenating with an empty string turns the value into text
                            // whatever its type.
                            yiText.setText(""+item.getYi());
                        }

                        if (item.getJi()!=null){
                            jiText.setText(""+item.getJi());
                        }

                    }
                } catch (Exception e) {
                    // 解析异常
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The failure message goes straight to a toast, and the yi and ji texts stay
                // empty.
                ToastUtil.showSystemToast(ZQCalendarActivity.this, errorMessage);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {

        LogUtil.log("onMonthChange", "onCalendarSelect");

        // Picking a day is how the year picker is left, so the today button hidden by the dateText
        // tap comes back here.
        if (yearViewActive) {
            todayContainer.setVisibility(View.VISIBLE);
            yearViewActive = false;
        }
        subtitleText.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        dateText.setText(calendar.getYear() + "年" +
                calendar.getMonth() + "月" +
                calendar.getDay() + "日");
        yearText.setText(String.valueOf(calendar.getYear()));
        subtitleText.setText(calendar.getLunar());
        Calendar selectedDate = Calendar.getInstance();
        selectedYear = calendar.getYear();
        // java.util.Calendar counts months from zero, so the library's 1-based month is reduced by
        // one before the lunar date is computed.
        selectedDate.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        DateUtils chineseDate = new DateUtils(selectedDate);
        String lunarDate = chineseDate.toString();
        lunarText.setText(" 农历" + lunarDate);
        // getWeek indexes week_string_array directly, so the array order must match the library's
        // weekday numbering.
        weekText.setText(getResources().getStringArray(R.array.week_string_array)[calendar.getWeek()]);

        // Built without zero padding, unlike the pattern used for today in initContentView.
        String date = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
        loadAlmanac(date);
    }

    @Override
    public void onYearChange(int year) {
        selectedYear = year;
        // While the picker is open, dateText shows only the year instead of the full date.
        dateText.setText(String.valueOf(year));

        LogUtil.log("onMonthChange", "onYearChange");
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.ll_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //广告
        loadAd();

    }

    @Override
    public void initContentView() {
        super.initContentView();

        hideToolbar();
        StatusBarUtil.setStatusBarDarkFont(this, false);

        initialDate = getIntent().getStringExtra("date");

        dateText = findViewById(R.id.dateText);
        yearText = findViewById(R.id.yearText);
        subtitleText = findViewById(R.id.subtitleText);
        headerLayout = findViewById(R.id.calendarHeader);
        calendarView = findViewById(R.id.calendarView);
        headerText = findViewById(R.id.headerText);
        weekText = findViewById(R.id.weekText);
        lunarText = findViewById(R.id.lunarText);
        yiText = findViewById(R.id.yiText);
        jiText = findViewById(R.id.jiText);
        adContainer = findViewById(R.id.ad_container);

        // todayContainer is looked up further down; that works because this lambda runs only on a
        // tap, after setup has finished.
        dateText.setOnClickListener(v -> {
            calendarView.showYearSelectLayout(selectedYear);
            subtitleText.setVisibility(View.GONE);
            yearText.setVisibility(View.GONE);
            todayContainer.setVisibility(View.GONE);
            yearViewActive = true;
            dateText.setText(String.valueOf(selectedYear));
        });

        todayContainer = findViewById(R.id.todayContainer);
        todayContainer.setOnClickListener(v -> {
            // Returns the view to today; the header is updated only if the library reports a
            // selection through onCalendarSelect.
            calendarView.scrollToCurrent();
        });

        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnMonthChangeListener(this);
        headerLayout.setOnClickListener(this);


        // Today's header is filled here directly rather than through onCalendarSelect: the
        // subtitle is 今日 instead of the lunar string, and the weekday comes from DateUtils.
        if (initialDate == null) {
            yearText.setText(String.valueOf(calendarView.getCurYear()));
            selectedYear = calendarView.getCurYear();
            dateText.setText(calendarView.getCurYear() + "年" +
                    calendarView.getCurMonth() + "月" +
                    calendarView.getCurDay() + "日");
            subtitleText.setText("今日");
            Calendar calendar = Calendar.getInstance();
            DateUtils chineseDate = new DateUtils(calendar);
            String lunarDate = chineseDate.toString();
            lunarText.setText(" 农历" + lunarDate);
            weekText.setText(DateUtils.getWeekday());

            String today = DateUtils.formatNow(DateUtils.DATE_PATTERN);
            loadAlmanac(today);

        } else {
            String[] parts = initialDate.split("-");
            // An extra with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
            // non-numeric part throws NumberFormatException, during setup.
            calendarView.scrollToCalendar(Integer.valueOf(parts[0]),Integer.valueOf(parts[1]),Integer.valueOf(parts[2]));
        }
        onSetupDone();

    }

    private void onSetupDone() {

    }

    private void loadAd() {
        new AdManager()
                .showFeedAd(ZQCalendarActivity.this, "6", 0, new FrameLayout[]{adContainer}, "0");
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        // Only logs; an out-of-range pick leaves the header unchanged.
        LogUtil.log("onMonthChange", "onCalendarOutOfRange");
    }

    @Override
    public void onMonthChange(int year, int month) {

        // Only logs, so paging months does not change the header or the almanac lines.
        LogUtil.log("onMonthChange", "onMonthChange");
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_calendar;
    }
}
