/*
 * Holds the letters to show (indexDatas), the list to search (dataList) and that list's layout
 * manager. onDraw splits the bar's height into one cell per letter. onTouchEvent maps the touch's
 * y to a cell, shows that letter in the overlay, and scrolls to the first entry carrying the tag,
 * shifted by the header count. The list must already carry its tags and be sorted, e.g. through
 * getDataHelper().setSourceData, since setDataList does not prepare it.
 */
package com.elvitro.zjtq.view.city.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvitro.zjtq.bean.BaseIndexPinyinBean;
import com.elvitro.zjtq.view.city.helper.IIndexBarDataHelper;
import com.elvitro.zjtq.view.city.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The side A-Z bar of the city list: touching a letter shows it in the overlay text and scrolls
 * the list to the first entry with that index tag.
 */
public class IndexBar extends View {

    /**
     * 27 entries, A-Z then "#", matching the tags IndexBarDataHelperImpl assigns.
     */
    private static final List<String> LETTERS = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private final IIndexBarDataHelper dataHelper = new IndexBarDataHelperImpl();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with every letter, whether or not the list contains it.
     */
    private List<String> indexDatas = new ArrayList<>(LETTERS);
    private List<BaseIndexPinyinBean> dataList = new ArrayList<>();
    private boolean needRealIndex;
    private TextView overlayTextView;
    private LinearLayoutManager layoutManager;
    private int headerCount;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IIndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    /**
     * The list the bar indexes. With needRealIndex the bar shows only the tags the list holds.
     */
    public IndexBar setDataList(List<BaseIndexPinyinBean> dataList) {
        this.dataList = dataList;
        // needRealIndex must be set before this call; setting it later leaves the full alphabet in
        // place.
        if (needRealIndex) {
            indexDatas = new ArrayList<>();
            dataHelper.getSortedIndexDatas(dataList, indexDatas);
        }
        return this;
    }

    public IndexBar setOverlayTextView(TextView overlayTextView) {
        this.overlayTextView = overlayTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexDatas.isEmpty()) {
            return;
        }
        // With a 540 px tall bar and 27 letters, each cell is 20 px. The baseline sits a third of
        // the text size below the cell's middle to roughly center the glyph.
        float cell = getHeight() / (float) indexDatas.size();
        for (int i = 0; i < indexDatas.size(); i++) {
            canvas.drawText(indexDatas.get(i), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (overlayTextView != null) {
                overlayTextView.setVisibility(GONE);
            }
            return true;
        }
        // A touch at y 105 on a 540 px bar with 27 letters gives 5.25, truncated to 5, which is
        // "F". Drags beyond either end clamp to the first or last letter.
        int index = (int) (event.getY() / getHeight() * indexDatas.size());
        String tag = indexDatas.get(Math.max(0, Math.min(indexDatas.size() - 1, index)));
        if (overlayTextView != null) {
            overlayTextView.setVisibility(VISIBLE);
            overlayTextView.setText(tag);
        }
        // If no entry has the tag, the overlay still shows the letter but the list stays where it
        // is.
        for (int i = 0; i < dataList.size(); i++) {
            if (tag.equals(dataList.get(i).getBaseIndexTag())) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i + headerCount, 0);
                }
                break;
            }
        }
        // Returning true keeps the whole drag coming here, so sliding along the bar keeps updating
        // the letter and position.
        return true;
    }
}
