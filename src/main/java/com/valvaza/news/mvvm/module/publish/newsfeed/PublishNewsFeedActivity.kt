/*
 * Runs a compose screen where the user writes up to 500 characters of text with inline topics,
 * attaches photos in a three-column picker, and publishes the result through
 * NewsFeedPublishViewModel. The activity sends input, back presses and send taps to the view
 * model, and acts on the LiveData it returns: restored drafts, the draft-exit decision and the
 * publish status. The back press has no direct exit path. onBackPressed only reports the current
 * content, and the getDraftStatus observer decides whether to confirm, save or leave. Compressed
 * photo copies are collected in uploadedFiles and deleted in onDestroy.
 */
package com.valvaza.news.mvvm.module.publish.newsfeed

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.event.EventBusWrapper
import app.state.ResourceStatus

import com.valvaza.news.events.ClearEvent
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.imageselect.PhotoPickerAdapter
import com.valvaza.news.mctbase.widget.OnSingleClickListener
import com.valvaza.news.mctbase.widget.VoiceInputDialog
import com.valvaza.news.mctnews.utils.GuidePopManager
import com.valvaza.news.mctrelease.entity.ReleaseEntity
import com.valvaza.news.mctrelease.widget.ConfirmDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FileUtils
import com.valvaza.news.mctutils.ImageCompressUtils
import com.valvaza.news.mctutils.KeyboardUtils
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.helper.SoftKeyboardHelper
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.TopicEditTextView
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.feature.news.ReleaseBackEvent
import com.valvaza.news.search.result.topic.AddTopicDialog
import com.valvaza.newspro.R

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_publish_news_feed.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Besides running the screen, the activity acts as the voice dialog's listener and as the
 * AddTopicDialog callback for topic selection, duplicate checks, keyboard and photo requests.
 */
class PublishNewsFeedActivity : AbstractValvazaActivity<NewsFeedPublishViewModel>(), VoiceInputDialog.VoiceInputListener,
    AddTopicDialog.TopicAddListener {

    companion object {
        /**
         * Passes the topic under the "topic_json" extra. Its value may be null.
         */
        fun start(activity: Activity, topic: Topic?) {
            val intent = Intent(activity, PublishNewsFeedActivity::class.java)
            intent.putExtra("topic_json", topic)
            activity.startActivity(intent)
        }
    }

    /**
     * Turning on the EventBus registration flag here, before any lifecycle callback, lets
     * onPublishLoginEvent receive LoginEvent.
     */
    init {
        registerEventBus = true
    }

    override val viewModel: NewsFeedPublishViewModel by viewModel()
    override val layoutRes = R.layout.activity_publish_news_feed
    private var voiceInputDialog: VoiceInputDialog? = null

    /**
     * Holds the photo compression subscriptions, which the picker adapter also receives. onDestroy
     * clears them so no callback reaches a destroyed activity.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the paths returned by a successful compression. onDestroy deletes them, so they live
     * only as long as this screen.
     */
    private var uploadedFiles: MutableList<String> = mutableListOf()

    override fun initData() {
        // A saved draft topic goes in with forDraft false, so it uses the same insertion path as a
        // topic picked from the dialog.
        viewModel.loadDraftTopic().observe(this, Observer<Topic> {
            onTopicSelected(it, false)
        })
        // Rebuilds the editor from a draft. The topic list is set before the text so
        // resolveInsertText can match topic spans in the restored content.
        viewModel.restoreDraft().observe(this, Observer<ReleaseEntity> {
            et_content.setRichEditTopicList(it.topicList)
            et_content.resolveInsertText(it.content, mutableListOf(), it.topicList)
            it.photoList?.apply {
                // A photo list made of only the single marker entry means the draft's photo files
                // are gone. In that case a restore prompt is shown and no photos are added.
                if (this.size == 1 && first() == "files not exit") {
                    ConfirmDialog(this@PublishNewsFeedActivity).apply {
                        setup(
                            AppUtils.getString(R.string.release_pop_restore_title),
                            AppUtils.getString(R.string.release_pop_exit),
                            AppUtils.getString(R.string.release_pop_reedit)
                        )
                        // The dialog is shown later through rv_photos.post instead of directly
                        // inside the observer callback.
                        rv_photos.post { show() }
                    }
                } else {
                    (rv_photos.adapter as PhotoPickerAdapter).addPhotos(this)
                }
            }
        })
        // Answers an onBackPressed call. When true, the confirm dialog's right option saves the
        // draft, posts ClearEvent and then really leaves through super.onBackPressed. When false,
        // the activity leaves at once.
        viewModel.getDraftStatus().observe(this, Observer {
            if (it == true) {
                ConfirmDialog(this@PublishNewsFeedActivity).apply {
                    setup(
                        AppUtils.getString(R.string.release_pop_exit_title),
                        AppUtils.getString(R.string.release_pop_continue_edit),
                        AppUtils.getString(R.string.release_pop_exit_commit)
                    )
                    setOnRightOptionClickListener {
                        viewModel.saveDraft()
                        EventBus.getDefault().post(ClearEvent())
                        // Qualified super is required here, because the overridden onBackPressed
                        // would only report the draft again and reopen this flow.
                        super@PublishNewsFeedActivity.onBackPressed()
                    }
                    show()
                }
            } else {
                super.onBackPressed()
            }
        })
        // Only FINISH and FAILED are handled. Any other status, or a null extra, leaves the
        // progress dialog and send button as they are.
        viewModel.getPublishResult().observe(this, Observer {
            if (it.extra != null) {
                when (it.extra!!) {
                    ResourceStatus.FINISH -> {
                        progressDialog?.dismiss()
                        viewModel.clearDraft()
                        // The event is sticky, so a subscriber that registers after this activity
                        // finishes still receives it.
                        EventBus.getDefault().postSticky(ReleaseBackEvent(true))
                        finish()
                    }
                    // Re-enables the send button that the send click disabled, so the user can
                    // retry.
                    ResourceStatus.FAILED -> {
                        progressDialog?.dismiss()
                        tv_send.isClickable = true
                    }
                    else -> {
                    }
                }
            }
        })

        // Guide popups are optional decoration, so any failure while setting them up is swallowed
        // and does not stop the screen from loading.
        try {
            showGuidePopups()
        } catch (e: Exception) {
            //ignore
        }
    }

    override fun initView() {
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.white))
        val topView: ViewGroup = findViewById(android.R.id.content)
        // Removes padding from the window's content root so the layout fills it edge to edge.
        topView.setPadding(0, 0, 0, 0)
        rv_photos.adapter = PhotoPickerAdapter(this, arrayListOf(),disposables).apply {
            setButtonState(5)
            setOnDataChangeListener(object : PhotoPickerAdapter.OnDataChangeListener {
                // Any photo added or removed re-checks whether sending is allowed, using the same
                // rule as the text watcher.
                override fun onDataChanged() {
                    tv_send.isEnabled = hasContentOrPhotos()
                }
            })
        }
        rv_photos.layoutManager = GridLayoutManager(this, 3)
        // Nested scrolling is off so the grid scrolls together with the enclosing ScrollView
        // instead of on its own.
        rv_photos.isNestedScrollingEnabled = false
        iv_album.setOnClickListener {
            (rv_photos.adapter as PhotoPickerAdapter).onAddClick()
        }
        //中文不显示语音输入
        if (!LanguageUtils.isChinese()) {
            // The voice button is shown and wired only when the app language is not Chinese.
            // Otherwise it keeps its layout visibility.
            iv_voice.visibility = View.VISIBLE
            iv_voice.setOnClickListener {
                // Each tap builds a new dialog that types into et_content. The field keeps only
                // the latest dialog for length updates and for detaching in onDestroy.
                voiceInputDialog = VoiceInputDialog(this, true).apply {
                    editText = et_content
                    setVoiceInputListener(this@PublishNewsFeedActivity)
                    startRecognition()
                }
            }
        }
        et_content.addTextChangedListener(object : TextWatcher {
            // Updates the send state and the "count/500" label. For example, 37 characters show as
            // "37/500". An open voice dialog receives the same label.
            override fun afterTextChanged(editable: Editable?) {
                tv_send.isEnabled = hasContentOrPhotos()
                val contentLength = "${countCharacters(editable)}/500"
                tv_length.text = contentLength
                voiceInputDialog?.apply {
                    if (isShowing) {
                        updateLength(contentLength)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_content.setEditTextAtUtilJumpListener(object : TopicEditTextView.OnEditTextUtilJumpListener {
            // Mentions are not handled here. Only the topic trigger opens a dialog, and it passes
            // true where the topic button passes false.
            override fun notifyAt() {
            }

            override fun notifyTopic() {
                AddTopicDialog.getDialog(true).show(supportFragmentManager)
            }
        })
        iv_topic.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Tapping the topic button marks guide 4100 as seen, hides the keyboard and opens
                // the topic dialog, so a later showGuidePopups will not pick that guide.
                GuidePopManager.getInstance()
                    .markGuideShown(this@PublishNewsFeedActivity, 4100, false, "guide_pop_publish_news_feed")
                SoftKeyboardHelper.hideKeyboard(this@PublishNewsFeedActivity)
                AddTopicDialog.getDialog(false).show(supportFragmentManager)
            }
        })

        et_content.setRichEditColorTopic(R.color.privacy_high_light)
        et_content.setRichEditTopicList(mutableListOf())
        et_content.maxInputLength = 500
        iv_back.setOnClickListener { onBackPressed() }

        // Logged-out users are sent to SMS login. onPublishLoginEvent repeats this click after
        // login succeeds.
        tv_send.setOnClickListener {
            if (UserUtils.isLogin()) {
                val toPublishList = (rv_photos.adapter as PhotoPickerAdapter).dataList
                // A text-only post must contain non-whitespace text. hasContentOrPhotos enables
                // the button for whitespace-only text, and this check shows a toast instead of
                // publishing.
                if (toPublishList.isNullOrEmpty()) {
                    if (et_content.text.toString().isBlank()) {
                        AppUtils.showToastResource(R.string.release_input_content_or_image)
                        return@setOnClickListener
                    }
                    showCommitProgress()
                    tv_send.isClickable = false
                    // Topics are sent as their titles only, taken from the topics that are
                    // actually present in the text.
                    viewModel.publishNewsFeed2(
                        et_content.text.toString(),
                        et_content.realTopicList.map { topic ->
                            topic.title
                        }, emptyList(), 5

                    )
                } else {
                    // Photos are checked for size before any upload. Only NO_OVERSIZE starts
                    // compression, and an oversize GIF or image shows a matching toast without
                    // sending anything.
                    val state = ImageCompressUtils.getOversizeState(toPublishList)
                    if (state == ImageCompressUtils.NO_OVERSIZE) {
                        showCommitProgress()
                        tv_send.isClickable = false
                        disposables.add(
                            ImageCompressUtils.compressList(
                                this,
                                toPublishList,
                                object : ImageCompressUtils.CompressCallback {
                                    // Records the compressed copies so onDestroy can delete them,
                                    // then publishes with those copies instead of the originals.
                                    override fun onSuccess(list: List<String>) {
                                        uploadedFiles.addAll(list)
                                        viewModel.publishNewsFeed2(
                                            et_content.text.toString(),
                                            et_content.realTopicList.map { topic ->
                                                topic.title
                                            }, list, 5
                                        )
                                    }

                                    // Compression failed before publishing, so the progress dialog
                                    // is dismissed and the button re-enabled here, because the
                                    // publish-result observer will never fire.
                                    override fun onError() {
                                        progressDialog?.dismiss()
                                        tv_send.isClickable = true
                                    }
                                }
                            )
                        )
                    } else if (state == ImageCompressUtils.GIF_OVERSIZE) {
                        AppUtils.showToastResource(R.string.news_feed_single_gif_limit)
                    } else if (state == ImageCompressUtils.IMAGE_OVERSIZE
                    ) {
                        AppUtils.showToastResource(R.string.news_feed_single_photo_limit)
                    }
                }
            } else {
                SmsLoginActivity.start(this)
            }

        }
        findViewById<ScrollView>(R.id.sl_parent).setOnTouchListener(object : View.OnTouchListener {
            // ACTION_DOWN stores the touch Y. On ACTION_UP a different Y counts as a drag, which
            // hides the keyboard and drops focus from the editor, while a tap with the same Y does
            // not.
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                if (motionEvent!!.action == MotionEvent.ACTION_DOWN) {
                    touchY = motionEvent.y.toInt()
                }
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    if (touchY != motionEvent.y.toInt()) {
                        //滑动
                        SoftKeyboardHelper.hideKeyboard(this@PublishNewsFeedActivity)
                        et_content.clearFocus()
                    }
                    touchY = motionEvent.y.toInt()
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false
            }
        })
        ivHideKeyBoard = findViewById(R.id.iv_hide_keyboard)
        ivHideKeyBoard.setOnClickListener {
            SoftKeyboardHelper.hideKeyboard(this@PublishNewsFeedActivity)
        }
        // Switches the hide-keyboard button between its two drawable and enabled states as the
        // keyboard appears or hides.
        KeyboardUtils.register(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                setHideKeyboardDisabled()
            }

            override fun onKeyboardHidden(height: Int) {
                setHideKeyboardEnabled()
            }
        })
        // Sets the button's starting state before any keyboard callback arrives.
        setHideKeyboardDisabled()
    }

    /**
     * Y of the last ACTION_DOWN or ACTION_UP on the scroll view, used to tell a drag from a tap.
     */
    private var touchY: Int = 0
    private lateinit var ivHideKeyBoard: ImageView

    /**
     * A null or empty sequence counts as 0. Otherwise the count is the raw length in UTF-16 units.
     */
    private fun countCharacters(sequence: CharSequence?): Int =
        if (TextUtils.isEmpty(sequence)) 0 else sequence!!.length

    private fun setHideKeyboardDisabled() {
        ivHideKeyBoard.setImageResource(R.drawable.ic_keyboard_hide_l4)
        ivHideKeyBoard.isEnabled = false
    }

    private fun setHideKeyboardEnabled() {
        ivHideKeyBoard.setImageResource(R.drawable.ic_keyboard_hide_l2)
        ivHideKeyBoard.isEnabled = true
    }

    /**
     * True when the text is non-empty, including whitespace-only text, or when the photo adapter
     * holds at least one photo.
     */
    private fun hasContentOrPhotos(): Boolean =
        !TextUtils.isEmpty(et_content.text.toString()) || !(rv_photos.adapter as PhotoPickerAdapter).dataList.isNullOrEmpty()

    /**
     * Created once by showCommitProgress and reused for later sends. It is dismissed on publish
     * finish, publish failure or compression error.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result 101 adds a photo. The returned intent must not be null and
        // is expected to carry a "path" extra.
        if (requestCode == 100 && resultCode == 101) {
            val photoPath = data!!.getStringExtra("path")
            (rv_photos.adapter as PhotoPickerAdapter).addPhotos(mutableListOf(photoPath))
        }
    }

    /**
     * Does not call super. It passes the current text, topics and photos to the view model, and
     * the getDraftStatus observer then decides whether to exit.
     */
    override fun onBackPressed() {
        viewModel.updateDraft(et_content.text.toString(), et_content.realTopicList, rv_photos.adapter.run {
            this as PhotoPickerAdapter
            dataList
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the compressed copies made during this screen's life, whether or not publishing
        // succeeded.
        FileUtils.deleteFiles(
            uploadedFiles
        )
        // Detaches the voice dialog's listener so it keeps no reference to this destroyed
        // activity.
        voiceInputDialog?.setVoiceInputListener(null)
        disposables.clear()
    }

    /**
     * POSTING delivers on the poster's thread. Priority 9 sets this subscriber's order relative to
     * other LoginEvent subscribers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 9)
    fun onPublishLoginEvent(event: LoginEvent) {
        // The send tap is replayed only when no fragment, such as the topic dialog, is attached.
        if (supportFragmentManager.fragments.isNullOrEmpty()) {
            // The safe call leaves nothing to do if the view reference is null.
            tv_send?.performClick()
        }
    }

    /**
     * When isCanAddTopic returns true, a limit toast is shown and nothing is inserted. Otherwise
     * forDraft picks between resolveTopicResultByEnter and resolveTopicResult, and the editor
     * takes focus.
     */
    override fun onTopicSelected(topic: Topic, forDraft: Boolean) {
        if (et_content.isCanAddTopic(topic)) {
            AppUtils.showToastResource(R.string.input_out_of_limited_can_not_add_topic)
        } else {
            if (forDraft) {
                et_content.resolveTopicResultByEnter(topic)
            } else {
                et_content.resolveTopicResult(topic)
            }
            et_content.requestFocus()
        }
    }

    /**
     * Shows a toast when the topic is already in the text. Both branches return the same value as
     * isHasTopic.
     */
    override fun isTopicRepeated(topic: Topic): Boolean {
        val repeated = et_content.isHasTopic(topic)
        if (repeated) {
            AppUtils.showToastResource(R.string.add_topics_repeatedly)
            return true
        }
        return repeated
    }

    override fun showKeyboard() {
        SoftKeyboardHelper.delayedShowKeyboardFocusOnEditText(et_content.context, et_content)
    }

    override fun clearPhotos() {
        (rv_photos.adapter as PhotoPickerAdapter).onAddClick()
    }

    /**
     * The dialog is built on the first call, with the custom progress layout and a cancelable
     * flag. Later calls only show it again.
     */
    private fun showCommitProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(
                this,
                "",
                AppUtils.getString(R.string.commit_data_message)
            )
            progressDialog?.setCancelable(true)
            val dialogView = View.inflate(this, R.layout.view_progress_bar_dialog, null)
            val message = dialogView.findViewById<TextView>(R.id.message)
            message.text = AppUtils.getString(R.string.commit_data_message)
            progressDialog?.setContentView(dialogView)
        }
        progressDialog?.show()
    }

    /**
     * 显示帖子引导
     */
    private fun showGuidePopups() {
        // Posted so that iv_topic.left and the adapter's item size are measured before they are
        // used for popup margins.
        iv_topic.post {
            val guideList = viewModel.getGuideList(this)
            if (!guideList.isNullOrEmpty()) {
                //##1.选出需要展示的那一个引导
                val guideEntity = GuidePopManager.getInstance().pickPopGuide(guideList, 4101)
                if (guideEntity != null) {
                    // ##2.根据id映射要展示的引导
                    when (guideEntity.id) {
                        4100 -> {
                            val layoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout
                                    .LayoutParams.WRAP_CONTENT
                            )
                            // Aligns the topic guide horizontally with the topic button and places
                            // it just above llBottom.
                            layoutParams.setMargins(iv_topic.left, 0, 0, 0)
                            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                            layoutParams.bottomToTop = R.id.llBottom
                            GuidePopManager.getInstance().showConstraintPop(
                                this, cl_parent,
                                layoutParams, 1003,
                                AppUtils.getString(
                                    R
                                    .string.add_topic_blue_guide_tips
                                )
                            )
                            // 标记某一项已展示
                            GuidePopManager.getInstance()
                                .markGuideShown(this, guideEntity.id, true, "guide_pop_publish_news_feed")
                        }
                        4101 ->  {
                            val photoLayoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            photoLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rv_photos)
                            val itemSize = (rv_photos.adapter as PhotoPickerAdapter).itemSize
                            // Offsets the photo guide to about the middle of the first grid cell.
                            // For example, itemSize 240 px with 12 dp at 36 px gives a left margin
                            // of 84 px.
                            photoLayoutParams.setMargins(itemSize / 2 - AppUtils.dp2px(12), 0, 0, 0)
                            GuidePopManager.getInstance().showRelativePop(
                                this, rlPublish, photoLayoutParams,
                                1003, AppUtils.getString(R.string.publish_choice_photo_guide)
                            )
                            // Marks the shown guide with true, while the topic button's tap marks
                            // guide 4100 with false. Both use the same preference key.
                            GuidePopManager.getInstance()
                                .markGuideShown(this, guideEntity.id, true, "guide_pop_publish_news_feed")
                        }
                    }
                }
            }
        }
    }

    override fun onEmptyCallback() {
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    /**
     * Swipe-back is turned off, so leaving the screen always goes through onBackPressed and its
     * draft check.
     */
    override fun isSupportSwipeBack() = false
}
