/*
 * Shows one hot event's page in a WebView, with a title, a back button and an optional share
 * button. Callers start it through start or startWithShare, which pack the event fields into a
 * DataListBean extra. initView reads that extra and initData needs it, so initView has to run
 * first. A WebViewClient keeps the URL of the last load error, so a finished page shows either the
 * content or a retry view; retry reloads the event link.
 */
package com.valvaza.news.mcthotevent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mcthotevent.entity.HotEvent;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

public class HotEventDetailActivity extends BaseActivity {
    @BindView(R.id.wv_hot_event_detail)
    WebView mWvHotEventDetail;
    @BindView(R.id.iv_share_event)
    ImageButton mIvShareEvent;
    @BindView(R.id.ll_hot_event_detail_content)
    LinearLayout mLlHotEventDetailContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    HotEvent.DataListBean hotEvent;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    private String failedUrl = "";

    /**
     * Does not put enableShare, so the share button is shown, because initView defaults that extra
     * to true.
     */
    public static void start(Context context, String title, String desc, String sharePicUrl, String link, String shareTitle) {
        HotEvent.DataListBean detailData = new HotEvent.DataListBean();
        detailData.setTitle(title);
        detailData.setDescription(desc);
        detailData.setShare_pic_url(sharePicUrl);
        detailData.setLink(link);
        detailData.setShare_title(shareTitle);
        Intent hotEventDetailIntent = new Intent(context, HotEventDetailActivity.class);
        hotEventDetailIntent.putExtra("hotevent", detailData);
        context.startActivity(hotEventDetailIntent);
    }

    /**
     * @param canShare     如果为true,则显示分享按钮
     */
    public static void startWithShare(Context context, String title, String desc, String sharePicUrl, String link, String shareTitle, boolean canShare) {
        HotEvent.DataListBean detailData = new HotEvent.DataListBean();
        detailData.setTitle(title);
        detailData.setDescription(desc);
        detailData.setShare_pic_url(sharePicUrl);
        detailData.setLink(link);
        detailData.setShare_title(shareTitle);
        Intent hotEventDetailIntent = new Intent(context, HotEventDetailActivity.class);
        hotEventDetailIntent.putExtra("hotevent", detailData);
        // false hides the share button but keeps its space, because initView uses INVISIBLE rather
        // than GONE.
        hotEventDetailIntent.putExtra("enableShare", canShare);
        context.startActivity(hotEventDetailIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_event_detail;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public View getStateViewTarget() {
        return mLlHotEventDetailContent;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; the WebView does all the loading.
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        // The loading view stays up until onPageFinished switches to the content or the retry
        // view.
        stateView.showLoading();
        tvTitle.setText(hotEvent.getTitle());
        mWvHotEventDetail.loadUrl(hotEvent.getLink());
        mWvHotEventDetail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page counts as failed when its URL matches one recorded by an error since this
                // load started, or when the page is about:blank.
                if (url.equals(failedUrl) || url.equals("about:blank")) {
                    stateView.showRetry();
                } else {
                    stateView.showContent();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing here stops an error from an earlier load marking a later successful
                // page as failed.
                failedUrl = "";
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // request.getUrl is read only on Lollipop and above; on older versions the other
                // overload records the URL. Whichever overload records it, onPageFinished reacts
                // only when that URL equals the finished page's URL.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    failedUrl = request.getUrl().toString();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                failedUrl = failingUrl;
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView history first and closes the screen only when
                // there is none. onKeyDown does the same for the hardware back key.
                if (mWvHotEventDetail != null && mWvHotEventDetail.canGoBack()) {
                    mWvHotEventDetail.goBack();
                } else {
                    finish();
                }
            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry always reloads the event's original link, not the last page visited.
                mWvHotEventDetail.loadUrl(hotEvent.getLink());
            }
        });

        mIvShareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share title, description, picture and link come from the intent extra. 0L
                // and an empty show callback are passed to ShareDialog as they are.
                ShareRequestBean shareBean = new ShareRequestBean(hotEvent.getShare_title(), hotEvent.getDescription(), hotEvent.getShare_pic_url(), hotEvent.getLink());
                ShareDialog shareDialog = new ShareDialog(HotEventDetailActivity.this, 0L, shareBean, new ShareDialog.ShareShowCallback() {
                    @Override
                    public void onShow() {
                    }
                });
                shareDialog.show();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        // JavaScript and DOM storage are turned on here, before initData loads the link.
        mWvHotEventDetail.getSettings().setJavaScriptEnabled(true);
        mWvHotEventDetail.getSettings().setDomStorageEnabled(true);
        hotEvent = (HotEvent.DataListBean) getIntent().getSerializableExtra("hotevent");
        boolean canShare = getIntent().getBooleanExtra("enableShare", true);
        mIvShareEvent.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the WebView can go back; otherwise it falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvHotEventDetail.canGoBack()) {
            mWvHotEventDetail.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
