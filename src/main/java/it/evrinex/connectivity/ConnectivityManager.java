/*
 * Sends all network work through a shared VolleyServant, tagging each request with a tag derived
 * from the owning object. Playlists come from a Mediapolis video request and, when an ad URL is
 * present, a VAST ad request run in parallel. Their results meet in a two-slot TaskAggregator and
 * are merged by an AdResolver. Server time is estimated from a cached delta fetched once in the
 * background. Image loading, file downloads and tracking calls are thin pass-throughs to the same
 * servant.
 */
package it.evrinex.connectivity;

import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.connectivity.request.DateRequest;
import it.evrinex.connectivity.request.DownloadFileRequest;
import it.evrinex.connectivity.request.GetMediapolisPlaylistRequest;
import it.evrinex.connectivity.request.GetVastPlaylistRequest;
import it.evrinex.connectivity.request.VoidRequest;
import it.evrinex.connectivity.request.XmlRequest;
import it.evrinex.media.AdResolver;
import it.evrinex.media.MidrollResolver;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.VideoFull;
import it.evrinex.model.Highlights;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;
import it.evrinex.util.TaskAggregator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Manager for data connectivity
 */
public class ConnectivityManager {

    // Keys for time caching
    private static final String REMOTE_TIME_DELTA = "REMOTE_TIME_DELTA";

    /**
     * A non-null value under this key means a server-time lookup has started or finished, so
     * currentTimeMillis does not start another; it is cleared again on error.
     */
    private static final String REMOTE_TIME_REQUEST = "REMOTE_TIME_REQUEST";

    private final VolleyServant volleyServant;

    /**
     * Computed once in the constructor from the source object and passed with every request
     * enqueued here, so all requests from one owner share it.
     */
    private final String tag;


    public ConnectivityManager(final VolleyServant volleyServant, final Object source) {
        this.volleyServant = volleyServant;
        tag = VolleyServant.tagFrom(source);
    }

    /**
     * @return Cache of retrieved values
     */
    public FirstLevelCache getFirstLevelCache() {
        return volleyServant.getFirstLevelCache();
    }

    /**
     * The returned request is cast to whatever R the caller asks for; choosing the wrong R fails
     * with ClassCastException at the call site, not here.
     */
    @SuppressWarnings("unchecked")
    public <T, R extends Request<T>> R enqueueRequest(final Request<T> request) {
        return volleyServant.enqueueRequest(request, tag);
    }

    public <T extends Response.Listener<Highlights> & Response.ErrorListener>
    XmlRequest<Highlights> getHighlights(
            final String url, final MovieCategory category, final T listener) {
        return getHighlights(url, category, listener, listener);
    }

    public XmlRequest<Highlights> getHighlights(
            final String url, final MovieCategory category,
            final Response.Listener<Highlights> listener, final Response.ErrorListener errorListener) {
        // The category is attached to the XmlRequest as an argument before it is queued, and the
        // queued request is returned.
        return enqueueRequest(
                new XmlRequest<>(url, Highlights.class, null,
                        listener, errorListener)
                        .setXmlArguments(category));
    }

    public <T extends Response.Listener<String> & Response.ErrorListener>
    void getTimeServiceUrl(T listener) {
        // The URL is delivered synchronously, so the listener's onResponse runs before this method
        // returns.
        listener.onResponse("http://videowall.example/cgi-bin/date");
    }

    /**
     * @return Current time on server (corrected to take in account time zone).
     */
    public Date currentTime() {
        return new Date(currentTimeMillis());
    }

    /**
     * @return Current time on server (corrected to take in account time zone).
     */
    public long currentTimeMillis() {
        // With a cached delta the result is uptime plus delta: elapsedRealtime 5,000 and delta
        // 1,700,000,000,000 give 1,700,000,005,000. Without one, the first call starts the lookup
        // and every call returns the device clock until the delta arrives.
        Long timeDelta = getFirstLevelCache().get(REMOTE_TIME_DELTA);
        if (timeDelta != null) {
            // Return current time corrected by time delta
            return SystemClock.elapsedRealtime() + timeDelta;
        } else {
            // Otherwise, if not already requested, request time
            if (getFirstLevelCache().get(REMOTE_TIME_REQUEST) == null) {
                // Not yet available
                getTimeServiceUrl(new ListenerAdapter<String>(getClass()) {
                    @Override
                    public void onResponse(final String response) {
                        // Set flag to avoid further request
                        getFirstLevelCache().put(REMOTE_TIME_REQUEST, Boolean.FALSE);

                        ListenerAdapter<Long> listener = new ListenerAdapter<Long>(getClass()) {
                            @Override
                            public void onResponse(Long delta) {
                                getFirstLevelCache().put(REMOTE_TIME_DELTA, delta);
                            }

                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                super.onErrorResponse(error);
                                // Remove from cache to get re-request
                                getFirstLevelCache().put(REMOTE_TIME_REQUEST, null);
                            }
                        };
                        enqueueRequest(new DateRequest(response, listener, listener));
                    }
                });
            }
            // Meantime return by default
            return System.currentTimeMillis();
        }
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener> void getPlaylist(
            @NonNull final MovieItem movieItem, @NonNull final T listener) {
        // A local item already holds its playlist, so the listener is answered at once with no
        // network request and no ads.
        if (movieItem instanceof LocalMovieItem) {
            listener.onResponse(((LocalMovieItem) movieItem).getPlaylist());
        } else {
            getPlaylist(movieItem.getMovieCategory(),
                    movieItem.getVideoUrl(), movieItem.getAdUrl(),
                    movieItem.getUserAgent(),
                    movieItem.getAdResolver(), listener);
        }
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener>
    void getPlaylistWithoutAdv (
            @NonNull final MovieItem movieItem, @NonNull final T listener) {
        if (movieItem instanceof LocalMovieItem) {
            listener.onResponse(((LocalMovieItem) movieItem).getPlaylist());
        } else {
            // Passing a null ad URL makes the five-argument getPlaylist take its video-only
            // branch.
            getPlaylist(movieItem.getMovieCategory(),
                    movieItem.getVideoUrl(), null,
                    movieItem.getUserAgent(),
                    movieItem.getAdResolver(), listener);
        }
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener> void getPlaylistForDfp(
            @NonNull final MovieItem movieItem, @NonNull final T listener) {
        if (movieItem instanceof LocalMovieItem) {
            listener.onResponse(((LocalMovieItem) movieItem).getPlaylist());
        } else {
            // Same arguments as getPlaylistWithoutAdv, so this also fetches the video playlist
            // alone.
            getPlaylist(movieItem.getMovieCategory(),
                    movieItem.getVideoUrl(), null,
                    movieItem.getUserAgent(),
                    movieItem.getAdResolver(), listener);
        }
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener>
    void getPlaylist(
            MovieCategory movieCategory, @NonNull final String videoUrl, @Nullable String adUrl,
            @NonNull String userAgent, @Nullable AdResolver adResolver,
            @NonNull final T listener) {
        // A null or empty ad URL skips the aggregator and hands the plain video playlist straight
        // to the listener.
        if (TextUtils.isEmpty(adUrl)) {
            getMediapolisPlaylist(videoUrl, userAgent, listener, listener);
        } else {
            final TaskAggregator<Playlist> aggregateListener = getPlaylistTaskAggregator(adResolver, listener);
            // Slot 0 receives the video playlist; a video error goes directly to the caller's
            // error listener.
            getMediapolisPlaylist(videoUrl, userAgent, aggregateListener.getListenerFor(0), listener);
            getVastPlaylistWithMidrolls(adUrl, adResolver, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // If the ad request fails, a fresh video-only request is issued and its result
                    // goes straight to the listener.
                    getMediapolisPlaylist(videoUrl, userAgent, listener, listener);
                }
            }, aggregateListener);
        }
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener>
    void getPlaylist(
            @NonNull final Playlist video, @Nullable String vastUrl,
            @Nullable AdResolver adResolver, @NonNull final T listener) {
        // Here the video playlist is already known, so it fills slot 0 immediately and only the ad
        // request is asynchronous; an ad failure returns the video unchanged.
        if (TextUtils.isEmpty(vastUrl)) {
            listener.onResponse(video);
        } else {
            final TaskAggregator<Playlist> aggregateListener = getPlaylistTaskAggregator(adResolver, listener);
            aggregateListener.getListenerFor(0).onResponse(video);
            getVastPlaylistWithMidrolls(vastUrl, adResolver, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onResponse(video);
                }
            }, aggregateListener);
        }
    } @NonNull
    private <T extends Response.Listener<Playlist> & Response.ErrorListener>
    TaskAggregator<Playlist> getPlaylistTaskAggregator(
            @Nullable final AdResolver merger, @NonNull final T listener) {
        // Fires once both slots are filled: index 0 is the video, index 1 the ad playlist. A null
        // resolver falls back to AdResolver.DEFAULT.
        return new TaskAggregator<Playlist>(2) {
            @Override
            protected void onTasksCompleted() {
                final AdResolver adResolver = merger == null ? AdResolver.DEFAULT : merger;
                final Playlist video = getResult(0);
                final Playlist ad = getResult(1);
                listener.onResponse(adResolver.merge(video, ad));
            }
        };
    }

    public <T extends Response.Listener<Playlist> & Response.ErrorListener>
    void getMediapolisPlaylist(
            @NonNull final String videoUrl, @NonNull String userAgent, @NonNull final T listener) {
        getMediapolisPlaylist(videoUrl, userAgent, listener, listener);
    }

    public void getMediapolisPlaylist(
            @NonNull final String videoUrl, @NonNull String userAgent,
            @NonNull final Response.Listener<Playlist> listener,
            @NonNull final Response.ErrorListener errorListener) {
        Logger.debug("Mediapolis Request: " + videoUrl);
        if (videoUrl != null && (videoUrl.startsWith("http://mediapolis") || videoUrl.startsWith("https://mediapolis"))) {
            enqueueRequest(new GetMediapolisPlaylistRequest
                    (videoUrl, listener, errorListener).setUserAgent(userAgent));
        } else {
            // Not a Mediapolis URL: play it directly
            ArrayList playlistItems = new ArrayList();
            VideoFull videoFull = new VideoFull(videoUrl, videoUrl, "");
            listener.onResponse(new Playlist(playlistItems, videoFull));
        }
    }

    public void refreshTokenMediapolis(
            @NonNull final String videoUrl, @NonNull String userAgent,
            @NonNull final Response.Listener<Playlist> listener) {
        Logger.debug("Mediapolis Request: " + videoUrl);
        if (videoUrl != null && (videoUrl.startsWith("http://mediapolis") || videoUrl.startsWith("https://mediapolis"))) {
            // Same routing as getMediapolisPlaylist, but failures are only logged, so the listener
            // hears nothing when the request fails.
            enqueueRequest(new GetMediapolisPlaylistRequest(
                    videoUrl, listener,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            Logger.error(error);
                        }
                    }
            )
                    .setUserAgent(userAgent));
        } else {
            // Not a Mediapolis URL: play it directly
            ArrayList playlistItems = new ArrayList();
            VideoFull videoFull = new VideoFull(videoUrl, videoUrl, "");
            listener.onResponse(new Playlist(playlistItems, videoFull));
        }
    }

    public void getVastPlaylist(
            @NonNull final String adUrl,
            @NonNull final Response.Listener<Playlist> listener,
            @NonNull final Response.ErrorListener errorListener) {
        enqueueRequest(new GetVastPlaylistRequest(adUrl, listener, errorListener));
    }

    private void getVastPlaylistWithMidrolls(@Nullable String adUrl,
                                             @Nullable AdResolver adResolver,
                                             @NonNull final Response.ErrorListener listener,
                                             @NonNull final TaskAggregator<Playlist> aggregateListener) {
        final String count;
        // A count is used only when the resolver is a MidrollResolver with at least one interval;
        // otherwise the count is empty.
        if ((adResolver instanceof MidrollResolver) && (((MidrollResolver) adResolver).getIntervalsCount() > 0)) {
            MidrollResolver midrollResolver = (MidrollResolver) adResolver;
            count = String.valueOf(midrollResolver.getIntervalsCount());
        } else {
            count = "";
        }
        // Both callers reach here only with a non-empty ad URL. With count "3",
        // "[num_ads_tecnico]" becomes "3"; with an empty count, the whole "&tt=[num_ads_tecnico]"
        // parameter is removed.
        adUrl = adUrl.replace(TextUtils.isEmpty(count) ? "&tt=[num_ads_tecnico]" : "[num_ads_tecnico]", count);
        // The ad playlist fills slot 1 of the aggregator; errors go to the fallback listener
        // instead of the caller's.
        getVastPlaylist(adUrl, aggregateListener.getListenerFor(1), listener);
    }

    /**
     * Downloads a file.
     *
     * @param url           Url to download
     * @param target        Target where to store file
     * @param listener      Listener to get file result
     * @param errorListener Listener to get error
     */
    public DownloadFileRequest downloadFile(
            final String url,
            final File target,
            final Response.Listener<File> listener, final Response.ErrorListener errorListener) {
        return (DownloadFileRequest) enqueueRequest(new DownloadFileRequest(url, target, listener, errorListener));
    }

    public void trackEvent(final String url) {
        // Nothing is notified: the request is queued for its side effect on the server only.
        enqueueRequest(new VoidRequest(url));
    }

    public void loadImage(
            final NetworkImageView imageView, final String url,
            final @DrawableRes int placeHolderResId,
            final @DrawableRes int errorImageResId) {
        // A resource id of 0 means none, so the view keeps whatever default or error image it
        // already had.
        if (placeHolderResId != 0) {
            imageView.setDefaultImageResId(placeHolderResId);
        }

        if (errorImageResId != 0) {
            imageView.setErrorImageResId(errorImageResId);
        }
        volleyServant.loadImage(imageView, url);
    }

    public void loadImage(
            final NetworkImageView imageView, final String url,
            final @DrawableRes int placeHolderResId) {
        // The placeholder also serves as the error image.
        loadImage(imageView, url, placeHolderResId, placeHolderResId);
    }

    public void loadImage(final NetworkImageView imageView, final String url) {
        // Zeros leave both images on the view unchanged before loading.
        loadImage(imageView, url, 0, 0);
    }

    public ImageLoader getImageLoader() {
        return volleyServant.getImageLoader();
    }

    /**
     * Bypasses NetworkImageView and reports the result to the given ImageListener.
     */
    public void loadImage(String requestUrl, ImageLoader.ImageListener imageListener) {
        volleyServant.loadImage(requestUrl, imageListener);
    }

}
