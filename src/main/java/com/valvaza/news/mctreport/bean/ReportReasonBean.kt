package com.valvaza.news.mctreport.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A reason to report a news, comment or short video: its id, its text (mainContent), the kind of object it is for
 * and its type (1 opens the copyright (tort) report page). Parcelable: FeedbackDialog hands the list on in its arguments.
 */
data class ReportReasonBean(
    val id: Int = 0,
    val mainContent: String = "",
    val objectType: Int = 0,
    val remark: String? = null,
    val type: Int = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id); dest.writeString(mainContent); dest.writeInt(objectType); dest.writeString(remark); dest.writeInt(type)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ReportReasonBean> {
        override fun createFromParcel(source: Parcel) =
            ReportReasonBean(source.readInt(), source.readString() ?: "", source.readInt(), source.readString(), source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ReportReasonBean>(size)
    }
}
