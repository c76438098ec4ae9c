/*
 * Puts the detail's value into the label; a null detail or value shows the text "null", because
 * the string template formats null that way.
 */
package it.evrinex.commonui.adapters.viewholders.detailAdapter

import android.view.View
import android.widget.TextView
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R

class DetailLabelPlayerViewHolder(view: View): BaseDetailViewHolder(view){
    private val labelTextView = view.findViewById<TextView>(R.id.detail_label_textview)
    override fun bind(detail: DetailItem?) {
        labelTextView.text = "${detail?.value}"
    }
}
