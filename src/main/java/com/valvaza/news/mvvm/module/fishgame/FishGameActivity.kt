/*
 * Runs a web game in a WebView. Launcher.start packs its arguments into a HotEvent.DataListBean
 * extra, and initData reads that extra, loads its link and shows the loading state. A
 * WebViewClient records the URL of any load error, so that onPageFinished can switch the state
 * view to retry or to content. The back key first steps back through WebView history, while
 * onBackPressed asks for confirmation before leaving. The companion's verticalMode is shared by
 * every instance and must be set before initView runs.
 */
package com.valvaza.news.mvvm.module.fishgame

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.event.EventBusWrapper
import app.viewmodel.EmptyViewModel
import com.github.nukc.stateview.StateView
import com.valvaza.news.mcthotevent.entity.HotEvent
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog
import com.valvaza.newspro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetJavaScriptEnabled")
class FishGameActivity : AbstractValvazaActivity<EmptyViewModel>() {

    override val viewModel: EmptyViewModel by viewModel()
    override val layoutRes: Int = R.layout.activity_fish_game
    override fun isSupportSwipeBack() = false

    /**
     * Stays null when the extra is missing, and then nothing is loaded and the loading state is
     * left showing.
     */
    private var gameData: HotEvent.DataListBean? = null
    /**
     * Written by the error callbacks, cleared to "" when a page starts, and read in
     * onPageFinished.
     */
    private var failedUrl: String? = null

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun initView() {

        // The vertical back button is turned by 270 degrees and forwards its clicks to the hidden
        // iv_back, so both buttons reach onBackPressed.
        if (verticalMode) {
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_back_vertical).apply {
                visibility = View.VISIBLE
                rotation = 270f
                setOnClickListener {
                    this@FishGameActivity.findViewById<ImageView>(R.id.iv_back).performClick()
                }
            }
        }

        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.common_black))

        findViewById<WebView>(R.id.webview_game).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }

        stateView?.setOnRetryClickListener(EmptyRetryListener)

        findViewById<WebView>(R.id.webview_game).webViewClient = object : WebViewClient() {
            // A page that finishes at the URL which reported an error counts as failed.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // For example, an error at URL X sets failedUrl to X, and when the page then
                // finishes at X the retry view appears; a finish at "about:blank" also shows
                // retry.
                if (url == failedUrl || url == "about:blank")
                    stateView?.showRetry()
                else stateView?.showContent()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Clearing the value here stops an error from an earlier load from marking the new
                // page as failed.
                failedUrl = ""
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    failedUrl = request?.url.toString()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // The older callback passes the failing URL directly, and it is stored unchanged,
                // even when it is null.
                failedUrl = failingUrl
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        gameData = intent.getSerializableExtra("bundle_data_link") as HotEvent.DataListBean?
        gameData?.let {
            findViewById<WebView>(R.id.webview_game).loadUrl(it.link)
        }
        // This is called after loadUrl, and the loading state lasts until onPageFinished replaces
        // it.
        stateView?.showLoading()
    }

    override fun onBackPressed() {
        // Leaving needs confirmation: only onConfirm posts the coin-refresh event and calls the
        // superclass to finish, and cancelling keeps the game open.
        val dialog = ConfirmFragmentDialog.instance(null, resources.getString(R.string.quit_game), true)
        dialog.setOnDialogClickListener(object : ConfirmFragmentDialog.OnDialogClickListener {
            override fun onConfirm() {
                EventBusWrapper.AnalyticsTracker.post("refresh_fish_game_coin", true)
                super@FishGameActivity.onBackPressed()
            }

            override fun onCancel() {
            }
        })
        dialog.setLeftSure(true)
        // The dialog is laid out horizontally exactly when the activity is not in vertical mode.
        dialog.setHorizon(!verticalMode)
        dialog.show(supportFragmentManager)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the WebView has history, the back key goes to the previous page and the key is
        // consumed; otherwise the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<WebView>(R.id.webview_game).canGoBack()) {
            findViewById<WebView>(R.id.webview_game).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private object EmptyRetryListener : StateView.OnRetryClickListener {
        override fun onRetryClick() {}
    }

    companion object Launcher {

        /**
         * This lives in the companion object, so the value stays in effect for later launches
         * until setVerticalMode changes it.
         */
        private var verticalMode = false

        fun start(context: Context,
                  title: String?,
                  description: String?,
                  sharePicUrl: String?,
                  link: String?,
                  shareTitle: String?
        ) {
            // Only these five fields are set, and they come straight from the arguments, which may
            // be null.
            val data = HotEvent.DataListBean().apply {
                this.title = title
                this.description = description
                this.share_pic_url = sharePicUrl
                this.link = link
                this.share_title = shareTitle
            }
            val intent = Intent(context, FishGameActivity::class.java)
            intent.putExtra("bundle_data_link", data)
            context.startActivity(intent)
        }

        fun setVerticalMode(isVertical: Boolean) {
            this.verticalMode = isVertical
        }
    }

}
