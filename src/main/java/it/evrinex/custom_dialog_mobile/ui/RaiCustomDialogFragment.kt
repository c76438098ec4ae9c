/*
 * Shows a full-screen dialog that the user cannot cancel, holding a web view that loads the URL
 * from the newInstance arguments and exposes a JavaScript interface named Android to the page.
 * onCreate reads the arguments, onViewCreated sets up the web view and its client, and every close
 * path ends in destroySuccess or destroyError. Those two dismiss the fragment and notify the
 * listener taken from the host context in onAttach. A main-thread handler holds the pending
 * timeout runnable between page start and page finish. Links the page navigates to open in a
 * Custom Tab instead of the web view.
 */
package it.evrinex.custom_dialog_mobile.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.DialogFragment

import it.evrinex.custom_dialog_mobile.R
import it.evrinex.custom_dialog_mobile.databinding.FragmentRaiCustomDialogBinding
import it.evrinex.custom_dialog_mobile.utils.CustomDialogWebViewInterface

/**
 * [DialogFragment] subclass used to handle DradeLix custom dialogs
 */
class RaiCustomDialogFragment() : DialogFragment() {

    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentRaiCustomDialogBinding

    // variabili della libreria
    private var listener: OnCustomDialogFragmentInteraction? = null
    /**
     * These fields are filled from the arguments in onCreate; a missing key leaves an empty string
     * or DEFAULT_TIMEOUT.
     */
    private var userUpdateData: String = ""
    private var userToken: String = ""
    private var webViewUrl = ""
    private var timeout = DEFAULT_TIMEOUT

    /// gestore degli eventi su webview
    private val webViewInterface = CustomDialogWebViewInterface(
        {
            // Success close path: clears the shared shown flag on RaiCustomDialog before
            // dismissing, so the flag is already false when the listener is told.
            Log.d(TAG, "destroySuccess: $it")
            Log.d(TAG, "onResume old: ${RaiCustomDialog.fragmentShowed}")
            RaiCustomDialog.fragmentShowed = false
            Log.d(TAG, "onResume new: ${RaiCustomDialog.fragmentShowed}")
            destroySuccess(it)
        },
        {
            // Error close path, in the same order as the success lambda but ending in
            // destroyError.
            Log.d(TAG, "destroyError: $it")
            Log.d(TAG, "onResume old: ${RaiCustomDialog.fragmentShowed}")
            RaiCustomDialog.fragmentShowed = false
            Log.d(TAG, "onResume new: ${RaiCustomDialog.fragmentShowed}")
            destroyError(it)
        },
        {
            // The last two lambdas only hand back the strings read from the arguments, which are
            // empty when none were given.
            retrieveUserUpdateData()
        },
        {
            retrieveUserToken()
        }
    )

    // gestore interno del timeout
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Posted on each page start and run on the main thread unless onPageFinished removes it in
     * time; Fragment.resources needs an attached fragment, so onDestroyView removes it too.
     */
    private val timeoutReachedError = Runnable {
        Log.e(TAG, "ERROR: ${ErrorType.TIMEOUT_REACHED}")
        val messageError : String = resources.getString(R.string.web_view_error)
        destroyError(messageError)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is built in onCreateDialog.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog)
        arguments?.let {
            userUpdateData = it.getString(USER_DATA, "")
            userToken = it.getString(USER_TOKEN, "")
            webViewUrl = it.getString(WEB_URL, "")
            timeout = it.getLong(TIMEOUT, DEFAULT_TIMEOUT)
        }
    }

    /**
     * Anchors the dialog window to the bottom and makes it fill the screen in both directions.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            this@RaiCustomDialogFragment.dialog?.window?.attributes = this
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // With cancelation off, back presses and outside touches do not close the dialog; only
        // destroySuccess or destroyError do.
        isCancelable = false
        binding = FragmentRaiCustomDialogBinding.inflate(layoutInflater)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to a local so the client uses the value fixed when the view is made.
        val webViewTimeout = timeout
        with (binding.webview) {

            // gestisce il contenuto
            settings.allowContentAccess = true
            // JavaScript must be on for the page to reach the object added below as Android.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            settings.userAgentString = "android"

            // aggiunge gli interceptor
            addJavascriptInterface(
                webViewInterface,
                "Android"
            )

            // aggiunge gli eventi della webview
            webViewClient = object : WebViewClient() {
                @Suppress("KDocUnresolvedReference")
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {

                    // Every failure is logged, but the dialog closes only when the failing URL
                    // equals the web view's current URL, so failed images or scripts are ignored.
                    Log.d("WEBVIEW", "${request?.url} - ${error?.description}")

                    // è stata raccolto un errore websitewview
                    // non considera errori su sottopagine
                    if (request?.url.toString() == view?.url) {
                        Log.e(TAG, "ERROR: ${ErrorType.WEB_VIEW_ERROR}")
                        val messageError : String = resources.getString(R.string.web_view_error)
                        destroyError(messageError)
                    }

                    super.onReceivedError(view, request, error)
                }

                @Suppress("KDocUnresolvedReference")
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {

                    // A status in noBlockingErrorList, which holds only 404, closes the dialog
                    // when it is for the main page; a 500 on the page or a 404 on an image is only
                    // logged.
                    Log.d("WEBVIEW", "${errorResponse?.statusCode} - ${errorResponse?.responseHeaders} - ${request?.url}")

                    // è stata raccolto un errore websitewview
                    // non considera errori su sottopagine
                    if(errorResponse?.statusCode in noBlockingErrorList) {
                        if (request?.url.toString() == view?.url) {
                            Log.e(TAG, "ERROR: ${ErrorType.WEB_VIEW_HTTP_ERROR}")
                            val messageError: String = resources.getString(R.string.web_view_error)
                            destroyError(messageError)
                        }
                    }

                    super.onReceivedHttpError(view, request, errorResponse)

                }


                // Every page start, including later navigations, posts the runnable again; a
                // timeout of 0 or less disables it.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    // solo se il timeout è maggiore di 0
                    if(webViewTimeout > 0) {
                        // imposta il timeout per il webview della pagina remota
                        timeoutHandler.postDelayed(timeoutReachedError, webViewTimeout)
                    }
                }

                // removeCallbacks drops every pending post of the runnable, so one finish clears
                // several starts.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // interrompe il conteggio del timeout
                    timeoutHandler.removeCallbacks(timeoutReachedError)
                }

                // intercetta le url notificate dalla webview
                // intercetta il caricamento di nuove pagine
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    url: String?
                ): Boolean {
                    // Returning true stops the web view from loading the link, which opens in a
                    // Custom Tab instead; a null URL is left to the web view.
                    return if(url == null) {
                        false
                    }else {
                        loadBrowserInApp(url)
                        true
                    }
                }

                // intercetta le url notificate dalla webview
                // intercetta il caricamento di nuove pagine
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The inner return exits the whole method with true after the Custom Tab
                    // launches; a null request or URL falls through to false.
                    return request?.url?.let {
                        loadBrowserInApp(it.toString())
                        return true
                    } ?: false
                }
            }
            // The URL comes from the arguments and is empty if they were never set.
            loadUrl(webViewUrl)
        }
    }

    /**
     * Dismisses only while attached but always notifies the listener; dismissAllowingStateLoss
     * does not throw when state has already been saved.
     */
    internal fun destroySuccess(message: String) {
        // cancella il fragment
        if(this.isAdded) {
            dismissAllowingStateLoss()
        }

        // notifica alla app la chiusura
        listener?.onCloseRaiCustomDialogFragment(message)
    }

    /**
     * Shared by the error lambda, the timeout runnable and both client error handlers.
     */
    internal fun destroyError(message: String) {
        // cancella il fragment
        if(this.isAdded) {
            dismissAllowingStateLoss()
        }

        // notifica alla app che c'è una errore
        listener?.onErrorRaiCustomDialogFragment(message)
    }

    /**
     * The URL bar hides on scroll; requireContext throws if the fragment is detached.
     */
    private fun loadBrowserInApp(url: String) {
        val builder = CustomTabsIntent.Builder()
        builder.setUrlBarHidingEnabled(true)
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    internal fun retrieveUserUpdateData() : String {
        return this.userUpdateData
    }

    internal fun retrieveUserToken() : String {
        return this.userToken
    }

    /**
     * Removing the pending runnable here keeps a timeout from firing after the view is gone.
     */
    override fun onDestroyView() {
        // interrompe il conteggio del timeout
        timeoutHandler.removeCallbacks(timeoutReachedError)
        super.onDestroyView()
    }

    /**
     * The host context must implement the listener interface, or attaching fails with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCustomDialogFragmentInteraction) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnCustomDialogFragmentInteraction")
        }
    }

    companion object {

        const val TAG = "CustomDialogFragment"

        // attualmente non gestiti nella webview
        private val noBlockingErrorList = listOf(404)

        /**
         * Argument keys shared by newInstance and onCreate.
         */
        private const val USER_DATA = "USER_DATA"
        private const val USER_TOKEN = "USER_TOKEN"
        private const val WEB_URL = "WEB_URL"
        private const val TIMEOUT = "TIMEOUT"

        /**
         * In milliseconds, as postDelayed expects: 15000 is 15 seconds.
         */
        const val DEFAULT_TIMEOUT = 15000L

        /**
         * Keeps the values in the arguments Bundle so they survive fragment recreation; a null
         * timeout becomes DEFAULT_TIMEOUT, while an explicit 0 disables the timeout.
         */
        fun newInstance(userUpdateData: String, userToken: String, webViewUrl: String, timeout: Long? ) =
            RaiCustomDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(USER_DATA, userUpdateData)
                    putString(USER_TOKEN, userToken)
                    putString(WEB_URL, webViewUrl)
                    putLong(TIMEOUT, timeout ?: DEFAULT_TIMEOUT)
                }
            }

        /**
         * tipi di errori del fragment
         */
        enum class ErrorType {
            /**
             * Used only in log lines; the listener gets the web_view_error string for all three.
             */
            TIMEOUT_REACHED,
            WEB_VIEW_ERROR,
            WEB_VIEW_HTTP_ERROR
        }
    }

    /**
     * Interface per la notifica interna eventi della libreria
     */
    interface OnCustomDialogFragmentInteraction {
        /**
         * Called from destroyError for any of the three error kinds, while
         * onCloseRaiCustomDialogFragment is called from destroySuccess.
         */
        fun onErrorRaiCustomDialogFragment(message: String)
        fun onCloseRaiCustomDialogFragment(message: String)
        fun openDeeplinkInBrowser(url: String)
    }
}
