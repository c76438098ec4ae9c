/*
 * Shows the home tab as a list: the view model's rows and hero both feed one HomeAdapter, and its
 * loading state drives the swipe-refresh spinner. The page loads on first creation or when the
 * view model holds no rows yet, and again on each pull-down, always for the same pathId. The
 * binding is kept only between onCreateView and onDestroyView.
 */
package it.evrinex.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import it.evrinex.databinding.FragmentHomeBinding
import it.evrinex.services.utils.RAI_MENU_TYPE_HOME
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.home.adapter.HomeAdapter
import it.evrinex.ui.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The home tab: the hero and rows of the home page (its pathId, else the home tab's page of the menu), pulled
 * down to load again.
 */
class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by viewModel()
    private var binding: FragmentHomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentHomeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy, so the observers below capture a non-null binding.
        val binding = binding ?: return
        val adapter = HomeAdapter(requireActivity().supportFragmentManager)
        binding.rvHome.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHome.adapter = adapter

        // A blank or missing pathId argument falls back to the main activity's home tab page;
        // outside MainActivity it ends up empty.
        val pathId = arguments?.getString("pathId").takeUnless { it.isNullOrBlank() }
            ?: (activity as? MainActivity)?.tabPathId(RAI_MENU_TYPE_HOME).orEmpty()
        binding.swHome.setOnRefreshListener { viewModel.loadHome(pathId) }

        viewModel.homeRows.observe(viewLifecycleOwner) { adapter.submit(it) }
        viewModel.hero.observe(viewLifecycleOwner) { adapter.submitHero(it) }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            // Only LOADING shows the spinner; both complete and error states stop it.
            binding.swHome.isRefreshing = it.status == DataStateStatus.LOADING
        }
        // After a recreation the view model may still hold its rows, so they aren't fetched again.
        if (savedInstanceState == null || viewModel.homeRows.value == null) viewModel.loadHome(pathId)
    }

    override fun onDestroyView() {
        // Dropped here so the binding doesn't outlive the view.
        binding = null
        super.onDestroyView()
    }
}
