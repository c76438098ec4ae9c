/*
 * Feeds a RecyclerView with a list of standings entries and picks a header row or a team row for
 * each position from the entry's sealed subtype. getItemViewType maps each entry to an enum
 * ordinal, and onCreateViewHolder inflates the matching layout. onBindViewHolder binds only team
 * rows, passing the entry and its position to StandingViewHolder, which also gets the image
 * resolution given at construction. updateItems replaces the whole list and redraws every row.
 */
package it.evrinex.specialmobile.ui.views.results.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.specialmobile.R
import it.evrinex.specialmobile.ui.views.results.adapter.model.StandingsAdapterItem

class StandingAdapter(
    var items: List<StandingsAdapterItem> = emptyList(),
    private val imgResolution: ImgResolution
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // These ordinals must match the ones getItemViewType returns; any other value falls back
        // to the team row layout.
        return when (viewType) {
            StandingAdapterViewType.HEADER.ordinal -> {
                val view = inflater.inflate(R.layout.item_results_header, parent, false)
                StandingHeaderViewHolder(view)
            }
            StandingAdapterViewType.ITEM.ordinal -> {
                val view = inflater.inflate(R.layout.item_result, parent, false)
                StandingViewHolder(view, imgResolution)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_result, parent, false)
                StandingViewHolder(view, imgResolution)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is read before the type check, so position must be inside items even for header
        // rows.
        val item = items[position]
        if (holder is StandingHeaderViewHolder) {
            // Header item no bind is required
        } else if (holder is StandingViewHolder) {
            holder.bind(item, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // This when is exhaustive over the sealed class, so a new subtype will not compile until
        // it is mapped here.
        return when (items[position]) {
            is StandingsAdapterItem.StandingsAdapterHeader -> StandingAdapterViewType.HEADER.ordinal
            is StandingsAdapterItem.StandingsAdapterValue -> StandingAdapterViewType.ITEM.ordinal
        }
    }

    fun updateItems(items: List<StandingsAdapterItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
