/*
 * Builds the whole settings screen in onCreateView. The two switches read and write
 * SharedPreferencesRepository directly. The three links navigate through FlowManager's current
 * NavController. The logout row opens a RedBottomSheetFragment whose confirmation calls logout on
 * UserViewModel. That row is shown only while the view model reports at least one user.
 */
package it.evrinex.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.evrinex.R
import it.evrinex.cache.SharedPreferencesRepository
import androidx.appcompat.widget.SwitchCompat
import it.evrinex.databinding.HeaderSingleTitleBlackBinding
import it.evrinex.login.presentation.UserViewModel
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.dialog.RedBottomSheetFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The settings: streaming and downloads on Wi-Fi only, the TV pairing, the paired devices, the
 * downloads, and (for a logged user) the logout, confirmed first.
 */
class SettingsFragment : BaseFragment() {

    private val preferences: SharedPreferencesRepository by inject()
    /**
     * Scoped to the activity, so the logout acts on the same UserViewModel that other screens use.
     */
    private val userViewModel by sharedViewModel<UserViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        HeaderSingleTitleBlackBinding.bind(root.findViewById(R.id.headerTitle)).let { header ->
            header.txtHeaderSingleTitle.setText(R.string.settings_title)
            header.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        }
        root.findViewById<SwitchCompat>(R.id.switch_settings_streamingWifi).let { switch ->
            switch.isChecked = preferences.getStreamingOnlyWifi()
            switch.setOnCheckedChangeListener { _, checked -> preferences.setStreamingOnlyWifi(checked) }
        }
        root.findViewById<SwitchCompat>(R.id.switch_settings_downloadWifi).let { switch ->
            switch.isChecked = preferences.getDownloadOnlyWifi()
            switch.setOnCheckedChangeListener { _, checked -> preferences.setDownloadOnlyWifi(checked) }
        }
        root.findViewById<View>(R.id.txt_settings_pairing).setOnClickListener {
            // Without a current NavController the click does nothing.
            flowManager.getCurrentNavController()?.navigate(SettingsFragmentDirections.actionSettingsFragmentToPairingFragment())
        }
        root.findViewById<View>(R.id.txt_settings_pairedDevices).setOnClickListener {
            flowManager.getCurrentNavController()?.navigate(SettingsFragmentDirections.actionSettingsFragmentToPairedDevicesFragment())
        }
        root.findViewById<View>(R.id.txt_settings_downloads).setOnClickListener {
            // Opens the list screen with openDownloadTab set to true.
            flowManager.getCurrentNavController()?.navigate(SettingsFragmentDirections.actionSettingsFragmentToMyListFragment().setOpenDownloadTab(true))
        }
        val logout = root.findViewById<View>(R.id.txt_settings_logout)
        logout.setOnClickListener {
            // If getInstance returns null, the safe call shows nothing.
            RedBottomSheetFragment.getInstance(object : RedBottomSheetFragment.RedDialogInterface {
                override fun onActionConfirmed() = userViewModel.logout()
            }, R.string.settings_logout, R.string.settings_logout_desc, R.string.settings_logout)
                ?.show(childFragmentManager, RedBottomSheetFragment::class.java.simpleName)
        }
        // A null or empty list of users hides the logout and any other list shows it; getAllUsers
        // then asks for the list.
        userViewModel.observeAllUsersLiveData(viewLifecycleOwner) { users ->
            logout.visibility = if (users.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        userViewModel.getAllUsers()
        return root
    }
}
