/*
 * Wraps two analytics facades behind two delegate interfaces with matching roles: setting or
 * clearing user data, and tracking a page view, a search or a click. Each implementation turns its
 * arguments into its facade's call shape. Clicks use one shared parameter builder, so both facades
 * get the same numbered keys. Passing a null user to either init method clears the user data
 * instead.
 */
package it.evrinex.ui.common

import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.login.domain.model.response.User

/** A screen's page, search and click tracking through the Caldalin facade. */
interface WebTreekTrackingDelegate {
    fun clearCaldalinUserData()
    fun initCaldalinUserData(user: User?)
    fun sendCaldaLinSearch(sender: Any, query: String, url: String)
    fun sendCaldaLinTrackPage(trackInfo: TrackInfo?, relativePathId: String?, sender: Any, trackMediaCode: String?)
    fun sendCaldalinClickAction(type: String, weblink: String, label: String, title: String, index: Int)
}

/** A screen's page, search and click tracking through the DradeLix analytics facade. */
interface RaiAnalyticsTrackingDelegate {
    fun clearRaiAnalyticsUserData()
    fun initRaiAnalyticsUserData(user: User?)
    fun sendRaiAnalyticsClickAction(type: String, weblink: String, label: String, title: String, index: Int)
    fun sendRaiAnalyticsSearch(sender: Any, query: String, url: String)
    fun sendRaiAnalyticsTrackPage(trackInfo: TrackInfo?, relativePathId: String?, sender: Any, trackMediaCode: String?)
}

/** A click's parameters: its type, label, title and place in its list. */
private fun clickParameters(type: String, label: String, title: String, index: Int) =
    mapOf(1 to type, 2 to label, 3 to title, 4 to index.toString())

class WebTreekTrackingDelegateImpl(private val facade: CaldalinFacade) : WebTreekTrackingDelegate {
    // Clearing sends a null uid, an empty gender and birthday, and personalization off.
    override fun clearCaldalinUserData() = facade.initUserData(null, "", "", false)

    override fun initCaldalinUserData(user: User?) {
        // A logged-out user clears the data rather than sending empty fields.
        if (user == null) return clearCaldalinUserData()
        facade.initUserData(user.uid.toString(), user.gender, user.bday, user.personalizzazione)
    }

    // A search is tracked as a page named "search", with the query under key 1 and the search url
    // as the last argument.
    override fun sendCaldaLinSearch(sender: Any, query: String, url: String) =
        facade.trackPage(CaldalinFacade.AppType.MOBILE, sender, "search", null, mapOf(1 to query), null, url)

    // The media code, when present, goes in its own map under "mc"; a null relativePathId becomes
    // empty.
    override fun sendCaldaLinTrackPage(trackInfo: TrackInfo?, relativePathId: String?, sender: Any, trackMediaCode: String?) =
        facade.trackPage(
            CaldalinFacade.AppType.MOBILE, sender, "page", null, facade.buildPageParameters(trackInfo),
            trackMediaCode?.let { mapOf("mc" to it) }, relativePathId.orEmpty()
        )

    // The delegate itself is passed as the click's sender, not the screen.
    override fun sendCaldalinClickAction(type: String, weblink: String, label: String, title: String, index: Int) =
        facade.trackClick(this, clickParameters(type, label, title, index), "click", weblink)
}

class RaiAnalyticsTrackingDelegateImpl(private val facade: RaiAnalyticsFacade) : RaiAnalyticsTrackingDelegate {
    /**
     * Unlike the Caldalin side, clearing calls initUserData with no arguments.
     */
    override fun clearRaiAnalyticsUserData() = facade.initUserData()

    override fun initRaiAnalyticsUserData(user: User?) {
        if (user == null) return clearRaiAnalyticsUserData()
        facade.initUserData(user.uid.toString(), user.gender, user.bday, user.personalizzazione)
    }

    override fun sendRaiAnalyticsClickAction(type: String, weblink: String, label: String, title: String, index: Int) =
        facade.trackClick(this, clickParameters(type, label, title, index), "click", weblink)

    /**
     * Searches have their own facade call here rather than a page named search.
     */
    override fun sendRaiAnalyticsSearch(sender: Any, query: String, url: String) = facade.trackSearch(sender, query, url)

    /**
     * Here the media code is a plain argument, empty when null, and the extra map is null.
     */
    override fun sendRaiAnalyticsTrackPage(trackInfo: TrackInfo?, relativePathId: String?, sender: Any, trackMediaCode: String?) =
        facade.trackPage(
            RaiAnalyticsFacade.AppType.MOBILE, sender, "page", null, facade.buildPageParameters(trackInfo), null,
            relativePathId.orEmpty(), trackMediaCode.orEmpty()
        )
}
