/*
 * Shows a full-screen guide that plays one of two bundled Lottie animations, picked by the file
 * name that newInstance stores in the fragment arguments. initView reads that name back and loads
 * it into the animation view. For the double-tap animation only, it also replaces the tip text. A
 * tap anywhere on the root view closes the dialog.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.valvaza.news.mvvm.common.ui.FullScreenDialogFragment
import com.valvaza.newspro.R

/**
 * @Description 短视频引导弹窗，双击点赞、上滑
 */
class ShortVideoGuideDialog : FullScreenDialogFragment() {

    /** 引导动画 */
    private lateinit var guideView: LottieAnimationView

    companion object {

        /** 文件名 */
        private const val FILE_NAME = "file_name"

        /** 双击点赞文件名 */
        private const val FILE_NAME_DOUBLE_CLICK = "double_click_like.json"
        /** 上滑画面文件名 */
        private const val FILE_NAME_SHORT_VIDEO_UP_SMOOTH = "short_video_up_smooth.json"

        /**
         * The file name travels in the arguments bundle rather than a field, so it is still there
         * when the system recreates the fragment and initView runs again.
         */
        fun newInstance(fileName: String): ShortVideoGuideDialog {
            return ShortVideoGuideDialog().apply {
                arguments = bundleOf(FILE_NAME to fileName)
            }
        }

        /** 双击点赞引导窗 */
        fun showDoubleClickGuide(fragmentManager: FragmentManager) {
            // Both helpers build a fresh dialog for each call, so calling one twice shows two
            // guides.
            newInstance(FILE_NAME_DOUBLE_CLICK).show(fragmentManager)
        }

        /** 上滑引导窗 */
        fun showUpSmoothGuide(fragmentManager: FragmentManager) {
            newInstance(FILE_NAME_SHORT_VIDEO_UP_SMOOTH).show(fragmentManager)
        }

    }

    override val layoutRes: Int = R.layout.dialog_short_video_guide

    override fun initView(rootView: View) {
        guideView = rootView.findViewById(R.id.lv_guide)
        val guildTip = rootView.findViewById<TextView>(R.id.tv_guild_tip)

        // With no arguments, no animation is set and the tip keeps the layout's own text.
        arguments?.let {
            val fileName = it.getString(FILE_NAME)
            //加载lottie动画
            guideView.setAnimation(fileName)

            // Only the double-tap file changes the tip; the swipe-up file, or any other name,
            // leaves the layout's text in place.
            when (fileName) {
                FILE_NAME_DOUBLE_CLICK -> {
                    guildTip.setText(R.string.double_click_tip)
                }
            }
        }

        rootView.setOnClickListener {
            dismiss()
        }
    }

    override fun initData() {}

    override fun initEventSubscribe(bus: app.event.EventBusWrapper) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
