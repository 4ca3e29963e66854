/*
 * Fills MyProfileActivity's back view, avatar image, nickname text and phone text from the
 * inflated layout. The constructor resolves and type-checks each id in source. unbind() nulls the
 * four fields and drops the target, once only.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;
import butterknife.BindView;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of MyProfileActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class MyProfileActivity_ViewBinding implements Unbinder {
    private MyProfileActivity target;

    @UiThread
    public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
        this.target = target;

        // Back is checked only as a View, so any view class works. The avatar must be an ImageView
        // and both texts must be TextViews.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", View.class);
        // A missing iv_profile_avatar or a view of another class makes this throw while binding,
        // before initView loads an image into it.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_profile_nickname, "field 'tvNickname'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_profile_phone, "field 'tvPhone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyProfileActivity target = this.target;
        // Guards against a repeated unbind(), which would otherwise run against an activity that
        // has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity holds no view references, and any later use of them
        // gets null.
        target.ivBack = null;
        target.ivAvatar = null;
        target.tvNickname = null;
        target.tvPhone = null;
    }
}
