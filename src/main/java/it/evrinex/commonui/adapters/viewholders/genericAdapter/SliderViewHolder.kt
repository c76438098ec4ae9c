/*
 * Binds a Slider entry to a row: its title, a "see all" control shown only when the entry has a
 * pathId, and a nested list of landscape cards. Each card's tap goes through click, which picks
 * one of the injected callbacks by the card's itemType and falls back to onCardClick. The layout
 * manager is attached once at construction, while the card adapter is replaced on every bind.
 */
package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.databinding.ItemRowBinding
import it.evrinex.commonui.databinding.ItemRowLandscapeBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_CALENDAR_PARTITA_ITEM
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_CALENDAR_PARTITA_RISULTATO_ITEM
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_GENRE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_LANCIO
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_VOD
import it.evrinex.services.utils.extensions.loadImage

/**
 * A block shown as a row of cards: its title, "see all" when the block has a page, and its cards,
 * each reporting its tap by the kind of item it is (a video, a launch, a match, a result, a genre,
 * else a card).
 */
class SliderViewHolder(
    private val binding: ItemRowBinding,
    layoutManager: LinearLayoutManager,
    private val onCardClick: (SliderItem) -> Unit,
    private val onVideoClick: (SliderItem) -> Unit,
    private val onLancioClick: (SliderItem) -> Unit,
    private val onCalendarClick: (SliderItem) -> Unit,
    private val onResultsClick: (SliderItem) -> Unit,
    private val onGenreCardClick: (SliderItem) -> Unit,
    private val onSeeAllClick: (String, String) -> Unit,
    private val imgResolution: ImgResolution
) : GenericAdapterViewHolder(binding.root) {

    /**
     * A LayoutManager can belong to one RecyclerView at a time, so each holder needs its own
     * instance from the caller.
     */
    init {
        binding.rvHomeRow.layoutManager = layoutManager
    }

    fun bind(item: GenericAdapterItem) {
        // Any other kind of entry leaves the row as it was.
        if (item !is GenericAdapterItem.Slider) return
        binding.txtHomeRowTitle.text = item.title
        binding.txtHomeRowSubtitle.visibility = View.GONE
        // An empty pathId means the block has no page to open, so "see all" and its gradient are
        // hidden. The listener is still set, but a gone view takes no taps.
        binding.seeAll.visibility = if (item.pathId.isEmpty()) View.GONE else View.VISIBLE
        binding.seeAllGradient.visibility = binding.seeAll.visibility
        binding.seeAll.setOnClickListener { onSeeAllClick(item.pathId, item.id) }
        // A new adapter on each bind, so a recycled row shows only the current entry's cards.
        binding.rvHomeRow.adapter = CardAdapter(item.items)
    }

    /**
     * Compares itemType with the type constants; an unknown or empty type opens as a plain card.
     */
    private fun click(card: SliderItem) = when (card.itemType) {
        RAI_TYPE_ITEM_MEDIA_VIDEO_VOD -> onVideoClick(card)
        RAI_TYPE_ITEM_LANCIO -> onLancioClick(card)
        RAI_TYPE_ITEM_CALENDAR_PARTITA_ITEM -> onCalendarClick(card)
        RAI_TYPE_ITEM_CALENDAR_PARTITA_RISULTATO_ITEM -> onResultsClick(card)
        RAI_TYPE_ITEM_GENRE -> onGenreCardClick(card)
        else -> onCardClick(card)
    }

    private inner class CardAdapter(private val cards: List<SliderItem>) : RecyclerView.Adapter<CardViewHolder>() {
        override fun getItemCount() = cards.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CardViewHolder(ItemRowLandscapeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val card = cards[position]
            holder.binding.txtHomeLandscapeTitle.text = card.name
            holder.binding.txtHomeLandscapeSubtitle.text = card.subtitle
            // Loads the card's default image at the landscape size of the resolution given to this
            // row.
            holder.binding.imgHomeLandscape.loadImage(card.imgDefault, imgResolution.landscape)
            holder.binding.root.setOnClickListener { click(card) }
        }
    }

    private class CardViewHolder(val binding: ItemRowLandscapeBinding) : RecyclerView.ViewHolder(binding.root)
}
