package it.evrinex.ui.programcard.viewholder

import android.view.View
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemProgramcardEpisodeBinding
import it.evrinex.download.listener.DownloadListener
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
        collapseKeepReading()
        binding.imgProgramcardEpisode.loadImage(vod.thumb, imgResolution.landscape)
        binding.txtProgramcardEpisodeTitle.text = vod.title
        binding.txtProgramcardEpisodeDuration.text = vod.duration
        binding.txtProgramcardEpisodeDescription.text = vod.description
        binding.progressProgramcardEpisode.visibility = if (vod.seekTime > 0 && vod.totalTime > 0) View.VISIBLE else View.GONE
        if (vod.totalTime > 0) binding.progressProgramcardEpisode.progress = (vod.seekTime * 100 / vod.totalTime).toInt()
        binding.root.contentDescription = "$selectedVodList, ${vod.title}"
        binding.root.setOnClickListener {
            programCardInterface?.clickEvent(PCAction.Play(PlayItemInfo(vod.pathId, programPathId, vod.loginPolicy)))
        }
    }

    fun collapseKeepReading() {
        binding.txtProgramcardEpisodeDescription.maxLines = COLLAPSED_LINES
    }

    private companion object {
        const val COLLAPSED_LINES = 2
    }
}
