/*
 * Confirmation dialog built on ConfirmFragmentDialog with its own layout, which hides the content
 * text view once the base view setup has run. The factory packs the tips, content and two button
 * labels into the fragment arguments under fixed keys, and any of them may be null.
 */
package com.valvaza.news.dialog

import android.view.View
import androidx.core.os.bundleOf
import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.dialog_fragment_confirm_post_article_media.*

class ConfirmPostMediaDialog : ConfirmFragmentDialog(){

    override val layoutRes: Int = R.layout.dialog_fragment_confirm_post_article_media


    override fun initView(rootView: View) {
        super.initView(rootView)
        // Runs after the base initView, so the content view stays hidden even though a
        // content_text argument is still passed in.
        tv_content.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object factory {

        /**
         * The keys must match the ones ConfirmFragmentDialog reads. A null argument is stored as
         * null in the bundle.
         */
        fun newInstance(tipsText: String?, contentText: String?, leftBtnText: String?, rightBtnText: String?): ConfirmPostMediaDialog {
            val args = bundleOf(
                    "tips_text" to tipsText,
                    "content_text" to contentText,
                    "left_btn_text" to leftBtnText,
                    "right_btn_text" to rightBtnText)
            return ConfirmPostMediaDialog().apply {
                arguments = args
            }
        }

        /**
         * Alias for newInstance that takes the same arguments.
         */
        fun create(tipsText: String?, contentText: String?, leftBtnText: String?, rightBtnText: String?): ConfirmPostMediaDialog =
            newInstance(tipsText, contentText, leftBtnText, rightBtnText)

    }
}
