/*
 * Shows one day's weather for a city: current conditions, air, wind, sun and moon times, a lunar
 * date label, an hourly strip and a grid of life indices. newInstance stores the day's
 * ManyWeatherDataBean in the arguments. onCreateView then runs initView, loadData and initData in
 * that order, so the views and adapters exist before loadData passes the argument to bindData and
 * before initData attaches the grid's click listener. bindData fills the views synchronously and
 * ends by requesting calendar details, whose reply fills two more fields later. The bound bean is
 * kept and reused when the calendar screen is opened or a life index dialog is shown.
 */
package com.elvitro.zjtq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.adapter.ZQLifeIndexAdapter;
import com.elvitro.zjtq.adapter.ZQWeather24HoursAdapter;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.MoonBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.bean.WeatherLifeIndex;
import com.elvitro.zjtq.view.AlignTextView;
import com.elvitro.zjtq.view.LifeIndexDialog;
import com.elvitro.zjtq.view.NoScrollRecyclerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import http.ApiConfig;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;

import app.air2.AirUtils;
import app.util.DateUtils;
import app.util.WeatherUtil;

public class ZQWeatherDetailsFragment extends ZQBaseFragment {
    private TextView weatherText;
    private TextView temperatureText;
    private TextView humidityText;
    private TextView airText;
    private TextView uvText;
    private TextView rainText;
    private TextView windScaleText;
    private TextView windSpeedText;
    private TextView sunText;
    private TextView lunarText;
    private TextView lunarDateText;
    private TextView yiText;
    private TextView jiText;
    private AlignTextView moonContentText;
    private TextView moonriseText;
    private TextView moonsetText;
    private TextView moonPhraseText;
    private TextView hoursTitle;

    private ImageView weatherIcon;
    private ImageView moonIcon;

    private LinearLayout hourlyContainer;
    private LinearLayout moonriseLayout;
    private LinearLayout calendarLayout;

    private FrameLayout leftFrame;
    private FrameLayout rightFrame;

    private NoScrollRecyclerView hoursRecycler;
    private RecyclerView lifeIndexRecycler;

    private ZQWeather24HoursAdapter hoursAdapter;
    private ZQLifeIndexAdapter lifeIndexAdapter;

    private LifeIndexDialog lifeIndexDialog;

    /**
     * Last bean passed to bindData. openCalendar and showLifeIndexDialog read it, so a bind must
     * have happened before either runs.
     */
    private ManyWeatherDataBean weatherData;
    /**
     * Set from outside through setDailyBean and read only inside bindData, where it goes to the
     * hourly adapter. It must be set before binding to take part.
     */
    private ManyWeatherDataBean dailyBean;

    /**
     * Posts the date to the calendar API through HttpClient. The reply arrives later and only
     * fills yiText and jiText, so it does not hold up the rest of bindData.
     */
    private void loadCalendar(String date) {
        Map<String,Object> params = new HashMap<>();
        params.put("date", date);

        HttpRequest request=new HttpRequest.Builder()
                .params(params)
                .url(ApiConfig.calendarApi)
                .build();
        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is treated as a JSON string and parsed with Gson into CalendarBean.
                // The string concatenation turns a null yi or ji into the text "null" rather than
                // failing.
                String json = (String) result;
                Gson g= new Gson();
                CalendarBean bean = g.fromJson(json, CalendarBean.class);
                if (bean != null) {
                    yiText.setText("" + bean.getYi());
                    jiText.setText("" + bean.getJi());
                }
            }

            // Failures are ignored, so the yi and ji views keep whatever text they already held.
            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Starts the calendar screen with the bound day's date as the "date" extra. This depends on
     * weatherData having been set by bindData.
     */
    private void openCalendar(View view) {
        Intent intent = new Intent(getActivity(), ZQCalendarActivity.class);
        intent.putExtra("date", weatherData.getDate());
        startActivity(intent);
    }

    /**
     * Stores the day bean under "daily", the key that loadData reads back after the view is
     * created.
     */
    public static ZQWeatherDetailsFragment newInstance(ManyWeatherDataBean daily) {
        ZQWeatherDetailsFragment fragment = new ZQWeatherDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("daily", daily);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards. Its last line joins the bound city
     * with the weather and temperature text currently on screen, so it reflects the most recent
     * bindData.
     */
    private void showLifeIndexDialog(WeatherLifeIndex item) {
        if (lifeIndexDialog == null) {
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        }

        lifeIndexDialog.setData(item.getTitle(), item.getLevel(), item.getDesc()
                , weatherData.getCity() + " " + weatherText.getText().toString() + " " + temperatureText.getText().toString());

        lifeIndexDialog.show();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reads back the bean stored by newInstance. getArguments is non-null only when the
        // fragment was built through newInstance.
        bindData((ManyWeatherDataBean) getArguments().getSerializable("daily"));
    }


    @Override
    protected void initData() {
        super.initData();
        // Uses lifeIndexAdapter, which initView creates, so this must run after initView.
        lifeIndexAdapter.setOnItemClickListener((adapter, view, position) -> onLifeIndexClick(adapter, view, position));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        weatherText = view.findViewById(R.id.tv_weather);
        temperatureText = view.findViewById(R.id.tv_temperature);
        humidityText = view.findViewById(R.id.tv_humidity);
        airText = view.findViewById(R.id.tv_air);
        uvText = view.findViewById(R.id.tv_uv);
        rainText = view.findViewById(R.id.tv_rain);
        windScaleText = view.findViewById(R.id.tv_wind_scale);
        windSpeedText = view.findViewById(R.id.tv_wind_speed);
        sunText = view.findViewById(R.id.tv_sun);
        weatherIcon = view.findViewById(R.id.iv_weather);
        hourlyContainer = view.findViewById(R.id.grid_hours);
        leftFrame = view.findViewById(R.id.fl_left);
        hoursTitle = view.findViewById(R.id.tv_hours_title);

        hoursRecycler = view.findViewById(R.id.rcv_hours);
        lifeIndexRecycler = view.findViewById(R.id.rcv_life_index);
        rightFrame = view.findViewById(R.id.fl_right);

        yiText = view.findViewById(R.id.tv_yi);
        jiText = view.findViewById(R.id.tv_ji);
        lunarDateText = view.findViewById(R.id.tv_lunar_date);
        lunarText = view.findViewById(R.id.tv_lunar);
        calendarLayout = view.findViewById(R.id.ll_calendar);

        moonContentText = view.findViewById(R.id.tv_moon_content);
        moonriseText = view.findViewById(R.id.tv_moonrise);
        moonsetText = view.findViewById(R.id.tv_moonset);
        moonPhraseText = view.findViewById(R.id.tv_moon_phrase);

        moonIcon = view.findViewById(R.id.iv_moon_icon);
        moonriseLayout = view.findViewById(R.id.ll_moonrise);


        // The hourly list scrolls horizontally, and the life index grid lays out three items per
        // row.
        hoursAdapter = new ZQWeather24HoursAdapter(getActivity());
        hoursRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        hoursRecycler.setAdapter(hoursAdapter);

        lifeIndexAdapter = new ZQLifeIndexAdapter();
        lifeIndexRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lifeIndexRecycler.setAdapter(lifeIndexAdapter);

        calendarLayout.setOnClickListener(view1 -> openCalendar(view1));
    }

    /**
     * Fills every view from one day's bean. The whole body sits in a try block, so any exception
     * stops binding at that step and is swallowed. Examples are a non-numeric air value or an
     * empty hourly list in the wind fallback. Views set before the failure keep their new values,
     * and later steps, including the calendar request, are skipped.
     */
    public void bindData(ManyWeatherDataBean data) {
        try {
            // Stored before the view check, so a bean bound before onCreateView is still
            // remembered for openCalendar and the dialog.
            weatherData = data;
            // 确保视图已初始化
            if (weatherIcon == null) return;
            moonriseText.setText("" + data.getMoonrise());
            moonsetText.setText("" + data.getMoonset());
            moonPhraseText.setText("" + data.getMoonPhrase());

            // The moonrise row is hidden when the bean has no moonrise time.
            if (TextUtils.isEmpty(data.getMoonrise())) {
                moonriseLayout.setVisibility(View.GONE);
            }

            // Looks the moon phrase up in MoonBean's map. An unknown phrase leaves the text and
            // icon from any earlier bind.
            MoonBean moonBean = MoonBean.getMoonBeanMap().get(data.getMoonPhrase());
            if (moonBean != null) {
                moonContentText.setText(moonBean.getContent());
                moonIcon.setImageResource(moonBean.getIcon());
            }

            boolean isNight = AirUtils.isNight();
            // The icon resource depends on both the weather image code and the night flag from
            // AirUtils.
            int weatherIconRes = WeatherUtil.getWeatherIconRes(data.getWea_img(), isNight);
            weatherIcon.setImageResource(weatherIconRes);
            weatherText.setText(data.getWea());
            // Shows tem1, " ~ ", tem2, then the shared unit symbol. For example, 12 and 20 become
            // "12 ~ 20" followed by the symbol.
            temperatureText.setText(data.getTem1() + " ~ " + data.getTem2() + WeatherDataBean.getTemSymbol());
            sunText.setText(data.getSunrise() + "/" + data.getSunset());

            // Rain, humidity and UV are only written when present, so empty values leave the
            // previous text in place.
            if (!TextUtils.isEmpty(data.getRain())) {
                rainText.setText(data.getRain() + "%");
            }

            if (!TextUtils.isEmpty(data.getHumidity())) {
                humidityText.setText(data.getHumidity());
            }

            if (!TextUtils.isEmpty(data.getUvDescription())) {
                uvText.setText("" + data.getUvDescription());
            }

            String aqi;
            // An empty air value falls back to a fixed default before parsing. Float.valueOf
            // throws on non-numeric text, which ends bindData.
            if (TextUtils.isEmpty(data.getAir())) {
                aqi = "8";
            } else {
                aqi = data.getAir();
            }

            // Displays the level text from AirUtils, a slash, then the raw value.
            airText.setText(AirUtils.getLevel(Float.valueOf(aqi)) + "/" + aqi);

            String[] windParts = AirUtils.splitParts(data.getWin().toString());
            // When the daily wind string splits into at least two parts, the first part gets the 风
            // suffix and the second becomes the speed. Otherwise both values come from the first
            // hourly entry.
            if (windParts == null || windParts.length <= 1) {
                windScaleText.setText(data.getHours().get(0).getWin());
                windSpeedText.setText(AirUtils.cleanText(data.getHours().get(0).getWin_speed()));
            } else {
                windScaleText.setText(windParts[0] + "风");
                windSpeedText.setText(AirUtils.cleanText(AirUtils.cleanText(windParts[1])));
            }

            // The boolean tells the adapter whether the selected position is 0. dailyBean is null
            // here if setDailyBean was never called.
            hoursAdapter.setNightFlags(data, dailyBean, data.getHours(), data.getSelectedPosition() == 0, hoursRecycler);
            lifeIndexAdapter.setNewData(data.getIndex());

            // Picks one of three fixed titles: one for position 0, one for position 1, and one for
            // any other position.
            if (data.getSelectedPosition() == 0) {
                hoursTitle.setText("未来24小时预报");
            } else if (data.getSelectedPosition() == 1) {
                hoursTitle.setText("明天24小时预报");
            } else {
                hoursTitle.setText("当天24小时预报");
            }

            // Expects the date in yyyy-MM-dd form. The month part is reduced by one because
            // Calendar months start at 0, so "03" becomes index 2. The day label reuses the raw
            // parts, keeping any leading zeros.
            String[] dateParts = data.getDate().split("-");
            Calendar instance = Calendar.getInstance();
            instance.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]));
            String lunar = new DateUtils(instance).toString();

            lunarDateText.setText(dateParts[1] + "月" + dateParts[2] + "日");
            lunarText.setText(" 农历" + lunar);

            // Called last, so the calendar request is only sent when every earlier step succeeded.
            loadCalendar(data.getDate());

        } catch (Exception e) {
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come first: loadData binds into the views it found, and initData attaches
        // to the adapter it created.
        View view = inflater.inflate(R.layout.fragment_weather_details, container, false);
        initView(view);
        loadData();
        initData();
        return view;
    }

    /**
     * The position indexes the adapter's data list.
     */
    private void onLifeIndexClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes the adapter's current data, which bindData replaced with the
        // bound day's index list.
        showLifeIndexDialog(lifeIndexAdapter.getData().get(position));
    }

    public void setDailyBean(ManyWeatherDataBean dailyBean) {
        this.dailyBean = dailyBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it was ever created, so it does not stay on screen after the
        // fragment is destroyed.
        if (lifeIndexDialog != null) lifeIndexDialog.dismiss();
    }
}
