/*
 * Shows the sidekick icon for a detail, selected by the item's type rather than its key: a
 * subtitle icon for "subtitles", or for "rating" a parental icon chosen by the value.
 */
package it.evrinex.commonui.adapters.viewholders.detailAdapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R

class DetailIconSidekickHolder(view: View): BaseDetailViewHolder(view){
    private val context = view.context
    private val detailSidekickIconImageView = view.findViewById<ImageView>(R.id.detail_sidekick_icon_imageview)
    override fun bind(detail: DetailItem?) {
        // The view is made visible first, so one hidden by an earlier binding shows again; the
        // branches below hide it where no icon applies.
        detailSidekickIconImageView.visibility = View.VISIBLE
        when(detail?.type){
            "subtitles" -> {
                detailSidekickIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_subtitles))
            }
            "rating" -> {
                when("${detail?.value}"){
                    "V.M. 14" -> {
                        detailSidekickIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_parental_14))
                    }
                    "V.M. 18" -> {
                        detailSidekickIconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.parental_18))
                    }
                    else->{
                        detailSidekickIconImageView.visibility = View.GONE
                    }
                }
            }
            else -> detailSidekickIconImageView.visibility = View.GONE
        }
    }
}
