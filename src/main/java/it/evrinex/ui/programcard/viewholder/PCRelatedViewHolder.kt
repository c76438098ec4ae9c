/*
 * Shows one block of related programs as a titled horizontal row of portrait cards, and sends each
 * tap to the onClick callback with the tapped item and its position. The horizontal layout manager
 * is set once when the holder is created. Each bindData call installs a fresh inner adapter over
 * the given list.
 */
package it.evrinex.ui.programcard.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.commonui.databinding.ItemRowPortraitBinding
import it.evrinex.databinding.ItemProgramcardRelatedBlockBinding
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.programcard.uimodel.RelatedItem

/** The programs related to the one shown: the block's label and a row of their cards. */
class PCRelatedViewHolder(
    private val binding: ItemProgramcardRelatedBlockBinding,
    private val imgResolution: ImgResolution,
    private val onClick: (RelatedItem, Int) -> Unit
) : GenericAdapterViewHolder(binding.root) {

    init {
        // Set once here, since the holder may be rebound many times with different lists.
        binding.rvProgramcardRelated.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun bindData(label: String, items: List<RelatedItem>) {
        binding.txtProgramcardRelatedTitle.text = label
        // A new adapter on every bind replaces the old list wholesale instead of updating it in
        // place.
        binding.rvProgramcardRelated.adapter = object : RecyclerView.Adapter<CardViewHolder>() {
            override fun getItemCount() = items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CardViewHolder(ItemRowPortraitBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
                val item = items[position]
                holder.binding.imgHomePortrait.loadImage(item.image, imgResolution.portrait)
                holder.binding.root.contentDescription = item.name
                // The position is read when the card is tapped, not at bind time, so it is the
                // card's place in the inner row at that moment.
                holder.binding.root.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
            }
        }
    }

    class CardViewHolder(val binding: ItemRowPortraitBinding) : RecyclerView.ViewHolder(binding.root)
}
