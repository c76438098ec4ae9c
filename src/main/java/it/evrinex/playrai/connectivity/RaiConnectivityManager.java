/*
 * Builds the app's network calls on top of the base ConnectivityManager. Most public methods first
 * obtain the Configuration, or the ChannelsConfiguration, which itself waits on the Configuration.
 * They then read a service URL from it, fill placeholders such as [ua], [keyword] or [raiSsoUid],
 * build a typed request and pass it to enqueueRequest, which raises any timeout below 10 s to 10
 * s. Results flow back through Volley listeners, often chained so that one response triggers the
 * next call. A first-level cache keyed by class or URL holds the configuration, channels
 * configuration, palimpsest, geo check, favourites, see-afters and trial state, and writes to
 * favourites or see-afters put null under their keys. User-scoped calls run inside
 * UserApi.callApi, and a successful setSeek notifies the registered SeekObserver instances.
 */
package it.evrinex.playrai.connectivity;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.GsonBuilder;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.VolleyServant;
import it.evrinex.connectivity.request.GsonRequest;
import it.evrinex.connectivity.request.VoidRequest;
import it.evrinex.media.AdResolver;
import it.evrinex.media.MidrollResolver;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.Video;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.gson.HomePageRequest;
import it.evrinex.playrai.connectivity.gson.LastSearched;
import it.evrinex.playrai.connectivity.gson.MenuRequest;
import it.evrinex.playrai.connectivity.gson.ResendConfirmationEmailRequest;
import it.evrinex.playrai.connectivity.gson.ResendConfirmationEmailResponse;
import it.evrinex.playrai.fragment.HomePageFragment;
import it.evrinex.playrai.interfaces.SeekObserver;
import it.evrinex.playrai.interfaces.SeekSubjectNotificator;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.NativeAdv;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetail;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.Immagini;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.channel.ChannelsMenuItem;
import it.evrinex.playrai.model.contentwise.ActionCWiseModel;
import it.evrinex.playrai.model.contentwise.BodyModel;
import it.evrinex.playrai.model.contentwise.ContentCWiseModel;
import it.evrinex.playrai.model.contentwise.UserCWiseModel;
import it.evrinex.playrai.model.homePage.FallbackList;
import it.evrinex.playrai.model.homePage.HomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.notifyme.WakeUps;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.model.social.ChangePasswordResponse;
import it.evrinex.playrai.model.social.GigyaLoginResponse;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RecoverPasswordResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.model.social.UALoginResponse;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.model.theme.Theme;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.theme.ThemesPage;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsNextResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.thinkanalytics.TrackTAResponse;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.GenericTvShow;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.model.user.IsTrialExpired;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.model.user.UserSeeks;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.AppDynamicsManager;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.playrai.util.UserApiWrapper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries state shared by all of its calls: the seek observer list, the
 * isImageLoading flag and the public url field. Callbacks from unrelated requests therefore read
 * and write the same fields. Implementing SeekSubjectNotificator lets screens register here to
 * hear when a seek position has been saved through setSeek.
 */
public class RaiConnectivityManager extends ConnectivityManager implements SeekSubjectNotificator{


    /**
     * Floor timeout applied by enqueueRequest to every request whose policy is shorter. login also
     * uses it, paired with zero retries, so that a login is sent exactly once.
     */
    private static final int DEFAULT_TIMEOUT_MS = 10000;
    /**
     * Sixty-second timeout used with zero retries for statistics and for the user lists:
     * favourites, see-afters, last seens and keep watching. enqueueRequest leaves these policies
     * in place because 60000 ms is not below its 10000 ms floor.
     */
    private static final int BIG_TIMEOUT_MS = 60000;
    public String id;
    /**
     * Overwritten with the URL built by getSeeAfters, getLastSeens or getKeepWatching, whichever
     * of those reached its callback last. It is public, so code elsewhere can read it, and its
     * value depends on the order in which those responses arrived.
     */
    public String url;
    /**
     * Observers told about saved seek positions. register keeps duplicates out, and
     * notifyObservers calls each one after setSeek succeeds.
     */
    private ArrayList<SeekObserver> observers=new ArrayList<>();
    private Configuration configuration;
    /**
     * Fills the [dd-mm-yyyy] placeholder of a channel palimpsest URL in getSchedule. The output is
     * a two-digit day, a two-digit month and a four-digit year joined by hyphens, which matches
     * the placeholder's layout.
     */
    private final SimpleDateFormat DATE_FORMAT=new SimpleDateFormat("dd-MM-yyyy"); //NOSONAR

    public RaiConnectivityManager(VolleyServant volley, Object tag) {
        super(volley, tag);
    }

   /**
    * Set to true when retrievePhotoProfile sends a photo request, and cleared by that request's
    * success callback or by the shared error callback. While it is true, further
    * retrievePhotoProfile calls send nothing and call no listener.
    */
   private boolean isImageLoading=false;

    /**
     * Every request built in this class passes through here, so the timeout floor applies to all
     * of them. The base class does the queueing. Its result is cast to the caller's request type,
     * which lets getSchedule return the queued request and getPersonalizedHome set a tag on it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T, R extends Request<T>> R enqueueRequest(Request<T> req){
        RetryPolicy retryPolicy = req.getRetryPolicy();
        // Only raises the timeout. A request whose current timeout is already 10000 ms or more,
        // such as one set to BIG_TIMEOUT_MS, keeps its own policy. A shorter one gets a new 10000
        // ms policy built from the library's default retry count and backoff multiplier.
        if(retryPolicy.getCurrentTimeout() < DEFAULT_TIMEOUT_MS) {
            // change timeout for default
            req.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        return super.enqueueRequest(req);
    }

    /**
     * The ItemImage and Immagini overloads only pick one image field, such as landscape, landscape
     * 4:3, portrait, portrait 4:3 or square. They hand it to the String overloads further down,
     * and those choose the placeholder drawable before calling loadImage.
     */
    public void loadImageLandscape(NetworkImageView networkImageView, ItemImage image, int placeholderId){
        loadImageLandscape(networkImageView, image.getLandscape(), placeholderId);
    }

    public void loadImageLandscape(NetworkImageView networkImageView, ItemImage image){
        loadImageLandscape(networkImageView, image.getLandscape());
    }

    public void loadImageLandscape(NetworkImageView networkImageView, Immagini image){
        loadImageLandscape(networkImageView, image.getLandscape());
    }

    /**
     * The 4:3 landscape image goes through the landscape String overload, so it shows the same
     * landscape placeholder as the standard landscape image.
     */
    public void loadImageLandscape43(NetworkImageView networkImageView, ItemImage image){
        loadImageLandscape(networkImageView, image.getLandscape43());
    }

    public void loadImagePortrait(NetworkImageView networkImageView, ItemImage image){
        loadImagePortrait(networkImageView, image.getPortrait());
    }

    public void loadImagePortrait(NetworkImageView networkImageView, Immagini image){
        loadImagePortrait(networkImageView, image.getPortrait());
    }

    /**
     * The square ItemImage field goes through loadImagePortrait and so gets the portrait
     * placeholder. The String overload of loadImageSquare passes the square placeholder instead.
     */
    public void loadImageSquare(NetworkImageView networkImageView, ItemImage image){
        loadImagePortrait(networkImageView, image.getSquare());
    }

    public void loadImagePortrait43(NetworkImageView networkImageView, ItemImage image){
        loadImagePortrait(networkImageView, image.getPortrait43());
    }

    public void loadImageSquare(NetworkImageView networkImageView, String url){
        loadImage(networkImageView, url, it.evrinex.R.drawable.placeholder_square);
    }

    /**
     * Uses the default landscape placeholder. The three-argument form below lets a caller such as
     * the first ItemImage overload supply a different drawable id.
     */
    public void loadImageLandscape(NetworkImageView networkImageView, String url){
        loadImageLandscape(networkImageView, url, it.evrinex.R.drawable.placeholder_landscape);
    }

    public void loadImageLandscape(NetworkImageView networkImageView, String url, int placeholderId){
        loadImage(networkImageView, url, placeholderId);
    }

    public void loadImagePortrait(NetworkImageView networkImageView, String url){
        loadImage(networkImageView, url, it.evrinex.R.drawable.placeholder_portrait);
    }

    /**
     * Channel logos use the landscape field of the channel image. The transparent colour is passed
     * for both drawable arguments of loadImage instead of a placeholder drawable.
     */
    public void loadImageForChannel(NetworkImageView networkImageView, Channel ch){
        loadImage(networkImageView, ch.getImage().getLandscape(), android.R.color.transparent, android.R.color.transparent);
    }


    /**
     * Runs the ad URL through the zapping manager's checkVideoAdUrl before the base class fetches
     * the VAST playlist. Both listeners are passed on unchanged, so errors reach the caller
     * directly.
     */
    @Override
    public void getVastPlaylist(@NonNull String url, @NonNull Response.Listener<Playlist> listener, @NonNull Response.ErrorListener error) {
        super.getVastPlaylist(Application.getZappingManager().checkVideoAdUrl(url), listener, error);
    }


    /**
     * Calls the base implementation with an anonymous listener that only relays the playlist to
     * the caller's listener. errorListener is passed straight through, so errors skip the wrapper.
     */
    @Override
    public void getMediapolisPlaylist(@NonNull String url, @NonNull String userAgent, @NonNull final Response.Listener<Playlist> listener,
                                      @NonNull Response.ErrorListener errorListener) {
        super.getMediapolisPlaylist(url, userAgent, new Response.Listener<Playlist>() {
            @Override
            public void onResponse(Playlist playlist) {
                listener.onResponse(playlist);
            }
        }, errorListener);
    }

    /**
     * getPlaylist appends the configuration's midroll output string to non-live URLs. This method
     * removes every occurrence of that string before the base class refreshes the token. The
     * removal needs the configuration, so a refresh always waits on getConfiguration first. A
     * configuration failure is only logged, and in that case listener is never called.
     */
    @Override
    public void refreshTokenMediapolis(@NonNull final String url, @NonNull final String userAgent, @NonNull final Response.Listener<Playlist> listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String newUrl = url.replace(response.getAdvertisingConfiguration().getMediapolisMidrollOutput(), "");
                RaiConnectivityManager.super.refreshTokenMediapolis(newUrl, userAgent, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(error);
            }
        });
    }

    /**
     * Answers with the time service URL taken from the configuration. A configuration failure goes
     * to the error side of the same listener.
     */
    @Override
    public <T extends Response.Listener<String> & Response.ErrorListener> void getTimeServiceUrl(
            final T listener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                listener.onResponse(response.getTimeServiceUrl());
            }
        }, listener);

    }

    /**
     * Nesting the calls this way sends a failure of the configuration request or of the first
     * playlist request to the error side of listener. Live and non-live items end in different
     * base getPlaylist overloads.
     */
    @Override //BEFORE GETTING THE VIDEO PLAYLIST, IT IS NECESSARY RETRIEVE THE CONFIGURATION
    public <T extends Response.Listener<Playlist> & Response.ErrorListener> void getPlaylist(final MovieCategory category,
                                                                                        @NonNull final String url, @Nullable final String user,
                                                                                             @NonNull final String userAgent, @Nullable final AdResolver baseMerger, @NonNull final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // Live streams skip the midroll handling entirely. The base getPlaylist receives a
                // null AdResolver, so any baseMerger the caller passed is ignored for them.
                if (category != MovieCategory.LIVE) {
                    // For non-live items the midroll output string is appended to the URL before
                    // the playlist is fetched. The playlist that comes back is then read for its
                    // midroll breaks and count.
                    getMediapolisPlaylist(url + response.getAdvertisingConfiguration().getMediapolisMidrollOutput(), userAgent, new Response.Listener<Playlist>() {
                        @Override
                        public void onResponse(Playlist playlist) {
                            AdResolver merger = baseMerger;
                            String newUser = user;
                            // The user string is only extended when it is non-empty. With a null
                            // or empty user, both user and baseMerger pass through unchanged,
                            // whatever midrolls the playlist has.
                            if (!TextUtils.isEmpty(user)) {
                                newUser = user + response.getAdvertisingConfiguration().getMediapolisNumMidrollParams();
                                // When the playlist reports midrolls, a new MidrollResolver
                                // replaces baseMerger, with one interval per break converted from
                                // seconds to milliseconds. Example: breaks at 300 and 900 seconds
                                // become intervals of 300000 and 900000 ms. A count of 2 turns
                                // [num_ads_tecnico] in the user string into 2.
                                if (playlist.getMidrollCount() != 0) {
                                    MidrollResolver midrollMerger = new MidrollResolver();
                                    merger = midrollMerger;
                                    for (Integer midroll : playlist.getMidrollBreaks())
                                        midrollMerger.addInterval(midroll * 1000L);
                                    newUser = newUser.replace("[num_ads_tecnico]", String.valueOf(playlist.getMidrollCount()));
                                }
                            }
                            // Hands off to the overload that takes the fetched Playlist, together
                            // with the possibly rewritten user string and merger, and the caller's
                            // listener.
                            getPlaylist(playlist, newUser, merger, listener);
                        }
                    }, listener);
                } else {
                    RaiConnectivityManager.super.getPlaylist(category, url, user, userAgent, null, listener);
                }
            }
        }, listener);
    }

    /**
     * Decides whether the device counts as being in Italy and stores the answer in the first-level
     * cache under Configuration.GeoServices before telling listener. A response body of exactly IT
     * gives true, and any other body gives false. An HTTP 404 gives false, while every other
     * error, including one with no network response, gives true.
     */
    public void isInItaly(Configuration configuration, final Response.Listener<Boolean> listener){
        ListenerAdapter<String> response = new ListenerAdapter<String>(getClass())
        {
            @Override
            public void onResponse(String response) {
                Boolean value = "IT".equals(response);
                getFirstLevelCache().put(Configuration.GeoServices.class, value);
                listener.onResponse(value);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(error);
                if (error.networkResponse != null) {
                    if(error.networkResponse.statusCode == 404) {
                        getFirstLevelCache().put(Configuration.GeoServices.class, false);
                        listener.onResponse(false);
                    }else {
                        getFirstLevelCache().put(Configuration.GeoServices.class, true);
                        listener.onResponse(true);
                    }
                } else {
                    getFirstLevelCache().put(Configuration.GeoServices.class, true);
                    listener.onResponse(true);
                }
            }
        };

        Configuration.GeoServices service = configuration.getGeoServices();
        // With the geo service inactive, no request is made and the adapter is fed IT directly.
        // The result is therefore true and is cached exactly like a real answer from the service.
        if(service.isActive()) {
            CheckisInItalyRequest req = new CheckisInItalyRequest(
                    service.getUrl(), response, response);
            enqueueRequest(req);
        }else{
            response.onResponse("IT");
        }
    }


    /**
     * Fetches the TvShow at the configuration-relativized id and passes it on as it comes. It does
     * not do the movie or single-season episode lookups that getTvShow adds.
     */
    public <T extends Response.Listener<TvShow> & Response.ErrorListener> void getTvShowForTv(final String id,
                                                                                          final T listener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {

                AppDynamicsGsonRequest<TvShow> request = new AppDynamicsGsonRequest<>(
                        configuration.relativizeUrl(id), TvShow.class, null, new Response.Listener<TvShow>() {
                    @Override
                    public void onResponse(TvShow response) {
                        listener.onResponse(response);
                    }
                }, listener);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, listener);

    }



    /**
     * Fetches a TvShow and, for some kinds, fills in the episode to play before answering. Only a
     * failure of the configuration or of this first request reaches the error side of listener.
     * Every nested lookup that fails still delivers the show, just without an episode attached.
     */
    public <T extends Response.Listener<TvShow> & Response.ErrorListener> void getTvShow(final String id,
                                                                                         final T listener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {

                AppDynamicsGsonRequest<TvShow> request = new AppDynamicsGsonRequest<>(
                        configuration.relativizeUrl(id), TvShow.class, null, new Response.Listener<TvShow>() {
                    @Override
                    public void onResponse(final TvShow response) {
                        // The source built from the response is passed to the nested season and
                        // episode requests, which use it as part of their JSON arguments.
                        final TvShowSource source = new TvShowSource(null, response);
                        // A Movie gets its inner episode from its movie URL, attached with
                        // setEpisode before listener hears about the movie.
                        if(response instanceof Movie){
                            final Movie movie = (Movie) response;
                            //GETTING MOVIE INNER EPISODE
                            getEpisode(movie.getMovieUrl(), source, new ListenerAdapter<Episode>(RaiConnectivityManager.class)
                            {
                                @Override
                                public void onResponse(Episode response) {
                                    movie.setEpisode(response);
                                    listener.onResponse(movie);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    super.onErrorResponse(error);
                                    listener.onResponse(movie);
                                }
                            });
                        }else
                        if(response instanceof TvShowCollection){
                            final TvShowCollection tvShowCollection = (TvShowCollection) response;
                            final String first = tvShowCollection.getPathFirstSeason();
                            // The block name comes from the first child. An empty child list leaves
                            // blockName unset.
                            if(tvShowCollection.getChildren().size()!=0) source.blockName = tvShowCollection.getChildren().get(0).getName();
                            //GETTING MOVIE INNER EPISODE
                            if(!TextUtils.isEmpty(first) && tvShowCollection.getSeasonNumbers() == 1) {
                                // A collection is only expanded when it has exactly one season and
                                // a non-empty first-season path. The season is loaded first. Only
                                // a season with exactly one child leads to the episode request on
                                // the collection's movie URL. Example: a single season with three
                                // children answers with the collection and no episode.
                                getSeason(first, source, new ListenerAdapter<Season>(getClass()) {
                                    @Override
                                    public void onResponse(Season response) {
                                        if (response.getChildren().size() == 1) {
                                            getEpisode(tvShowCollection.getMovieUrl(), source, new ListenerAdapter<Episode>(RaiConnectivityManager.class) {
                                                @Override
                                                public void onResponse(Episode response) {
                                                    tvShowCollection.setEpisode(response);
                                                    listener.onResponse(tvShowCollection);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    super.onErrorResponse(error);
                                                    listener.onResponse(tvShowCollection);
                                                }
                                            });
                                        }
                                        else {
                                            listener.onResponse(tvShowCollection);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        super.onErrorResponse(error);
                                        listener.onResponse(tvShowCollection);
                                    }
                                });
                            }
                            else {
                                // Several seasons, or no first-season path, answer with the
                                // collection straight away and send no further request.
                                listener.onResponse(tvShowCollection);
                            }
                        }
                        else {
                            // Any other TvShow subtype is passed on unchanged.
                            listener.onResponse(response);
                        }
                    }
                }, listener);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, listener);
    }

    /**
     * Convenience overload for a listener that also handles errors. It splits the listener into
     * both roles of the two-argument form.
     */
    public <T extends Response.Listener<Configuration> & Response.ErrorListener> void getConfiguration(final T listener) {
        getConfiguration(listener, listener);
    }

    /**
     * Shared first step that nearly every other method waits on. A request is only sent when the
     * Configuration cache check returns true. The URL comes from the configurator_url string
     * resource, and the success listener is wrapped by the cache for Configuration.class.
     */
    public void getConfiguration(Response.Listener<Configuration> listener, Response.ErrorListener errorListener) {
        if(getFirstLevelCache().check(Configuration.class, listener)){
            String conf = Application.getInstance().getString(it.evrinex.R.string.configurator_url);
            AppDynamicsGsonRequest<Configuration> request = new AppDynamicsGsonRequest<Configuration>(conf,
                    Configuration.class, null, getFirstLevelCache().wrap(Configuration.class,
                    new Response.Listener<Configuration>() {
                @Override
                public void onResponse(final Configuration response) {
                    // Only the first configuration received is stored on the Application.
                    // RecommendedManager is initialised from it only if it has no instance yet.
                    // Later responses still reach listener but do not replace the stored
                    // configuration.
                    if(Application.getInstance().getConfiguration() == null) {
                        Application.getInstance().setConfiguration(response);
                        if(RecommendedManager.getInstance() == null)
                            RecommendedManager.init(response);
                    }
                    listener.onResponse(response);
                }
            }), errorListener);
            enqueueRequest(request);
        }
    }


    /**
     * Convenience overload that uses one listener for both success and errors.
     */
    public <T extends Response.Listener<ChannelsConfiguration> & Response.ErrorListener> void getChannelsConfiguration(final T listener) {
        getChannelsConfiguration(listener, listener);
    }


    /**
     * Sends a request only when the ChannelsConfiguration cache check returns true. It then waits
     * on the Configuration for the channels detail service URL and wraps the result for the cache.
     * Errors from both steps go to errorListener. getEpisode, the palimpsest and the user lists
     * wait on this method.
     */
    public void getChannelsConfiguration(Response.Listener<ChannelsConfiguration> listener, Response.ErrorListener errorListener) {
        if(getFirstLevelCache().check(ChannelsConfiguration.class, listener)){
            getConfiguration(new Response.Listener<Configuration>() {
                @Override
                public void onResponse(Configuration configuration) {
                    AppDynamicsGsonRequest<ChannelsConfiguration> request = new AppDynamicsGsonRequest<>(
                            configuration.getServiceConfiguration().getChannelsDetailService(), ChannelsConfiguration.class, null,
                            getFirstLevelCache().wrap(ChannelsConfiguration.class, listener), errorListener);
                    enqueueRequest(request.setJSonArguments(configuration));
                }
            }, errorListener);
        }
    }


    /**
     * One minute in milliseconds. It is passed to the cache's wrap together with the key and
     * listener for Favorites and UserSeeAfters.
     */
    private static final long USER_API_CACHE_DURATION = 60000L;

    /**
     * An empty or null URL fails at once with an Empty url error. Otherwise, once the
     * configuration arrives, the cache is checked with the URL string itself as key. The NativeAdv
     * result is wrapped with the service configuration's palimpsest mid refresh interval. A
     * configuration failure reaches the ListenerAdapter, not listener.
     */
    public <T extends Response.Listener<NativeAdv> & Response.ErrorListener> void getNativeTile(final String url, final T listener) {
        if(!TextUtils.isEmpty(url)) {
            getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
                @Override
                public void onResponse(Configuration configuration) {
                    if (getFirstLevelCache().check(url, listener)) {
                        AppDynamicsGsonRequest<NativeAdv> request = new AppDynamicsGsonRequest<>(
                                url, NativeAdv.class, null,
                                getFirstLevelCache().wrap(url, listener, configuration.getServiceConfiguration().getPalimpsestMidRefreshInterval()), listener);
                        enqueueRequest(request.setJSonArguments(configuration));
                    }
                }
            });
        }
        else{
            listener.onErrorResponse(new VolleyError("Empty url"));
        }
    }

    /**
     * Sends two VoidRequests without listeners, one to the confirm URL and one to the pixel
     * tracking URL. A null NativeAdv sends nothing.
     */
    public void trackNativeAdv(NativeAdv nativeAdv) {
        if(nativeAdv != null){
            enqueueRequest(new VoidRequest(nativeAdv.getConfirmUrl()));
            enqueueRequest(new VoidRequest(nativeAdv.getPixelTracking()));
        }
    }

    /**
     * Looks the name up in the cached channels configuration. The Channel.NULL sentinel is
     * compared by identity and turns into a not-found error naming the channel, so listener never
     * receives a null channel from this lookup.
     */
    public <T extends Response.Listener<Channel> & Response.ErrorListener> void getChannelByName(final String name, final T listener) {
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(ChannelsConfiguration response) {
                Channel raiChannel = response.getChannelByName(name);
                if(raiChannel == Channel.NULL) {
                    listener.onErrorResponse(new VolleyError("Channel " + name + " not found!"));
                }
                else {
                    listener.onResponse(raiChannel);
                }
            }
        }, listener);
    }

    /**
     * Same lookup, but errors go to the separate errorListener, including the not-found case and
     * channels configuration failures, while listener only hears about a found channel.
     */
    public <T extends Response.Listener<Channel> & Response.ErrorListener> void getChannelByName(final String name,
                                                                                                final T listener, final Response.ErrorListener errorListener) {
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(ChannelsConfiguration response) {
                Channel raiChannel = response.getChannelByName(name);
                if(raiChannel == Channel.NULL) {
                    errorListener.onErrorResponse(new VolleyError("Channel " + name + " not found!"));
                }
                else {
                    listener.onResponse(raiChannel);
                }
            }
        }, errorListener);
    }

    /**
     * Reads the channel list from the given URL as a ChannelsMenuItem instead of using the
     * channels configuration, so nothing here is cached. Not found turns into the same error as in
     * the other overloads.
     */
    public <T extends Response.Listener<Channel> & Response.ErrorListener> void getChannelByName(final String url, final String name, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration conf) {
                AppDynamicsGsonRequest<ChannelsMenuItem> request = new AppDynamicsGsonRequest<>(
                        url, ChannelsMenuItem.class, null,
                        new Response.Listener<ChannelsMenuItem>() {
                            @Override
                            public void onResponse(final ChannelsMenuItem channels) {
                                Channel raiChannel = channels.getChannelByName(name);
                                if(raiChannel == Channel.NULL) {
                                    listener.onErrorResponse(new VolleyError("Channel " + name + " not found!"));
                                }
                                else {
                                    listener.onResponse(raiChannel);
                                }
                            }
                        }, listener);
                enqueueRequest(request.setJSonArguments(conf));
            }
        }, listener);

    }

    /**
     * Reports the URL through AppDynamicsManager.sendUserIdData before queueing the Channel
     * request. Both roles of listener receive the result.
     */
    public <T extends Response.Listener<Channel> & Response.ErrorListener> void getChannel(final String url, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                AppDynamicsGsonRequest<Channel> request = new AppDynamicsGsonRequest<>(
                        url, Channel.class, null,
                        listener, listener);
                AppDynamicsManager.sendUserIdData(url);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, listener);
    }

    /**
     * The TvShowSource goes into the request's JSON arguments together with the configuration.
     * getTvShow calls this for single-season collections.
     */
    public <T extends Response.Listener<Season> & Response.ErrorListener> void getSeason(final String url, final TvShowSource source, final T listener){
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                AppDynamicsGsonRequest<Season> seasonsRequest = new AppDynamicsGsonRequest<>(
                        url, Season.class, null,
                        listener, listener);
                enqueueRequest(seasonsRequest.setJSonArguments(configuration, source));
            }
        }, listener);
    }


    /* THIS SERVICE CALL ALSO getChannelsConfiguration */
    public <T extends Response.Listener<Live> & Response.ErrorListener>
    void getLive(final Channel channel, final T listener) {
        getPalimpsest(new Response.Listener<Palimpsest>() {
            @Override
            public void onResponse(Palimpsest response) {
                // A channel whose editor is blank after trimming gets no answer at all, and
                // neither listener callback runs. Otherwise the Palimpsest answers listener
                // itself. Palimpsest failures go to the error side of the same listener.
                if (!TextUtils.isEmpty(channel.getEditor().trim()))
                    response.getLive(channel, listener);
            }
        }, listener);
    }


    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<HomePage> & Response.ErrorListener>
    void getHomePage(final boolean isUHD, final T listener) {
        getHomePage(isUHD, listener, listener);
    }

    /**
     * Loads the home page from the configuration's home page service. If that request fails, the
     * JSON saved under saved_homepage in shared preferences is parsed with the same configuration
     * and isUHD flag and returned as if it came from the network. The original error is reported
     * only when the key is absent or empty, parsing gives null, or parsing throws.
     */
    public void
    getHomePage(final boolean isUHD, final Response.Listener<HomePage> listener, final Response.ErrorListener errorListener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                HomePageRequest<HomePage> request = new HomePageRequest<>(
                        conf.getHomePageService(), HomePage.class, null,
                        new Response.Listener<HomePage>() {
                            @Override
                            public void onResponse(HomePage item) {
                                listener.onResponse(item);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached only on a network failure, so the saved copy is a fallback and
                        // never replaces a successful response.
                        SharedPreferences prefs = Application.getSharedPreferences();
                        if(prefs.contains("saved_homepage")) {
                            String json = prefs.getString("saved_homepage", "");
                            if(!TextUtils.isEmpty(json)) {
                                try{
                                    HomePage response = BaseApplication.getGsonHelper().fromJson(json, HomePage.class, conf, isUHD);
                                    if(response != null)
                                        listener.onResponse(response);
                                    else
                                        errorListener.onErrorResponse(error);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    errorListener.onErrorResponse(error);
                                }
                            }
                            else
                                errorListener.onErrorResponse(error);
                        }
                        else
                            errorListener.onErrorResponse(error);
                    }
                });
                // isUHD goes into the request's JSON arguments with the configuration, matching
                // the arguments used by the fallback parse above.
                enqueueRequest(request.setJSonArguments(conf, isUHD));
            }
        }, errorListener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<Statistiche> & Response.ErrorListener>
    void getStatistiche(final String url, final boolean isUHD, final T listener){
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                // Up to 60 s with zero retries. The policy is set on the request before it is
                // queued.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                        BIG_TIMEOUT_MS,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                AppDynamicsGsonRequest<Statistiche> request = new AppDynamicsGsonRequest<Statistiche>(
                        conf.relativizeUrl(url), Statistiche.class, null,
                        listener, listener);
                // enqueueRequest keeps this policy because 60000 ms is above its 10000 ms floor.
                // The relativized URL and isUHD flag go into the request as for the home page.
                request.setRetryPolicy(retryPolicy);
                enqueueRequest(request.setJSonArguments(conf, isUHD));
            }
        }, listener);

    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<AZProgram> & Response.ErrorListener>
    void getAZPrograms(final String url, final T listener) {
        // Like getChannel, reports the URL to AppDynamicsManager before queueing the AZProgram
        // request.
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                AppDynamicsGsonRequest<AZProgram> request = new AppDynamicsGsonRequest<>(
                        url, AZProgram.class, null, listener, listener);
                AppDynamicsManager.sendUserIdData(url);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, listener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<AZProgram> & Response.ErrorListener>
    void getAzSearchItems(final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                // The A–Z search list comes from the configuration's search service URL,
                // relativized, and that URL is also reported to AppDynamicsManager.
                String url = configuration.relativizeUrl(configuration.getSearchService());
                AppDynamicsGsonRequest<AZProgram> request = new AppDynamicsGsonRequest<AZProgram>(
                        url, AZProgram.class, null, listener, listener);
                AppDynamicsManager.sendUserIdData(url);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, listener);
    }

    /* THIS SERVICE CALL ALSO getChannelsConfiguration */
    public <T extends Response.Listener<LastSearched> & Response.ErrorListener>
    void getSearchChronology(final T listener, final Response.ErrorListener errorListener) {
        // The chronology URL is read from the Configuration held inside the channels
        // configuration. Failures of both steps go to errorListener, and listener only receives
        // the LastSearched result.
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(final ChannelsConfiguration configuration) {
                AtomaticChronologyGetRequest atomaticChronologyGetRequest = new AtomaticChronologyGetRequest(
                        configuration.getConfiguration().getUserServices().getAtomaticGetMySearch(), listener, errorListener);
                enqueueRequest(atomaticChronologyGetRequest);
            }
        }, errorListener);
    }


    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<AtomaticProg> & Response.ErrorListener>
    void getAtomSearchItems(final T listener,final String searchKey){
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                String url = configuration.getUserServices().getAtomaticSearch();

                // The search key is serialised with Gson and then parsed into a JSONObject for the
                // POST body. A JSONException is only printed, and then no listener is called.
                String json = new GsonBuilder().create().toJson(new AtomaticProgPostRequest.AtomaticProgRequest(searchKey));

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    AtomaticProgPostRequest atomaticProgPostRequest = new AtomaticProgPostRequest(url, jsonObject, listener, listener);
                    enqueueRequest(atomaticProgPostRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
           }
        }, listener);
    }


    public <T extends Response.Listener<AtomaticSearchDetailResponse> & Response.ErrorListener>
    void getAtomSearchDetailItems(final String searchKey, final String filterType, final String filterFormat, final Boolean filterAccessibility, final String filterDate, final String sortType, final int startPage, final int pagesize, final T listener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {

                String url = configuration.getUserServices().getAtomaticSearchDetail();

                // A filter type of Puntate, in any letter case, is sent as Video. Every other
                // filter type is sent unchanged.
                String searchType = filterType;
                if(filterType.equalsIgnoreCase("Puntate")){
                    searchType="Video";
                }

                // Filters, sort type, start page and page size are packed into one
                // AtomaticSearchDetail and serialised the same way as in getAtomSearchItems. A
                // JSONException takes the same path, printed with no listener called.
                AtomaticSearchDetail atomaticSearchDetail = new AtomaticSearchDetail(searchKey,
                        new AtomaticSearchDetail.Filters(searchType,filterFormat,filterAccessibility,filterDate), sortType, startPage, pagesize);

                String json = new GsonBuilder().create().toJson(atomaticSearchDetail);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    AtomaticSearchDetailRequest atomaticSearchDetailRequest = new AtomaticSearchDetailRequest(url, jsonObject, listener, listener);
                    enqueueRequest(atomaticSearchDetailRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, listener);
    }

    public void deleteAtomaticSearch(final String searchKey, final Response.Listener<AtomaticDeleteResponse> listener, final Response.ErrorListener errorListener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {

                String newSearchKeyName = searchKey;

                try {
                    // URLEncoder uses form encoding, so spaces come out as plus signs. Replacing
                    // those gives percent-encoded spaces for the URL. Example: la casa becomes
                    // la+casa and then la%20casa. If encoding throws, the raw key is used.
                    newSearchKeyName = URLEncoder.encode(newSearchKeyName, "UTF-8").replace("+", "%20");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The encoded key replaces [keyword] in the delete URL from the user services
                // configuration.
                String url = configuration.getUserServices().getAtomaticDeleteMySearch().replace("[keyword]", newSearchKeyName);
                AtomaticSearchDeleteRequest atomaticSearchDeleteRequest = new AtomaticSearchDeleteRequest(url, listener, errorListener);
                enqueueRequest(atomaticSearchDeleteRequest);

            }
        }, errorListener);
    }

    public void deleteAllAtomaticSearch(final Response.Listener<AtomaticDeleteResponse> listener, final Response.ErrorListener errorListener) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {

                // With [keyword] replaced by nothing, the same delete endpoint as
                // deleteAtomaticSearch is called with no keyword in its URL.
                String url = configuration.getUserServices().getAtomaticDeleteMySearch().replace("[keyword]", "");
                AtomaticSearchDeleteRequest atomaticSearchDeleteRequest = new AtomaticSearchDeleteRequest(url, listener, errorListener);
                enqueueRequest(atomaticSearchDeleteRequest);

            }
        }, errorListener);
    }


    public <T extends Response.Listener<Theme> & Response.ErrorListener> void getTheme(final String url, final T listener) {
        getTheme(url, listener, listener);
    }

    /**
     * Separate-listener form. Configuration failures go to errorListener, just like failures of
     * the Theme request.
     */
    public void getTheme(final String url, final Response.Listener<Theme> listener, final Response.ErrorListener errorListener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                AppDynamicsGsonRequest<Theme> request = new AppDynamicsGsonRequest<>(
                        url, Theme.class, null, listener, errorListener);
                enqueueRequest(request.setJSonArguments(configuration));
            }
        }, errorListener);
    }

    /**
     * Uses the channels configuration, not the plain Configuration, as JSON argument together with
     * the source, so an episode fetch waits on both configuration requests.
     */
    public <T extends Response.Listener<Episode> & Response.ErrorListener> void getEpisode(final String url,
                                                                                            final TvShowSource source, final T listener) {
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(ChannelsConfiguration configuration) {
                AppDynamicsGsonRequest<Episode> episodeRequest = new AppDynamicsGsonRequest<>(
                        url, Episode.class, null,
                        listener, listener);
                enqueueRequest(episodeRequest.setJSonArguments(configuration, source));
            }
        }, listener);
    }

    /**
     * Same as the overload above with the isUHD flag added to the JSON arguments.
     */
    public <T extends Response.Listener<Episode> & Response.ErrorListener> void getEpisode(final String url,
                                                                                           final boolean isUHD, final TvShowSource source, final T listener) {
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(ChannelsConfiguration configuration) {
                AppDynamicsGsonRequest<Episode> episodeRequest = new AppDynamicsGsonRequest<>(
                        url, Episode.class, null,
                        listener, listener);
                enqueueRequest(episodeRequest.setJSonArguments(configuration, source, isUHD));
            }
        }, listener);
    }

    public <T extends Response.Listener<Themes> & Response.ErrorListener> void getThemes(final String url, final String typology, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                // Built as a plain GsonRequest rather than an AppDynamicsGsonRequest. The request
                // returned by setJSonArguments with the configuration alone is the one that then
                // gets the configuration and typology and is queued.
                GsonRequest<Themes> request = new GsonRequest<>(
                        url, Themes.class, null,
                        listener, listener);
                request = request.setJSonArguments(conf);
                enqueueRequest(request.setJSonArguments(conf, typology));
            }
        }, listener);
    }

    public <T extends Response.Listener<ThemesPage> & Response.ErrorListener> void getThemesPage(final String url, final String typology, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                GsonRequest<ThemesPage> request = new GsonRequest<>(
                        url, ThemesPage.class, null,
                        listener, listener);
                request = request.setJSonArguments(conf);
                enqueueRequest(request.setJSonArguments(conf, typology));
            }
        }, listener);
    }

    /**
     * Convenience form that fetches the configuration first and then calls the overload below,
     * dropping the returned request.
     */
    public <T extends Response.Listener<ScheduleForChannel> & Response.ErrorListener>
    void getSchedule(final Channel channel, final Date date, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                getSchedule(response, channel, date, listener);
            }
        }, listener);
    }

    /**
     * Returns the queued request so callers can keep or cancel it. The date fills [dd-mm-yyyy]
     * through DATE_FORMAT, and the channel goes into the JSON arguments. A channel with no
     * palimpsest URL yields a request with a null URL.
     */
    public <T extends Response.Listener<ScheduleForChannel> & Response.ErrorListener>
    GsonRequest<ScheduleForChannel> getSchedule(Configuration configuration, Channel channel, Date date, T listener) {
        String url = channel.getPalimpsestUrl() == null? null : channel.getPalimpsestUrl().replace("[dd-mm-yyyy]", DATE_FORMAT.format(date));
        return enqueueRequest(new AppDynamicsGsonRequest<ScheduleForChannel>(
                url, ScheduleForChannel.class, null, listener, listener)
                .setJSonArguments(configuration, channel));
    }

    /* THIS SERVICE CALL ALSO getChannelsConfiguration */
    public <T extends Response.Listener<Palimpsest> & Response.ErrorListener>
    void getPalimpsest(final T listener) {
        getPalimpsest(listener, listener);
    }

    /**
     * Builds the Palimpsest from the channels configuration and stores it under Palimpsest.class
     * itself. It only runs when the cache check for that key returns true.
     */
    public void getPalimpsest(final Response.Listener<Palimpsest> listener, final Response.ErrorListener errorListener) {
        if(getFirstLevelCache().check(Palimpsest.class, listener)){
            getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
                @Override
                public void onResponse(final ChannelsConfiguration conf) {
                    Palimpsest palimpsest = new Palimpsest(conf);
                    getFirstLevelCache().put(Palimpsest.class, palimpsest);
                    listener.onResponse(palimpsest);
                }
            }, errorListener);
        }
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<Palimpsest> & Response.ErrorListener>
    void getPalimpsest(final String url, final T listener) {
        getPalimpsest(url, listener, listener);
    }

    /**
     * Builds the Palimpsest from a ChannelsMenuItem at the given URL without checking the cache
     * first. It then overwrites the same Palimpsest.class entry that getPalimpsest() reads.
     */
    public void getPalimpsest(final String url, final Response.Listener<Palimpsest> listener, final Response.ErrorListener errorListener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                AppDynamicsGsonRequest<ChannelsMenuItem> request = new AppDynamicsGsonRequest<ChannelsMenuItem>(
                        url, ChannelsMenuItem.class, null,
                        new Response.Listener<ChannelsMenuItem>() {
                            @Override
                            public void onResponse(final ChannelsMenuItem channels) {
                                Palimpsest palimpsest = new Palimpsest(channels);
                                getFirstLevelCache().put(Palimpsest.class, palimpsest);
                                listener.onResponse(palimpsest);
                            }
                        }, errorListener);
                enqueueRequest(request.setJSonArguments(conf));
            }
        }, errorListener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<Palimpsest>&Response.ErrorListener> void getPalimpsestNoCache(final String url, final T listener) {
        getPalimpsestNoCache(url, listener, listener);
    }

    /**
     * Same as getPalimpsest(url), but the result is handed to listener without being put into the
     * cache.
     */
    public void getPalimpsestNoCache(final String url, final Response.Listener<Palimpsest> listener, final Response.ErrorListener errorListener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                AppDynamicsGsonRequest<ChannelsMenuItem> request = new AppDynamicsGsonRequest<ChannelsMenuItem>(
                        url, ChannelsMenuItem.class, null,
                        new Response.Listener<ChannelsMenuItem>() {
                            @Override
                            public void onResponse(final ChannelsMenuItem channels) {
                                Palimpsest palimpsest = new Palimpsest(channels);
                                listener.onResponse(palimpsest);
                            }
                        }, errorListener);
                enqueueRequest(request.setJSonArguments(conf));
            }
        }, errorListener);
    }

    /**
     * Unlike the other cached calls, the configuration is fetched before the Menu cache check. The
     * listener is passed to the MenuRequest unwrapped.
     */
    public <T extends Response.Listener<Menu> & Response.ErrorListener> void getMenu(final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration conf) {
                if(getFirstLevelCache().check(Menu.class, listener)){
                    MenuRequest<Menu> request = new MenuRequest<>(
                            conf.getMenuService(), Menu.class, null, listener, listener);
                    enqueueRequest(request.setJSonArguments(conf));
                }
            }
        }, listener);
    }


    /**
     * Fetches related episodes and removes any link whose id equals the movie's current episode,
     * so the episode being shown is not offered again. With no episode set, the list is passed on
     * whole. Errors go straight to listener.
     */
    public <T extends Response.Listener<EpisodeRelated> & Response.ErrorListener> void getReleated(Movie movie, final T listener) {
        final String url = movie.getRelatedUrl();
        getReleated(url, new ListenerAdapter<EpisodeRelated>(getClass()){
            @Override
            public void onResponse(EpisodeRelated related) {
                Episode episode = movie.getEpisode();
                if(movie.getEpisode() != null) {
                    // Iterator.remove is used because removing from the list inside a for-each
                    // loop would throw ConcurrentModificationException.
                    for (Iterator<LinkToEpisode> itLink = related.getChildren().iterator(); itLink.hasNext(); ) {
                        LinkToEpisode link = itLink.next();
                        if (episode.getId().equals(link.getId()))
                            itLink.remove();
                    }
                }
                listener.onResponse(related);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
    }


    /**
     * Same filtering for any GenericTvShow, using its related URL and current episode.
     */
    public <T extends Response.Listener<EpisodeRelated> & Response.ErrorListener> void getReleated(GenericTvShow movie, final T listener) {
        final String url = movie.getRelatedUrl();
        getReleated(url, new ListenerAdapter<EpisodeRelated>(getClass()){
            @Override
            public void onResponse(EpisodeRelated related) {
                    Episode episode = movie.getEpisode();
                    if(movie.getEpisode() != null) {
                        for (Iterator<LinkToEpisode> itLink = related.getChildren().iterator(); itLink.hasNext(); ) {
                            LinkToEpisode link = itLink.next();
                            if (episode.getId().equals(link.getId()))
                                itLink.remove();
                        }
                    }
                listener.onResponse(related);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
    }

    /**
     * An empty or null related URL returns at once, and neither listener callback runs.
     */
    public <T extends Response.Listener<EpisodeRelated> & Response.ErrorListener>
    void getReleated(final String url, final T listener) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {
                AppDynamicsGsonRequest<EpisodeRelated> request = new AppDynamicsGsonRequest<>(
                        url, EpisodeRelated.class, null,
                        listener, listener);
                enqueueRequest(request.setJSonArguments(conf));
            }
        }, listener);
    }


    /* THIS SERVICE CALL ALSO getConfiguration */
    <T extends Response.Listener<LoginResponse> & Response.ErrorListener>
    void loginCheckUser(final GigyaLoginResponse gigyaLoginResponse, final T listener) {
        // Package-private. Sends the GigyaLoginResponse to the check-user URL from the
        // configuration's user services, and one listener handles both the result and errors.
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                LoginCheckUserRequest req = new LoginCheckUserRequest(
                        response.getUserServices().getRaiSsoCheckUser(), gigyaLoginResponse, listener, listener);
                enqueueRequest(req);
            }
        }, listener);

    }

    /**
     * Sends the registration data to the user registration URL from the configuration.
     */
    public <T extends Response.Listener<LoginResponse> & Response.ErrorListener> void register(final RegistrationData registrationData, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                RegisterRequest req = new RegisterRequest(response.getUserServices().getRaiSsoUserRegistration(), registrationData, listener, listener);
                enqueueRequest(req);
            }
        }, listener);

    }

    /**
     * Sends the email to the password recovery URL from the configuration.
     */
    public <T extends Response.Listener<RecoverPasswordResponse> & Response.ErrorListener> void recoverPassword(final String email, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                RecoverPasswordRequest req = new RecoverPasswordRequest(response.getUserServices().getRaiSsoRecoveryPswd(), email, listener, listener);
                enqueueRequest(req);
            }
        }, listener);

    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<ResendConfirmationEmailResponse> & Response.ErrorListener> void resendActivationEmail(final String email, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // The email is URL-encoded for the query string, so characters such as @ and +
                // become percent escapes. If encoding throws, the raw email is used. The
                // configuration's domain API key follows as a second query parameter.
                String encodedEmail = email;
                try {
                    encodedEmail = URLEncoder.encode(email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = response.getUserServices().getRaiSsoResendActivationMail()+"?email="+encodedEmail+"&domainApiKey="+response.getUserServices().getDradeLixDomainApiKey();
                ResendConfirmationEmailRequest req = new ResendConfirmationEmailRequest(url, listener, listener);
                enqueueRequest(req);
            }
        }, listener);

    }

    public <T extends Response.Listener<ChangePasswordResponse> & Response.ErrorListener> void changePassword(final String email, final String oldPass, final String newPass, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                ChangePasswordRequest req = new ChangePasswordRequest(response.getUserServices().getRaiSsoChangePswd(), email, oldPass, newPass, listener, listener);
                enqueueRequest(req);
            }
        }, listener);
    }

    /**
     * Overload with no listener. The photo still loads into the view, and the null listener is
     * checked before every callback.
     */
    public void retrievePhotoProfile(NetworkImageView image, UserInformation userInformation) {
        retrievePhotoProfile(image, userInformation, null);
    }
    
    /**
     * Tries the base image URL built from the user's SSO id, and on success the view loads that
     * same URL. Any failure, of the configuration or of the photo request, clears isImageLoading
     * and loads the photo path from UserInformation instead. The user placeholder is used for both
     * drawables in either case.
     */
    public <T extends Response.Listener<RetrieveProfilePhotoResponse> & Response.ErrorListener> void retrievePhotoProfile(
            final NetworkImageView image, final UserInformation userInformation, final T listener) {

        // Captured before any request, so the fallback uses the photo path the user had when the
        // call started.
        final String imagePath = userInformation.getPhoto();
        final String uid = userInformation.getIdSso();

        final Response.ErrorListener defaultError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                isImageLoading=false;

                loadImage(image, imagePath, it.evrinex.R.drawable.ic_placeholder_user,it.evrinex.R.drawable.ic_placeholder_user);

                if (listener != null) {
                    listener.onErrorResponse(error);
                }

            }
        };

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration conf) {

                // Checked inside the configuration callback, so only one photo request runs at a
                // time. A call arriving while one is pending returns with no request and no
                // callback.
                if (!isImageLoading) {

                    isImageLoading=true;

                    RetrieveProfilePhotoRequest req = new RetrieveProfilePhotoRequest(conf.getUserServices().getBaseUrlImage(uid), new Response.Listener<RetrieveProfilePhotoResponse>() {
                        @Override
                        public void onResponse(RetrieveProfilePhotoResponse response) {

                            isImageLoading=false;

                            // The view loads from the same base URL the request just fetched
                            // successfully.
                            loadImage(image, conf.getUserServices().getBaseUrlImage(uid), it.evrinex.R.drawable.ic_placeholder_user,it.evrinex.R.drawable.ic_placeholder_user);

                            if (listener != null) {
                                listener.onResponse(response);
                            }

                        }
                    }, defaultError);
                    enqueueRequest(req);

                }

            }


        }, defaultError);

    }

    public <T extends Response.Listener<UpdateProfileResponse> & Response.ErrorListener> void updateProfile(final RegistrationData registrationData, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String baseUrlString = response.getUserServices().getRaiSsoUserUpdate();
                String uid = registrationData.getIdSso();
                // [raiSsoUid] in the update URL is replaced with the SSO id carried by the
                // registration data.
                String url = baseUrlString.replace("[raiSsoUid]", uid);
                UpdateProfileRequest req = new UpdateProfileRequest(url, listener, listener, registrationData);
                enqueueRequest(req);
            }
        }, listener);

    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    <T extends Response.Listener<LoginResponse> & Response.ErrorListener>
    void login(final RegistrationData registrationData, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                // Ten seconds with zero retries, so a login is sent once. enqueueRequest keeps
                // this policy because it equals the floor instead of falling below it.
                DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                        DEFAULT_TIMEOUT_MS,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                LoginRequest req = new LoginRequest(configuration.getUserServices().getRaiSsoUserLogin(), registrationData, listener, listener);
                req.setRetryPolicy(retryPolicy);
                enqueueRequest(req);
            }
        }, listener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<UserInformation> & Response.ErrorListener>
    void dradeLixInit(final LoginResponse loginResponse, final T listener){
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // Sends the login response to the configuration's init URL, and the resulting
                // UserInformation goes to listener.
                String url = response.getUserServices().getDradeLixInit();
                InitRequest req = new InitRequest(url, loginResponse, listener, listener);
                enqueueRequest(req);
            }
        }, listener);
    }


    /* THIS SERVICE CALL ALSO getConfiguration */
    public <T extends Response.Listener<ServiceResponse> & Response.ErrorListener>
        void increaseVisit(final PlayRaiMovieItem playRaiMovieItem, final T listener){
        // Only TvShow.Child items are counted. Any other item, including null, returns silently
        // without calling listener.
        if (!(playRaiMovieItem instanceof TvShow.Child))
            return;
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // The visit is counted against the parent show, whose id comes from the child's
                // source link to its TvShow.
                String id = ((TvShow.Child)playRaiMovieItem).getSource().getLinkToTvShow().getId();
                String pathID = response.getIncreaseVisitsService(id);
                VoidRequest req = new VoidRequest(pathID);
                // Fire-and-forget, with no listener on the request. listener only hears about
                // configuration errors and never about the visit result.
                enqueueRequest(req);
            }
        }, listener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public void
    getDownloadEntry(final String url, final Response.Listener<Video> listener, final Response.ErrorListener errorListener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration configuration) {
                // Downloads use the download user agent and the bare URL without the midroll
                // output suffix. Only the playlist's content Video is returned.
                String userAgent = configuration.getUserAgentDownload();
                getMediapolisPlaylist(url, userAgent, new Response.Listener<Playlist>() {
                    @Override
                    public void onResponse(final Playlist response) {
                        listener.onResponse(response.getContent());
                    }
                }, errorListener);
            }
        }, errorListener);
    }

    /* THIS SERVICE CALL ALSO getConfiguration */
    public void
    getChromecastUrl(final String url, final Response.Listener<Video> listener, final Response.ErrorListener errorListener) {
        // Chromecast uses its own user agent and, like getPlaylist, appends the midroll output
        // suffix. Only the content Video is returned.
        getConfiguration(configuration -> {
            String userAgent = configuration.getUserAgentChromecast();
            getMediapolisPlaylist(
                    url + configuration.getAdvertisingConfiguration().getMediapolisMidrollOutput(),
                    userAgent, playlist -> listener.onResponse(playlist.getContent()), errorListener);
        }, errorListener);
    }

    /**
     * Each user-scoped call below puts its work in callApi(UserInformation) of a UserApi subclass.
     * That subclass is handed to getConfiguration as both listener and error listener.
     */
    private void callUserApi(UserApi<?> request){
        getConfiguration(request);
    }

    //FAVOURITES
    public void getFavorites(final UserApi.Listener<Favorites> listener) {
        // The request only runs when the Favorites cache check returns true. The result goes
        // through the cache wrap with the one-minute duration, while errors go straight to
        // listener. The GET uses 60 s and no retries.
        if(getFirstLevelCache().check(Favorites.class, listener))
            callUserApi(new UserApi<Favorites>(listener){
                @Override
                protected void callApi(final UserInformation userInformation) {
                    getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
                        @Override
                        public void onResponse(final ChannelsConfiguration channelsConfiguration) {

                            // The favourites URL embeds the user's id.
                            String url = configuration.getUserServices().getUserFavoritePrograms(userInformation.getId());
                            final Response.Listener<Favorites> returnListener = getFirstLevelCache().wrap(Favorites.class, listener,USER_API_CACHE_DURATION);

                            GenericAuthGsonRequest<Favorites> request = new GenericAuthGsonRequest<>(Request.Method.GET, url, Favorites.class,
                                    returnListener, listener);
                            request.setRetryPolicy(new DefaultRetryPolicy(BIG_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            enqueueRequest(request.setJSonArguments(channelsConfiguration));
                        }
                    },listener);
                }
            });
    }

    /**
     * Looks one program up by id in the favourites list. A missing id becomes an error that names
     * it.
     */
    @Deprecated
    public void getFavorite(final String id, final UserApi.Listener<Favorites.Favorite> listener) {
        getFavorites(new UserApiWrapper<Favorites>(listener){
            @Override
            public void onResponse(Favorites favorites) {
                Favorites.Favorite favorite = favorites.get(id);
                if(favorite == null)
                    listener.onErrorResponse(new VolleyError("Favourite program with id " + id + " not found"));
                else
                    listener.onResponse(favorite);
            }
        });
    }

    //FAVOURITES
    public void addFavorite(final String pathID, final String dlEntry, final UserApi.Listener<ServiceResponse> listener) {
        // Puts null under Favorites.class before the write, the same reset that
        // removeFavoriteProgram does.
        getFirstLevelCache().put(Favorites.class, null);
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(UserInformation userInformation) {
                String url = configuration.getUserServices().getUserSetFavouriteProgram(pathID);
                PathRequest request = new PathRequest(url, dlEntry,
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(final ServiceResponse response) {
                                // The home page favourites are reloaded before listener hears
                                // success. Errors go to this UserApi itself.
                                HomePageFragment.reloadfavourite();
                                listener.onResponse(response);
                            }
                        }, this);
                enqueueRequest(request.setJSonArguments(userInformation));
            }
        });
    }

    //SEE AFTERS
    public void getSeeAfters(final UserApi.Listener<UserSeeAfters> listener) {

        // Same pattern as getFavorites for the see-after list, cached under UserSeeAfters.class
        // with the one-minute duration.
        if(getFirstLevelCache().check(UserSeeAfters.class,listener))
            callUserApi(new UserApi<UserSeeAfters>(listener){
                @Override
                protected void callApi(final UserInformation userInformation) {
                    getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
                        @Override
                        public void onResponse(final ChannelsConfiguration channelsConfiguration) {
                            // Records the see-after URL in the shared public url field before
                            // building the request.
                            RaiConnectivityManager.this.url = configuration.getUserServices().getUserSeeAfters(userInformation.getId());

                            String url = configuration.getUserServices().getUserSeeAfters(userInformation.getId());
                            Response.Listener<UserSeeAfters> returnListener = getFirstLevelCache().wrap(UserSeeAfters.class, listener, USER_API_CACHE_DURATION);
                            GenericAuthGsonRequest<UserSeeAfters> request = new GenericAuthGsonRequest<>(Request.Method.GET, url, UserSeeAfters.class,
                                    returnListener, listener);
                            request.setRetryPolicy(new DefaultRetryPolicy(BIG_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            enqueueRequest(request.setJSonArguments(channelsConfiguration));
                        }
                    },listener);
                }
            });
    }

    /**
     * Answers with the see-after entry for pathId, or an error naming pathId when it is absent.
     */
    public void isSeeAfters(final String pathId, final UserApi.Listener<UserSeeAfters.SeeAfter> listener) {
        getSeeAfters(new UserApiWrapper<UserSeeAfters>(listener){
            @Override
            public void onResponse(UserSeeAfters response) {
                UserSeeAfters.SeeAfter seeAfter = response.get(pathId);
                if(seeAfter == null)
                    listener.onErrorResponse(new VolleyError("SeeAfter program with id " + pathId + " not found"));
                else
                    listener.onResponse(seeAfter);
            }
        });
    }

    /* LAST SEENS */
    public void getLastSeens(final UserApi.Listener<UserLastSeens> listener) {
        // Last seens are not cached. Every call builds a fresh GET with 60 s and no retries and
        // records the URL in the url field.
        callUserApi(new UserApi<UserLastSeens>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
                    @Override
                    public void onResponse(final ChannelsConfiguration channelsConfiguration) {
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                                BIG_TIMEOUT_MS,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        RaiConnectivityManager.this.url = configuration.getUserServices().getUserLastSeens();
                        String url = configuration.getUserServices().getUserLastSeens();
                        GenericAuthGsonRequest<UserLastSeens> request = new GenericAuthGsonRequest<>(Request.Method.GET, url, UserLastSeens.class,
                                listener, listener);
                        request.setRetryPolicy(retryPolicy);
                        enqueueRequest(request.setJSonArguments(channelsConfiguration));
                    }
                },listener);
            }
        });
    }

    /* LAST SEENS */
    public void getKeepWatching(final UserApi.Listener<UserLastSeens> listener) {
        // Same as getLastSeens but against the keep-watching URL. Both parse the response as
        // UserLastSeens.
        callUserApi(new UserApi<UserLastSeens>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
                    @Override
                    public void onResponse(final ChannelsConfiguration channelsConfiguration) {
                        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                                BIG_TIMEOUT_MS,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                        RaiConnectivityManager.this.url = configuration.getUserServices().getUserKeepWatching();
                        String url = configuration.getUserServices().getUserKeepWatching();
                        GenericAuthGsonRequest<UserLastSeens> request = new GenericAuthGsonRequest<>(Request.Method.GET, url, UserLastSeens.class,
                                listener, listener);
                        request.setRetryPolicy(retryPolicy);
                        enqueueRequest(request.setJSonArguments(channelsConfiguration));
                    }
                },listener);
            }
        });
    }

    public void setLastSeen(final Episode episode,
                            final UserApi.Listener<ServiceResponse> listener) {
        // Local items are not reported, and in that case listener gets no callback.
        if (episode instanceof LocalMovieItem)
            return;

        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getUserLastSeen(episode.getId());

                // Sends the episode's path id and its duration in seconds to a URL that embeds the
                // episode id. This request is queued without setJSonArguments.
                PathRequest request = new PathRequest(url, episode.getPathID(), episode.getDurationSec(),
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(ServiceResponse response) {
                                listener.onResponse(response);
                            }
                        }, listener);
                enqueueRequest(request);
            }
        });
    }


    /**
     * Deletes the given path ids from the last-seen list, then asks the home page to reload it
     * before listener answers.
     */
    public void removeLastSeen(final String[] pathIDs, final UserApi.Listener<ServiceResponse> listener) {
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getRemoveLastSeen();

                DeleteRequest request = new DeleteRequest(url, pathIDs, new Response.Listener<ServiceResponse>() {
                    @Override
                    public void onResponse(ServiceResponse response) {
                        HomePageFragment.reloadLastSeen();
                        listener.onResponse(response);
                    }
                }, listener);
                enqueueRequest(request);
            }
        });
    }

    /**
     * Sends a DeleteRequest with no path ids to the same URL as removeLastSeen, then reloads the
     * home page list.
     */
    public void removeAllLastSeen(final UserApi.Listener<ServiceResponse> listener) {
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getRemoveLastSeen();
                DeleteRequest request = new DeleteRequest(url, new Response.Listener<ServiceResponse>() {
                    @Override
                    public void onResponse(ServiceResponse response) {
                        HomePageFragment.reloadLastSeen();
                        listener.onResponse(response);
                    }
                }, listener);
                enqueueRequest(request);
            }
        });
    }


    /* WAKE UPS */
    public void getWakeUps(final UserApi.Listener<WakeUps> listener) {
        // The order is reversed from the other user calls: the channels configuration comes first,
        // then the UserApi. The UserApi passes itself as both listeners of the WakeUps request, so
        // the result flows through its own callbacks.
        getChannelsConfiguration(new Response.Listener<ChannelsConfiguration>() {
            @Override
            public void onResponse(final ChannelsConfiguration channelsConfiguration) {
                callUserApi(new UserApi<WakeUps>(listener){
                    @Override
                    protected void callApi(final UserInformation userInformation)
                    {
                        String url = configuration.getUserServices().getWakeUps(userInformation.getId());
                        AppDynamicsGsonRequest<WakeUps> request = new AppDynamicsGsonRequest<>(url, WakeUps.class, null,
                                this, this);
                        enqueueRequest(request.setJSonArguments(channelsConfiguration));
                    }
                });

            }
        },listener);
    }


    public void removeFavoriteProgram(final String[] pathIDs, final UserApi.Listener<ServiceResponse> listener) {
        // Puts null under Favorites.class before deleting, as addFavorite does before adding.
        getFirstLevelCache().put(Favorites.class, null);
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getRemoveFavoritePrograms();
                DeleteRequest request = new DeleteRequest(url, pathIDs,
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(ServiceResponse response) {
                                HomePageFragment.reloadfavourite();
                                listener.onResponse(response);
                            }
                        }, listener);
                enqueueRequest(request);
            }
        });
    }

    /**
     * The answer is cached under TrialExpirationListener.class, and a request is only built when
     * the cache check returns true. TrialExpirationListener sits between the request and the
     * cache-wrapped listener.
     */
    public void isTrialExpired(Response.Listener<Boolean> listener){
        if(!getFirstLevelCache().check(TrialExpirationListener.class, listener))
            return;
        TrialExpirationListener action = new TrialExpirationListener(getFirstLevelCache().wrap(
                TrialExpirationListener.class, listener));
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration conf) {
                String url = conf.getUserServices().getIsTrialExpired();
                Map<String, String> additional = Collections.singletonMap("address", SystemUtils.getMacAddress());
                // With no MAC address, the shared preference USER_IS_TRIAL_EXPIRED is set to true
                // and no request is sent, so listener is not called. Otherwise the MAC address
                // goes into an address header on the POST.
                if (SystemUtils.getMacAddress() == null) {
                    Application.getSharedPreferences().edit().putBoolean("USER_IS_TRIAL_EXPIRED", true).apply();
                } else {
                    GenericAuthGsonRequest<IsTrialExpired> request =
                            new GenericAuthGsonRequest<>(Request.Method.POST, url, IsTrialExpired.class, action, action);
                    request.setHeaders(additional);
                    enqueueRequest(request);
                }
            }
        }, action);
    }

    public void removeSeeAfter(final String[] pathIDs, final UserApi.Listener<ServiceResponse> listener) {
        // Puts null under UserSeeAfters.class, as every see-after write in this class does.
        getFirstLevelCache().put(UserSeeAfters.class, null);
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getRemoveSeeAfter();

                DeleteRequest request = new DeleteRequest(url, pathIDs,
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(ServiceResponse response) {
                                HomePageFragment.reloadSeeAfter();
                                listener.onResponse(response);
                            }
                        }, listener);
                enqueueRequest(request);
            }
        });
    }
    
    public void removeAllSeeAfter(final UserApi.Listener<ServiceResponse> listener) {
        getFirstLevelCache().put(UserSeeAfters.class, null);
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getRemoveSeeAfter();

                DeleteRequest request = new DeleteRequest(url,
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(ServiceResponse response) {
                                HomePageFragment.reloadSeeAfter();
                                listener.onResponse(response);
                            }
                        }, listener);
                enqueueRequest(request);
            }
        });
    }


    /**
     * Adds pathID with its dlEntry to the see-after list. After success, the home page list is
     * reloaded before listener answers.
     */
    public void setSeeAfters(final String pathID, final String dlEntry, final UserApi.Listener<ServiceResponse> listener) {
        getFirstLevelCache().put(UserSeeAfters.class, null);
        callUserApi(new UserApi<ServiceResponse>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getUserSeeAfter(pathID);
                enqueueRequest(new PathRequest(url, dlEntry,
                        new Response.Listener<ServiceResponse>() {
                            @Override
                            public void onResponse(ServiceResponse response) {
                                HomePageFragment.reloadSeeAfter();
                                listener.onResponse(response);
                            }
                        }, listener));
            }
        });
    }

    /**
     * Sends a null UserSeeks with a null listener.
     */
    public void resetSeek() {
        setSeek(null, null);
    }

    /**
     * After a successful write, every registered SeekObserver is notified before listener. Their
     * updateLastSeen therefore runs before the caller sees the saved seeks.
     */
    public void setSeek(final UserSeeks userSeeks, final UserApi.Listener<UserSeeks> listener) {
        callUserApi(new UserApi<UserSeeks>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getSetSeek();
                enqueueRequest(new SetSeekRequest(url, userSeeks, UserSeeks.class,
                        new Response.Listener<UserSeeks>() {
                            @Override
                            public void onResponse(UserSeeks _userSeeks) {
                                notifyObservers();
                                listener.onResponse(_userSeeks);
                            }
                        }, listener));
            }
        });
    }

    /**
     * Reads with a GET from the same URL that setSeek writes to.
     */
    public void getSeek(final UserApi.Listener<UserSeeks> listener) {
        callUserApi(new UserApi<UserSeeks>(listener){
            @Override
            protected void callApi(final UserInformation userInformation) {
                String url = configuration.getUserServices().getSetSeek();
                GenericAuthGsonRequest<UserSeeks> req = new GenericAuthGsonRequest<>(Request.Method.GET, url, UserSeeks.class,
                        listener, listener);
                enqueueRequest(req);
            }
        });
    }


    /**
     * The email replaces [email] in the DMP URL, which is then relativized against the
     * configuration. A NullPointerException while building the request is only printed, and then
     * neither uaListener nor uaError is called.
     */
    public <T extends Response.Listener<UALoginResponse> & Response.ErrorListener> void getRaiSsoDMP(final String email, final Response.Listener<UALoginResponse> uaListener, final Response.ErrorListener uaError) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

               try{
                   String baseUrlDMPString = response.getUserServices().getRaiSsoDMP();
                   String encryptedEmail = email;

                   String url = baseUrlDMPString.replace("[email]",encryptedEmail);
                   UALoginRequest req = new UALoginRequest(response.relativizeUrl(url), uaListener, uaError);
                   enqueueRequest(req);

               }catch (NullPointerException exception){
                   exception.printStackTrace();
               }
            }
        }, uaError);
    }


    /**
     * A non-empty token is refreshed directly. An empty one is first renewed using the user's SSO
     * id and the domain API key of the configuration already stored on the Application. Missing
     * user controller, user information or SSO id fails at once with an empty VolleyError.
     */
    public <T extends Response.Listener<RefreshTokenResponse> & Response.ErrorListener> void refreshToken(final String refreshToken, final T listener) {
            if (TextUtils.isEmpty(refreshToken)) {

                if (Application.getUserController() == null || Application.getUserController().getUserInformation() == null || Application.getUserController().getUserInformation().getIdSso() == null){
                    listener.onErrorResponse(new VolleyError());
                    return;
                }

                // Failures of the renew request reach this ListenerAdapter, not listener.
                renewRefreshToken(Application.getUserController().getUserInformation().getIdSso(), Application.getInstance().getConfiguration().getUserServices().getDradeLixDomainApiKey(), new ListenerAdapter<RenewRefreshTokenResponse>(getClass()) {

                    @Override
                    public void onResponse(final RenewRefreshTokenResponse response) {
                        // Only a response of OK, in any letter case, that carries a token is
                        // accepted. The token is stored on the user information through a
                        // preferences editor, and then the refresh is made with it. Any other
                        // answer ends with a refreshToken null error.
                        if (response != null && response.response.equalsIgnoreCase("OK") && response.refreshToken != null) {

                            Application.getUserController().getUserInformation().setRefreshToken(response.refreshToken, Application.getSharedPreferences().edit());
                            //getConfiguration() lets the cache handle
                            getConfiguration(new Response.Listener<Configuration>() {
                                @Override
                                public void onResponse(Configuration response1) {
                                    RefreshTokenRequest req = new RefreshTokenRequest(response1.getUserServices()
                                            .getRaiSsoRefreshToken(), response1.getUserServices().getDradeLixDomainApiKey(), response.refreshToken, listener, listener);
                                    enqueueRequest(req);
                                }

                            }, listener);
                        } else
                            listener.onErrorResponse(new VolleyError("refreshToken null"));
                    }
                });
            } else {
                //getConfiguration() lets the cache handle
                getConfiguration(new Response.Listener<Configuration>() {
                    @Override
                    public void onResponse(Configuration response1) {
                        RefreshTokenRequest req = new RefreshTokenRequest(response1.getUserServices().getRaiSsoRefreshToken(), response1.getUserServices().getDradeLixDomainApiKey(), refreshToken, listener, listener);
                        enqueueRequest(req);
                    }

                }, listener);
            }
    }

    public <T extends Response.Listener<RenewRefreshTokenResponse> & Response.ErrorListener> void renewRefreshToken(final String uid, final String domainApiKey, final T listener) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                RenewRefreshTokenRequest req = new RenewRefreshTokenRequest(response.getUserServices().getRaiSsoRenewRefreshToken(), domainApiKey, uid, listener, listener);
                enqueueRequest(req);
            }
        }, listener);

    }

    /**
     * Same refresh request as refreshToken, but with separate listeners and no renewal step.
     */
    public void checkRefreshToken(final String refreshToken, final Response.Listener<RefreshTokenResponse> listener, final Response.ErrorListener error) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String domainApiKey = response.getUserServices().getDradeLixDomainApiKey();
                RefreshTokenRequest req = new RefreshTokenRequest(response.getUserServices().getRaiSsoRefreshToken(), domainApiKey, refreshToken, listener, error);
                enqueueRequest(req);
            }
        }, error);
    }


    /**
     * Reads the privacy settings with a GET that carries the user's authorization key and the
     * domain API key. Both consent flags are sent as false.
     */
    public void getPrivacyPolicy(final String url, final Response.Listener<PrivacyPolicyResponse> listener, final Response.ErrorListener error) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String privacyUrl = url;
                String domainApiKey = response.getUserServices().getDradeLixDomainApiKey();
                String userAuthorizationKey = Application.getUserController().getUserInformation().getAuthorization();
                PrivacyPolicyRequest req = new PrivacyPolicyRequest(Request.Method.GET, privacyUrl, userAuthorizationKey, domainApiKey, false, false, listener, error);
                enqueueRequest(req);
            }


        }, error);
    }


    /**
     * POST form of getPrivacyPolicy that sends the two consent flags given by the caller.
     */
    public void postPrivacyPolicy(final String url, final boolean checkPrivacy, final boolean checkPersonalizzazioni, final Response.Listener<PrivacyPolicyResponse> listener, final Response.ErrorListener error) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String privacyUrl = url;
                String domainApiKey = response.getUserServices().getDradeLixDomainApiKey();
                String userAuthorizationKey = Application.getUserController().getUserInformation().getAuthorization();
                PrivacyPolicyRequest req = new PrivacyPolicyRequest(Request.Method.POST, privacyUrl, userAuthorizationKey, domainApiKey, checkPrivacy, checkPersonalizzazioni, listener, error);
                enqueueRequest(req);
            }


        }, error);
    }



    /**
     * Sends the personalisation flag with the domain API key only, without the user's
     * authorization key.
     */
    public void postPersonalizzazione(final String url,final boolean checkPersonalize, final Response.Listener<PersonalizzazioneResponse> listener, final Response.ErrorListener error) {
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String personalizzazioneUrl = url;
                String domainApiKey = response.getUserServices().getDradeLixDomainApiKey();
                PersonalizzazioneRequest req = new PersonalizzazioneRequest(personalizzazioneUrl, domainApiKey,checkPersonalize, listener, error);
                enqueueRequest(req);
            }

        }, error);
    }

    /*
    CwiseManager
     */

    /* GET CWISE SESSION */
    public void getCWiseSessionSafe(final String ua, final Response.Listener<GetSessionCWiseResponse> listener, final Response.ErrorListener error) {

        // An empty ua is recovered first: the user's email goes to getRaiSsoDMP, and the ua in its
        // answer is then used for the session. No email gives an Email null error without any
        // request.
        if(TextUtils.isEmpty(ua)){
            String email=null;
            if(Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null)
                email= Application.getUserController().getUserInformation().getEmail();

            if(TextUtils.isEmpty(email))
                error.onErrorResponse(new VolleyError("Email null"));
            else
                getRaiSsoDMP(email, new Response.Listener<UALoginResponse>() {
                    @Override
                    public void onResponse(UALoginResponse response) {
                        if(Application.getUserController()!=null && Application.getUserController().getUserInformation()!=null)
                        {
                            SharedPreferences.Editor editor = Application.getSharedPreferences().edit();
                            // The new ua is saved only when user information still exists, but the
                            // session request below runs either way with the returned ua.
                            Application.getUserController().getUserInformation().setUa(editor, response.getLoginData().getUa());
                            editor.apply();
                        }

                        getCWiseSession(response.getLoginData().getUa(), listener, error);

                    }
                }, error);
        }
        else{
            getCWiseSession(ua, listener, error);
        }

    }

    /* GET CWISE SESSION */
    private void getCWiseSession(final String ua, final Response.Listener<GetSessionCWiseResponse> listener, final Response.ErrorListener error) {

        // The ua replaces [ua] in the session URL from the user services configuration.
        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String baseUrlDMPString = response.getUserServices().getRaiSsoCwiseGetSession();
                String encryptedUA = ua;
                String url = baseUrlDMPString.replace("[ua]",encryptedUA);
                GetSessionCWiseRequest req = new GetSessionCWiseRequest(url, listener, error);
                enqueueRequest(req);
            }
        }, error);


    }

    /* POST CWISE TRACK */
    public void postCWiseTrack(@Nullable String userAge, Constant.CWISE_VERB action, Constant.CWISE_TYPE subject,  String id, String socialAction, Double vision, final Response.Listener<TrackCWiseResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // With no user information or an empty ua, this returns without a request or
                // callback. The source string is fixed to "dradelix".
                if(Application.getUserController().getUserInformation()==null || TextUtils.isEmpty(Application.getUserController().getUserInformation().getUa()))
                    return;

                // The user model comes from the user information with the optional age. The action
                // carries the verb, subject and vision value, and the content carries the id and
                // social action.
                UserCWiseModel userCWiseModel = Application.getUserController().getUserInformation().getUserCWiseModel(userAge);
                ActionCWiseModel actionCWiseModel = new ActionCWiseModel("dradelix", action.toString(), subject.toString(), vision);
                ContentCWiseModel contentCWiseModel = new ContentCWiseModel(id, socialAction);
                BodyModel bodyModel = new BodyModel(userCWiseModel, actionCWiseModel, contentCWiseModel);
                String url = response.getUserServices().getRaiSsoCwisePostTrackProtected();

                TrackCWiseRequest req = new TrackCWiseRequest(url, bodyModel, listener, error);
                enqueueRequest(req);
            }
        }, error);


    }


    /* GET RECOMMENDATIONS */
    public void getCWiseRecommendations(final String ua, final String entityId, final String sessionId, final String trackId, final String objective, final Response.Listener<GetRecommendationsCWiseResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                String baseUrlDMPString = response.getUserServices().getRaiSsoCwiseGetRetrieve();

                String encryptedUA = ua;
                String encryptedItemID = entityId;
                String encryptedSectionID = sessionId;
                String encryptedTrackID = trackId;

                // Fills [ua], [itemId] and [sessionId] in turn.
                String url = baseUrlDMPString.replace("[ua]",encryptedUA);
                url = url.replace("[itemId]", encryptedItemID);
                url = url.replace("[sessionId]", encryptedSectionID);

                // When trackId is empty, the whole &trackId=[trackId] segment is removed, so the
                // query carries no trackId. Otherwise only the placeholder is filled.
                if (TextUtils.isEmpty(encryptedTrackID)){
                    url = url.replace("&trackId=[trackId]", "");
                }
                else{
                    url = url.replace("[trackId]", encryptedTrackID);
                }

                // objective goes to the request as a separate argument rather than into the URL.
                GetRecommendationsCWiseRequest req = new GetRecommendationsCWiseRequest(url, objective, listener, error);
                enqueueRequest(req);
            }
        }, error);


    }

    /*
    END CWISE
     */

    /*
    GET UA FROM UID
     */
    public void getUserUA(final String uid, final Response.Listener<UserUAResponse> listener, final Response.ErrorListener error){


        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

                String uidUserString = response.getUserServices().getRaiSsoUserUA();
                // [raiSsoUid] in the user UA URL is replaced by the given uid.
                String concreteUidUserString = uidUserString.replace("[raiSsoUid]", uid);

                UserUARequest req = new UserUARequest(concreteUidUserString, listener, error);
                enqueueRequest(req);
            }
        }, error);

    }



    /* GET USER INFO */
    public void getUserInfo(final Response.Listener<UserInfoResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

                String userInfo = response.getUserServices().getRaiSsoUserInfo();

                UserInfoRequest req = new UserInfoRequest(userInfo, listener, error);
                enqueueRequest(req);

            }
        }, error);


    }

    /*
    CwiseManager GET PERSONALIZED HOME
     */
    public void getHPPersonalizzata(String blockType, boolean isUHD, final Response.Listener<PersonalizedHomePage> listener, final Response.ErrorListener error) {
        UserInformation info = Application.getUserController().getUserInformation();
        String ua = info.getUa();
        // A session is fetched first when the session id, the block type or the ua is empty. If
        // that fetch fails, a log line is printed and the error listener is called.
        if(TextUtils.isEmpty(info.getCwiseSessionId()) || TextUtils.isEmpty(blockType) || TextUtils.isEmpty(ua)){
            //NON C'È SESSION ID VALIDO...PRIMA CHIAMARE LA GETSESSION CW
            getCWiseSessionSafe(Application.getUserController().getUserInformation().getUa(), new Response.Listener<GetSessionCWiseResponse>() {
                @Override
                public void onResponse(GetSessionCWiseResponse response) {
                    System.out.println("CWISE: OK Retrieve");
                    // The new session id and expiry are stored on the user information, and then
                    // the ua and session id are read back from it for the home request.
                    Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
                    getPersonalizedHome(Application.getUserController().getUserInformation().getUa(),Application.getUserController().getUserInformation().getCwiseSessionId(), blockType, isUHD, listener, error);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error1) {
                    System.out.println("CWISE: SESSION_ERROR Retrieve CW");
                    error.onErrorResponse(error1);
                }
            });
        }
        else{
            getPersonalizedHome(Application.getUserController().getUserInformation().getUa(),Application.getUserController().getUserInformation().getCwiseSessionId(), blockType, isUHD, listener, error);
        }


    }

    /**
     * Same session check as getHPPersonalizzata, without the block type, ending in the POST form
     * of the personalised home request.
     */
    public void postHPPersonalizzata(ArrayList<PersonalizedHpRequestModel.Section> sections,boolean isUHD,  final Response.Listener<PersonalizedHomePage> listener, final Response.ErrorListener error) {
        UserInformation info = Application.getUserController().getUserInformation();
        String ua = info.getUa();
        if(TextUtils.isEmpty(info.getCwiseSessionId()) || TextUtils.isEmpty(ua)){
            //NON C'È SESSION ID VALIDO...PRIMA CHIAMARE LA GETSESSION CW
            getCWiseSessionSafe(Application.getUserController().getUserInformation().getUa(), new Response.Listener<GetSessionCWiseResponse>() {
                @Override
                public void onResponse(GetSessionCWiseResponse response) {
                    System.out.println("CWISE: OK Retrieve");
                    Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
                    postPersonalizedHome(Application.getUserController().getUserInformation().getUa(),Application.getUserController().getUserInformation().getCwiseSessionId(), sections, isUHD, listener, error);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error1) {
                    System.out.println("CWISE: SESSION_ERROR Retrieve CW");
                    error.onErrorResponse(error1);
                }
            });
        }
        else{
            postPersonalizedHome(Application.getUserController().getUserInformation().getUa(),Application.getUserController().getUserInformation().getCwiseSessionId(), sections, isUHD, listener, error);
        }


    }

    /* GET PERSONALIZED HOME */
    private void getPersonalizedHome(String ua, String cwiseSessionId, String blockType, boolean isUHD, final Response.Listener<PersonalizedHomePage> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {

                String baseUrlDMPString = conf.getUserServices().getRetrieveHP();

                // Fills [ua], [sessionId] and [type] in the retrieve URL.
                baseUrlDMPString = baseUrlDMPString.replace("[ua]",ua);
                baseUrlDMPString = baseUrlDMPString.replace("[sessionId]",cwiseSessionId);
                baseUrlDMPString = baseUrlDMPString.replace("[type]",blockType);

                // The first name from the user information is passed to the request as its
                // rejectedItems argument.
                String rejectedItems = Application.getUserController().getUserInformation().getFirstName();
                GetHPPersonalizzataRequest req = new GetHPPersonalizzataRequest(baseUrlDMPString, rejectedItems, listener, error);
                // The tag HOME is set on the request that enqueueRequest returns. Volley matches
                // request tags when cancelling by tag, so queued home requests can be cancelled
                // together.
                enqueueRequest(req.setJSonArguments(conf, isUHD, blockType)).setTag("HOME");
            }
        }, error);


    }

    public void postPersonalizedHome(String ua, String cwiseSessionId, ArrayList<PersonalizedHpRequestModel.Section> sections, boolean isUHD,  final Response.Listener<PersonalizedHomePage> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(final Configuration conf) {

                String rejectedItems = Application.getUserController().getUserInformation().getFirstName();

                String postUrl = conf.getUserServices().getRetrieveHPpost();

                // The ua, session id and sections form the POST body model, and the configuration
                // and isUHD go in as JSON arguments.
                PersonalizedHpRequestModel requestModel = new PersonalizedHpRequestModel(ua, cwiseSessionId, sections);

                PostPersonalizedHPRequest req = new PostPersonalizedHPRequest(postUrl, rejectedItems, requestModel, PersonalizedHpRequestModel.class, listener, error);
                enqueueRequest(req.setJSonArguments(conf, isUHD));
            }
        }, error);


    }

    /* GET FALLBACK  */
    public void getFallbackList(String url, final Response.Listener<FallbackList> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {
                // The anonymous listeners only forward to listener and error.
                FallbackListRequest req = new FallbackListRequest(url, new Response.Listener<FallbackList>() {
                    @Override
                    public void onResponse(FallbackList response) {
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error1) {
                        error.onErrorResponse(error1);
                    }
                });
                enqueueRequest(req.setJSonArguments(response));
            }
        }, error);
    }
    //end cwisemanager

    @Override
    public void register(SeekObserver o) {
        // An observer already present is not added again, so each one is notified once per update.
        if(!observers.contains(o)){
            observers.add(o);
        }
    }

    @Override
    public void unregister(SeekObserver o) {
        if(observers.size() != 0){
            observers.remove(o);
        }
    }

    @Override
    public void notifyObservers() {
        if(observers!=null) {
            // Index loop in registration order, calling updateLastSeen on each observer.
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).updateLastSeen();
            }
        }
    }


    /*
        THINK ANALYTICS
     */

    public ThinkAnalyticsHomeVODRequest thinkAnalyticsHomeVOD(Configuration configuration, String id, String section, final Response.Listener<ThinkAnalyticsHomeVODResponse> listener, final Response.ErrorListener error) {

        // Builds the request but does not queue it, leaving that to the caller. The configuration
        // is an argument here, not fetched. Returns null when the user has no ua, so callers must
        // check the result.
        UserInformation info = Application.getUserController().getUserInformation();
        String ua = info.getUa();
        if (TextUtils.isEmpty(ua))
            return null;

        String baseUrlDMPString = configuration.getUserServices().getTaPostHPVOD();

        // [ua] is filled in the URL, and ua, section, age and gender also go into the body.
        baseUrlDMPString = baseUrlDMPString.replace("[ua]", ua);
        Integer age = info.getAge();
        String gender = info.getGender();

        ThinkAnalyticsHomeVODRequest.Request request = new ThinkAnalyticsHomeVODRequest.Request(ua, section, age, gender);


        ThinkAnalyticsHomeVODRequest req = new ThinkAnalyticsHomeVODRequest(baseUrlDMPString, id, request,listener, error);
        return req;


    }

    /**
     * Same as thinkAnalyticsHomeVOD for the series URL: the request is built but not queued, and
     * null is returned when there is no ua.
     */
    public ThinkAnalyticsHomeSERIESRequest thinkAnalyticsHomeSERIES(Configuration configuration, String id, String section, final Response.Listener<ThinkAnalyticsHomeSERIESResponse> listener, final Response.ErrorListener error) {

        UserInformation info = Application.getUserController().getUserInformation();
        String ua = info.getUa();
        if (TextUtils.isEmpty(ua))
            return null;

        String baseUrlDMPString = configuration.getUserServices().getTaPostHPSeries();
        baseUrlDMPString = baseUrlDMPString.replace("[ua]", ua);

        Integer age = info.getAge();
        String gender = info.getGender();

        ThinkAnalyticsHomeSERIESRequest.Request request = new ThinkAnalyticsHomeSERIESRequest.Request(ua, section, age, gender);

        ThinkAnalyticsHomeSERIESRequest req = new ThinkAnalyticsHomeSERIESRequest(baseUrlDMPString, id, request, listener, error);
        return req;


    }


    /**
     * ua comes from the caller rather than from the user information, and it fills [ua] in the URL
     * and goes into the body.
     */
    public void getTARecommendations(String ua, String id, String section, final String shape, final Response.Listener<ThinkAnalyticsRelatedResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

                String baseUrlDMPString = response.getUserServices().getTaRelatedService();

                baseUrlDMPString = baseUrlDMPString.replace("[ua]", ua);
                Integer age = null;
                String gender = null;
                // Age and gender are added only when user information exists and stay null
                // otherwise.
                if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null) {
                    age = Application.getUserController().getUserInformation().getAge();
                    gender = Application.getUserController().getUserInformation().getGender();
                }
                ThinkAnalyticsRelatedRequest.Request request = new ThinkAnalyticsRelatedRequest.Request(ua, id, age, gender, section, shape);
                ThinkAnalyticsRelatedRequest req = new ThinkAnalyticsRelatedRequest(baseUrlDMPString, request, listener, error);
                enqueueRequest(req.setJSonArguments(response));
            }
        }, error);


    }

    /**
     * Same as getTARecommendations for the next-episode URL, without a shape.
     */
    public void getTANext(String ua, String id, String section, final Response.Listener<ThinkAnalyticsNextResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

                String baseUrlDMPString = response.getUserServices().getTaNextEpisode();

                baseUrlDMPString = baseUrlDMPString.replace("[ua]", ua);

                Integer age = null;
                String gender = null;
                if (Application.getUserController() != null && Application.getUserController().getUserInformation() != null) {
                    age = Application.getUserController().getUserInformation().getAge();
                    gender = Application.getUserController().getUserInformation().getGender();
                }

                ThinkAnalyticsNextRequest.Request request = new ThinkAnalyticsNextRequest.Request(ua, id, age, gender, section);
                ThinkAnalyticsNextRequest req = new ThinkAnalyticsNextRequest(baseUrlDMPString, request, listener, error);
                enqueueRequest(req.setJSonArguments(response));
            }
        }, error);


    }

    /**
     * As in postCWiseTrack, nothing is sent and no callback runs when user information or its ua
     * is missing.
     */
    public void postTATrack(String verb, Constant.CWISE_TYPE subject, String id, String socialAction, String shape, Double vision, final Response.Listener<TrackTAResponse> listener, final Response.ErrorListener error) {

        getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration response) {

                if (Application.getUserController().getUserInformation() == null || TextUtils.isEmpty(Application.getUserController().getUserInformation().getUa()))
                    return;

                TrackTARequest.Request.TAUser userCWiseModel = Application.getUserController().getUserInformation().getUserTAModel();
                // The source string is fixed to dradelix, and the subject's text is passed before
                // the verb.
                TrackTARequest.Request.TAAction actionCWiseModel = new TrackTARequest.Request.TAAction("dradelix", subject.toString(), verb, vision);
                TrackTARequest.Request.TAContent contentCWiseModel = new TrackTARequest.Request.TAContent(id, socialAction, shape);
                TrackTARequest.Request request = new TrackTARequest.Request(actionCWiseModel, contentCWiseModel, userCWiseModel);
                String url = response.getUserServices().getTaPostTrack();

                TrackTARequest req = new TrackTARequest(url, request, listener, error);
                enqueueRequest(req);

            }
        }, error);
    }


    //END THINK

}
