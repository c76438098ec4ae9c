/*
 * Shows an A-to-Z page in a grid where each initial takes a full row and its programs' portrait
 * cards fill the columns below it. The fragment reads its path and names from navigation arguments
 * and asks RaiAzPageViewModel to load the page once. It redraws the header title and grid from the
 * page LiveData, and a loading error opens the error page. The grid's span lookup and the adapter
 * share one rule, isInitial, which tells headings (Strings) from items (TypologyItem).
 */
package it.evrinex.ui.raipage.az

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.databinding.HeaderDoubleTitleBlackAzBinding
import it.evrinex.databinding.ItemAzIndexBinding
import it.evrinex.databinding.ItemAzPortraitBinding
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A catalogue from A to Z (a genre's programs, within a typology when one is given): the typology
 * and genre as title, then each initial and its programs' images, which open their page.
 */
class RaiAzPageFragment : Fragment() {

    private val args: RaiAzPageFragmentArgs by navArgs()
    private val viewModel: RaiAzPageViewModel by viewModel()
    private val flowManager: FlowManager by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_az_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is a nested layout, found by id and bound on its own.
        val header = HeaderDoubleTitleBlackAzBinding.bind(view.findViewById(R.id.header_az))
        header.imgHeaderDoubleBack.setOnClickListener { flowManager.back() }
        header.txtHeaderDoubleSection.text = args.typologyName
        val list = view.findViewById<RecyclerView>(R.id.rv_az)
        // The column count is a resource, so it can differ by screen configuration.
        val columns = resources.getInteger(R.integer.az_columns)
        val adapter = AzAdapter()
        list.layoutManager = GridLayoutManager(requireContext(), columns).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // An initial spans every column, so it always sits on a row of its own: with 3
                // columns, the entries "A", four items, "B" give A alone, three items, one item,
                // then B alone.
                override fun getSpanSize(position: Int) = if (adapter.isInitial(position)) columns else 1
            }
        }
        list.adapter = adapter
        viewModel.page.observe(viewLifecycleOwner) { page ->
            header.txtHeaderDoubleTitle.text = args.genreName.ifEmpty { page.name }
            adapter.submit(page.entries)
        }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            if (it.status == DataStateStatus.LOADING_ERROR) flowManager.openErrorPage(requireActivity().supportFragmentManager)
        }
        // The view model outlives the view, so a page already loaded is shown again without a new
        // request.
        if (viewModel.page.value == null) viewModel.loadPage(args.pathId)
    }

    private inner class AzAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * In display order, Strings are initials and TypologyItem values are cards.
         */
        private var entries: List<Any> = emptyList()

        fun submit(items: List<Any>) {
            entries = items
            // The whole list is replaced, so every row is redrawn.
            notifyDataSetChanged()
        }

        /**
         * getOrNull makes a position outside the list count as a card instead of throwing.
         */
        fun isInitial(position: Int) = entries.getOrNull(position) is String

        override fun getItemCount() = entries.size

        override fun getItemViewType(position: Int) = if (isInitial(position)) INITIAL else ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = if (viewType == INITIAL) ItemAzIndexBinding.inflate(inflater, parent, false).root
            else ItemAzPortraitBinding.inflate(inflater, parent, false).root
            // The holder carries only its view; the binding is recreated from that view on each
            // bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val entry = entries[position]) {
                is String -> ItemAzIndexBinding.bind(holder.itemView).txtAzIndex.text = entry
                is TypologyItem -> ItemAzPortraitBinding.bind(holder.itemView).run {
                    imgAzPortrait.loadImageCenterCrop(entry.imagePortraitLogo, getString(R.string.img_resolution_vertical, resources.getDimensionPixelSize(R.dimen.item_portrait_img_height)))
                    // INVISIBLE, unlike GONE, still takes up the overlay's space in the layout.
                    viewNotAvailable.root.visibility = if (entry.geoLocked) View.VISIBLE else View.INVISIBLE
                    root.contentDescription = entry.title
                    root.setOnClickListener {
                        // Opens the item through the resolver, passing its type, subtype and link
                        // together with its login requirement and geo lock.
                        flowManager.pageResolver(entry.type, entry.subType, entry.itemUrl, null, requireActivity().supportFragmentManager,
                            entry.loginRequired, entry.geoLocked)
                    }
                }
            }
        }
    }

    private companion object {
        const val INITIAL = 0
        const val ITEM = 1
    }
}
