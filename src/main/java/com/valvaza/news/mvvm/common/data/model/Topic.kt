/*
 * Topic list item that is both an adapter entity and Parcelable, writing id, title and heat value
 * in a fixed order.
 */
package com.valvaza.news.mvvm.common.data.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

data class Topic(
    val id: Long,
    var title: String,
    val showHeatValue: Long? = 0,//热度值
) : MultiItemEntity, Parcelable {
    companion object {
        const val TYPE_TOP_TOPIC = 0x1001  //置顶话题类型
        @JvmField
        val CREATOR = object : Parcelable.Creator<Topic> {
            override fun createFromParcel(source: Parcel): Topic = Topic(source)
            override fun newArray(size: Int): Array<Topic?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads long, string, long in the order writeToParcel writes them; a null title comes back as
     * empty, and a null heat value comes back as 0.
     */
    constructor(source: Parcel) : this(source.readLong(), source.readString() ?: "", source.readLong())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(title)
        writeLong(showHeatValue ?: 0)
    }

    /**
     * Every Topic reports the pinned-topic type, whatever its contents.
     */
    override fun getItemType(): Int = TYPE_TOP_TOPIC
}
