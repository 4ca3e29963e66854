/*
 * Shows a heart burst where the user touched. showLike adds a 300-pixel AnimationImageView
 * centered on the last recorded touch point and plays a combined pop-in, fly-up and fade
 * animation. The view removes itself when the animation ends. onTouchEvent records the coordinates
 * that showLike uses, so a touch must reach this layout first. isMultiLiking tells whether a heart
 * started within the last 300 ms, and clean clears pending handler work and every heart.
 */
package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.valvaza.newspro.R
import java.util.Random

class VlogLikeView : RelativeLayout {
    private var mLastShowStartTime: Long = 0
    /**
     * Given in pixels, because it goes straight into LayoutParams.
     */
    private val likeViewSize = 300
    /**
     * The last touch position in this layout's coordinates, which showLike centers hearts on.
     */
    private var mLastX: Int = 0
    private var mLastY: Int = 0
    private var onTapListener: OnTapListener? = null
    private val mHits = LongArray(2)
    private var mLastDown: Long = 0
    private var mLastUp: Long = 0

    private val clickHandler = Handler()
    private var disableSingleClick = false
    private var isSingleClicking = false
    private var lastClickTime = 0L
    companion object{
        private const val INTERVAL = 200L
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * mIsAnimEnd turns true when the animation set finishes, after which cancelAnim does nothing.
     */
    internal class AnimationImageView : AppCompatImageView {
        private var mCurrentAnimationSet: AnimationSet? = null
        var mIsAnimEnd = false

        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

        // Each heart gets one of these three tilts, picked at random.
        private val angles = intArrayOf(-30, 0, 30)

        fun cancelAnim() {
            if (!mIsAnimEnd) {
                mCurrentAnimationSet?.cancel()
                clearAnimation()
            }
        }

        // Timeline: from 0 to 100 ms the heart scales from 2x to 1x and fades in. From 300 to 800
        // ms it scales from 1x to 1.8x, fades out and moves 400 px up. The zero-length rotation
        // supplies the random tilt. parent is the layout the heart is removed from at the end.
        fun playAnim(imageView: AnimationImageView, parent: ViewGroup) {

            val set = AnimationSet(true)

            val r = Random()
            val angle = angles[r.nextInt(3)]
            val rotateAnim = AnimUtils.rotateAnim(0, 0, angle.toFloat())
            set.addAnimation(rotateAnim)

            val showScaleAnim = AnimUtils.scaleAnim(100, 2f, 1f, 0)
            set.addAnimation(showScaleAnim)

            val showAlphaAnim = AnimUtils.alphaAnim(0f, 1f, 100, 0)
            set.addAnimation(showAlphaAnim)

            val disScaleAnim = AnimUtils.scaleAnim(500, 1f, 1.8f, 300)
            set.addAnimation(disScaleAnim)

            val disAlphaAnim = AnimUtils.alphaAnim(1f, 0f, 500, 300)
            set.addAnimation(disAlphaAnim)

            val translationAnim: Animation = AnimUtils.translationAnim(500, 0f, 0f, 0f, -400f, 300)
            set.addAnimation(translationAnim)

            set.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    mIsAnimEnd = true
                    // Removal is posted rather than done inline, so the parent's child list does
                    // not change while it may still be drawing this child.
                    parent.post { parent.removeView(imageView) }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
            mCurrentAnimationSet = set
            imageView.startAnimation(set)
        }
    }

    fun setOnTapListener(onTapListener: OnTapListener?) {
        this.onTapListener = onTapListener
    }

    /**
     * Each removal goes through onViewRemoved, which stops a heart that is still animating.
     */
    fun clean() {
        clickHandler.removeCallbacksAndMessages(null)
        removeAllViews()
    }

    /**
     * For a heart started at t=1000, a check at 1250 is true and one at 1300 is false.
     */
    fun isMultiLiking() = System.currentTimeMillis() - mLastShowStartTime < 300

    /**
     * Defers to super for consumption. Unless this layout is clickable, super returns false on
     * ACTION_DOWN and later events of the gesture are not delivered here, so the stored point is
     * then the press position.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mLastX = event.x.toInt()
        mLastY = event.y.toInt()
        return super.onTouchEvent(event)
    }

    /**
     * Reached both from clean and from the posted removal after a finished animation. In the
     * second case mIsAnimEnd is already true and nothing is cancelled.
     */
    override fun onViewRemoved(child: View?) {
        (child as? AnimationImageView)?.cancelAnim()
        super.onViewRemoved(child)
    }

    /**
     * The margins center the square on the last touch. A touch at (500, 800) gives margins 350 and
     * 650.
     */
    fun showLike() {
        val imageView = AnimationImageView(context)
        imageView.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_vlog))
        addView(imageView)
        val layoutParams = RelativeLayout.LayoutParams(likeViewSize, likeViewSize)
        layoutParams.leftMargin = mLastX - likeViewSize / 2
        layoutParams.topMargin = mLastY - likeViewSize / 2
        imageView.layoutParams = layoutParams
        imageView.playAnim(imageView, this)
        mLastShowStartTime = System.currentTimeMillis()
    }

    /**
     * Works like showLike, but takes the position from the given event instead of the stored
     * coordinates.
     */
    private fun addImageView(event: MotionEvent) {
        val imageView = AnimationImageView(context)
        imageView.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_vlog))
        addView(imageView)
        val layoutParams = RelativeLayout.LayoutParams(likeViewSize, likeViewSize)
        layoutParams.leftMargin = event.x.toInt() - likeViewSize / 2
        layoutParams.topMargin = event.y.toInt() - likeViewSize / 2
        imageView.layoutParams = layoutParams
        imageView.playAnim(imageView, this)
        mLastShowStartTime = System.currentTimeMillis()
    }

    interface OnTapListener {
        fun onSingleTap()

        fun onMultiTap()
    }

    /**
     * Animation factories that set the duration and start offset; scale and translate also get a
     * DecelerateInterpolator. Scale and rotate pivot on the view's center, at 0.5 relative to
     * itself.
     */
    object AnimUtils {
        fun alphaAnim(startValue: Float, endValue: Float, duration: Long, startOffset: Long): AlphaAnimation {
            val alphaAnimation = AlphaAnimation(startValue, endValue)
            alphaAnimation.duration = duration
            alphaAnimation.startOffset = startOffset
            return alphaAnimation
        }

        /**
         * Unlike the other factories, it sets no start offset.
         */
        fun rotateAnim(duration: Long, startAngle: Int, endAngle: Float): RotateAnimation {
            val rotateAnimation = RotateAnimation(startAngle.toFloat(), endAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = duration
            return rotateAnimation
        }

        fun scaleAnim(duration: Long, startValue: Float, endValue: Float, startOffset: Long): ScaleAnimation {
            val scaleAnimation = ScaleAnimation(startValue, endValue, startValue, endValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.startOffset = startOffset
            scaleAnimation.interpolator = DecelerateInterpolator()
            scaleAnimation.duration = duration
            return scaleAnimation
        }

        /**
         * This TranslateAnimation constructor treats the values as absolute pixel deltas.
         */
        fun translationAnim(duration: Long, fromXValue: Float, toXValue: Float, fromYValue: Float, toYValue: Float, startOffset: Long): TranslateAnimation {
            val translateAnimation = TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue)
            translateAnimation.duration = duration
            translateAnimation.interpolator = DecelerateInterpolator()
            translateAnimation.startOffset = startOffset
            return translateAnimation
        }
    }
}
