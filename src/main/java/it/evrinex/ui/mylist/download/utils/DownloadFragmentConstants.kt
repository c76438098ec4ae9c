/*
 * Tags for where a delete began, plus a Long size formatter.
 */
package it.evrinex.ui.mylist.download.utils

import android.content.Context
import it.evrinex.R
import java.math.BigDecimal
import java.math.RoundingMode

object DownloadFragmentConstants {
    const val DELETE_FROM_SELECTION = "DELETE_FROM_SELECTION"
    const val DELETE_FROM_SWIPE = "DELETE_FROM_SWIPE"
    const val DELETE_FROM_3DOTS = "DELETE_FROM_3DOTS"
}

/**
 * From 1000 up, the value is divided by 1000, kept to two decimals half-up, and fed to the gb
 * string: 1536 gives 1.54.
 */
fun Long.toSize(context: Context): String {
    return if (this >= 1000) {
        val size =  BigDecimal.valueOf(this).divide(BigDecimal.valueOf(1000), 2, RoundingMode.HALF_UP)
        context.resources.getString(R.string.download_label_total_size_gb, size.toString())
    } else context.resources.getString(R.string.download_label_total_size, this.toString())
}
