/*
 * Holds the popup text, the target platform and three links that the app bottom sheet needs, made
 * Parcelable by hand so it can be passed as a navigation argument.
 */
package it.evrinex.ui.othermenu

import android.os.Parcel
import android.os.Parcelable
import it.evrinex.mobilerepository.model.response.PopUp

data class AppRaiDialogUiState(
    val popup: PopUp?,
    val platform: String,
    val appLink: String,
    val appStoreLink: String,
    val webLink: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel exactly; reordering
     * either side puts values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(popup, flags)
        parcel.writeString(platform)
        parcel.writeString(appLink)
        parcel.writeString(appStoreLink)
        parcel.writeString(webLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppRaiDialogUiState> = object : Parcelable.Creator<AppRaiDialogUiState> {
            override fun createFromParcel(parcel: Parcel): AppRaiDialogUiState {
                // The four strings are written as non-null, so the !! asserts hold for parcels
                // made by writeToParcel, while a null popup reads back as null.
                return AppRaiDialogUiState(
                    parcel.readParcelable(AppRaiDialogUiState::class.java.classLoader),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppRaiDialogUiState?> = arrayOfNulls(size)
        }
    }
}
