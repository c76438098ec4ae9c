/*
 * Shows the detail's value in the sidekick label, hiding the label when that text is blank.
 */
package it.evrinex.commonui.adapters.viewholders.detailAdapter

import android.view.View
import android.widget.TextView
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R

class DetailLabelSidekickHolder(view: View): BaseDetailViewHolder(view) {
    private val detailSidekickLabelTextView = view.findViewById<TextView>(R.id.detail_sidekick_label_textview)
    override fun bind(detail: DetailItem?) {
        // A null detail or value becomes the string "null", which is not blank, so the label shows
        // "null".
        if ("${detail?.value}".isNotBlank()) {
            detailSidekickLabelTextView.text = "${detail?.value}"
            detailSidekickLabelTextView.visibility = View.VISIBLE
        } else{
            detailSidekickLabelTextView.visibility = View.GONE
        }
    }
}
