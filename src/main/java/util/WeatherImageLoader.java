package util;

import android.content.Context;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.util.WeatherUtil;

/**
 * Shows a weather's background image and its looping Lottie animation.
 */
public class WeatherImageLoader {

    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Plays the animation at the assets path; its images come from the same weather's folder.
     */
    public static void loadLottie(LottieAnimationView view, String dataPath, String weatherId) {
        if (view == null) {
            return;
        }
        view.setImageAssetsFolder(WeatherUtil.getWeatherImagesPath(weatherId));
        view.setAnimation(dataPath);
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
    }
}
