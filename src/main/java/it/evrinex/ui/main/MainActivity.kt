package it.evrinex.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.databinding.ActivityMainBinding
import it.evrinex.deeplink.models.DestinationPage
import it.evrinex.services.utils.MenuIconType
import it.evrinex.services.utils.RAI_MENU_TYPE_HOME
import it.evrinex.services.utils.RAI_MENU_TYPE_OTHER
import it.evrinex.services.utils.RAI_MENU_TYPE_SEARCH
import it.evrinex.services.utils.RAI_MENU_TYPE_TV_GUIDE
import it.evrinex.services.utils.menuIconBackup
import it.evrinex.ui.FlowManager
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.main.uimodel.BottomMenuItem
import it.evrinex.ui.splash.SplashActivity

/**
 * The main screen: the bottom menu of the configuration over the app's navigation graph (one
 * nested graph per tab). A deep link's destination opens in its tab, with its pathId.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        DradeLixMobileApp.mainActivity = this

        val menu = intent.getSerializableExtra(EXTRA_MENU) as? BottomMainMenu
        binding.bottomNavMain.menu.clear()
        menu?.items?.forEach { item ->
            val tab = TABS[item.menuType] ?: return@forEach
            binding.bottomNavMain.menu.add(0, tab, binding.bottomNavMain.menu.size(), item.label)
                .setIcon(resources.menuIconBackup(item.menuType, MenuIconType.default, packageName))
        }

        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment).navController
        NavigationUI.setupWithNavController(binding.bottomNavMain, navController)

        if (savedInstanceState == null) {
            intent.getParcelableExtra<DestinationPage>(SplashActivity.DEEPLINK_DATA)?.let { openDestination(it) }
        }
    }

    /** Opens [page]: its tab, then (when it names one) its destination with its pathId. */
    fun openDestination(page: DestinationPage) {
        if (binding.bottomNavMain.menu.findItem(page.menuDestination) != null) {
            binding.bottomNavMain.selectedItemId = page.menuDestination
        }
        if (page.pageDestination != -1) {
            navController.navigate(page.pageDestination, Bundle().apply {
                putString("pathId", page.pathId)
                putString("queryParams", page.queryParams)
                // The pairing link's code (/associa/<pin>) is the pairing page's pin.
                if (page.pageDestination == R.id.pairingFragment) {
                    putString("pin", page.pathId.substringAfter("/associa/", "").removeSuffix(".json").ifEmpty { null })
                }
            })
        }
    }

    /** Opens the settings (in the other menu's tab). */
    fun goToSettings() = openInOtherMenu(R.id.settingsFragment, null)

    /** Opens [destination] of the other menu's tab with [args] as the menu's entries do: from the tab. */
    fun openInOtherMenu(destination: Int, args: Bundle?) {
        binding.bottomNavMain.selectedItemId = R.id.navigation_other_menu
        navController.navigate(destination, args)
    }

    /** The page the menu gives the tab of [menuType] (a tab's start shows it). */
    fun tabPathId(menuType: String): String? = menuItems().firstOrNull { it.menuType == menuType }?.pathId

    /** The menu's entries that have no tab: the other menu lists them. */
    fun otherMenuItems(): List<BottomMenuItem> = menuItems().filter { it.menuType !in TABS }

    private fun menuItems(): List<BottomMenuItem> = (intent.getSerializableExtra(EXTRA_MENU) as? BottomMainMenu)?.items.orEmpty()

    /** Shows (or hides) the loading mark over the page. */
    fun showCentralLoading(show: Boolean) {
        binding.viewLoadingCentral.root.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
    }

    /** After a login sheet closes without a login, leaves the page that asked for it. */
    fun refreshRequiredId() {
        FlowManager.requireLogin = false
        val tab = binding.bottomNavMain.selectedItemId
        if (navController.currentDestination?.parent?.id != tab) return
        navController.popBackStack(navController.graph.findNode(tab)?.let { (it as? androidx.navigation.NavGraph)?.startDestination } ?: tab, false)
    }

    override fun onDestroy() {
        if (DradeLixMobileApp.mainActivity === this) DradeLixMobileApp.mainActivity = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MENU = "bottom_main_menu"

        /** The tab (nested graph) of each menu type of the configuration. */
        private val TABS = mapOf(
            RAI_MENU_TYPE_HOME to R.id.navigation_home,
            RAI_MENU_TYPE_TV_GUIDE to R.id.navigation_tv_guide,
            RAI_MENU_TYPE_SEARCH to R.id.navigation_search,
            RAI_MENU_TYPE_OTHER to R.id.navigation_other_menu
        )
    }
}
