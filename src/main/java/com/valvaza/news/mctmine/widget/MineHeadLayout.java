/*
 * Builds the header of the profile screen from view_mine_head_layout and switches it between two
 * states: logged out, with a login button and a horizontally scrolling strip of login icons, and
 * logged in, with avatar, nickname and auth badge. ButterKnife fills the @BindView fields from the
 * inflated children, and initView then wires touch and click handlers that forward taps on the
 * avatar, the mine-page label, the user-info row and the phone icon to the ClickListener2 given to
 * setClickListener. The host must call refreshLoginState whenever login status may have changed,
 * because it is the only method here that reads UserUtils.isLoggedIn. The getters hand child views
 * to the host so it can attach its own login handling and fill the tip banners.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.valvaza.news.account.data.AccountDataCleaner;
import com.valvaza.news.mctOnlineService.ui.ChatActivity;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctutils.GmsAvailability;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity;
import com.valvaza.newspro.R;

public class MineHeadLayout extends RelativeLayout {

    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.ivUser)
    ImageView ivUser;
    @BindView(R.id.iv_mine_auth)
    ImageView mIvMineAuth;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.rlLogin)
    RelativeLayout rlLogin;

    /**
     * Strip holding the login-method icons; its width compared with its content width decides
     * whether the arrow and cover pairs appear.
     */
    @BindView(R.id.hsv_login_mode)
    ObservableHorizontalScrollView hsvLoginMode;
    /**
     * The arrow and cover images are toggled in left and right pairs; INVISIBLE is used instead of
     * GONE so their layout space stays reserved.
     */
    @BindView(R.id.iv_login_left_arrow)
    ImageView ivLoginLeftArrow;
    @BindView(R.id.iv_right_cover)
    ImageView ivRightCover;
    @BindView(R.id.iv_left_cover)
    ImageView ivLeftCover;
    @BindView(R.id.iv_login_right_arrow)
    ImageView ivLoginRightArrow;

    //各种登录方式
    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    /**
     * No handler is attached to these icons in this class; the host reaches them through the
     * getButton getters.
     */
    @BindView(R.id.iv_google)
    ImageView iv_google;
    @BindView(R.id.iv_facebook)
    ImageView iv_facebook;
    @BindView(R.id.iv_twitter)
    ImageView iv_twitter;
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.iv_qq)
    ImageView iv_qq;
    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_google)
    TextView mTvLoginGoogle;
    @BindView(R.id.tv_login_facebook)
    TextView mTvLoginFacebook;
    @BindView(R.id.tv_login_password)
    TextView mTvLoginPassword;
    @BindView(R.id.tvMinePage)
    TextView tvMinePage;
    /**
     * Bound as a plain View; only its visibility is changed here.
     */
    @BindView(R.id.tv_login_btn)
    View btnLogin;

    //绑定手机号提示
    @BindView(R.id.cl_bind_phone_tip)
    ConstraintLayout mClBindPhoneTip;
    @BindView(R.id.tv_bind_label)
    TextView mTvBindLabel;
    /**
     * Tapping it hides the bind tip and stores a per-user preference flag (see initView).
     */
    @BindView(R.id.tv_cancel_bind)
    TextView mTvDelayBind;
    @BindView(R.id.tv_go_bind_phone)
    TextView mTvGoBindNow;
    @BindView(R.id.tv_bind_phone_coins)
    TextView mTvBindPhoneCoins;

    //用户异常提示
    @BindView(R.id.cl_user_error_tip)
    ConstraintLayout mClUserErrorTip;
    @BindView(R.id.tv_user_error_desc)
    TextView mTvUserErrorDesc;
    @BindView(R.id.tv_user_error_contact)
    TextView mTvUserErrorContact;
    @BindView(R.id.tv_user_error_apply)
    TextView mTvUserErrorApply;

    /**
     * Last horizontal offset reported by the strip's scroll listener, in pixels. It starts at 0,
     * meaning scrolled fully left, and is read again by each later refreshLoginState so the
     * indicators match where the strip was left.
     */
    private int scrollPosition = 0;
    /**
     * Assigned only through setClickListener and called without a null check, so it must be set
     * before the user can tap the avatar, the mine-page label, the user-info row or the phone
     * icon.
     */
    private ClickListener2 clickListener;
    /**
     * One listener is shared by the five views registered in initView, and onViewClick dispatches
     * on view id, so each of those ids needs a case here. The arrows call fullScroll, which jumps
     * to the far edge rather than one page: a tap on the right arrow brings the last icon into
     * view at once.
     */
    private ClickAlphaTouchListener touchListener = new ClickAlphaTouchListener() {
        @Override
        protected void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.ivUser:
                // The avatar and the mine-page label fall through to the same callback as a tap on
                // the user-info row.
                case R.id.tvMinePage:
                    clickListener.onUserInfoClick();

                    break;

                case R.id.iv_login_left_arrow:
                    hsvLoginMode.fullScroll(View.FOCUS_LEFT);
                    break;

                case R.id.iv_login_right_arrow:
                    hsvLoginMode.fullScroll(View.FOCUS_RIGHT);
                    break;

                case R.id.iv_phone:
                    clickListener.onPhoneLoginClick();
                    break;
            }
        }
    };

    public MineHeadLayout(Context context) {
        this(context, null);
    }

    public MineHeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflating and binding happen once per instance.
     */
    public MineHeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as root, so the children become direct descendants and both
        // ButterKnife and findViewById resolve against this layout.
        LayoutInflater.from(context).inflate(R.layout.view_mine_head_layout, this);
        // Must run before any bound field is used; a missing id or a view of the wrong type makes
        // the binding throw here.
        ButterKnife.bind(this);

        // The mTvLoginGoogle label and its divider view_line_tv_login_google are shown only when
        // GmsAvailability.isAvailable returns true.
        if (GmsAvailability.isAvailable(context)) {
            mTvLoginGoogle.setVisibility(VISIBLE);
            findViewById(R.id.view_line_tv_login_google).setVisibility(VISIBLE);
        } else {
            mTvLoginGoogle.setVisibility(GONE);
            findViewById(R.id.view_line_tv_login_google).setVisibility(GONE);
        }

        // tv_user_error_label has no bound field, so it is looked up by id.
        TextViewUtils.setBold((TextView) findViewById(R.id.tv_user_error_label), true);
        TextViewUtils.setBold(mTvBindLabel, true);
        // These five views send taps through touchListener rather than click listeners; adding a
        // view here also needs a matching case in its onViewClick.
        findViewById(R.id.iv_phone).setOnTouchListener(touchListener);
        findViewById(R.id.ivUser).setOnTouchListener(touchListener);
        findViewById(R.id.tvMinePage).setOnTouchListener(touchListener);
        findViewById(R.id.iv_login_left_arrow).setOnTouchListener(touchListener);
        findViewById(R.id.iv_login_right_arrow).setOnTouchListener(touchListener);

        // A plain click listener that fires the same callback as the avatar.
        llUserInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onUserInfoClick();
            }
        });

        // Postpones the phone-binding prompt: it hides the banner and writes false under a key
        // that ends with the current user id, so the flag is kept per account (user id 42 gives
        // need_show_facebook_bind_phone_dialog42).
        mTvDelayBind.setOnClickListener(v -> {
            hideBindPhoneTip(false);
            SpUtils.putBoolean(getContext(), "need_show_facebook_bind_phone_dialog" + UserUtils.getUserId(), false);
        });
        // Casts the context to Activity, so this view must be inflated with an Activity context or
        // the tap throws ClassCastException.
        mTvGoBindNow.setOnClickListener(v -> PhoneBindingActivity.Companion.startFromFacebookBind((Activity) getContext(), true));

        mTvUserErrorContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an intent to ChatActivity that carries the visitor info and service IM
                // number from AccountDataCleaner and asks for nicknames to be shown.
                Intent intent = new IntentBuilder(getContext())
                        .setTargetClass(ChatActivity.class)
                        .setVisitorInfo(AccountDataCleaner.getVisitorInfo(getContext()))
                        .setServiceIMNumber(AccountDataCleaner.getServiceImNumber())
                        .setShowUserNick(true)
                        .build();
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Sets the banner to GONE so it no longer takes layout space.
     */
    public void hideBindPhoneTip(boolean needDelay) {
        mClBindPhoneTip.setVisibility(GONE);
    }

    /**
     * Each getter returns the field that ButterKnife set; the returned view becomes null once the
     * binding is unbound.
     */
    public View getBindTipsView() {
        return mClBindPhoneTip;
    }

    public View getBtnLogin() {
        return btnLogin;
    }

    public ImageView getButtonFacebook() {
        return iv_facebook;
    }

    public ImageView getButtonGoogle() {
        return iv_google;
    }

    public ImageView getButtonLine() {
        return iv_line;
    }

    public ImageView getButtonQq() {
        return iv_qq;
    }

    public ImageView getButtonTwitter() {
        return iv_twitter;
    }

    public ImageView getButtonWechat() {
        return iv_wechat;
    }

    public ConstraintLayout getClUserErrorTip() {
        return mClUserErrorTip;
    }

    public ImageView getIvMineAuth() {
        return mIvMineAuth;
    }

    public ImageView getIvUser() {
        return ivUser;
    }

    public TextView getTvBindCoins() {
        return mTvBindPhoneCoins;
    }

    public TextView getTvLoginFacebook() {
        return mTvLoginFacebook;
    }

    public TextView getTvLoginGoogle() {
        return mTvLoginGoogle;
    }

    public TextView getTvLoginPassword() {
        return mTvLoginPassword;
    }

    public TextView getTvUserErrorApply() {
        return mTvUserErrorApply;
    }

    public TextView getTvUserErrorDesc() {
        return mTvUserErrorDesc;
    }

    public TextView getTvUsername() {
        return tvUsername;
    }

    /**
     * Reapplies the whole header from UserUtils each time it is called. Logged out shows the login
     * button, the prompt and the third-party strip; logged in shows the user-info row and the
     * username. The arrow logic waits for the next global layout, because the strip's widths are
     * only known after layout.
     */
    public void refreshLoginState() {
        btnLogin.setVisibility(UserUtils.isLoggedIn() ? GONE : VISIBLE);
        tvLogin.setVisibility(UserUtils.isLoggedIn() ? GONE : VISIBLE);
        llUserInfo.setVisibility(UserUtils.isLoggedIn() ? VISIBLE : GONE);
        // Set even when logged out, while the view is hidden; the text is the nickname followed by
        // the formatted user code.
        tvUsername.setText(UserUtils.getNickname() + UserUtils.formatUserCode(UserUtils.getUserCode()));
        tvUsername.setVisibility(UserUtils.isLoggedIn() ? VISIBLE : GONE);

        if (UserUtils.isLoggedIn()) {
            findViewById(R.id.rl_third_login_method).setVisibility(GONE);
        } else {
            findViewById(R.id.rl_third_login_method).setVisibility(VISIBLE);
        }

        // ic_default_user_head is passed as the drawable for the avatar when there is no image.
        ImageLoader.loadImage(getContext(), UserUtils.getAvatar(), ivUser, R.drawable.ic_default_user_head);
        UserUtils.showAuthIcon(mIvMineAuth, UserUtils.getAuthType());

        // Each call registers a fresh listener, which runs once on the next layout pass.
        hsvLoginMode.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing itself first keeps it to one run per refreshLoginState call instead of
                // running on every later layout.
                hsvLoginMode.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int containerWidth = hsvLoginMode.getWidth();
                // The strip's first child holds the row of icons, so its width is the full
                // scrollable width.
                final int contentWidth = hsvLoginMode.getChildAt(0).getWidth();

                // When logged in the strip is hidden, so the indicators are left as they were.
                if (!UserUtils.isLoggedIn()) {
                    // If every icon fits, for example 300 px of content in a 360 px container,
                    // nothing can scroll and all four indicators are hidden.
                    if (contentWidth <= containerWidth) {
                        ivLoginLeftArrow.setVisibility(INVISIBLE);
                        ivLeftCover.setVisibility(INVISIBLE);
                        ivLoginRightArrow.setVisibility(INVISIBLE);
                        ivRightCover.setVisibility(INVISIBLE);
                    } else {
                        //把当前的滚动位置表示出来。
                        if (scrollPosition > 0) {
                            // A positive remembered offset means some icons are cut off on the
                            // left, so the left pair shows.
                            ivLoginLeftArrow.setVisibility(VISIBLE);
                            ivLeftCover.setVisibility(VISIBLE);
                        } else {
                            ivLoginLeftArrow.setVisibility(INVISIBLE);
                            ivLeftCover.setVisibility(INVISIBLE);
                        }

                        // The right edge is reached only when offset plus visible width equals
                        // content width: 160 + 360 = 520 hides the right pair, and any smaller
                        // offset keeps it visible.
                        if (scrollPosition + containerWidth == contentWidth) {
                            ivLoginRightArrow.setVisibility(INVISIBLE);
                            ivRightCover.setVisibility(INVISIBLE);
                        } else {
                            ivLoginRightArrow.setVisibility(VISIBLE);
                            ivRightCover.setVisibility(VISIBLE);
                        }

                        // Set only when the content overflows; it applies the same two tests on
                        // every scroll, using the widths captured at this layout pass.
                        hsvLoginMode.setScrollViewListener(new ObservableHorizontalScrollView.ScrollListener() {
                            @Override
                            public void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                                // Saved so that the next refreshLoginState starts with the
                                // indicators matching this offset.
                                scrollPosition = x;
                                if (x > 0) {
                                    ivLoginLeftArrow.setVisibility(VISIBLE);
                                    ivLeftCover.setVisibility(VISIBLE);
                                } else {
                                    ivLoginLeftArrow.setVisibility(INVISIBLE);
                                    ivLeftCover.setVisibility(INVISIBLE);
                                }

                                if (x + containerWidth == contentWidth) {
                                    ivLoginRightArrow.setVisibility(INVISIBLE);
                                    ivRightCover.setVisibility(INVISIBLE);
                                } else {
                                    ivLoginRightArrow.setVisibility(VISIBLE);
                                    ivRightCover.setVisibility(VISIBLE);
                                }
                            }
                        });
                    }
                }


            }
        });
    }

    public void setClickListener(ClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for the phone-login icon and for taps on the avatar, the mine-page label or the
     * user-info row.
     */
    public interface ClickListener2 {
        void onPhoneLoginClick();

        void onUserInfoClick();
    }
}
