/*
 * Feeds a program card screen's RecyclerView with a fixed layout: a header at position 0, a list
 * selector at position 1, a related block at the last position, and either slider rows or episode
 * rows between them. The row count comes from the size of the card's contents, or from the current
 * episode list when contents are empty. Because of this, the host swaps episodes only through
 * loadEpisodes and clearEpisodes, which also send the matching change notifications. Episode rows
 * call back into the adapter so that only one description stays expanded. User actions go out
 * through ProgramCardInterface or the click listener.
 */
package it.evrinex.ui.programcard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.commonui.adapters.GenericAdapter
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.commonui.adapters.viewholders.genericAdapter.SliderViewHolder
import it.evrinex.commonui.databinding.ItemRowBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.databinding.ItemProgramcardEmptyBinding
import it.evrinex.databinding.ItemProgramcardEpisodeBinding
import it.evrinex.databinding.ItemProgramcardHeaderBinding
import it.evrinex.databinding.ItemProgramcardRelatedBlockBinding
import it.evrinex.databinding.ItemProgramcardRvSelectionBinding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.services.utils.extensions.inflate
import it.evrinex.specialmobile.utils.delegate.GenericAdapterDelegate
import it.evrinex.specialmobile.utils.delegate.GenericAdapterDelegateImpl
import it.evrinex.ui.programcard.ProgramCardViewModel
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata
import it.evrinex.ui.programcard.uimodel.ProgramCardVOD
import it.evrinex.ui.programcard.viewholder.EmptyViewHolder
import it.evrinex.ui.programcard.viewholder.EpisodeInterface
import it.evrinex.ui.programcard.viewholder.PCEpisodeViewHolder
import it.evrinex.ui.programcard.viewholder.PCHeaderViewHolder
import it.evrinex.ui.programcard.viewholder.PCRelatedViewHolder
import it.evrinex.ui.programcard.viewholder.PCRvSelectionViewHolder
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Holds the selected list name and block id as mutable state, which loadEpisodes, clearEpisodes
 * and a deep link set name replace and binding reads. The build call used for contents comes from
 * the delegated GenericAdapterDelegateImpl.
 */
class ProgramCardAdapter(
    private val programCardMetadata: ProgramCardMetadata,
    private var selectedVodList: String,
    private var selectedBlockId: String,
    private val pcViewModel: ProgramCardViewModel,
    private val programCardInterface: ProgramCardInterface?,
    private val downloadListener: DownloadListener,
    private val listener: GenericAdapter.GenericAdapterClickListener?,
    private val displaySize:Int,
    private val imgResolution: ImgResolution,
    private val source: String?

) : RecyclerView.Adapter<GenericAdapterViewHolder>(), GenericAdapterDelegate by GenericAdapterDelegateImpl(), EpisodeInterface {

    companion object {
        /**
         * Subtracting this and adding one maps an adapter position to a list index, which is
         * position minus 2. Position 2 reads index 0, because the header and selector take
         * positions 0 and 1.
         */
        private const val VIEW_TYPE_OFFSET = 3
        private const val HEADER = 0
        private const val RV_SELECTION = 1
        private const val ITEM = 2
        private const val RV_RELATED = 3

        /**
         * Lets lint check that onCreateViewHolder receives only these four view type constants;
         * source retention means the annotation serves only these checks.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            HEADER,
            RV_SELECTION,
            ITEM,
            RV_RELATED
        )
        private annotation class ViewType
    }

    /**
     * Null means no episode list is loaded. An empty list is kept when loadEpisodes replaces an
     * existing list with an empty one.
     */
    private var episodes: MutableList<ProgramCardVOD>? = null

    /**
     * Built once on first access from the metadata contents. When non-empty, the middle rows
     * become slider rows and episodes no longer affect the row count.
     */
    private val contents: List<GenericAdapterItem> by lazy {
        build(
            ContentWrapper(contents = programCardMetadata.contents),
            false,
            displaySize,
            null
        )
    }

    /**
     * The episode row whose description was last expanded, stored so closeDescriptions can
     * collapse it when another one opens.
     */
    private var oldView: View? = null
    private var oldViewHolder: PCEpisodeViewHolder? = null

    /**
     * Positions 0 and 1 are tested before itemCount - 1, and itemCount is never below 3, so the
     * related block always keeps its own last slot. With 4 episodes the count is 7: positions 2 to
     * 5 are ITEM and 6 is RV_RELATED.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            1 -> RV_SELECTION
            itemCount - 1 -> RV_RELATED
            else -> ITEM
        }
    }

    /**
     * Adds three fixed rows to the contents size, or otherwise to the episode count, or is just 3
     * when neither is present; an empty contents list falls through to the episodes.
     */
    override fun getItemCount(): Int =
        contents.takeIf { it.isNotEmpty() }?.size?.plus(3) ?: episodes?.let { 3 + it.size } ?: 3

    override fun onCreateViewHolder(parent: ViewGroup, @ViewType viewType: Int): GenericAdapterViewHolder {
        return when (viewType) {
            HEADER -> {
                val binding = ItemProgramcardHeaderBinding.bind(
                    parent.inflate(
                        R.layout.item_programcard_header
                    )
                )
                // Falls back to an empty string when the view model has no program card entity
                // yet.
                val pId = pcViewModel.getProgramCardEntity()?.programCardMetadata?.relativePathId ?: ""
                PCHeaderViewHolder(binding, programCardInterface, pcViewModel, pId, downloadListener)
            }
            RV_SELECTION -> {
                val view = parent.inflate(R.layout.item_programcard_rv_selection)
                // The row is collapsed with GONE and zero height instead of being dropped, so
                // positions 0, 1 and the last stay valid when there is nothing to choose.
                if (programCardMetadata.isSingle || programCardMetadata.episodeBlocks.isEmpty()) {
                    view.visibility = View.GONE
                    val params = view.layoutParams
                    params.height = 0
                    view.layoutParams = params
                }
                val binding = ItemProgramcardRvSelectionBinding.bind(
                    view
                )
                PCRvSelectionViewHolder(binding, programCardInterface)
            }
            ITEM -> {
                // Which holder ITEM produces depends only on whether contents is non-empty. Since
                // contents is fixed once built, ITEM rows of one adapter never mix slider and
                // episode holders.
                val sliderViewHolder = contents.takeIf { it.isNotEmpty() }?.let {
                    val binding = ItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    val context = parent.context
                    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    SliderViewHolder(
                        binding,
                        layoutManager,
                        onCardClick = { sliderItem ->
                            listener?.onCardClicked(sliderItem)
                        },
                        onVideoClick = { sliderItem ->
                            listener?.onVideoClicked(sliderItem)
                        },
                        onLancioClick = { sliderItem ->
                            listener?.onLancioClicked(sliderItem)
                        },
                        onCalendarClick = { sliderItem ->
                            listener?.onCalendarClicked(sliderItem)
                        },
                        onResultsClick = { sliderItem ->
                            listener?.onResultsClicked(sliderItem)
                        },
                        onGenreCardClick = { sliderItem ->
                            listener?.onGenreCardClicked(sliderItem)
                        },
                        onSeeAllClick = { contentSetID, contentParentSet ->
                            listener?.onSeeAllClicked(contentSetID, contentParentSet)
                        },
                        imgResolution = imgResolution
                    )
                }
                // Reached only when contents is empty. Passes the adapter itself as
                // EpisodeInterface so the row can report expansion and offline playback.
                sliderViewHolder ?: let {
                    val binding = ItemProgramcardEpisodeBinding.bind(parent.inflate(R.layout.item_programcard_episode))
                    PCEpisodeViewHolder(binding, this, downloadListener, programCardInterface, imgResolution,source)
                }
            }
            RV_RELATED -> {
                val view = parent.inflate(R.layout.item_programcard_related_block)
                // Uses the same collapse as the selector row, so the last slot stays present even
                // with no related items.
                if (programCardMetadata.relatedItems.isEmpty()) {
                    view.visibility = View.GONE
                    val params = view.layoutParams
                    params.height = 0
                    view.layoutParams = params
                }
                val binding = ItemProgramcardRelatedBlockBinding.bind(
                    view
                )
                // Forwards a tapped related item with its episode number as a RelatedContentItem
                // action.
                PCRelatedViewHolder(binding, imgResolution) { item, episodeNumber ->
                    programCardInterface?.clickEvent(PCAction.RelatedContentItem(item, episodeNumber))
                }
            }
            else -> {
                val binding = ItemProgramcardEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: GenericAdapterViewHolder, position: Int) {
        // A non-blank deep link set name overrides the selected list on every bind, including
        // after loadEpisodes has set a different one.
        if (pcViewModel.selectedSetNameDeeplink.isNotBlank())
            selectedVodList = pcViewModel.getSetNameDeeplink()
        when (holder) {
            is PCHeaderViewHolder -> {
                holder.bindData(programCardMetadata)
            }
            is PCRvSelectionViewHolder -> {
                // Passes the number of sets in the selected block, or 0 when that block id is not
                // a key of episodeBlocks.
                holder.bindData(selectedVodList, programCardMetadata.episodeBlocks[selectedBlockId]?.sets?.size ?: 0)
            }
            is PCEpisodeViewHolder -> {
                // Position 2 reads index 0; a null episodes list leaves the row unbound.
                episodes?.get(position - VIEW_TYPE_OFFSET + 1)?.let { vod ->
                    val pId = pcViewModel.getProgramCardEntity()?.programCardMetadata?.relativePathId ?: ""
                    holder.bindData(
                        vod,
                        selectedVodList,
                        pId
                    )
                    return
                }
            }
            is PCRelatedViewHolder -> {
                holder.bindData(programCardMetadata.relatedVideoTitle, programCardMetadata.relatedItems)
            }
            is SliderViewHolder -> {
                // Uses the same position-to-index mapping as episodes, so position 2 binds
                // contents[0].
                holder.bind(contents[position - VIEW_TYPE_OFFSET + 1])
            }
            else -> {
            }
        }
    }

    /**
     * Keeps at most one description expanded. When a different view reports opening, the
     * previously stored holder is collapsed, then the new pair is stored; a repeat call from the
     * same view collapses nothing.
     */
    override fun closeDescriptions(viewHolder: PCEpisodeViewHolder, view: View) {
        if (oldView != null && oldView != view) {
            oldViewHolder?.collapseKeepReading()
        }
        oldView = view
        oldViewHolder = viewHolder
    }
    override fun openOfflineContent(raiDownloadItem: RaiDownloadItem) {
        programCardInterface?.openOfflineContent(raiDownloadItem)
    }
    /**
     * Mutates the shared metadata, then redraws only the header at position 0 so it re-reads
     * isFavorite.
     */
    fun updateIsFavorite(value: Boolean) {
        programCardMetadata.isFavorite = value
        notifyItemChanged(0)
    }

    /**
     * Clears the selector label and announces the removal of every episode row from position 2
     * before dropping the list.
     */
    fun clearEpisodes() {
        selectedVodList = ""
        notifyItemChanged(1)
        notifyItemRangeRemoved(2, episodes?.size ?: 0)
        episodes = null
    }

    /**
     * An existing list is cleared in place and its rows removed from position 2, then the new
     * items are added and inserted there. For example, 5 old and 3 new items give a removal of 5
     * and then an insertion of 3. If items is null the inner let yields null, so the elvis branch
     * also runs and sets episodes to null with no further notifications. Without a previous list,
     * the items are copied and inserted only when non-null.
     */
    fun loadEpisodes(selectedVodList: String, items: List<ProgramCardVOD>?, selectedBlockId: String) {
        this.selectedVodList = selectedVodList
        this.selectedBlockId = selectedBlockId
        episodes?.let { optimizedOldList ->
            val oldCount = optimizedOldList.size
            optimizedOldList.clear()
            notifyItemRangeRemoved(2, oldCount)
            items?.let {
                optimizedOldList.addAll(it)
                notifyItemRangeInserted(2, it.size)
                notifyItemChanged(1)
            }
        } ?: let {
            episodes = items?.toMutableList()
            episodes?.size?.let {
                notifyItemRangeInserted(2, it)
                notifyItemChanged(1)
            }
        }
    }

    /**
     * Callbacks to the host screen. The adapter's own calls go through a nullable reference, so
     * they are skipped when no host is passed.
     */
    interface ProgramCardInterface {
        fun updateMotionLayout()
        fun clickEvent(action: PCAction)
        fun openOfflineContent(raiDownloadItem: RaiDownloadItem)
        /**
         * Callers that omit the flag pass false.
         */
        fun chooseVodList(isFromTitle: Boolean = false)
        fun changeBlockList(blockId: String, nameSection: CharSequence)
    }
}
