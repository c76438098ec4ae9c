/*
 * Binds a ranked chart entry. It loads the portrait image, toggles a not-available overlay from
 * the item's geo-protection flag, and writes a rank number derived from the holder's adapter
 * position. Clip-to-outline is set once in init, so every image bound later keeps the same outline
 * shape.
 */
package it.evrinex.commonui.adapters.viewholders.genericRowAdapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.R
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.loadImageCenterCrop
import it.evrinex.commonui.utils.setVisibility

class RowChartViewHolder(
    view: View,
    val imgResolution: ImgResolution,
    val click: (data: SliderItem) -> Unit
) : GenericRowAdapterViewHolder(view) {
    private val context = view.context
    private val root = view.rootView
    private val imageNotAvailable: ImageView? = view.findViewById(R.id.img_notAvailable)
    private val imageNotAvailableContainer: ViewGroup? = view.findViewById(R.id.not_available)
    private val image: ImageView = view.findViewById(R.id.img_home_portrait)
    private val chartPos: TextView = view.findViewById(R.id.chart_pos)
    /**
     * Captured from the layout before any bind, so single-digit ranks can get their spacing back
     * after a recycled holder showed a two-digit rank.
     */
    private val defaultLetterSpacing = chartPos.letterSpacing

    init {
        image.clipToOutline = true
        image.outlineProvider = getAllViewOutlineProvider()
        imageNotAvailable?.clipToOutline = true
        imageNotAvailable?.outlineProvider = getAllViewOutlineProvider()
    }

    override fun bind(data: SliderItem) {

        root.contentDescription =
            "${data.name} ${context.getString(R.string.voice_over_theme_content)}"

        root.setOnClickListener {
            click(data)
        }

        image?.loadImageCenterCrop(
            imageUrl = data.imgPortrait,
            requestOptions = imgResolution.portrait
        )

        imageNotAvailableContainer?.setVisibility(data.isGeoProtectionActive)


        // The rank is one-based: adapter position 0 shows "1" and position 9 shows "10".
        val pos = adapterPosition + 1
        // Ranks of two or more digits get a tighter negative letter spacing and a leading space.
        if (pos > 9) {
            chartPos.setLetterSpacing(-0.05f)
            chartPos.text = " $pos"
        } else {
            chartPos.setLetterSpacing(defaultLetterSpacing)
            chartPos.text = "$pos"
        }
    }
}
