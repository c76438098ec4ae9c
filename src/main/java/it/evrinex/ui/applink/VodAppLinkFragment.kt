/*
 * Builds a video's app-link page the same way as the live one: the VOD header is inflated hidden,
 * a lifecycle-scoped coroutine fetches the video by the pathId argument, and the header shows only
 * once the holder is bound. The fragment passes itself to the holder as its program-card listener,
 * so the header's play and share taps come back to clickEvent. The download button works through
 * the EpisodeDownloads instance, whose tracker also gives the stored download state at bind time.
 * A failed fetch opens the error page instead.
 */
package it.evrinex.ui.applink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.isDownloadable
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_VOD
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_PROGRAM
import it.evrinex.databinding.ItemVodAppLinkHeaderBinding
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.applink.viewholder.VodAppLinkHeaderViewHolder
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.dialog.ShareSocialSheetFragment
import it.evrinex.ui.programcard.EpisodeDownloads
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.PlayItemUI
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * A video's app-link page (/video/…, /social/…): its document in the VOD header, whose image (on
 * tablets in landscape) plays it as a program page's episode does; its info opens its program,
 * share opens the share sheet, its download button downloads it.
 */
class VodAppLinkFragment : BaseFragment(), ProgramCardAdapter.ProgramCardInterface,
    ShareSocialSheetFragment.ShareSocialInterface {

    private val mobileRepository: MobileRepository by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()
    private val imgResolution: ImgResolution by inject()
    /** The download button's actions, as a program page's episodes have them. */
    private val downloads = EpisodeDownloads(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ItemVodAppLinkHeaderBinding.inflate(inflater, container, false)
        // The holder gets this fragment as its listener and the same downloads object whose
        // tracker supplies downloadState below.
        val holder = VodAppLinkHeaderViewHolder(binding, this, activity?.supportFragmentManager, downloads, imgResolution)
        binding.root.visibility = View.INVISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val pathId = arguments?.getString("pathId").orEmpty()
            // The same pathId is kept for the item's pathId, firstItemPath and playNow, so play
            // asks for exactly the page that was opened.
            val video = mobileRepository.getVideoItem(pathId).data
                ?: return@launch flowManager.openErrorPage(parentFragmentManager)
            // A video asks for a login only where its document says so.
            val loginPolicy = if (video.loginRequired == true) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE
            // The VOD DRM right is false when the rights, the drm block or the value is missing;
            // it fills both hasDrm and isDrm.
            val drm = video.rightsManagement?.rights?.drm?.vod ?: false
            // The program's pathId goes through relativizeUrl with the configured base, in its
            // plain and doubled-slash forms. The result becomes the item's relativePathId, which
            // is empty when the video has no program.
            val base = configuratorHelper.getBaseUrlInfos()
            // The subtitle falls back to the episode title. isDownloadable gets the tablet flag
            // inverted, so phones pass true. downloadState is the name of the tracker's stored
            // state for this video's id, else NOT_DOWNLOADED.
            holder.bindData(
                appLinkItem(video.id.orEmpty(), video.programInfo?.name.orEmpty(), video.name.orEmpty(), video.description.unescapeHtmlAndDecodeUTF8(),
                    pathId, video.programInfo?.pathId?.relativizeUrl(base.baseUrl, base.baseUrlWithSlashes).orEmpty(), video.weblink.orEmpty()
                ).copy(
                    type = RAI_TYPE_ITEM_MEDIA_VIDEO_VOD, itemImg = video.images?.landscape.orEmpty(),
                    subtitle = video.subtitle ?: video.episodeTitle.orEmpty(), details = video.details.orEmpty().toMutableList(),
                    playNow = PlayItemUI(pathId, "", 0, -1, loginPolicy), loginPolicy = loginPolicy, firstItemPath = pathId,
                    isDownloadable = isDownloadable(video.rightsManagement, !resources.getBoolean(R.bool.tablet_mode)),
                    hasDrm = drm, isDrm = drm,
                    downloadState = downloads.raiDownloadTracker.getDownloadItem(video.id.orEmpty())?.state?.name ?: RaiDownloadState.NOT_DOWNLOADED.name
                )
            )
            binding.root.visibility = View.VISIBLE
        }
        return ScrollView(inflater.context).apply { addView(binding.root) }
    }

    /* ProgramCardAdapter.ProgramCardInterface: the header's play and share (one item: no blocks or related programs). */

    override fun clickEvent(action: PCAction) {
        // Play opens the video through the page resolver with its program as the block, so it
        // plays as a program page's episode does. ShareContent opens the share sheet in this
        // fragment's child manager. Related content has no place in a one-item page and is
        // ignored.
        when (action) {
            is PCAction.Play -> flowManager.pageResolver(
                RAI_TYPE_ITEM_MEDIA_VIDEO_VOD, "", action.playItemInfo.pathId, null, activity?.supportFragmentManager,
                action.playItemInfo.loginPolicy, false, blockType = RAI_TYPE_ITEM_PROGRAM, blockPathId = action.playItemInfo.programPathId
            )
            is PCAction.ShareContent -> ShareSocialSheetFragment.getInstance(action.link, action.title, this)
                .show(childFragmentManager, ShareSocialSheetFragment::class.java.simpleName)
            is PCAction.RelatedContentItem -> Unit
        }
    }

    /**
     * The header has no motion layout, VOD list choice or block to switch, so this callback and
     * the two below do nothing.
     */
    override fun updateMotionLayout() = Unit

    /**
     * A tap on an already downloaded item goes to the downloads page; the item passed in is not
     * used.
     */
    override fun openOfflineContent(raiDownloadItem: RaiDownloadItem) = downloads.goToDownload()

    override fun chooseVodList(isFromTitle: Boolean) = Unit

    override fun changeBlockList(blockId: String, nameSection: CharSequence) = Unit
}
