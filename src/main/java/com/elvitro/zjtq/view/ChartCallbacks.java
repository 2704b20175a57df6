package com.elvitro.zjtq.view;

/**
 * Hooks the day page calls while a LineChart is dragged and released. LineChart itself keeps its
 * scrolling parent from taking the drag, so nothing more follows.
 */
public class ChartCallbacks {

    public static void onChartMove(LineChart.OnLineChartListener listener) {
    }

    public static void onChartRelease(LineChart.OnLineChartListener listener) {
    }
}
