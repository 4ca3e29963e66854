/*
 * Builds its menu rows in code, in a fixed order (share, forward, report, favorite or unfavorite,
 * not interested, cancel), on a full-width bottom dialog. Share and forward only close the menu
 * and notify. Report and not interested close it and open DynamicReportDialog or DislikeDialog,
 * whose success becomes onReported or onItemRemoved. The favorite row keeps the menu open until
 * the repository answers, and its request is held in a CompositeDisposable that is cleared when
 * the dialog stops.
 */
package com.valvaza.news.mctnews.list.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.valvaza.news.mctmine.model.UserDynamicBean
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import com.valvaza.news.view.dialog.DynamicReportDialog
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The long-press menu of an action row (is_dynamic 0: an item someone read, liked or commented)
 * in the dynamic list: share, forward, report, favorite and not interested. Report, favorite and
 * not interested are done here, and the listener hears of their outcome.
 */
class DynamicActionDialog(
    private val activity: Activity,
    private val listener: DynamicActionDialogListener,
    private val item: UserDynamicBean.DynamicListBean
) : Dialog(activity), KoinComponent {

    interface DynamicActionDialogListener {
        fun onShare()
        fun onForward()
        fun onReported()
        fun onCollectChanged(isCollected: Boolean)
        fun onItemRemoved()
    }

    /**
     * Cleared rather than disposed in onStop, so a dialog shown again can still add requests.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dynamic_menu)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val menu = findViewById<LinearLayout>(R.id.ll_dynamic_menu)
        addDynamicMenuRow(menu, R.string.dynamic_menu_share) { dismiss(); listener.onShare() }
        addDynamicMenuRow(menu, R.string.dynamic_menu_forward) { dismiss(); listener.onForward() }
        addDynamicMenuRow(menu, R.string.dynamic_menu_report) {
            dismiss()
            // Built after dismiss, on the owning activity. The report type is derived from the
            // item's news type, and the id is passed as a string.
            val report = DynamicReportDialog(activity, DynamicReportDialog.getNewsReportType(item.news_type), false, item.news_id.toString())
            report.setReportListener(object : DynamicReportDialog.DynamicReportDialogListener {
                override fun onReportSuccess() = listener.onReported()
            })
            report.setAutoClose(true)
            report.showDialog()
        }
        // The label is chosen once, from item.isCollect when the menu is built, and is not redrawn
        // afterwards.
        addDynamicMenuRow(menu, if (item.isCollect) R.string.dynamic_menu_cancel_collect else R.string.dynamic_menu_collect) {
            // Asks for the opposite of the current state: isCollect true sends collect false,
            // which is a removal.
            val collect = !item.isCollect
            // Resolved from Koin when the row is tapped, not when the dialog is built.
            val repository: NewsMenuRepository = get()
            disposables.add(repository.addOrCancelCollect(item.news_id, item.news_type, collect, 0L).subscribe({
                // The item the caller passed in is changed only on success, so a failed request
                // leaves it as it was.
                item.isCollect = collect
                AppUtils.showToast(if (collect) R.string.add_favorite_success else R.string.cancel_favorite_success)
                listener.onCollectChanged(collect)
                dismiss()
            }, { dismiss() }))
        }
        addDynamicMenuRow(menu, R.string.dynamic_menu_not_interested) {
            dismiss()
            DislikeDialog(activity, item.news_id.toString(), item.news_type,
                DislikeDialog.OnDislikeListener { listener.onItemRemoved() }).showDialog()
        }
        addDynamicMenuRow(menu, R.string.cancel) { dismiss() }
    }

    override fun onStop() {
        // Clearing drops a favorite request that is still running, so if the menu closes before
        // the answer arrives, neither the item nor the listener is updated.
        disposables.clear()
        super.onStop()
    }
}
