/*
 * Fills a placeholder clip cell. The background alpha comes from the item, and a null value gives
 * 0, which is fully transparent. The bottom label always takes labelClipPlaceholder.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.view.View

import it.evrinex.commonui.databinding.RealtimeClipItemPlaceholderBinding
import it.evrinex.commonui.model.SliderItem

class RowVideoPlaceholderViewHolder(
        private val binding: RealtimeClipItemPlaceholderBinding
)  : GenericRowAdapterViewHolder(binding.root) {

    override fun bind(data: SliderItem) {
        super.bind(data)
        with(binding) {
            backgroundView.alpha = data.alphaBackgroundClipPlaceholder ?: 0f
            // Only itemPosition 1 shows the top label with realtimeLabel. Other positions use
            // INVISIBLE rather than GONE, so the label keeps its space and cells stay the same
            // height.
            topLabelTextView.visibility = if (data.itemPosition == 1) {
                topLabelTextView.text = data.realtimeLabel
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            labelTextView.text = data.labelClipPlaceholder
        }
    }
}
