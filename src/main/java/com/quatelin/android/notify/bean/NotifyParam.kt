/*
 * Carries a notification's id, type, optional video item and optional backup flag through an
 * Android Parcel; the Parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.quatelin.android.notify.bean

import android.os.Parcel
import android.os.Parcelable
import com.quatelin.libbase.bean.VideoItemBean

data class NotifyParam(
    var notifyId: Int,
    var type: Int,
    var videoItem: VideoItemBean?,
    var isBackup: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        notifyId = parcel.readInt(),
        type = parcel.readInt(),
        videoItem = parcel.readParcelable(VideoItemBean::class.java.classLoader),
        isBackup = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(notifyId)
        parcel.writeInt(type)
        parcel.writeParcelable(videoItem, flags)
        parcel.writeValue(isBackup)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<NotifyParam> {
        override fun createFromParcel(parcel: Parcel): NotifyParam {
            return NotifyParam(parcel)
        }

        override fun newArray(size: Int): Array<NotifyParam?> {
            return arrayOfNulls(size)
        }
    }
}
