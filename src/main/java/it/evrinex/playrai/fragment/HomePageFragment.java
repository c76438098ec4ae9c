/*
 * Builds the home screen as a vertical list of sections, each with its own horizontal list, and
 * fills the personalised sections for logged-in users. loadHP fetches the configuration and the
 * page and records every "recommendation" and "userservices" section in the per-fragment maps. It
 * then takes one of several paths: plain fallbacks for anonymous users, user-service rows only
 * without consent or outside the allowed region, or recommender results through
 * loadThinkAnalyticsParallelHP or loadPersonalizedHP. Each path ends in chained one-at-a-time
 * downloads of fallback lists and user-service data, which redraw through setOrRefreshHomeAdapter.
 * The built page and the personalisation flags are static, so they outlive the fragment and are
 * checked again in onViewCreated and onResume.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.adapter.InfinitePagerAdapter;
import it.evrinex.custom.CarouselViewPager;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.GalleryAdapter;
import it.evrinex.playrai.adapter.HomePageContentAdapter;
import it.evrinex.playrai.adapter.HomePageFragmentAdapter;
import it.evrinex.playrai.connectivity.PersonalizedHpRequestModel;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.ThinkAnalyticsHomeSERIESRequest;
import it.evrinex.playrai.connectivity.ThinkAnalyticsHomeVODRequest;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.NativeAdv;
import it.evrinex.playrai.model.homePage.FallbackList;
import it.evrinex.playrai.model.homePage.HomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeItem;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;
import it.evrinex.playrai.model.homePage.PersonalizedHomeSection;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeSERIESResponse;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsHomeVODResponse;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.model.user.UserLastSeens;
import it.evrinex.playrai.model.user.UserSeeAfters;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements CustomTracker so the tracking facade calls onTrack to fill in the page's parameters
 * whenever this screen is tracked.
 */
public class HomePageFragment extends RecyclerFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * Current outer adapter. setOrRefreshHomeAdapter keeps and refreshes it while it holds
     * content, so later updates redraw rows in place instead of swapping adapters.
     */
    private Adapter adapter;
    /**
     * Maps the n-th "recommendation" section met in the page to its section id, with n counted
     * from 0 over recommendation rows only, not over list positions. For example, rows [cover,
     * userservices, recommendation "1", recommendation "2"] give {0:"1", 1:"2"}. Both
     * replacePersonalizedContent overloads walk the rows with the same counter to find each id.
     */
    private SparseArray<String> sectionList;
    /**
     * Section id to mode, in page order. Its key set also decides which sections the TA path
     * requests, and a "series" mode makes items open the programme page instead of the media item.
     */
    private LinkedHashMap<String, String> modeBySectionList;
    /**
     * Section id to use case. An empty use case means the TA path serves that section from its
     * fallback list alone.
     */
    private LinkedHashMap<String, String> useCaseBySectionList;
    /**
     * Section id to fallback list URL, holding only sections that declared a non-empty one.
     * getFallbackList removes keys as it goes, so callers hand it a copy.
     */
    private LinkedHashMap<String, String> fallbackBySectionList;
    /**
     * Subtypes of the "userservices" sections in page order. replaceUserContent removes entries
     * from the head as it processes them, so passing this list to it empties it.
     */
    private ArrayList<String> userContent;
    /**
     * User-service subtype to its fallback URL. The URL is already relativized when stored, so the
     * user-content getFallbackList requests it as is.
     */
    private HashMap<String, String> userContentFallbackList;
    private boolean introductionOverlayDismissed = false;
    /**
     * Last built page, static so it survives fragment recreation and is also read by
     * ViewPagerScrollSaver. Null means the next resume must reload through loadHP.
     */
    private static HomePage home;
    /**
     * Subtypes queued by the static reload methods while the fragment may not be showing. onResume
     * hands the list to replaceUserContent, which empties it.
     */
    private static ArrayList<String> userContentToReload = new ArrayList<>();
    /**
     * Background handed to OnlineHomeActivity.setBackground on every resume.
     */
    public final static Background BACKGROUND = new Background();
    /**
     * True once recommender results were chosen for the page. onViewCreated compares it with the
     * user's current consent to tell whether the cached page is stale.
     */
    public static boolean homeIsPersonalized = false;
    /**
     * Set once a logged-in page has been finished through any of the user-content paths. When it
     * is false for a logged-in user, onViewCreated treats the cached page as incomplete and clears
     * it.
     */
    public static boolean homeIsPersonalizedWithOnlyUserContent = false;
    /**
     * Raised by the static reload methods and cleared in onResume after the queued subtypes are
     * refetched.
     */
    public static boolean reloadUserContent = false;
    public static boolean personalizzazioneIsChanged = false;


    /**
     * Only creates the empty maps. loadHP puts entries into them, and nothing in this class clears
     * the maps, so a later load overwrites entries that have the same keys.
     */
    public HomePageFragment() {
        sectionList = new SparseArray<>();
        modeBySectionList = new LinkedHashMap<>();
        useCaseBySectionList = new LinkedHashMap<>();
        fallbackBySectionList = new LinkedHashMap<>();
        userContent = new ArrayList<>();
        userContentFallbackList = new HashMap<>();
    }

    /**
     * Reuses the cached page unless it is missing or older than the configured refresh interval
     * measured from the activity's lastRefresh. For example, with an interval of 300000 ms and
     * lastRefresh at 1000, a call at 301001 refetches. The cast needs the fragment to sit in an
     * OnlineHomeActivity.
     */
    public void loadHP() {
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(final Configuration configuration) {
                final long interval = configuration.getRefreshPolicies().getHomePageRefreshInterval();

                if (home == null || getConnectivityManager().currentTimeMillis() > (((OnlineHomeActivity) getActivity()).lastRefresh + interval)) {
                    getConnectivityManager().getHomePage(SystemUtils.isUHD(getActivity()), new ListenerAdapter<HomePage>(getClass()) {
                        @Override
                        public void onResponse(final HomePage homePage) {
                            // Counts recommendation sections only, which gives sectionList the
                            // keys 0, 1, 2 in page order.
                            int position = 0;
                            final ArrayList<Statistiche> userContents = new ArrayList<>();
                            // Only Statistiche entries with a non-null type are recorded. Other
                            // content stays in the page untouched.
                            for (Object content : homePage.getContents()) {
                                if (content instanceof Statistiche) {
                                    Statistiche homeContent = (Statistiche) content;
                                    if (homeContent.getType() != null) {
                                        if (homeContent.getType().equalsIgnoreCase("recommendation")) {
                                            sectionList.put(position, homeContent.getSection());
                                            modeBySectionList.put(homeContent.getSection(), homeContent.getMode());
                                            useCaseBySectionList.put(homeContent.getSection(), homeContent.getUseCase());
                                            // A fallback is stored only when non-empty, so the
                                            // fallback chains later request just those sections.
                                            if (!TextUtils.isEmpty(homeContent.getFallbackList())) {
                                                fallbackBySectionList.put(homeContent.getSection(), homeContent.getFallbackList());
                                            }
                                            position++;
                                            // userContents is filled only for logged-in users and
                                            // is used only for the click tracking in
                                            // checkIsInItaly.
                                            if (Application.getUserController().isLoggedIn()) {
                                                userContents.add(homeContent);
                                            }
                                        } else if (homeContent.getType().equalsIgnoreCase("userservices")) {
                                            // A "userservices" section without a subtype is
                                            // skipped, since the subtype is the key used to
                                            // refresh and replace the row.
                                            if (homeContent.getSubType() != null) {
                                                userContent.add(homeContent.getSubType());
                                                if (!TextUtils.isEmpty(homeContent.getFallbackList())) {
                                                    // Relativized here at load time, whereas
                                                    // recommendation fallbacks are relativized by
                                                    // getFallbackList at request time.
                                                    userContentFallbackList.put(homeContent.getSubType(), Application.getInstance().getConfiguration().relativizeUrl(homeContent.getFallbackList()));
                                                }
                                                if (Application.getUserController().isLoggedIn()) {
                                                    userContents.add(homeContent);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A logged-in user with consent goes through the region check. A
                            // logged-in user without consent keeps the full page and gets
                            // fallbacks plus user rows. An anonymous user gets recommendation rows
                            // cleared at once.
                            if (Application.getUserController() != null && Application.getUserController().isLoggedIn()) {
                                if (Application.getUserController().getUserInformation().isPersonalizzazioneAccepted()) {
                                    checkIsInItaly(configuration, homePage, userContents);
                                } else {
                                    // Both calls below start their own asynchronous chains on the
                                    // same page object, and each ends by redrawing, so the page is
                                    // drawn again by whichever finishes later.
                                    home = homePage;
                                    loadFallBackListForRecommendation(homePage);
                                    homeIsPersonalizedWithOnlyUserContent = true;
                                    personalizedHPFinished();
                                }
                            } else {
                                homeIsPersonalized = false;
                                homeIsPersonalizedWithOnlyUserContent = false;
                                // Recommendation children are cleared first so the page can be
                                // drawn at once. The fallback chain then fills those rows and
                                // redraws.
                                home = removePersonalizedContent(homePage);
                                setOrRefreshHomeAdapter(home);
                                loadFallBackListForRecommendation(homePage);
                            }
                        }
                    });
                } else {
                    // Cache still fresh: only a new adapter is attached. setAdapter is called
                    // directly, so lastRefresh is not moved forward here.
                    setAdapter(new Adapter(home));
                }
            }
        });
    }

    /**
     * Gates the recommender on the region answer from isInItaly, with getRecOutOfItaly allowing it
     * anywhere. Without a recommender type, or when the gate fails, the page is finished with
     * fallbacks and user rows only.
     */
    private void checkIsInItaly(final Configuration configuration, final HomePage homePg, final ArrayList<Statistiche> uc) {
        getConnectivityManager().isInItaly(configuration, new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                if (response || RecommendedManager.getRecOutOfItaly()) {
                    RecommendedManager.REC_TYPE recommendedType = RecommendedManager.getRecTypeByUser();
                    // No recommender type configured for the user: treated the same as no consent.
                    if (recommendedType == null) {
                        home = homePg;
                        homeIsPersonalizedWithOnlyUserContent = true;
                        loadFallBackListForRecommendation(homePg);
                        personalizedHPFinished();
                    } else {
                        homeIsPersonalized = true;
                        // Tracks one click per collected section each time a personalised page is
                        // loaded.
                        for (Statistiche uc : uc) {
                            Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFascia(uc, -1, getContext()));
                        }
                        switch (recommendedType) {
                            case TA:

                                // Splits the sections. Sections with a use case go to the
                                // recommender, those without one but with a fallback go straight
                                // to the fallback chain, and sections with neither are left as
                                // they came. For example, {"1": use case "u1", "2": no use case,
                                // fallback "/f2"} gives the request list [1] and the fallback map
                                // {"2": "/f2"}.
                                final LinkedList<ThinkHomeSection> listSectionsToLoad = new LinkedList<>();
                                final LinkedHashMap<String, String> fallbackListToLoad = new LinkedHashMap<>();
                                for (String currentSection : modeBySectionList.keySet()) {
                                    String currentUseCase = useCaseBySectionList.get(currentSection);
                                    if (TextUtils.isEmpty(currentUseCase)) {
                                        String currentFallback = fallbackBySectionList.get(currentSection);
                                        if (!TextUtils.isEmpty(currentFallback)) {
                                            fallbackListToLoad.put(currentSection, currentFallback);
                                        }
                                    } else {
                                        listSectionsToLoad.add(new ThinkHomeSection(currentSection, modeBySectionList.get(currentSection),
                                                currentUseCase, fallbackBySectionList.get(currentSection)));
                                    }
                                }
                                 loadThinkAnalyticsParallelHP(listSectionsToLoad, fallbackListToLoad, homePg);
                                break;


                            case CWISE:
                                // Builds one request entry per recommendation section, looked up
                                // by the strings "1" through n, where n is the number of
                                // recommendation sections. A missing fallback is sent as an empty
                                // string. The list order therefore matches the section numbers,
                                // which replacePersonalizedContent relies on when it reads the
                                // answer by section id minus one.
                                ArrayList<PersonalizedHpRequestModel.Section> sectionToSendForPersonalization = new ArrayList<>();
                                for (int i = 1; i <= modeBySectionList.size(); i++) {
                                    if (TextUtils.isEmpty(fallbackBySectionList.get(i + ""))) {
                                        sectionToSendForPersonalization.add(new PersonalizedHpRequestModel.Section(modeBySectionList.get(i + ""), ""));
                                    } else {
                                        sectionToSendForPersonalization.add(new PersonalizedHpRequestModel.Section(modeBySectionList.get(i + ""), fallbackBySectionList.get(i + "")));
                                    }
                                }
                                loadPersonalizedHP(sectionToSendForPersonalization, homePg);
                                break;
                        }

                    }
                } else {
                    home = homePg;
                    homeIsPersonalizedWithOnlyUserContent = true;
                    loadFallBackListForRecommendation(homePg);
                    personalizedHPFinished();
                }
            }
        });
    }

    /**
     * Posts the section list and, on success, merges the answer into the page, draws it with user
     * rows, then fetches fallbacks for the sections that came back empty. On failure the plain
     * page gets every recommendation fallback instead.
     */
    private void loadPersonalizedHP(ArrayList<PersonalizedHpRequestModel.Section> sectionToSendForPersonalization, final HomePage homePage) {
        homeIsPersonalizedWithOnlyUserContent = false;
        getConnectivityManager().postHPPersonalizzata(sectionToSendForPersonalization, SystemUtils.isUHD(getActivity()),
                new Response.Listener<PersonalizedHomePage>() {
                    @Override
                    public void onResponse(PersonalizedHomePage personalizedHomePage) {
                        // Keys are 1-based answer positions, matching the numbering used to build
                        // the request. For example, answer sections [items, empty, items] check
                        // only key "2", and it is queued when a fallback URL exists for it.
                        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
                        Integer key = 1;
                        for (PersonalizedHomeSection personalizedHomeSection : personalizedHomePage.getSections()) {
                            if (personalizedHomeSection.getItems() == null || personalizedHomeSection.getItems().isEmpty()) {
                                if(!TextUtils.isEmpty(fallbackBySectionList.get(key.toString()))) {
                                    linkedHashMap.put(key.toString(), fallbackBySectionList.get(key.toString()));
                                }
                            }
                            key++;
                        }

                        // Drawing comes before the fallback chain, so empty sections show first
                        // and are filled, or removed on failed downloads, when that chain ends and
                        // redraws.
                        home = replacePersonalizedContent(homePage, personalizedHomePage);

                        homeIsPersonalizedWithOnlyUserContent = true;
                        personalizedHPFinished();

                        //fallback
                        if (!linkedHashMap.isEmpty()) {
                            getFallbackList(home, linkedHashMap, new HashMap<String, FallbackList>());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Copies the fallback map because getFallbackList consumes it. That chain
                        // always ends in a redraw, even when the map is empty, so the page is
                        // shown whether or not user rows exist.
                        home = homePage;
                        LinkedHashMap<String, String> flhen = new LinkedHashMap<String, String>(fallbackBySectionList);
                        getFallbackList(homePage, flhen, new HashMap<String, FallbackList>());

                        if (!userContent.isEmpty()) {
                            homeIsPersonalizedWithOnlyUserContent = true;
                            replaceUserContent(userContent, userContentFallbackList, new HashMap<String, FallbackList>());
                        }
                    }
                });
    }

    /**
     * With no user services the page is drawn now. Otherwise the replaceUserContent chain draws it
     * once every subtype has been handled.
     */
    private void personalizedHPFinished() {
        if (userContent.isEmpty()) {
            setOrRefreshHomeAdapter(home);
        } else {
            homeIsPersonalizedWithOnlyUserContent = true;
            replaceUserContent(userContent, userContentFallbackList, new HashMap<String, FallbackList>());
        }
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Adds the user's tracking info, a fixed page parameter and the activity name taken from
        // the home-page tracking string resource.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        WebTreekHelper.generateActivityName(trackingParameter, getResources().getString(R.string.web_track_home_page_url));
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {

        // Decides whether the cached page still fits the user. It is cleared when consent was
        // withdrawn from a personalised page, when consent and a recommender type exist but the
        // page is not personalised, when the page is personalised but the recommender type is
        // gone, or when a logged-in page was never finished with user content. resetHome leaves
        // home null, which sets the reload flag below, so onResume rebuilds.
        if (Application.getUserController() != null && Application.getUserController().isLoggedIn()) {
            boolean recommendedTypePresent = RecommendedManager.getRecTypeByUser() != null;
            if (!Application.getUserController().getUserInformation().isPersonalizzazioneAccepted() && homeIsPersonalized) {
                resetHome();
            } else if (Application.getUserController().getUserInformation().isPersonalizzazioneAccepted() && !homeIsPersonalized && recommendedTypePresent) {
                resetHome();
            } else if (Application.getUserController().getUserInformation().isPersonalizzazioneAccepted() && homeIsPersonalized && !recommendedTypePresent) {
                resetHome();
            } else if (!homeIsPersonalizedWithOnlyUserContent) {
                resetHome();
            }
            if (home != null) {
                if (homeIsPersonalized && Application.getUserController().isLoggedIn()) {
                    // A reused personalised page is tracked again section by section, as in
                    // checkIsInItaly.
                    for (Statistiche uc : home.getContents()) {
                        if (uc.getType().equalsIgnoreCase("recommendation")) {
                            Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFascia(uc, -1, getContext()));
                        } else if (uc.getType().equalsIgnoreCase("userservices")) {
                            Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFascia(uc, -1, getContext()));
                        }
                    }
                }
            }
        } else if (homeIsPersonalized || homeIsPersonalizedWithOnlyUserContent) {
            resetHome();
        }

        RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(recyclerView);
        // The existing adapter is kept only if it still has content, which preserves its nested
        // adapters and scroll savers across view recreation.
        if (home != null) {
            if (adapter == null || adapter.homePage == null || adapter.homePage.getContents() == null || adapter.homePage.getContents().isEmpty()) {
                adapter = new Adapter(home);
            }
            setHomeAdapter(adapter);
        } else {
            // No page to show: onResume sees this flag and calls loadHP.
            OnlineHomeActivity.reloadHomePage = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof OnlineHomeActivity) {
            ((OnlineHomeActivity) getActivity()).showNewSearchInfoSearchDialog();
        }
        OnlineHomeActivity.setBackground(this, BACKGROUND);
        getActivity().setTitle(null);
        // A full reload takes priority. Queued user-service refreshes run only when the page is
        // kept.
        if (OnlineHomeActivity.reloadHomePage) {
            loadHP();
            OnlineHomeActivity.reloadHomePage = false;
        } else {
            if (reloadUserContent) {
                // The static queue itself is passed, so the chain empties it and each queued
                // subtype is fetched once.
                replaceUserContent(userContentToReload, userContentFallbackList, new HashMap<String, FallbackList>());
                reloadUserContent = false;
            }
        }
        if (getActivity() instanceof OnlineHomeActivity && ((OnlineHomeActivity) getActivity()).retryIntroductionOverlay) {
            ((OnlineHomeActivity) getActivity()).retryToShowIntroductoryOverlay();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the search-info popup state whenever the screen is left.
        if (getActivity() instanceof OnlineHomeActivity) {
            ((OnlineHomeActivity) getActivity()).setPopUpDismissed(false);
            ((OnlineHomeActivity) getActivity()).dismissPopUpSearchInfo();
        }

    }

    /**
     * Walks the rows while counting recommendation rows, maps each count to a section id through
     * sectionList, and reads answer section id minus one. For example, id "3" reads answer index
     * 2, and an answer of 2 sections leaves that row untouched. Items are inserted at the front of
     * the row, before any existing children, in answer order. Section ids must be numeric strings,
     * or parseInt throws NumberFormatException.
     */
    private HomePage replacePersonalizedContent(HomePage homePage, PersonalizedHomePage personalizedHomePage) {
        int i = 0;
        for (int listPosition = 0; listPosition < homePage.getContents().size(); listPosition++) {
            Statistiche homePageSection = homePage.getContents().get(listPosition);
            if (homePageSection.getType().equalsIgnoreCase("recommendation")) {
                String section = sectionList.get(i);
                // A "series" mode opens the programme page. Any other mode opens the media item.
                String typeLinkToOpenInFlowManager = (modeBySectionList.get(section).equalsIgnoreCase("series")) ? Constant.PLR_PROGRAMMA_PAGE : Constant.RAITV_MEDIA_VIDEO_ITEM;
                int j = Integer.parseInt(section) - 1;
                if (personalizedHomePage.getSections().size() > j) {
                    PersonalizedHomeSection personalizedSection = personalizedHomePage.getSections().get(j);
                    homePage.getContents().get(listPosition).setHeader(personalizedSection.getBlockLabel());
                    // Marks the row as recommender content, which allows the info button in
                    // onBindViewHolder.
                    homePage.getContents().get(listPosition).setFallback(false);
                    int k = 0;
                    if (personalizedSection.getItems() != null) {
                        for (PersonalizedHomeItem personalizedHomeItem : personalizedSection.getItems()) {
                            personalizedHomeItem.setTypeLink(typeLinkToOpenInFlowManager);
                            homePage.getContents().get(listPosition).add(k, personalizedHomeItem);
                            k++;
                        }
                    }
                }
                // Counted even when the answer has no section for this row, so the next
                // recommendation row still maps to the next id.
                i++; //counter
            }
        }
        return homePage;
    }

    /**
     * Fills recommendation rows from downloaded fallback lists, keyed by section id. Rows whose id
     * is absent stay as they were, and rows whose download failed, stored as null, are removed.
     * The row index steps back after a removal so the next row is not skipped. The counter i still
     * advances, which keeps later rows mapped to the right ids.
     */
    private HomePage replacePersonalizedContent(HomePage homePage, HashMap<String, FallbackList> fallbackList) {
        int i = 0;
        for (int listPosition = 0; listPosition < homePage.getContents().size(); listPosition++) {
            Statistiche homePageSection = homePage.getContents().get(listPosition);
            if (homePageSection.getType().equalsIgnoreCase("recommendation")) {
                String section = sectionList.get(i);
                if (fallbackList.containsKey(section)) {
                    if (fallbackList.get(section) != null) {
                        FallbackList fallback = fallbackList.get(section);
                        String typeLinkToOpenInFlowManager;
                        String tipo = fallbackList.get(section).getType();
                        // Only this branch sets orientation. The inner check is case-sensitive, so
                        // a type of "series" gives 0 and "Series" gives 1. Non-series rows keep
                        // their existing orientation.
                        if (tipo.equalsIgnoreCase("series")) {
                            typeLinkToOpenInFlowManager = Constant.PLR_PROGRAMMA_PAGE;
                            int orient = (!"series".equals(tipo)) ? 1 : 0;
                            homePage.getContents().get(listPosition).setOrientation(orient);
                        } else {
                            typeLinkToOpenInFlowManager = Constant.RAITV_MEDIA_VIDEO_ITEM;
                        }
                        homePage.getContents().get(listPosition).setHeader(fallback.getBlockLabel());
                        // Marks the row as fallback content, which hides the info button in
                        // onBindViewHolder.
                        homePage.getContents().get(listPosition).setFallback(true);
                        int k = 0;
                        for (PersonalizedHomeItem personalizedHomeItem : fallback.getItems()) {
                            personalizedHomeItem.setTypeLink(typeLinkToOpenInFlowManager);
                            homePage.getContents().get(listPosition).add(k, personalizedHomeItem);
                            k++;
                        }
                    } else {
                        homePage.getContents().remove(listPosition); //clean up empty section
                        listPosition--;
                    }
                }
                i++; //counter
            }
        }
        return homePage;
    }

    /**
     * Keeps every row but empties the children of recommendation rows in place and returns the
     * same page object.
     */
    private HomePage removePersonalizedContent(HomePage homePage) {
        for (Statistiche homePageSection : homePage.getContents()) {
            if (homePageSection.getType().equalsIgnoreCase("recommendation")) {
                if (homePageSection.getChildren() != null) {
                    homePageSection.getChildren().clear();
                }
            }
        }
        return homePage;
    }

    /**
     * Same as above for "userservices" rows. A null page is returned unchanged.
     */
    private HomePage removeUserContent(HomePage homePage) {
        if (homePage != null) {
            for (Statistiche homePageSection : homePage.getContents()) {
                if (homePageSection.getType().equalsIgnoreCase("userservices")) {
                    if (homePageSection.getChildren() != null) {
                        homePageSection.getChildren().clear();
                    }
                }
            }
        }
        return homePage;
    }

    /**
     * Copies the map because the chain removes keys from whatever map it is given.
     */
    private void loadFallBackListForRecommendation(final HomePage home) {
        getFallbackList(home, new LinkedHashMap<String, String>(fallbackBySectionList), new HashMap<String, FallbackList>());
    }

    /**
     * Downloads fallback lists one after another. Each step takes the first remaining key, removes
     * it, requests it, and records the result, or null on failure, before recursing. For example,
     * {"2":a, "4":b} where b fails ends with {"2":A, "4":null}: row "2" is filled and row "4" is
     * removed. If nothing was loaded at all, recommendation rows are emptied and the page is
     * marked not personalised.
     */
    private void getFallbackList(final HomePage homePg, final LinkedHashMap<String, String> fallbackListRemaining, final HashMap<String, FallbackList> fallbackListLoaded) {
        Iterator it = fallbackListRemaining.keySet().iterator();
        if (it.hasNext()) {
            final String key = (String) it.next();
            String url = Application.getInstance().getConfiguration().relativizeUrl(fallbackListRemaining.get(key));
            // Removed before the request so the recursive call sees the next key.
            fallbackListRemaining.remove(key);
            getConnectivityManager().getFallbackList(url, new Response.Listener<FallbackList>() {
                        @Override
                        public void onResponse(FallbackList fallbackList) {
                            fallbackListLoaded.put(key, fallbackList);
                            getFallbackList(homePg, fallbackListRemaining, fallbackListLoaded);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            fallbackListLoaded.put(key, null); //push also on errors
                            getFallbackList(homePg, fallbackListRemaining, fallbackListLoaded);
                        }
                    }
            );
        } else {
            if (fallbackListLoaded == null || fallbackListLoaded.isEmpty()) {
                homeIsPersonalized = false;
                home = removePersonalizedContent(homePg);
                setOrRefreshHomeAdapter(home);
            } else {
                home = replacePersonalizedContent(homePg, fallbackListLoaded);
                setOrRefreshHomeAdapter(home);
            }
        }
    }

    /**
     * Handles a failed or missing user-service download by trying the head subtype's fallback URL.
     * On success the list is stored and the head popped. On error, or when no URL exists, the head
     * is popped without storing anything. Either way, replaceUserContent continues with the rest.
     */
    private void getFallbackList(final ArrayList<String> userContentToReplace, final HashMap<String, String> userContentFallbackUrl, final HashMap<String, FallbackList> userContentFallback) {
        if (!userContentToReplace.isEmpty() &&  userContentFallbackUrl.containsKey(userContentToReplace.get(0))){
            final String url = userContentFallbackUrl.get(userContentToReplace.get(0));
            getConnectivityManager().getFallbackList(url, new Response.Listener<FallbackList>() {
                        @Override
                        public void onResponse(FallbackList fallbackList) {
                            // The head may already have been consumed by another run of the chain
                            // sharing this list, so it is checked again before storing.
                            if (!userContentToReplace.isEmpty()) {
                                userContentFallback.put(userContentToReplace.get(0), fallbackList);
                                if (!userContentToReplace.isEmpty()) {
                                    userContentToReplace.remove(0);
                                }
                                replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            //continue with another fallback list
                            if (!userContentToReplace.isEmpty()) {
                                userContentToReplace.remove(0);
                            }
                            replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }
                    }
            );
        } else {
            //continue with another fallback list
            if (!userContentToReplace.isEmpty()) {
                userContentToReplace.remove(0);
            }
            replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
        }
    }

    /**
     * An adapter that already has content is kept, given the new page and renotified. A
     * new one is built only when the current one has no content.
     */
    private void setOrRefreshHomeAdapter(HomePage home) {
        if (adapter == null || adapter.homePage == null || adapter.homePage.getContents() == null || adapter.homePage.getContents().isEmpty()) {
            adapter = new Adapter(home);
            setHomeAdapter(adapter);
        } else {
            adapter.setHomePage(home);
            adapter.notifyDataSetChanged();
            for (RecyclerView.Adapter a : adapter.adapters) {
                if (a != null) {
                    a.notifyDataSetChanged();
                }
            }
        }
    }

    private void setHomeAdapter(Adapter adapter) {
        setAdapter(adapter);
        OnlineHomeActivity.reloadHomePage = false;
        ((OnlineHomeActivity) getActivity()).lastRefresh = Application.getConnectivityManager().currentTimeMillis();
    }

    /**
     * Refreshes user-service rows one subtype at a time from the head of the list. Each success
     * fills the first row with that subtype, pops it and recurses. Each error goes to the fallback
     * download for that subtype. A logged-out answer clears all user rows and redraws, which ends
     * the chain. Subtypes other than the three below match no case, so the call returns without
     * drawing.
     */
    private void replaceUserContent(final ArrayList<String> userContentToReplace, final HashMap<String, String> userContentFallbackUrl, final HashMap<String, FallbackList> userContentFallback) {

        if (!userContentToReplace.isEmpty()) {
            // Lower-cased so the subtypes match the case labels regardless of how the page spelled
            // them.
            switch (userContentToReplace.get(0).toLowerCase()) {
                case "favourite":

                    getConnectivityManager().getFavorites(new UserApi.Listener<Favorites>() {

                        @Override
                        public void whenUserNotLogged() {
                            home = removeUserContent(home);
                            setOrRefreshHomeAdapter(home);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getFallbackList(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }

                        @Override
                        public void onResponse(Favorites favorites) {
                            // Only the first matching row is filled, because of the break. Its
                            // children are cleared first, so stale entries do not stay after the
                            // new ones.
                            for (Statistiche content : home.getContents()) {
                                if (!TextUtils.isEmpty(content.getSubType())) {
                                    if (content.getSubType().equalsIgnoreCase("favourite")) {
                                        content.getChildren().clear();
                                        int j = 0;
                                        for (Favorites.Favorite favorite : favorites.getChildren()) {
                                            String subtitle = "";
                                            // The subtitle is the year followed by the relativized
                                            // season. Without a year it stays empty even when a
                                            // season is present.
                                            if (!TextUtils.isEmpty(favorite.getYear())) {
                                                subtitle = favorite.getYear();
                                                if (!TextUtils.isEmpty(favorite.getSeason())) {
                                                    subtitle += Application.getInstance().getConfiguration().relativizeSeason(favorite.getSeason());
                                                }
                                            }

                                            LinkToTvShow newLink = new LinkToTvShow(favorite.getId(), favorite.getName(), subtitle, favorite.getUrl(), favorite.getImage(),
                                                    false, "", Constant.PLR_PROGRAMMA_PAGE, "", "", "","","");

                                            content.add(j, newLink);
                                            j++;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (!userContentToReplace.isEmpty()) {
                                userContentToReplace.remove(0);
                            }
                            replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }
                    });
                    break;
                case "lastseen":
                    getConnectivityManager().getKeepWatching(new UserApi.Listener<UserLastSeens>() {
                        @Override
                        public void whenUserNotLogged() {
                            home = removeUserContent(home);
                            setOrRefreshHomeAdapter(home);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getFallbackList(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }

                        @Override
                        public void onResponse(UserLastSeens lastSeens) {
                            // Unlike the other two branches, this one tolerates a missing page,
                            // which matters because refreshOnlyLastSeenNow can run without a
                            // loaded page.
                            if (home != null && home.getContents() != null) {
                                for (Statistiche content : home.getContents()) {
                                    if (!TextUtils.isEmpty(content.getSubType())) {
                                        if (content.getSubType().equalsIgnoreCase("lastseen")) {
                                            content.getChildren().clear();
                                            int j = 0;
                                            for (UserLastSeens.LastSeen lastSeen : lastSeens.getChildren()) {
                                                LinkToEpisode newLink = new LinkToEpisode(lastSeen.getId(), lastSeen.getName(), lastSeen.getSubtitle(), lastSeen.getUrl(), lastSeen.getImage(), null, null, "", Constant.RAITV_MEDIA_VIDEO_ITEM,
                                                        "", lastSeen.getDurationMinutes(),lastSeen.getTotalTime(),lastSeen.getSeek(),"","","");
                                                content.add(j, newLink);
                                                j++;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!userContentToReplace.isEmpty()) {
                                userContentToReplace.remove(0);
                            }
                            replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }
                    });
                    break;
                case "seeafter":
                    getConnectivityManager().getSeeAfters(new UserApi.Listener<UserSeeAfters>() {
                        @Override
                        public void whenUserNotLogged() {
                            home = removeUserContent(home);
                            setOrRefreshHomeAdapter(home);
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            getFallbackList(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }

                        @Override
                        public void onResponse(UserSeeAfters seeAfters) {
                            for (Statistiche content : home.getContents()) {
                                if (!TextUtils.isEmpty(content.getSubType())) {
                                    if (content.getSubType().equalsIgnoreCase("seeafter")) {
                                        content.getChildren().clear();
                                        int j = 0;
                                        for (UserSeeAfters.SeeAfter seeAfter : seeAfters.getChildren()) {
                                            LinkToEpisode newLink = new LinkToEpisode(seeAfter.getId(), seeAfter.getName(), seeAfter.getSubtitle(), seeAfter.getUrl(), seeAfter.getImage(), null, null, "", Constant.RAITV_MEDIA_VIDEO_ITEM,
                                                    "","","","");
                                            content.add(j, newLink);
                                            j++;
                                        }
                                        break;
                                    }
                                }
                            }
                            if (!userContentToReplace.isEmpty()) {
                                userContentToReplace.remove(0);
                            }
                            replaceUserContent(userContentToReplace, userContentFallbackUrl, userContentFallback);
                        }
                    });
                    break;
            }
        } else {
            // End of the chain. Downloaded fallbacks are merged and drawn, otherwise the current
            // page is redrawn. With no page at all the whole home page is loaded again.
            if (!userContentFallback.isEmpty()) {
                home = replaceUserContent(home, userContentFallback);
                setOrRefreshHomeAdapter(home);
            } else {
                if (home != null) {
                    setOrRefreshHomeAdapter(home);
                } else {
                    loadHP();
                }
            }
        }

    }

    /**
     * Fills user-service rows from downloaded fallback lists, matched by subtype. A null entry,
     * meaning a failed download, removes the row and steps the index back. Unlike the
     * recommendation variant, orientation is always set: 0 for type exactly "series", otherwise 1.
     * Items go in front of any existing children.
     */
    private HomePage replaceUserContent(HomePage homePage, HashMap<String, FallbackList> fallbackList) {
        for (int i = 0; i < homePage.getContents().size(); i++) {
            Statistiche homePageSection = homePage.getContents().get(i);
            if (homePageSection.getType().equalsIgnoreCase("userservices")) {
                if (!TextUtils.isEmpty(homePageSection.getSubType()) && fallbackList.containsKey(homePageSection.getSubType())) {
                    if (fallbackList.get(homePageSection.getSubType()) != null) {
                        FallbackList fallback = fallbackList.get(homePageSection.getSubType());
                        String typeLinkToOpenInFlowManager;
                        if ("series".equals(fallbackList.get(homePageSection.getSubType()).getType())) {
                            typeLinkToOpenInFlowManager = Constant.PLR_PROGRAMMA_PAGE;
                            homePage.getContents().get(i).setOrientation(0);
                        } else {
                            typeLinkToOpenInFlowManager = Constant.RAITV_MEDIA_VIDEO_ITEM;
                            homePage.getContents().get(i).setOrientation(1);
                        }
                        homePage.getContents().get(i).setHeader(fallback.getBlockLabel());
                        int k = 0;
                        for (PersonalizedHomeItem personalizedHomeItem : fallback.getItems()) {
                            personalizedHomeItem.setTypeLink(typeLinkToOpenInFlowManager);
                            homePage.getContents().get(i).add(k, personalizedHomeItem);
                            k++;
                        }
                    } else {
                        homePage.getContents().remove(i); //clean up empty section
                        i--;
                    }
                }
            }
        }
        return homePage;
    }

    /**
     * Queues a favourites refresh for the next resume. Repeated calls add the subtype once.
     */
    public static void reloadfavourite() {
        reloadUserContent = true;
        if (!userContentToReload.contains("favourite")) {
            userContentToReload.add("favourite");
        }
    }

    /**
     * Queues a watch-later refresh for the next resume, without duplicates.
     */
    public static void reloadSeeAfter() {
        reloadUserContent = true;
        if (!userContentToReload.contains("seeafter")) {
            userContentToReload.add("seeafter");
        }
    }

    /**
     * Queues a last-seen refresh for the next resume, without duplicates.
     */
    public static void reloadLastSeen() {
        reloadUserContent = true;
        if (!userContentToReload.contains("lastseen")) {
            userContentToReload.add("lastseen");
        }
    }

    /**
     * Runs the refresh now instead of waiting for a resume. Any other queued subtypes are drained
     * too. reloadUserContent is left set, so the next resume runs the chain again with whatever is
     * queued then.
     */
    public void refreshOnlyLastSeenNow() {
        if (!userContentToReload.contains("lastseen")) {
            userContentToReload.add("lastseen");
        }
        replaceUserContent(userContentToReload, userContentFallbackList, new HashMap<String, FallbackList>());
    }

    /**
     * Clears the cached page and both flags. A null home makes onViewCreated raise the reload flag
     * for onResume.
     */
    private void resetHome() {
        home = null;
        homeIsPersonalized = false;
        homeIsPersonalizedWithOnlyUserContent = false;
    }

    /**
     * Outer adapter with one row per section. Row 0 is the cover carousel built in
     * onViewHolderCreated. The other rows hold nested horizontal lists whose adapters are created
     * lazily in getNestedAdapter, and strip rows with a single image.
     */
    private final class Adapter extends HomePageFragmentAdapter {
        /**
         * Value of a child's hidden field that drops the child from the page.
         */
        private final String HIDE = "hide";
        private HomePage homePage;
        /**
         * Nested adapter per row, indexed by row position. Starts as a placeholder until that
         * row's data is available.
         */
        private RecyclerView.Adapter[] adapters;
        /**
         * True once loading has started for a row. Only a failed fetch clears it, so a later bind
         * retries.
         */
        private boolean[] inflightCalls;
        /**
         * True while onBindViewHolder runs, so the native-ad callback does not notify the adapter
         * in the middle of a bind.
         */
        boolean isBinding;
        /**
         * One scroll listener per nested list, so rebinding a recycled list replaces its listener
         * instead of stacking another.
         */
        private final HashMap<RecyclerView, RecyclerView.OnScrollListener> scrollListeners = new HashMap<>();

        /**
         * The nested adapter and in-flight arrays are sized from the page given here. setHomePage
         * sizes them afresh for its page.
         */
        public Adapter(HomePage homePage) {
            super(new RecyclerView.RecycledViewPool());
            this.homePage = checkForHiddenItems(homePage);
            adapters = new RecyclerView.Adapter[this.homePage.getContents().size()];
            inflightCalls = new boolean[this.homePage.getContents().size()];
        }

        public void setHomePage(HomePage homePage) {
            this.homePage = checkForHiddenItems(homePage);
            adapters = new RecyclerView.Adapter[this.homePage.getContents().size()];
            inflightCalls = new boolean[this.homePage.getContents().size()];
        }

        /**
         * Identity check that drops answers arriving after setHomePage swapped the page or after
         * the row was already replaced. For example, a new page with fewer rows makes position
         * reach size, which returns false.
         */
        private boolean isCurrent(int position, Statistiche statistiche) {
            return position < homePage.getContents().size() && homePage.getContents().get(position) == statistiche;
        }

        /**
         * Removes, in place, every child whose hidden field equals "hide" ignoring case. The index
         * steps back after each removal. For example, children [A hidden, B hidden, C]: A is
         * removed, j returns to 0, B is removed, and C is kept.
         */
        private HomePage checkForHiddenItems(HomePage temp) {
            if (temp != null && temp.getContents() != null) {
                for (int i = 0; i < temp.getContents().size(); i++) {
                    Statistiche currentSection = temp.getContents().get(i);
                    if (currentSection != null && currentSection.getChildren() != null) {
                        for (int j = 0; j < currentSection.getChildren().size(); j++) {
                            ServiceLink.Link child = currentSection.getChildren().get(j);
                            if (!TextUtils.isEmpty(child.getHidden()) && child.getHidden().equalsIgnoreCase(HIDE)) {
                                temp.getContents().get(i).getChildren().remove(j);
                                j--;
                            }
                        }
                    }
                }

            }
            return temp;
        }

        @Override
        protected RecyclerView.Adapter getNestedAdapter(final int position) {
            if (adapters[position] == null) {
                adapters[position] = new EmptyRecyclerAdapter();
            }

            if (!inflightCalls[position]) {
                inflightCalls[position] = true;
                final Statistiche statistiche = homePage.getContents().get(position);
                String url = statistiche.getUrl();

                if (TextUtils.isEmpty(url)) {
                    // No request is needed, and the in-flight flag stays true, so this adapter is
                    // not rebuilt on later binds.
                    adapters[position] = new HomePageContentAdapter(statistiche, (OnlineHomeActivity) getActivity());
                } else {
                    getConnectivityManager().getStatistiche(url, SystemUtils.isUHD(getActivity()),
                            new ListenerAdapter<Statistiche>(getClass()) {
                                @Override
                                public void onResponse(Statistiche value) {
                                    if (!isCurrent(position, statistiche)) {
                                        return;
                                    }
                                    value.setHeader(statistiche.getHeader());
                                    homePage.getContents().set(position, value);
                                    adapters[position] = new HomePageContentAdapter(value, (OnlineHomeActivity) getActivity());
                                    notifyItemChanged(position);
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Only a row still showing the placeholder is touched. Its
                                    // indeterminate state is turned off and the flag cleared so
                                    // the next bind retries.
                                    if (isCurrent(position, statistiche) && adapters[position] instanceof EmptyRecyclerAdapter) {
                                        ((EmptyRecyclerAdapter) adapters[position]).setIndeterminate(false);
                                        inflightCalls[position] = false;
                                    }
                                    super.onErrorResponse(error);
                                }
                            });
                }
            }

            return adapters[position];
        }

        @Override
        public int getItemCount() {
            return homePage.getContents().size();
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, final int position) {
            isBinding = true;
            if (position > 0) {
                final Statistiche statistiche = homePage.getContents().get(holder.getAdapterPosition());

                if (statistiche.getType().toLowerCase().contains("strip")) {
                    if (statistiche.getChildren().size() == 1) {

                        ServiceLink.Link displayLink = statistiche.get(0);
                        final ServiceLink.Link currentLink = displayLink;

                        boolean isSmartphone = getResources().getBoolean(R.bool.isSmartphone);
                        int defaultImageId = isSmartphone ? R.drawable.placeholder_21 : R.drawable.placeholder_41;

                        getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), isSmartphone ? displayLink.getImage().getPortrait() : displayLink.getImage().getLandscape(), defaultImageId);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((OnlineHomeActivity) getActivity()).getFlowManager().open(currentLink);
                            }
                        });
                    }
                    // Cleared before the early return, since the flag is otherwise reset only at
                    // the end of the method.
                    isBinding = false;
                    return;
                }

                super.onBindViewHolder(holder, position);

                final RecyclerView list = ((RecyclerView) holder.get(android.R.id.list));
                // These extras apply only once the nested list has its real adapter. A placeholder
                // row gets none of them.
                if (list.getAdapter() instanceof HomePageContentAdapter) {
                    final Statistiche statistiche1 = homePage.getContents().get(position);
                    holder.getTextView(android.R.id.text1).setText(statistiche1.getHeader());
                    if (holder.getItemViewType() == R.layout.adapter_home_page_portrait
                            || holder.getItemViewType() == R.layout.adapter_home_page_landscape) {

                        // Only the last-seen row gets the gradient background and matching
                        // divider. Every other row resets both, because holders are recycled
                        // between rows.
                        if(statistiche1.getSubType() != null && statistiche1.getSubType().equalsIgnoreCase("lastseen")) {
                            holder.itemView.findViewById(R.id.background_adapter_home_page).setVisibility(View.VISIBLE);
                            holder.itemView.findViewById(R.id.background_adapter_home_page).setBackground(getResources().getDrawable(R.drawable.gradient_fascia_lastseen));
                            holder.itemView.findViewById(R.id.separator_view).setBackgroundColor(getResources().getColor(R.color.divider_with_gradient_fascia_last_seen));
                        } else {
                            holder.itemView.findViewById(R.id.background_adapter_home_page).setVisibility(View.GONE);
                            holder.itemView.findViewById(R.id.background_adapter_home_page).setBackground(null);
                            holder.itemView.findViewById(R.id.separator_view).setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        }
                    }

                    AppCompatImageView infoButton = (AppCompatImageView) holder.getImageView(R.id.info_button_homepage);
                    if (infoButton != null) {
                        // The info button shows only for recommender or user-service content, not
                        // fallback content, that has an info description. The header text opens
                        // the same info, and both listeners are cleared otherwise for recycled
                        // holders.
                        if (statistiche1 != null && !statistiche1.isFallback() && (statistiche1.getType().equalsIgnoreCase("recommendation") || statistiche1.getType().equalsIgnoreCase("userservices"))) {
                            if (statistiche1.getInfo() != null && !TextUtils.isEmpty(statistiche1.getInfo().getDescription())) {
                                infoButton.setVisibility(View.VISIBLE);

                                View.OnClickListener goToInfopage = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OpenInfoDialogOrFragmentCwise(statistiche1);
                                    }
                                };
                                holder.getTextView(android.R.id.text1).setOnClickListener(goToInfopage);
                                infoButton.setOnClickListener(goToInfopage);
                            } else {
                                infoButton.setVisibility(View.GONE);
                                holder.getTextView(android.R.id.text1).setOnClickListener(null);
                            }
                        } else {
                            infoButton.setVisibility(View.GONE);
                            holder.getTextView(android.R.id.text1).setOnClickListener(null);
                        }
                    }

                    if (holder.itemView != null) {
                        // A colour equal to the darklight string gives the collection background.
                        // Any other colour, or none, leaves the row transparent.
                        holder.itemView.setBackgroundResource(statistiche1.getColor() != null && statistiche1.getColor().equals(getResources().getString(R.string.darklight)) ? R.drawable.collezione_background : R.color.playrai_transparent);
                    }

                    // The ad is inserted once at the section's native position. The row is
                    // notified only when not binding and not computing layout, since RecyclerView
                    // rejects change notifications during layout.
                    if (statistiche1 != null && !TextUtils.isEmpty(statistiche1.getNativeAdurl())) {
                        getConnectivityManager().getNativeTile(statistiche1.getNativeAdurl(),
                                new ListenerAdapter<NativeAdv>(getClass()) {
                                    @Override
                                    public void onResponse(NativeAdv adv) {
                                        if (adv != null && !homePage.getContents().get(position).contains(adv)) {
                                            homePage.getContents().get(position).add(statistiche1.getNativePosition(), adv);
                                            if (!isBinding && !list.isComputingLayout())
                                                notifyItemChanged(position);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        super.onErrorResponse(error);
                                    }
                                });
                    }
                    // The listener left from the list's previous bind is detached first, so a
                    // recycled list never reports for an old section.
                    RecyclerView.OnScrollListener previousListener = scrollListeners.remove(list);
                    if (previousListener != null) {
                        list.removeOnScrollListener(previousListener);
                    }
                    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Tracks the ad impression once per section, when the ad slot is fully
                            // visible. For example, native position 3 with fully visible items 1
                            // to 4 tracks if child 3 is a NativeAdv. With lastVisible at 0,
                            // nothing is tracked.
                            if (!statistiche1.isNativeConsumed()) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
                                int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                                int statisticheNativePosition = statistiche1.getNativePosition();
                                if (firstVisible >= 0 && lastVisible > 0 && statisticheNativePosition >= firstVisible && statisticheNativePosition <= lastVisible) {
                                    if (homePage.getContents().get(position).getChildren().get(statisticheNativePosition) instanceof NativeAdv) {
                                        getConnectivityManager().trackNativeAdv((NativeAdv) homePage.getContents().get(position).getChildren().get(statisticheNativePosition));
                                        statistiche1.setNativeConsumed(true);
                                    }
                                }
                            }
                        }
                    };
                    scrollListeners.put(list, scrollListener);
                    list.addOnScrollListener(scrollListener);
                }

            }
            isBinding = false;
        }

        /**
         * Tablets get a dialog that replaces any earlier one with the same tag and joins the back
         * stack. Phones get InfoFasciaFragment shown in the current context.
         */
        private void OpenInfoDialogOrFragmentCwise(final Statistiche statistiche1) {
            if (Application.isTablet()) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("InfoFasciaDialog");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }
                fragmentTransaction.addToBackStack(null);

                InfoFasciaDialog infoFasciaFragment = new InfoFasciaDialog();
                infoFasciaFragment.setContent(Application.getInstance().getConfiguration().landscapeUrl(statistiche1.getInfo().getImg()), statistiche1.getHeader(), statistiche1.getInfo().getDescription());
                infoFasciaFragment.show(fragmentTransaction, "InfoFasciaDialog");
            } else {
                InfoFasciaFragment infoFasciaFragment = new InfoFasciaFragment();
                infoFasciaFragment.setContent(Application.getInstance().getConfiguration().landscapeUrl(statistiche1.getInfo().getImg()), statistiche1.getHeader(), statistiche1.getInfo().getDescription());
                infoFasciaFragment.show(getContext());
            }
        }

        @Override
        public int getItemViewType(final int position) {
            if (position == 0) {
                return R.layout.adapter_home_page_header;
            } else {
                if (homePage.getContents().get(position).getType().toLowerCase().contains("strip")) {
                    if (homePage.getContents().get(position).isEmpty()) {
                        return R.layout.adapter_home_page_gone;
                    } else {
                        return getResources().getBoolean(R.bool.isSmartphone) ? R.layout.adapter_home_page_strip_smartphone : R.layout.adapter_home_page_strip_tablet;
                    }
                }

                Statistiche statistiche = homePage.getContents().get(position);
                if (homePage.getContents().get(position).isEmpty()) {
                    return R.layout.adapter_home_page_gone;
                }
                return statistiche.getOrientation() == 0 ? R.layout.adapter_home_page_portrait : R.layout.adapter_home_page_landscape;
            }
        }

        @Override
        protected void onViewHolderCreated(BaseRecycleViewAdapterWithHolder.ViewHolder viewHolder) {
            if (viewHolder.get(R.id.strip) != null) {
                Logger.debug("skip for strip");
            } else if (viewHolder.get(android.R.id.list) == null) {
                final Statistiche cover = homePage.getContents().get(0);

                // An empty cover leaves the pager without an adapter.
                if (cover.size() > 0) {
                    final CarouselViewPager viewPager = (CarouselViewPager) viewHolder.getRoot();

                    if (Application.isTablet()) {
                        viewPager.setPageMargin((int) getResources().getDimension(R.dimen.spacing_large));
                    }

                    viewPager.setAdapter(new InfinitePagerAdapter(new GalleryAdapter(cover, getConnectivityManager()) {
                        @Override
                        protected void onClick(View view, int position) {

                            ((OnlineHomeActivity) getActivity()).getFlowManager()
                                    .open(cover.get(position));
                            Application.getCaldaLinFacade().trackClick(WebTreekHelper.generateActionNameFascia(cover,position, getContext()));

                        }
                    }));

                    // Autoplay advances the carousel every 5000 ms.
                    if (cover.isAutoplay()) {
                        viewPager.startAutoScroll(5000);
                    }

                    // Restores the page index saved for row 0 and attaches the saver as the page
                    // listener.
                    getScrollSaver(0).restore(viewPager);
                    if (cover != null && !TextUtils.isEmpty(cover.getNativeAdurl())) {

                        getConnectivityManager().getNativeTile(cover.getNativeAdurl(),
                                new ListenerAdapter<NativeAdv>(getClass()) {
                                    @Override
                                    public void onResponse(NativeAdv adv) {
                                        // The ad goes in once at the cover's native position. The
                                        // pager is notified after every answer, even one that
                                        // added nothing.
                                        if (adv != null && !cover.contains(adv)) {
                                            cover.add(cover.getNativePosition(), adv);
                                        }
                                        viewPager.getAdapter().notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        super.onErrorResponse(error);
                                    }
                                });
                    }
                }
            } else {
                super.onViewHolderCreated(viewHolder);
                RecyclerViewHelper.setupForHorizonalLayoutWithNoMargin(((RecyclerView) viewHolder.get(android.R.id.list)));
            }
        }

        @Override
        protected BaseRecycleViewAdapterWithNested.ScrollSaver createScrollSaver(int position) {
            return position == 0 ? new ViewPagerScrollSaver() : super.createScrollSaver(position);
        }
    }

    /**
     * Remembers the cover's current page and restores it after the pager is rebuilt. It also
     * tracks the cover's native-ad impression the first time the pager reports a page.
     */
    public static final class ViewPagerScrollSaver implements CarouselViewPager.OnPageChangeListener, BaseRecycleViewAdapterWithNested.ScrollSaver<CarouselViewPager>, Runnable {
        /**
         * -1 means no page has been recorded, so there is nothing to restore.
         */
        private int position = -1;
        private CarouselViewPager viewPager;
        /**
         * True between restore and the posted run. Page events in that window do not overwrite the
         * saved index.
         */
        private boolean restoring;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Forwards scroll events so the saved index follows the page while it is dragged, not
            // only on selection.
            onPageSelected(i);
        }

        @Override
        public void onPageSelected(int position) {

            // Reads the static page, not the adapter's, and does nothing while no page is loaded.
            if (home == null || home.getContents().isEmpty()) {
                return;
            }

            // Tracks only when the cover's first item is a NativeAdv, and only once, through the
            // consumed flag.
            if (!home.getContents().get(0).isNativeConsumed()) {
                if (home.getContents().get(0).get(0) instanceof NativeAdv) {
                    Application.getConnectivityManager().trackNativeAdv((NativeAdv) home.getContents().get(0).get(0));
                    home.getContents().get(0).setNativeConsumed(true);
                }
            }

            if (!restoring) {
                this.position = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //NB Questo metodo è vuoto e non va cancellato in quanto implementa la ViewPager OnPageChangeListener !
        }

        @Override
        public void restore(CarouselViewPager viewPager) {
            this.viewPager = viewPager;
            // Attached even when nothing is saved, so later page changes are recorded.
            viewPager.setOnPageChangeListener(this);

            if (position == -1) {
                return;
            }

            restoring = true;
            // Posted so the jump happens after the pager has its adapter and layout.
            viewPager.post(this);
        }


        @Override
        public void run() {
            // Jumps without animation, then reopens the index to updates.
            if (viewPager != null) viewPager.setCurrentItem(position, false);
            restoring = false;
        }
    }

    /**
     * Request parameters of one recommendation section for the TA path, copied from the
     * per-section maps.
     */
    private class ThinkHomeSection {
        String section;
        String mode;
        String useCase;
        String fallback;

        ThinkHomeSection(String section, String mode, String useCase, String fallback) {
            this.section = section;
            this.mode = mode;
            this.useCase = useCase;
            this.fallback = fallback;
        }
    }


    /**
     * Runs one recommender request per section in parallel on a private queue, with a counter of
     * queued requests. Mode "video" sends a VOD request and any other mode a series request. A
     * null request is skipped and not counted. Answers with items are stored by section id, empty
     * answers are stored as null, and failures store nothing. Either way,
     * replaceThinkAnalyticsContent leaves those rows as they came.
     */
    private void loadThinkAnalyticsParallelHP(final LinkedList<ThinkHomeSection> listSectionsToLoad, final LinkedHashMap<String, String> homeFallbackList, final HomePage currentHp) {
        homeIsPersonalizedWithOnlyUserContent = false;
        final HashMap<String, Object> thinkAnalyticsContents = new HashMap<>();

        // Volley.newRequestQueue creates and starts a new queue for this load.
        // thinkAnalyticsHPFinished stops it.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        final AtomicInteger atomicInteger = new AtomicInteger(0);

        getConnectivityManager().getConfiguration(new Response.Listener<Configuration>() {
            @Override
            public void onResponse(Configuration configuration) {
                for (final ThinkHomeSection thinkHomeSection : listSectionsToLoad) {
                    if (thinkHomeSection.mode.equalsIgnoreCase("video")) {
                        //VOD
                        Log.d("THINK_ANALYTICS","VOD - " + thinkHomeSection.section);

                        ThinkAnalyticsHomeVODRequest request = getConnectivityManager().thinkAnalyticsHomeVOD(configuration, thinkHomeSection.useCase, thinkHomeSection.fallback,
                                new Response.Listener<ThinkAnalyticsHomeVODResponse>() {
                                    @Override
                                    public void onResponse(ThinkAnalyticsHomeVODResponse response) {
                                        Log.d("THINK_ANALYTICS","VOD onResponse - " + thinkHomeSection.section);

                                        if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                                            thinkAnalyticsContents.put(thinkHomeSection.section, response);
                                        } else {
                                            thinkAnalyticsContents.put(thinkHomeSection.section, null);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.d("THINK_ANALYTICS","VOD onErrorResponse - " + thinkHomeSection.section);
                                    }
                                });
                        if (request != null) {
                            request.setJSonArguments(configuration);
                            // Counted before queuing, so the finished listener's count down can
                            // only reach zero after every queued request has answered.
                            atomicInteger.incrementAndGet();
                            requestQueue.add(request);
                        }
                    } else {
                        //SERIES
                        Log.d("THINK_ANALYTICS","SERIES - " + thinkHomeSection.section);

                        ThinkAnalyticsHomeSERIESRequest request = getConnectivityManager().thinkAnalyticsHomeSERIES(configuration, thinkHomeSection.useCase, thinkHomeSection.fallback,
                                new Response.Listener<ThinkAnalyticsHomeSERIESResponse>() {
                                    @Override
                                    public void onResponse(ThinkAnalyticsHomeSERIESResponse response) {
                                        Log.d("THINK_ANALYTICS","SERIES onResponse - " + thinkHomeSection.section);

                                        if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
                                            thinkAnalyticsContents.put(thinkHomeSection.section, response);
                                        } else {
                                            thinkAnalyticsContents.put(thinkHomeSection.section, null);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.d("THINK_ANALYTICS","SERIES onErrorResponse - " + thinkHomeSection.section);
                                    }
                                });
                        if (request != null) {
                            request.setJSonArguments(configuration);
                            atomicInteger.incrementAndGet();
                            requestQueue.add(request);
                        }
                    }
                }
                // No request was queued, so the page is finished directly.
                if (atomicInteger.get() == 0) {
                    thinkAnalyticsHPFinished(requestQueue, currentHp, thinkAnalyticsContents, homeFallbackList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("THINK_ANALYTICS","CONFIGURATION onErrorResponse");
                // Without configuration nothing is queued, and the page is finished with no
                // recommender results.
                thinkAnalyticsHPFinished(requestQueue, currentHp, thinkAnalyticsContents, homeFallbackList);
            }
        });

        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener() {
            @Override
            public void onRequestFinished(Request request) {
                // Counts down once for each finished request, whether it succeeded or failed. When
                // it reaches zero, every queued section has answered and the merged page is built
                // once. If no request was queued, this listener never fires; the configuration's
                // answer builds the page then.
                atomicInteger.decrementAndGet();
                if (atomicInteger.get() == 0) {
                    thinkAnalyticsHPFinished(requestQueue, currentHp, thinkAnalyticsContents, homeFallbackList);
                }
            }
        });

    }

    /**
     * Stops the recommender's queue, shows the page with its answers merged, then loads the
     * fallback lists.
     */
    private void thinkAnalyticsHPFinished(RequestQueue requestQueue, HomePage currentHp, HashMap<String, Object> thinkAnalyticsContents, LinkedHashMap<String, String> homeFallbackList) {
        // The queue is stopped here because it belongs to this one load.
        requestQueue.stop();
        home = replaceThinkAnalyticsContent(currentHp, thinkAnalyticsContents);
        homeIsPersonalizedWithOnlyUserContent = true;
        personalizedHPFinished();

        //fallback
        if (!homeFallbackList.isEmpty()) {
            getFallbackList(home, homeFallbackList, new HashMap<String, FallbackList>());
        }
    }


    /**
     * Matches rows to answers by their own section id, not by a counter as
     * replacePersonalizedContent does. Rows with no answer or a null answer stay unchanged.
     * Otherwise the header and fallback flag come from the answer, and its items are inserted
     * before existing children with the link type set from the row's mode.
     */
    private HomePage replaceThinkAnalyticsContent(final HomePage currentHp, final HashMap<String, Object> content) {
        for (int i = 0; i < currentHp.getContents().size(); i++) {
            Statistiche currentSection = currentHp.getContents().get(i);
            if (currentSection.getType().equalsIgnoreCase("recommendation")) {

                Object object = content.get(currentSection.getSection());
                if (object != null) {
                    String typeLinkToOpenInFlowManager = currentSection.getMode().equalsIgnoreCase("series") ? Constant.PLR_PROGRAMMA_PAGE : Constant.RAITV_MEDIA_VIDEO_ITEM;
                    int position = 0;

                    if (object instanceof ThinkAnalyticsHomeVODResponse) {
                        final ThinkAnalyticsHomeVODResponse vodResponse = (ThinkAnalyticsHomeVODResponse) object;
                        currentHp.getContents().get(i).setHeader(vodResponse.getBlockLabel());
                        currentHp.getContents().get(i).setFallback(vodResponse.getFallback());

                        for (ThinkAnalyticsHomeVODResponse.ThinkAnalyticsHomeVODItem analyticsHomeVODItem : vodResponse.getItems()) {
                            analyticsHomeVODItem.setTypeLink(typeLinkToOpenInFlowManager);
                            currentHp.getContents().get(i).add(position, analyticsHomeVODItem);
                            position++;
                        }
                    } else if (object instanceof ThinkAnalyticsHomeSERIESResponse) {
                        final ThinkAnalyticsHomeSERIESResponse seriesResponse = (ThinkAnalyticsHomeSERIESResponse) object;
                        currentHp.getContents().get(i).setHeader(seriesResponse.getBlockLabel());
                        currentHp.getContents().get(i).setFallback(seriesResponse.getFallback());

                        for (ThinkAnalyticsHomeSERIESResponse.ThinkAnalyticsHomeSERIESItem analyticsHomeSERIESItem : seriesResponse.getItems()) {
                            analyticsHomeSERIESItem.setTypeLink(typeLinkToOpenInFlowManager);
                            currentHp.getContents().get(i).add(position, analyticsHomeSERIESItem);
                            position++;
                        }
                    }
                }
            }
        }
        return currentHp;
    }
}
