package it.evrinex.deeplink.models

import android.os.Parcel
import android.os.Parcelable

/**
 * data class for deep linking pages
 * @param menuDestination: it contains the menu destination identifier to be shown to the user
 * @param pageDestination: it contains the view page identifier to be shown to the user
 * @param pathId: it contains an identifier of the content view to be displayed
 * @param queryParams: it contains the query params of the deeplink
 */
data class DestinationPage(val menuDestination: Int, val pageDestination: Int, val pathId: String, val queryParams: String = "") : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them. A null string becomes "", so
     * both strings are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Keep this write order in step with the Parcel constructor, or fields will be read into the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(menuDestination)
        parcel.writeInt(pageDestination)
        parcel.writeString(pathId)
        parcel.writeString(queryParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable lookup finds the static field.
     */
    companion object CREATOR : Parcelable.Creator<DestinationPage> {
        override fun createFromParcel(parcel: Parcel): DestinationPage {
            return DestinationPage(parcel)
        }

        override fun newArray(size: Int): Array<DestinationPage?> {
            return arrayOfNulls(size)
        }
    }
}
