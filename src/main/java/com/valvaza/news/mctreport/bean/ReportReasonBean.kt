package com.valvaza.news.mctreport.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A reason to report a news, comment or short video: its id, its text (mainContent), the kind of object it is for
 * and its type (1 opens the copyright (tort) report page). Parcelable: the feedback dialog keeps its reasons in its
 * arguments.
 */
data class ReportReasonBean(
    val id: Int = 0,
    val mainContent: String = "",
    val objectType: Int = 0,
    val remark: String? = null,
    val type: Int = 0
) : Parcelable {

    constructor(source: Parcel) : this(source.readInt(), source.readString() ?: "", source.readInt(), source.readString(), source.readInt())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(mainContent)
        dest.writeInt(objectType)
        dest.writeString(remark)
        dest.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportReasonBean> {
            override fun createFromParcel(source: Parcel): ReportReasonBean = ReportReasonBean(source)
            override fun newArray(size: Int): Array<ReportReasonBean?> = arrayOfNulls(size)
        }
    }
}
