package it.evrinex.ui.mylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import it.evrinex.R
import it.evrinex.databinding.FragmentMyListBinding
import it.evrinex.services.utils.RAI_MENU_TYPE_MY_LIST
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.mylist.download.DownloadFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * My list: the user's list and the downloads under their tabs; the downloads' tab opens first
 * when asked (openDownloadTab) or when the page is the downloads' link (/download).
 */
class MyListFragment : BaseFragment() {

    private val viewModel: MyListViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMyListBinding.inflate(inflater, container, false)
        binding.headerTitle.txtHeaderSingleTitle.setText(R.string.mylist_title)
        binding.headerTitle.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        binding.vpMyList.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = if (position == LIST_TAB) MyListItemsFragment() else DownloadFragment()
        }
        TabLayoutMediator(binding.tlMyList, binding.vpMyList) { tab, position ->
            tab.setText(if (position == LIST_TAB) R.string.mylist_tab_list else R.string.mylist_tab_download)
        }.attach()
        val downloadLink = arguments?.getString("pathId").orEmpty().endsWith(DOWNLOAD_LINK)
        if (savedInstanceState == null && (arguments?.getBoolean("openDownloadTab") == true || downloadLink)) {
            binding.vpMyList.setCurrentItem(DOWNLOAD_TAB, false)
        }
        // The page view, with the list page's track info once it came (as the TV guide's day page sends it).
        viewModel.trackInfoLiveData.observe(viewLifecycleOwner) { trackInfo ->
            val pathId = (activity as? MainActivity)?.tabPathId(RAI_MENU_TYPE_MY_LIST)
            viewModel.sendCaldaLinTrackPage(trackInfo, pathId, viewModel, null)
            viewModel.sendRaiAnalyticsTrackPage(trackInfo, pathId, viewModel, null)
        }
        viewModel.getTrackInfoPage()
        return binding.root
    }

    private companion object {
        const val LIST_TAB = 0
        const val DOWNLOAD_TAB = 1
        /** The page DeeplinkTool gives the downloads' link. */
        const val DOWNLOAD_LINK = "/download.json"
    }
}
