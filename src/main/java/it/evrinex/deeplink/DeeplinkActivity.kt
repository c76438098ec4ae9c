/*
 * Sends an incoming deeplink to SplashActivity after the remote configurator has loaded, analytics
 * have reported their state and a consent (CMP) dialog has been handled. onStart asks the view
 * model for the configurator, and the merged live data passes it on once both sources hold a
 * value. The observer then opens the CMP dialog. When the dialog closes or fails, the launch
 * intent is decoded into a DestinationPage, and a Facebook App Link target_url takes priority over
 * the intent's own data.
 */
package it.evrinex.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import com.facebook.bolts.AppLinks
import it.evrinex.R
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.cmp.webview.CmpWebViewFragment
import it.evrinex.core.mapper.MergedLiveData
import it.evrinex.deeplink.models.DestinationPage
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.FlowManager
import it.evrinex.ui.services.ServicesViewModel
import it.evrinex.ui.splash.SplashActivity
import it.evrinex.ui.startup.StartUpActivity
import org.koin.android.ext.android.inject

class DeeplinkActivity : StartUpActivity(), CmpWebViewFragment.OnWebViewFragmentInteraction {
    val flowManager: FlowManager by inject()
    val viewModel: DeeplinkViewModel by inject()
    private val servicesViewModel: ServicesViewModel by inject()
    private val webTrackFacade: CaldalinFacade by inject()
    private val raiAnalyticsFacade: RaiAnalyticsFacade by inject()

    // Emits the configurator only once the analytics libraries have reported their state
    private val ready = MergedLiveData<RaiMobileConfigurator, Boolean, RaiMobileConfigurator>(viewModel.latestConfigurator, analyticsInitializedLV()) {
            configurator: RaiMobileConfigurator?, analyticsInitialized: Boolean? ->
        Log.i("Analytics", "Analytics libraries initialized -> $analyticsInitialized")
        // A false analytics flag still counts as reported, so only a missing value holds the
        // configurator back, and the observer skips the resulting null.
        if (configurator != null && analyticsInitialized != null) {
            configurator
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)

        ready.observe(this, Observer {

            Log.i("DeeplinkActivity", "ready called with -> $it")


            it?.let {
                // Opening events go to both trackers only when openCmpDialog returns true.
                if (flowManager.openCmpDialog(supportFragmentManager, it.cmp.webviewEndpoint, it.cmp.timeoutWebView)) {
                    webTrackFacade.trackClick(this, webTrackFacade.buildCmpActionOpenParameters(), "BDO-landing: https://wwww.tvportal.example/index.html", "https://wwww.tvportal.example/index.html")
                    raiAnalyticsFacade.trackClick(this, raiAnalyticsFacade.buildCmpActionOpenParameters(), "BDO-landing: https://wwww.tvportal.example/index.html", "https://wwww.tvportal.example/index.html")
                }
            }
        })

    }

    override fun onStart() {
        super.onStart()

        // The fetch runs on every start, not just on creation, so ready may emit again after the
        // activity comes back to the foreground.
        viewModel.fetchConfigurator()
    }

    override fun destroyFragment() {

        // Navigation runs before the closing events are tracked, and startSplash finishes the
        // activity. The closing events carry the current consent string.
        if(viewModel.configurator != null) decodeDeeplink(intent, viewModel.configurator)

        webTrackFacade.trackClick(this, webTrackFacade.buildCmpActionClosedParameters(servicesViewModel.consentGrantedString), "BDO-landing: https://wwww.tvportal.example/index.html", "https://wwww.tvportal.example/index.html")
        raiAnalyticsFacade.trackClick(this, raiAnalyticsFacade.buildCmpActionClosedParameters(servicesViewModel.consentGrantedString), "BDO-landing: https://wwww.tvportal.example/index.html", "https://wwww.tvportal.example/index.html")
    }

    override fun onError(errorType: CmpWebViewFragment.ErrorType) {

        // On a CMP error the activity navigates the same way as on close, but it records no
        // closing event.
        if(viewModel.configurator!=null) decodeDeeplink(intent, viewModel.configurator)
    }

    private fun decodeDeeplink(intent: Intent?, configurator: RaiMobileConfigurator?){

        // With no intent, the splash screen opens without any deeplink data.
        if(intent == null) openApp()
        else decodeDeeplinkForClosedApp(intent, configurator)

    }

    private fun decodeDeeplinkForClosedApp(intent: Intent, configurator: RaiMobileConfigurator?){
        val args = AppLinks.getAppLinkData(intent)
        // A non-null target_url means the launch came through a Facebook App Link, and that URL
        // replaces intent.data as the source.
        val urlFromFb = args?.getString("target_url")
        if (urlFromFb != null) {
            openFacebookAppLink(configurator, urlFromFb)
        } else {
            openAppWithSilentDeeplink(intent, configurator)
        }
    }

    private fun openFacebookAppLink(configurator: RaiMobileConfigurator?, rootSegment: String ) {
        // A missing configurator passes empty strings as both base URLs to DeeplinkTool.
        startSplash(DeeplinkTool.getDestinationPage(Uri.parse(rootSegment), configurator?.baseUrl ?: "", configurator?.baseUrlDoubleSlash ?: ""))
    }

    private fun openAppWithSilentDeeplink(intent: Intent, configurator: RaiMobileConfigurator?) {
        startSplash(
            DeeplinkTool.getDestinationPage(
                intent.data,
                configurator?.baseUrl ?: "",
                configurator?.baseUrlDoubleSlash ?: ""
            )
        )
    }

    private fun startSplash(destinationPage: DestinationPage) {
        val intent = Intent(this, SplashActivity::class.java)
        // putExtra with this type requires DestinationPage to be Parcelable or Serializable.
        intent.putExtra("deeplink_data", destinationPage)
        startActivity(intent)
        // Finishing removes this activity from the back stack, so pressing back from the splash
        // screen does not return to it.
        finish()
    }

    private fun openApp() {
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
        finish()
    }

}
