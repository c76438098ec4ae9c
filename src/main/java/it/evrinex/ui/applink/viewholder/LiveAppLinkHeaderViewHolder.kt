/*
 * Binds one program's metadata into a header row for a live app link and turns taps on its info
 * button, share button and episode image into page navigation or a share sheet. bindData stores
 * the same ProgramCardMetadata as the tag of each clickable view, and onClick reads it back from
 * the tapped view, so a holder must be bound before those taps carry data. Info and image taps go
 * through the injected FlowManager's pageResolver with ContentLoginPolicy.LOGIN_NONE. A share tap
 * opens ShareSocialSheetFragment with this holder as its callback, and only when a FragmentManager
 * was supplied.
 */
package it.evrinex.ui.applink.viewholder

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.commonui.adapters.viewholders.genericAdapter.GenericAdapterViewHolder
import it.evrinex.databinding.ItemLiveAppLinkHeaderBinding
import it.evrinex.services.utils.extensions.loadImage
import it.evrinex.services.utils.extensions.setOrGone
import it.evrinex.ui.FlowManager
import it.evrinex.ui.dialog.ShareSocialSheetFragment
import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LiveAppLinkHeaderViewHolder(
    private val viewBinding: ItemLiveAppLinkHeaderBinding,
    private val fm: FragmentManager?,
    private val imgResolution: ImgResolution
) : GenericAdapterViewHolder(viewBinding.root), View.OnClickListener, KoinComponent,
    ShareSocialSheetFragment.ShareSocialInterface {

    /**
     * Resolved lazily from Koin through KoinComponent, so the lookup happens on the first tap that
     * navigates, not when the holder is built.
     */
    private val flowManager: FlowManager by inject()

    /**
     * The two buttons get their listener once per holder rather than on every bind, and the holder
     * handles all three clickable views itself by switching on the view id in onClick.
     */
    init {
        viewBinding.imgEpisodeItem.clipToOutline = true
        viewBinding.imgEpisodeItem.outlineProvider = getAllViewOutlineProvider()
        viewBinding.btnLiveAppLinkInfo.setOnClickListener(this)
        viewBinding.btnLiveAppLinkShare.setOnClickListener(this)
    }

    fun bindData(data: ProgramCardMetadata) {
        // The episode image is only shown on tablets in landscape
        if (viewBinding.root.resources.getBoolean(R.bool.tablet_mode) && viewBinding.root.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
            viewBinding.imgEpisodeItem.isVisible = true
            viewBinding.imgEpisodeItem.loadImage(data.itemImg, imgResolution.landscape)
            // The image gets its tag and click listener only on the landscape tablet path;
            // elsewhere it is hidden, so it takes no taps.
            viewBinding.imgEpisodeItem.tag = data
            viewBinding.imgEpisodeItem.setOnClickListener(this)
        } else {
            viewBinding.imgEpisodeItem.isVisible = false
        }

        viewBinding.btnLiveAppLinkInfo.tag = data
        viewBinding.btnLiveAppLinkShare.tag = data
        // The label resource is used as a format pattern, with data.label as its single argument.
        viewBinding.txtLiveAppLinkLabel.text = String.format(viewBinding.root.context.getString(R.string.app_link_live_label), data.label)
        viewBinding.txtLiveAppLinkTitle.text = data.title
        viewBinding.txtLiveAppLinkStEp.setOrGone(data.stEp)
        viewBinding.txtLiveAppLinkDuration.setOrGone(data.durationMin)
        viewBinding.txtLiveAppLinkDesc1.text = data.desc1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_live_app_link_info -> {
                // If the tag is absent or not a ProgramCardMetadata, the tap does nothing;
                // otherwise the page is resolved from the item's relativePathId.
                v.tag?.let { tag ->
                    if (tag is ProgramCardMetadata)
                        flowManager.pageResolver(
                            "DradeLix Programma Item",
                            "",
                            tag.relativePathId,
                            null,
                            null,
                            null,
                            fm,
                            ContentLoginPolicy.LOGIN_NONE,
                            false
                        )
                }
            }
            R.id.btn_live_app_link_share -> {
                // Without a FragmentManager the share tap is ignored; with one, the tag is cast
                // directly, relying on bindData having set it.
                fm?.let { fragmentManager ->
                    val tag = v.tag as ProgramCardMetadata
                    // This holder is passed as the sheet's ShareSocialInterface callback.
                    val instance = ShareSocialSheetFragment.getInstance(tag.linkToShare, tag.title, this)
                    instance.show(fragmentManager, instance.tag)
                }
            }
            R.id.img_episodeItem -> {
                v.tag?.let { tag ->
                    if (tag is ProgramCardMetadata) {
                        // Unlike the info tap, the image tap passes an empty path and sends the
                        // channel label as a "channel_name" entry in the Bundle argument.
                        Bundle().apply {
                            putString("channel_name", tag.label)
                        }.also { args ->
                            flowManager.pageResolver(
                                "DradeLix Diretta Item",
                                "",
                                "",
                                null,
                                null,
                                args,
                                fm,
                                ContentLoginPolicy.LOGIN_NONE,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}
