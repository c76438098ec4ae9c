/*
 * Shows the consent page and turns its outcome into at most one callback to the host activity.
 * onViewCreated either reports at once when a consent string is already stored, or loads the page
 * and arms a timeout. Three things can end the dialog: the page's answer through the bridge, a
 * load error of the main document, or the timeout. Each is posted to the main-thread handler and
 * goes through finish, which lets only the first of them dismiss the dialog and report; later ones
 * are dropped.
 */
package it.evrinex.cmp.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import it.evrinex.cmp.CmpManager
import org.koin.android.ext.android.inject

/**
 * The consent dialog: the consent page in a web view, which answers through the "Android" bridge.
 * The host hears when it closes (destroyFragment) or fails to load in time (onError). With
 * consents already stored it closes at once.
 */
class CmpWebViewFragment : DialogFragment() {

    /**
     * The host activity implements this. An activity that doesn't is never told anything, since
     * listener is then null and every report is skipped.
     */
    interface OnWebViewFragmentInteraction {
        fun destroyFragment()
        fun onError(errorType: ErrorType)
    }

    /**
     * TIMEOUT means the page didn't answer within the given milliseconds; LOADING means the main
     * document failed to load.
     */
    enum class ErrorType { TIMEOUT, LOADING }

    private val cmpManager: CmpManager by inject()
    /**
     * Main-thread handler: every outcome is posted here, so finish and its flag run on one thread,
     * and clearing it cancels the pending timeout.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by the first outcome. A timeout firing after the answer, or an answer after an error,
     * then does nothing.
     */
    private var finished = false
    private val listener get() = activity as? OnWebViewFragmentInteraction

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // The page calls onConsentGiven under the name "Android". The bridge is added before
            // any page loads, so it exists when the page's script runs.
            addJavascriptInterface(Bridge(), "Android")
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Only a failure of the page itself counts. A failing sub-resource such as an
                    // image or script leaves the dialog open until the answer or the timeout.
                    if (request.isForMainFrame) handler.post { finish { listener?.onError(ErrorType.LOADING) } }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps can't close it; it closes only through finish.
        isCancelable = false
        // Any stored consent string skips the page, and the host is told destroyFragment as if
        // consents had just been given.
        if (cmpManager.getTCString().isNotEmpty()) {
            handler.post { finish { listener?.destroyFragment() } }
            return
        }
        (view as WebView).loadUrl(requireArguments().getString(ENDPOINT).orEmpty())
        // The wait comes from newInstance's argument. A missing argument reads as 0, so the
        // timeout would fire on the next loop turn.
        handler.postDelayed({ finish { listener?.onError(ErrorType.TIMEOUT) } }, requireArguments().getLong(TIMEOUT))
    }

    override fun onDestroyView() {
        // Drops a pending timeout or posted outcome, so none runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The order is guard, cancel the remaining callbacks, dismiss, then report.
     * dismissAllowingStateLoss lets this run even after the host has saved its state.
     */
    private fun finish(report: () -> Unit) {
        if (finished) return
        finished = true
        handler.removeCallbacksAndMessages(null)
        dismissAllowingStateLoss()
        report()
    }

    private inner class Bridge {
        /** The page's answer: the consent string and the granted consents as a JSON object. */
        @JavascriptInterface
        fun onConsentGiven(tcString: String, consentsJson: String) {
            // JavaScript calls arrive on a WebView thread, not the main one, so storing and
            // closing are moved to the main thread.
            handler.post {
                cmpManager.saveConsents(tcString, consentsJson)
                finish { listener?.destroyFragment() }
            }
        }
    }

    companion object {
        const val TAG = "CmpWebViewFragment"
        private const val ENDPOINT = "endpoint"
        private const val TIMEOUT = "timeout"

        /**
         * endpoint is the consent page's address; timeoutMillis is how long to wait for its
         * answer.
         */
        fun newInstance(endpoint: String, timeoutMillis: Long) = CmpWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(ENDPOINT, endpoint)
                putLong(TIMEOUT, timeoutMillis)
            }
        }
    }
}
