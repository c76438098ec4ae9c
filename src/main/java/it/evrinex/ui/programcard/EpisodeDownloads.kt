/*
 * Passes the download actions of episode rows to the injected download delegate, on behalf of the
 * fragment it wraps. startDownload chooses between a Wi-Fi settings sheet, a direct start, or a
 * confirmation sheet that calls back into onOkPressed. Cancel, restart and pause forward only
 * non-null names. The lifecycle owner follows the fragment's view lifecycle.
 */
package it.evrinex.ui.programcard

import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import it.evrinex.R
import it.evrinex.apiclient.connectionTypeIsWifi
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.download.delegate.RaiDownloadDelegate
import it.evrinex.download.listener.DownloadListener
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.ui.dialog.DIALOG_DOWNLOAD
import it.evrinex.ui.dialog.DownloadSheetFragment
import it.evrinex.ui.dialog.GoSettingsBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The download buttons of the episodes a page of [fragment] shows (a program's page, a video's
 * app-link page), through the app's download delegate.
 */
class EpisodeDownloads(private val fragment: Fragment) : DownloadListener,
    DownloadSheetFragment.DownloadSheetInterface, KoinComponent {

    override val raiDownloadTracker: RaiDownloadTracker by inject()
    private val raiDownloadDelegate: RaiDownloadDelegate by inject()
    private val sharedPreferencesRepository: SharedPreferencesRepository by inject()
    private val preferences: SharedPreferences by inject()
    /**
     * This is read on every access, so it is null before the fragment has a view and after that
     * view is destroyed.
     */
    override val lifeCycleOwner: LifecycleOwner? get() = fragment.viewLifecycleOwnerLiveData.value

    /**
     * Downloads an episode: where downloads need Wi-Fi and there is none, offers the settings;
     * else asks first (unless told not to ask again).
     */
    override fun startDownload(pathId: String, setName: String, isDrm: Boolean) {
        // The sheets are shown in the child fragment manager, so they belong to this fragment.
        val fragmentManager = fragment.childFragmentManager
        when {
            // The Wi-Fi-only setting is checked first, so it stops a download even for users who
            // turned the confirmation off.
            sharedPreferencesRepository.getDownloadOnlyWifi() && !connectionTypeIsWifi(fragment.requireContext()) ->
                GoSettingsBottomSheetFragment.getInstance(R.string.download_wifi_title, R.string.download_wifi_desc)
                    ?.show(fragmentManager, GoSettingsBottomSheetFragment::class.java.simpleName)
            // A stored true skips the sheet and starts at once; when nothing is stored, the sheet
            // is shown.
            preferences.getBoolean(DIALOG_DOWNLOAD, false) -> onOkPressed(pathId, setName)
            else -> DownloadSheetFragment.getInstance(this, pathId, setName, isDrm)?.show(fragmentManager, DownloadSheetFragment.TAG)
        }
    }

    /**
     * The delegate receives the application context rather than the fragment's activity.
     */
    override fun onOkPressed(pathId: String, setName: String) =
        raiDownloadDelegate.startDownload(pathId, setName, fragment.requireContext().applicationContext)

    override fun cancelDownload(uniqueName: String?) {
        uniqueName?.let { raiDownloadDelegate.cancelDownload(it) }
    }

    override fun restartDownload(uniqueName: String?) {
        uniqueName?.let { raiDownloadDelegate.restartDownload(it) }
    }

    override fun pauseDownload(uniqueName: String?) {
        uniqueName?.let { raiDownloadDelegate.pauseDownload(it) }
    }

    /** The downloads: the my-list page's download tab. */
    override fun goToDownload() {
        (fragment.activity as? MainActivity)?.openInOtherMenu(R.id.myListFragment, Bundle().apply { putBoolean("openDownloadTab", true) })
    }
}
