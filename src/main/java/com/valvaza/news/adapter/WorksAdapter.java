/*
 * Binds works into list rows and picks one of two layouts per item: type 1 uses item_works and
 * type 2 uses item_works_video. convert dispatches on the holder's view type to a converter. Both
 * converters fill the same title, approve time, first thumbnail, more button, status and counts,
 * and the type-2 converter also sets a duration. bindStatus and bindCounts hold the shared rules
 * that turn the isApprove code into visible text and visibility, so a change there affects both
 * layouts.
 */
package com.valvaza.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.WorksEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;

/**
 * 我的作品列表
 */
public class WorksAdapter extends BaseMultiItemQuickAdapter<WorksEntity.ListBean, BaseViewHolder> {

    /**
     * Starts with an empty list, and data is supplied later through the base adapter. Each
     * ListBean's item type selects which of these two registered layouts is inflated.
     */
    public WorksAdapter() {
        super (new ArrayList<> ());
        addItemType(1, R.layout.item_works);
        addItemType(2, R.layout.item_works_video);//视频作品

    }

    @Override
    protected void convert(BaseViewHolder holder, WorksEntity.ListBean item) {
        // The view type comes from the layout registration above, so any type other than 1 or 2
        // leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 1:
                convertPicWork(holder, item);
                break;
            case 2:
                convertVideoWork2(holder, item);
                break;
            default:
                break;
        }
    }

    private void convertPicWork(BaseViewHolder holder, WorksEntity.ListBean item) {
        // An approve time of 0 gives an empty time text rather than formatting 0.
        holder.setText(R.id.tv_title, item.getTitle ())
                .setText(R.id.tv_time, item.getApproveTime () != 0 ? TimeUtils.formatTime(item.getApproveTime ()) : "");
        // Only the first thumbnail is loaded. With none, the image is INVISIBLE rather than GONE,
        // so it keeps its space in the row.
        if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
            holder.getView(R.id.iv_photo).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getThumbs().get(0), holder.getView(R.id.iv_photo));
        } else {
            holder.getView(R.id.iv_photo).setVisibility(View.INVISIBLE);
        }
        // Registers the more button as a child click, which the base adapter reports to its
        // item-child click listener together with the row position.
        holder.addOnClickListener(R.id.iv_more);

        TextView tvReason = holder.getView(R.id.tv_reason);
        TextView tvStatus = holder.getView(R.id.tv_status);
        bindStatus(item.getIsApprove(), tvReason, item.getReason(), tvStatus);

        TextView tvReadCount = holder.getView(R.id.tv_read_count);
        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        bindCounts(item.getIsApprove(), tvReadCount, item.getClickCount(), tvCommentCount, item.getReviewCount());
    }

    /**
     * 视频
     */
    private void convertVideoWork2(BaseViewHolder holder, WorksEntity.ListBean item) {
        holder.setText(R.id.tv_title, item.getTitle ())
                .setText(R.id.tv_time, item.getApproveTime () != 0 ? TimeUtils.formatTime(item.getApproveTime ()) : "");
        if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
            holder.getView(R.id.iv_photo).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getThumbs().get(0), (ImageView) holder.getView(R.id.iv_photo));
        } else {
            holder.getView(R.id.iv_photo).setVisibility(View.INVISIBLE);
        }
        holder.addOnClickListener(R.id.iv_more);

        TextView tvReason = holder.getView(R.id.tv_reason);
        TextView tvStatus = holder.getView(R.id.tv_status);
        bindStatus(item.getIsApprove(), tvReason, item.getReason(), tvStatus);

        TextView tvReadCount = holder.getView(R.id.tv_read_count);
        TextView tvCommentCount = holder.getView(R.id.tv_comment_count);
        bindCounts(item.getIsApprove(), tvReadCount, item.getClickCount(), tvCommentCount, item.getReviewCount());

        // The duration text is set as returned, with no formatting here.
        holder.setText(R.id.tv_duration, item.getDuration());

    }

    private void bindCounts(int isApprove, TextView tvReadCount, int clickCount, TextView tvCommentCount, int reviewCount) {
        // Read and comment counts appear only for isApprove 1. Every other code hides both with
        // GONE, which removes their space, e.g. a draft (3) shows neither count.
        if (isApprove == 1) {
            tvReadCount.setVisibility(View.VISIBLE);
            tvCommentCount.setVisibility(View.VISIBLE);
            tvReadCount.setText (AppUtils.getFormattedString(R.string.works_read_count, clickCount));
            tvCommentCount.setText (AppUtils.getFormattedString(R.string.works_comment_count, reviewCount));
        } else {
            tvReadCount.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);
        }
    }

    /**
     * isApprove codes map to the status strings chosen below: 0 checking, 1 published, 2
     * unqualified, 3 draft. Only code 2 shows the reason line.
     */
    private void bindStatus(int isApprove, TextView tvReason, String reason, TextView tvStatus) {
        if (isApprove == 2) { // 未通过
            tvReason.setVisibility (View.VISIBLE);
            // A null reason shows the prefix alone, because concatenating null would print the
            // word null after it.
            if (reason == null) {
                tvReason.setText ("" + AppUtils.getString (R.string.unqualified_reason));
            } else {
                tvReason.setText (AppUtils.getString (R.string.unqualified_reason) + reason);
            }
        } else {
            tvReason.setVisibility (View.GONE);
        }
        // Codes outside 0–3 set no status text.
        switch (isApprove) {
            case 0:
                tvStatus.setText (AppUtils.getString (R.string.status_checking));
                break;
            case 1:
                tvStatus.setText (AppUtils.getString (R.string.status_published));
                break;
            case 2:
                tvStatus.setText (AppUtils.getString (R.string.status_unqualified));
                break;
            case 3:
                tvStatus.setText (AppUtils.getString (R.string.status_draft));
                break;
        }
    }
}
