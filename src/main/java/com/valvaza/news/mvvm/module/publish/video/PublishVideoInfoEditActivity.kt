/*
 * Lets the user give a picked local video a title, up to three topics and an optional new cover,
 * then hands it to PublishVideoManager.publish. Starter.start passes the video, a long-or-short
 * flag and an optional topic as extras, and initData reads them and starts the preview. The
 * publish button either pushes PublishVideoNextFragment into fl_container or calls publishVideo.
 * publishVideo sends a login user to the view model's content check and anyone else to
 * SmsLoginActivity, and a later LoginEvent presses publish again. The topic list lives only in the
 * AddTopicAdapter of rv_topic, which every topic method and the FINISH branch read or change.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.mctbase.widget.OnSingleClickListener
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FileUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.CropInfo
import com.valvaza.news.mvvm.common.data.model.LocalVideo
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager
import com.valvaza.news.mvvm.common.manager.PublishVideoManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.LocalVideoPlayer
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.publish.video.adapter.AddTopicAdapter
import com.valvaza.news.search.result.topic.TopicDialogs
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The three listener interfaces let TopicPickerDialog, TopicDialogs and PublishVideoNextFragment
 * call back into this screen through the overridden methods below.
 */
class PublishVideoInfoEditActivity :
    AbstractValvazaActivity<PublishVideoInfoEditViewModel>(),
    TopicPickerDialog.TopicPickerListener,
    TopicDialogs.TopicAddListener,
    PublishVideoNextFragment.NextStepListener {

    /**
     * Set inside the callback posted in initData, so it stays null until cl_video has been laid
     * out; the FINISH branch does nothing while it is null.
     */
    private var video: LocalVideo? = null
    /**
     * The optional preselected topic from the launching intent.
     */
    private var topic: Topic? = null
    override val layoutRes: Int
        get() = R.layout.activity_publish_video_info_edit

    /**
     * Created by showProgressDialog on LOADING and cancelled on FINISH, REFRESH_FAILED and FAILED.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled from the player at FINISH or from the cover editor's result; onDestroy deletes the
     * file at whatever path is stored last.
     */
    private var coverPath: String? = ""

    override val viewModel: PublishVideoInfoEditViewModel by viewModel()

    override fun initEventSubscribe(bus: EventBusWrapper) {
    }

    override fun onEmptyCallback() {
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun isBlackStatusBarTextColor(): Boolean {
        return false
    }

    /**
     * Set during construction so that onPublishLoginEvent can receive LoginEvent.
     */
    init {
        registerEventBus = true
    }

    override fun initData() {
        topic = intent.getParcelableExtra("topic_json")
        topic?.let {
            val topicName = it.title
            // Every '#' is stripped, so "#news#" becomes "news" before it joins the topic list.
            it.title = topicName.replace("#", "")
            addTopic(it, false)
        }
        // Posted so that cl_video has a measured width; the height is set to 16:9 with integer
        // math, e.g. width 1080 gives 1080*9/16 = 607.
        findViewById<ConstraintLayout>(R.id.cl_video).post {
            findViewById<ConstraintLayout>(R.id.cl_video).apply {
                layoutParams.height = measuredWidth * 9 / 16
                requestLayout()
            }
            intent?.apply {
                video = getParcelableExtra<LocalVideo>("selected_local_video")
                video?.run {
                    // isVlog is the inverse of the extra, and the extra defaults to true, so a
                    // missing extra gives isVlog = false.
                    isVlog = !getBooleanExtra("video_or_short_video", true)
                    findViewById<LocalVideoPlayer>(R.id.video_view).playVideo(this, false, true)
                }
            }
        }
        // resource.extra carries the check status and resource.data carries the failure detail.
        viewModel.contentCheckState().observe(this) { resource ->
            when (resource.extra) {
                ResourceStatus.LOADING -> {
                    showProgressDialog()
                }
                ResourceStatus.FINISH -> {
                    progressDialog?.cancel()
                    // Waits 100 ms after the dialog closes, then copies the title, cover, original
                    // size and topic list into the video.
                    findViewById<TextView>(R.id.tv_title)?.postDelayed({
                        video?.run {
                            coverPath = findViewById<LocalVideoPlayer>(R.id.video_view).coverPath
                            title = findViewById<TextView>(R.id.tv_title).text.toString().trim()
                            width = findViewById<LocalVideoPlayer>(R.id.video_view).originalVideoWidth
                            height =
                                findViewById<LocalVideoPlayer>(R.id.video_view).originalVideoHeight
                            topics = (findViewById<RecyclerView>(R.id.rv_topic).adapter as AddTopicAdapter).getData()
                            // After publishing, RESULT_OK reaches whoever started this screen with
                            // Starter.start, and the screen closes.
                            PublishVideoManager.publish(this, false)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }, 100)
                }
                ResourceStatus.REFRESH_FAILED -> {
                    progressDialog?.cancel()
                }
                ResourceStatus.FAILED -> {
                    progressDialog?.cancel()
                    // data must be non-null here: true selects the title-words message and false
                    // the topic-words message.
                    AppUtils.showToastResource(if (resource.data!!) R.string.title_have_invalid_words else R.string.topic_have_invalid_words)
                }
                else -> {
                }
            }
        }
        // The guide popup is shown only when the emitted value is true.
        viewModel.topicGuideVisible().observe(this) {
            if (it)
                showGuidePopupView()
        }
    }

    override fun initView() {
        setSwipeBackStatusBarColor(
            ContextCompat.getColor(
                this,
                R.color.recommend_black
            )
        )
        // The back arrow does not step back one screen; it calls
        // ActivityTaskManager.cleanActivityForTag with MainActivity.
        findViewById<ImageButton>(R.id.iv_back).setOnClickListener(MainNavigateListener)
        findViewById<LocalVideoPlayer>(R.id.video_view).enableCenterPlayButton()
        findViewById<LocalVideoPlayer>(R.id.video_view).disableSeekbar()
        // Works only when the player already has a cover path. It pauses playback and opens the
        // cover editor with request code 121, which onActivityResult handles. CropInfo gets the
        // video width and height twice.
        findViewById<TextView>(R.id.tv_edit_thumb).setOnClickListener(object :
            OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                findViewById<LocalVideoPlayer>(R.id.video_view).coverPath?.let {
                    findViewById<LocalVideoPlayer>(R.id.video_view).pause()
                    PublishVideoCoverEditActivity.Launcher.start(
                        this@PublishVideoInfoEditActivity,
                        video!!,
                        CropInfo(
                            findViewById<LocalVideoPlayer>(R.id.video_view).videoWidth,
                            findViewById<LocalVideoPlayer>(R.id.video_view).videoHeight,
                            findViewById<LocalVideoPlayer>(R.id.video_view).videoWidth,
                            findViewById<LocalVideoPlayer>(R.id.video_view).videoHeight
                        ),
                        121
                    )
                }
            }
        })
        // Publish is enabled and styled red only while the title is not blank; a title of spaces
        // counts as blank and leaves it grey.
        findViewById<TextView>(R.id.tv_title).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank()) {
                    findViewById<TextView>(R.id.tv_publish).isEnabled = false
                    findViewById<TextView>(R.id.tv_publish)
                        .setBackgroundResource(R.drawable.btn_next_bg_grey)
                    findViewById<TextView>(R.id.tv_publish).setTextColor(
                        ContextCompat.getColor(
                            this@PublishVideoInfoEditActivity,
                            R.color.color_33ffffff
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tv_publish).isEnabled = true
                    findViewById<TextView>(R.id.tv_publish)
                        .setBackgroundResource(R.drawable.btn_next_bg_red)
                    findViewById<TextView>(R.id.tv_publish).setTextColor(
                        ContextCompat.getColor(
                            this@PublishVideoInfoEditActivity,
                            R.color.white
                        )
                    )
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Tapping the title field opens TopicPickerDialog instead of inline editing.
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            TopicPickerDialog().show(supportFragmentManager)
        }
        // Clearing the text fires afterTextChanged with a blank value, so publish starts grey, and
        // the next line also disables it.
        findViewById<TextView>(R.id.tv_title).text = ""
        findViewById<TextView>(R.id.tv_publish).isEnabled = false
        // The label reads "next" only for a login user who needs the next step; otherwise it reads
        // "publish". onPublishLoginEvent updates it after login.
        findViewById<TextView>(R.id.tv_publish).text =
            getString(if (UserUtils.isLogin() && UserUtils.needsPublishNextStep()) R.string.next else R.string.publish)
        // The same two-way check as the label: a login user who needs the next step gets the
        // fragment, and every other case goes through publishVideo.
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            if (UserUtils.isLogin() &&
                UserUtils.needsPublishNextStep()
            ) {
                try {
                    findViewById<LocalVideoPlayer>(R.id.video_view).pause()
                    // The fragment is added over fl_container and put on the back stack;
                    // onBackPressed removes it with the reverse animation.
                    PublishVideoNextFragment().let {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.activity_in_right_2_left,
                                R.anim.activity_out_right_2_left
                            )
                            .add(
                                R.id.fl_container,
                                it, it.tag
                            ).addToBackStack(it.tag)
                            .commitAllowingStateLoss()
                    }
                } catch (e: Exception) {

                }
            } else {
                publishVideo(false)
            }
        }

        findViewById<RecyclerView>(R.id.rv_topic).apply {
            val flexboxLayoutManager = FlexboxLayoutManager(this@PublishVideoInfoEditActivity);
            flexboxLayoutManager.flexDirection = FlexDirection.ROW;
//设置主轴排列方式
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START;
            flexboxLayoutManager.flexDirection = FlexDirection.ROW;
            //设置是否换行
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP;
            flexboxLayoutManager.alignItems = AlignItems.CENTER
            layoutManager = flexboxLayoutManager
            setNestedScrollingEnabled(false)
            // The adapter starts empty and receives the screen width minus 80 dp.
            val adapter = AddTopicAdapter(AppUtils.getScreenWidth() - AppUtils.dp2px(80), mutableListOf())
            setAdapter(adapter)
            adapter.setOnItemChildClickListener(DeleteTopicClickListener(adapter))
            this@PublishVideoInfoEditActivity.findViewById<LinearLayout>(R.id.ll_add_topic).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only exactly three topics blocks the dialog. addTopic has no limit, so a
                    // preselected topic counts toward the three.
                    if (adapter.getData().size == 3)
                        AppUtils.showToastResource(R.string.add_topic_limited_for_three)
                    else
                        TopicDialogs.AddTopicDialog.newInstance(false).show(supportFragmentManager)
                }

            })
        }
        // Runs the same path as system back, so an open next-step fragment is closed first.
        findViewById<TextView>(R.id.tv_pre).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    /**
     * Inflates the guide layout, shows its top-left arrow and sets the tip text.
     */
    private fun showGuidePopupView() {
        val contentView = LayoutInflater.from(this).inflate(
            R.layout.view_guide_pop,
            null
        )
        val popUpWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        contentView.findViewById<View>(R.id.ivLeftTopArrow).visibility = View.VISIBLE
        contentView.findViewById<TextView>(
            R.id.tvContent
        ).setText(R.string.add_topic_blue_guide_tips)
        // Posted so ll_add_topic has a position; the popup appears 10 px below it and is dismissed
        // after 4000 ms.
        findViewById<LinearLayout>(R.id.ll_add_topic).post {
            popUpWindow.showAsDropDown(findViewById(R.id.ll_add_topic), 0, 10)
            contentView.postDelayed({
                popUpWindow.dismiss()
            }, 4000)
        }
    }

    /**
     * Replaces the title text, which also runs the watcher that enables or disables publish.
     */
    override fun setTitleText(title: String?) {
        findViewById<TextView>(R.id.tv_title).setText(title)
    }

    /**
     * The original flag is stored on the video before the check, so it is already set when FINISH
     * publishes. Without login, SmsLoginActivity opens, and completion comes back as LoginEvent.
     */
    override fun publishVideo(original: Boolean) {
        video?.isOriginal = original
        if (UserUtils.isLogin()) {
            viewModel.checkContent(
                findViewById<TextView>(R.id.tv_title).text.toString().trim(),
                (findViewById<RecyclerView>(R.id.rv_topic).adapter as AddTopicAdapter).getData()
            )
        } else
            SmsLoginActivity.startForResult(this@PublishVideoInfoEditActivity, false)

    }

    /**
     * prepose is not used; the topic is always appended at the end with no limit or duplicate
     * check.
     */
    override fun addTopic(topic: Topic, prepose: Boolean) {
        (findViewById<RecyclerView>(R.id.rv_topic).adapter as AddTopicAdapter).addData(topic)
    }

    /**
     * Returns the current title text as typed, without trimming.
     */
    override fun getTitleText(): String? {
        return findViewById<TextView>(R.id.tv_title)?.text.toString()
    }

    /**
     * Only request code 121 with RESULT_OK is handled: the "file" extra becomes coverPath and the
     * player's thumbnail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK && requestCode == 121 -> {
                data?.apply {
                    coverPath = getStringExtra("file")
                    findViewById<LocalVideoPlayer>(R.id.video_view).reloadThumb(getStringExtra("file"))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The player decides whether playback needs pausing when the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        findViewById<LocalVideoPlayer>(R.id.video_view).checkPlayToPause()
    }


    override fun onResume() {
        super.onResume()
        // Lets the player restore its state when the screen returns to the foreground.
        findViewById<LocalVideoPlayer>(R.id.video_view).checkBackFromBg()
    }

    /**
     * Releases the player, then deletes the stored cover file before the base teardown.
     */
    override fun onDestroy() {
        findViewById<LocalVideoPlayer>(R.id.video_view).release()
        FileUtils.deleteFile(coverPath)
        super.onDestroy()
    }

    /**
     * Adds nothing: it returns true and shows a toast when the adapter already holds the topic,
     * and false otherwise.
     */
    override fun addTopicIfAbsent(topic: Topic): Boolean {
        val reput = (findViewById<RecyclerView>(R.id.rv_topic).adapter as AddTopicAdapter).containsTopic(topic)
        if (reput)
            AppUtils.showToastResource(R.string.add_topics_repeatedly)
        return reput
    }

    /**
     * Shows a cancelable dialog with the commit message, then swaps its content for a custom
     * layout that carries the same message.
     */
    private fun showProgressDialog() {
        progressDialog =
            ProgressDialog.show(
                this,
                "",
                AppUtils.getString(R.string.commit_data_message)
            )
        progressDialog?.setCancelable(true)
        val viewMessage = View.inflate(this@PublishVideoInfoEditActivity, R.layout.view_progress_bar_dialog, null)
        viewMessage.findViewById<TextView>(R.id.message).setText(AppUtils.getString(R.string.commit_data_message))
        progressDialog?.setContentView(viewMessage)
        progressDialog?.show()
    }

    /**
     * Priority 9, on the posting thread. After login it relabels publish to "next" if needed, then
     * clicks publish so the flow continues without a second tap.
     */
    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    fun onPublishLoginEvent(event: LoginEvent) {
        if (UserUtils.needsPublishNextStep())
            findViewById<TextView>(R.id.tv_publish)?.setText(getString(R.string.next))
        findViewById<TextView>(R.id.tv_publish)?.performClick()
    }

    /**
     * With a fragment in fl_container, back removes it with the left-to-right animation and pops
     * the back stack; otherwise default back handling runs.
     */
    override fun onBackPressed() {
        supportFragmentManager.findFragmentById(R.id.fl_container)?.let {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.activity_in_left_2_right,
                    R.anim.activity_out_left_2_right
                ).remove(it).commitAllowingStateLoss()
            supportFragmentManager.popBackStackImmediate()
        } ?: kotlin.run {
            super.onBackPressed()
        }
    }

    /**
     * Handles clicks only on iv_delete: it removes that position and refreshes the whole list.
     */
    private class DeleteTopicClickListener(val addTopicAdapter: AddTopicAdapter) :
        BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
        ) {
            when (view.id) {
                R.id.iv_delete -> {
                    addTopicAdapter.remove(position)
                    addTopicAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Shared by the back arrow; it holds no state.
     */
    private object MainNavigateListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityTaskManager.cleanActivityForTag(MainActivity::class)
        }
    }

    companion object Starter {

        /**
         * Packs the extras under the keys initData reads; the caller gets the result through its
         * own onActivityResult with requestCode, and RESULT_OK follows a publish.
         */
        fun start(activity: Activity, localVideo: LocalVideo, videoOrShortVideo: Boolean, topic:Topic?, requestCode: Int) {
            Intent(activity, PublishVideoInfoEditActivity::class.java).apply {
                putExtra("selected_local_video", localVideo)
                putExtra("video_or_short_video", videoOrShortVideo)
                putExtra("topic_json", topic)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }
}
