/*
 * Profile page showing the user's avatar, nickname and phone as UserUtils returns them, with a
 * back button that closes it. The views are filled by MyProfileActivity_ViewBinding.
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

/**
 * 个人资料: the logged-in user's avatar, nickname and phone.
 */
public class MyProfileActivity extends BaseCheckLoginActivity {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.iv_profile_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_profile_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_profile_phone)
    TextView tvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The page makes no requests, so it has no presenter.
        return null;
    }

    @Override
    public void initView() {
        tvNickname.setText(UserUtils.getNickName());
        tvPhone.setText(UserUtils.getPhone());
        // The avatar is loaded with this activity as the context and the stored head-image value
        // as the source, straight into the bound ImageView.
        ImageLoader.loadImage(this, UserUtils.getHeadImg(), ivAvatar);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
    }
}
