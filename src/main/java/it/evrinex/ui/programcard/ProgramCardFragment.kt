/*
 * Shows a program page as one RecyclerView whose adapter is rebuilt each time the view model
 * publishes the program, then fed each episode set as it arrives. The view model outlives the
 * view, so the program is fetched only when none is loaded, and the last episodes are replayed
 * into each new adapter. Taps return through ProgramCardAdapter.ProgramCardInterface: play and
 * related items go to the flow manager's page resolver, share opens the system chooser, and set or
 * block changes clear the shown episodes before asking the view model for the new set. Download
 * buttons go through an EpisodeDownloads bound to this fragment.
 */
package it.evrinex.ui.programcard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_VOD
import it.evrinex.databinding.DialogVodListChooserBinding
import it.evrinex.databinding.ItemPcChooserBinding
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.ui.FlowManager
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.common.GenericPageClickListener
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.SetEntity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A program's page (its pathId): the header, the chosen set of episodes (a season...) and its
 * episodes, or a collection's rows, and the related programs. An episode plays, a set can be
 * chosen among its block's.
 */
class ProgramCardFragment : Fragment(), ProgramCardAdapter.ProgramCardInterface {

    private val viewModel: ProgramCardViewModel by viewModel()
    private val flowManager: FlowManager by inject()
    private val imgResolution: ImgResolution by inject()
    /** The episodes' download buttons. */
    private val downloads = EpisodeDownloads(this)

    /**
     * Held only between onCreateView and onDestroyView; both are cleared there.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: ProgramCardAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.rv_program_card
            layoutManager = LinearLayoutManager(inflater.context)
        }.also { recyclerView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built for every program value, reading the optional source argument.
        viewModel.programCard.observe(viewLifecycleOwner) { entity ->
            adapter = ProgramCardAdapter(
                entity.programCardMetadata, "", "", viewModel, this, downloads,
                GenericPageClickListener(requireActivity().supportFragmentManager),
                DISPLAY_SIZE, imgResolution, arguments?.getString("source")
            ).also { recyclerView?.adapter = it }
            // Episodes already loaded are given to the new adapter, because the episodes observer
            // below ignores values that arrive while no adapter exists.
            viewModel.episodes.value?.let { adapter?.loadEpisodes(it.set.name, it.items, it.blockId) }
        }
        // Ignored until an adapter exists.
        viewModel.episodes.observe(viewLifecycleOwner) { adapter?.loadEpisodes(it.set.name, it.items, it.blockId) }
        viewModel.viewModelState.observe(viewLifecycleOwner) {
            (activity as? MainActivity)?.showCentralLoading(it.status == DataStateStatus.LOADING)
            if (it.status == DataStateStatus.LOADING_ERROR) flowManager.openErrorPage(requireActivity().supportFragmentManager)
        }
        // The program is fetched only when none is loaded, so a recreated view reuses the data.
        // The path id is empty when the argument is missing.
        if (viewModel.programCard.value == null) viewModel.loadProgramCard(arguments?.getString("pathId").orEmpty())
    }

    override fun onDestroyView() {
        recyclerView = null
        adapter = null
        super.onDestroyView()
    }

    /* ProgramCardAdapter.ProgramCardInterface */

    override fun updateMotionLayout() {
        // Relayouts the list when the adapter asks.
        recyclerView?.requestLayout()
    }

    override fun clickEvent(action: PCAction) {
        // Play resolves the episode as an on-demand video, with its own login policy and its
        // program's path id under the fixed block type. Related items resolve by their own type
        // with no login.
        when (action) {
            is PCAction.Play -> flowManager.pageResolver(
                RAI_TYPE_ITEM_MEDIA_VIDEO_VOD, "", action.playItemInfo.pathId, null, requireActivity().supportFragmentManager,
                action.playItemInfo.loginPolicy, false, blockType = PROGRAM_BLOCK_TYPE, blockPathId = action.playItemInfo.programPathId
            )
            is PCAction.ShareContent -> startActivity(Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, action.title).putExtra(Intent.EXTRA_TEXT, action.link),
                action.title
            ))
            is PCAction.RelatedContentItem -> flowManager.pageResolver(
                action.item.type, "", action.item.pathId, null, requireActivity().supportFragmentManager, ContentLoginPolicy.LOGIN_NONE, false
            )
        }
    }

    /**
     * Any offline item opens the downloads tab rather than the item itself.
     */
    override fun openOfflineContent(raiDownloadItem: RaiDownloadItem) = downloads.goToDownload()

    /** Offers the sets of the block shown; the one picked shows its episodes. */
    override fun chooseVodList(isFromTitle: Boolean) {
        // Nothing opens until episodes are shown and their block still exists in the program's
        // metadata.
        val shown = viewModel.episodes.value ?: return
        // The sets are listed in the block's map order.
        val sets = viewModel.getProgramCardEntity()?.programCardMetadata?.episodeBlocks?.get(shown.blockId)?.sets?.values?.toList() ?: return
        val dialog = BottomSheetDialog(requireContext())
        val binding = DialogVodListChooserBinding.inflate(layoutInflater)
        binding.imgChooserClose.setOnClickListener { dialog.dismiss() }
        binding.rvVodListChooser.layoutManager = LinearLayoutManager(requireContext())
        binding.rvVodListChooser.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = sets.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(ItemPcChooserBinding.inflate(layoutInflater, parent, false).root) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = ItemPcChooserBinding.bind(holder.itemView)
                val set: SetEntity = sets[position]
                item.txtVodListName.text = set.name
                // The check mark sits on the set now shown, matched by id.
                item.imgVodListSelected.visibility = if (set.id == shown.set.id) View.VISIBLE else View.INVISIBLE
                item.root.setOnClickListener {
                    dialog.dismiss()
                    // Picking the set already shown only closes the sheet; any other set clears
                    // the list and loads its episodes.
                    if (set.id != shown.set.id) {
                        adapter?.clearEpisodes()
                        viewModel.loadEpisodes(shown.blockId, set)
                    }
                }
            }
        }
        dialog.setContentView(binding.root)
        dialog.show()
    }

    override fun changeBlockList(blockId: String, nameSection: CharSequence) {
        // A new block always starts at its first set; a missing block or set changes nothing.
        val set = viewModel.getProgramCardEntity()?.programCardMetadata?.episodeBlocks?.get(blockId)?.sets?.values?.firstOrNull() ?: return
        adapter?.clearEpisodes()
        viewModel.loadEpisodes(blockId, set)
    }

    private companion object {
        /** The marketing images' size a card shows (0 small, 1 medium, 2 large). */
        const val DISPLAY_SIZE = 1
        const val PROGRAM_BLOCK_TYPE = "DradeLix Programma Item"
    }
}
