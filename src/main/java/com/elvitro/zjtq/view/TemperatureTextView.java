package com.elvitro.zjtq.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The large current-temperature text, in a light face; its spans size the degree sign.
 */
public class TemperatureTextView extends AppCompatTextView {

    public TemperatureTextView(Context context) {
        this(context, null);
    }

    public TemperatureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        setIncludeFontPadding(false);
    }
}
