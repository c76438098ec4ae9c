package it.evrinex.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.cmp.webview.CmpWebViewFragment
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_COLLECTION
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_GENRE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_VOD
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_PROGRAM
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.ui.utils.GenericWhiteBottomSheetFragment
import it.evrinex.ui.common.checkItemLancioType
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.othermenu.SupportFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Opens the app's flows that sit above the screens: the page (or player) an item opens, the login
 * it asks for first, the consent dialog.
 */
class FlowManager : KoinComponent {

    private val loginRepository: LoginRepository by inject()

    /** Shows the consent dialog unless one is showing already; true when it was opened. */
    fun openCmpDialog(fragmentManager: FragmentManager, endpoint: String, timeoutMillis: Long): Boolean {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(CmpWebViewFragment.TAG) != null) return false
        CmpWebViewFragment.newInstance(endpoint, timeoutMillis).show(fragmentManager, CmpWebViewFragment.TAG)
        return true
    }

    /** The main screen's navigation, when it is showing. */
    fun getCurrentNavController(): NavController? = DradeLixMobileApp.mainActivity?.navController

    /** Back to the page before (on the main screen). */
    fun back() {
        getCurrentNavController()?.popBackStack()
    }

    /**
     * Opens what an item of [itemType] (a launch item: of [itemSubType]) at [pathId] opens: its
     * program, collection or genre page, or the player for a video or live channel. A geo-blocked
     * item opens nothing; one that needs a login first asks for it, and opens once it is done.
     * [normalizedValues] go to the page with the pathId; the block is passed on to the player.
     */
    fun pageResolver(
        itemType: String?,
        itemSubType: String?,
        pathId: String?,
        normalizedValues: Bundle?,
        fragmentManager: FragmentManager?,
        contentLoginPolicy: ContentLoginPolicy?,
        isGeoProtectionActive: Boolean?,
        specialPathId: String? = "",
        blockType: String? = null,
        blockPathId: String? = null
    ) {
        if (isGeoProtectionActive == true) return
        if (contentLoginPolicy == ContentLoginPolicy.LOGIN_REQUIRED && !isLogged()) {
            openLoginRequiredBSD(fragmentManager) {
                pageResolver(itemType, itemSubType, pathId, normalizedValues, fragmentManager,
                    ContentLoginPolicy.LOGIN_NONE, false, specialPathId, blockType, blockPathId)
            }
            return
        }
        val navController = getCurrentNavController() ?: return
        val args = Bundle(normalizedValues ?: Bundle()).apply { putString("pathId", pathId) }
        when (checkItemLancioType(itemType, itemSubType) ?: itemType) {
            RAI_TYPE_ITEM_PROGRAM -> navController.navigate(R.id.programCardFragment, args)
            RAI_TYPE_ITEM_COLLECTION -> navController.navigate(R.id.raiCollectionFragment, args)
            RAI_TYPE_ITEM_GENRE -> navController.navigate(R.id.raiAzPageFragment, args)
            RAI_TYPE_ITEM_MEDIA_VIDEO_VOD -> navController.navigate(
                R.id.playerActivity, playerArgs(MetaDataType.TYPE_VOD, pathId, null, blockType, blockPathId)
            )
            RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE -> navController.navigate(
                R.id.playerActivity, playerArgs(MetaDataType.TYPE_LIVE_TV, null, pathId, blockType, blockPathId)
            )
        }
    }

    /**
     * As the other pageResolver, with [args] for what the item opens (for a live channel its name,
     * "channel_name"); [contextPathId] is the page the item was opened from.
     */
    fun pageResolver(
        itemType: String?,
        itemSubType: String?,
        pathId: String?,
        normalizedValues: Bundle?,
        contextPathId: String?,
        args: Bundle?,
        fragmentManager: FragmentManager?,
        contentLoginPolicy: ContentLoginPolicy?,
        isGeoProtectionActive: Boolean
    ) {
        val liveChannel = args?.getString("channel_name")
        if (liveChannel != null && checkItemLancioType(itemType, itemSubType) == RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE) {
            if (isGeoProtectionActive) return
            if (contentLoginPolicy == ContentLoginPolicy.LOGIN_REQUIRED && !isLogged()) {
                openLoginRequiredBSD(fragmentManager) {
                    pageResolver(itemType, itemSubType, pathId, normalizedValues, contextPathId, args, fragmentManager, ContentLoginPolicy.LOGIN_NONE, isGeoProtectionActive)
                }
                return
            }
            getCurrentNavController()?.navigate(
                R.id.playerActivity,
                playerArgs(MetaDataType.TYPE_LIVE_TV, null, pathId?.takeIf { it.isNotEmpty() }, null, contextPathId).apply {
                    putString("liveChannelName", liveChannel)
                }
            )
            return
        }
        pageResolver(itemType, itemSubType, pathId, Bundle(normalizedValues ?: Bundle()).apply { args?.let { putAll(it) } },
            fragmentManager, contentLoginPolicy, isGeoProtectionActive)
    }

    /** Shows that a page could not be loaded. */
    fun openErrorPage(fragmentManager: FragmentManager) {
        if (fragmentManager.isStateSaved) return
        val context = DradeLixMobileApp.instance
        GenericWhiteBottomSheetFragment.getInstance(
            context.getString(R.string.dialog_alert_title), context.getString(R.string.error_generic), context.getString(R.string.dialog_alert_button)
        ).show(fragmentManager, GenericWhiteBottomSheetFragment::class.java.simpleName)
    }

    /** Shows the web page [weblink] inside the app (the support page). */
    fun openSupport(context: Context, fragmentManager: FragmentManager, weblink: String) {
        if (fragmentManager.isStateSaved || weblink.isBlank()) return
        SupportFragment.newInstance(weblink).show(fragmentManager, SupportFragment.TAG)
    }

    /** Asks for a login ([desc] says why); [callback] runs once the user has logged in. */
    fun openLoginRequiredBSD(
        fragmentManager: FragmentManager?,
        @StringRes desc: Int = R.string.dialog_login_required_desc,
        callback: () -> Unit = {}
    ) {
        if (fragmentManager == null || fragmentManager.isStateSaved) return
        LoginRequiredBottomSheetFragment.getInstance(R.string.dialog_login_required_title, desc, callback)
            ?.show(fragmentManager, LoginRequiredBottomSheetFragment::class.java.simpleName)
    }

    private fun isLogged(): Boolean = runBlocking(Dispatchers.IO) { loginRepository.getAllUsers()?.isNotEmpty() == true }

    /** The player's arguments (PlayerActivityArgs) for a video or a live channel. */
    private fun playerArgs(type: MetaDataType, vodPathId: String?, livePathId: String?, blockType: String?, blockPathId: String?) =
        Bundle().apply {
            putString("vodPathId", vodPathId)
            putSerializable("videoType", type)
            putString("liveChannelName", null)
            putString("livePathId", livePathId)
            putSerializable("vodOffline", null)
            putString("programPathId", null)
            putString("blockPathId", blockPathId)
            putString("source", blockType.orEmpty())
            putString("vodOfflineContentId", null)
        }

    companion object {
        /** Set while a screen waits for a login it asked for. */
        var requireLogin = false
    }
}
