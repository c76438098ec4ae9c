package it.evrinex.commonui.adapters.viewholders.genericAdapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R

/** The base of the generic pages' rows. */
open class GenericAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Clips a view to the cards' rounded rectangle. */
    fun getAllViewOutlineProvider(): ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, view.resources.getDimension(R.dimen.item_corner_radius))
        }
    }
}
