/*
 * Shows one text-only typology entry and, on tap, records a search hit and opens the item's page.
 * bindData stores the TypologyItem as the row's tag and sets its title. The click listener is
 * installed once in init and reads that tag back at click time, so a recycled holder always acts
 * on the item it last bound.
 */
package it.evrinex.ui.raipage.typology.viewholder

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.raitrack.managers.RaiTrackManager
import it.evrinex.ui.FlowManager
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TypologyPortraitAllViewHolder(itemView: View, fm: FragmentManager, blockType: String?, blockPathId: String?) : TypologyBaseViewHolder<TypologyItem>(itemView), KoinComponent {

    /**
     * Both managers are resolved through Koin on first access, not at construction.
     */
    private val flowManager: FlowManager by inject()
    private val raitrackManager: RaiTrackManager by inject()

    init {
        itemView.setOnClickListener {
            val data = it.tag
            // A missing or foreign tag, as on a never-bound view, makes the tap do nothing.
            if (data != null && data is TypologyItem) {

                raitrackManager.trackHitSearchProgram(data.itemId)

                val normalizedValues = Bundle()
                normalizedValues.putString("typologyName", data.titleRow)
                normalizedValues.putString("genreName", data.title)

                // Geo protection is always passed as false here, and the row and item titles are
                // sent as the A–Z page's "typologyName" and "genreName".
                flowManager.pageResolver(data.type, data.subType, data.itemUrl, normalizedValues, fm,
                        contentLoginPolicy = data.loginRequired,
                        isGeoProtectionActive = false,
                        blockType = blockType, blockPathId = blockPathId)
            }
        }
    }

    override fun bindData(data: TypologyItem) {
        // The click listener depends on this tag, so it must be set on every bind.
        itemView.tag = data

        val titleTextView: AppCompatTextView = itemView.findViewById(R.id.txt_typology_portrait_all)
        titleTextView.text = data.title
    }
}
