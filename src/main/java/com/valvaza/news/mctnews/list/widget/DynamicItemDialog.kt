package com.valvaza.news.mctnews.list.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.valvaza.news.mvvm.common.data.repository.NewsMenuRepository
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The long-press menu of a user's own dynamic (is_dynamic 1) in the dynamic list: share, forward,
 * report and favorite. The favorite row shows whether the dynamic (type 5) is in the favorites,
 * as the server answers; the listener does the work of each row.
 */
class DynamicItemDialog(context: Context, private val dynamicActionId: Long) : Dialog(context), KoinComponent {

    interface DynamicItemDialogListener {
        fun onShare()
        fun onForward()
        fun onReport()
        fun onCollect()
    }

    private var listener: DynamicItemDialogListener? = null
    private val disposables = CompositeDisposable()
    private var collectRow: TextView? = null

    /** Whether the dynamic is in the favorites (false until the server has answered). */
    var isCollected = false
        private set

    fun setListener(listener: DynamicItemDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dynamic_menu)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val menu = findViewById<LinearLayout>(R.id.ll_dynamic_menu)
        addDynamicMenuRow(menu, R.string.dynamic_menu_share) { dismiss(); listener?.onShare() }
        addDynamicMenuRow(menu, R.string.dynamic_menu_forward) { dismiss(); listener?.onForward() }
        addDynamicMenuRow(menu, R.string.dynamic_menu_report) { dismiss(); listener?.onReport() }
        // Stays open: the list dismisses it when the favorite change has gone through.
        collectRow = addDynamicMenuRow(menu, R.string.dynamic_menu_collect) { listener?.onCollect() }
        addDynamicMenuRow(menu, R.string.cancel) { dismiss() }
        val repository: NewsMenuRepository = get()
        disposables.add(repository.checkIsCollect(dynamicActionId, 5).subscribe({ collected ->
            isCollected = collected
            collectRow?.setText(if (collected) R.string.dynamic_menu_cancel_collect else R.string.dynamic_menu_collect)
        }, { }))
    }

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }
}

/** Adds a tappable text row to a dynamic menu. */
internal fun addDynamicMenuRow(menu: LinearLayout, text: Int, onClick: () -> Unit): TextView {
    val row = TextView(menu.context)
    row.setText(text)
    row.textSize = 16f
    row.gravity = Gravity.CENTER
    val pad = (12 * menu.resources.displayMetrics.density).toInt()
    row.setPadding(pad, pad, pad, pad)
    row.setOnClickListener { onClick() }
    menu.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    return row
}
