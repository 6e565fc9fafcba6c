/*
 * Carries a list's scroll position, which may be absent, together with a force-to-top timestamp,
 * and writes both into a Parcel so the pair can be restored later.
 */
package com.obvovan.ui.list

import android.os.Parcel
import android.os.Parcelable

data class ScrollIndex(val scrollStateIndex: Int?, val forceTopScrollTimestamp: Long = 0L) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 marks whether the index is present
        if (scrollStateIndex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(scrollStateIndex)
        }
        dest.writeLong(forceTopScrollTimestamp)
    }

    class Creator : Parcelable.Creator<ScrollIndex> {
        /**
         * Reads the fields back in the order writeToParcel wrote them; a flag of 0 skips reading
         * the index and yields null.
         */
        override fun createFromParcel(parcel: Parcel): ScrollIndex =
            ScrollIndex(
                if (parcel.readInt() == 0) null
                else parcel.readInt(),
                parcel.readLong()
            )

        override fun newArray(size: Int): Array<ScrollIndex?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScrollIndex> = Creator()
    }
}
