/*
 * Shows a home item as a portrait card and opens its page on tap. bindData stores the item in the
 * view's tag, loads its portrait image and shows a not-available overlay for geo-protected items.
 * The click listener, set once in init, reads the item back from the tag, so a recycled holder
 * acts on the last bound item; a tag that is not a HomeItemEntity makes the tap do nothing.
 */
package it.evrinex.ui.home.viewholder

import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.ui.FlowManager
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomePortraitViewHolder(itemView: View, fm: FragmentManager, blockType: String, blockPathId: String) :
    HomeBaseViewHolder<HomeItemEntity>(itemView), KoinComponent {

    private val flowManager: FlowManager by inject()
    private val raitrackManager: RaiTrackManager by inject()

    /**
     * Built once per holder from the portrait image height in pixels, then reused for every image
     * load.
     */
    private val resolution = itemView.resources.getString(
        R.string.img_resolution_vertical,
        itemView.resources.getDimensionPixelSize(R.dimen.item_portrait_img_height))

    init {
        // Outline clipping needs API 21, so older devices leave the image and overlay unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.findViewById<AppCompatImageView>(R.id.img_home_portrait).apply {
                clipToOutline = true
                outlineProvider = allViewOutlineProvider
            }
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_portrait).apply {
                clipToOutline = true
                outlineProvider = allViewOutlineProvider
            }
        }
        itemView.setOnClickListener { view ->
            (view.tag as? HomeItemEntity)?.let {
                raitrackManager.trackHitSearchProgram(it.id)
                flowManager.pageResolver(it.itemType, it.itemSubType, it.pathId, null, fm, it.contentLoginPolicy, it.isGeoProtectionActive, blockType = blockType, blockPathId = blockPathId)
            }
        }
    }

    override fun bindData(data: HomeItemEntity?) {
        itemView.tag = data
        itemView.findViewById<AppCompatImageView>(R.id.img_home_portrait)
            .loadImageCenterCrop(data?.imgPortrait, resolution)
        itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_portrait).visibility =
            if (data?.isGeoProtectionActive == true) View.VISIBLE else View.INVISIBLE
        itemView.contentDescription = data?.name + itemView.context.getString(R.string.voice_over_theme_content)
    }
}
