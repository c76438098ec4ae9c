/*
 * Shows a typology page as a vertical list of rows, which TypologyAdapter builds from
 * RaiTypologyPageViewModel's rows. The title comes from the navigation arguments, so it appears
 * before anything loads. Loading runs once per view model and again on pull-to-refresh, the
 * spinner follows the loading state, and a loading error opens the error page.
 */
package it.evrinex.ui.raipage.typology

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import it.evrinex.databinding.FragmentTypologyPageBinding
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.raipage.typology.adapter.TypologyAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A typology's page (film, fiction...): its title ([RaiTypologyPageFragmentArgs.typologyFilter]) and rows, pulled down to load again. */
class RaiTypologyPageFragment : Fragment() {

    private val args: RaiTypologyPageFragmentArgs by navArgs()
    private val viewModel: RaiTypologyPageViewModel by viewModel()
    private val flowManager: FlowManager by inject()
    /**
     * Held only while the view exists, and cleared in onDestroyView.
     */
    private var binding: FragmentTypologyPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTypologyPageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.headerTitle.txtHeaderSingleTitle.text = args.typologyFilter
        binding.headerTitle.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        // The adapter gets the activity's fragment manager, not the fragment's child one.
        val adapter = TypologyAdapter(requireActivity().supportFragmentManager)
        binding.rvTypology.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTypology.adapter = adapter
        binding.swTypology.setOnRefreshListener { viewModel.loadPage(args.pathId) }
        viewModel.rows.observe(viewLifecycleOwner) { adapter.submit(it) }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            // The spinner is on only while loading; success or error turns it off.
            binding.swTypology.isRefreshing = it.status == DataStateStatus.LOADING
            if (it.status == DataStateStatus.LOADING_ERROR) flowManager.openErrorPage(requireActivity().supportFragmentManager)
        }
        // Loads only when the view model has no rows yet, so a recreated view reuses the rows it
        // has.
        if (viewModel.rows.value == null) viewModel.loadPage(args.pathId)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
