/*
 * Shows a web page in a full-screen dialog and sends mailto links to an email app instead of
 * loading them. showCookieInfo stores the URL in the fragment's arguments, and onViewCreated reads
 * it back and loads it into the WebView. The inner WebViewClient shares the view binding with the
 * fragment, so it can hide the progress bar and call the companion's sendEmail. The apply button
 * only dismisses the dialog.
 */
package it.evrinex.ui.dialog.cookie

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.databinding.FragmentCookieInfoBinding

class CookieInfoFragment : DialogFragment() {

  companion object {
    const val TAG = "CookieInfoFragment"
    private var args_url = "url"

    fun getInstance(): CookieInfoFragment {
      return CookieInfoFragment()
    }

    /**
     * Returns null and shows nothing unless both the manager and the url are non-null. The url
     * goes into the arguments bundle, which the framework restores when the fragment is recreated.
     */
    @JvmStatic
    fun showCookieInfo(fragmentManager: FragmentManager?, url: String?)
            : CookieInfoFragment? {
      var giftListInfoDialog: CookieInfoFragment? = null
      if (fragmentManager != null && url != null) {
        giftListInfoDialog = CookieInfoFragment()
        giftListInfoDialog.arguments =
          bundleOf(
            args_url to url
          )
        giftListInfoDialog.show(fragmentManager, giftListInfoDialog.tag)
      }
      return giftListInfoDialog
    }

    fun sendEmail(url: String) {
      val i = Intent(Intent.ACTION_SENDTO)
      i.data = Uri.parse(url)
      i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      DradeLixMobileApp.instance!!.startActivity(i)
    }
  }

  private var viewBinding: FragmentCookieInfoBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // The binding is kept in a field so the inner WebViewClient can reach the progress bar.
    viewBinding = FragmentCookieInfoBinding.inflate(inflater, container, false)
    return viewBinding!!.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle has to run here, before onCreateDialog builds the dialog, or the theme is not
    // applied.
    setStyle(STYLE_NORMAL, R.style.AppTheme_CookieConsentDialog)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.let { window ->
      window.attributes?.also { attributes ->
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT
        attributes.height = LinearLayout.LayoutParams.MATCH_PARENT
        this.dialog?.window?.attributes = attributes
      }
    }
    return dialog
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewBinding?.btnCookieInfoApply?.setOnClickListener { dismiss() }
    viewBinding?.webViewCookieInfo.also { webView ->
      webView?.settings?.javaScriptEnabled = true
      webView?.settings?.allowFileAccess = true
      webView?.webViewClient = WebViewClientCookieInfo()
      webView?.webChromeClient = WebChromeClient()
      // getInstance sets no arguments, so a dialog made that way loads no page.
      arguments?.let { webView?.loadUrl(it.getString(args_url, "")) }
    }
  }


  private inner class WebViewClientCookieInfo : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      // The bar is hidden as soon as any page starts loading, not when loading finishes.
      viewBinding?.progressBar?.visibility = View.GONE
    }

    /**
     * Returning true stops the WebView's own navigation. A link containing "mailto:" is passed to
     * sendEmail. Any other link, and a null request (which gives a blank url), returns false so
     * the WebView loads it itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      val url = request?.url?.toString() ?: ""
      return if (!url.isBlank() && url.contains("mailto:")) {
        sendEmail(url)
        true
      } else {
        false
      }
    }
  }
}
