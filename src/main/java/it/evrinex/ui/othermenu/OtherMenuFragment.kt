/*
 * Shows MainActivity's other-menu items through OtherMenuAdapter and routes a tapped item by its
 * menuType. An app entry navigates to the other apps' page with its pathId, and the settings entry
 * goes to settings. My-list and download entries share the my-list destination, with a flag that
 * picks the download tab. The profile entry opens AccountFragment as a dialog, and any other entry
 * opens its pathId, as a URL, through flowManager.openSupport.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import it.evrinex.R
import it.evrinex.common_repository.utils.toUrl
import it.evrinex.databinding.FragmentOtherMenuBinding
import it.evrinex.services.utils.RAI_MENU_TYPE_APP_RAI
import it.evrinex.services.utils.RAI_MENU_TYPE_DOWNLOAD
import it.evrinex.services.utils.RAI_MENU_TYPE_MY_LIST
import it.evrinex.services.utils.RAI_MENU_TYPE_PROFILE
import it.evrinex.services.utils.RAI_MENU_TYPE_SETTINGS
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.main.uimodel.BottomMenuItem

/**
 * The "other" tab: the menu's entries that have no tab of their own, each opening its page (the
 * other apps, settings, my list, the account) or its web page inside the app.
 */
class OtherMenuFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOtherMenuBinding.inflate(inflater, container, false)
        binding.rvOtherMenu.layoutManager = LinearLayoutManager(inflater.context)
        // When the fragment is not hosted by MainActivity, the menu is empty.
        binding.rvOtherMenu.adapter = OtherMenuAdapter((activity as? MainActivity)?.otherMenuItems().orEmpty(), ::open)
        return binding.root
    }

    private fun open(item: BottomMenuItem) {
        // The check runs before the when, so without a current nav controller every tap is
        // ignored, including the dialog and web-page cases.
        val navController = flowManager.getCurrentNavController() ?: return
        when (item.menuType) {
            RAI_MENU_TYPE_APP_RAI -> navController.navigate(R.id.appRaiMobileFragment, AppRaiMobileFragmentArgs(item.pathId).toBundle())
            RAI_MENU_TYPE_SETTINGS -> navController.navigate(R.id.settingsFragment)
            RAI_MENU_TYPE_MY_LIST, RAI_MENU_TYPE_DOWNLOAD ->
                navController.navigate(R.id.myListFragment, Bundle().apply {
                    putString("pathId", item.pathId)
                    // For example, a download entry sets openDownloadTab to true and a my-list
                    // entry sets it to false; both pass their pathId.
                    putBoolean("openDownloadTab", item.menuType == RAI_MENU_TYPE_DOWNLOAD)
                })
            RAI_MENU_TYPE_PROFILE -> AccountFragment().show(parentFragmentManager, AccountFragment.TAG)
            else -> flowManager.openSupport(requireContext(), parentFragmentManager, item.pathId.toUrl())
        }
    }
}
