/*
 * Shows a list of SliderItem rows in a RecyclerView. Each row inflates item_dialog_teams_detail
 * and binds through RowVideoViewHolder, which gets the image resolution and the click callback.
 * The list may be null, and update replaces it whole.
 */
package it.evrinex.specialmobile.ui.views.teams.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericRowAdapter.RowVideoViewHolder
import it.evrinex.commonui.model.SliderItem
import it.evrinex.specialmobile.R

class TeamsDetailAdapter(var items: List<SliderItem>? = emptyList(),
                         private val imgResolution: ImgResolution,
                         val click: (SliderItem) -> Unit) : RecyclerView.Adapter<RowVideoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowVideoViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dialog_teams_detail, parent, false)
        return RowVideoViewHolder(v, imgResolution, click)
    }

    override fun onBindViewHolder(holder: RowVideoViewHolder, position: Int) {
        items?.get(position)?.let { holder.bind(it) }
    }

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getItemCount() = items?.size ?: 0

    fun update(adapterItems: List<SliderItem>) {
        items = adapterItems
        // Full refresh with no diffing: every visible row is rebound.
        notifyDataSetChanged()
    }

}
