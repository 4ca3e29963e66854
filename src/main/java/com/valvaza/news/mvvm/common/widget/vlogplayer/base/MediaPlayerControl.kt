/*
 * Declares the controls a video view offers its callers: transport actions such as start, pause,
 * seek, replay, reset and release; read-only state such as position, duration and buffering; and
 * display settings for rotation, mirroring, speed and scale type.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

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
    val duration: Long

    /**
     * 当前播放位置
     */
    val currentPosition: Long

    /**
     * 是否正在播放
     */
    val isPlaying: Boolean

    /**
     * 拖动到position开始播放
     */
    fun seekTo(position: Long)

    /**
     * 获取缓冲百分比
     */
    val bufferedPercentage: Int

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
    val speed: Float

    val tcpSpeed: Long

    /**
     * 重新播放
     */
    fun replay(replay: Boolean)

    /**
     * 设置画面缩放模式
     */
    fun setScreenScaleType(scaleType: Int)
}
