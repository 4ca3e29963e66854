/*
 * An auto-play variant of the news video player: every setup path wraps its URLs in an ordered
 * clarity-name-to-URL map and passes it to setUp with an isAutoPlay marker. It adds a sound toggle
 * whose state is stored under "autoPlaySound", an optional loop that restarts playback when a
 * video finishes, and a click callback for thumbnail and container taps. startVideo refreshes the
 * sound button from storage before every start, loop restarts included. setAllControlsVisiblity
 * decides when the sound button shows, and release hides it.
 */
package com.valvaza.news.mctvideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.jzvd.JZMediaManager
import com.valvaza.news.ViewIds
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctvideo.entity.VideoNews
import com.valvaza.newspro.R

class AutoPlayNewsVideoJZVideoPlayer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : NewsVideoJZVideoPlayer(context, attrs) {

    interface OnClickCallback {
        fun onThumbClick()
        fun onContainerClick()
    }

    lateinit var mBtnSoundQuiet: ImageButton
    lateinit var mTvRepublish: TextView
    var onClickCallBack: OnClickCallback? = null
    private var loop = false

    override fun setUpWithUrl(url: String?, wifiDesc: String?, screenType: Int, title: String?) {
        val map: MutableMap<Any?, Any?> = LinkedHashMap()
        map[AppUtils.getString(R.string.clarity_standard)] = url
        // All three setup methods pass the same three-element array: the URL map, false, and the
        // isAutoPlay map.
        setUp(arrayOf(map, false, mapOf("isAutoPlay" to true)), 0, screenType, title)
        setWifiDesc(wifiDesc)
    }

    /**
     * Hiding the bottom bar and start button here leaves bare video while auto-playing.
     */
    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        bottomContainer.visibility = INVISIBLE
        startButton.visibility = INVISIBLE
    }

    /**
     * LinkedHashMap keeps list order, so the index given to setUp is the position of a name in the
     * list; a repeated name overwrites the earlier URL and keeps its first position.
     */
    override fun setUpWithUrlList(videoUrlListBeanList: List<VideoNews.VideoUrlListBean>, screenType: Int, title: String?) {
        val map: MutableMap<Any?, Any?> = LinkedHashMap()
        for (item in videoUrlListBeanList) {
            map[item.name] = item.video_url
        }
        val objects = arrayOf<Any?>(map, false, mapOf("isAutoPlay" to true))

        // Use the saved clarity index, clamped to the last url; without one, prefer the second url
        val index = SpUtils.getInt(context, "video_url_index")
        // A saved index past the end is clamped: saved 3 with two URLs gives index 1. Every branch
        // reads an element of the list, so it must not be empty.
        if (index >= 0) {
            if (map.size - 1 >= index) {
                setUp(objects, index, screenType, title)
                setWifiDesc(videoUrlListBeanList[index].video_size)
            } else {
                setUp(objects, map.size - 1, screenType, title)
                setWifiDesc(videoUrlListBeanList[map.size - 1].video_size)
            }
        } else if (map.size >= 2) {
            setUp(objects, 1, screenType, title)
            setWifiDesc(videoUrlListBeanList[1].video_size)
        } else {
            setUp(objects, 0, screenType, title)
            setWifiDesc(videoUrlListBeanList[0].video_size)
        }
    }

    /**
     * Hides fullscreen, restores the sound toggle from storage and wires the republish text to
     * share code 6.
     */
    override fun init(context: Context?) {
        super.init(context)
        fullscreenButton.visibility = View.GONE
        mBtnSoundQuiet = findViewById(R.id.btn_sound_quiet)
        mBtnSoundQuiet.isSelected = SpUtils.getBoolean(context, "autoPlaySound", false)
        // Selected means sound on: selecting sets volume 1, deselecting mutes, and the choice is
        // persisted; the safe call skips volume when no media interface exists.
        mBtnSoundQuiet.setOnClickListener { view: View ->
            mBtnSoundQuiet.isSelected = !mBtnSoundQuiet.isSelected
            SpUtils.putBoolean(view.context, "autoPlaySound", mBtnSoundQuiet.isSelected)
            if (mBtnSoundQuiet.isSelected) {
                JZMediaManager.instance().jzMediaInterface?.setVolume(1f, 1f)
            } else {
                JZMediaManager.instance().jzMediaInterface?.setVolume(0f, 0f)
            }
        }
        mTvRepublish = findViewById(R.id.tv_share_republish)
        mTvRepublish.setOnClickListener { shareListener?.onShareClick(6) }
        mTvRepublish.visibility = View.VISIBLE
        findViewById<View>(ViewIds.btn_sound_quiet_view).visibility = View.INVISIBLE
    }

    /**
     * Updates only the button's selected state, not the player volume.
     */
    fun restoreSoundState() {
        mBtnSoundQuiet.isSelected = SpUtils.getBoolean(context, "autoPlaySound", false)
    }

    /**
     * loop is stored before setUp, so the first completion already honours it.
     */
    fun setUpLooping(url: String?, wifiDesc: String?, screenType: Int, title: String?, loop: Boolean) {
        val map: MutableMap<Any?, Any?> = LinkedHashMap()
        map[AppUtils.getString(R.string.clarity_standard)] = url
        val objects = arrayOf<Any?>(map, false, mapOf("isAutoPlay" to true))
        this.loop = loop
        setUp(objects, 0, screenType, title)
        setWifiDesc(wifiDesc)
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        if (loop) {
            // replayRequested is set before startVideo, which runs restoreSoundState again.
            replayRequested = true
            startVideo()
        }
    }

    /**
     * Container taps notify the callback and still reach super; thumb taps notify and reach super;
     * start taps only notify, so super never handles them.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        if (v.id == R.id.surface_container) {
            onClickCallBack?.onContainerClick()
        }
        if (v.id == R.id.thumb) {
            onClickCallBack?.onThumbClick()
            super.onClick(v)
            return
        }

        if (v.id == R.id.start) {
            onClickCallBack?.onContainerClick()
        } else {
            super.onClick(v)
        }
    }

    override fun release() {
        super.release()
        mBtnSoundQuiet.visibility = GONE
    }

    /**
     * While preparing, the thumbnail stays visible whatever thumbImg says; the sound button is
     * hidden when idle, preparing or completed.
     */
    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, thumbImg: Int, bottomPro: Int, retryLayout: Int) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout)
        if (currentState == CURRENT_STATE_PREPARING) {
            thumbImageView.visibility = View.VISIBLE
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_PREPARING || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            mBtnSoundQuiet.visibility = GONE
        } else {
            mBtnSoundQuiet.visibility = View.VISIBLE
        }
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    override fun startVideo() {
        restoreSoundState()
        super.startVideo()
    }
}
