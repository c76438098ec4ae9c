package it.evrinex.ui.programcard.viewholder

import android.view.View
import it.evrinex.downloadold.model.RaiDownloadItem

/** What an episode row asks of its list. */
interface EpisodeInterface {
    /** [viewHolder]'s description ([view]) opened: the one open before closes. */
    fun closeDescriptions(viewHolder: PCEpisodeViewHolder, view: View)

    fun openOfflineContent(raiDownloadItem: RaiDownloadItem)
}
