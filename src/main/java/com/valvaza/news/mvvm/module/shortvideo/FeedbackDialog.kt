/*
 * Shows a feedback dialog for a short video that starts with three fixed action rows. Tapping the
 * arrow row swaps the same RecyclerView to a two-column grid of complaint reasons taken from the
 * arguments Bundle. newInstance packs the reasons, video position and news id, onCreateView
 * unpacks them, and onActivityCreated builds both adapters and the confirm handler. Dislike, block
 * and plain complaints go to EventBusWrapper.AnalyticsTracker and close the dialog at once. A
 * reason of type 1 opens the tort screen instead, and the dialog stays open until
 * ReportTortSuccessEvent arrives on EventBus, which it listens for after onResume.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.model.ComplaintRequest
import com.valvaza.news.mvvm.common.data.model.FeedbackItem
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.common.event.ReportTortSuccessEvent
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.utils.lifecycleActivity
import common.lib.arch.view.ViewUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_feedback_dialog_short_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackDialog : DialogFragment() {

    /**
     * Index of the video that opened the dialog, sent with every analytics event; stays -1 when no
     * arguments were given.
     */
    private var videoPosition = -1
    /**
     * Id of the news item, used only when opening the tort screen.
     */
    private var newsId = -1L
    /**
     * Filled in onCreateView from arguments, and reading it before that throws because it is
     * lateinit.
     */
    private lateinit var complaintItems: List<ReportReasonBean>

    /**
     * 反馈条目，不喜欢，拉黑，投诉
     */
    class FirstItemAdapter(itemList: List<FeedbackItem>) : BaseQuickAdapter<FeedbackItem, BaseViewHolder>(
        R.layout.item_short_video_feedback_list, itemList
    ) {
        // The divider shows on every row but the last, and the arrow and subtitle show only when
        // set. The arrow flag is stored as the view tag so the dialog's click listener can tell
        // the complaint row (tag true) from the others (tag false).
        override fun convert(helper: BaseViewHolder, item: FeedbackItem?) {
            item?.apply {
                helper.setGone(
                    R.id.line_view,
                    helper.adapterPosition != itemCount - 1 // 不及底部
                ).setGone(R.id.iv_item_arrow_icon, arrowVisible) // 箭头展示

                // 副标题是否展示
                helper.setGone(R.id.tv_item_sub_title, subTitle.isNullOrEmpty().not())
                    .setText(R.id.tv_item_title, title)
                    .setText(R.id.tv_item_sub_title, subTitle)
                    .setImageResource(R.id.iv_item_icon, icon)

                // 设置标记位
                helper.itemView.tag = arrowVisible
            }
        }
    }

    /**
     * 反馈投诉条目，有举报等
     */
    class SecondItemAdapter(itemList: List<ReportReasonBean>) : BaseQuickAdapter<ReportReasonBean, BaseViewHolder>(
        R.layout.item_short_video_feedback_second_list, itemList
    ) {
        /**
         * Adapter position of the checked reason, or -1 when none; at most one reason is checked
         * at a time.
         */
        private var selectedPosition: Int = -1 // 初始化为-1
        /**
         * Null when nothing is checked, which the confirm handler treats as nothing to do.
         */
        val selectedItem: ReportReasonBean?
            get() = if (selectedPosition > -1) {
                getItem(selectedPosition)
            } else null

        /**
         * Receives true when a reason becomes checked and false when the check is cleared, so the
         * dialog can enable or disable its confirm button.
         */
        var listener: Consumer<Boolean>? = null // 被选中后，确认按钮就变为可点击
        override fun convert(helper: BaseViewHolder, item: ReportReasonBean?) {
            // 设置文字显示
            item?.apply {
                // Checked and unchecked rows differ only by selected state and text colour,
                // recomputed on every bind.
                val textView = helper.getView<TextView>(R.id.tv_second_item)
                textView.text = mainContent

                // 设置条目背景
                if (selectedPosition == helper.adapterPosition) {
                    textView.isSelected = true
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.common_text_orange))
                } else {
                    textView.isSelected = false
                    textView.setTextColor(ContextCompat.getColor(textView.context, R.color.common_text_dark_gray))
                }
                // Tapping toggles the check. With row 2 checked, tapping row 2 gives -1 and
                // tapping row 0 gives 0. The full refresh then repaints both the old and the new
                // row.
                helper.itemView.setOnClickListener {
                    // 记录点击的条目

                    // 如果选到的是已经选中的，那么更新的position就是初始值，否则等于选中的
                    selectedPosition = if (selectedPosition == helper.adapterPosition) {
                        // 恢复默认
                        -1
                    } else {
                        // 不是，那么更新选中的
                        helper.adapterPosition
                    }
                    // 选中后确定按钮点击事件就能响应
                    listener?.accept(selectedPosition > -1)
                    // 刷新条目
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object {
        /**
         * Keys written here must match those read in onCreateView; the list goes in as a
         * Parcelable array so it survives fragment recreation.
         */
        fun newInstance(complaintList: List<ReportReasonBean>, videoPosition: Int, newsId: Long): FeedbackDialog {
            val feedbackDialog = FeedbackDialog()
            val bundle = Bundle()
            bundle.putParcelableArray("complaint_list", complaintList.toTypedArray())
            bundle.putInt("video_position", videoPosition)
            bundle.putLong("newsId", newsId)

            feedbackDialog.arguments = bundle

            return feedbackDialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before the dialog is created so the no-title style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.apply {
            videoPosition = getInt("video_position")
            // The array comes back untyped, so each element is cast back to ReportReasonBean.
            complaintItems = (getParcelableArray("complaint_list") as Array<*>).map { it as ReportReasonBean }
            newsId = getLong("newsId")
        }
        return inflater.inflate(R.layout.fragment_feedback_dialog_short_video, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists, so the dialog spans the full width and
        // its height fits the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is a vertical list of the three action rows.
        rv_feedback.layoutManager = LinearLayoutManager(lifecycleActivity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: the click handler treats position 0 as dislike and any other untagged row
        // as block author.
        val items = listOf(
            FeedbackItem(
                icon = R.mipmap.icon_not_like,
                title = getString(R.string.dislike),
                subTitle = getString(R.string.reduce_this_type_content)
            ),
            FeedbackItem(
                icon = R.mipmap.icon_ban,
                title = getString(R.string.block_author),
                subTitle = null
            ),
            FeedbackItem(
                icon = R.mipmap.icon_complaint,
                title = getString(R.string.complaint_bad_msg),
                subTitle = getString(R.string.bad_detail_reason),
                arrowVisible = true
            )
        )
        val firstItemAdapter = FirstItemAdapter(items)
        rv_feedback.adapter = firstItemAdapter
        firstItemAdapter.setOnItemClickListener { _, view, position ->
            // 点击带箭头的投诉条目，切换为投诉原因列表
            if (view.tag == true) {
                ViewUtils.visible(tv_second_title, true)
                ViewUtils.visible(tv_sure, true)
                tv_sure.isClickable = false
                tv_sure.isSelected = false
                // These become the decoration's 4 dp gap between cells, 15 dp outer side margin
                // and 25 dp gap under the last row.
                val margin = AppUtils.dpToPx(15)
                val space = AppUtils.dpToPx(25)
                val spacing = AppUtils.dpToPx(4)

                rv_feedback.adapter = null
                rv_feedback.layoutManager = GridLayoutManager(lifecycleActivity, 2)
                // This branch runs at most once, because afterwards the list no longer uses the
                // first adapter and its click listener.
                rv_feedback.addItemDecoration(GridSpacingDecoration(spacing, margin, space))

                val secondAdapter = SecondItemAdapter(complaintItems)
                rv_feedback.adapter = secondAdapter
                // The confirm button follows the check state: clickable and highlighted only while
                // a reason is checked.
                secondAdapter.listener = Consumer {
                    tv_sure.isClickable = it
                    tv_sure.isSelected = it // 设置按钮根据它的回调做为响应状态
                }

                return@setOnItemClickListener // 为了不执行下面条件
            }

            // Only the two untagged rows reach here. Each logs its own event with the video
            // position and closes without waiting for any result.
            if (false == view.tag) {
                when (position) {
                    0 -> {
                        EventBusWrapper.AnalyticsTracker.send("click_short_video_dislike", videoPosition)
                        dismissAllowingStateLoss() // 点击不喜欢之后就把展示飞掉，只做个回调，不管是否有请求结果
                    }

                    else -> {
                        EventBusWrapper.AnalyticsTracker.send("click_short_video_block_author", videoPosition)
                        dismissAllowingStateLoss() // 点击拉黑作者之后就把展示飞掉，只做个回调，不管是否有请求结果
                    }
                }
            }
        }

        // 确认按钮的点击事件只有显示的时候才有用
        tv_sure.setOnClickListener {
            rv_feedback.let {
                // The confirm button is visible only after the swap, so the adapter here is the
                // reason adapter; with no reason checked nothing happens.
                val secondItemAdapter = it.adapter as SecondItemAdapter
                secondItemAdapter.selectedItem?.apply {
                    // Type 1 opens the tort screen with the news id and reason id and keeps the
                    // dialog open until onReportTortSuccessEvent closes it. Any other type logs a
                    // complaint carrying the reason id and type and closes right away.
                    if (type == 1) {
                        // 举报侵权
                        lifecycleActivity?.apply {
                            LifeNavigator.openTort(this, newsId.toString(), "1", id.toString())
                        }
                    } else {
                        // 上报选中
                        val complaintRequest = ComplaintRequest(
                            index = videoPosition,
                            newsType = "1".toInt(),
                            tipOffType = id,
                            mainContent = mainContent,
                            knockOffReason = type
                        )

                        EventBusWrapper.AnalyticsTracker.send("click_short_video_complaint", complaintRequest)
                        // 收起展示
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    // 注册EventBus，监听举报侵权完成
    override fun onResume() {
        super.onResume()
        // Guarded because onResume runs again whenever the dialog comes back to the front, such as
        // after the tort screen, and EventBus throws on a second registration.
        if (EventBus.getDefault().isRegistered(this).not()) EventBus.getDefault().register(this)
    }

    // 跳转到举报侵权后，反馈成功跳转后才收起弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportTortSuccessEvent(reportTortSuccessEvent: ReportTortSuccessEvent) {
        // No reason was picked for a finished tort report, so tip-off type -1, reason 1 and the
        // tort text are logged in its place before closing.
        val complaint = ComplaintRequest(
            index = videoPosition,
            newsType = "1".toInt(),
            tipOffType = -1,
            mainContent = AppUtils.getString(R.string.report_tort), // 举报侵权文案
            knockOffReason = 1
        )

        EventBusWrapper.AnalyticsTracker.send("click_short_video_complaint", complaint)

        // 收起展示
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering only in onDestroy keeps the dialog subscribed while the tort screen covers
        // it, so the success event still arrives.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 展示弹窗
     */
    fun show(manager: FragmentManager?) {
        // Shows only if the manager has not saved its state and swallows IllegalStateException, so
        // a late call does nothing instead of crashing; a null manager also does nothing.
        try {
            manager?.let {
                if (!it.isStateSaved) {
                    this.show(it, it::class.java.simpleName)
                }
            }
        } catch (e: IllegalStateException) {
            // ignore
        }
    }
}
