/*
 * Shows recommended topics as rows with only a title, and each row opens the topic detail screen
 * when tapped. The bottom divider is hidden on every row.
 */
package com.valvaza.news.channel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.newspro.R;

public class RecommendTopicAdapter extends BaseQuickAdapter<ChannelListBean3_5.CardData, BaseViewHolder> {
    private Context context;

    public RecommendTopicAdapter(Context context) {
        super(R.layout.item_recommend_topic);
        this.context = context;
    }

    protected void convert(BaseViewHolder baseViewHolder, final ChannelListBean3_5.CardData item) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.tvTopicTitle);
        View view = baseViewHolder.getView(R.id.viewBottomLine);
        textView.setText(item.getTitle());
        view.setVisibility(View.GONE);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clickIntoTopicDetail event is posted with the topic id as text before the
                // detail activity is started with that id and title.
                BehaviourManager.getInstance().newBehaviour()
                        .initData("clickIntoTopicDetail", new ActionValueEntity(14, "", "0"), "" + item.getId())
                        .postBehaviour(RecommendTopicAdapter.this.mContext);
                TopicDetailListActivity.Companion.start(RecommendTopicAdapter.this.mContext, item.getId(), item.getTitle());
            }
        });
    }
}
