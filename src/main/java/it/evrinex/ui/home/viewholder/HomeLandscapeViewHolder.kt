/*
 * Shows a landscape home card for a HomeItemEntity. bindData fills the image, title, subtitle, an
 * optional duration label, a watch-progress bar and a geo-protection overlay, and stores the
 * entity in itemView.tag. The click listener set in init reads that tag, records a hit through
 * RaiTrackManager, and then calls FlowManager.pageResolver. Besides the entity's fields, that call
 * gets the FragmentManager and the block type and path id given to the constructor. On API 21 and
 * above, init also clips the image and the overlay to an outline.
 */
package it.evrinex.ui.home.viewholder

import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeLandscapeViewHolder(itemView: View, fm: FragmentManager?, blockType: String?, blockPathId: String?) :
        HomeBaseViewHolder<HomeItemEntity>(itemView), KoinComponent {

    /**
     * Same approach as the portrait row, except it uses the landscape image width. It is formatted
     * once into img_resolution_horizontal for every image load.
     */
    private val resolution = itemView.resources.getString(R.string.img_resolution_horizontal,
            itemView.resources.getDimensionPixelSize(R.dimen.item_landscape_img_width))

    private val flowManager: FlowManager by inject()
    private val raitrackManager: RaiTrackManager by inject()

    override fun bindData(data: HomeItemEntity?) {
        itemView.tag = data

        itemView.findViewById<AppCompatImageView>(R.id.img_home_landscape).loadImageCenterCrop(data?.imgLandscape, resolution)

        itemView.findViewById<AppCompatTextView>(R.id.txt_home_landscape_title).text = data?.name
        itemView.findViewById<AppCompatTextView>(R.id.txt_home_landscape_subtitle).text = data?.subtitle

        // Visibility is set on both branches so an earlier bind cannot leave a stale state. A null
        // or empty label hides the view, and its old text stays unused.
        if (data?.durationLabel.isNullOrEmpty()) {
            itemView.findViewById<AppCompatTextView>(R.id.txt_home_landscape_duration).visibility = View.GONE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.txt_home_landscape_duration).text = data?.durationLabel
            itemView.findViewById<AppCompatTextView>(R.id.txt_home_landscape_duration).visibility = View.VISIBLE
        }

        // A null entity or null progress counts as 0. The bar shows only for 1..99: for example,
        // 45 gives max 100 and progress 45. Values of 0, 100 or more, and negatives hide the bar
        // and reset both progress and max to 0.
        val userProgressPerc = data?.userProgressPerc ?: 0
        if (1 <= userProgressPerc && 99 >= userProgressPerc) {
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).max = 100
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).progress = userProgressPerc
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).progress = 0
            itemView.findViewById<ProgressBar>(R.id.progress_home_landscape).max = 0
        }

        // INVISIBLE rather than GONE keeps the overlay's layout space when geo protection is off
        // or unknown.
        if (data?.isGeoProtectionActive == true) {
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_landscape).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_landscape).visibility = View.INVISIBLE
        }

        // The accessibility text is the subtitle followed by the localized voice-over suffix for
        // video content.
        itemView.contentDescription = data?.subtitle + itemView.context.getString(R.string.voice_over_video_content)

    }

    init {
        // clipToOutline and outlineProvider exist only from LOLLIPOP, so older devices show the
        // views unclipped.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            itemView.findViewById<AppCompatImageView>(R.id.img_home_landscape).clipToOutline = true
            itemView.findViewById<AppCompatImageView>(R.id.img_home_landscape).outlineProvider = getAllViewOutlineProvider()

            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_landscape).clipToOutline = true
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_landscape).outlineProvider = getAllViewOutlineProvider()
        }

        itemView.setOnClickListener { view ->
            val entity = view.tag
            if (entity != null && entity is HomeItemEntity) {
                // The hit is tracked with the entity id before navigation starts.
                raitrackManager.trackHitSearchVideo(entity.id)
                // blockType and blockPathId come from the constructor, so every card built for the
                // same block reports the same block context.
                flowManager.pageResolver(entity.itemType, entity.itemSubType, entity.pathId, null,
                        contentLoginPolicy = entity.contentLoginPolicy, isGeoProtectionActive = entity.isGeoProtectionActive,
                        fragmentManager =  fm, blockType = blockType, blockPathId = blockPathId)
            }
        }
    }
}
