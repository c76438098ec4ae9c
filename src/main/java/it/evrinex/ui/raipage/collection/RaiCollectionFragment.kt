/*
 * Shows a collection page as a vertical list in which each row is a SliderViewHolder with its own
 * horizontal list of cards. RaiCollectionViewModel supplies the title and rows as one pair. The
 * fragment loads once per view model, reloads on pull-to-refresh and keeps the refresh spinner in
 * step with the loading state. Every card, video, launch, calendar, results, genre and see-all tap
 * in any row goes to one GenericPageClickListener built with the activity's fragment manager.
 */
package it.evrinex.ui.raipage.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.SliderViewHolder
import it.evrinex.commonui.databinding.ItemRowBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.databinding.FragmentTypologyPageBinding
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.common.GenericPageClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A collection's page: its title and rows of cards, each opening its page or the player; pulled down to load again. */
class RaiCollectionFragment : Fragment() {

    private val args: RaiCollectionFragmentArgs by navArgs()
    private val viewModel: RaiCollectionViewModel by viewModel()
    private val flowManager: FlowManager by inject()
    private val imgResolution: ImgResolution by inject()
    /**
     * Held only between onCreateView and onDestroyView, and cleared there so the fragment does not
     * keep a destroyed view.
     */
    private var binding: FragmentTypologyPageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentTypologyPageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local copy is non-null for the rest of the method and is what the listeners below
        // capture.
        val binding = binding ?: return
        binding.headerTitle.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        val listener = GenericPageClickListener(requireActivity().supportFragmentManager)
        // The page observer swaps rows wholesale and then redraws the whole list.
        val adapter = object : RecyclerView.Adapter<SliderViewHolder>() {
            var rows: List<GenericAdapterItem> = emptyList()
            override fun getItemCount() = rows.size
            // Each row gets its own horizontal layout manager, since a layout manager serves one
            // RecyclerView at a time.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SliderViewHolder(
                ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false),
                listener::onCardClicked, listener::onVideoClicked, listener::onLancioClicked, listener::onCalendarClicked,
                listener::onResultsClicked, listener::onGenreCardClicked, listener::onSeeAllClicked, imgResolution
            )
            override fun onBindViewHolder(holder: SliderViewHolder, position: Int) = holder.bind(rows[position])
        }
        binding.rvTypology.layoutManager = LinearLayoutManager(requireContext())
        binding.rvTypology.adapter = adapter
        // Pull-to-refresh reloads with the same display size as the first load.
        binding.swTypology.setOnRefreshListener { viewModel.loadPage(args.pathId, DISPLAY_SIZE) }
        viewModel.page.observe(viewLifecycleOwner) { (title, rows) ->
            binding.headerTitle.txtHeaderSingleTitle.text = title
            adapter.rows = rows
            adapter.notifyDataSetChanged()
        }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            // The spinner shows only while loading, so both success and error stop it.
            binding.swTypology.isRefreshing = it.status == DataStateStatus.LOADING
            if (it.status == DataStateStatus.LOADING_ERROR) flowManager.openErrorPage(requireActivity().supportFragmentManager)
        }
        // Skipped when the view model already holds a page, for example after the view is
        // recreated.
        if (viewModel.page.value == null) viewModel.loadPage(args.pathId, DISPLAY_SIZE)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private companion object {
        /** The marketing images' size a card shows (0 small, 1 medium, 2 large). */
        const val DISPLAY_SIZE = 1
    }
}
