/*
 * Lists the channels with what each one is airing now, and opens a channel's live page when its
 * row is tapped. onCreateView sets the title and the tooltip's close button. It then launches a
 * coroutine tied to the view's lifecycle, which fetches the on-air data from MobileRepository and
 * installs ChannelsAdapter once the data arrives, so the list has no adapter until then. A tapped
 * row reaches play through the inner adapter, and play passes the channel name on to flowManager's
 * pageResolver.
 */
package it.evrinex.ui.onair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.response.OnAirChannel
import it.evrinex.databinding.FragmentOnairBinding
import it.evrinex.databinding.ItemOnAirMenuBinding
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** What each channel is showing now (the configuration's on-air service); a channel plays live. */
class OnAirFragment : BaseFragment() {

    private val mobileRepository: MobileRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOnairBinding.inflate(inflater, container, false)
        // The title argument is used only when it is non-blank, so a missing title or a title of "
        // " falls back to the string resource.
        binding.pageTitleTextView.text = arguments?.getString("title").takeUnless { it.isNullOrBlank() } ?: getString(R.string.onair_title)
        binding.tooltipCloseImage.setOnClickListener { binding.tooltipGroup.visibility = View.GONE }
        binding.rvOnAir.layoutManager = LinearLayoutManager(inflater.context)
        viewLifecycleOwner.lifecycleScope.launch {
            // A null data object, a null onAir list and null entries all collapse to an empty
            // list. A failed call therefore shows no rows instead of throwing.
            val channels = mobileRepository.getOraInOnda().data?.onAir.orEmpty().filterNotNull()
            binding.rvOnAir.adapter = ChannelsAdapter(channels)
        }
        return binding.root
    }

    private fun play(channel: OnAirChannel) {
        val bundle = Bundle().apply { putString("channel_name", channel.channel) }
        // The live page is resolved by a fixed item-type string and opens without asking for a
        // login (LOGIN_NONE). The channel is passed in the bundle under "channel_name".
        flowManager.pageResolver("DradeLix Diretta Item", "", "", null, null, bundle, activity?.supportFragmentManager, ContentLoginPolicy.LOGIN_NONE, false)
    }

    /**
     * The class is inner so that row clicks can reach the fragment's play.
     */
    private inner class ChannelsAdapter(private val channels: List<OnAirChannel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(ItemOnAirMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val channel = channels[position]
            val binding = ItemOnAirMenuBinding.bind(holder.itemView)
            // The channel and the current item's name are joined with " · ", and a null part is
            // dropped. For example, "Uno" with no current item gives just "Uno".
            binding.labelTextView.text = listOfNotNull(channel.channel, channel.currentItem?.name).joinToString(" · ")
            binding.iconImageView.setImageResource(R.drawable.ico_canali_default)
            binding.mainContainer.setOnClickListener { play(channel) }
        }
    }
}
