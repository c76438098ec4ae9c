/*
 * Shows one on-demand episode in a tablet layout: it hosts a player fragment, fills title,
 * subtitle, description, availability and a grid of collections, and attaches related, user-action
 * and share child fragments. The episode comes either serialized in the arguments or, when absent,
 * from a nested network fetch (channels configuration first, then the episode by URL and source
 * taken from the arguments). setVideo is the single place that pushes an episode into the player
 * and page, and it needs the player already registered in the board. The same episode field feeds
 * the program-card click handler, the highlights overlay and onTrack, which turns episode metadata
 * into tracking parameters.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.fragments.StickerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.ContentAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.interfaces.HighlightsListener;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.DownloadedEpisode;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.AndroidUtils;

import java.util.Date;

/**
 * Acts as sticker board for the player, receives highlights, related-visibility and playlist
 * callbacks, and supplies page tracking data and app background/foreground forwarding.
 */
public class VodVideoFragmentForTablet extends BaseFragment<RaiConnectivityManager>
		implements StickerFragment.StickerBoard,HighlightsListener,
		Response.Listener<ServiceResponse>, Response.ErrorListener,RelatedFragment.Listener,PlayraiPlayerFragment.OnPlayListListener,CaldaLinFacade.CustomTracker,
		OnBackgroundListener {
    /**
     * Constant to maintain the span count for adapter in normal settings
     */
    private final static int SPAN_COUNT_ADAPTER_CONTENT = 2;

	/**
	 * Created in onViewCreated; onAppBackground and onAppForeground dereference it, so they rely
	 * on the view having been created first.
	 */
	private PlayraiPlayerFragment player;
	/**
	 * Set from the arguments, or later assigned from a fetched episode only when its video URL is
	 * non-empty; until then it is null and the program-card click shows a generic error.
	 */
	private Episode episode;
	/**
	 * Created lazily on the first showHighlights call and reused on later calls.
	 */
	private HighlightFragment highlightFragment;
	private View schedaProgramma;
	private ProgressBar elapsedTime;
	private TextView elapsedTimeText;
	private boolean isRestartingVideo;
	/**
	 * Filled only when the arguments hold a "trackID" key, which only the LinkToEpisode overload
	 * taking a trackid adds; otherwise it stays null when passed to the player.
	 */
	private String trackID;
    private RecyclerView gridView;
    private AppCompatTextView contentText;

	/**
	 * ----
	 *
	 * Methods used as constructors
	 * ----
	 */
	public static Bundle createArguments(Episode episode, boolean startInFullscreen) {
		// Serializing the full episode lets onViewCreated skip the network fetch and call setVideo
		// at once.
		Bundle bundle = new Bundle();
		bundle.putSerializable("episode", episode);
		bundle.putBoolean("startInFullscreen", startInFullscreen);
		return bundle;
	}

	/**
	 * The bundle comes from the link's getBundle; onViewCreated reads the target URL and source
	 * from it when no "episode" entry is present.
	 */
	public static Bundle createArguments(LinkToEpisode episode, boolean startInFullscreen) {
		Bundle bundle = episode.getBundle();
		bundle.putBoolean("startInFullscreen", startInFullscreen);
		return bundle;
	}

    public static Bundle createArguments(Themes.LinkToEpisode episode, boolean startInFullscreen) {
        Bundle bundle = episode.getBundle();
        bundle.putBoolean("startInFullscreen", startInFullscreen);
        return bundle;
    }

	public static Bundle createArguments(ElasticItems episode, boolean startInFullscreen) {
		Bundle bundle = episode.getBundle();
		bundle.putBoolean("startInFullscreen", startInFullscreen);
		return bundle;
	}

	/**
	 * Same as the LinkToEpisode overload above, plus the "trackID" entry read in onViewCreated.
	 */
	public static Bundle createArguments(LinkToEpisode episode, boolean startInFullscreen, String trackid) {
		Bundle bundle = episode.getBundle();
		bundle.putBoolean("startInFullscreen", startInFullscreen);
		bundle.putString("trackID",trackid);
		return bundle;
	}

	public static Bundle createArguments(ItemCWiseModel item, boolean startInFullscreen) {
        Bundle bundle = item.getBundle();
        bundle.putBoolean("startInFullscreen", startInFullscreen);
        return bundle;
    }

	public static Bundle createArguments(ThinkAnalyticsRelatedResponse.TAItems item, boolean startInFullscreen) {
		Bundle arguments = item.getBundle();
		arguments.putBoolean("startInFullscreen", startInFullscreen);
		return arguments;
	}

	/**
	 * No "startInFullscreen" key is added, so setVideo's getBoolean reads the Bundle default of
	 * false.
	 */
	public static Bundle createArguments(LinkToChannel channel) {
		return channel.getBundle();
	}

	/**
	 * ----
	 *
	 * Fragment Override Methods
	 *
	 * ----
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_video, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A fresh player is created on every view creation, replacing any earlier instance in the
		// field.
		player = PlayraiPlayerFragment.newInstance();

		elapsedTime = (ProgressBar) view.findViewById(R.id.progressBar_elapsed_time);
		elapsedTimeText = (TextView) view.findViewById(R.id.elapsed_time_text);

		schedaProgramma = view.findViewById(R.id.button_scheda_prog);
		if (schedaProgramma != null) {
			// Hides the volume popup first, then opens the parent program through the flow manager
			// only when the host is OnlineHomeActivity; with no episode loaded yet it shows the
			// generic error dialog.
			InstrumentationCallbacks.setOnClickListenerCalled(schedaProgramma, new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (player != null) {
						player.hideVolumePopup();
					}

					if (episode != null) {
						if (getActivity() instanceof OnlineHomeActivity)
							((OnlineHomeActivity) getActivity()).getFlowManager().open(episode.getParent());
					} else {
						OpsFragment.newInstanceForGenericError().show(getContext());
					}
				}
			});
		}

		// Registers the player before any setVideo call, because setVideo reaches the player only
		// through getPlayerFragment's lookup in R.id.player_board.
		PlayraiPlayerFragment.getStickerBoard(this).setStickerFragment(player);
		player.stickTo(view.findViewById(R.id.player));

		// Null when the arguments carry no "episode" entry, which selects the fetch branch below.
		episode = (Episode) getArguments().getSerializable("episode");

        // Set the contents
        contentText = (AppCompatTextView) view.findViewById(R.id.content_in);
        gridView = (RecyclerView) view.findViewById(R.id.grid_contents);

        if (contentText != null && gridView != null) {
            // The collections grid is shown only for a non-empty list; with two horizontal spans,
            // five items fill two rows across three columns.
            if (episode != null && episode.getRaccolte() != null && episode.getRaccolte().size() != 0) {
                contentText.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), SPAN_COUNT_ADAPTER_CONTENT, GridLayoutManager.HORIZONTAL, false);
                gridView.setLayoutManager(layoutManager);
                ContentAdapter contentAdapter = new ContentAdapter(view.getContext(), getConnectivityManager(), episode.getRaccolte());
                gridView.setAdapter(contentAdapter);
            } else {
                contentText.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
        }

		// The key check leaves trackID null when the entry is absent.
		if(getArguments().containsKey("trackID")){
			trackID = getArguments().getString("trackID");
		}

		// Both fragments are always created and receive setContent, but they are attached only
		// when a connection is available at this moment.
		final UserActionsFragment userActionsFragment = new UserActionsFragment();
		final ShareActionsFragment shareButtonsFragment = new ShareActionsFragment();

		if (AndroidUtils.hasInternetConnection()) {
			// Set the user action and share fragments
			getChildFragmentManager().beginTransaction().replace(R.id.action_buttons, userActionsFragment).commit();
			getChildFragmentManager().beginTransaction().replace(R.id.share_buttons, shareButtonsFragment).commit();
		}

		if(episode != null){
			setVideo(view, episode);
			episode.getAvailability().layout(elapsedTime, null, elapsedTimeText);
			userActionsFragment.setContent(episode);
			shareButtonsFragment.setContent(episode);
        } else {
            // The episode request is nested in the channels-configuration response, so it starts
            // only after that first call answers successfully.
            getConnectivityManager().getChannelsConfiguration(new RaiListenerAdapter<ChannelsConfiguration>(getClass(), getContext()) {
                @Override
                public void onResponse(ChannelsConfiguration response) {
                    // URL and source are read from the arguments at response time, not captured
                    // when the request was issued.
                    String targetUrl = ServiceLink.Link.getUrl(getArguments());
                    TvShowSource source = LinkToEpisode.getSource(getArguments());
                    getConnectivityManager().getEpisode(targetUrl, source, new RaiListenerAdapter<Episode>(VodVideoFragmentForTablet.class, getContext()) {
                        @Override
                        public void onResponse(Episode episod) {
                            // Repeats the collections-grid logic for the fetched episode, since
                            // the earlier pass saw a null episode and hid the grid.
                            if (contentText != null && gridView != null) {
                            if (episod != null && episod.getRaccolte() != null && episod.getRaccolte().size() != 0) {
                                contentText.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.VISIBLE);
                                GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), SPAN_COUNT_ADAPTER_CONTENT, GridLayoutManager.HORIZONTAL, false);
                                gridView.setLayoutManager(layoutManager);
                                ContentAdapter contentAdapter = new ContentAdapter(view.getContext(), getConnectivityManager(), episod.getRaccolte());
                                gridView.setAdapter(contentAdapter);
                            } else {
                                contentText.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                            }
                            }
                            // A null episode or an empty video URL is routed to onErrorResponse
                            // with an "Empty url" error and leaves the episode field null.
                            if (episod == null || TextUtils.isEmpty(episod.getVideoUrl())) {
                                onErrorResponse(new VolleyError("Empty url"));
                            } else {
                                // Assigned before setVideo so that onTrack, reached through
                                // trackPage inside setVideo, sees this episode.
                                episode = episod;
                                setVideo(view, episod);
                                userActionsFragment.setContent(episod);
                                shareButtonsFragment.setContent(episod);
                            }
                        }
                    });
                }
            });
        }
	}
	/**
	 * ----
	 *
	 * StickerBoard Implementation
	 *
	 * ----
	 */
	public PlayraiPlayerFragment getPlayerFragment() {
		// Returns null until setStickerFragment has placed a fragment in R.id.player_board.
		return (PlayraiPlayerFragment) getChildFragmentManager().findFragmentById(R.id.player_board);
	}

	@Override
	public void setStickerFragment(StickerFragment fragment) {
		// executePendingTransactions runs the replace at once, so an immediate findFragmentById
		// already finds the new player.
		getChildFragmentManager().beginTransaction().replace(R.id.player_board, (Fragment) fragment).commit();
		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * The host activity must implement FullscreenController, otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void setFullscreen(boolean goFullscreen) {
		((FullscreenController) getActivity()).setFullscreen(goFullscreen);
	}

	/**
	 * ----
	 *
	 * Private Methods
	 *
	 * ----
	 */
	private void setVideo(View view, Episode episod) {
		// Hands the episode and trackID to the player, then fills the page texts, availability and
		// related list, and finally applies the fullscreen flag and triggers page tracking.
		getPlayerFragment().setMovieItem(episod);
		getPlayerFragment().setTrackID(trackID);
		// The activity title prefers the parent program's title and falls back to the episode
		// title.
		getActivity().setTitle(episod.getParent() != null ? episod.getParent().getTitle() : episod.getTitle());

		// Passes this fragment as listener, so the results arrive in its onResponse and
		// onErrorResponse.
		getConnectivityManager().increaseVisit(episod, this);
		
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
		TextView description = (TextView) view.findViewById(R.id.description);
		// Lets a long description scroll inside its own bounds.
		description.setMovementMethod(new ScrollingMovementMethod());

		episod.getAvailability().layout(elapsedTime, null, elapsedTimeText);
		// The program-card button shows only when a valid parent exists and the episode has no TV
		// show attached.
		schedaProgramma.setVisibility(episod.getParent() != null && episod.getParent().isValid() && episod.getTvShow() == null ? View.VISIBLE : View.GONE);
		description.setText(episod.getDescription());
		subTitle.setText(episod.getSubtitle());
		title.setVisibility(View.GONE);

		if (AndroidUtils.hasInternetConnection()) {
			// The related list is added only when online; its visibility later drives
			// onRelatedVisibilityChange.
			getChildFragmentManager().beginTransaction().replace(R.id.related, RelatedFragment.newInstance(episod)).commit();
		}

		OnlineHomeActivity.setBackground(this, HomePageFragment.BACKGROUND);
		// Arguments without the key yield false, so playback starts embedded.
		getPlayerFragment().setFullscreen(getArguments().getBoolean("startInFullscreen"));
		// Passes this fragment, which implements CustomTracker with the onTrack method below.
		Application.getCaldaLinFacade().trackPage(this);
	}

	/**
	 * ----
	 *
	 * Listener related Methods
	 *
	 * ----
	 */
	@Override
	public void onRelatedVisibilityChange(boolean isVisible) {
		// The spacer takes the related list's place when that list is hidden, and is removed when
		// it shows.
		getView().findViewById(R.id.no_related_spacer).setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void showHighlights() {
		// The first call builds the highlight fragment, gives it the episode and attaches it as
		// the player's bottom fragment; later calls only show it again. Either way the player goes
		// fullscreen.
		if (highlightFragment == null) {
			highlightFragment = new HighlightFragment();
			highlightFragment.setMovieItem(episode);
			getPlayerFragment().setBottomFragment(highlightFragment);
			highlightFragment.setPlayer(getPlayerFragment());
		} else {
			highlightFragment.show();
		}
		getPlayerFragment().setFullscreen(true);
	}

	@Override
	public void hideHighlights() {
		if (highlightFragment != null){
			highlightFragment.hide();
		}
	}

	@Override
	public void onPlaylistSwitchToNextVideo(){
		// Prevents the current video from running in background
		if (isRestartingVideo){
			// Pauses only when the restart flag is set, and clears it so the next switch does not
			// pause.
			getPlayerFragment().pause();
			isRestartingVideo = false;
		}
    }

	@Override
	public void onPlayListEnded() {
		// Guards against an empty player board, where getPlayerFragment returns null.
		if (getPlayerFragment() != null){
			getPlayerFragment().pause();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(ServiceResponse response) {

	}

	/**
	 * CaldaLin
	 */
	@Override
	public void onTrack(TrackingParameter trackingParameter) {
		// User tracking info is attached for every episode, including downloaded ones, before the
		// early return below.
		DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

		if(episode instanceof DownloadedEpisode){
			return;
		}

		if (episode != null) {
			// Computed first and used at the end to build the activity name.
			String pagePath = ParseUtils.getWebTrackPage(episode.getUrl(), false);

			if(!TextUtils.isEmpty(episode.getGender())){
				// The numbered slot keys are passed through as given, with one call per slot.
				trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", episode.getGender());
			}

			if(!TextUtils.isEmpty(episode.getIsPartOfName())){
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", episode.getIsPartOfName());
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", episode.getIsPartOfName());

			}

			if(episode.getTvShow() != null){
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(episode.getTvShow().getYear()));
                trackingParameter.add(TrackingParameter.Parameter.PAGE, "13", episode.getTvShow().getChannel());
                trackingParameter.add(TrackingParameter.Parameter.PAGE, "2", episode.getTvShow().getChannel());
			}

			if(episode.getSource() != null){
				if(!TextUtils.isEmpty(episode.getSource().blockName)) {
                    trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", episode.getSource().blockName);
                }

				if(!TextUtils.isEmpty(episode.getSource().setName)) {
					trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", episode.getSource().setName);
				}
			}

			if(!TextUtils.isEmpty(episode.getGender())){
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", episode.getGender());
			}

			if(!TextUtils.isEmpty(episode.getSubGender())) {
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", episode.getSubGender());
			}

			if(!TextUtils.isEmpty(episode.getSeason())) {
                trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "14", episode.getSeason());
                trackingParameter.add(TrackingParameter.Parameter.PAGE, "6", episode.getSeason());
			}

			// Formats the start as day-month-year, and is skipped when there is no start date or
			// the formatted text is empty.
			String programDate = (episode.getStart() != null) ? episode.getStartByPattern("dd-MM-yyyy") : null;
			if(!TextUtils.isEmpty(programDate)) {
                trackingParameter.add(TrackingParameter.Parameter.PAGE, "3", programDate);
			}

			// Added without an emptiness check, unlike the other category values.
			trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", episode.getTypology());

			String timeLeftCodeSign = "";
			if(episode.getStart() != null) {

				// The day gap between now and the start picks a letter bucket, for example 10 days
				// gives ";e" and 200 gives ";i"; a gap outside every range (such as a negative
				// one) leaves only ";", and a null start leaves the suffix empty.
				int date = DateUtils.getDayDifference(new Date(), episode.getStart());

				timeLeftCodeSign = timeLeftCodeSign + ";";
				if (date == 0) {
					timeLeftCodeSign = timeLeftCodeSign + "a";
				} else if (date == 1) {
					timeLeftCodeSign = timeLeftCodeSign + "b";
				} else if (date == 2) {
					timeLeftCodeSign = timeLeftCodeSign + "c";
				} else if (date >= 3 && date <= 7) {
					timeLeftCodeSign = timeLeftCodeSign + "d";
				} else if (date >= 8 && date <= 14) {
					timeLeftCodeSign = timeLeftCodeSign + "e";
				} else if (date >= 15 && date <= 30) {
					timeLeftCodeSign = timeLeftCodeSign + "f";
				} else if (date >= 31 && date <= 90) {
					timeLeftCodeSign = timeLeftCodeSign + "g";
				} else if (date >= 91 && date <= 180) {
					timeLeftCodeSign = timeLeftCodeSign + "h";
				} else if (date >= 181 && date <= 360) {
					timeLeftCodeSign = timeLeftCodeSign + "i";
				} else if (date > 360) {
					timeLeftCodeSign = timeLeftCodeSign + "l";
				}
			}

            // Joins gender, the fixed text and the bucket suffix, e.g. gender "Drama" with 10 days
            // gives "Drama | 2.4.0;e"; a null gender becomes the text "null" through string
            // concatenation.
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", episode.getGender() + " | 2.4.0" + timeLeftCodeSign);
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "7", episode.getTitle());
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "8", episode.getEpisode());

			// Builds the activity name from the page path computed above, after all parameters are
			// added.
			WebTreekHelper.generateActivityName(trackingParameter, pagePath);
		}
	}
	
	@Override
	public void onAppBackground() {
		// Forwards the event only when the player has a current item.
		if (!player.isCurrentNull()) {
			player.onAppBackground();
		}
	}

	@Override
	public void onAppForeground() {
		// Mirrors onAppBackground, resuming the player only when it has a current item.
		if (!player.isCurrentNull()) {
			player.onAppForeground();
		}
	}
}
