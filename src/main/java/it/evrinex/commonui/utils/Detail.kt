package it.evrinex.commonui.utils

import android.widget.TextView
import it.evrinex.apiclient.model.entities.DetailItem

object Detail {
    /**
     * One shared key, so readers and writers of this parameter agree.
     */
    const val SPECIAL_NAME_PARAM = "special_name"
}

/** Shows a content's details on one line: each one's label, or its value. */
fun TextView.loadDetails(details: List<DetailItem?>) {
    text = details.mapNotNull { it?.label ?: it?.value }.joinToString(" • ")
}
