/*
 * Wires the home fragment's views from its inflated layout into the fragment's fields in the
 * constructor, and nulls every one of them in unbind. The views fall into three groups: a top bar
 * (tabs, pager, search view, channel icon), a publish status panel with retry, close, thumbnail,
 * state and progress views, and two entrance banners that each pair an image with a close button.
 * The fragment can rely on these fields only between construction of this binding and unbind.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.newspro.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Reference to the bound fragment. It is null after unbind and serves as the already-cleared
     * marker.
     */
    private HomeFragment fragment;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment fragment, View source) {
        this.fragment = fragment;

        // Each lookup throws instead of returning null when the id is absent from source or the
        // view has another class. A layout change that drops one of these ids therefore fails
        // here, at bind time.
        fragment.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
        fragment.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XColorTrackTabLayout.class);
        fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        fragment.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.topSearchView, "field 'mTopSearchView'", TopSearchView.class);
        fragment.mIvChannel = Utils.findRequiredViewAsType(source, R.id.iv_channel, "field 'mIvChannel'", ImageView.class);
        // ll_head is typed as RelativeLayout here, so the layout view with this id must be a
        // RelativeLayout or a subclass of it.
        fragment.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", RelativeLayout.class);
        fragment.mRlHomeContainer = Utils.findRequiredViewAsType(source, R.id.rl_home_container, "field 'mRlHomeContainer'", RelativeLayout.class);
        // The publish panel uses an outer container and an inner state layout; both are bound
        // separately and must both exist in the layout.
        fragment.mClPublishStateContainer = Utils.findRequiredViewAsType(source, R.id.cl_publish_state_info, "field 'mClPublishStateContainer'", ConstraintLayout.class);
        fragment.mClPublishState = Utils.findRequiredViewAsType(source, R.id.cl_publish_state, "field 'mClPublishState'", ConstraintLayout.class);
        fragment.mTvRetryPublishVideo = Utils.findRequiredViewAsType(source, R.id.tv_retry_publish, "field 'mTvRetryPublishVideo'", TextView.class);
        fragment.mIvClosePublishVideo = Utils.findRequiredViewAsType(source, R.id.iv_close_publish, "field 'mIvClosePublishVideo'", ImageView.class);
        fragment.mIvPublishVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_publish_video_thumb, "field 'mIvPublishVideoThumb'", ImageView.class);
        fragment.mIvPublishVideoState = Utils.findRequiredViewAsType(source, R.id.iv_publish_state, "field 'mIvPublishVideoState'", ImageView.class);
        fragment.mTvPublishVideoState = Utils.findRequiredViewAsType(source, R.id.tv_publish_video_state, "field 'mTvPublishVideoState'", TextView.class);
        fragment.mLlPublishProgress = Utils.findRequiredViewAsType(source, R.id.ll_publish_progress, "field 'mLlPublishProgress'", LinearLayout.class);
        fragment.mSeekbarPublish = Utils.findRequiredViewAsType(source, R.id.seekbar_publish_progress, "field 'mSeekbarPublish'", SeekBar.class);
        fragment.mTvPublishProgress = Utils.findRequiredViewAsType(source, R.id.tv_publish_progress, "field 'mTvPublishProgress'", TextView.class);
        // The small and invite entrances are bound as identical triples of container, image and
        // close button. Adding a view here needs the matching null assignment in unbind.
        fragment.mRlSmallEntrance = Utils.findRequiredViewAsType(source, R.id.rl_small_entrance, "field 'mRlSmallEntrance'", RelativeLayout.class);
        fragment.mIvSmallEntrance = Utils.findRequiredViewAsType(source, R.id.iv_small_entrance, "field 'mIvSmallEntrance'", ImageView.class);
        fragment.mIbtnCloseSmallEntrance = Utils.findRequiredViewAsType(source, R.id.ibtn_close_small_entrance, "field 'mIbtnCloseSmallEntrance'", ImageButton.class);
        fragment.mRlInviteEntrance = Utils.findRequiredViewAsType(source, R.id.rl_invite_entrance, "field 'mRlInviteEntrance'", RelativeLayout.class);
        fragment.mIvInviteEntrance = Utils.findRequiredViewAsType(source, R.id.iv_invite_entrance, "field 'mIvInviteEntrance'", ImageView.class);
        fragment.mIbtnCloseInviteEntrance = Utils.findRequiredViewAsType(source, R.id.ibtn_close_invite_entrance, "field 'mIbtnCloseInviteEntrance'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment fragment = this.fragment;
        // Calling unbind twice throws; this.fragment is cleared first so that the check catches
        // the second call.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        // Every field set in the constructor is nulled here so the fragment stops holding views
        // after unbind; the two lists must stay in step.
        fragment.rlParent = null;
        fragment.mTabLayout = null;
        fragment.mViewPager = null;
        fragment.mTopSearchView = null;
        fragment.mIvChannel = null;
        fragment.ll_head = null;
        fragment.mRlHomeContainer = null;
        fragment.mClPublishStateContainer = null;
        fragment.mClPublishState = null;
        fragment.mTvRetryPublishVideo = null;
        fragment.mIvClosePublishVideo = null;
        fragment.mIvPublishVideoThumb = null;
        fragment.mIvPublishVideoState = null;
        fragment.mTvPublishVideoState = null;
        fragment.mLlPublishProgress = null;
        fragment.mSeekbarPublish = null;
        fragment.mTvPublishProgress = null;
        fragment.mRlSmallEntrance = null;
        fragment.mIvSmallEntrance = null;
        fragment.mIbtnCloseSmallEntrance = null;
        fragment.mRlInviteEntrance = null;
        fragment.mIvInviteEntrance = null;
        fragment.mIbtnCloseInviteEntrance = null;
    }
}
