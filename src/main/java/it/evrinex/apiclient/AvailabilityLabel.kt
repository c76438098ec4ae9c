package it.evrinex.apiclient

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Shows how many [days] an item stays available ([labelSingleDay] for one, [labelDays] with the
 * number otherwise) in [textColor], the number in bold [boldTextColor].
 */
fun setAvaibilityLabel(
    availabilityDaysTextView: TextView,
    days: Int,
    @ColorRes textColor: Int,
    @ColorRes boldTextColor: Int,
    @StringRes labelSingleDay: Int,
    @StringRes labelDays: Int
) {
    val context = availabilityDaysTextView.context
    val text = if (days == 1) context.getString(labelSingleDay) else context.getString(labelDays, days)
    val number = days.toString()
    availabilityDaysTextView.setTextColor(ContextCompat.getColor(context, textColor))
    availabilityDaysTextView.text = SpannableString(text).apply {
        val start = text.indexOf(number)
        if (start >= 0) {
            setSpan(StyleSpan(Typeface.BOLD), start, start + number.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, boldTextColor)), start, start + number.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
