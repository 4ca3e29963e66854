/*
 * Binds the views of NewsDetailActivity's article screen to that activity's fields and releases
 * them again, through ButterKnife's Unbinder contract. The constructor looks up each view by
 * resource id under the given root. Those views mix platform views with library and app widgets
 * such as the consecutive scroller, tag flow layout, recycler view, follow button and bottom bar.
 * unbind nulls the same fields in the same order and drops the activity. The constructor runs on
 * the UI thread after the layout is inflated, and unbind works only once per instance.
 */
package com.valvaza.news.mctnews.detail.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mvvm.common.widget.AvatarView;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.SpecialTopicView;
import com.valvaza.newspro.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private NewsDetailActivity target;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    this.target = target;

    target.scrollerLayout = Utils.findRequiredViewAsType(source, R.id.scrollerLayout, "field 'scrollerLayout'", ConsecutiveScrollerLayout.class);
    // The field is typed RelativeLayout, so the element with id ll_news_content must be a
    // RelativeLayout or a subclass for the type check to pass.
    target.mLlNewsContent = Utils.findRequiredViewAsType(source, R.id.ll_news_content, "field 'mLlNewsContent'", RelativeLayout.class);
    // findRequiredView only checks presence and returns a plain View with no cast. The same holds
    // for vLlRelatedLine and mAdContainerView below, so those elements may be of any view class.
    target.mFlParent = Utils.findRequiredView(source, R.id.fl_parent, "field 'mFlParent'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // Several fields take ids that differ from their names, such as ivUser from ivUser2, tvAuthor
    // from tvAuthor2, mBtnFollowState from fsb and mSpTv from sp_topic. Renaming a field means
    // changing its description string, while renaming an id means changing only the R.id
    // reference.
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser2, "field 'ivUser'", AvatarView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor2, "field 'tvAuthor'", TextView.class);
    target.llContentUser = Utils.findRequiredViewAsType(source, R.id.llContentUser, "field 'llContentUser'", ConstraintLayout.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", NewsBottomBarLayout.class);
    target.mCoinsCompletedView = Utils.findRequiredViewAsType(source, R.id.coins_complete_view, "field 'mCoinsCompletedView'", CoinsCompletedView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvTime2'", TextView.class);
    target.llUser2 = Utils.findRequiredViewAsType(source, R.id.llUser2, "field 'llUser2'", LinearLayout.class);
    target.mBtnFollowState = Utils.findRequiredViewAsType(source, R.id.fsb, "field 'mBtnFollowState'", FollowStateButton.class);
    // Bound as a platform WebView, so the layout must use WebView or a subclass at this id.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRlPraiseAndUnlike = Utils.findRequiredViewAsType(source, R.id.rl_praise_fav, "field 'mRlPraiseAndUnlike'", RelativeLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.rvRelevant = Utils.findRequiredViewAsType(source, R.id.rvRelevant, "field 'rvRelevant'", PowerfulRecyclerView.class);
    target.ll_related = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'll_related'", LinearLayout.class);
    target.mTvHotComments = Utils.findRequiredViewAsType(source, R.id.tv_hot_comments, "field 'mTvHotComments'", TextView.class);
    target.mTvNewestComments = Utils.findRequiredViewAsType(source, R.id.tv_newest_comments, "field 'mTvNewestComments'", TextView.class);
    target.llGuideReading = Utils.findRequiredViewAsType(source, R.id.llGuideReading, "field 'llGuideReading'", LinearLayout.class);
    target.tvGuideReading = Utils.findRequiredViewAsType(source, R.id.tvGuideReading, "field 'tvGuideReading'", TextView.class);
    target.tvGuideReadingTitle = Utils.findRequiredViewAsType(source, R.id.tvGuideReadingTitle, "field 'tvGuideReadingTitle'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.mTvTitleComment = Utils.findRequiredViewAsType(source, R.id.title_comment, "field 'mTvTitleComment'", TextView.class);
    target.mTvTitleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_recommend, "field 'mTvTitleRecommend'", TextView.class);
    target.vLlRelatedLine = Utils.findRequiredView(source, R.id.v_ll_related_line, "field 'vLlRelatedLine'");
    target.mTvOriginState = Utils.findRequiredViewAsType(source, R.id.tv_origin_state, "field 'mTvOriginState'", TextView.class);
    target.mTvReadingCount = Utils.findRequiredViewAsType(source, R.id.tv_reading_count, "field 'mTvReadingCount'", TextView.class);
    target.mAdContainerView = Utils.findRequiredView(source, R.id.ad_container_view, "field 'mAdContainerView'");
    target.mSpTv = Utils.findRequiredViewAsType(source, R.id.sp_topic, "field 'mSpTv'", SpecialTopicView.class);
    target.mTvDetailUnlike = Utils.findRequiredViewAsType(source, R.id.tv_detail_unlike, "field 'mTvDetailUnlike'", TextView.class);
    target.mTvDetailComment = Utils.findRequiredViewAsType(source, R.id.tv_detail_comment, "field 'mTvDetailComment'", TextView.class);
    target.mTvDetailLike = Utils.findRequiredViewAsType(source, R.id.tv_detail_like, "field 'mTvDetailLike'", TextView.class);
    target.mTvDetailCollect = Utils.findRequiredViewAsType(source, R.id.tv_detail_collect, "field 'mTvDetailCollect'", TextView.class);
    target.mTvDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_detail_share, "field 'mTvDetailShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second call sees the null left by the first and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound above is set back to null, so the activity stops referencing these views;
    // fields added to the constructor need a matching line here.
    target.scrollerLayout = null;
    target.mLlNewsContent = null;
    target.mFlParent = null;
    target.ivBack = null;
    target.ivUser = null;
    target.ivShare = null;
    target.tvAuthor = null;
    target.llContentUser = null;
    target.mBottomBar = null;
    target.mCoinsCompletedView = null;
    target.tvTime2 = null;
    target.llUser2 = null;
    target.mBtnFollowState = null;
    target.mWebView = null;
    target.mTvTitle = null;
    target.mRlPraiseAndUnlike = null;
    target.flowLayout = null;
    target.rvRelevant = null;
    target.ll_related = null;
    target.mTvHotComments = null;
    target.mTvNewestComments = null;
    target.llGuideReading = null;
    target.tvGuideReading = null;
    target.tvGuideReadingTitle = null;
    target.tvSource = null;
    target.mTvTitleComment = null;
    target.mTvTitleRecommend = null;
    target.vLlRelatedLine = null;
    target.mTvOriginState = null;
    target.mTvReadingCount = null;
    target.mAdContainerView = null;
    target.mSpTv = null;
    target.mTvDetailUnlike = null;
    target.mTvDetailComment = null;
    target.mTvDetailLike = null;
    target.mTvDetailCollect = null;
    target.mTvDetailShare = null;
  }
}
