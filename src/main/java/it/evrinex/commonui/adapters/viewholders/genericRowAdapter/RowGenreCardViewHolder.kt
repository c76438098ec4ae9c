/*
 * Binds a genre card with a name, a content description and a center-cropped landscape image. Taps
 * anywhere on the card are forwarded to the click callback with the bound item.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.view.View
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.databinding.ItemRowGenreCardBinding
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.loadImageCenterCrop

class RowGenreCardViewHolder(
    view: View,
    val imgResolution: ImgResolution,
    val click: (data: SliderItem) -> Unit
) : GenericRowAdapterViewHolder(view) {
    private val binding = ItemRowGenreCardBinding.bind(itemView)

    init {
        binding.imgGeneri.clipToOutline = true
        binding.imgGeneri.outlineProvider = getAllViewOutlineProvider()
    }

    override fun bind(data: SliderItem) {
        super.bind(data)
        binding.root.run {
            contentDescription = data.name
            setOnClickListener {
                click(data)
            }
        }

        binding.name.text = data.name
        // ifBlank keeps imgLandscape when it has any non-whitespace text; an empty or
        // whitespace-only value falls back to imgDetail.
        data.imgLandscape.ifBlank {
            data.imgDetail
        }.apply {
            binding.imgGeneri.loadImageCenterCrop(this, requestOptions = imgResolution.landscape)
        }


    }
}
