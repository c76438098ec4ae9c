/*
 * Shows a list of DetailItem entries by mapping each item's type string to a view type, and that
 * view type to a label or icon holder inflated from the sidekick layouts. The view types are
 * DetailsType ordinals from DetailsPlayerAdapter, so both adapters share the same integers.
 */
package it.evrinex.commonui.adapters.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R
import it.evrinex.commonui.adapters.viewholders.detailAdapter.BaseDetailViewHolder
import it.evrinex.commonui.adapters.viewholders.detailAdapter.DetailIconSidekickHolder
import it.evrinex.commonui.adapters.viewholders.detailAdapter.DetailLabelSidekickHolder

class DetailSidekickAdapter(private val detailList: List<DetailItem>): RecyclerView.Adapter<BaseDetailViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDetailViewHolder {
        val layoutInflater= LayoutInflater.from(parent.context)
        // Only TXT_DETAILS gets a label holder; ICON_DETAILS and the -1 returned for unknown types
        // both fall to the icon holder.
        return when(viewType){
            DetailsPlayerAdapter.DetailsType.TXT_DETAILS.ordinal -> DetailLabelSidekickHolder(layoutInflater.inflate(R.layout.item_label_detail_sidekick, parent, false))
            else -> DetailIconSidekickHolder(layoutInflater.inflate(R.layout.item_icon_detail_sidekick, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseDetailViewHolder, position: Int) {
        when(holder){
            is DetailLabelSidekickHolder -> holder.bind(detailList[position])
            is DetailIconSidekickHolder -> holder.bind(detailList[position])
        }
    }

    override fun getItemCount(): Int {
        return detailList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, "label" gives 0 and "icon" gives 1; a null or any other type gives -1.
        return when(detailList[position]?.type){
            "icon" -> DetailsPlayerAdapter.DetailsType.ICON_DETAILS.ordinal
            "label" -> DetailsPlayerAdapter.DetailsType.TXT_DETAILS.ordinal
            else -> -1
        }
    }

}
