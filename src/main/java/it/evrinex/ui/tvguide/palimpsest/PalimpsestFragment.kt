/*
 * Shows one channel's schedule, with a strip of channels and a strip of days above it. Picking
 * from either strip stores the choice in the view model and asks for the schedule again. The
 * channel and date arguments only preselect: the channel when the view model has none yet, and the
 * date once, when a day with that date first arrives. Each schedule posted fills the events list
 * and is tracked once per channel and day. An event's click is tracked before its page opens.
 */
package it.evrinex.ui.tvguide.palimpsest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.databinding.ItemPalimpsestChannelBinding
import it.evrinex.databinding.ItemPalimpsestDayBinding
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.tvguide.palimpsest.uimodel.ChannelEntity
import it.evrinex.ui.tvguide.palimpsest.uimodel.DayEntity
import it.evrinex.ui.tvguide.palimpsest.uimodel.ProgramEntity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A channel's schedule (arguments pathId, title, channel, date): the strip of channels, the strip
 * of days and the day's events (the one on the air marked), each opening its page.
 */
class PalimpsestFragment : BaseFragment() {

    private val viewModel: PalimpsestViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_palimpsest, container, false)
        val channelsView = view.findViewById<RecyclerView>(R.id.rv_palimpsest_channels)
        val daysView = view.findViewById<RecyclerView>(R.id.rv_palimpsest_days)
        val programsView = view.findViewById<RecyclerView>(R.id.rv_palimpsest_programs)
        channelsView.layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        daysView.layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        programsView.layoutManager = LinearLayoutManager(inflater.context)
        view.findViewById<TextView>(R.id.txt_palimpsest_title).text = arguments?.getString("title")

        // Skipped when the view model already holds a channel, so the user's pick survives a
        // recreated view. With no live page given, the mapper then matches this channel by name.
        arguments?.getString("channel")?.takeIf { viewModel.getChannelSelected() == null }?.let {
            viewModel.setChannelSelected(ChannelEntity(it, null, true))
        }
        // Every list posted rebuilds the strip and asks for the schedule. A click stores the
        // channel and reloads the channels with the view model's path.
        viewModel.channels.observe(viewLifecycleOwner) { channels ->
            channelsView.adapter = StripAdapter(channels, { it.name.orEmpty() }, { it.isSelected }) { channel ->
                viewModel.setChannelSelected(channel)
                viewModel.getChannels(viewModel.getPathId())
            }
            viewModel.getPalimpsest()
        }
        // The date argument selects its day and is then removed, so later posts and recreated
        // views keep the user's day. When no day matches, the argument stays for the next post.
        viewModel.days.observe(viewLifecycleOwner) { days ->
            arguments?.getString("date")?.let { date ->
                days.firstOrNull { it?.date == date }?.let { viewModel.setDaySelected(it); arguments?.remove("date") }
            }
            // The selection is read when each row binds, so notifying the adapter repaints the
            // marks without a new adapter. Clicks on null days are ignored.
            daysView.adapter = StripAdapter(days, { it?.label.orEmpty() }, { it?.date == viewModel.getDaySelected()?.date }) { day ->
                if (day != null) {
                    viewModel.setDaySelected(day)
                    daysView.adapter?.notifyDataSetChanged()
                    viewModel.getPalimpsest()
                }
            }
            // The schedule is asked for on both channels and days, since it depends on both.
            viewModel.getPalimpsest()
        }
        viewModel.palimpsest.observe(viewLifecycleOwner) { programs ->
            programsView.adapter = ProgramsAdapter(programs.orEmpty(), ::open)
            // A page view for each channel's day shown (with the guide's track info once it came).
            val shown = viewModel.getChannelSelected()?.name to viewModel.getDaySelected()?.date
            // Example: channel A on day X is tracked, and a repost of A on X is not. Switching to
            // day Y tracks again. The pair is kept on the fragment, so a recreated view doesn't
            // repeat it.
            if (programs != null && shown != trackedDay) viewModel.track().also { trackedDay = shown }
        }
        viewModel.trackInfoLiveData.observe(viewLifecycleOwner) { viewModel.setTrackInfo(it) }
        // The guide's track info is requested here and handed to the view model when it arrives.
        viewModel.getTrackInfoPage()
        viewModel.getChannels(arguments?.getString("pathId"))
        viewModel.getDays()
        return view
    }

    private var trackedDay: Pair<String?, String?>? = null

    /** An event opens its page (which plays it, live or on demand, where it can); the click is tracked. */
    private fun open(program: ProgramEntity) {
        // Events without a page can't be opened and aren't tracked.
        if (program.pathId.isBlank()) return
        // -1 when no schedule is posted or the event isn't in it.
        val index = viewModel.palimpsest.value?.indexOf(program) ?: -1
        val channel = viewModel.getChannelSelected()?.name.orEmpty()
        viewModel.sendCaldalinClickAction(CLICK_TYPE, program.pathId, channel, program.name, index)
        viewModel.sendRaiAnalyticsClickAction(CLICK_TYPE, program.pathId, channel, program.name, index)
        // The event page reads this pathId key from its arguments.
        flowManager.getCurrentNavController()?.navigate(R.id.palimpsestEventFragment, Bundle().apply { putString("pathId", program.pathId) })
    }

    /** A strip of channels or days: their labels, the selected one marked. */
    private class StripAdapter<T>(
        private val items: List<T>,
        private val label: (T) -> String,
        private val selected: (T) -> Boolean,
        private val onClick: (T) -> Unit
    ) : RecyclerView.Adapter<StripAdapter.Holder>() {

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun getItemCount() = items.size

        /**
         * Type 1 is for a day or a null item, which the day strip may hold. Type 0 is for
         * channels. Each type has its own layout.
         */
        override fun getItemViewType(position: Int) = if (items[position] is DayEntity?) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val inflater = LayoutInflater.from(parent.context)
            return Holder(
                if (viewType == 1) ItemPalimpsestDayBinding.inflate(inflater, parent, false).txtPalimpsestDay
                else ItemPalimpsestChannelBinding.inflate(inflater, parent, false).txtPalimpsestChannel
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.text.text = label(item)
            holder.text.setTextColor(
                ContextCompat.getColor(holder.text.context, if (selected(item)) R.color.kotlinapp_accent else R.color.kotlinapp_text)
            )
            holder.text.setOnClickListener { onClick(item) }
        }
    }

    /** A day's events: time, title, text; the one on the air marked. */
    private class ProgramsAdapter(
        private val programs: List<ProgramEntity>,
        private val onClick: (ProgramEntity) -> Unit
    ) : RecyclerView.Adapter<ProgramsAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = programs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_palimpsest_program, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val program = programs[position]
            with(holder.itemView) {
                findViewById<TextView>(R.id.txt_palimpsest_program_hour).text = program.hour
                findViewById<TextView>(R.id.txt_palimpsest_program_title).text = program.name
                findViewById<TextView>(R.id.txt_palimpsest_program_desc).text = program.description
                // Only the on-air event carries a live page, so the badge marks just that row.
                findViewById<View>(R.id.txt_palimpsest_program_live).visibility =
                    if (program.livePathId != null) View.VISIBLE else View.GONE
                setOnClickListener { onClick(program) }
            }
        }
    }

    private companion object {
        /**
         * The click type both trackers get for an event.
         */
        const val CLICK_TYPE = "palinsesto"
    }
}
