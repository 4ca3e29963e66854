/*
 * Binds the related-video rows of a video detail page. Type 2 rows use a single-picture layout
 * that convert fills with thumbnail, title, author, counts and duration; type 1 rows get a
 * multi-picture layout that convert leaves unbound. joinNewsIds reports the ids of the leading
 * rows.
 */
package com.valvaza.news.video.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseMultiItemQuickAdapter<VideoDetail.RelatedVideoListBean, BaseViewHolder> {

    /**
     * 1 loads the first thumbnail with loadThumb, and 2 and 3 load it with loadImage; any other
     * value loads no picture.
     */
    private int imageStyle = 3;

    public VideoAdapter() {
        super(new ArrayList<VideoDetail.RelatedVideoListBean>());
        addItemType(2, R.layout.item_pic_video_news);
        addItemType(1, R.layout.item_more_pic_video_news);
    }


    /**
     * notifyDataSetChanged rebinds every row, so the new style also reaches rows already on
     * screen.
     */
    public void setImageStyle(int imageStyle) {
        this.imageStyle = imageStyle;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetail.RelatedVideoListBean item) {
        // Rows of type 1 are not filled here; every other type gets the single-picture binding.
        if (helper.getItemViewType() != 1) {
            TextView tv_video_tilte = helper.getView(R.id.tv_video_tilte);
            TextView tv_video_author = helper.getView(R.id.tv_video_author);
            TextView tv_video_play_times = helper.getView(R.id.tv_video_play_times);
            ImageView iv_video_pic = helper.getView(R.id.iv_video_pic);
            TextView tv_duration = helper.getView(R.id.tv_duration);

            if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
                switch (imageStyle) {
                    case 1:
                        ImageLoader.loadThumb(mContext, item.getThumbs().get(0), iv_video_pic, R.drawable.ic_shape_rectangle_default);
                        break;
                    case 2:
                    case 3:
                        ImageLoader.loadImage(mContext, item.getThumbs().get(0), iv_video_pic, R.drawable.ic_shape_rectangle_default);
                        break;
                }
            }
            // A null or empty author hides the view with GONE. It is set visible again otherwise,
            // because a recycled row may still be hidden.
            if (item.getAuthor() == null || item.getAuthor().equals("")) {
                tv_video_author.setVisibility(View.GONE);
            } else {
                tv_video_author.setText(item.getAuthor());
                tv_video_author.setVisibility(View.VISIBLE);
            }
            tv_video_tilte.setText(item.getTitle());
            tv_video_play_times.setText(VideoUtils.formatCount(item.getPlay_count(), 2));
            // Multiplying by 1000L makes the product a long, so it cannot overflow int.
            tv_duration.setText(TimeUtils.formatDuration(item.getDuration() * 1000L));
            TextView tv_video_comment = helper.getView(R.id.tv_video_comment);
            tv_video_comment.setText(VideoUtils.formatCount(item.getReview_count(), 2));
        }
    }

    public String joinNewsIds(int nbShowVideos) {
        List<Long> readIds = new ArrayList<>();

        // Caps the count at the list size. For example, with 5 rows and 3 asked, the first three
        // ids join as "11,12,13"; with 8 asked, all five join; 0 or less gives "".
        int end = nbShowVideos > getData().size() ? getData().size() : nbShowVideos;
        for (int i = 0; i < end; i++) {
            readIds.add(getItem(i).getNews_id());
        }

        return TextUtils.join(",", readIds);
    }
}
