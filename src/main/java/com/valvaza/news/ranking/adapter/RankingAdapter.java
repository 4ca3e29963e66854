/*
 * Binds RankingBean rows to item_ranking and keeps, for the adapter's lifetime, the ids of tapped
 * rows. setRankingData does not clear that set, so a row whose id comes back after new data still
 * shows a grey title. Callers pass data positions, without headers, to markClicked and
 * getRankingItem. The adapter adds the header count itself when it asks for a redraw.
 */
package com.valvaza.news.ranking.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctranking.bean.RankingBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a ranking: the place (1, 2, 3 ... the first three in red), the title, the author and the count
 * (reads on the hot ranking, tab 1; shares on the share ranking, tab 2). A tapped row's title turns grey.
 */
public class RankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {
    /**
     * Only chooses the count label: 2 gives the shares text, and any other value gives the reads
     * text.
     */
    private final int tabPosition;
    private final Set<Long> clickedIds = new HashSet<>();

    public RankingAdapter(List<RankingBean> data, int tabPosition) {
        super(R.layout.item_ranking, data);
        this.tabPosition = tabPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingBean item) {
        // Derived from the adapter position minus the headers, plus one. With one header, the
        // first data row sits at adapter position 1 and shows place 1, and only places 1 to 3 take
        // the top colour.
        int place = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        helper.setText(R.id.tv_ranking_place, String.valueOf(place));
        helper.setTextColor(R.id.tv_ranking_place, AppUtils.getColor(place <= 3 ? R.color.ranking_top : R.color.ranking_title));
        helper.setText(R.id.tv_ranking_title, item.getTitle());
        helper.setTextColor(R.id.tv_ranking_title, AppUtils.getColor(clickedIds.contains(item.getId()) ? R.color.ranking_read : R.color.ranking_item_title));
        helper.setText(R.id.tv_ranking_author, item.getAuthor());
        helper.setText(R.id.tv_ranking_count, mContext.getString(tabPosition == 2 ? R.string.ranking_shares : R.string.ranking_reads, item.getCount()));
    }

    public void markClicked(int position) {
        RankingBean bean = getRankingItem(position);
        // Set.add returns false for an id already present, so a repeat tap redraws nothing. When
        // getItem gives null, the tap is skipped.
        if (bean != null && clickedIds.add(bean.getId())) {
            // Adds the header count to turn the data position into the adapter position that
            // notifyItemChanged expects.
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    public RankingBean getRankingItem(int position) {
        return getItem(position);
    }

    public void setRankingData(List<RankingBean> rankingBeans) {
        setNewData(rankingBeans);
    }
}
