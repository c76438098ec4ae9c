/*
 * Helpers for login screens that check form fields and style text views. Each validator reads an
 * EditText or checkbox and reports the result in the UI: it sets or clears the error on the given
 * TextInputLayout, swaps the checkbox drawable or shows a bottom sheet. It then returns whether
 * the input passed. The other helpers build a coloured clickable span, show HTML text, set
 * accessibility descriptions for social buttons, check for a browser and strip URL prefixes. No
 * state is kept between calls.
 */
package it.evrinex.login.ui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import it.evrinex.login.R
import java.util.regex.Pattern

fun TextView.spanTextClickable(wordToSpan: String,
                               stringSpan: String,
                               clickableSpan: ClickableSpan) {
    val span = SpannableString(wordToSpan)

    // Only the first occurrence of stringSpan is marked, and it must occur in wordToSpan. If it is
    // absent, indexOf gives -1 and setSpan throws on the negative start. Example: wordToSpan
    // "Accept terms" and stringSpan "terms" give start 7 and end 12.
    val startSpan = span.indexOf(stringSpan)
    val endSpan = startSpan + stringSpan.length

    span.setSpan(
        clickableSpan,
        startSpan,
        endSpan,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    span.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.colorAccent)),
        startSpan,
        endSpan,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    this.setText(span)
    // LinkMovementMethod sends taps to the ClickableSpan. Without it the span is still drawn in
    // the accent colour but does not respond to taps.
    this.movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Only a null or zero-length text fails, so a field holding just spaces counts as filled.
 */
fun validate(editText: EditText, inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean = with(editText) {
    if (TextUtils.isEmpty(text)) {
        inputLayout.error = errorMessage
        return false
    }else {
        inputLayout.error = null
        return true
    }
}

fun validateEmail(editText: EditText, inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean = with(editText) {
    // The trimmed text is written back into the field, so the surrounding spaces also disappear
    // from what the user sees.
    this.setText(this.text.trim())
    // There are three outcomes. A matching address with a valid last label clears the error, an
    // empty field gets the login_error string, and anything else gets errorMessage.
    if (android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches() &&
        checkExtensionEmail(text.toString()) && !text.isNullOrEmpty()) {
        inputLayout.error = null
        return true
    }
    else if(text.isNullOrEmpty()){
        inputLayout.error = resources.getString(R.string.login_error)
        return false
    }
    else inputLayout.error = errorMessage
    return false
}
@VisibleForTesting
fun checkExtensionEmail(extension: String): Boolean{
    val regex: Pattern = Pattern.compile("([a-zA-Z]{2,25})")
    var ext: String = extension.substringAfter('@').substringAfter('.')
    while (ext.contains('.')){
        ext = ext.substringAfter('.')
    }
    return regex.matcher(ext).matches()
}

@VisibleForTesting
fun validateEmailPswMatch(editText: EditText, textToMatch: String, inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean = with(editText) {
    // The comparison is case-sensitive. An empty field never matches, even when textToMatch is
    // also empty.
    return if (textToMatch.equals(text.toString(), false) && text.isNotEmpty()) {
        inputLayout.error = null
        true
    }else {
        inputLayout.error = errorMessage
        false
    }
}

fun validateAlphanumericWithAlertDialog(editText: EditText, inputLayout: TextInputLayout,
                               errorMessage: String = "Campo non valido",
                               fragmentManager: FragmentManager?): Boolean = with(editText) {
    // On failure the inputLayout error is left as it was, and errorMessage is shown in a bottom
    // sheet instead.
    if(PasswordValidator().validate(this.text.toString()))
    {

        inputLayout.error = null
        return true
    }
    else{
        val alertTitle = resources.getString(R.string.dialog_alert_title)
        val alertButton = resources.getString(R.string.dialog_alert_button)
        val genericErrorBottomsheetFragment = GenericWhiteBottomSheetFragment.getInstance(
                alertTitle,
                errorMessage,
                alertButton
        )
        // The tag lookup stops a second sheet from being shown while one with the same tag is
        // attached. With a null fragmentManager nothing is shown, but false is still returned.
        if(fragmentManager != null &&
                fragmentManager.findFragmentByTag("GenericWhiteBottomSheetFragment") == null) {
            genericErrorBottomsheetFragment.show(fragmentManager, "GenericWhiteBottomSheetFragment")
        }
        return false
    }
}

fun validateAlphanumeric(editText: EditText, inputLayout: TextInputLayout, errorMessage: String = "Campo non valido"): Boolean = with(editText) {
    // This is the same check as above, but the failure is shown as an error on the layout and no
    // dialog appears.
    return if(!PasswordValidator().validate(text.toString())) {
        inputLayout.error = errorMessage
        false
    }
    else {
        inputLayout.error = null
        true
    }
}

fun validateCheckBox(checkBox: AppCompatCheckBox): Boolean = with(checkBox) {
    return if(this.isChecked) {
        // The button drawable acts as the pass or fail marker, because a checkbox has no error
        // text.
        this.setButtonDrawable(R.drawable.selector_check_blu)
        true
    }
    else {
        this.setButtonDrawable(R.drawable.bkg_check_red)
        false
    }
}

//CONTENT DESCRIPTION FOR SOCIAL BUTTONS
fun AppCompatButton.setSocialButtonContentDescription(socialName: String, isSignIn: Boolean = false){
    // Both branches format the same resource with socialName. The only difference is the sign-in
    // or log-in wording passed as the second argument.
    contentDescription =
            if(isSignIn){
                this.context.resources.getString(R.string.social_buttons_content_description,
                        socialName,
                        this.context.resources.getString(R.string.sign_in_content_description)
                )
            } else {
                this.context.resources.getString(R.string.social_buttons_content_description,
                        socialName,
                        this.context.resources.getString(R.string.log_in_content_description)
                )
            }
}

//HTML TEXT
fun AppCompatTextView.setHtmlText(htmlText : String){
    when {
        // Blank text, including whitespace only, hides the view instead of showing an empty area.
        htmlText.isBlank() -> visibility = View.GONE
        else -> {
            visibility = View.VISIBLE
            // On API 24 and above the mode flag overload is used, and older versions use the
            // single-argument form.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(htmlText)
            }
        }
    }
}

//URL
fun Context.isBrowserInstalled(url: String): Boolean{
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // This returns true when some installed activity resolves ACTION_VIEW for the parsed URL.
    return intent.resolveActivity(packageManager) != null
}
fun String?.removeUrlPrefix(): String? {
    return this?.replace("https://www.", "")
            ?.replace("http://www.", "")
            ?.replace("www.", "")
}
