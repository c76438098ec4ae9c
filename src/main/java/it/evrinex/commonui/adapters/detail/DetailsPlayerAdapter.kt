/*
 * Follows the same flow as DetailSidekickAdapter but with the player layouts. getItemViewType
 * turns each DetailItem's type into a DetailsType ordinal, onCreateViewHolder inflates a label or
 * icon holder for it, and onBindViewHolder hands that position's item to the holder.
 */
package it.evrinex.commonui.adapters.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R
import it.evrinex.commonui.adapters.viewholders.detailAdapter.BaseDetailViewHolder
import it.evrinex.commonui.adapters.viewholders.detailAdapter.DetailIconPlayerViewHolder
import it.evrinex.commonui.adapters.viewholders.detailAdapter.DetailLabelPlayerViewHolder

class DetailsPlayerAdapter(private val detailsList: List<DetailItem>): RecyclerView.Adapter<BaseDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDetailViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Any view type except TXT_DETAILS.ordinal, including -1 from an unknown type, gets an
            // icon holder.
            DetailsType.TXT_DETAILS.ordinal -> DetailLabelPlayerViewHolder(layoutInflater.inflate(R.layout.item_label_detail, parent, false))
            else -> DetailIconPlayerViewHolder(layoutInflater.inflate(R.layout.item_icon_detail, parent, false))

        }
    }

    override fun getItemViewType(position: Int): Int {

        return when (detailsList[position]?.type) {
            "icon" -> DetailsType.ICON_DETAILS.ordinal
            "label" -> DetailsType.TXT_DETAILS.ordinal
            else -> -1
        }
    }
    override fun onBindViewHolder(holder: BaseDetailViewHolder, position: Int) {
        // Only the two holder kinds created above are matched; any other subclass is left unbound.
        when(holder){
            is DetailLabelPlayerViewHolder -> holder.bind(detailsList[position])
            is DetailIconPlayerViewHolder -> holder.bind(detailsList[position])
        }

    }

    override fun getItemCount(): Int {
        return detailsList.size
    }


    /**
     * The ordinals are the view-type integers (TXT_DETAILS 0, ICON_DETAILS 1) for both adapters,
     * so reordering these constants changes both.
     */
    enum class DetailsType{
        TXT_DETAILS,
        ICON_DETAILS
    }
}
