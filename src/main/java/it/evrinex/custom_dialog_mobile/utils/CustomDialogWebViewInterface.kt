package it.evrinex.custom_dialog_mobile.utils

import android.webkit.JavascriptInterface

/**
 * The custom dialog page's bridge ("Android" in its JavaScript): the page closes the dialog with a
 * message (done or failed) and asks for the user's update data and token.
 */
class CustomDialogWebViewInterface(
    private val onSuccess: (String) -> Unit,
    private val onError: (String) -> Unit,
    private val userUpdateData: () -> String,
    private val userToken: () -> String
) {
    @JavascriptInterface
    fun destroySuccess(message: String) = onSuccess(message)

    @JavascriptInterface
    fun destroyError(message: String) = onError(message)

    @JavascriptInterface
    fun getUserUpdateData(): String = userUpdateData()

    @JavascriptInterface
    fun getUserToken(): String = userToken()
}
