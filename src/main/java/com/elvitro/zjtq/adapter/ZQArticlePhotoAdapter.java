/*
 * Lays out article cover photos three to a row. The constructor measures the screen once and sets
 * the cell width to one third of the width left after a 38dp margin. convert only applies that
 * width to each photo view.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;

public class ZQArticlePhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    int screenWidth = 0;
    int itemWidth = 0;

    public ZQArticlePhotoAdapter(Context activity, int layoutResId) {
        super(layoutResId);

        screenWidth = getScreenWidth(activity);
        // Example: a 1080px screen at density 3 turns 38dp into 114px, giving (1080 - 114) / 3 =
        // 322px.
        itemWidth = (screenWidth - dpToPx(activity, 38.0F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView ivPhoto = helper.getView( R.id.iv_photo);

        ivPhoto.getLayoutParams().width = itemWidth;
    }

    int dpToPx(Context context, Float dip) {
        float density = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating; for
        // example, 38 × 2.75 = 104.5 becomes 105.
        return (int) (dip * density + 0.5f);
    }

    int getScreenWidth(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        return dm.widthPixels;
    }


}
