package it.evrinex.commonui.utils

import android.content.res.Resources

/** Density-independent pixels as pixels on this screen. */
fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
