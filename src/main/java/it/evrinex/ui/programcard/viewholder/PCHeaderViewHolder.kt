/*
 * Fills a program page's header from a ProgramCardMetadata and turns the play and share buttons
 * into PCAction events for the page's ProgramCardInterface. The image comes from the view model's
 * current ProgramCardEntity rather than from the metadata. Nothing is kept between binds: each
 * bindData call recomputes every text, visibility and listener.
 */
package it.evrinex.ui.programcard.viewholder

import android.view.View
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemProgramcardHeaderBinding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.programcard.ProgramCardViewModel
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.PlayItemInfo
import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata

/**
 * A program page's header: the program's image, label, title, what it is (season, series,
 * episode, length), description and credits, the play button (the next episode to watch, else the
 * first one) and share.
 */
class PCHeaderViewHolder(
    private val binding: ItemProgramcardHeaderBinding,
    private val programCardInterface: ProgramCardAdapter.ProgramCardInterface?,
    private val pcViewModel: ProgramCardViewModel,
    private val programPathId: String,
    private val downloadListener: DownloadListener
) : GenericAdapterViewHolder(binding.root) {

    fun bindData(data: ProgramCardMetadata) {
        val context = binding.root.context
        // The requested resolution is built from the screen's width in pixels; when the entity or
        // its image is null, null is passed to loadImage.
        binding.imgProgramcardHeader.loadImage(pcViewModel.getProgramCardEntity()?.imgLandscape, context.getString(R.string.img_resolution_horizontal, binding.root.resources.displayMetrics.widthPixels))
        binding.txtProgramcardLabel.text = data.label
        binding.txtProgramcardTitle.text = data.title
        // Blank parts are dropped before joining, so no stray separators appear: season "S1",
        // series blank, episode "Ep 2", rating blank and duration "50 min" give "S1 • Ep 2 • 50
        // min".
        binding.txtProgramcardSubtitle.text = listOf(data.season, data.series, data.episodeTitle, data.rating, data.duration)
            .filter { it.isNotBlank() }.joinToString(" • ")
        binding.txtProgramcardDescription.text = data.desc1
        // Each non-blank credit is formatted with its own label string and goes on its own line.
        // When all three are blank the text is empty and the view is hidden.
        binding.txtProgramcardCredits.text = listOf(
            R.string.label_director to data.director, R.string.label_actors to data.actors, R.string.label_presenter to data.presenter
        ).filter { it.second.isNotBlank() }.joinToString("\n") { context.getString(it.first, it.second) }
        binding.txtProgramcardCredits.visibility = if (binding.txtProgramcardCredits.text.isEmpty()) View.GONE else View.VISIBLE

        val playItem = data.playItem
        // The continue-watching label with the season/episode text needs both a saved position
        // above zero and a non-empty label; otherwise the plain play label is used.
        binding.btnProgramcardPlay.text = if (playItem != null && playItem.seek > 0 && playItem.stEp.isNotEmpty())
            context.getString(R.string.label_continue_watching, playItem.stEp) else context.getString(R.string.label_home_header_play_vod)
        // Without a next episode the first one plays; its login is unknown here, so it is asked for.
        val toPlay = playItem?.let { PlayItemInfo(it.pathId, programPathId, it.loginPolicy) }
            ?: PlayItemInfo(data.pathId, programPathId, ContentLoginPolicy.LOGIN_REQUIRED)
        // With neither a next episode nor a first episode's path there is nothing to play, so the
        // button is hidden.
        binding.btnProgramcardPlay.visibility = if (toPlay.pathId.isEmpty()) View.GONE else View.VISIBLE
        binding.btnProgramcardPlay.setOnClickListener { programCardInterface?.clickEvent(PCAction.Play(toPlay)) }
        // Shares the title and link held in the metadata at bind time.
        binding.btnProgramcardShare.setOnClickListener {
            programCardInterface?.clickEvent(PCAction.ShareContent(data.title, data.linkToShare))
        }
    }
}
