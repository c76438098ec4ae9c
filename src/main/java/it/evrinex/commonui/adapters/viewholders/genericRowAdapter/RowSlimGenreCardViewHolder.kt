/*
 * Binds a slim genre card that shows the item name as its title and accessibility description and
 * passes the item to click when tapped. The portrait image is clipped to the outline from
 * getAllViewOutlineProvider once, at construction.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.view.View

import it.evrinex.commonui.databinding.ItemRowSlimGenreCardBinding
import it.evrinex.commonui.model.SliderItem

class RowSlimGenreCardViewHolder(
        view: View,
        val click: (SliderItem) -> Unit
) : GenericRowAdapterViewHolder(view) {

    private val binding = ItemRowSlimGenreCardBinding.bind(itemView)

    init {
        with(binding.imgHomePortrait) {
            clipToOutline = true
            outlineProvider = getAllViewOutlineProvider()
        }
    }


    /**
     * Only the text, description and listener change per item; the image clipping set in init
     * carries over across rebinds.
     */
    override fun bind(data: SliderItem) {
        super.bind(data)

        with(binding) {

            root.contentDescription = data.name
            root.setOnClickListener { click(data) }
            tvGenreTitle.text = data.name

        }
    }
}
