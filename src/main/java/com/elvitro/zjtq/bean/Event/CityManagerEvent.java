/*
 * Event object carrying an int type that is set after construction and a flag that is fixed at
 * construction; the no-argument constructor leaves the flag false, and MANAGER_CITY is one value
 * for the type.
 */
package com.elvitro.zjtq.bean.Event;

public class CityManagerEvent {

    public static final int MANAGER_CITY = 1000;

    private int type;

    private boolean mIsAppWallpaper = false;

    public CityManagerEvent() {
    }

    public CityManagerEvent(boolean isAppWallpaper) {
        this.mIsAppWallpaper = isAppWallpaper;
    }

    public int getType() {
        return type;
    }

    public boolean isAppWallpaper() {
        return mIsAppWallpaper;
    }

    public void setType(int type) {
        this.type = type;
    }
}
