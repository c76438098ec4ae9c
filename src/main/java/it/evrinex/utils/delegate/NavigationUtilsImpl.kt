/*
 * Turns clicks on hero, sidekick, card, marketing, calendar and team items into navigation. Most
 * handlers take a type, subtype, path and login policy from the clicked item and pass them to
 * FlowManager.pageResolver; a few open a dialog fragment or the support screen instead. Play
 * clicks also report a hero click to CaldalinFacade, and card and video clicks first report a
 * search hit to RaiTrackManager. Context and FragmentManager are lateinit fields, so setup must
 * run before any handler that uses them, or that access throws
 * UninitializedPropertyAccessException. The favorite toggle blocks the calling thread on two
 * user-profile calls and returns the state read back afterwards.
 */
package it.evrinex.utils.delegate

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import it.evrinex.R
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.analytics.caldalin.model.CaldalinHeroTrackingData
import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.analytics.caldalin.utils.getTrackHeroClickName
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.checkHeroType
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.delegate.NavigationUtils
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.specialmobile.ui.views.calendar.detail.CalendarEventDialogFragment
import it.evrinex.specialmobile.ui.views.teams.detail.TeamsDetailDialogFragment
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.checkItemLancioType
import it.evrinex.user.UserProfile
import it.evrinex.user.addFavorite
import it.evrinex.user.deleteFavorite

import kotlinx.coroutines.runBlocking

import org.koin.core.KoinComponent
import org.koin.core.inject

class NavigationUtilsImpl : NavigationUtils, KoinComponent {

    /**
     * The four collaborators are resolved lazily from Koin through inject(), so each lookup
     * happens on first use rather than at construction.
     */
    private val flowManager: FlowManager by inject()
    private val userProfile: UserProfile by inject()
    private val webTrackFacade: CaldalinFacade by inject()
    private val raitrackManager: RaiTrackManager by inject()

    lateinit var fragmentManager: FragmentManager
    lateinit var context: Context

    /**
     * Call this before any click handler. The context is read only by onMarketingClicked for
     * openSupport, and the fragment manager is handed to every navigation call and dialog.
     */
    fun setup(context: Context, fragmentManager: FragmentManager) {
        this.context = context
        this.fragmentManager = fragmentManager
    }

    /********* BASE BANNER OBJECT NAVIGATION DELEGATES *********/
    override fun heroMyListAddClicked(hero: GenericAdapterItem.Hero): Boolean? {
        // Logged-in users get the toggle result, which is the favorite state read back after the
        // change. Guests see the login-required sheet and get false. A missing programPathId
        // becomes an empty path.
        return if (userProfile.isLogged) {
            switchFavorite(hero.programPathId ?: "", hero.id, hero.isFavorite)
        } else {
            flowManager.openLoginRequiredBSD(fragmentManager, R.string.dialog_login_required_add_mylist)
            false
        }
    }

    override fun heroPlayClicked(hero: GenericAdapterItem.Hero) {
        // The policy is LOGIN_REQUIRED only when loginRequired is exactly true; null and false
        // both give LOGIN_NONE. The subtype is empty and the final flag is false.
        flowManager.pageResolver(
            hero.playType,
            "",
            hero.playPathId,
            null,
            fragmentManager,
            if (hero.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)

        // The same hero type feeds both the action parameters and the click name. playPathId with
        // its base URL removed serves as both the click-name path and the page name.
        val heroTypeToTrack = checkHeroType(hero.caldaLinHeroType)
        webTrackFacade.trackClick(source = this,
            actionParameter = webTrackFacade.buildHeroActionParameters(actionName = "play",
                heroType = heroTypeToTrack),
            clickName = getTrackHeroClickName(data= CaldalinHeroTrackingData(heroTypeToTrack, hero.name, hero.playPathId.removeBaseUrl())),
            webpageName = hero.playPathId.removeBaseUrl())
    }

    override fun heroGoToProgramClicked(hero: GenericAdapterItem.Hero) {
        // Items that checkItemLancioType classifies as "DradeLix Diretta Item" or "DradeLix Video
        // Item" are sent as "DradeLix Programma Item". Otherwise subType wins unless it is empty,
        // so type "A" with subType "" resolves to "A".
        val typeToCheck = when (checkItemLancioType(itemType = hero.type, subType = hero.subType)) {
            "DradeLix Diretta Item", "DradeLix Video Item" -> "DradeLix Programma Item"
            else -> if (hero.subType.isEmpty()) hero.type else hero.subType
        }

        flowManager.pageResolver(
            typeToCheck,
            "",
            hero.programPathId,
            null,
            fragmentManager,
            if (hero.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)
    }

    override fun sidekickOnPlayClicked(sidekick: GenericAdapterItem.Sidekick) {
        // Unlike heroPlayClicked, the sidekick's own subType is passed through as the subtype.
        flowManager.pageResolver(
            sidekick.playType,
            sidekick.subType,
            sidekick.playPathId,
            null,
            fragmentManager,
            if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)

        val heroTypeToTrack = checkHeroType(sidekick.caldaLinHeroType)
        webTrackFacade.trackClick(source = this,
            actionParameter = webTrackFacade.buildHeroActionParameters(actionName = "play",
                heroType = heroTypeToTrack),
            clickName = getTrackHeroClickName(data= CaldalinHeroTrackingData(heroTypeToTrack, sidekick.name, sidekick.playPathId.removeBaseUrl())),
            webpageName = sidekick.playPathId.removeBaseUrl())
    }

    override fun sidekickOnSecondPlayClicked(sidekick: GenericAdapterItem.Sidekick) {
        flowManager.pageResolver(
            sidekick.playType,
            sidekick.subType2,
            sidekick.playPathId,
            null,
            fragmentManager,
            if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)

        // The second play button sends subType2 as the subtype, and tracking uses pathid2 in place
        // of playPathId for the click name and page name.
        val heroTypeToTrack = checkHeroType(sidekick.caldaLinHeroType)
        webTrackFacade.trackClick(source = this,
            actionParameter = webTrackFacade.buildHeroActionParameters(actionName = "play",
                heroType = heroTypeToTrack),
            clickName = getTrackHeroClickName(data= CaldalinHeroTrackingData(heroTypeToTrack, sidekick.name, sidekick.pathid2.removeBaseUrl())),
            webpageName = sidekick.pathid2.removeBaseUrl())
    }

    override fun sidekickOnDeeplinkClicked(sidekick: GenericAdapterItem.Sidekick) {
        // The type is always the literal "internal deeplink", and the path is specialPathId rather
        // than playPathId or programPathId.
        flowManager.pageResolver(
            "internal deeplink",
            "",
            sidekick.specialPathId,
            null,
            fragmentManager,
            if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)
    }

    override fun sidekickOnGoToProgramClicked(sidekick: GenericAdapterItem.Sidekick) {
        // Same type derivation as heroGoToProgramClicked, applied to the sidekick's fields.
        val typeToCheck = when (checkItemLancioType(itemType = sidekick.type, subType = sidekick.subType)) {
            "DradeLix Diretta Item", "DradeLix Video Item" -> "DradeLix Programma Item"
            else -> if (sidekick.subType.isEmpty()) sidekick.type else sidekick.subType
        }

        flowManager.pageResolver(
            typeToCheck,
            "",
            sidekick.programPathId,
            null,
            fragmentManager,
            if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            false)
    }
    /********* BASE CARD OBJECT NAVIGATION DELEGATES *********/

    override fun onCardClicked(data: SliderItem) {
        // Hit RaiTrack when clicking a search result.
        raitrackManager.trackHitSearchProgram(data.id)
        // The search hit is recorded before navigation. This call also passes the geo-protection
        // flag, an empty string, and the row type and row path, which the hero and sidekick
        // delegates omit.
        flowManager.pageResolver(
            data.itemType,
            data.itemSubType,
            data.pathId,
            null,
            fragmentManager,
            if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            data.isGeoProtectionActive,
            "",
            data.rowType,
            data.rowPathId)
    }

    override fun onVideoClicked(data: SliderItem) {
        // Hit RaiTrack when clicking a search result.
        raitrackManager.trackHitSearchVideo(data.id)
        // Identical to onCardClicked except that the hit is recorded as a video search.
        flowManager.pageResolver(
            data.itemType,
            data.itemSubType,
            data.pathId,
            null,
            fragmentManager,
            if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            data.isGeoProtectionActive,
            "",
            data.rowType,
            data.rowPathId)
    }

    override fun onMarketingClicked(data: GenericAdapterItem.HomeMarketing) {
        // Only the first item of the marketing block is used, and an empty list leaves item null.
        val item = data.items.firstOrNull()
        // Only an itemSubType that is an empty string opens the support screen with the item's
        // weblink. A null subtype does not match, because null?.isEmpty() is null and null == true
        // is false, so it falls through to pageResolver.
        if (item != null && item.itemSubType?.isEmpty() == true) {
            flowManager.openSupport(context = context, fragmentManager = fragmentManager, weblink = item.weblink)
            return
        }
        // The type is always empty here. With no items every field passed is null, so the policy
        // becomes LOGIN_NONE and geo protection is null.
        flowManager.pageResolver(
            "",
            item?.itemSubType,
            item?.pathId,
            null,
            fragmentManager,
            if (item?.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            item?.isGeoProtectionActive)
    }

    override fun onCalendarClicked(data: SliderItem) {
        // With no path, the event detail dialog opens. Otherwise the subtype comes from live
        // rather than from the item's itemSubType: live true sends "DradeLix Diretta Item", false
        // sends "DradeLix Video Item".
        if (data.pathId.isEmpty()) {
            CalendarEventDialogFragment.newInstance(data).show(fragmentManager, "CalendarEventDialogFragment")
        } else {
            flowManager.pageResolver(
                data.itemType,
                if (data.live) "DradeLix Diretta Item" else "DradeLix Video Item",
                data.pathId,
                null,
                fragmentManager,
                if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
                data.isGeoProtectionActive,
                "",
                data.rowType,
                data.rowPathId)
        }
    }

    override fun onResultsClicked(data: SliderItem) {
        // Same as onCalendarClicked except for isBlank. A path of " " opens the dialog here but
        // would reach pageResolver there.
        if (data.pathId.isBlank()) {
            CalendarEventDialogFragment.newInstance(data).show(fragmentManager, "CalendarEventDialogFragment")
        } else {
            flowManager.pageResolver(
                data.itemType,
                if (data.live) "DradeLix Diretta Item" else "DradeLix Video Item",
                data.pathId,
                null,
                fragmentManager,
                if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
                data.isGeoProtectionActive,
                "",
                data.rowType,
                data.rowPathId)
        }
    }

    override fun onLancioClicked(data: SliderItem) {
        // Always opens the team detail dialog with the item, without looking at its path or type.
        TeamsDetailDialogFragment.newInstance(data).show(fragmentManager, "TeamsDetailDialogFragment")
    }

    override fun onGenreCardClicked(data: SliderItem) {
        // Login is never required here, whatever the item's loginRequired says, and geo protection
        // is passed as false.
        flowManager.pageResolver(
            data.itemType,
            data.itemSubType,
            data.pathId,
            null,
            fragmentManager,
            ContentLoginPolicy.LOGIN_NONE,
            false)
    }

    override fun onBannerClicked(data: GenericAdapterItem.Banner) {
        Log.i("onBannerClicked", "NOT IMPLEMENTED")
    }

    /********* PRIVATE STUFF *********/
    private fun switchFavorite(dlPath: String, id: String, isFavorite: Boolean?): Boolean? {
        // Only an explicit true deletes. Both null and false add.
        if(isFavorite == true) {
            runBlocking { deleteFavorite(userProfile, id, "3.3.0") }
        } else {
            runBlocking { addFavorite(userProfile, dlPath, id, "3.3.0") }
        }
        // The caller gets whatever isFavorite reports after the add or delete, not the negated
        // input.
        return runBlocking { it.evrinex.user.isFavorite(userProfile, id) }
    }

}
