/*
 * Builds the ffmpeg argument list for compressing a video, or returns null when the video's
 * bitrate is too low to need it. It reads rotation, height, width and bitrate from the file's
 * metadata, and any missing value counts as "0". Width and height are swapped into display
 * orientation. The output always re-encodes with libx264 at CRF 23 and 128k audio, and scales down
 * only when the shorter side is above 720.
 */
package com.valvaza.news.mvvm.common.util.ffmpeg

import android.media.MediaMetadataRetriever

object Command {
    @JvmStatic
    fun getCompressCommand(originPath: String, outPath: String): Array<String>? {
        // The finally block releases the retriever on every exit path, including the early null
        // return. Exceptions from setDataSource or parseInt are not caught here and reach the
        // caller.
        val retr = MediaMetadataRetriever()
        try {
        retr.setDataSource(originPath)
        var rotationStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        if(rotationStr == null){
            rotationStr=0.toString()
        }
        var heightStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        if(heightStr == null){
            heightStr=0.toString()
        }
        var widthStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        if(widthStr == null){
            widthStr=0.toString()
        }
        var bitrateStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
        if(bitrateStr == null){
            bitrateStr=0.toString()
        }
        // 获取长、宽、码率
        val rate = Integer.parseInt(bitrateStr)
        // A missing bitrate defaults to "0", so it also lands here; for example a bitrate of
        // 800000 returns null and no command is built.
        if(rate < 1000000){
            return null
        }
        val RATE = if (Integer.parseInt(bitrateStr) > 2000000) {1500000} else Integer.parseInt(bitrateStr)
        val videoWidth: Int
        val videoHeight: Int
        // For a 1920x1080 stream with rotation 90, videoWidth becomes 1080 and videoHeight becomes
        // 1920.
        if (Integer.parseInt(rotationStr) == 90 || Integer.parseInt(rotationStr) == 270) {
            videoWidth = Integer.parseInt(heightStr)
            videoHeight = Integer.parseInt(widthStr)
        } else {
            videoWidth = Integer.parseInt(widthStr)
            videoHeight = Integer.parseInt(heightStr)
        }

        // 发送给ffmpeg的命令
        val cance = ArrayList<String>()

        // 原始路径
        cance.add("ffmpeg")
        cance.add("-i")
        cance.add(originPath)
        cance.add("-max_muxing_queue_size")
        cance.add("1024")
        cance.add("-threads")
        cance.add("2")


        // 正常分辨率
        if (Math.min(videoWidth, videoHeight) > 720) {
            cance.add("-vf")
            cance.add("scale=-2:720")
        }

        cance.add("-c:v")
        cance.add("libx264")
        cance.add("-crf")
        cance.add("23")
        cance.add("-b:a")
        cance.add("128k")

        cance.add(outPath)
        cance.add("-loglevel")
        cance.add("error")
        // The -y flag overwrites an existing file at outPath, and loglevel error limits ffmpeg's
        // output to errors.
        cance.add("-y")

        return cance.toTypedArray()
        } finally {
            retr.release()
        }
    }
}
