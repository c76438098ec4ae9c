/*
 * Binds a realtime row: it paints the root with a left-to-right linear gradient built from the
 * row's two color strings, fills the title and subtitle, and shows the row's contents in a nested
 * list. That list is driven by a GenericRowAdapter, which receives this holder's click callbacks
 * and image resolution unchanged. Items that are not a RealtimeRow leave the views untouched.
 */
package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import it.evrinex.analytics.utils.recordException
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.common_repository.utils.whenTrue
import it.evrinex.commonui.R
import it.evrinex.commonui.adapters.GenericRowAdapter
import it.evrinex.commonui.databinding.ItemRealtimeBinding
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem

class RealtimeViewHolder(
    private val binding: ItemRealtimeBinding,
    private val onCardClicked: ((SliderItem) -> Unit)?,
    private val onVideoClicked: ((SliderItem) -> Unit)?,
    private val onLancioClicked: ((SliderItem) -> Unit)?,
    private val onCalendarClicked: ((SliderItem) -> Unit)?,
    private val onResultsClicked: ((SliderItem) -> Unit)?,
    private val onGenreCardClicked: ((SliderItem) -> Unit)?,
    private val imgResolution: ImgResolution,
) : GenericAdapterViewHolder(binding.root) {

    override fun bind(data: GenericAdapterItem) {
        with(binding) {
            (data as? GenericAdapterItem.RealtimeRow)?.let { row ->
                val topCornersRadius =
                    if (itemView.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                        // The radius is the realtime_item_corner_radius dimension in whole pixels.
                        // In portrait it is 0f, which gives square corners on every side.
                        itemView.resources.getDimensionPixelSize(R.dimen.realtime_item_corner_radius).toFloat()
                    } else {
                        0f
                    }
                // first holds the start color and second the end color. Both are strings that must
                // be in a format Color.parseColor accepts, such as "#RRGGBB".
                val pair = row.gradientBackgroundColors
                val orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT

                val start = pair.first
                val end = pair.second
                // parseColor throws IllegalArgumentException for an unrecognised string. The catch
                // reports it and leaves the root's current background in place. Title, subtitle
                // and contents are still bound below.
                try {
                    // Parse the start and end colors of the row
                    val startColor = Color.parseColor(start)
                    val endColor = Color.parseColor(end)

                    // Create the GradientDrawable and set its properties programmatically
                    val gradientDrawable =
                        GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            // rounded corners only in landscape
                            cornerRadius = topCornersRadius
                            gradientType = GradientDrawable.LINEAR_GRADIENT
                            // The explicit this targets the drawable's own property. The bare name
                            // on the right resolves to the local LEFT_RIGHT value, because locals
                            // take precedence over members of the apply receiver.
                            this.orientation = orientation
                            colors = intArrayOf(startColor, endColor)
                        }

                    // Apply the gradient drawable to the background of the view
                    rootConstraintLayout.background = gradientDrawable
                } catch (exception: IllegalArgumentException) {
                    recordException(exception)
                }
                titleTextView.text = row.title
                subtitleTextView.apply {
                    // GONE, rather than INVISIBLE, removes the empty subtitle's space from the
                    // layout, so the title is not followed by a blank gap.
                    visibility =
                        if (row.subtitle.isNotEmpty().whenTrue { text = row.subtitle }) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                // A new adapter is built on every bind. update loads row.contents into it before
                // it is attached to clipsLiveRecyclerView.
                val rowAdapter =
                    GenericRowAdapter(
                        onCardClicked,
                        onVideoClicked,
                        onLancioClicked,
                        onCalendarClicked,
                        onResultsClicked,
                        onGenreCardClicked,
                        imgResolution = imgResolution,
                    )
                rowAdapter.update(row.contents)
                clipsLiveRecyclerView.adapter = rowAdapter
            }
        }
    }
}
