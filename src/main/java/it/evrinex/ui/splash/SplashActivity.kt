package it.evrinex.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import it.evrinex.R
import it.evrinex.databinding.FragmentSplashBinding
import it.evrinex.deeplink.models.DestinationPage
import it.evrinex.ui.dialog.OsVersionOutdatedDialogFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity
import it.evrinex.ui.splash.uimodel.AppDataInit
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The splash: it loads the configuration and the bottom menu, warns about an outdated app or
 * Android version, and opens the main screen with the menu (and a deep link's destination).
 */
class SplashActivity : AppCompatActivity(), AppUpdateDialogInterface {

    private val splashViewModel: SplashViewModel by viewModel()
    private lateinit var binding: FragmentSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.splashscreenVersionTxt.text = getString(R.string.splash_version, packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
        splashViewModel.loadMobileConfig().observe(this) { onAppData(it) }
    }

    private fun onAppData(appData: AppDataInit) {
        binding.viewLoading.root.visibility = View.GONE
        val menu = appData.bottomMainMenu ?: return
        val pending = (appData.specialSplashEntity ?: SpecialSplashEntity("", "", "", "", "")) to menu
        // The OS warning comes first; a blocking one (or update) keeps the user here.
        val outdated = appData.osCheck ?: appData.updateCheck
        val dialog = outdated?.let { (blocking, message, _) ->
            OsVersionOutdatedDialogFragment.getInstance(blocking, message, this, pending)
        }
        if (dialog != null) dialog.show(supportFragmentManager, OS_DIALOG) else openMain(menu)
    }

    override fun onUpdateLater(appData: Pair<SpecialSplashEntity, BottomMainMenu>?) {
        appData?.let { openMain(it.second) }
    }

    private fun openMain(menu: BottomMainMenu) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra(MainActivity.EXTRA_MENU, menu)
            intent.getParcelableExtra<DestinationPage>(DEEPLINK_DATA)?.let { putExtra(DEEPLINK_DATA, it) }
        })
        finish()
    }

    companion object {
        const val DEEPLINK_DATA = "deeplink_data"
        private const val OS_DIALOG = "os_outdated"
    }
}
