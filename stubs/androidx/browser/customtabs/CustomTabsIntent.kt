/*
 * Stand-in for androidx.browser's Custom Tabs (androidx.browser:browser, not served here): the
 * members the app calls. Without a Custom Tabs browser the library opens the address in the
 * default browser, and so does this.
 */
package androidx.browser.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri

class CustomTabsIntent private constructor(val intent: Intent) {

    fun launchUrl(context: Context, url: Uri) {
        intent.data = url
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    class Builder {
        private var urlBarHiding = false

        fun setUrlBarHidingEnabled(enabled: Boolean) = apply { urlBarHiding = enabled }

        fun build() = CustomTabsIntent(Intent(Intent.ACTION_VIEW).putExtra(EXTRA_ENABLE_URLBAR_HIDING, urlBarHiding))
    }

    companion object {
        const val EXTRA_ENABLE_URLBAR_HIDING = "android.support.customtabs.extra.ENABLE_URLBAR_HIDING"
    }
}
