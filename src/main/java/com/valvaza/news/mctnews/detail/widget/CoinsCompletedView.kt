/*
 * A LinearLayout that inflates a progress view, a tip text, a "+coins" text and a Lottie
 * animation, then plays timed sequences across them. Each public show method calls one of three
 * private players. Each player first calls stopAnimations, then chains a 500 ms slide or fade in,
 * a 5000 ms hold and a 500 ms slide or fade out into one AnimatorSet. The Lottie view switches to
 * the coins clip when the sequence starts and back to the normal clip when it ends. Only the
 * latest set is kept in animatorSet, and its end or cancel reports to onOpenTipsListener. Progress
 * reads and writes go straight to the inner percent view.
 */
package com.valvaza.news.mctnews.detail.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.valvaza.news.Styleables
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.newspro.R
import kotlin.random.Random

class CoinsCompletedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the root attaches the layout's children directly to this view and
     * returns this, so the findViewById calls below search this view.
     */
    private val  contentView = LayoutInflater.from(context).inflate(R.layout.layout_coins_completed_view, this)
    lateinit var mPercentView: CompletedView
    lateinit var mPercentViewText: TextView
    lateinit var mTvCoinTips: TextView
    lateinit var mPercentViewAnim: LottieAnimationView

    /**
     * A value of 2 selects the dark box with white text; any other value selects the white box
     * with dark text. It is read and applied only in init, so changing it later does not restyle
     * the text.
     */
    var bgMode = 2

    /**
     * Called from the set-level end and cancel callbacks. It is not called when stopAnimations
     * stops a set, because the set's listeners are removed first.
     */
    var onOpenTipsListener: OnOpenTipsListener? = null

    /**
     * Holds the most recently started sequence so that stopAnimations and isAnimating can reach
     * it. It is null before the first show call and after stopAnimations.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        val ta: TypedArray = context.theme.obtainStyledAttributes(attrs, Styleables.CoinsCompletedView, defStyleAttr, 0)
        // Reads index 0 of the styleable. It falls back to 2 when the attribute is absent, which
        // keeps the default the same as the field's initial value.
        bgMode = ta.getInteger(0, 2)
        // The TypedArray must be recycled once it has been read. bgMode has already copied the
        // value out.
        ta.recycle()
        mPercentView = contentView.findViewById(R.id.percent_view) as CompletedView
        mPercentViewText = contentView.findViewById(R.id.percent_view_text) as TextView
        mTvCoinTips = contentView.findViewById(R.id.tv_coin_tips) as TextView
        mPercentViewAnim = contentView.findViewById(R.id.percent_view_anim) as LottieAnimationView
        // The background and text colour are chosen once here, so every tip shown later uses this
        // style.
        if (bgMode == 2) {
            mPercentViewText.setBackgroundResource(R.drawable.bg_box_text)
            mPercentViewText.setTextColor(AppUtils.getColor(com.mbridge.msdk.R.color.white))
        } else {
            mPercentViewText.setBackgroundResource(R.drawable.bg_box_text_white)
            mPercentViewText.setTextColor(AppUtils.getColor(R.color.color_FF0C0C1C))
        }
    }

    interface OnOpenTipsListener {
        fun onTipsAnimationEnd()
    }

    /**
     * Plays the full variant: the tip text slides in from the right while both the tip and the
     * "+coins" text fade in. After a 5-second hold, both slide or fade out and the views are
     * reset.
     */
    private  fun playCoinsHighlightAnimation(coins: Int, text: String, highlight: String) {
        // Stopping first means only one sequence drives the shared views. It also keeps the old
        // set's end callback from reaching onOpenTipsListener.
        stopAnimations()
        val animatorSet = AnimatorSet()
        // The value runs from -1 to 0. With v = -0.5, translationX = 0.5 × width and alpha = 0.5,
        // so the text moves from one full width right of its place and fades from 0 to 1.
        val animatorIn = ValueAnimator.ofFloat(-1F, 0F)
        animatorIn.duration = 500L
        animatorIn.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // `as` binds tighter than `*`, so this is (-1 × v) × measuredWidth.
                this@CoinsCompletedView.mPercentViewText.setTranslationX(-1 * animation.animatedValue as Float * this@CoinsCompletedView.mPercentViewText.measuredWidth)
                this@CoinsCompletedView.mPercentViewText.setAlpha(1 + animation.animatedValue as Float)
                this@CoinsCompletedView.mTvCoinTips.setAlpha(1 + animation.animatedValue as Float)
            }
        })
        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewText.setVisibility(VISIBLE)
                // Placing the text one width to the right before the first frame avoids a flash at
                // its final position.
                this@CoinsCompletedView.mPercentViewText.setTranslationX(this@CoinsCompletedView.mPercentViewText.measuredWidth.toFloat())
                // The text is built by AppUtils.highlightText from the full text, the highlight
                // part and the given colour.
                this@CoinsCompletedView.mPercentViewText.text = AppUtils.highlightText(AppUtils.getColor(R.color.color_FFFD4B49), text, highlight)
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_coins.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
                this@CoinsCompletedView.mTvCoinTips.setVisibility(VISIBLE)
                this@CoinsCompletedView.mTvCoinTips.setText("+" + coins)
            }

            override fun onAnimationEnd(animation: Animator?) {
            }
        })
        // Animates 0 to 0, so it changes nothing. It only delays the out phase by 5000 ms.
        val animatorHold = ValueAnimator.ofFloat(0F, 0F)
        animatorHold.setDuration(5000L)
        // The value runs from 0 to 1. At 0.5, the text is half a width to the right and both texts
        // are at alpha 0.5.
        val animatorOut = ValueAnimator.ofFloat(0F, 1F)
        animatorOut.setDuration(500L)
        animatorOut.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                this@CoinsCompletedView.mPercentViewText.setTranslationX(animation.animatedValue as Float * this@CoinsCompletedView.mPercentViewText.measuredWidth)
                this@CoinsCompletedView.mPercentViewText.setAlpha(1 - animation.animatedValue as Float)
                this@CoinsCompletedView.mTvCoinTips.setAlpha(1 - animation.animatedValue as Float)
            }
        })
        animatorOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

            // Resets the views for the next call. The tip text becomes GONE, while the "+coins"
            // text becomes INVISIBLE and keeps its space in the layout.
            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewText.setVisibility(GONE)
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_normal.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
                this@CoinsCompletedView.mTvCoinTips.setVisibility(INVISIBLE)
            }
        })
        // Run in order, the three phases take 500 + 5000 + 500 = 6000 ms in total.
        animatorSet.playSequentially(animatorIn, animatorHold, animatorOut)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }

            // Cancel also reports to onOpenTipsListener, so the listener is told when the sequence
            // stops through the animator as well as when it finishes.
            override fun onAnimationCancel(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
        // Stored after start so that stopAnimations and isAnimating act on this set.
        this.animatorSet = animatorSet
    }

    /**
     * Plays only the coin award: the tip text is hidden and the "+coins" text fades in, holds and
     * fades out without moving.
     */
    private fun playCoinsAwardAnimation(coins: Int) {
        stopAnimations()
        val animatorSet = AnimatorSet()
        // Hiding the tip text ensures it does not stay visible from an earlier tip.
        this.mPercentViewText.setVisibility(GONE)
        val animatorIn = ValueAnimator.ofFloat(-1F, 0F)
        animatorIn.duration = 500L
        animatorIn.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Here v runs from -1 to 0, so the alpha goes from 0 to 1 without any translation.
                this@CoinsCompletedView.mTvCoinTips.setAlpha(1 + animation.animatedValue as Float)
            }
        })
        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_coins.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
                this@CoinsCompletedView.mTvCoinTips.setVisibility(VISIBLE)
                this@CoinsCompletedView.mTvCoinTips.setText("+" + coins)
            }
            override fun onAnimationEnd(animation: Animator?) {
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        val animatorHold = ValueAnimator.ofFloat(0F, 0F)
        animatorHold.setDuration(5000L)
        val animatorOut = ValueAnimator.ofFloat(0F, 1F)
        animatorOut.setDuration(500L)
        animatorOut.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                this@CoinsCompletedView.mTvCoinTips.setAlpha(1 - animation.animatedValue as Float)
            }
        })
        animatorOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            // Restores the normal Lottie clip and hides the count with INVISIBLE, matching the
            // reset in the other players.
            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_normal.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
                this@CoinsCompletedView.mTvCoinTips.setVisibility(INVISIBLE)
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.playSequentially(animatorIn, animatorHold, animatorOut)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }
            override fun onAnimationCancel(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
        this.animatorSet = animatorSet
    }

    /**
     * Plays only the tip text, sliding in from the right and out to the right, with the coins
     * Lottie clip during the sequence.
     */
    private fun playTipAnimation(text: String, highlight: String) {
        stopAnimations()
        val animatorSet = AnimatorSet()
        // The "+coins" text stays INVISIBLE throughout, so the layout around it does not shift.
        this.mTvCoinTips.setVisibility(INVISIBLE)
        val animatorIn = ValueAnimator.ofFloat(-1F, 0F)
        animatorIn.duration = 500L
        animatorIn.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                this@CoinsCompletedView.mPercentViewText.setTranslationX(-1 * animation.animatedValue as Float * this@CoinsCompletedView.mPercentViewText.measuredWidth)
                this@CoinsCompletedView.mPercentViewText.setAlpha(1 + animation.animatedValue as Float)
            }
        })
        animatorIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewText.setVisibility(VISIBLE)
                this@CoinsCompletedView.mPercentViewText.setTranslationX(this@CoinsCompletedView.mPercentViewText.measuredWidth.toFloat())
                // The text is built by AppUtils.highlightText from the full text, the highlight
                // part and the given colour.
                this@CoinsCompletedView.mPercentViewText.setText(AppUtils.highlightText(AppUtils.getColor(R.color.color_FFFD4B49), text, highlight))
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_coins.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
            }
            override fun onAnimationEnd(animation: Animator?) {
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        val animatorHold = ValueAnimator.ofFloat(0F, 0F)
        animatorHold.setDuration(5000L)
        val animatorOut = ValueAnimator.ofFloat(0F, 1F)
        animatorOut.setDuration(500L)
        animatorOut.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                this@CoinsCompletedView.mPercentViewText.setTranslationX(animation.animatedValue as Float * this@CoinsCompletedView.mPercentViewText.measuredWidth)
                this@CoinsCompletedView.mPercentViewText.setAlpha(1 - animation.animatedValue as Float)
            }
        })
        animatorOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            // The tip text is set GONE and the Lottie view goes back to the normal clip. The
            // "+coins" text is left as it was.
            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.mPercentViewText.setVisibility(GONE)
                this@CoinsCompletedView.mPercentViewAnim.setAnimation("anim_read_normal.json")
                this@CoinsCompletedView.mPercentViewAnim.playAnimation()
            }
            override fun onAnimationCancel(animation: Animator?) {
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.playSequentially(animatorIn, animatorHold, animatorOut)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }
            override fun onAnimationEnd(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }
            override fun onAnimationCancel(animation: Animator?) {
                this@CoinsCompletedView.onOpenTipsListener?.onTipsAnimationEnd()
            }
            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animatorSet.start()
        this.animatorSet = animatorSet
    }

    /**
     * Reads the value straight from the inner percent view, with no local copy.
     */
    val progress: Float get() = this.mPercentView.getProgress()

    /**
     * Returns true only while the stored set exists and isRunning reports true. It returns false
     * after stopAnimations nulls the field and after a set finishes on its own.
     */
    val isAnimating: Boolean get() {
        val animatorSet = this.animatorSet
        return animatorSet != null && animatorSet.isRunning()
    }

    /**
     * The click listener is attached right after the sequence starts. It stays on the tip text
     * until another show method that sets a listener replaces it.
     */
    fun showReadTaskDone() {
        playTipAnimation(context.getString(R.string.read_task_done), "")
        this.mPercentViewText.setOnClickListener(ReadTaskDoneClickListener)
    }

    /**
     * Sets no click listener, so any listener left on the tip text by an earlier show call stays
     * attached.
     */
    fun showCoins(coins: Int) {
        playCoinsAwardAnimation(coins)
    }

    fun showNewsCoinsLimit() {
        playTipAnimation(context.getString(R.string.news_coins_limit), "")
        this.mPercentViewText.setOnClickListener(NewsCoinsLimitClickListener)
    }

    fun showTodayCoinsLimit() {
        // Here a highlight string resource is passed, so part of the tip is drawn in the highlight
        // colour.
        playTipAnimation(context.getString(R.string.today_coins_limit), context.getString(R.string.today_coins_limit_highlight))
        this.mPercentViewText.setOnClickListener(TodayCoinsLimitClickListener)
    }

    fun showTodayPlayTimesLimit() {
        playTipAnimation(context.getString(R.string.today_play_times_limit), context.getString(R.string.today_play_times_limit_highlight))
        this.mPercentViewText.setOnClickListener(TodayPlayTimesLimitClickListener)
    }

    fun showTodayReadTimesLimit() {
        playTipAnimation(context.getString(R.string.today_read_times_limit), context.getString(R.string.today_read_times_limit_highlight))
        this.mPercentViewText.setOnClickListener(TodayReadTimesLimitClickListener)
    }

    fun showLoginToCoins() {
        // Random coin amount shown as a login incentive
        val coins = Random(System.currentTimeMillis()).nextInt(50, 100)
        playCoinsHighlightAnimation(coins, context.getString(R.string.login_to_coins), context.getString(R.string.login_to_coins_highlight))
        // Tapping the tip text starts SmsLoginActivity through its start method with this view's
        // context.
        this.mPercentViewText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SmsLoginActivity.start(context)
            }
        })
    }

    /**
     * Writes straight to the inner percent view; no animation here touches it.
     */
    fun setProgress(progress: Float) {
        this.mPercentView.setProgress(progress)
    }

    /**
     * Listeners are removed before end and cancel, so stopping the set here never calls
     * onTipsAnimationEnd. Only the set's own listeners are removed; the listeners on its child
     * animators stay.
     */
    fun stopAnimations() {
        val animatorSet = this.animatorSet
        if (animatorSet != null) {
            animatorSet.removeAllListeners()
        }
        val animatorSet2 = this.animatorSet
        if (animatorSet2 != null) {
            // end makes the set jump to the end of its sequence.
            animatorSet2.end()
        }
        val animatorSet3 = this.animatorSet
        if (animatorSet3 != null) {
            animatorSet3.cancel()
        }
        // Clearing the field makes isAnimating return false, and it makes a second call to this
        // method do nothing.
        this.animatorSet = null as AnimatorSet?
    }
}
