package it.evrinex.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import it.evrinex.R
import it.evrinex.analytics.MetaDataType
import it.evrinex.cmp.CmpManager
import it.evrinex.databinding.FragmentSplashBinding
import it.evrinex.deeplink.models.DestinationPage
import it.evrinex.ui.dialog.OsVersionOutdatedDialogFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.player.PlayerActivity
import it.evrinex.ui.player.PlayerActivityArgs
import it.evrinex.ui.specialsplash.SpecialSplashFragment
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity
import it.evrinex.ui.splash.uimodel.AppDataInit
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The splash: it loads the configuration and the bottom menu, hands the Firebase analytics flag
 * and the consents each tracker needs to their parts, warns about an outdated app or Android
 * version, shows the special splash when the configuration names one, and opens the main screen
 * with the menu (and a deep link's destination).
 */
class SplashActivity : AppCompatActivity(), AppUpdateDialogInterface, SpecialSplashFragment.Listener {

    private val splashViewModel: SplashViewModel by viewModel()
    private lateinit var binding: FragmentSplashBinding
    private var menu: BottomMainMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.splashscreenVersionTxt.text = getString(R.string.splash_version, packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
        splashViewModel.loadMobileConfig().observe(this) { onAppData(it) }
    }

    private fun onAppData(appData: AppDataInit) {
        binding.viewLoading.root.visibility = View.GONE
        appData.analytics?.let { FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(it.firebaseAnalyticsData.enabled) }
        get<CmpManager>().mapping = appData.consents
        val menu = appData.bottomMainMenu ?: return
        val pending = (appData.specialSplashEntity ?: NO_SPECIAL_SPLASH) to menu
        // A blocking warning (OS or update) comes first, else the OS warning; a blocking one keeps the user here.
        val outdated = appData.osCheck?.takeIf { (blocking) -> blocking }
            ?: appData.updateCheck?.takeIf { (blocking) -> blocking }
            ?: appData.osCheck ?: appData.updateCheck
        val dialog = outdated?.let { (blocking, message, _) ->
            OsVersionOutdatedDialogFragment.getInstance(blocking, message, this, pending)
        }
        if (dialog != null) dialog.show(supportFragmentManager, OS_DIALOG) else goOn(pending)
    }

    override fun onUpdateLater(appData: Pair<SpecialSplashEntity, BottomMainMenu>?) {
        appData?.let { goOn(it) }
    }

    /** The special splash when there is one, else the main screen. */
    private fun goOn(appData: Pair<SpecialSplashEntity, BottomMainMenu>) {
        menu = appData.second
        if (appData.first == NO_SPECIAL_SPLASH) return openMain(appData.second)
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SpecialSplashFragment.newInstance(appData.first), SpecialSplashFragment.TAG)
            .commit()
    }

    override fun onGoToApp() {
        menu?.let { openMain(it) }
    }

    override fun onGoToLive(livePathId: String) {
        menu?.let { openMain(it, livePathId) }
    }

    /** The main screen; with [livePathId], the player on that live channel above it. */
    private fun openMain(menu: BottomMainMenu, livePathId: String? = null) {
        val main = Intent(this, MainActivity::class.java).apply {
            putExtra(MainActivity.EXTRA_MENU, menu)
            intent.getParcelableExtra<DestinationPage>(DEEPLINK_DATA)?.let { putExtra(DEEPLINK_DATA, it) }
        }
        if (livePathId == null) {
            startActivity(main)
        } else {
            val live = PlayerActivityArgs.Builder(null, MetaDataType.TYPE_LIVE_TV, null, livePathId, null, null, null, "", null).build()
            startActivities(arrayOf(main, Intent(this, PlayerActivity::class.java).putExtras(live.toBundle())))
        }
        finish()
    }

    companion object {
        const val DEEPLINK_DATA = "deeplink_data"
        private const val OS_DIALOG = "os_outdated"
        private val NO_SPECIAL_SPLASH = SpecialSplashEntity("", "", "", "", "")
    }
}
