/*
 * Shows an article's page from another site, with a bar for its like, favorite and comments. The
 * start extras go to the view model's restoreState, which supplies the url, title and ids. Like
 * and favorite taps call the view model, and the LiveData observed in observe() update the local
 * flags and the bar. Each toggle's button stays disabled from the tap until its answer arrives.
 */
package com.valvaza.news.mvvm.module.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valvaza.news.mvvm.module.news.viewmodel.OuterChainCommentViewModel
import com.valvaza.newspro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * An article that lives on another site (show_type 2): its page in a web view, with a bar to like
 * it, add it to the favorites and read or write its comments (CommentBottomSheetFragment). The
 * like and favorite states come from the server when the page opens.
 */
class OuterChainActivity : AppCompatActivity(), CommentBottomSheetFragment.OnCommentEditingListener {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, targetId: Long, targetType: Int, newsId: Long, thumbUrl: String?,
                  title: String?, content: String?, commentCount: Long, position: Int, source: Int, channelId: Int) {
            // These keys must match what restoreState reads. Null texts are stored as empty
            // strings, and the comment count is put as an Int.
            val intent = Intent(context, OuterChainActivity::class.java)
            intent.putExtra("outer_chain_url", url)
            intent.putExtra("outer_chain_target_id", targetId)
            intent.putExtra("outer_chain_target_type", targetType)
            intent.putExtra("outer_chain_news_id", newsId)
            intent.putExtra("outer_chain_thumb_url", thumbUrl ?: "")
            intent.putExtra("outer_chain_title", title ?: "")
            intent.putExtra("outer_chain_content", content ?: "")
            intent.putExtra("outer_chain_comment_count", commentCount.toInt())
            intent.putExtra("outer_chain_position", position)
            intent.putExtra("outer_chain_source", source)
            intent.putExtra("outer_chain_channel_id", channelId)
            context.startActivity(intent)
        }
    }

    private val viewModel: OuterChainCommentViewModel by viewModel()
    private lateinit var ivLike: ImageView
    private lateinit var tvLikeCount: TextView
    private lateinit var ivFavorite: ImageView
    private var praised = false
    private var praiseCount = 0L
    private var collected = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outer_chain)
        // This must run before title, outerChainUrl or any request is used, since they all come
        // from these extras.
        viewModel.restoreState(intent.extras)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = viewModel.title
        val webView = findViewById<WebView>(R.id.wv_outer_chain)
        // JavaScript is on for the outside page, and a plain WebViewClient keeps link navigation
        // inside this web view.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(viewModel.outerChainUrl)
        ivLike = findViewById(R.id.iv_outer_like)
        tvLikeCount = findViewById(R.id.tv_outer_like_count)
        ivFavorite = findViewById(R.id.iv_outer_favorite)
        // The text field opens the sheet ready to write a comment, and the icon opens it for
        // reading.
        findViewById<TextView>(R.id.tv_outer_comment).setOnClickListener { showComments(true) }
        findViewById<ImageView>(R.id.iv_outer_comment).setOnClickListener { showComments(false) }
        ivLike.setOnClickListener {
            // The button stays disabled until the add or cancel answer comes back, so repeated
            // taps cannot send a second request. The current praised flag picks which request is
            // sent.
            ivLike.isEnabled = false
            if (praised) viewModel.cancelPraise() else viewModel.addPraise()
        }
        ivFavorite.setOnClickListener {
            ivFavorite.isEnabled = false
            if (collected) viewModel.delFavorite() else viewModel.addFavorite()
        }
        // Observers are attached first, then the server's like and favorite states are requested.
        observe()
        viewModel.loadPraiseStatus()
        viewModel.checkCollection()
    }

    private fun observe() {
        // The server's state replaces the local flags, and an answer without data leaves them
        // unchanged.
        viewModel.praiseStatus.observe(this) { r ->
            r.data?.let {
                praised = it.is_praise
                praiseCount = it.praise_count
                showPraise()
            }
        }
        // The button is enabled again on every answer, but the state changes only when extra is
        // true. A like adds one, and a cancel takes one away but never below zero, so 0 stays 0.
        viewModel.addPraiseState.observe(this) { r ->
            ivLike.isEnabled = true
            if (r.extra == true) {
                praised = true
                praiseCount++
                showPraise()
            }
        }
        viewModel.cancelPraiseState.observe(this) { r ->
            ivLike.isEnabled = true
            if (r.extra == true) {
                praised = false
                praiseCount = maxOf(0, praiseCount - 1)
                showPraise()
            }
        }
        viewModel.collectionState.observe(this) { r ->
            if (r.extra == true) {
                collected = r.data == true
                ivFavorite.isSelected = collected
            }
        }
        viewModel.addFavoriteState.observe(this) { r ->
            ivFavorite.isEnabled = true
            if (r.extra == true) {
                collected = true
                ivFavorite.isSelected = true
            }
        }
        viewModel.delFavoriteState.observe(this) { r ->
            ivFavorite.isEnabled = true
            if (r.extra == true) {
                collected = false
                ivFavorite.isSelected = false
            }
        }
    }

    /**
     * The icon is selected for a liked article, and the count is always shown as a number, 0
     * included.
     */
    private fun showPraise() {
        ivLike.isSelected = praised
        tvLikeCount.text = praiseCount.toString()
    }

    private fun showComments(toComment: Boolean) {
        // Opens the sheet in all-comments mode for this news id and type, under the "comments"
        // tag.
        CommentBottomSheetFragment.create(viewModel.newsId, viewModel.targetType, toComment)
            .apply { setAllCommentsMode(true) }
            .show(supportFragmentManager, "comments")
    }

    override fun onCommentShown() {
    }

    override fun onCommentHidden() {
    }
}
