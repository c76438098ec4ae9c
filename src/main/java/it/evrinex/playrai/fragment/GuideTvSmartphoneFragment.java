/*
 * Shows a one-day TV schedule for one channel, chosen from a horizontal channel strip and a child
 * CalendarFragment. The channel, date, palimpsest and tracking page id are fields shared by the
 * date listener, the channel strip and update(). Each date or channel change rebuilds
 * webTrackPageId, calls trackPage and then update(). update() loads the palimpsest chip for that
 * channel and day once both palimpsest and date are known. The collapsing app bar fades in a
 * header that re-expands the bar when tapped.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithSelector;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.ChannelAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GuideTvSmartphoneFragment extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {
	/**
	 * Formats the date that replaces the "[gg-mm-yyyy]" placeholder of the tracking URL as
	 * two-digit day, two-digit month and four-digit year, joined by dashes.
	 */
	private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

	private AppBarLayout appBarLayout;
	private View header;
	private TextView title;
	private NetworkImageView icon;

	/**
	 * Only takes effect while the header is clickable, which onOffsetChanged allows once it is
	 * more than half visible.
	 */
	private final View.OnClickListener headerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			appBarLayout.setExpanded(true);
		}
	};
	private final AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			// alpha is the collapsed fraction of the bar: for a scroll range of 200, an offset of
			// 0 gives 0 (hidden, not clickable) and an offset of -150 gives 0.75 (visible,
			// clickable).
			float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
			// header is null after onDestroyView, and the listener may still fire on an app bar
			// being torn down.
			if (header != null) {
				header.setAlpha(alpha);
				header.setClickable(alpha > 0.5f);
			}
		}
	};

	private Palimpsest palimpsest;
	/**
	 * Starts as Channel.NULL rather than null, so update() and the tracking code can call
	 * getName() and getColor() before the palimpsest arrives.
	 */
	private Channel channel = Channel.NULL;
	/**
	 * Stays null until the calendar reports a date, and update() does not load any schedule until
	 * then.
	 */
	private Date date;
	private String trackUrl;
	private String webTrackPageId;

	private CalendarFragment calendarFragment;

	private ChannelsAdapter channelsAdapter;
	private RecyclerView.Adapter adapter;

	private final OnDateChangeListener onDateChangeListener = new OnDateChangeListener() {
		@Override
		public void onDateChange(Date date) {
			// A null date from the calendar falls back to the current time.
			GuideTvSmartphoneFragment.this.date = date == null ? new Date() : date;
			GuideTvSmartphoneFragment.this.trackUrl = ParseUtils.getWebTrackPage("guidatv", true);

			GuideTvSmartphoneFragment.this.webTrackPageId = GuideTvSmartphoneFragment.this.trackUrl.replace("[gg-mm-yyyy]", DATE_FORMAT.format(GuideTvSmartphoneFragment.this.date)).replace("[channel]", GuideTvSmartphoneFragment.this.channel.getName() == null ? "" : GuideTvSmartphoneFragment.this.channel.getName());
			// When the channel has no name, the "&canale=" segment is dropped from the page id
			// rather than left empty.
			if (TextUtils.isEmpty(GuideTvSmartphoneFragment.this.channel.getName()))
				GuideTvSmartphoneFragment.this.webTrackPageId = GuideTvSmartphoneFragment.this.webTrackPageId.replace("&canale=", "");
			// This fragment is passed as the CustomTracker, and its onTrack reads webTrackPageId,
			// so the id is assigned before this call.
			Application.getCaldaLinFacade().trackPage(GuideTvSmartphoneFragment.this);
			GuideTvSmartphoneFragment.this.update();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_tv_smartphone, container, false);
	}

	@Override
	protected void onViewCreated(View view, final RecyclerView recyclerView, Bundle savedInstanceState) {
		super.onViewCreated(view, recyclerView, savedInstanceState);

		appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
		header = view.findViewById(R.id.header);
		title = (TextView) view.findViewById(android.R.id.text1);
		icon = (NetworkImageView) view.findViewById(android.R.id.icon);

		// The template is read here as well, so a channel click before any date change still has a
		// URL to fill.
		trackUrl = ParseUtils.getWebTrackPage("guidatv", true);
		final RecyclerView channels = (RecyclerView) view.findViewById(R.id.list);
		RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(channels);

		// Only a fresh instance creates the calendar and requests the palimpsest. Otherwise the
		// restored calendar child and the existing channelsAdapter field are reused.
		if (isFreshInstance()) {
			calendarFragment = (CalendarFragment) instantiate(getContext(), CalendarFragment.class.getCanonicalName(), CalendarFragment.createArguments(true));
			getChildFragmentManager().beginTransaction().replace(R.id.calendar, calendarFragment).commit();
			// Placeholder until the palimpsest response builds the real channel strip.
			channels.setAdapter(new EmptyRecyclerAdapter());
			getConnectivityManager().getPalimpsest(new RaiListenerAdapter<Palimpsest>(getClass(), getContext()) {
				@Override
				public void onResponse(Palimpsest palimpsest) {
					// The first channel becomes the default. It is set before ChannelsAdapter is
					// built because that constructor selects indexOf(channel).
					channel = palimpsest.getChannelsConfiguration().getChannelAt(0);
					channels.setAdapter(channelsAdapter = new ChannelsAdapter(palimpsest.getChannelsConfiguration()));
					GuideTvSmartphoneFragment.this.palimpsest = palimpsest;
					update();
				}
			});
		} else {
			calendarFragment = (CalendarFragment) getChildFragmentManager().findFragmentById(R.id.calendar);
			channels.setAdapter(channelsAdapter);
		}
		// Runs on both paths, because a restored calendar still needs this instance's listener.
		calendarFragment.setCalendarListener(onDateChangeListener);
		appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener);

		InstrumentationCallbacks.setOnClickListenerCalled(header, headerOnClickListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Clearing the views lets the null check in onOffsetChanged skip listener calls that
		// arrive after the view is gone.
		appBarLayout = null;
		header = null;
		title = null;
		icon = null;
	}

	private void update() {
		Log.d("PlayRai", "update...");
		title.setText(channel.getName());
		getConnectivityManager().loadImageForChannel(icon, channel);
		header.setBackgroundColor(channel.getColor());

		// Clears the previous channel's or day's schedule while the new chip loads.
		setAdapter(new EmptyRecyclerAdapter());
		if (palimpsest != null && date != null) {
			// Both indexes address the chip grid, e.g. the third channel on the second day is
			// getChip(2, 1).
			int channelIndex = palimpsest.getChannelsConfiguration().indexOf(channel);
			int dayIndex = palimpsest.indexOfDay(date);
			final Palimpsest.Chip chip = palimpsest.getChip(channelIndex, dayIndex);
			// state 1: schedule already loaded
			if (chip.getState() != 1)
				chip.load(channelIndex, dayIndex, new ListenerAdapter<ScheduleForChannel>(getClass()) {
					@Override
					public void onResponse(ScheduleForChannel channel) {
						// Compares by reference, so a response for a channel the user has since
						// left is dropped.
						if (GuideTvSmartphoneFragment.this.channel == channel.getChannel())
							setAdapter(new Adapter(getConnectivityManager(), palimpsest, chip));
					}
				});
			else
				setAdapter(new Adapter(getConnectivityManager(), palimpsest, chip));
		}
	}

	/**
	 * Empty on purpose, because all setup happens in the three-argument overload above.
	 */
	@Override
	protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
	}

	@Override
	public void onTrack(TrackingParameter trackingParameter) {
		// Page category 10 carries the channel name and is added only when the name is non-empty.
		// Page parameter 5 is set to a fixed value, and the activity name is derived from
		// webTrackPageId.
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
		if (!TextUtils.isEmpty(channel.getName()))
			trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", channel.getName());
		trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
		WebTreekHelper.generateActivityName(trackingParameter, webTrackPageId);
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		// Keeps the current list adapter in this fragment before the superclass installs it.
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * Single-selection channel strip whose initial selection is the current channel. A click on a
	 * new channel rebuilds tracking and calls update().
	 */
	private final class ChannelsAdapter extends BaseRecycleViewAdapterWithSelector {
		private final ChannelsConfiguration channelsConfiguration;

		private ChannelsAdapter(final ChannelsConfiguration channelsConfiguration) {
			this.channelsConfiguration = channelsConfiguration;
			setEditing(true);
			setAllowMultiSelection(false);
			setSelection(channelsConfiguration.indexOf(channel), true);
		}

		@Override
		public int getItemCount() {
			return channelsConfiguration.size();
		}

		@Override
		public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			Channel channel = channelsConfiguration.getChannelAt(position);
			GuideTvSmartphoneFragment.this.getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), channel);
			// The selected channel shows its own colour, and every other item gets 0, which is
			// fully transparent.
			holder.itemView.setBackgroundColor(holder.itemView.isSelected() ? channel.getColor() : 0);
			holder.itemView.setContentDescription(channel.getName());
		}

		@Override
		protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, int position) {
			// A tap on the already selected channel is ignored, so it neither reloads the schedule
			// nor tracks again.
			if (!isSelected(position)) {
				super.onItemClick(holder, view, position);
				channel = channelsConfiguration.getChannelAt(position);
				trackUrl = trackUrl == null ? ParseUtils.getWebTrackPage("guidatv", true) : trackUrl;
				Date date = GuideTvSmartphoneFragment.this.date;

				// Unlike the date listener, this fills "[channel]" directly from the name and
				// keeps the "&canale=" segment.
				webTrackPageId = trackUrl.replace("[gg-mm-yyyy]", DATE_FORMAT.format(date)).replace("[channel]", channel.getName());
				Application.getCaldaLinFacade().trackPage(GuideTvSmartphoneFragment.this);
				update();
			}
		}

		@Override
		public int getItemViewType(int position) {
			return R.layout.view_tablayout_channels;
		}
	}

	/**
	 * Schedule list for one chip. A live item opens the channel through the host's flow manager,
	 * and any other item opens a SchedulePopUpFragment for that position. Both paths cast
	 * getActivity() to OnlineHomeActivity.
	 */
	public class Adapter extends ChannelAdapter {
		public Adapter(final RaiConnectivityManager connectivityManager, final Palimpsest palimpsest, final Palimpsest.Chip chip) {
			super(connectivityManager, palimpsest, chip);
		}

		@Override
		protected void onItemClick(View view, int position, boolean live) {
			if (live)
				((OnlineHomeActivity) getActivity()).getFlowManager().open(scheduleForChannel.getChannel());
			else
				((OnlineHomeActivity) getActivity()).addContentFragment(SchedulePopUpFragment.class, SchedulePopUpFragment.createArguments(scheduleForChannel.getSchedule(position)));
		}
	}
}
