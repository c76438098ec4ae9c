/*
 * Shows a rounded portrait image tile for a typology item, with a "not available" overlay when the
 * item is geo-locked, and on tap records a search hit and resolves the item's page. As in the
 * text-only variant, bindData tags the view with the item and the listener set in init reads it
 * back. Unlike that variant, the tap forwards the item's own geoLocked flag and no extra Bundle.
 */
package it.evrinex.ui.raipage.typology.viewholder

import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.ui.FlowManager
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import it.evrinex.services.utils.extensions.loadImageCenterCrop
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TypologyPortraitViewHolder(itemView: View, fm: FragmentManager, blockType: String?, blockPathId: String?) : TypologyBaseViewHolder<TypologyItem>(itemView), KoinComponent {

    private val flowManager: FlowManager by inject()
    private val raitrackManager: RaiTrackManager by inject()

    /**
     * Formatted once per holder from the portrait image height in pixels and reused for every
     * image load.
     */
    private val resolution: String = itemView.resources.getString(R.string.img_resolution_vertical, itemView.resources.getDimensionPixelSize(R.dimen.item_portrait_img_height))

    init {
        // Outline clipping exists only from API 21, so older devices show the image and the
        // overlay with unclipped corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.findViewById<AppCompatImageView>(R.id.img_typology_portrait).clipToOutline = true
            itemView.findViewById<AppCompatImageView>(R.id.img_typology_portrait).outlineProvider = getAllViewOutlineProvider()
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_portrait).clipToOutline = true
            itemView.findViewById<ConstraintLayout>(R.id.root_notAvailable_portrait).outlineProvider = getAllViewOutlineProvider()
        }

        itemView.setOnClickListener {
            val data = it.tag
            if (data != null && data is TypologyItem) {
                raitrackManager.trackHitSearchProgram(data.itemId)
                // A null Bundle means no typology or genre names are passed on.
                flowManager.pageResolver(data.type, data.subType, data.itemUrl, null, fm,
                        contentLoginPolicy = data.loginRequired,
                        isGeoProtectionActive = data.geoLocked,
                        blockType = blockType, blockPathId = blockPathId)
            }
        }
    }

    override fun bindData(data: TypologyItem) {
        itemView.tag = data

        val imgLibraryPortrait: AppCompatImageView = itemView.findViewById(R.id.img_typology_portrait)
        imgLibraryPortrait.loadImageCenterCrop(data.imagePortraitLogo, resolution)

        val rootNotAvailable: ConstraintLayout = itemView.findViewById(R.id.root_notAvailable_portrait)
        // Set on every bind so a recycled holder never keeps the previous item's overlay.
        // INVISIBLE keeps the overlay's space in the layout.
        rootNotAvailable.visibility = if (data.geoLocked) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // The title and the spoken suffix are joined directly, with no separator added here.
        itemView.contentDescription = "${data.title}${itemView.context.getString(R.string.voice_over_theme_content)}"

    }
}
