package com.valvaza.news.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.valvaza.news.mctreport.bean.ReportReasonBean
import com.valvaza.news.mctreport.param.AddReportEntity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Report of an item: the reasons of its kind (type) from the server, one to choose, and Submit
 * sends the report of objectId. On success the listener hears of it and, with autoClose, the
 * dialog closes.
 */
class DynamicReportDialog(
    context: Context,
    private val type: Int,
    private val isComment: Boolean,
    private val objectId: String
) : Dialog(context), KoinComponent {

    interface DynamicReportDialogListener {
        fun onReportSuccess()
    }

    companion object {
        /** The report kind of a piece of content (a comment) of an item of this news type. */
        @JvmStatic
        fun getContentReportType(newsType: Int): Int = newsType

        /** The report kind of an item of this news type. */
        @JvmStatic
        fun getNewsReportType(newsType: Int): Int = newsType

        /** The kind of item that the copyright (tort) report page is given. */
        @JvmStatic
        fun toReportNewsType(newsType: Int): Int = newsType
    }

    private var listener: DynamicReportDialogListener? = null
    private var autoClose = false
    private val disposables = CompositeDisposable()
    private var reasons: List<ReportReasonBean> = emptyList()

    fun setReportListener(listener: DynamicReportDialogListener) {
        this.listener = listener
    }

    fun setAutoClose(autoClose: Boolean) {
        this.autoClose = autoClose
    }

    fun showDialog() {
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dynamic_report)
        val group = findViewById<RadioGroup>(R.id.rg_report_reasons)
        val repository: NewsMenuRepository = get()
        val reasonsCall = if (isComment) repository.getCommentReportReasons(type) else repository.getReportReasons(type)
        disposables.add(reasonsCall.subscribe({ list ->
            reasons = list
            list.forEachIndexed { i, reason ->
                val button = RadioButton(context)
                button.id = i + 1
                button.text = reason.mainContent
                group.addView(button)
            }
        }, { AppUtils.showToastResource(R.string.news_network_error) }))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_report_submit).setOnClickListener {
            val index = group.checkedRadioButtonId - 1
            if (index < 0 || index >= reasons.size) {
                AppUtils.showToastResource(R.string.report_choose_reason)
                return@setOnClickListener
            }
            val entity = AddReportEntity(if (isComment) getContentReportType(type) else getNewsReportType(type), objectId)
            entity.contentId = reasons[index].id.toString()
            entity.reportContent = reasons[index].mainContent ?: ""
            disposables.add(repository.report(entity).subscribe({
                AppUtils.showToastResource(R.string.report_success)
                listener?.onReportSuccess()
                if (autoClose) dismiss()
            }, { AppUtils.showToastResource(R.string.news_network_error) }))
        }
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }
}
