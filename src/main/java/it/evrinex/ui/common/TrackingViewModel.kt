/*
 * Gives screens one place to send analytics. Each Exaudi send method returns at once and does its
 * work in a coroutine on Dispatchers.IO inside viewModelScope. Page and media events share the
 * same preparation: read the mobile config, make the url relative to its base urls, build a
 * taxometry label, and add the active user's data and the consent TC string. Hit and search events
 * skip that preparation. The delegate fields are built from Koin-resolved facades when the object
 * is constructed, and every overridden interface method uses them.
 */
package it.evrinex.ui.common

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.analytics.models.AnalyticsEvent
import it.evrinex.analytics.models.MediaAction
import it.evrinex.analytics.models.PageAction
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.cmp.CmpManager
import it.evrinex.login.domain.model.response.User
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.services.utils.extensions.buildTaxometryLabel
import it.evrinex.services.utils.mappers.userData
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Base view model for screens that send analytics. Exaudi events go through analyticsEventManager,
 * and the Caldalin and RaiAnalytics interface calls are forwarded unchanged to the two delegates
 * below.
 */
open class TrackingViewModel(
    val app: Application,
    val analyticsEventManager: AnalyticsEventManager,
    val mobileRepository: MobileRepository
) :  BaseViewModel(app), WebTreekTrackingDelegate, RaiAnalyticsTrackingDelegate, KoinComponent {

    /**
     * The facade is fetched eagerly through KoinJavaComponent.get while the object is being built,
     * so CaldalinFacade must be registered in Koin before any subclass is created, or construction
     * fails.
     */
    private val caldalinDelegate = WebTreekTrackingDelegateImpl(
        KoinJavaComponent.get(CaldalinFacade::class.java)
    )
    /**
     * Resolved eagerly in the same way, so RaiAnalyticsFacade must also be registered before
     * construction.
     */
    private val raiAnalyticsDelegate = RaiAnalyticsTrackingDelegateImpl(
        KoinJavaComponent.get(RaiAnalyticsFacade::class.java)
    )


    /**
     * Supplies BaseViewModel's state holder as a MediatorLiveData, which starts with no value
     * until a source or value is set.
     */
    override val _viewModelState: MediatorLiveData<DataState> = MediatorLiveData()
    /**
     * Injected lazily, so the first Koin lookup happens inside the IO coroutine of the first page
     * or media send.
     */
    private val cmpManager: CmpManager by inject()

    protected val getLocalActiveUser: GetLocalActiveUser by inject()
    /**
     * Runs synchronously on the caller's thread, unlike the send methods, and may return null when
     * no user is stored.
     */
    fun getActiveUser(): User? {
        return getLocalActiveUser.execute(Unit)
    }
    /**
     * Exposed mutable so subclasses and callers can feed it, while trackInfoLiveData gives
     * observers a read-only view; this class never posts to it.
     */
    val _trackInfoLiveData = MediatorLiveData<TrackInfo>()
    val trackInfoLiveData: LiveData<TrackInfo>
        get() = _trackInfoLiveData


    /**
     * The work is tied to viewModelScope, so a send still running when the ViewModel is cleared is
     * cancelled and the event is dropped.
     */
    fun sendExaudiTrackPage(
        id: String,
        action: PageAction = PageAction.DEFAULT,
        url: String,
        label: String = "",
        noDmp: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // When the config has no data, baseURL and baseURLDoubleSlash fall back to empty
            // strings and the taxometry label to an empty string.
            val raiMobileConfigurator: RaiMobileConfigurator? = mobileRepository.getMobileConfig().data
            val baseURL = raiMobileConfigurator?.baseUrl ?: ""
            val baseURLDoubleSlash = raiMobileConfigurator?.baseUrlDoubleSlash ?: ""
            val hierarchy =  url.relativizeUrl(baseURL, baseURLDoubleSlash)
            // buildTaxometryLabel is still called with the default empty label whenever a config
            // exists.
            val taxometryLabel = raiMobileConfigurator?.let {
                it.buildTaxometryLabel(label)
            } ?: ""
            // execute can return null, so userData() is called on a nullable receiver and must
            // handle the signed-out case.
            val userData = getLocalActiveUser.execute(Unit).userData()
            // Read at send time, so the event carries the consent state current when the coroutine
            // runs, not when the method was called.
            val tcString = cmpManager.getTCString()
            // The arguments are positional, so their order must match the PageEvent constructor
            // exactly.
            val analyticsEvent = AnalyticsEvent.PageEvent(
                id,
                action,
                hierarchy,
                taxometryLabel,
                userData,
                tcString,
                noDmp
            )
            analyticsEventManager.sendTrack(analyticsEvent)
        }
    }

    /**
     * Prepares the data the same way as sendExaudiTrackPage; live defaults to false, marking the
     * content as on demand.
     */
    fun sendExaudiTrackMedia(
        id: String,
        action: MediaAction,
        url: String,
        label: String = "",
        live: Boolean = false,
        programId: String,
        programCategory: String,
        programType: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val raiMobileConfigurator: RaiMobileConfigurator? = mobileRepository.getMobileConfig().data
            val baseURL = raiMobileConfigurator?.baseUrl ?: ""
            val baseURLDoubleSlash = raiMobileConfigurator?.baseUrlDoubleSlash ?: ""
            val hierarchy =  url.relativizeUrl(baseURL, baseURLDoubleSlash)
            val taxometryLabel =
                raiMobileConfigurator?.let {
                    it.buildTaxometryLabel(label)
                } ?: ""
            val userData = getLocalActiveUser.execute(Unit).userData()
            val tcString = cmpManager.getTCString()
            // Named arguments are used, so any MediaEvent fields not given here keep their
            // defaults.
            val analyticsEvent = AnalyticsEvent.MediaEvent(
                id = id,
                action = action,
                pageUrl = hierarchy,
                dfpLabel = taxometryLabel,
                contentIsLive = live,
                userData = userData,
                tcString = tcString,
                programId = programId,
                programCategory = programCategory,
                programType = programType
            )
            analyticsEventManager.sendTrack(analyticsEvent)
        }
    }


    /**
     * No config, user data or consent string is attached, pageUrl is set to the id itself, and the
     * action is always START_VOD whatever type is passed.
     */
    fun sendHitTrack(id: String, type: String, parentId: String, parentType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val analyticsEvent = AnalyticsEvent.MediaEvent(
                id = id,
                action = MediaAction.START_VOD,
                pageUrl = id,
                type = type,
                parentId = parentId,
                parentType = parentType
            )
            analyticsEventManager.sendTrack(analyticsEvent)
        }
    }

    /**
     * Goes through sendSearchTrack rather than sendTrack, so search hits follow the manager's
     * separate search path.
     */
    fun sendSearchHitTrack(id: String, type: String){
        viewModelScope.launch(Dispatchers.IO) {
            val analyticsEvent = AnalyticsEvent.SearchEvent(
                id = id,
                type = type,
            )
            analyticsEventManager.sendSearchTrack(analyticsEvent)

        }
    }

    /**
     * Each override below only forwards its arguments to the matching delegate and adds no logic
     * of its own.
     */
    override fun clearRaiAnalyticsUserData() {
        raiAnalyticsDelegate.clearRaiAnalyticsUserData()
    }

    override fun clearCaldalinUserData() {
        caldalinDelegate.clearCaldalinUserData()
    }

    override fun initRaiAnalyticsUserData(user: User?) {
        raiAnalyticsDelegate.initRaiAnalyticsUserData(user)
    }

    override fun initCaldalinUserData(user: User?) {
        caldalinDelegate.initCaldalinUserData(user)
    }

    override fun sendRaiAnalyticsClickAction(
        type: String,
        weblink: String,
        label: String,
        title: String,
        index: Int
    ) {
        raiAnalyticsDelegate.sendRaiAnalyticsClickAction(
            type = type,
            weblink = weblink,
            label = label,
            title = title,
            index = index
        )
    }

    override fun sendRaiAnalyticsSearch(sender: Any, query: String, url: String) {
        raiAnalyticsDelegate.sendRaiAnalyticsSearch(
            sender = sender,
            query = query,
            url = url
        )
    }

    /**
     * trackInfo, relativePathId and trackMediaCode may be null and are passed on unchanged; the
     * delegate decides how to handle missing values.
     */
    override fun sendRaiAnalyticsTrackPage(
        trackInfo: TrackInfo?,
        relativePathId: String?,
        sender: Any,
        trackMediaCode: String?
    ) {
        raiAnalyticsDelegate.sendRaiAnalyticsTrackPage(
            trackInfo = trackInfo,
            relativePathId = relativePathId,
            sender = sender,
            trackMediaCode = trackMediaCode
        )
    }

    override fun sendCaldaLinSearch(sender: Any, query: String, url: String) {
        caldalinDelegate.sendCaldaLinSearch(
            sender = sender,
            query = query,
            url = url
        )
    }

    override fun sendCaldaLinTrackPage(
        trackInfo: TrackInfo?,
        relativePathId: String?,
        sender: Any,
        trackMediaCode: String?
    ) {
        caldalinDelegate.sendCaldaLinTrackPage(
            trackInfo = trackInfo,
            relativePathId = relativePathId,
            sender = sender,
            trackMediaCode = trackMediaCode
        )
    }

    override fun sendCaldalinClickAction(
        type: String,
        weblink: String,
        label: String,
        title: String,
        index: Int
    ) {
        caldalinDelegate.sendCaldalinClickAction(
            type = type,
            weblink = weblink,
            label = label,
            title = title,
            index = index
        )
    }
}
