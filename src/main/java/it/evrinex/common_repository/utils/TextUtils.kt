package it.evrinex.common_repository.utils

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Runs [block] when this is true; gives this back, so the test can go on. */
inline fun Boolean.whenTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** Runs [block] when [condition] holds. */
inline fun whenTrue(condition: Boolean, block: () -> Unit) {
    if (condition) block()
}

/**
 * Shows [text], a text of the services with HTML marks, with its links in [color] and clickable.
 */
fun TextView.spanText(text: String, @ColorRes color: Int) {
    val spannable = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
    val links = spannable.getSpans(0, spannable.length, URLSpan::class.java)
    links.forEach {
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            spannable.getSpanStart(it), spannable.getSpanEnd(it), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    this.text = spannable
    if (links.isNotEmpty()) movementMethod = LinkMovementMethod.getInstance()
}

/** A web address of the services as a full URL ("www.a.it" gives "https://www.a.it"). */
fun String.toUrl(): String = if (startsWith("http://") || startsWith("https://")) this else "https://" + trimStart('/')
