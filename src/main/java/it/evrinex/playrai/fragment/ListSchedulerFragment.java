/*
 * Shows a horizontally scrolling one-day TV guide with one column per channel, where each column
 * holds a nested vertical list of that channel's schedule. The palimpsest is fetched in
 * onViewCreated and the date arrives through onDateChange, in either order. updateAdapter builds a
 * new Adapter only once both are present. Each column loads its schedule lazily the first time it
 * is bound and shows a placeholder until then. Clicks are passed to the parent
 * LiveWithSchedulerFragment to open a channel or a schedule.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ListSchedulerFragment extends RecyclerFragment<RaiConnectivityManager> implements OnDateChangeListener,
		CaldaLinFacade.CustomTracker {

	/**
	 * Outlives each Adapter, and every new Adapter caps it at 30 views for its single item type.
	 */
	private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

	private Adapter adapter;
	private Palimpsest palimpsest;
	private Date currentDate;
	private String trackUrl;
	/**
	 * Set in onDateChange before trackPage is called, so onTrack names the page for the selected
	 * day.
	 */
	private String webTrackPageId;

	private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

	@Override
	protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
		RecyclerViewHelper.setupForHorizonalLayout(recyclerView);

		this.trackUrl = ParseUtils.getWebTrackPage("guidatv", true);

		// The response may arrive before or after the first date, and updateAdapter waits for
		// whichever comes last.
		getConnectivityManager().getPalimpsest(new ListenerAdapter<Palimpsest>(getClass()) {
			@Override
			public void onResponse(Palimpsest response) {
				palimpsest = response;
				updateAdapter();
			}
		});
	}

	@Override
	public void onDateChange(Date date) {
		// When adapter is null the check stops before reading currentDate, which may still be
		// null. A non-null adapter implies currentDate was set, because updateAdapter returns
		// early without one.
		if (adapter == null || !currentDate.equals(date)) {

			// generate the webtreek parameter
			trackUrl = ParseUtils.getWebTrackPage("guidatv", true);
			// Fills the placeholder with the date as two-digit day, two-digit month and four-digit
			// year joined by dashes, matching DATE_FORMAT.
			webTrackPageId = trackUrl.replace("[gg-mm-yyyy]", DATE_FORMAT.format(date));
			Application.getCaldaLinFacade().trackPage(this);

			currentDate = date;
			updateAdapter();
		}
	}

	private void updateAdapter() {
		if (palimpsest == null || currentDate == null) {
			return;
		}

		// Read before the adapter is replaced, so the jump to the parent's channel happens only on
		// the first build and not on later date changes.
		boolean firstLoading = adapter == null;

		adapter = new Adapter(palimpsest, currentDate);
		adapter.setRememberScrool(false);
		// Passing false keeps existing views instead of removing and recycling them while the new
		// day's adapter takes over.
		getRecyclerView().swapAdapter(adapter, false);

		if (firstLoading) {
			scrollToCurrentChannel();
		}
	}

	public void scrollToCurrentChannel() {
		if (getRecyclerView() != null && palimpsest != null) {
			// Uses the channel's position in the channel configuration, which is also the column
			// index because the Adapter lays out columns in that order.
			int index = palimpsest.getChannelsConfiguration().indexOf(getParent().getChannel());
			((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(index, 0);
		}
	}

	private LiveWithSchedulerFragment getParent() {
		return (LiveWithSchedulerFragment) getParentFragment();
	}

	private final class Adapter extends BaseRecycleViewAdapterWithNested {
		private static final int layoutId = R.layout.adapter_live;

		private final Palimpsest palimpsest;
		private final Date date;
		private final RecyclerView.Adapter[] adapters;

		public Adapter(Palimpsest palimpsest, Date date) {
			super();
			this.palimpsest = palimpsest;
			this.date = date;
			this.adapters = new RecyclerView.Adapter[palimpsest.getChannelsConfiguration().size()];

			ListSchedulerFragment.this.recycledViewPool.setMaxRecycledViews(layoutId, 30);
		}

		@Override
		protected RecyclerView.Adapter getNestedAdapter(final int position) {
			// Caches one nested adapter per column. Once a placeholder is stored, later binds of
			// that column do not start a second load.
			if (adapters[position] == null) {
				final int day = palimpsest.indexOfDay(date);
				final Palimpsest.Chip chip = palimpsest.getChip(position, day);

				// state 1 means the chip schedule is already loaded
				if (chip.getState() != 1) {
					// Placeholder shown while the chip loads. notifyItemChanged in either callback
					// rebinds the column, showing the schedule on success or the placeholder again
					// on error.
					adapters[position] = new EmptyRecyclerAdapter();

					chip.load(position, day, new ListenerAdapter<ScheduleForChannel>(getClass()) {

						@Override
						public void onResponse(ScheduleForChannel response) {
							ChannelAdapter channelAdapter = new ChannelAdapter(getConnectivityManager(), palimpsest,
									chip);
							channelAdapter.setLayoutLive(R.layout.adapter_gude_tv_live_t);
							adapters[position] = channelAdapter;
							notifyItemChanged(position);
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							notifyItemChanged(position);
						}
					});
				} else {
					ChannelAdapter channelAdapter = new ChannelAdapter(getConnectivityManager(), palimpsest, chip);
					channelAdapter.setLayoutLive(R.layout.adapter_gude_tv_live_t);
					adapters[position] = channelAdapter;
				}
			}

			return adapters[position];
		}

		@Override
		public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);

			Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
			getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), channel);
			NetworkImageView banner = (NetworkImageView) holder.get(R.id.banner);

			// A channel without a header background gets its own color behind the logo. Otherwise
			// the background is transparent, and the banner below becomes visible to show the
			// header image.
			int color = TextUtils.isEmpty(channel.getHeaderBackground()) ? channel.getColor() : getResources()
					.getColor(R.color.playrai_transparent);
			holder.get(R.id.logo_container).setBackgroundColor(color);
			holder.get(R.id.logo_container).setContentDescription(channel.getName());
			getConnectivityManager().loadImageLandscape(banner, channel.getHeaderBackground());
			banner.setVisibility(TextUtils.isEmpty(channel.getHeaderBackground()) ? View.GONE : View.VISIBLE);
			// The live section of the shared layout is always hidden in this guide.
			holder.get(R.id.live_container).setVisibility(View.GONE);
		}

		@Override
		public int getItemCount() {
			return palimpsest.getChannelsConfiguration().size();
		}

		@Override
		protected RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView parent) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext(), LinearLayoutManager.VERTICAL, false);
			return layoutManager;
		}

		@Override
		protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, int position) {
			super.onItemClick(holder, view, position);
			ListSchedulerFragment.this.getParent().openItem(palimpsest.getChannelsConfiguration().getChannelAt(position));
		}

		@Override
		public int getItemViewType(int position) {
			// Every row uses one view type equal to the layout resource id, which is the same key
			// capped in the recycled view pool.
			return layoutId;
		}

		@Override
		public void setRememberScrool(boolean rememberScrool) {
			super.setRememberScrool(rememberScrool);
		}
	}

	private final class ChannelAdapter extends it.evrinex.playrai.adapter.ChannelAdapter {

		/**
		 * Uses the guide's live layout, which is set right after construction, and overrides how
		 * clicks are handled.
		 */
		public ChannelAdapter(RaiConnectivityManager raiConnectivityManager, Palimpsest palimpsest, Palimpsest.Chip chip) {
			super(raiConnectivityManager, palimpsest, chip);
		}

		@Override
		protected void onItemClick(View view, int position, boolean isBanner) {
			// A banner click opens the whole channel, while any other click opens the schedule
			// entry at that position.
			if (isBanner) {
				ListSchedulerFragment.this.getParent().openItem(scheduleForChannel.getChannel());
			} else {
				ListSchedulerFragment.this.getParent().openSchedule(scheduleForChannel.getSchedule(position));
			}
		}
	}

	@Override
	public void onTrack(TrackingParameter parameter) {
		// Adds user information first, then the page parameter, and finally names the activity
		// from the page id built for the current date.
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(),
				parameter);
		parameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
		WebTreekHelper.generateActivityName(parameter, webTrackPageId);
	}

	/**
	 * Callers receive no argument bundle, since this fragment reads all its state from its parent
	 * and from network responses.
	 */
	public static Bundle createArgs() {
		return null;
	}

}
