package com.valvaza.news.mvvm.common.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * How a video cover is cropped: the size of the source frame and the size of the crop; the crop's
 * aspect ratio is width:height.
 */
data class CropInfo(
    val srcWidth: Int,
    val srcHeight: Int,
    val width: Int,
    val height: Int
) : Parcelable {
    val aspectX: Int get() = width
    val aspectY: Int get() = height

    constructor(source: Parcel) : this(source.readInt(), source.readInt(), source.readInt(), source.readInt())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(srcWidth)
        dest.writeInt(srcHeight)
        dest.writeInt(width)
        dest.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CropInfo> {
            override fun createFromParcel(source: Parcel): CropInfo = CropInfo(source)
            override fun newArray(size: Int): Array<CropInfo?> = arrayOfNulls(size)
        }
    }
}
