/*
 * A full-screen dialog fragment with a title and two option buttons. Callers set the texts and
 * listeners before showing it, because onCreateView copies the texts into the views only once. A
 * tap outside, or on either option, dismisses the dialog and then calls the matching listener.
 * Every dismiss through this class also notifies the dismiss listener. show(manager) does nothing
 * when the manager is null or its state is already saved.
 */
package com.valvaza.news.mvvm.common.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.valvaza.newspro.R

class AlertDialogFragment : DialogFragment(), View.OnClickListener {

    private lateinit var rlOutside: RelativeLayout
    private lateinit var rlContent: RelativeLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvLeftOption: TextView
    private lateinit var tvRightOption: TextView

    var title: String? = null

    var leftOption: String? = null

    var rightOption: String? = null

    var onLeftOptionClickListener: OnLeftOptionClickListener? = null

    var onRightOptionClickListener: OnRightOptionClickListener? = null

    var onDialogDismissListener: OnDialogDismissListener? = null

    /**
     * rlOutside is bound only in onCreateView, so calling this before the view exists throws
     * UninitializedPropertyAccessException.
     */
    fun setOutsideClickAble(clickAble: Boolean) {
        rlOutside.isClickable = clickAble
    }

    /**
     * These values are read only in onCreateView, so changes made after the view is created do not
     * reach the text views.
     */
    fun setText(title: String?, leftOption: String?, rightOption: String?) {
        this.title = title
        this.leftOption = leftOption
        this.rightOption = rightOption
    }

    /**
     * The dismiss listener runs after the base dismiss, including when an option tap dismisses the
     * dialog.
     */
    override fun dismiss() {
        super.dismiss()
        onDialogDismissListener?.onDialogDismiss()
    }

    override fun onClick(v: View) {
        // rl_content has a listener but no branch here, so a tap inside the content does nothing
        // instead of reaching rl_outside.
        when (v.id) {
            R.id.rl_outside -> dismiss()
            R.id.tv_left -> {
                // Dismiss runs first, so the dismiss listener fires before the option listener.
                dismiss()
                onLeftOptionClickListener?.onLeftOptionClick()
            }
            R.id.tv_right -> {
                dismiss()
                onRightOptionClickListener?.onRightOptionClick()
            }
        }
    }

    /**
     * The class's simple name is used as the fragment tag, and any IllegalStateException from
     * showing is caught and ignored.
     */
    fun show(manager: FragmentManager?) {
        try {
            if (manager != null && !manager.isStateSaved) {
                show(manager, this.javaClass.simpleName)
            }
        } catch (e: IllegalStateException) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NORMAL combined with the full-screen theme.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_release_exit, container, false)
        this.rlOutside = view.findViewById<View>(R.id.rl_outside) as RelativeLayout
        this.rlContent = view.findViewById<View>(R.id.rl_content) as RelativeLayout
        this.tvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        this.tvLeftOption = view.findViewById<View>(R.id.tv_left) as TextView
        this.tvRightOption = view.findViewById<View>(R.id.tv_right) as TextView
        this.rlOutside.setOnClickListener(this)
        this.rlContent.setOnClickListener(this)
        this.tvLeftOption.setOnClickListener(this)
        this.tvRightOption.setOnClickListener(this)
        // Null texts leave the matching view empty.
        this.tvTitle.text = title
        this.tvLeftOption.text = leftOption
        this.tvRightOption.text = rightOption
        return view
    }

    interface OnLeftOptionClickListener {
        fun onLeftOptionClick()
    }

    interface OnRightOptionClickListener {
        fun onRightOptionClick()
    }

    interface OnDialogDismissListener {
        fun onDialogDismiss()
    }
}
