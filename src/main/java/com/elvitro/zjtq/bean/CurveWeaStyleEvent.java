package com.elvitro.zjtq.bean;

/**
 * Posted when the forecast switches between the list and the curve.
 */
public class CurveWeaStyleEvent {

    public boolean isCurve;

    public CurveWeaStyleEvent(boolean isCurve) {
        this.isCurve = isCurve;
    }
}
