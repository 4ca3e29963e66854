package com.valvaza.news.mvvm.common.widget.vlogplayer.base

/**
 * Playback operations exposed to controllers. getVideoSize may return null, so callers must handle
 * that case.
 */
interface MediaPlayerControl {
    /**
     * 播放
     */
    fun start()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 获取视频宽高
     */
    fun getVideoSize(): IntArray?

    /**
     * 释放当前播放器占用的资源
     */
    fun release()

    /**
     * 重置
     */
    fun reset()

    /**
     * 总时长
     */
    fun getDuration(): Long

    /**
     * 当前播放位置
     */
    fun getCurrentPosition(): Long

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean

    /**
     * 拖动到position开始播放
     */
    fun seekTo(position: Long)

    /**
     * 获取缓冲百分比
     */
    fun getBufferedPercentage(): Int

    /**
     * 镜像旋转
     */
    fun setMirrorRotation(enable: Boolean)

    fun setRotation(rotation: Float)

    /**
     * 设置播放速度
     */
    fun setSpeed(speed: Float)

    /**
     * 获取当前播放速度
     */
    fun getSpeed(): Float

    fun getTcpSpeed(): Long

    /**
     * 重新播放
     */
    fun replay(replay: Boolean)

    /**
     * 设置画面缩放模式
     */
    fun setScreenScaleType(scaleType: Int)
}
