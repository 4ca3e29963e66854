/*
 * Describes a local video file with its metadata, cover path, and selection and compression flags,
 * and lets it pass through Android Parcels. Only the nine constructor values are written and read,
 * in one fixed order, so the body properties return to their defaults on a rebuilt copy.
 */
package com.valvaza.news.mvvm.common.data.model

import android.os.Parcel
import android.os.Parcelable

data class LocalVideo(val id: Long,
                      val displayName: String?,
                      val addTime: Long,
                      var title: String?,
                      val duration: Long,
                      var path: String?,
                      val modifyTime: Long,
                      var size: Long,
                      var coverPath: String? = null) : Parcelable {


    var width: Int = 0

    var height: Int = 0
    var topics: MutableList<Topic>? = null

    /**本地视频是否选择了原创*/
    var isOriginal = false

    var isVlog = false

    /**是否已选中*/
    var isChoose = false

    /**视频文件是否压缩至指定大小*/
    var isVideoFinishedCompress = false

    /**视频封面文件是否压缩至指定大小*/
    var isCoverFinishedCompress = false


    /**
     * Reads the values in exactly the order writeToParcel writes them, so reordering either side
     * would shift values into the wrong properties.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readLong(),
            source.readString(),
            source.readLong(),
            source.readLong(),
            source.readString()

    )


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalVideo> = object : Parcelable.Creator<LocalVideo> {
            override fun createFromParcel(source: Parcel): LocalVideo = LocalVideo(source)
            // Each slot of the array starts as null.
            override fun newArray(size: Int): Array<LocalVideo?> = arrayOfNulls(size)
        }

        /**
         * 缓存文件夹名称
         */
        const val CACHE_FOLDER_NAME = "local_video_temp"
    }

    /**
     * Nothing written here is a file descriptor, so the content flags are 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(displayName)
        writeLong(addTime)
        writeString(title)
        writeLong(duration)
        writeString(path)
        writeLong(modifyTime)
        writeLong(size)
        writeString(coverPath)
    }

}
