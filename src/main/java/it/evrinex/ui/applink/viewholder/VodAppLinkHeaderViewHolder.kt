/*
 * Binds the header row of a program card: labels and texts, an image that is shown only on tablets
 * in landscape, a download button wired to a DownloadListener, and a tab strip of episode blocks.
 * bindData has to run for each item. It sets the click listeners, stores the ProgramCardMetadata
 * in view tags and builds the tabs. The info button's listener, registered once in init, reads the
 * metadata back from its tag and opens the page through FlowManager.pageResolver. Share and play
 * clicks go to programCardInterface as PCAction values. Tab selection forwards the block key held
 * in each tab's tag to changeBlockList.
 */
package it.evrinex.ui.applink.viewholder

import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.commonui.utils.loadDetails
import it.evrinex.databinding.ItemVodAppLinkHeaderBinding
import it.evrinex.download.listener.DownloadListener
import it.evrinex.download.ui.DownloadButton
import it.evrinex.downloadold.RaiDownloadTracker
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.ui.FlowManager
import it.evrinex.ui.dialog.ShareSocialSheetFragment
import it.evrinex.ui.programcard.adapter.ProgramCardAdapter
import it.evrinex.ui.programcard.uimodel.PCAction
import it.evrinex.ui.programcard.uimodel.PlayItemInfo
import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Acts as its own tab listener, so every tab added in bindData reports to onTabSelected.
 */
class VodAppLinkHeaderViewHolder(
    private val viewBinding: ItemVodAppLinkHeaderBinding,
    private val programCardInterface: ProgramCardAdapter.ProgramCardInterface?,
    private val fm: FragmentManager?,
    private val listener: DownloadListener,
    private val imgResolution: ImgResolution
) : GenericAdapterViewHolder(viewBinding.root),
    TabLayout.OnTabSelectedListener, KoinComponent, ShareSocialSheetFragment.ShareSocialInterface {

    /**
     * Resolved lazily through Koin, so the lookup happens only when the info button is first
     * clicked.
     */
    private val flowManager: FlowManager by inject()

    /**
     * Runs once per holder, not once per bind, so listeners set here must take their data from
     * view tags rather than from a captured item.
     */
    init {
        viewBinding.imgEpisodeItem.clipToOutline = true
        viewBinding.imgEpisodeItem.outlineProvider = getAllViewOutlineProvider()

        viewBinding.tlVodAppLinkBlocks.addOnTabSelectedListener(this)
        viewBinding.btnVodAppLinkInfo.setOnClickListener {
            val programCardMetadata = it.tag
            // Until bindData sets the tag, it is null and the click does nothing; the is check
            // also covers the null case on its own.
            if (programCardMetadata != null && programCardMetadata is ProgramCardMetadata) {
                flowManager.pageResolver(
                    "DradeLix Programma Item", "",
                    programCardMetadata.relativePathId, null, null, null, fm, ContentLoginPolicy.LOGIN_NONE, false
                )
            }
        }
    }

    fun bindData(data: ProgramCardMetadata) {
        viewBinding.btnVodAppLinkShare.setOnClickListener {
            programCardInterface?.clickEvent(PCAction.ShareContent(data.title, data.linkToShare))
        }

        // True only when the tablet_mode resource is true and the device is in landscape, so a
        // phone in landscape still hides the image.
        val isLandscape = itemView.resources.getBoolean(R.bool.tablet_mode)
                && itemView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            viewBinding.imgEpisodeItem.visibility = View.VISIBLE
            viewBinding.imgEpisodeItem.loadImage(data.itemImg, imgResolution.landscape)

            viewBinding.imgEpisodeItem.tag = data
            viewBinding.imgEpisodeItem.setOnClickListener {
                programCardInterface?.clickEvent(
                    PCAction.Play(
                        PlayItemInfo(
                            data.playNow?.pathId?:"",
                            data.relativePathId,
                            data.loginPolicy
                        )
                    )
                )
            }
        } else {
            viewBinding.imgEpisodeItem.visibility = View.GONE
        }

        // Download views change visibility only for single items. For other items they keep
        // whatever the layout or an earlier bind of this recycled holder left.
        if (data.isSingle) {
            viewBinding.downloadButton.visibility = if (data.isDownloadable) View.VISIBLE else View.GONE
            viewBinding.btnVodAppLinkTxtDownload.visibility = if (data.isDownloadable) View.VISIBLE else View.GONE
            viewBinding.btnPcTxtDownloadWorks.visibility = if (data.isDownloadable) View.VISIBLE else View.GONE
        }

        // Download
        viewBinding.downloadButton.init(
            data.id, data.downloadState, data.downloadProgress.toInt(),
            object: DownloadButton.DownloadButtonInterface{
                // Starting uses firstItemPath, while pause, restart and cancel all address the
                // download by programId.
                override fun startDownload() {
                    listener.startDownload(data.firstItemPath, "", data.isDrm)
                }

                override fun pauseDownload() {
                    listener.pauseDownload(data.programId)
                }

                override fun restartDownload() {
                    listener.restartDownload(data.programId)
                }

                override fun cancelDownload() {
                    listener.cancelDownload(data.programId)
                }

                override fun goToDownloadPage() {
                    listener.goToDownload()
                }

                override val lifeCycleOwner: LifecycleOwner
                    get() = listener.lifeCycleOwner!!

                override val raiDownloadTracker: RaiDownloadTracker
                    get() = listener.raiDownloadTracker

                override fun updateDownloadInfo(item: RaiDownloadItem?) {
                    // DOWNLOADING and RESTARTING share one label. A null item, or any state not
                    // listed, clears the text.
                    when(item?.state){
                        RaiDownloadState.DOWNLOADING, RaiDownloadState.RESTARTING -> viewBinding.btnPcTxtDownloadWorks.text =itemView.resources.getString(R.string.label_download_works)
                        RaiDownloadState.STOPPED -> viewBinding.btnPcTxtDownloadWorks.text = itemView.resources.getString(R.string.label_download_pause)
                        RaiDownloadState.FAILED -> viewBinding.btnPcTxtDownloadWorks.text = itemView.resources.getString(R.string.label_download_interrupted)
                        RaiDownloadState.JUST_COMPLETED -> viewBinding.btnPcTxtDownloadWorks.text = itemView.resources.getString(R.string.label_download_complete)
                        RaiDownloadState.COMPLETED -> viewBinding.btnPcTxtDownloadWorks.text = itemView.resources.getString(R.string.label_download_completed)
                        else -> viewBinding.btnPcTxtDownloadWorks.text = ""
                    }
                }
            }
        )

        viewBinding.btnVodAppLinkInfo.tag = data
        viewBinding.btnVodAppLinkShare.tag = data
        viewBinding.txtVodAppLinkLabel.text = data.label
        viewBinding.txtVodAppLinkTitle.text = data.title
        viewBinding.txtVodAppLinkSubtitle.text = data.subtitle
        viewBinding.detailsTextview.loadDetails(data.details)
        viewBinding.txtVodAppLinkDesc1.text = data.desc1

        if (!data.isSingle && !data.episodeBlocks.isEmpty()) {
            viewBinding.tlVodAppLinkBlocks.visibility = View.VISIBLE
            // Tabs are built only while the strip is empty, so later binds keep the tabs created
            // by the first bind that had blocks.
            if (viewBinding.tlVodAppLinkBlocks.tabCount == 0) {
                // Tabs follow the map's key order. Each tab stores the key as its tag and the
                // block name as its text, and the text is null when the entry is missing.
                for (it in data.episodeBlocks.keys) {
                    val tab = viewBinding.tlVodAppLinkBlocks.newTab()
                    tab.text = data.episodeBlocks[it]?.name
                    tab.tag = it
                    viewBinding.tlVodAppLinkBlocks.addTab(tab)
                }
            }
        } else {
            viewBinding.tlVodAppLinkBlocks.visibility = View.GONE
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tags that are not Strings are ignored, and a null tab text is passed as an empty string.
        if (tab != null && tab.tag != null && tab.tag is String) {
            programCardInterface?.changeBlockList(tab.tag as String, tab.text ?: "")
        }
    }

    /**
     * Reselecting the current tab triggers nothing, so the block list is not reloaded.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
