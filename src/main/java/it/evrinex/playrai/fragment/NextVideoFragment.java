/*
 * Offers the next related episode after playback: the view stays hidden while related episodes
 * load from the url argument, then shows the chosen episode's title and subtitle, turns fullscreen
 * on and fills a progress bar step by step. When the bar is full or is tapped, the fragment
 * removes itself and asks the host activity's flow manager to open that episode. The close and
 * see-again buttons remove it and call onRestart on the parent fragment, which must implement
 * Listener. An empty result or an error only removes it; pausing stops the timer and restores the
 * fullscreen state saved at view creation, and resuming restarts both once an episode is known.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.UiTimer;

public class NextVideoFragment extends BaseFragment<RaiConnectivityManager> {

  private ProgressBar progressBar;
  private boolean wasFullscreen;
  private LinkToEpisode nextEpisode;

  /**
   * Each tick adds 5 to a bar whose max is 1000, so it fills after 200 ticks and then takes the
   * same path as a tap on the bar.
   */
  private final UiTimer progressUpdateTimer = new UiTimer(100L) {
    @Override
    protected void doSomething() {
      progressBar.setProgress(progressBar.getProgress() + 5);
      if (progressBar.getProgress() >= progressBar.getMax())
        progressOnClickListener.onClick(progressBar);
    }
  };

  private final ListenerAdapter<EpisodeRelated> episodeRelatedListenerAdapter = new ListenerAdapter<EpisodeRelated>(getClass()) {
    @Override
    public void onResponse(EpisodeRelated episodeRelated) {
      if (episodeRelated.isEmpty()) {
        close();
      } else {
        // Skip the episode that is currently playing
        if (episodeRelated.size() > 1 && getArguments().getString("id") != null) {
          nextEpisode = episodeRelated.get(0).getId().compareTo(getArguments().getString("id")) != 0 ? episodeRelated.get(0) : episodeRelated.get(1);
        } else {
          nextEpisode = episodeRelated.get(0);
        }
        final TextView videoTitle = (TextView) getView().findViewById(R.id.titlevideo);
        videoTitle.setText(nextEpisode.getTitle());
        final TextView subtitle = (TextView) getView().findViewById(R.id.subtitle);
        subtitle.setText(nextEpisode.getSubtitle());
        InstrumentationCallbacks.setOnClickListenerCalled(getView().findViewById(R.id.see_again), closeOnClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(getView().findViewById(R.id.button_close), closeOnClickListener);
        // Listeners are attached only once an episode has been chosen, so there is always a target
        // for the open call.
        InstrumentationCallbacks.setOnClickListenerCalled(progressBar, progressOnClickListener);
        progressUpdateTimer.start();
        getView().setVisibility(View.VISIBLE);
        setFullscreen(true);
      }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
      super.onErrorResponse(error);
      close();
    }
  };

  /**
   * Stores the related-content URL to load and the current episode id used to skip it in the
   * results.
   */
  public static NextVideoFragment newInstance(final Episode e) {
    final NextVideoFragment f = new NextVideoFragment();
    final Bundle bundle = new Bundle();
    bundle.putString("url", e.getRelatedUrl());
    bundle.putString("id", e.getId());
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.next_video_fragment, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before this fragment turns fullscreen on, so onPause can put back the state that was
    // there before.
    wasFullscreen = isFullscreen();
    progressBar = (ProgressBar) view.findViewById(R.id.play_progress);
    progressBar.setMax(1000);
    // Hidden until a non-empty response arrives, so an empty or failed lookup never shows
    // anything.
    view.setVisibility(View.GONE);

    getConnectivityManager().getReleated(getArguments().getString("url"), episodeRelatedListenerAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // nextEpisode is null while loading, so a resume then leaves the timer and fullscreen alone;
    // otherwise the bar continues from its current progress.
    if (nextEpisode != null) {
      progressUpdateTimer.start();
      setFullscreen(true);
    }
  }

  @Override
  public void onPause() {
    progressUpdateTimer.stop();
    setFullscreen(wasFullscreen);
    super.onPause();
  }

  private final View.OnClickListener closeOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Stopping first keeps a later tick from reaching a full bar and opening the episode after
      // the user chose to close.
      progressUpdateTimer.stop();
      close();
      ((Listener) getParentFragment()).onRestart();
    }
  };

  private final View.OnClickListener progressOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      progressUpdateTimer.stop();
      close();
      ((OnlineHomeActivity) getActivity()).getFlowManager().open(nextEpisode);
    }
  };

  private void close() {
    // Skipped when there is no manager or its state is already saved, since a commit then throws;
    // in that case the fragment stays attached.
    if (getFragmentManager() != null && !getFragmentManager().isStateSaved()) {
      getFragmentManager().beginTransaction().remove(this).commit();
    }
  }

  /**
   * The parent fragment must implement this, because the close and see-again handler casts it
   * without a check.
   */
  public interface Listener {
    void onRestart();
  }
}
