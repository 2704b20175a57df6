/*
 * Renders a mixed list of articles with two row layouts chosen by the multi-item view type. Type 0
 * rows hold a single cover image view, and other rows hold a nested three-column grid of cover
 * photos. Each row shows the title, source, publish time, coin count and click count. A tap on the
 * row or on any grid photo goes through buildArticleUrl and openArticle, which start
 * ZQArticleBrowserActivity with the address in the "url" extra. The nested grid's adapter is kept
 * in the RecyclerView's tag, so a recycled row reuses it.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQArticleBrowserActivity;
import com.elvitro.zjtq.bean.articles.ArticleBean;
import com.elvitro.zjtq.view.NestedScrollRecyclerView;

import app.util.LogUtil;

public class ZQArticleListAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ArticleBean item) {

        TextView tvTitle = helper.getView( R.id.tv_article_title);
        TextView tvSource = helper.getView( R.id.tv_source);
        TextView tvDate = helper.getView( R.id.tv_time);
        TextView tvConinNum = helper.getView( R.id.tv_conin_num);
        TextView tvAuthor = helper.getView( R.id.tv_author);
        TextView tvViewNum = helper.getView( R.id.tv_view_num);
        FrameLayout flLastRead = helper.getView( R.id.fl_last_read);

        tvTitle.setText(item.getTitle());
        tvTitle.setText(item.getTitle());
        tvSource.setText(item.getSeed());
        tvDate.setText(item.getPublished_at());
        tvConinNum.setText(item.getArticle_coin());
        // Appends a fixed suffix to the view count; for example, 12 becomes "12人点击".
        tvViewNum.setText(item.getView() + "人点击");

        // The listener is replaced on each bind and captures this item, so a tap always opens the
        // article currently bound to the row.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(mContext, buildArticleUrl(item.getId()));
            }
        });

        try {
            LogUtil.log("helper.getLayoutPosition(): " + helper.getLayoutPosition());
            int parity = (helper.getLayoutPosition() + 1) % 2;
        } catch (Exception e) {
        }

        // The type at this position picks the branch, and the ids fetched in each branch must
        // exist in the layout registered for that type.
        if (getItemViewType(helper.getLayoutPosition()) == 0) {
            ImageView ivCover = helper.getView( R.id.iv_icon);

        } else {

            NestedScrollRecyclerView nsrvPhoto = helper.getView( R.id.nsrv_photo);

            ZQArticlePhotoAdapter articlePhotoAdapter;
            // The tag holds the adapter created on this RecyclerView's first bind. Later binds of
            // the recycled row cast it back instead of building another, so a tag of any other
            // type would fail the cast.
            if (nsrvPhoto.getTag() == null) {
                articlePhotoAdapter = new ZQArticlePhotoAdapter(mContext,  R.layout.item_zq_article_photo);
            } else {
                articlePhotoAdapter = (ZQArticlePhotoAdapter) nsrvPhoto.getTag();
            }
            // A new three-column GridLayoutManager is created and set on every bind, even when the
            // adapter is reused.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

            nsrvPhoto.setLayoutManager(gridLayoutManager);//创建布局管理
            nsrvPhoto.setAdapter(articlePhotoAdapter);
            nsrvPhoto.setTag(articlePhotoAdapter);

            // Each string in item.getCover() becomes one grid cell.
            articlePhotoAdapter.setNewData(item.getCover());

            // This opens the same article as the row click, so tapping a photo opens the article,
            // not the photo.
            articlePhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openArticle(mContext, buildArticleUrl(item.getId()));
                }
            });

        }
    }

    /**
     * Appends the id unchanged to a fixed base address, so a null id ends the address with the
     * text "null".
     */
    public static String buildArticleUrl(String id) {
        return "https://articles.example/news/" + id;
    }

    /**
     * Starts the browser activity from the given Context with no extra flags; both call sites pass
     * the adapter's mContext.
     */
    public static void openArticle(Context activity, String url) {
        Intent intent = new Intent(activity, ZQArticleBrowserActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

}
