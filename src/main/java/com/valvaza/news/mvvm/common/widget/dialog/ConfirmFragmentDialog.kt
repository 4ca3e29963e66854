/*
 * A DialogFragment whose view is inflated from layoutRes and filled by initView, both of which
 * subclasses may override. The listener and the setLeftSure and setHorizon options live only in
 * fields, not in the arguments, so a recreated dialog starts with their defaults. They must be set
 * before the view is created.
 */
package com.valvaza.news.mvvm.common.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valvaza.newspro.R

/**
 * A confirm dialog: a tip, an optional content line and two buttons (cancel, confirm). Texts come
 * from the arguments (tips_text, content_text, left_btn_text, right_btn_text); the confirm button
 * is on the right unless setLeftSure(true), and the buttons stand side by side unless
 * setHorizon(false).
 */
open class ConfirmFragmentDialog : DialogFragment() {

    interface OnDialogClickListener {
        fun onConfirm()
        fun onCancel()
    }

    open val layoutRes: Int = R.layout.dialog_fragment_confirm

    private var onDialogClickListener: OnDialogClickListener? = null
    private var leftSure = false
    private var horizon = true

    fun setOnDialogClickListener(listener: OnDialogClickListener?) {
        onDialogClickListener = listener
    }

    fun setLeftSure(leftSure: Boolean) {
        this.leftSure = leftSure
    }

    fun setHorizon(horizon: Boolean) {
        this.horizon = horizon
    }

    fun show(manager: FragmentManager?) {
        // Skips showing when there is no manager or its state is already saved, since committing
        // after that throws IllegalStateException. The class's simple name is the tag.
        if (manager != null && !manager.isStateSaved) show(manager, javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutRes, container, false)
        initView(view)
        return view
    }

    open fun initView(rootView: View) {
        val args = arguments ?: Bundle()
        setText(rootView.findViewById(R.id.tv_tips), args.getString("tips_text"))
        setText(rootView.findViewById(R.id.tv_content), args.getString("content_text"))
        val left = rootView.findViewById<TextView>(R.id.tv_left)
        val right = rootView.findViewById<TextView>(R.id.tv_right)
        // Button texts from the arguments win. Otherwise the default label follows leftSure, so
        // with leftSure true the left button reads confirm and the right reads cancel.
        left?.text = args.getString("left_btn_text") ?: getString(if (leftSure) R.string.mvvm_confirm else R.string.mvvm_cancel)
        right?.text = args.getString("right_btn_text") ?: getString(if (leftSure) R.string.mvvm_cancel else R.string.mvvm_confirm)
        if (!horizon) {
            (left?.parent as? LinearLayout)?.orientation = LinearLayout.VERTICAL
            listOfNotNull(left, right).forEach {
                it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, it.layoutParams.height)
            }
        }
        // Dismisses before calling back; leftSure swaps which callback each button fires so it
        // matches its label.
        left?.setOnClickListener { dismiss(); if (leftSure) onDialogClickListener?.onConfirm() else onDialogClickListener?.onCancel() }
        right?.setOnClickListener { dismiss(); if (leftSure) onDialogClickListener?.onCancel() else onDialogClickListener?.onConfirm() }
    }

    private fun setText(view: TextView?, text: String?) {
        view ?: return
        view.text = text
        // Null or empty text hides the view, so the layout closes the gap.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /** A dialog of the tip and content; cancelable: whether Back and outside taps close it. */
        @JvmStatic
        fun instance(tipsText: String?, contentText: String?, cancelable: Boolean): ConfirmFragmentDialog =
            ConfirmFragmentDialog().apply {
                // Only the tip and content go in the arguments, so the buttons use the default
                // labels from initView.
                arguments = bundleOf("tips_text" to tipsText, "content_text" to contentText)
                isCancelable = cancelable
            }
    }
}
