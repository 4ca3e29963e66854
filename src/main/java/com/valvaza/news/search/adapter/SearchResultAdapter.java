/*
 * Binds search results to a multi-type list. An item whose ChannelListBean carries members becomes
 * one type-88 row holding a nested list of people. Every other item is bound by the base adapter
 * and then gets the keyword highlighted in its title, tags and subject label. The keyword is read
 * at bind time, so setKeyword must come before rows are bound. memberAdapter keeps the nested
 * adapter of the last bound member row, so follow changes from observe or updateRelation reach
 * both the visible nested list and the stored member data.
 */
package com.valvaza.news.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.channel.adapter.BaseMultiItemAdapter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctsearch.entity.SearchResult;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;
import com.valvaza.news.mvvm.common.manager.FollowStateManager;
import com.valvaza.news.mvvm.module.relationship.adapter.FollowRelationAdapter;
import com.valvaza.news.search.util.SearchTextUtils;
import com.valvaza.newspro.R;

import app.event.EventBusWrapper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseMultiItemAdapter implements FollowStateManager.ListStateObserver {
    /**
     * Null until bindMembers runs and again after unsubscribeListObserver, so every use checks for
     * null first.
     */
    private FollowRelationAdapter memberAdapter;//用户信息列表
    private String keyword;//搜索的关键词
    /**
     * Counts pages appended so far, starting at 1; each appendResults call adds one.
     */
    private int page = 1;

    public SearchResultAdapter() {
        super(new ArrayList<>());
        // getDefItemViewType returns 88 for any item with a non-empty member list, so this is the
        // layout bindMembers fills.
        addItemType(88, R.layout.item_search_result_user_in_multiple);
    }

    public int getPage() {
        return page;
    }

    /**
     * position refers to the nested member list, not to this adapter's data; returns null while no
     * member row has been bound.
     */
    public FollowRelation getFollowRelation(int position) {
        if (memberAdapter != null) {
            return (FollowRelation) memberAdapter.getItem(position);
        }
        return null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Shows the first related subject's title in the view with the given id, with keyword matches
     * colored red. The label is hidden when there is no subject or the title does not match the
     * keyword.
     */
    private void bindSubjectTitle(BaseViewHolder helper, int id, ChannelListBean bean) {
        TextView tvSubjectTag = helper.getView(id);

        if (bean.getRelationSubjects() == null || bean.getRelationSubjects().isEmpty()) {//无专题时隐藏专题标签
            tvSubjectTag.setVisibility(View.GONE);
        } else {
            tvSubjectTag.setVisibility(View.VISIBLE);
            tvSubjectTag.setText(bean.getRelationSubjects().get(0).getSubjectTitle());
            // The plain title is set before the check, but on no match the view is hidden, so the
            // unhighlighted text is never seen.
            if (SearchTextUtils.matchesRegex(bean.getRelationSubjects().get(0).getSubjectTitle(), keyword)) {
                tvSubjectTag.setText(
                        SearchTextUtils.highlightMatches(
                                ContextCompat.getColor(mContext, R.color.search_tips_keyword_red),
                                bean.getRelationSubjects().get(0).getSubjectTitle(),
                                keyword
                        )
                );
            } else {
                tvSubjectTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the user row with up to three members and, when there are more than three, a "view
     * all" footer. For example, 5 members show the first 3 plus the footer, while exactly 3 show
     * all 3 and no footer.
     */
    private void bindMembers(BaseViewHolder helper, ChannelListBean bean) {
        //true 代表需要显示用户列表的查看全部，false代表无
        boolean needToShowViewAll = bean.getMembers().size() > 3;
        List<FollowRelation> members = needToShowViewAll ?//非全部显示，只取前3个，其余隐藏
                new ArrayList<>(bean.getMembers().subList(0, 3)) : bean.getMembers();
        TextViewUtils.setBold((TextView) helper.getView(R.id.tv_members_guess), true);
        RecyclerView rvFollowRelation = helper.getView(R.id.rv_members);
        if (rvFollowRelation.getLayoutManager() != null) {
            rvFollowRelation.setLayoutManager(null);
        }
        rvFollowRelation.setLayoutManager(new LinearLayoutManager(rvFollowRelation.getContext()));
        // A recycled holder already has a nested adapter; it is reused with the new data instead
        // of being recreated, and either way memberAdapter ends up pointing at it.
        if (rvFollowRelation.getAdapter() == null) {
            rvFollowRelation.setAdapter(new FollowRelationAdapter(members, true));
            memberAdapter = (FollowRelationAdapter) rvFollowRelation.getAdapter();
        } else {
            memberAdapter = (FollowRelationAdapter) rvFollowRelation.getAdapter();
            memberAdapter.setNewData(members);
        }
        memberAdapter.setKeyword(keyword);
        memberAdapter.setParentClickable(true);
        // Child clicks in the nested list go to this adapter's own child-click listener, so their
        // positions are nested-list positions; that is why getFollowRelation reads from
        // memberAdapter.
        memberAdapter.setOnItemChildClickListener(getOnItemChildClickListener());
        // A reused nested adapter may still carry the footer from an earlier bind that had more
        // than three members, so footers are cleared before deciding again.
        memberAdapter.removeAllFooterView();
        if (needToShowViewAll) {
            final View followRelationfooterView = LayoutInflater.from(rvFollowRelation.getContext()).inflate(R.layout.view_footer_search_result_followrelaship_view_all, rvFollowRelation, false);
            memberAdapter.addFooterView(followRelationfooterView);
            // Tapping the footer posts an event on the bus instead of calling the host directly.
            followRelationfooterView.setOnClickListener(view -> EventBusWrapper.post("click_search_list_user_more_to_user_tab", Boolean.TRUE));
        }
    }

    /**
     * Counts one more page, then adds the rows of the returned result.
     */
    public void appendResults(SearchResult item) {
        this.page = getPage() + 1;
        appendItems(item.getData_list());
    }

    /**
     * Applies a follow change to the first item that has a member list. The nested adapter is
     * updated, then each member of that item with the same id gets the new changing flag and
     * relationship, so a later rebind shows the same state. Items with null members are skipped,
     * and the loop stops after the first match.
     */
    public void updateRelation(FollowRelation familyMember) {
        for (int i = 0; i < getData().size(); i++) {
            if (getChannelItem(i) == null || getChannelItem(i).getMembers() == null) {
                continue;
            }
            if (memberAdapter != null) {
                memberAdapter.updateRelationship(familyMember);
            }
            for (int j = 0; j < getChannelItem(i).getMembers().size(); j++) {
                if (getChannelItem(i).getMembers().get(j).getMemberId() == familyMember.getMemberId()) {
                    getChannelItem(i).getMembers().get(j).setChanging(familyMember.isChanging());
                    getChannelItem(i).getMembers().get(j).setRelationship(familyMember.getRelationship());
                }
            }
            break;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A member list takes priority over whatever type the base adapter would assign; every
        // other item falls back to it.
        if (getChannelItem(position).getMembers() != null && !getChannelItem(position).getMembers().isEmpty()) {
            return 88;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListBean item) {
        // Member rows skip both the base binding and all the keyword highlighting below.
        if (item.getMembers() != null && !item.getMembers().isEmpty()) {
            bindMembers(helper, item);
            return;
        }

        super.convert(helper, item);

        //隐藏Item的叉叉，如果有
        ImageView ivCross = helper.getView(R.id.iv_x);
        // Not every item layout contains these views, so each optional view is checked for null
        // before use.
        if (ivCross != null) {
            ivCross.setVisibility(View.GONE);
        }

        //高亮标题中的关键词
        helper.setText(R.id.tv_title, SearchTextUtils.highlightMatches(ContextCompat.getColor(mContext, R.color.search_tips_keyword_red), item.getTitle(), keyword));

        //关键词标签
        TextView newsTags = helper.getView(R.id.tv_news_tags);
        if (newsTags != null) {
            newsTags.setVisibility(View.GONE);
            // For type-5 rows the text block gets a 75dp minimum height while no tags show. It is
            // raised to 100dp below when a tag line becomes visible.
            if (helper.getItemViewType() == 5) {
                if (helper.getView(R.id.rl_text_info) != null){
                    helper.getView(R.id.rl_text_info).setMinimumHeight(AppUtils.dp2px(75));
                }
            }
            // The comma-separated tags are filtered against the keyword; an empty result leaves
            // the tag line hidden.
            String tagsString = SearchTextUtils.filterByRegex( (item.getTags().split(",")), keyword);
            if (!TextUtils.isEmpty(tagsString)) {
                newsTags.setVisibility(View.VISIBLE);
                newsTags.setText(
                        SearchTextUtils.highlightMatches(
                                ContextCompat.getColor(mContext, R.color.search_tips_keyword_red),
                                tagsString,
                                keyword
                        )
                );
                if (helper.getItemViewType() == 5) {
                    if (helper.getView(R.id.rl_text_info) != null){
                        helper.getView(R.id.rl_text_info).setMinimumHeight(AppUtils.dp2px(100));
                    }
                }
            }
        }
    }

    @Override
    public void convertFirstSubject(BaseViewHolder helper, ChannelListBean item) {
        // Each of the four subject bindings lets the base adapter draw the item first. Its subject
        // label is then replaced with the keyword-matched title or hidden.
        super.convertFirstSubject(helper, item);
        bindSubjectTitle(helper, R.id.tv_special_page_tag, item);
    }

    @Override
    public void convertSecondSubject(BaseViewHolder helper, ChannelListBean item) {
        super.convertSecondSubject(helper, item);
        bindSubjectTitle(helper, R.id.tv_special_page_tag, item);
    }

    @Override
    public void convertThirdSubject(BaseViewHolder helper, ChannelListBean item) {
        super.convertThirdSubject(helper, item);
        bindSubjectTitle(helper, R.id.tv_special_page_tag, item);
    }

    @Override
    public void convertFourthSubject(BaseViewHolder helper, ChannelListBean item) {
        super.convertFourthSubject(helper, item);
        bindSubjectTitle(helper, R.id.tv_special_page_tag, item);
    }

    /**
     *
     * @param memberId 用户id
     * @param relationship 关注状态
     */
    @Override
    public void observe(long memberId, int relationship) {
        for (int i = 0; i < getData().size(); i++) {
            if (getChannelItem(i) == null || getChannelItem(i).getMembers() == null) {
                continue;
            }
            if (memberAdapter != null) {
                memberAdapter.observe(memberId, relationship);
            }
            for (int j = 0; j < getChannelItem(i).getMembers().size(); j++) {
                if (getChannelItem(i).getMembers().get(j).getMemberId() == memberId) {
                    getChannelItem(i).getMembers().get(j).setRelationship(relationship);
                }
            }
            break;
        }
    }

    @Override
    public void subscribeStateListObserver() {
        // Registers with the shared singleton; pair it with unsubscribeListObserver to stop
        // updates.
        FollowStateManager.INSTANCE.subscribe(this);
    }

    @Override
    public void unsubscribeListObserver() {
        // Once the reference is cleared, later observe or updateRelation calls touch only the
        // stored member data.
        memberAdapter = null;
        FollowStateManager.INSTANCE.unsubscribe(this);
    }
}
