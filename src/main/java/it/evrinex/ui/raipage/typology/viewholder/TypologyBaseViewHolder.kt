package it.evrinex.ui.raipage.typology.viewholder

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R

/** A card of a typology's page: binds one item of type [T]. */
abstract class TypologyBaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindData(data: T)

    /** Clips a view to the cards' rounded rectangle. */
    fun getAllViewOutlineProvider(): ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, view.resources.getDimension(R.dimen.item_corner_radius))
        }
    }
}
