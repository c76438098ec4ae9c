/*
 * Turns clicks on home-screen items into navigation and analytics. The handlers cover hero and
 * sidekick buttons, slider cards, marketing, calendar and results items. Most handlers build
 * arguments for FlowManager.pageResolver, while a few open a dialog or switch the
 * bottom-navigation tab instead. Most handlers also report the click by passing the same four
 * arguments to both CaldalinFacade and RaiAnalyticsFacade. The two favourite handlers block the
 * calling thread with runBlocking on Dispatchers.IO while AddDeleteFavorite runs, then return its
 * Boolean result. The FragmentManager, BottomNavigationView and Context these handlers use are
 * held in fields that setup fills in.
 */
package it.evrinex.services.utils.delegate

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import it.evrinex.R
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.utils.checkHeroType
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.analytics.caldalin.model.CaldalinHeroTrackingData
import it.evrinex.analytics.caldalin.model.CaldalinTrackingData
import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.analytics.caldalin.utils.getSidekickTrackClickName
import it.evrinex.analytics.caldalin.utils.getSliderTrackClickName
import it.evrinex.analytics.caldalin.utils.getTrackHeroClickName
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.common_repository.domain.model.ButtonActions
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.AfterLogin
import it.evrinex.commonui.utils.delegate.NavigationUtils
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.specialmobile.ui.views.calendar.detail.CalendarEventDialogFragment
import it.evrinex.specialmobile.ui.views.teams.detail.TeamsDetailDialogFragment
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.checkItemLancioType
import it.evrinex.user_services.domain.usecase.AddDeleteFavorite
import it.evrinex.user_services.presentation.UserState

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Click handler for hero, sidekick, slider and marketing items. It injects its collaborators
 * lazily through Koin. context, fragmentManager and bottomNavigationView are lateinit, so setup()
 * must run before any handler; otherwise the first access throws
 * UninitializedPropertyAccessException. fragmentManager is needed by nearly every handler,
 * bottomNavigationView only by the "DradeLix Diretta Page" branches, and context only by
 * onMarketingClicked.
 */
class NavigationUtilsImpl : NavigationUtils, KoinComponent{
    /**
     * Every navigation path here goes through this object: pageResolver for pages,
     * openLoginRequiredBSD for the login sheet in the favourite handlers, and openSupport for
     * marketing weblinks.
     */
    private val flowManager: FlowManager by inject()
    /**
     * Every tracked click is sent to this facade and to raiAnalyticsFacade with identical
     * arguments, one right after the other, so a change to one call usually needs the same change
     * to its twin.
     */
    private val webTrackFacade: CaldalinFacade by inject()
    private val raiAnalyticsFacade: RaiAnalyticsFacade by inject()
    /**
     * Used only by myListClicked and heroMyListAddClicked, through executeInSuspendFunc, which
     * must be called from a coroutine; both callers supply one with runBlocking.
     */
    private val addDeleteFavorite: AddDeleteFavorite by inject()
    lateinit var context: Context
    lateinit var fragmentManager: FragmentManager
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Builds the four URLs that each favourite request needs in its AddDeleteFavorite.Params.
     */
    private val userApiHelper: ConfiguratorHelper by inject()
    /**
     * Filled by onCardClicked, which maps a recommendation item's id to its trackId. A second
     * click on the same id overwrites the earlier value. Within this class the map is only
     * written, never read or cleared.
     */
    val recommendationContentClickedHMap = HashMap<String, String>()

    /**
     * Calling it again rebinds all three references, so any handler invoked afterwards uses the
     * newest FragmentManager, BottomNavigationView and Context.
     */
    fun setup(context: Context,fragmentManager: FragmentManager,bottomNavigationView: BottomNavigationView) {
        this.context = context
        this.fragmentManager = fragmentManager
        this.bottomNavigationView = bottomNavigationView
    }

    /**
     * Dispatches on the runtime subtype of buttonActions. Play, ExtraPlay and Goto each navigate
     * and then track. A Favourite action, or any other subtype, does nothing here.
     */
    override fun heroNavigationButtonsClicked(
        hero: GenericAdapterItem.Hero,
        buttonActions: ButtonActions,
        loginCallback: (it: AfterLogin) -> Unit
    ) {
        // Only this branch forwards the button's own login policy, its geo flag and the caller's
        // loginCallback to pageResolver. A null contextPathId is sent as "".
        if (buttonActions is ButtonActions.ButtonActionPlay){
            flowManager.pageResolver(
                type = buttonActions.videoSubType,
                subtype = buttonActions.videoSubType,
                pathId = buttonActions.videoPathId,
                loginPolicy = buttonActions.loginRequired,
                isGeoBlocked = buttonActions.geoProtected,
                contextPathId = buttonActions.contextPathId ?: "",
                loginCallback = loginCallback,
                fragmentManager = fragmentManager
            )
            // Worked out once and shared by both facades so that they report the same hero type.
            val type = checkHeroType(hero.caldaLinHeroType)
            // The tracked URL is videoPathId passed through removeBaseUrl. The click name is built
            // from hero.label, and a null programPathId becomes "".
            webTrackFacade.trackClick(
                this@NavigationUtilsImpl,
                webTrackFacade.buildHeroActionParameters(action = "play",type = type),
                getSliderTrackClickName(CaldalinTrackingData(programName = hero.programPathId ?: "", itemName = hero.label, itemType = "DradeLix Hero Block")),
                removeBaseUrl(buttonActions.videoPathId)
            )
            raiAnalyticsFacade.trackClick(
                this@NavigationUtilsImpl,
                raiAnalyticsFacade.buildHeroActionParameters(action = "play",type = type),
                getSliderTrackClickName(CaldalinTrackingData(programName = hero.programPathId ?: "", itemName = hero.label, itemType = "DradeLix Hero Block")),
                removeBaseUrl(buttonActions.videoPathId)
            )
        }else if (buttonActions is ButtonActions.ButtonActionExtraPlay){
            // ExtraPlay passes loginPolicy as null rather than LOGIN_NONE, sets isGeoBlocked to
            // false, and hands no loginCallback to pageResolver.
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                contextPathId = buttonActions.contextPathId ?: "",
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = null
            )
            // The tracking matches the Play branch, still with action "play", except that the URL
            // comes from the button's pathId rather than a video path.
            val type = checkHeroType(hero.caldaLinHeroType)
            webTrackFacade.trackClick(
                this@NavigationUtilsImpl,
                webTrackFacade.buildHeroActionParameters(action = "play",type = type),
                getSliderTrackClickName(CaldalinTrackingData(programName = hero.programPathId ?: "", itemName = hero.label, itemType = "DradeLix Hero Block")),
                removeBaseUrl(buttonActions.pathId)
            )
            raiAnalyticsFacade.trackClick(
                this@NavigationUtilsImpl,
                raiAnalyticsFacade.buildHeroActionParameters(action = "play",type = type),
                getSliderTrackClickName(CaldalinTrackingData(programName = hero.programPathId ?: "", itemName = hero.label, itemType = "DradeLix Hero Block")),
                removeBaseUrl(buttonActions.pathId)
            )
        }else if (buttonActions is ButtonActions.ButtonActionGoto){
            // Goto passes the button's menuPathId as speciaPathId, forces LOGIN_NONE and not
            // geo-blocked, and sends no contextPathId.
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                speciaPathId = buttonActions.menuPathId,
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE
            )
            // Unlike the Play and ExtraPlay branches, the first argument to trackClick is this
            // data object rather than the handler instance. Its parameters come from
            // buildSidekickActionParameters even though the item is a hero.
            val data = CaldalinTrackingData(
                programName = hero.programPathId ?: "",
                itemName = "VAI AL TITOLO",
                itemType = "DradeLix Hero Block"
            )
            // The tracked URL is the hero's programPathId, with null turned into "", not the
            // button's pathId.
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                hero.programPathId ?: ""
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                hero.programPathId ?: ""
            )
        }else if (buttonActions is ButtonActions.ButtonActionFavourite){

        }
    }

    /**
     * Branch structure matches the hero handler, but every branch builds its tracking data from
     * sidekick.weblink and reports sidekick.playPathId as the URL.
     */
    override fun sidekickNavigationButtonsClicked(
        sidekick: GenericAdapterItem.Sidekick,
        buttonActions: ButtonActions,
        loginCallback: (it: AfterLogin) -> Unit
    ) {
        // Same navigation as the hero Play branch: the button's login policy and geo flag, plus
        // the caller's loginCallback.
        if (buttonActions is ButtonActions.ButtonActionPlay){
            flowManager.pageResolver(
                type = buttonActions.videoSubType,
                subtype = buttonActions.videoSubType,
                pathId = buttonActions.videoPathId,
                loginPolicy = buttonActions.loginRequired,
                isGeoBlocked = buttonActions.geoProtected,
                contextPathId = buttonActions.contextPathId ?: "",
                loginCallback = loginCallback,
                fragmentManager = fragmentManager
            )
            // programName is the sidekick's weblink, and the item type is fixed for the regular
            // sidekick block.
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "RIPRODUCI",
                itemType = "DradeLix Sidekick Block"
            )
            // The URL reported is sidekick.playPathId, not the button's videoPathId, so the two
            // can differ when a button points at another video.
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }else if (buttonActions is ButtonActions.ButtonActionExtraPlay){
            // Here ExtraPlay forces LOGIN_NONE, whereas the hero handler's ExtraPlay branch passes
            // null.
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                contextPathId = buttonActions.contextPathId ?: "",
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE
            )
            // This data is identical to the Play branch's, so Play and ExtraPlay clicks on a
            // sidekick produce the same tracking event.
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "RIPRODUCI",
                itemType = "DradeLix Sidekick Block"
            )
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }else if (buttonActions is ButtonActions.ButtonActionGoto){
            // Goto sends neither contextPathId nor speciaPathId, unlike the hero Goto branch,
            // which passes menuPathId.
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE
            )
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "VAI AL TITOLO",
                itemType = "DradeLix Sidekick Block"
            )
            // The Goto tracking still reports playPathId, even though navigation goes to the
            // button's pathId.
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }
    }

    /**
     * Mirrors the Sidekick overload step for step; only the itemType string "DradeLix Sidekick
     * Large Block" differs. Keep changes to reporting in step across both overloads.
     */
    override fun sidekickNavigationButtonsClicked(
        sidekick: GenericAdapterItem.SidekickLarge,
        buttonActions: ButtonActions,
        loginCallback: (it: AfterLogin) -> Unit
    ) {
        // Any change to a branch here must also be made in the Sidekick overload above.
        if (buttonActions is ButtonActions.ButtonActionPlay){
            flowManager.pageResolver(
                type = buttonActions.videoSubType,
                subtype = buttonActions.videoSubType,
                pathId = buttonActions.videoPathId,
                loginPolicy = buttonActions.loginRequired,
                isGeoBlocked = buttonActions.geoProtected,
                contextPathId = buttonActions.contextPathId ?: "",
                loginCallback = loginCallback,
                fragmentManager = fragmentManager
            )
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "RIPRODUCI",
                itemType = "DradeLix Sidekick Large Block"
            )
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }else if (buttonActions is ButtonActions.ButtonActionExtraPlay){
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                contextPathId = buttonActions.contextPathId ?: "",
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE
            )
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "RIPRODUCI",
                itemType = "DradeLix Sidekick Large Block"
            )
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }else if (buttonActions is ButtonActions.ButtonActionGoto){
            flowManager.pageResolver(
                type = buttonActions.subType,
                subtype = buttonActions.subType,
                pathId = buttonActions.pathId,
                fragmentManager = fragmentManager,
                isGeoBlocked = false,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE
            )
            val data = CaldalinTrackingData(
                programName = sidekick.weblink,
                itemName = "VAI AL TITOLO",
                itemType = "DradeLix Sidekick Large Block"
            )
            webTrackFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
            raiAnalyticsFacade.trackClick(
                data,
                data.buildSidekickActionParameters(),
                getSliderTrackClickName(data),
                sidekick.playPathId
            )
        }
    }

    /**
     * Returns the Boolean produced by AddDeleteFavorite. If the use case asks for login, the
     * caller gets false and the login sheet is opened.
     */
    override fun myListClicked(
        buttonActions: ButtonActions.ButtonActionFavourite,
        isFavourite: Boolean,
        loginCallBack: (it: AfterLogin) -> Unit
    ): Boolean {
        // Stays false unless the use case completes, so NeedLogin, and any state the when does not
        // list, all return false.
        var toReturn=false
        // Blocks the caller until the favourite update has completed
        runBlocking(Dispatchers.IO){
            // All four URLs are built inside the blocking IO coroutine, before the request runs.
            val paramAddFav = userApiHelper.addFavoriteUrl()
            // A null id becomes "", so the delete and is-favourite URLs, and prog_id below, are
            // built from an empty id.
            val paramDelFav = userApiHelper.deleteFavoriteUrl(buttonActions.id ?: "")
            val paramIsFav = userApiHelper.isFavoriteUrl(buttonActions.id ?: "")
            val paramUserThing = userApiHelper.postTrackThinkAnalytics()
            // The caller's isFavourite flag is passed unchanged as isAddedFavorite. A null pathId
            // is sent as "".
            val params = AddDeleteFavorite.Params(
                addFavoriteUrl = paramAddFav,
                deleteFavoriteUrl = paramDelFav,
                isFavoriteUrl = paramIsFav,
                userThingPostUrl = paramUserThing,
                isAddedFavorite = isFavourite,
                pathId = buttonActions.pathId ?: "",
                prog_id = buttonActions.id ?: ""
            )
            // The when is used as a statement with no else branch, so an unlisted state leaves
            // toReturn untouched.
            when (val state = addDeleteFavorite.executeInSuspendFunc(params)) {
                is UserState.OnCompleted -> {
                    // The assignment happens inside runBlocking, and the value is read only after
                    // runBlocking returns, at the return below.
                    toReturn=state.data
                }
                is UserState.NeedLogin -> {
                    // The lambda is handed to openLoginRequiredBSD. When it is invoked, the caller
                    // receives AfterLogin.AddMyList carrying the same ids, again with nulls turned
                    // into "".
                    flowManager.openLoginRequiredBSD(
                        fragmentManager,
                        R.string.dialog_login_required_add_mylist
                    ) {
                        loginCallBack(
                            AfterLogin.AddMyList(
                                prog_id = buttonActions.id ?: "",
                                pathId = buttonActions.pathId ?: ""
                            )
                        )
                    }
                }
            }
        }
        // Reached only after the coroutine finishes, because runBlocking does not return until its
        // block completes.
        return toReturn
    }

    /**
     * An expression body: the value of the when below becomes the result of runBlocking, and that
     * is the function's return value.
     */
    override fun heroMyListAddClicked(
        hero: GenericAdapterItem.Hero,
        loginCallback: (AfterLogin) -> Unit
    ): Boolean = runBlocking(Dispatchers.IO) {
        // Built the same way as in myListClicked, but hero.id is used directly because it is not
        // null here.
        val paramAddFav = userApiHelper.addFavoriteUrl()
        val paramDelFav = userApiHelper.deleteFavoriteUrl(hero.id)
        val paramIsFav = userApiHelper.isFavoriteUrl(hero.id)
        val paramUserThing = userApiHelper.postTrackThinkAnalytics()
        // isAddedFavorite comes from hero.isFavorite, with null treated as false. pathId falls
        // back to "" when programPathId is null.
        val params = AddDeleteFavorite.Params(
            addFavoriteUrl = paramAddFav,
            deleteFavoriteUrl = paramDelFav,
            isFavoriteUrl = paramIsFav,
            userThingPostUrl = paramUserThing,
            isAddedFavorite = hero.isFavorite ?: false,
            pathId = hero.programPathId ?: "",
            prog_id = hero.id
        )
        // Unlike myListClicked, every branch here yields a Boolean, including an else that returns
        // false.
        when (val state = addDeleteFavorite.executeInSuspendFunc(params)) {
            is UserState.OnCompleted -> {
                // The completed state's data becomes the return value directly.
                state.data
            }
            is UserState.NeedLogin -> {
                // Opens the login sheet. The callback later carries the hero's id and
                // programPathId, with "" for a null path.
                flowManager.openLoginRequiredBSD(
                    fragmentManager,
                    R.string.dialog_login_required_add_mylist
                ) {
                    loginCallback(
                        AfterLogin.AddMyList(
                            prog_id = hero.id,
                            pathId = hero.programPathId ?: ""
                        )
                    )
                }
                // The login branch returns false right after opening the sheet, without waiting
                // for the user to log in.
                false
            }
            else->false
        }
    }



    /**
     * Navigates to the hero's playPathId, then tracks. Only loginRequired == true selects
     * LOGIN_REQUIRED; false or null both give LOGIN_NONE.
     */
    override fun heroPlayClicked(
        hero: GenericAdapterItem.Hero,
        loginCallBack: (it: AfterLogin) -> Unit
    ) {
        // Both specialPathId and menuPathId, the latter in the speciaPathId slot, are forwarded,
        // so the resolver receives every id the hero carries.
        flowManager.pageResolver(
            type = hero.type,
            subtype = hero.subType,
            pathId = hero.playPathId,
            specialPathId = hero.specialPathId,
            speciaPathId = hero.menuPathId,
            loginPolicy = if (hero.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false,
            loginCallback = loginCallBack
        )
        // The hero type is computed once and used both in the action parameters and inside the
        // click name.
        val type = checkHeroType(hero.caldaLinHeroType)
        // The click name comes from getTrackHeroClickName with CaldalinHeroTrackingData, not from
        // the slider naming used by heroNavigationButtonsClicked. The programPathId inside it is
        // the stripped playPathId.
        webTrackFacade.trackClick(
            this@NavigationUtilsImpl,
            webTrackFacade.buildHeroActionParameters(action = "play",type = type),
            getTrackHeroClickName(CaldalinHeroTrackingData(
                type = type,
                title = hero.name,
                programPathId = removeBaseUrl(hero.playPathId)
            )),
            removeBaseUrl(hero.playPathId)
        )
        raiAnalyticsFacade.trackClick(
            this@NavigationUtilsImpl,
            raiAnalyticsFacade.buildHeroActionParameters(action = "play",type = type),
            getTrackHeroClickName(CaldalinHeroTrackingData(
                type = type,
                title = hero.name,
                programPathId = removeBaseUrl(hero.playPathId)
            )),
            removeBaseUrl(hero.playPathId)
        )
    }

    /**
     * Video and live items open their program page rather than themselves; this handler sends no
     * tracking. For example, a lancio type of "DradeLix Video Item" gives "DradeLix Programma Item".
     * Otherwise subType "" with type "X" gives "X".
     */
    override fun heroGoToProgramClicked(hero: GenericAdapterItem.Hero) {
        // The result is only compared with the two strings below. Any other value keeps the hero's
        // own subType, or its type.
        val checkType = checkItemLancioType(
            itemType = hero.type,
            itemSubType = hero.subType
        )

        val subType: String = if (checkType== "DradeLix Video Item" || checkType== "DradeLix Diretta Item") {
            "DradeLix Programma Item"
        } else {
            hero.subType.takeIf { it.isNotEmpty() } ?: hero.type
        }

        // The chosen value goes into the type slot with an empty subtype, and the destination path
        // is programPathId rather than playPathId.
        flowManager.pageResolver(
            type = subType,
            subtype = "",
            pathId = hero.programPathId,
            specialPathId = null,
            speciaPathId = null,
            fragmentManager = fragmentManager,
            loginPolicy = if (hero.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            isGeoBlocked = false
        )
    }

    /**
     * Sends no tracking. pathId is "", so the destination is given only by specialPathId and
     * menuPathId under a fixed type and subtype.
     */
    override fun heroGoToSpecialClicked(hero: GenericAdapterItem.Hero) {
        flowManager.pageResolver(
            type = "DradeLix V2 Lancio Item",
            subtype = "DradeLix Speciale Page",
            pathId = "",
            specialPathId = hero.specialPathId,
            speciaPathId = hero.menuPathId,
            loginPolicy = if (hero.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false
        )
    }

    /**
     * Tracking always runs first, even when the tab switch replaces navigation. Items of type
     * "DradeLix Diretta Item" are labelled "RIPRODUCI" and all others "VAI AL TITOLO".
     */
    override fun onCardClicked(data: SliderItem) {
        // itemType is null here, so the tracking data carries no item type for regular cards.
        sendCaldaLinClickActionSlider(
            if (data.itemType == "DradeLix Diretta Item") "RIPRODUCI" else "VAI AL TITOLO",
            data,
            null
        )
        // Only rows of this type record a trackId. For example, an item with id "a" and trackId
        // "t" stores a→t before navigation happens.
        if (data.rowType == "DradeLix Configuratore Fascia Recommendation Item") {
            recommendationContentClickedHMap[data.id] = data.trackId
        }
        // Decided by itemSubType, not itemType. A match switches the tab instead of calling
        // pageResolver.
        if (data.itemSubType == "DradeLix Diretta Page") {
            // Setting selectedItemId makes the BottomNavigationView switch to the menu item that
            // findMenuDestination returns.
            bottomNavigationView.selectedItemId = FlowManager.findMenuDestination("Canali Tv")
        } else {
            // Row data is forwarded for the resolver's own tracking: rowType as trackRowTitle and
            // rowPathId as trackContentId. contextPathId is "".
            flowManager.pageResolver(
                type = data.itemType,
                subtype = data.itemSubType,
                pathId = data.pathId,
                specialPathId = data.specialPathId,
                speciaPathId = data.menuPathId,
                loginPolicy = if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
                fragmentManager = fragmentManager,
                isGeoBlocked = data.isGeoProtectionActive,
                contextPathId = "",
                trackRowTitle = data.rowType,
                trackContentId = data.rowPathId
            )
        }
    }

    /**
     * Unlike onCardClicked, this always reports "RIPRODUCI". It has no Diretta tab switch and does
     * not record recommendations, so every item goes to pageResolver.
     */
    override fun onVideoClicked(data: SliderItem) {
        sendCaldaLinClickActionSlider(
                "RIPRODUCI",
                data,
                null
            )
        flowManager.pageResolver(
            type = data.itemType,
            subtype = data.itemSubType,
            pathId = data.pathId,
            specialPathId = data.specialPathId,
            speciaPathId = data.menuPathId,
            loginPolicy = if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = data.isGeoProtectionActive,
            contextPathId = "",
            trackRowTitle = data.rowType,
            trackContentId = data.rowPathId
        )
    }

    override fun onLancioClicked(data: SliderItem) {
        // A new dialog is created on each click, shown under a fixed tag, with no tracking and no
        // pageResolver call.
        TeamsDetailDialogFragment.newInstance(data).show(fragmentManager,"TeamsDetailDialogFragment")
    }

    override fun onMarketingClicked(data: GenericAdapterItem.HomeMarketing) {
        // Only the first item counts. An empty list leaves itemSlider null, so nothing is tracked
        // or opened.
        val itemSlider = data.items.firstOrNull()
        itemSlider?.let {
            // The only caller that passes an explicit itemType, so marketing clicks carry the
            // action "mab" and this fixed block type.
            sendCaldaLinClickActionSlider("mab",it,"DradeLix Marketing Automation Block")
        }
        // A non-empty itemSubType wins over weblink. For example, subType "" with weblink "w"
        // opens support, while both empty or null does nothing after tracking.
        if(itemSlider!= null && !itemSlider.itemSubType.isNullOrEmpty()){
            // Here a null loginRequired gives LOGIN_REQUIRED, because only an explicit false
            // selects LOGIN_NONE. That is the reverse of the default the other handlers use.
            flowManager.pageResolver(
                type = itemSlider.itemType,
                subtype = itemSlider.itemSubType,
                pathId = itemSlider.pathId,
                specialPathId = itemSlider.specialPathId,
                speciaPathId = itemSlider.menuPathId,
                loginPolicy = if (itemSlider.loginRequired == false) ContentLoginPolicy.LOGIN_NONE else ContentLoginPolicy.LOGIN_REQUIRED,
                fragmentManager = fragmentManager,
                isGeoBlocked = itemSlider.isGeoProtectionActive)
        }else if(itemSlider!= null && !itemSlider.weblink.isNullOrEmpty()){
            // The only handler that reads context, so setup must have supplied one before a
            // marketing item with a weblink is clicked.
            flowManager.openSupport(
                context =  context,
                fragmentManager =  fragmentManager,
                url = itemSlider.weblink)
        }
    }

    override fun onCalendarClicked(data: SliderItem) {
        // isEmpty is used here, so a pathId of " " goes to pageResolver, while onResultsClicked
        // sends the same value to the dialog.
        if(data.pathId.isEmpty()){
            CalendarEventDialogFragment.newInstance(data).show(fragmentManager,"CalendarEventDialogFragment")
        }else {
            // The subtype comes from the live flag. For example, live = true with pathId "p"
            // resolves as "DradeLix Diretta Item", and live = false as "DradeLix Video Item".
            flowManager.pageResolver(
                type = data.itemType,
                subtype = if (data.live) "DradeLix Diretta Item" else "DradeLix Video Item",
                pathId = data.pathId,
                specialPathId = null,
                speciaPathId = null,
                loginPolicy = if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
                fragmentManager = fragmentManager,
                isGeoBlocked = data.isGeoProtectionActive,
                contextPathId = "",
                trackRowTitle = data.rowType,
                trackContentId = data.rowPathId
            )
        }
    }

    override fun onResultsClicked(data: SliderItem) {
        // isBlank treats whitespace-only paths as empty, so those open the event dialog instead of
        // a page.
        if(data.pathId.isBlank()){
            CalendarEventDialogFragment.newInstance(data).show(fragmentManager,"CalendarEventDialogFragment")
        }else {
            // Navigation is built the same way as in onCalendarClicked: the live flag picks the
            // subtype, and the row data goes into the tracking slots.
            flowManager.pageResolver(
                type = data.itemType,
                subtype = if (data.live) "DradeLix Diretta Item" else "DradeLix Video Item",
                pathId = data.pathId,
                specialPathId = null,
                speciaPathId = null,
                loginPolicy = if (data.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
                fragmentManager = fragmentManager,
                isGeoBlocked = data.isGeoProtectionActive,
                contextPathId = "",
                trackRowTitle = data.rowType,
                trackContentId = data.rowPathId
            )
        }
    }

    override fun onBannerClicked(data: GenericAdapterItem.Banner) {
        Log.i("onBannerClicked","NOT IMPLEMENTED")
    }

    override fun sidekickOnPlayClicked(sidekick: GenericAdapterItem.Sidekick) {
        // type is null, so the resolver works from subtype playType alone. Login follows
        // sidekick.loginRequired, with null meaning LOGIN_NONE.
        flowManager.pageResolver(
            type = null,
            subtype = sidekick.playType,
            pathId = sidekick.playPathId,
            specialPathId = sidekick.specialPathId,
            speciaPathId = sidekick.menuPathId,
            loginPolicy = if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false
        )
        // No itemType is set, and the name comes from getSidekickTrackClickName. These events are
        // therefore named differently from the button-driven sidekick handlers above.
        val data = CaldalinTrackingData(
            programName = sidekick.weblink,
            itemName = "RIPRODUCI"
        )
        webTrackFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.playPathId
        )
        raiAnalyticsFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.playPathId
        )
    }

    override fun sidekickOnSecondPlayClicked(sidekick: GenericAdapterItem.Sidekick) {
        // Targets the second path, pathid2 with subType2, but reuses the sidekick's special and
        // menu ids and its login flag.
        flowManager.pageResolver(
            type = null,
            subtype = sidekick.subType2,
            pathId = sidekick.pathid2,
            specialPathId = sidekick.specialPathId,
            speciaPathId = sidekick.menuPathId,
            loginPolicy = if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false
        )
        // The tracking data matches the first play's, including "RIPRODUCI". Only the reported URL
        // changes, to pathid2.
        val data = CaldalinTrackingData(
            programName = sidekick.weblink,
            itemName = "RIPRODUCI"
        )
        webTrackFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.pathid2
        )
        raiAnalyticsFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.pathid2
        )
    }

    override fun sidekickOnSpecialClicked(sidekick: GenericAdapterItem.Sidekick) {
        // Same fixed type, subtype and empty pathId as heroGoToSpecialClicked, with no tracking.
        flowManager.pageResolver(
            type = "DradeLix V2 Lancio Item",
            subtype = "DradeLix Speciale Page",
            pathId = "",
            specialPathId = sidekick.specialPathId,
            speciaPathId = sidekick.menuPathId,
            loginPolicy = if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false
        )
    }

    override fun sidekickOnGoToProgramClicked(sidekick: GenericAdapterItem.Sidekick) {
        // Uses the same mapping as heroGoToProgramClicked: video or live items resolve to the
        // program page type.
        val checkType = checkItemLancioType(
            itemType = sidekick.type,
            itemSubType = sidekick.subType
        )

        val subType: String = if (checkType== "DradeLix Video Item" || checkType== "DradeLix Diretta Item") {
            "DradeLix Programma Item"
        } else {
            sidekick.subType.takeIf { it.isNotEmpty() } ?: sidekick.type
        }

        // Unlike the hero version, this handler tracks the click before navigating.
        val data = CaldalinTrackingData(
            programName = sidekick.weblink,
            itemName = "VAI AL TITOLO"
        )
        // The reported URL is playPathId, while navigation below goes to programPathId.
        webTrackFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.playPathId
        )
        raiAnalyticsFacade.trackClick(
            data,
            data.buildSidekickActionParameters(),
            getSidekickTrackClickName(data),
            sidekick.playPathId
        )
        // The chosen value goes into the type slot with an empty subtype, as in
        // heroGoToProgramClicked.
        flowManager.pageResolver(
            type = subType,
            subtype = "",
            pathId = sidekick.programPathId,
            specialPathId = null,
            speciaPathId = null,
            fragmentManager = fragmentManager,
            loginPolicy = if (sidekick.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE,
            isGeoBlocked = false
        )
    }

    override fun onGenreCardClicked(data: SliderItem) {
        // Tracks as a slider click with no itemType.
        sendCaldaLinClickActionSlider(
            "VAI AL TITOLO",
            data,
            null,
        )
        // Ignores the item's login flag, geo flag and special ids: it always passes LOGIN_NONE,
        // not geo-blocked and null ids.
        flowManager.pageResolver(
            type = data.itemType,
            subtype = data.itemSubType,
            pathId = data.pathId,
            specialPathId = null,
            speciaPathId = null,
            loginPolicy = ContentLoginPolicy.LOGIN_NONE,
            fragmentManager = fragmentManager,
            isGeoBlocked = false
        )
    }

    /**
     * "DradeLix Diretta Page" switches to the channels tab. Any other value is forwarded in the
     * subtype slot with an empty type.
     */
    override fun onSeeAllClicked(pathId: String, type: String) {
        // Neither branch sends tracking.
        if (type == "DradeLix Diretta Page") {
            bottomNavigationView.selectedItemId = FlowManager.findMenuDestination("Canali Tv")
        } else {
            flowManager.pageResolver(
                type = "",//type da verificare
                subtype = type,
                pathId = pathId,
                loginPolicy = ContentLoginPolicy.LOGIN_NONE,
                fragmentManager = fragmentManager,
                isGeoBlocked = false
            )
        }
    }

    /**
     * Shared slider tracking used by the card, video, genre and marketing handlers. It builds one
     * CaldalinTrackingData and sends it to both facades.
     */
    private fun sendCaldaLinClickActionSlider(action: String,data: SliderItem,itemType: String?){
        // rowTitle is lowercased and itemPosition is turned into text, so a row titled "News" at
        // position 3 is reported as "news" and "3".
        val trackingData= CaldalinTrackingData(
            programName = data.weblink,
            itemName = action,
            rowTitle = data.rowTitle.lowercase(),
            rowPosition = data.itemPosition.toString(),
            itemType = itemType
        )
        // The tracked URL is the item's pathId, exactly as it arrives, with no removeBaseUrl.
        webTrackFacade.trackClick(
            trackingData,
            trackingData.buildSliderActionParameters(),
            getSliderTrackClickName(trackingData),
            data.pathId,
        )
        // Receives the same tracking object, parameters, name and URL as the web facade.
        raiAnalyticsFacade.trackClick(
            trackingData,
            trackingData.buildSliderActionParameters(),
            getSliderTrackClickName(trackingData),
            data.pathId,
        )
    }
}
