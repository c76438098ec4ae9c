/*
 * Shows a small player icon chosen by the item's key: a subtitle icon for "subtitles", or for
 * "rating" a parental icon picked from the value string, hidden when the value matches neither
 * rating.
 */
package it.evrinex.commonui.adapters.viewholders.detailAdapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.commonui.R

class DetailIconPlayerViewHolder(view: View): BaseDetailViewHolder(view){
    private val detailImageView = view.findViewById<ImageView>(R.id.detail_imageview)
    private val context = view.context
    override fun bind(detail: DetailItem?) {
        // A null detail, or any key other than these two, leaves the image and visibility as a
        // previous binding set them.
        when(detail?.key){
            "subtitles" -> {
                detailImageView.visibility = View.VISIBLE
                detailImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_subtitle_small))
            }
            "rating" -> {
                detailImageView.visibility = View.VISIBLE
                // The template turns a null value into "null", which matches no case and hides the
                // view.
                when("${detail?.value}"){
                    "V.M. 14" -> {
                        detailImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_parental_small))
                    }
                    "V.M. 18" -> {
                        detailImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.parental_18))
                    }
                    else->{
                        detailImageView.visibility = View.GONE
                    }
                }
            }
        }
    }
}
