/*
 * Lists the guide's channels and, on a click, tracks it and opens that channel's schedule for
 * today. The guide's path comes from the arguments or the main screen's tab. It is where the
 * channels are loaded from, and every tracking call gets it. Each list the view model posts gets a
 * fresh adapter.
 */
package it.evrinex.ui.tvguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.databinding.FragmentTvguideBinding
import it.evrinex.databinding.ItemOnAirMenuBinding
import it.evrinex.services.utils.RAI_MENU_TYPE_TV_GUIDE
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.tvguide.palimpsest.PalimpsestViewModel
import it.evrinex.ui.tvguide.palimpsest.uimodel.ChannelEntity
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The TV guide tab: its channels, each opening the channel's schedule of today. */
class TvGuideFragment : BaseFragment() {

    private val viewModel: PalimpsestViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTvguideBinding.inflate(inflater, container, false)
        // A null or blank argument falls back to the main screen's TV guide tab. Outside
        // MainActivity the path stays null.
        val pathId = arguments?.getString("pathId").takeUnless { it.isNullOrBlank() }
            ?: (activity as? MainActivity)?.tabPathId(RAI_MENU_TYPE_TV_GUIDE)
        binding.rvTvGuide.layoutManager = LinearLayoutManager(inflater.context)
        viewModel.channels.observe(viewLifecycleOwner) { channels ->
            binding.rvTvGuide.adapter = ChannelsAdapter(channels) { open(pathId, it) }
        }
        viewModel.getChannels(pathId)
        // Both trackers get the page view each time the view is created.
        viewModel.sendCaldaLinTrackPage(null, pathId, viewModel, null)
        viewModel.sendRaiAnalyticsTrackPage(null, pathId, viewModel, null)
        return binding.root
    }

    private fun open(pathId: String?, channel: ChannelEntity) {
        val name = channel.name ?: return
        // The channel's position in the list last posted, or -1 when no list was posted or the
        // channel isn't in it.
        val index = viewModel.channels.value?.indexOf(channel) ?: -1
        viewModel.sendCaldalinClickAction("canale", pathId.orEmpty(), name, name, index)
        viewModel.sendRaiAnalyticsClickAction("canale", pathId.orEmpty(), name, name, index)
        // Today's date in the dd-MM-yyyy form that the schedule's days carry, so the schedule can
        // preselect it. The channel's name is passed twice.
        val today = SimpleDateFormat("dd-MM-yyyy", Locale.ITALY).format(Date())
        flowManager.getCurrentNavController()?.navigate(
            TvGuideFragmentDirections.actionTvGuideFragmentToPalimpsestFragment(pathId, name, name, today)
        )
    }

    /**
     * Rows for a fixed list; each new post replaces the whole adapter.
     */
    private class ChannelsAdapter(
        private val channels: List<ChannelEntity>,
        private val onClick: (ChannelEntity) -> Unit
    ) : RecyclerView.Adapter<ChannelsAdapter.Holder>() {

        class Holder(val binding: ItemOnAirMenuBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemOnAirMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val channel = channels[position]
            holder.binding.labelTextView.text = channel.name
            // Every row gets the same default icon.
            holder.binding.iconImageView.setImageResource(R.drawable.ico_canali_default)
            holder.binding.mainContainer.setOnClickListener { onClick(channel) }
        }
    }
}
