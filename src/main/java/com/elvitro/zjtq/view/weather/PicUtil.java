/*
 * Thin static wrappers turning a weather string into an icon resource ID via WeatherUtil.
 */
package com.elvitro.zjtq.view.weather;

import app.util.WeatherUtil;

public class PicUtil {

	public static int getDayWeatherPic(String weather){
		return WeatherUtil.getWeatherIconRes(weather,false);
	}

	public static int getNightWeatherPic(String weather){
		return WeatherUtil.getWeatherIconRes(weather,true);
	}
}
