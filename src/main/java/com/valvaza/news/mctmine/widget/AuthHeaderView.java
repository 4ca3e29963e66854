/*
 * Custom header that puts an avatar and a verification badge in one FrameLayout. Every constructor
 * chains to init, which inflates the layout into this view and binds both images, so the setters
 * work right after construction. The avatar setters fall back to a default picture when the URL is
 * empty. setHeaderAhthPic picks or hides the badge from an auth state, while getAuthDesc maps auth
 * codes to label strings using a separate code table.
 */
package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

/**
 * 自定义头部：认证图标
 */
public class AuthHeaderView extends FrameLayout {


    @BindView(R.id.iv_header_auth)
    protected ImageView mIvHeaderAuth;//认证
    @BindView(R.id.iv_header_img)
    ImageView mIvHeaderImg;//头像

    private Context mContext;

    public AuthHeaderView(Context context) {
        this(context, null);
    }

    public AuthHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Uses this view's context; the static overload serves callers that have no view.
     */
    public String getAuthDesc(int auth) {
        return getAuthDesc(getContext(), auth);
    }

    /**
     * Codes 5 and 6 share the estate label; any other code, including 0 and 1, gives an empty
     * string.
     */
    public static String getAuthDesc(Context context, int auth) {
        switch (auth) {
            case 2:
                return context.getString(R.string.auth_tag_creator);
            case 3:
                return context.getString(R.string.auth_tag_company);
            case 4:
                return context.getString(R.string.auth_tag_valvaza);
            case 5:
            case 6:
                return context.getString(R.string.auth_tag_estate);
            case 7:
                return context.getString(R.string.auth_tag_organ);
            case 8:
                return context.getString(R.string.auth_tag_meida);
            default:
                return "";
        }
    }

    public ImageView getIvHeaderAuth() {
        return mIvHeaderAuth;
    }

    public ImageView getIvHeaderImg() {
        return mIvHeaderImg;
    }

    protected void init() {
        // With attachToRoot set to true, the inflated children go directly under this FrameLayout,
        // and ButterKnife binds the fields from that root.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_auth_header_view, this, true));
    }

    /**
     * 加载头像。如果没有地址则显示默认头像
     */
    public void setHeaderPic(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl))
            mIvHeaderImg.setImageResource(R.drawable.ic_default_user_head);
        else
            ImageLoader.loadImage(mContext, imgUrl, mIvHeaderImg, R.drawable.icon_head);

    }

    /**
     * 加载头像。如果没有地址则显示默认头像
     */
    public void setHeaderPic(String imgUrl, final int defRes) {
        // defRes applies only when a URL is given; an empty URL still shows ic_default_user_head.
        if (TextUtils.isEmpty(imgUrl))
            mIvHeaderImg.setImageResource(R.drawable.ic_default_user_head);
        else
            ImageLoader.loadImage(mContext, imgUrl, mIvHeaderImg, defRes);
    }

    /**
     * 设置头像图片，只从本地读取
     */
    public void setHeaderPicOnlyByResId(int resId) {
        mIvHeaderImg.setImageResource(resId);
    }

    /**
     * 设置缩小的认证View
     */
    public void setAuthSmallSize() {
        // Posting defers the resize to the view's message queue; the height copies the new width
        // so the badge stays a 12dp square.
        mIvHeaderAuth.post(() -> {
            mIvHeaderAuth.getLayoutParams().width = AppUtils.dp2px(12);
            mIvHeaderAuth.getLayoutParams().height = mIvHeaderAuth.getLayoutParams().width;
            mIvHeaderAuth.requestLayout();
        });
    }

    /**
     * 设置认证img
     * <p>
     * 0、1-不显示   2-个人    4-官方     其他-企业图标
     */
    public void setHeaderAhthPic(int authState) {
        // The badge is hidden first so that it becomes visible only after an icon has been set.
        mIvHeaderAuth.setVisibility(GONE);

        int resId;
        switch (authState) {
            case 0:
            case 1:
                mIvHeaderAuth.setVisibility(GONE);
                return;
            case 2://个人
                resId = R.drawable.ic_certification_personal_v;
                break;
            case 4://官方
                resId = R.drawable.ic_certification_official_v;
                break;
            // Every state other than 0, 1, 2 and 4 lands here, so 3 or 7 shows the enterprise
            // icon.
            default://企业
                resId = R.drawable.ic_certification_enterprise_v;
        }

        mIvHeaderAuth.setImageResource(resId);
        mIvHeaderAuth.setVisibility(VISIBLE);
    }
}
