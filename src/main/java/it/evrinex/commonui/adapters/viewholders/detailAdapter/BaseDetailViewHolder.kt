/*
 * Common holder type for both adapters; bind does nothing unless a subclass overrides it.
 */
package it.evrinex.commonui.adapters.viewholders.detailAdapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.apiclient.model.entities.DetailItem

abstract class BaseDetailViewHolder(view: View): RecyclerView.ViewHolder(view){
    open fun bind(detail: DetailItem?) {}
}
