package common.lib.arch.view

import android.graphics.Rect
import android.graphics.Typeface
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView

/** Small view helpers the screens share. */
object ViewUtils {

    /** Shows or hides (GONE) the view. */
    @JvmStatic
    fun visible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) = visible(view, visible)

    /** Whether the view is shown: visible itself and on the screen with a part of it. */
    @JvmStatic
    fun isVisibleOnScreen(view: View?): Boolean {
        if (view == null || !view.isShown) return false
        return view.getGlobalVisibleRect(Rect())
    }

    /** Gives a screen title its bold face. */
    @JvmStatic
    fun setupTitle(title: TextView?) {
        title?.setTypeface(title.typeface, Typeface.BOLD)
    }

    /** Widens the view's touch area by [extraPx] on each side, through its parent's TouchDelegate. */
    @JvmStatic
    fun expandTouchArea(view: View?, extraPx: Int) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val rect = Rect()
            view.getHitRect(rect)
            rect.inset(-extraPx, -extraPx)
            parent.touchDelegate = TouchDelegate(rect, view)
        }
    }
}

/** Shows or hides (GONE) the view. */
fun View.visible(visible: Boolean) = ViewUtils.visible(this, visible)
