/*
 * Binds one episode row and sends its taps outward: bindData fills the views and wires the row to
 * a Play action for the page, while bindDownload gives the download button callbacks that forward
 * to the DownloadListener. Whether the description is expanded is held only in its maxLines, so
 * each bind collapses it first. Whenever a description opens, the list is told through
 * EpisodeInterface so it can close the others. The download button appears only when both the
 * episode and its program may be downloaded and the listener has a lifecycle owner.
 */
package it.evrinex.ui.programcard.viewholder

import android.view.View
import androidx.lifecycle.LifecycleOwner
import it.evrinex.R
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemProgramcardEpisodeBinding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.download.ui.DownloadButton
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.PlayItemInfo
import it.evrinex.ui.programcard.uimodel.ProgramCardVOD

/**
 * An episode of a program page: its image with how far the user watched, title, length and
 * description (tapped, it opens in full and the one open before closes). Tapping the episode plays
 * it.
 */
class PCEpisodeViewHolder(
    private val binding: ItemProgramcardEpisodeBinding,
    private val episodeInterface: EpisodeInterface,
    private val downloadListener: DownloadListener,
    private val programCardInterface: ProgramCardAdapter.ProgramCardInterface?,
    private val imgResolution: ImgResolution,
    private val source: String?
) : GenericAdapterViewHolder(binding.root) {

    init {
        // A description with exactly COLLAPSED_LINES max lines counts as collapsed: tapping it
        // lifts the limit and then tells the list, which can collapse the one opened before. Any
        // other limit counts as expanded, and tapping collapses it.
        binding.txtProgramcardEpisodeDescription.setOnClickListener { view ->
            if (binding.txtProgramcardEpisodeDescription.maxLines == COLLAPSED_LINES) {
                binding.txtProgramcardEpisodeDescription.maxLines = Int.MAX_VALUE
                episodeInterface.closeDescriptions(this, view)
            } else {
                collapseKeepReading()
            }
        }
    }

    fun bindData(vod: ProgramCardVOD, selectedVodList: String, programPathId: String) {
        // Rows are recycled, so a description left expanded by an earlier episode is collapsed
        // again before the new one is shown.
        collapseKeepReading()
        binding.imgProgramcardEpisode.loadImage(vod.thumb, imgResolution.landscape)
        binding.txtProgramcardEpisodeTitle.text = vod.title
        binding.txtProgramcardEpisodeDuration.text = vod.duration
        binding.txtProgramcardEpisodeDescription.text = vod.description
        // The bar shows only once the user has started the episode and its length is known.
        binding.progressProgramcardEpisode.visibility = if (vod.seekTime > 0 && vod.totalTime > 0) View.VISIBLE else View.GONE
        // The check on totalTime keeps the division from running with a zero length; for example
        // seekTime 300 and totalTime 1200 set progress to 300 * 100 / 1200 = 25.
        if (vod.totalTime > 0) binding.progressProgramcardEpisode.progress = (vod.seekTime * 100 / vod.totalTime).toInt()
        binding.root.contentDescription = "$selectedVodList, ${vod.title}"
        // The listener is set again on every bind so it captures this episode's path and login
        // policy, together with the program's path.
        binding.root.setOnClickListener {
            programCardInterface?.clickEvent(PCAction.Play(PlayItemInfo(vod.pathId, programPathId, vod.loginPolicy)))
        }
        bindDownload(vod, selectedVodList)
    }

    /** The episode's download button (where it may be downloaded): its state, and its actions through the page. */
    private fun bindDownload(vod: ProgramCardVOD, selectedVodList: String) {
        val button = binding.root.findViewById<DownloadButton>(R.id.download_button)
        val owner = downloadListener.lifeCycleOwner
        // The owner is read once. Without it the button stays hidden and is never initialised,
        // since the button's interface needs a non-null lifecycle owner.
        button.visibility = if (vod.isDownloadable && vod.programIsDownloadable && owner != null) View.VISIBLE else View.GONE
        if (owner == null || button.visibility != View.VISIBLE) return
        // The button starts from the episode's stored state and its progress truncated to a whole
        // number. Start forwards the episode's path with the set name and DRM flag; cancel, pause
        // and restart forward its id.
        button.init(vod.id, vod.downloadState, vod.downloadProgress.toInt(), object : DownloadButton.DownloadButtonInterface {
            override val lifeCycleOwner: LifecycleOwner get() = owner
            override val raiDownloadTracker: RaiDownloadTracker get() = downloadListener.raiDownloadTracker
            override fun startDownload() = downloadListener.startDownload(vod.pathId, selectedVodList, vod.hasDrm)
            override fun cancelDownload() = downloadListener.cancelDownload(vod.id)
            override fun pauseDownload() = downloadListener.pauseDownload(vod.id)
            override fun restartDownload() = downloadListener.restartDownload(vod.id)
            override fun goToDownloadPage() = downloadListener.goToDownload()
            override fun updateDownloadInfo(raiDownloadItem: RaiDownloadItem?) = Unit
        })
    }

    /**
     * Resets the description to COLLAPSED_LINES, the value the click handler reads as collapsed.
     */
    fun collapseKeepReading() {
        binding.txtProgramcardEpisodeDescription.maxLines = COLLAPSED_LINES
    }

    private companion object {
        const val COLLAPSED_LINES = 2
    }
}
