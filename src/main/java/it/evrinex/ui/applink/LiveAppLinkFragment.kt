/*
 * Builds a channel's app-link page. onCreateView inflates the live header hidden, wraps it in a
 * ScrollView and returns that at once, while a coroutine tied to the view's lifecycle fetches the
 * live item by the pathId argument. With a document, its fields fill an app-link item, the holder
 * binds it, and only then does the header show. Without one, the error page opens and the header
 * stays invisible.
 */
package it.evrinex.ui.applink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import it.evrinex.apiclient.model.ImgResolution
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
import it.evrinex.databinding.ItemLiveAppLinkHeaderBinding
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.applink.viewholder.LiveAppLinkHeaderViewHolder
import it.evrinex.ui.common.BaseFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * A channel's app-link page (/dirette/<channel>): its document in the live header, whose image
 * (on tablets in landscape) plays the channel live.
 */
class LiveAppLinkFragment : BaseFragment() {

    private val mobileRepository: MobileRepository by inject()
    private val imgResolution: ImgResolution by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ItemLiveAppLinkHeaderBinding.inflate(inflater, container, false)
        val holder = LiveAppLinkHeaderViewHolder(binding, activity?.supportFragmentManager, imgResolution)
        // The header stays hidden until it is bound, so an empty header never flashes while the
        // fetch runs; INVISIBLE still keeps its space in the scroll view.
        binding.root.visibility = View.INVISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing pathId argument becomes an empty string and is still fetched; null data
            // ends the coroutine by opening the error page.
            val live = mobileRepository.getVideoLiveItem(arguments?.getString("pathId").orEmpty()).data
                ?: return@launch flowManager.openErrorPage(parentFragmentManager)
            holder.bindData(
                appLinkItem(live.id.orEmpty(), live.channel.orEmpty(), live.name.orEmpty(), live.description.unescapeHtmlAndDecodeUTF8(),
                    live.pathId.orEmpty(), "", live.weblink.orEmpty()
                ).copy(type = RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE, itemImg = live.stillFrame.orEmpty(),
                    hasDrm = live.rightsManagement?.rights?.drm?.diretta ?: false)
            )
            // This runs only after bindData returns, so the header appears already filled.
            binding.root.visibility = View.VISIBLE
        }
        return ScrollView(inflater.context).apply { addView(binding.root) }
    }
}
