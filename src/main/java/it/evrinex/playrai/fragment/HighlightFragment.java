/*
 * Shows the highlight bookmarks of a video in a horizontal list and seeks playback to the one
 * tapped, on an active Chromecast media session if there is one, otherwise on the local player.
 * setMovieItem must be called before onCreateView, which requests highlights from movieItem.
 * setPlayer must be called before the fragment is hidden or its list is touched or clicked.
 * Visibility is switched with show and hide fragment transactions, and hide also unchecks the
 * player's highlights button. Every click notifies the parent fragment, which must implement
 * HighlightsItemClickedListener.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.model.Highlight;
import it.evrinex.model.HighlightForLive;
import it.evrinex.model.Highlights;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.chrome_cast.Chromecast;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.util.Constants;
import it.evrinex.util.DateUtils;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;

/**
 * Fragment for display the highlights ("segnalibri") into a video
 */

public class HighlightFragment extends RecyclerFragment<RaiConnectivityManager> {
	private TextView title;
	private ImageView iconClose;
	private PlayRaiMovieItem movieItem;
	/**
	 * Formats a highlight's duration field as hours, minutes and seconds, for non-live highlights
	 * only.
	 */
	private final SimpleDateFormat vodTimeFormat = DateUtils.durationFormat("HH:mm:ss");
	private HighlightsItemClickedListener onHighlighItemClickedListener;
	private PlayraiPlayerFragment player;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		// The request starts before the layout is inflated. The adapter, the touch listener and
		// the horizontal layout are applied only when the response arrives.
		getConnectivityManager().getHighlights(movieItem.getHighlights(), movieItem.getMovieCategory(), new ListenerAdapter<Highlights>(HighlightFragment.class){
			@Override
			public void onResponse(Highlights highlights) {
				getRecyclerView().setAdapter(new HighlightsAdapter(highlights));
				getRecyclerView().setOnTouchListener(onTouchListener);
				RecyclerViewHelper.setupForHorizonalLayout(getRecyclerView());
			}
		});
		return inflater.inflate(R.layout.fragment_highlight,
				container, false);
	}

	@Override
	protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
		title = (TextView)getView().findViewById(android.R.id.title);
		iconClose = (ImageView) getView().findViewById(android.R.id.closeButton);

		InstrumentationCallbacks.setOnClickListenerCalled(iconClose, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// Passes a null listener to the content view.
		InstrumentationCallbacks.setOnClickListenerCalled(getView().findViewById(android.R.id.content), null);
	}

	public void setMovieItem (PlayRaiMovieItem item) {
		movieItem = item;
	}

	public void refreshHighlights(){
		getConnectivityManager().getHighlights(movieItem.getHighlights(), movieItem.getMovieCategory(), new ListenerAdapter<Highlights>(HighlightFragment.class){
			@Override
			public void onResponse(Highlights highlights) {
				// swapAdapter with true removes and recycles the old item views, so no stale
				// highlights remain. The fragment is shown once the data is in.
				getRecyclerView().swapAdapter(new HighlightFragment.HighlightsAdapter(highlights), true);
				show();
			}
		});
	}

	public PlayraiPlayerFragment getPlayer() {
		return player;
	}

	public void setPlayer(PlayraiPlayerFragment player) {
		this.player = player;
	}

	private class HighlightsAdapter extends BaseRecycleViewAdapterWithHolder implements Constants{
		private final Highlights highlights;
		@Nullable
		private Configuration configuration;

		public HighlightsAdapter(Highlights highlights) {
			this.highlights = highlights;
			// The configuration arrives asynchronously, and until then the seek offset used on
			// click is 0.
			getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
				@Override
				public void onResponse(Configuration configuration) {
					HighlightsAdapter.this.configuration = configuration;
				}
			});
		}

		@Override
		public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);

			Highlight highlight = highlights.get(position);
			holder.getTextView(R.id.title).setText(highlight.getDescription());
			// Live highlights show their secondary description, and others show their duration
			// parsed as a long and formatted with vodTimeFormat.
			holder.getTextView(R.id.subtitle).setText(highlight instanceof HighlightForLive ? highlight.getSecondaryDescription() : vodTimeFormat.format(Long.valueOf(highlight.getDuration())));
			getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), highlight.getSnapshot());
		}

		@Override
		public int getItemCount() {
			return highlights.size();
		}

		@Override
		public int getItemViewType(int position) {
			return R.layout.adapter_highlights_elem;
		}

		@Override
		protected final void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, int position) {
			// Touching the controls first, so they stay awake. On a smartphone the list then
			// closes after a pick, while other devices keep it open.
			getPlayer().getControlsManager().touch();
			if (Application.isSmartphone()) {
				hide();
			} else
				show();

			((HighlightsItemClickedListener)getParentFragment()).onHighlighItemClicked();
			// The Chromecast seek is used only when play services are present and a cast session
			// exists, is connected and has a media session.
			if (Chromecast.checkPlayService(getActivity()) && Chromecast.getCastSession(getActivity()) != null && Chromecast.getCastSession(getActivity()).isConnected() && Chromecast.getCastSession(getActivity()).getRemoteMediaClient().hasMediaSession())
				Chromecast.chromeCastSeekTo(highlights.get(position), getActivity());
			else {
				// 0L while the configuration request has not answered yet.
				long hlSeekOffset = configuration == null ? 0l : configuration.getHlSeekOffset();
				getPlayer().seekTo(highlights.get(position), hlSeekOffset);
			}
		}
	}

	private  final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false, so the touch still reaches the list and scrolling works.
			getPlayer().getControlsManager().touch();
			return false;
		}
	};

	public void show() {
		FragmentTransaction transition = getFragmentManager().beginTransaction();
		transition.show(this);
		transition.commit();
	}

	public void hide() {
		FragmentTransaction transition = getFragmentManager().beginTransaction();
		// Unchecks the highlights toggle so that it matches the hidden state.
		player.getHighlightsButton().setChecked(false);
		transition.hide(this);
		transition.commit();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public interface HighlightsItemClickedListener {
		void onHighlighItemClicked();
	}

	public void refreshAndShow(){
		// The fragment is shown in refreshHighlights' response callback, after the new highlights
		// are loaded.
		refreshHighlights();
	}
}
