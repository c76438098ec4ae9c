/*
 * Binds the toggle buttons of a detail view to one piece of content and routes their clicks to the
 * user's server lists and the offline download manager. setView finds the buttons and reapplies
 * the stored content. setContent(Link) unwraps schedules, movies and episode links and chooses
 * which buttons show; setContent(id, path) then stores the id and path, registers the click
 * handlers and queries the server for the checked state. Favorite and see-after clicks run inside
 * login-required flow actions. See-offline fetches the download entry, checks its size against
 * free storage on a background task, then starts the download.
 */
package it.evrinex.playrai.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.facebook.FacebookSdk;
import com.google.android.gms.cast.framework.CastButtonFactory;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.Video;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.downloads.DownloadFacade;
import it.evrinex.playrai.flow.FlowManager;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.flow.ProtectedFlowAction;
import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.fragment.PopupInfoFragment;
import it.evrinex.playrai.fragment.UserActionsFragment;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.UserActionOnClickListener;
import it.evrinex.playrai.util.UserApiAdapter;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * onErrorResponse only logs; the error path of the see-offline lookup calls it before enabling the
 * button again.
 */
public class UserActionWrapper implements Response.ErrorListener {

  /**
   * Base for every flow action created here: it always reports LOGIN_REQUIRED and is always valid,
   * and both methods are final, so subclasses only supply fire().
   */
  public abstract static class UserAction implements ProtectedFlowAction {
    @Override
    public final ProtectedLink.ProtectionLevel getProtectionLevel() {
      return ProtectedLink.ProtectionLevel.LOGIN_REQUIRED;
    }

    @Override
    public final boolean isValid() {
      return true;
    }
  }

  /**
   * Null until setView runs; setContent(Link) checks it to decide whether to touch any button.
   */
  private BaseFragment<RaiConnectivityManager> fragment;
  /**
   * Every button field is non-null after setView, because layout ids missing from the view get a
   * detached placeholder widget.
   */
  private CompoundButton favoritesButton;
  private CompoundButton notifyMeButton;
  private CompoundButton seeAfterButton;
  private CompoundButton seeOfflineButton;
  private MediaRouteButton mRouteButton;
  /**
   * Set only by setContent(id, path) and read by the favorites and see-after actions when they
   * fire, so a click uses whatever content was bound last.
   */
  private String id;
  private String path;
  /**
   * Null until setTrackID is called; passed unchanged to every tracking post and to the download
   * start.
   */
  private String trackID;

  public CompoundButton getSeeOfflineButton() {
    return seeOfflineButton;
  }

  /**
   * Answers the see-after lookup made in setContent(id, path): a successful reply checks the
   * button and any error unchecks it, so a failed request shows the item as not saved.
   */
  private final UserApiAdapter<UserSeeAfters.SeeAfter> userSeeAfterListener =
      new UserApiAdapter<UserSeeAfters.SeeAfter>(getClass()) {
        @Override
        public void onResponse(UserSeeAfters.SeeAfter response) {
          seeAfterButton.setChecked(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
          seeAfterButton.setChecked(false);
        }
      };
  /**
   * Same pattern for the favorites lookup: success checks the button, error unchecks it.
   */
  private final UserApiAdapter<Favorites.Favorite> userFavoriteProgramListener =
      new UserApiAdapter<Favorites.Favorite>(getClass()) {
        @Override
        public void onResponse(Favorites.Favorite response) {
          favoritesButton.setChecked(true);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
          favoritesButton.setChecked(false);
        }
      };
  /**
   * Click handler for see-after. onEnable adds and onDisable removes, each wrapped in a UserAction
   * that is handed to getFlowManager().open, which receives the work to run in fire(). The handler
   * passes itself as the listener of the server call.
   */
  private final UserActionOnClickListener seeAfterAction = new UserActionOnClickListener() {
    @Override
    protected void onEnable() {
      getFlowManager().open(new UserAction() {
        @Override
        public void fire() {
          fragment.getConnectivityManager().setSeeAfters(id, path, seeAfterAction);
          // The tracking post happens only for Episode content; other content is added or removed
          // without it.
          if (content instanceof Episode) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.bookmark,
                null,
                Constant.CWISE_TYPE.add,
                ((Episode) content).getId(),
                ((Episode) content).getTypology(),
                ((Episode) content).getForma(),
                null);
          }
        }
      });
    }

    @Override
    protected void onDisable() {
      getFlowManager().open(new UserAction() {
        @Override
        public void fire() {
          // Removal takes an array, which here holds only the current id.
          fragment.getConnectivityManager().removeSeeAfter(new String[] {id}, seeAfterAction);
          if (content instanceof Episode) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.bookmark,
                null,
                Constant.CWISE_TYPE.delete,
                ((Episode) content).getId(),
                ((Episode) content).getTypology(),
                ((Episode) content).getForma(),
                null);
          }
        }
      });
    }
  };

  private final View.OnClickListener seeOfflineAction = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Only Episode content reacts; for any other content a click on this button does nothing.
      if (content instanceof Episode) {
        // Disabled so it cannot be tapped twice while the entry lookup and size check run. Only
        // the not-enough-space branch and a failed lookup or size check re-enable it. After a
        // started download it stays disabled.
        seeOfflineButton.setEnabled(false);
        // The lookup resolves the episode's video URL to a Video, and the size check then connects
        // to that Video's own URL.
        Application.getConnectivityManager().getDownloadEntry(((Episode) content).getVideoUrl(),
            new Response.Listener<Video>() {

              @Override
              public void onResponse(Video video) {
                new DownloadSizeCheckTask().execute(video.getUrl());
              }
            }, new Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                UserActionWrapper.this.onErrorResponse(error);
                seeOfflineButton.setEnabled(true);
              }
            });
        // Posted as soon as the lookup is queued, before its result is known, so the offline add
        // is tracked even when the lookup or the size check fails.
        RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.offline,
            null,
            Constant.CWISE_TYPE.add,
            ((Episode) content).getId(),
            ((Episode) content).getTypology(),
            ((Episode) content).getForma(),
            null);

      }
    }
  };

  /**
   * Created in the Context constructor; setContent(id, path) uses it for download state, and the
   * size check task uses it for the download list and to start the download.
   */
  private final DownloadFacade downloadFacade;

  /**
   * Runs the Context constructor first, so downloadFacade exists before setView calls setContent.
   */
  public UserActionWrapper(final View view, final BaseFragment<RaiConnectivityManager> fragment) {
    this(view.getContext());
    setView(view, fragment);
  }

  /**
   * Leaves fragment null, so the wrapper only stores content until setView is called.
   */
  public UserActionWrapper(final Context context) {
    downloadFacade = new DownloadFacade(context);
  }

  /**
   * Can be called again to rebind to a new view; the content last passed to setContent is
   * reapplied at the end.
   */
  public void setView(final View view,
      final BaseFragment<RaiConnectivityManager> fragment) {

    this.fragment = fragment;
    favoritesButton = (CompoundButton) view.findViewById(R.id.favorites);
    notifyMeButton = (CompoundButton) view.findViewById(R.id.notify_me);
    seeAfterButton = (CompoundButton) view.findViewById(R.id.see_after);
    seeOfflineButton = (CompoundButton) view.findViewById(R.id.see_offline);
    mRouteButton = (MediaRouteButton) view.findViewById(R.id.button_fling);

    // A missing id is replaced by a widget that is never attached to the layout, so later calls on
    // it work but show nothing.
    favoritesButton = favoritesButton == null ? new ToggleButton(view.getContext()) : favoritesButton;
    notifyMeButton = notifyMeButton == null ? new ToggleButton(view.getContext()) : notifyMeButton;
    seeAfterButton = seeAfterButton == null ? new ToggleButton(view.getContext()) : seeAfterButton;
    seeOfflineButton =
        seeOfflineButton == null ? new ToggleButton(view.getContext()) : seeOfflineButton;
    mRouteButton =
        mRouteButton == null ? new MediaRouteButton(view.getContext()) : mRouteButton;

    // The cast button is hidden in both branches; the flag only decides whether it is wired to the
    // cast framework.
    if (OnlineHomeActivity.avviaChromecast) {
      CastButtonFactory.setUpMediaRouteButton(FacebookSdk.getApplicationContext(), mRouteButton);
      mRouteButton.setVisibility(View.GONE);
    } else {
      mRouteButton.setVisibility(View.GONE);
    }

    // All buttons start hidden and unchecked; setContent below shows those that fit the content.
    favoritesButton.setVisibility(View.GONE);
    notifyMeButton.setVisibility(View.GONE);
    seeAfterButton.setVisibility(View.GONE);
    seeOfflineButton.setVisibility(View.GONE);

    seeAfterButton.setClickable(true);
    seeAfterButton.setChecked(false);
    seeOfflineButton.setChecked(false);

    // On the first call from the constructor, content is still null, so setContent matches no type
    // and leaves every button hidden.
    setContent(content);
  }

  /**
   * Requires the fragment to be attached to an OnlineHomeActivity; otherwise the cast throws
   * ClassCastException.
   */
  private FlowManager getFlowManager() {
    return ((OnlineHomeActivity) fragment.getActivity()).getFlowManager();
  }

  /**
   * Callers must set button visibility first: the server state queries at the end run only for
   * visible buttons, and only when the id is non-empty.
   */
  private void setContent(final String id, final String path) {
    this.id = id;
    this.path = path;

    InstrumentationCallbacks.setOnClickListenerCalled(favoritesButton, favoritesAction);
    InstrumentationCallbacks.setOnClickListenerCalled(seeAfterButton, seeAfterAction);
    InstrumentationCallbacks.setOnClickListenerCalled(seeOfflineButton, seeOfflineAction);

    favoritesButton.setChecked(false);
    notifyMeButton.setChecked(false);
    seeAfterButton.setChecked(false);
    // For an episode, the offline button reflects the download list; for other content it is
    // simply unchecked.
    seeOfflineButton.setChecked(
        content instanceof Episode && downloadFacade.isPresentInDownloadList((Episode) content));
    if (content instanceof Episode) {
      seeOfflineButton.setText(
          downloadFacade.getDownloadState((Episode) content));
      // Any state text other than the literal compared here disables the button. Nothing in this
      // method enables it again; that only happens in the lookup error path and the size check.
      if (!"Guarda Offline".equalsIgnoreCase(downloadFacade.getDownloadState((Episode) content))) {
        seeOfflineButton.setEnabled(false);
      }
    }

    if (favoritesButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(id)) {
      fragment.getConnectivityManager().getFavorite(this.id, userFavoriteProgramListener);
    }

    if (seeAfterButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(id)) {
      fragment.getConnectivityManager().isSeeAfters(this.id, userSeeAfterListener);
    }
  }

  /**
   * The content bound last. For schedules and movies it is replaced by the unwrapped episode, and
   * the click handlers cast it when they fire.
   */
  private Link content;

  public Link getContent() {
    return content;
  }

  /**
   * Returns this for chaining. Each branch sets visibility before calling setContent(id, path),
   * which depends on it.
   */
  public UserActionWrapper setContent(Link content) {
    this.content = content;

    // Before setView there are no buttons yet, so only the content is stored.
    if (fragment == null) {
      return this;
    }

    favoritesButton.setVisibility(View.GONE);
    notifyMeButton.setVisibility(View.GONE);
    seeAfterButton.setVisibility(View.GONE);
    seeOfflineButton.setVisibility(View.GONE);

    // A schedule is reduced to its episode link and shows see-after. When there is no link, the
    // schedule itself stays stored and nothing else is bound.
    if (content instanceof Schedule) {
      content = ((Schedule) content).getLinkToEpisode();
      seeAfterButton.setVisibility(View.VISIBLE);
      if (content == null) {
        return this;
      }
      this.content = content;
    }

    // An episode link is resolved on the server and the Episode is fed back through setContent,
    // which then takes the Episode branch. Until the reply arrives, the buttons stay hidden,
    // except see-after when the link came from a schedule.
    if (content instanceof LinkToEpisode) {
      final LinkToEpisode linkToEpisode = (LinkToEpisode) content;
      fragment.getConnectivityManager()
          .getEpisode(linkToEpisode.getUrl(), new TvShowSource(null, null),
              new ListenerAdapter<Episode>(getClass()) {
                @Override
                public void onResponse(Episode response) {
                  setContent(response);
                }
              });
    } else if (content instanceof LocalMovieItem) {
      // Local movie items keep every button hidden and bind nothing.
      return this;
    } else {
      // A movie is replaced by its episode and shows favorites, then falls through to the Episode
      // branch below.
      if (content instanceof Movie) {
        content = ((Movie) content).getEpisode();
        this.content = content;
        favoritesButton.setVisibility(View.VISIBLE);
      }

      if (content instanceof Episode) {
        final Episode episode = (Episode) content;
        // For this type, see-after and offline stay hidden and setContent(id, path) is skipped, so
        // id, path and the click handlers keep whatever earlier content set.
        if (episode.getType().equals("direttaNoChannel")) {
          seeAfterButton.setVisibility(View.GONE);
          seeOfflineButton.setVisibility(View.GONE);
        } else {
          seeAfterButton.setVisibility(View.VISIBLE);
          // See-after is always shown here; offline appears only when the download facade accepts
          // the episode.
          if (DownloadFacade.isDownloadableContent(episode)) {
            seeOfflineButton.setVisibility(View.VISIBLE);
          } else {
            seeOfflineButton.setVisibility(View.GONE);
          }
          // Example: a downloadable episode that did not come from a movie ends with see-after and
          // offline visible, so the see-after state is queried but favorites is not.
          setContent(episode.getId(), episode.getUrl());
        }
      } else if (content instanceof TvShow) {
        final TvShow tvShow = (TvShow) content;
        // Shows and show links display favorites only, so the favorites query runs and the
        // see-after query does not.
        favoritesButton.setVisibility(View.VISIBLE);
        seeAfterButton.setVisibility(View.GONE);
        setContent(tvShow.getId(), tvShow.getUrl());
      } else if (content instanceof LinkToTvShow) {
        final LinkToTvShow linkToTvShow = (LinkToTvShow) content;
        favoritesButton.setVisibility(View.VISIBLE);
        seeAfterButton.setVisibility(View.GONE);
        setContent(linkToTvShow.getId(), linkToTvShow.getUrl());
      } else if (content instanceof Channel) {
        final Channel channel = (Channel) content;
        // Only channels whose editor is blank after trimming are bound, with a null path and no
        // visible buttons, so neither query runs. Other channels bind nothing.
        if (TextUtils.isEmpty(channel.getEditor().trim())) {
          favoritesButton.setVisibility(View.GONE);
          seeAfterButton.setVisibility(View.GONE);
          setContent(channel.getId(), null);
        }
      }
    }

    return this;
  }

  /**
   * Used in setContent(id, path) although it is declared later; this works because all field
   * initializers run before either constructor body. For a TvShowCollection it tracks the
   * collection's id and tipologia, with no forma.
   */
  public final UserActionOnClickListener favoritesAction = new UserActionOnClickListener() {
    @Override
    protected void onEnable() {
      getFlowManager().open(new UserAction() {
        @Override
        public void fire() {
          fragment.getConnectivityManager().addFavorite(id, path, favoritesAction);
          if (content instanceof Episode) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.favourite,
                null,
                Constant.CWISE_TYPE.add,
                ((Episode) content).getId(),
                ((Episode) content).getTypology(),
                ((Episode) content).getForma(),
                null);
          } else if (content instanceof TvShowCollection) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.favourite,
                null,
                Constant.CWISE_TYPE.add,
                ((TvShowCollection) content).getId(),
                ((TvShowCollection) content).getTipologia(),
                null,
                null);
          }
        }
      });
    }

    @Override
    protected void onDisable() {
      getFlowManager().open(new UserAction() {
        @Override
        public void fire() {
          // As with see-after, removal takes an array holding only the current id.
          fragment.getConnectivityManager()
              .removeFavoriteProgram(new String[] {id}, favoritesAction);
          if (content instanceof Episode) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.favourite,
                null,
                Constant.CWISE_TYPE.delete,
                ((Episode) content).getId(),
                ((Episode) content).getTypology(),
                ((Episode) content).getForma(),
                null);
          } else if (content instanceof TvShowCollection) {
            RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.favourite,
                null,
                Constant.CWISE_TYPE.delete,
                ((TvShowCollection) content).getId(),
                ((TvShowCollection) content).getTipologia(),
                null,
                null);
          }
        }
      });
    }
  };

  /**
   * Errors are only logged here; the user sees nothing.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    Logger.error(error);
  }

  /**
   * Free space on the data partition in bytes, as available blocks times block size: 250,000
   * blocks of 4,096 bytes give 1,024,000,000 bytes.
   */
  public static long getAvailableInternalMemorySize() {
    File path = Environment.getDataDirectory();
    StatFs statFs = new StatFs(path.getPath());
    long blockSize = statFs.getBlockSize();
    long availableBlocks = statFs.getAvailableBlocks();
    return availableBlocks * blockSize;
  }

  // Reads the size of the file to download and checks that there is enough free space for it
  private class DownloadSizeCheckTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Set in doInBackground before the result is returned, and read again in onPostExecute.
     */
    private int file_size;

    @Override
    protected Integer doInBackground(String... params) {
      // Returns null for a malformed URL or a failed connect; onPostExecute treats null as failure
      // and enables the button again.
      URL url = null;
      URLConnection conexion = null;
      try {
        url = new URL(params[0]);
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return null;
      }
      try {
        conexion = url.openConnection();
        com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(conexion);
        try {
          conexion.connect();
          com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestSent(conexion);
        } catch (IOException e) {
          com.appdynamics.eumagent.runtime.InstrumentationCallbacks.networkError(conexion, e);
          // Rethrown after the network error is reported, so the outer catch closes the connection
          // and returns null.
          throw e;
        }
      } catch (IOException e) {
        e.printStackTrace();
        closeConnection(conexion);
        return null;
      }

      com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestAboutToBeSent(conexion);
      // Only the Content-Length header is read; no body is consumed before closing. If the server
      // sends no length, URLConnection returns -1, which adds one byte to the free space estimate
      // below.
      int lenghtOfFile = conexion.getContentLength();
      com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestSent(conexion);
      file_size = lenghtOfFile;
      com.appdynamics.eumagent.runtime.InstrumentationCallbacks.requestHarvestable(conexion);
      closeConnection(conexion);
      return file_size;
    }

    /**
     * A null connection, left when openConnection throws, fails the instanceof test and is
     * skipped, as are non-HTTP connections.
     */
    private void closeConnection(URLConnection connection) {
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }

    @Override
    protected void onPostExecute(Integer result) {
      if (result == null) {
        seeOfflineButton.setEnabled(true);
        return;
      }
      long freeMemory = getAvailableInternalMemorySize();
      long kbSalvati = 0;
      // Sums getTotalMb, cast to long, over every download entry whose status is not 8. The sum is
      // treated as megabytes: below it is multiplied by 1,000,000 to get bytes.
      for (int i = 0; i < downloadFacade.getDownloads().getEntries().size(); i++) {
        if (downloadFacade.getDownloads().getEntries().get(i).getStatus() != 8) {
          kbSalvati =
              kbSalvati + (long) downloadFacade.getDownloads().getEntries().get(i).getTotalMb();
        }
      }

      // Example: 2,000,000,000 bytes free, a 300,000,000-byte file and entries of 500 and 250 MB
      // give 2,000,000,000 - 300,000,000 - 750,000,000 = 950,000,000, so the download starts. Zero
      // or less shows the no-space popup.
      long kbDisponibili = freeMemory - file_size - kbSalvati * 1000000;
      if (kbDisponibili > 0) {
        // If the activity is gone, neither the popup nor the download starts, and the button stays
        // disabled.
        if (fragment.getActivity() != null) {
          // On tablets, when the owning UserActionsFragment came from ScheduleInfoFragment, the
          // popup goes into popup_on_top; every other case uses popup.
          if (Application.isTablet()
            && fragment != null
            && fragment instanceof UserActionsFragment
            && ((UserActionsFragment) fragment).sourceFragment != null
            && ((UserActionsFragment) fragment).sourceFragment.equals(
            "ScheduleInfoFragment")) {
            fragment.getActivity()
              .getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.popup_on_top,
                PopupInfoFragment.instantiate(fragment.getContext(),
                  PopupInfoFragment.class.getCanonicalName(),
                  PopupInfoFragment.createArguments(fragment.getActivity()
                    .getResources()
                    .getString(
                      R.string.go_offline))))
              .addToBackStack(null)
              .commit();
          } else {
            fragment.getActivity()
              .getSupportFragmentManager()
              .beginTransaction()
              .add(R.id.popup,
                PopupInfoFragment.instantiate(fragment.getContext(),
                  PopupInfoFragment.class.getCanonicalName(),
                  PopupInfoFragment.createArguments(fragment.getActivity()
                    .getResources()
                    .getString(
                      R.string.go_offline))))
              .addToBackStack(null)
              .commit();
          }
          // The download starts after the popup is queued. On success the button is checked and
          // labelled as downloading, but it stays disabled.
          downloadFacade.start((Episode) content, new ListenerAdapter<Void>(getClass()) {

            @Override
            public void onResponse(Void response) {
              seeOfflineButton.setChecked(true);
              seeOfflineButton.setText(R.string.downloading);
            }
          }, trackID);
        }
      } else {
        // Not enough space: the button is enabled again so the user can retry, and the no_offline
        // popup is shown.
        seeOfflineButton.setEnabled(true);
        if (fragment.getActivity() != null) {
          fragment.getActivity()
            .getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.popup,
              PopupInfoFragment.instantiate(fragment.getContext(),
                PopupInfoFragment.class.getCanonicalName(),
                PopupInfoFragment.createArguments(
                  fragment.getActivity().getResources().getString(R.string.no_offline))))
            .addToBackStack(null)
            .commit();
        }
      }
    }
  }

  /**
   * Until this is called, tracking posts and the download start receive a null track id.
   */
  public void setTrackID(String trackID) {
    this.trackID = trackID;
  }
}
