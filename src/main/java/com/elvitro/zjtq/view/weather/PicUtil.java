package com.elvitro.zjtq.view.weather;

import com.elvitro.zjtq.util.MyUtil;

public class PicUtil {

	/**
	 * Day and night lookups differ only in the flag: false here, true below.
	 */
	public static int getDayWeatherPic(String weather){
		return MyUtil.getWeatherImage(weather,false);
	}

	public static int getNightWeatherPic(String weather){
		return MyUtil.getWeatherImage(weather,true);
	}
}
