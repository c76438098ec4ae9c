package it.evrinex.commonui.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** False when the view's activity is finishing or gone, where Glide must not start a load. */
fun View.isValidContextForGlide(): Boolean = context.isValidContextForGlide()

/** False when this context's activity is finishing or gone, where Glide must not start a load. */
fun Context.isValidContextForGlide(): Boolean {
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) context = context.baseContext
    return (context as? Activity)?.let { !it.isFinishing && !it.isDestroyed } ?: true
}
