/*
 * Works from adapter positions: itemAt maps a position to an entry by subtracting the header
 * count, and startsGroup decides which rows open a new tag. getItemOffsets leaves a title-high gap
 * above such rows, onDraw paints each visible title into its gap, and onDrawOver paints the first
 * visible row's title pinned at the top, over the items. The list handed in must follow the
 * adapter's order, and the header count must equal the adapter's header rows.
 */
package com.elvitro.zjtq.view.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zjtq.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Draws a title bar (the entry's suspension tag) above the first row of each index group, and
 * keeps the current group's title stuck to the top of the list.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<BaseIndexPinyinBean> datas;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Title bar height in pixels, 30 dp by default (90 px at density 3).
     */
    private int titleHeight;
    /**
     * Number of adapter rows that come before the first entry of datas.
     */
    private int headerCount;

    public SuspensionDecoration(Context context, List<BaseIndexPinyinBean> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        backgroundPaint.setColor(0xFFEFEFEF);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(14 * density);
    }

    public SuspensionDecoration setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public SuspensionDecoration setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setTitleBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    /**
     * The size is in pixels, as Paint.setTextSize expects.
     */
    public SuspensionDecoration setTitleFontSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setTitleFontColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public SuspensionDecoration setData(List<BaseIndexPinyinBean> datas) {
        this.datas = datas;
        return this;
    }

    /** The entry at an adapter position, or null for the header rows before the data. */
    private BaseIndexPinyinBean itemAt(int position) {
        // A negative position, such as RecyclerView.NO_POSITION for a view being removed, also
        // yields null.
        int index = position - headerCount;
        return datas == null || index < 0 || index >= datas.size() ? null : datas.get(index);
    }

    private boolean startsGroup(int position) {
        BaseIndexPinyinBean bean = itemAt(position);
        if (bean == null || bean.getSuspensionTag() == null || !bean.isShowSuspension()) {
            return false;
        }
        BaseIndexPinyinBean previous = itemAt(position - 1);
        // The first entry opens a group whenever it is shown, because the row before it maps to
        // null.
        return previous == null || !bean.getSuspensionTag().equals(previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                drawTitle(c, parent, child.getTop() - titleHeight, itemAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        BaseIndexPinyinBean bean = itemAt(position);
        if (bean == null || bean.getSuspensionTag() == null) {
            return;
        }
        int top = 0;
        // The next group's title pushes the stuck one up.
        if (startsGroup(position + 1) && first.getBottom() < titleHeight) {
            // With a 90 px title and the first row's bottom at 40 px, top becomes -50, so only the
            // title's lower 40 px remain and it meets the next title.
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, bean.getSuspensionTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, backgroundPaint);
        // Centers the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent puts the glyphs' middle on the bar's middle.
        float baseline = top + titleHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(title, parent.getPaddingLeft() + titleHeight / 3f, baseline, textPaint);
    }
}
