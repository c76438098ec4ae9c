package it.evrinex.common_repository.utils

import android.content.Context

/** The display's size class as the media services read it: "tablet" or "smartphone". */
fun getDisplayFormat(context: Context): String =
    if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "smartphone"
