/*
 * Holds a dialog's four texts as a Parcelable, so the dialog can travel in an Intent or a Bundle.
 * writeToParcel writes title, body, cancel and confirm in that order, and CREATOR reads them back
 * in the same order.
 */
package it.evrinex.mobilerepository.model.response

import android.os.Parcel
import android.os.Parcelable

/** The dialog an entry asks for before it leaves the app: its text and buttons. */
data class PopUp(
    val title: String?,
    val body: String?,
    val cancel: String?,
    val confirm: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the reads in createFromParcel, or the fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(cancel)
        parcel.writeString(confirm)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopUp> = object : Parcelable.Creator<PopUp> {
            override fun createFromParcel(parcel: Parcel) =
                PopUp(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<PopUp?> = arrayOfNulls(size)
        }
    }
}
