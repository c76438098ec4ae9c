/*
 * Shows a TV browse screen whose rows come either from a themes list (getThemes) or, when the link
 * is a LinkToVideos, from a season (getSeason). Each row is rendered by an InnerFragment, a
 * four-column grid. Clicking a grid item opens either a nested ThemesFragmentForTv or a
 * TvShowFragmentForTv. The static fields lastSelectedItem, previousTheme, previousTitle and stack
 * are shared by every instance: they build the " - " separated breadcrumb title and restore the
 * selection when the user comes back. onDetach resets the three strings but not the stack. The
 * header presenter updates the title and triggers page tracking, which onTrack fills in.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v17.leanback.app.BrowseSupportFragment;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.SinglePresenterSelector;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRowsAdapter;
import it.evrinex.adapter.FragmentRowAdapter;
import it.evrinex.fragments.BaseBrowseSupportFragment;
import it.evrinex.fragments.GridFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.adapter.SeasonObjectAdapter;
import it.evrinex.playrai.adapter.ServiceLinkObjectAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.TypeEnum;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.LinkToVideos;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.theme.Theme;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.presenter.SeasonPresenter;
import it.evrinex.playrai.presenter.ServiceLinkPresenter;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.util.Stack;

public class ThemesFragmentForTv extends BaseBrowseSupportFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * Argument key for the URL an InnerFragment fetches. When it is empty, the InnerFragment reads
     * the serialized THEMES entry instead.
     */
    private static final String LINK = "link";

    private static final String SERVICE_LINK = "link_tvshow";

    private static final String FOR_SEASON = "is_for_season";

    private static final String URL_TVSHOW = "url_tvshow";

    private static final String SEASON = "season";

    private static final String THEMES = "themes";

    /**
     * Text of the header most recently fully selected. It is compared against each new selection
     * so the title update and page tracking run once per header change.
     */
    private static String lastSelectedItem = "";

    /**
     * Set in onCreate and overwritten in AdapterThemes.createFragment. onTrack derives the tracked
     * page from whichever value was written last.
     */
    private String url;

    // Ids of the items opened so far, used to restore the selection when navigating back
    private static Stack<String> stack = new Stack<String>();

    /**
     * Title of the tv-show link last clicked in an InnerFragment. The next themes response
     * preselects the header with the same title.
     */
    private static String previousTheme = "";

    /**
     * Breadcrumb prefix made of titles joined by " - ". onItemClicked extends it, and onResume
     * trims it back to its first segment.
     */
    private static String previousTitle = "";

    /**
     * Null until getThemes responds, and it stays null on the season path, so onTrack then skips
     * the category parameters.
     */
    private Themes themes;

    /**
     * Only SERVICE_LINK is stored here. onItemClicked adds URL_TVSHOW to the returned bundle
     * afterwards.
     */
    public static Bundle createArguments(ServiceLink.Link link) {
        Bundle args = new Bundle();
        args.putSerializable(SERVICE_LINK, link);
        return args;
    }

    // Removes the first child of subtype DRADELIX_TIPOLOGIA_ITEM, if any
    private static ServiceLink getFilteredServiceLink(ServiceLink link) {
        // Changes the passed object's own child list and returns that same instance. Returning
        // right after the removal means the loop never continues over the list it just changed.
        // Every child is cast to ServiceLink.Link.
        for (Object child : link.getChildren()) {
            if (TypeEnum.get(((ServiceLink.Link) child).getSubtype()) == TypeEnum.DRADELIX_TIPOLOGIA_ITEM) {
                link.getChildren().remove(child);
                return link;
            }
        }

        return link;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HomeActivityForTv) getActivity()).setBackgroundDrawable(R.drawable.background_tv);
        setBrandColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

        // A menu item in the arguments takes precedence over a SERVICE_LINK link. On this path the
        // title stays empty and the menu URL is loaded.
        Menu.Item item = Menu.getItem(getArguments());
        final ServiceLink.Link link = (ServiceLink.Link) getArguments().get(SERVICE_LINK);
        String themeTitle = "";
        if (item != null && (TypeEnum.get(item.getSubType()) == TypeEnum.DRADELIX_GENERIC_PAGE || TypeEnum.get(item.getSubType()) == TypeEnum.DRADELIX_TIPOLOGIA_PAGE)) {
            url = item.getUrl();
            setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);

        } else if (link != null &&
                (
                        TypeEnum.get(link.getSubtype()) == TypeEnum.DRADELIX_TIPOLOGIA_PAGE ||
                                TypeEnum.get(link.getSubtype()) == TypeEnum.DRADELIX_GENERE_PAGE ||
                                link.getSubtype().equals("DradeLix Elenco Video Page")
                )) {
            // An existing breadcrumb wins over the link's own title.
            themeTitle = previousTitle != null && !"".equals(previousTitle) ? previousTitle : link.getTitle();
            // URL_TVSHOW, set by InnerFragment.onItemClicked to the grid's own URL, overrides the
            // link's URL.
            url = !TextUtils.isEmpty(getArguments().getString(URL_TVSHOW))? getArguments().getString(URL_TVSHOW) : link.getUrl();
            if (link instanceof LinkToThemes) {
                setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
            } else if (link instanceof LinkToTvShow) {
                setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
            } else if (link instanceof Themes.LinkToTheme) {
                if (TypeEnum.get(link.getTypeLink()) == TypeEnum.RAI_TUTTI_ITEM) {
                    setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
                } else
                    setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
            }
        }

        // Placeholder so the browse fragment has an adapter before the asynchronous response
        // arrives.
        setAdapter(new EmptyRowsAdapter());

        // On the menu path themeTitle is still empty, so this clears the breadcrumb.
        previousTitle = themeTitle;

        // The season request uses link.getUrl() directly, not the url field resolved above.
        if (link instanceof LinkToVideos) {
            getConnectivityManager().getSeason(link.getUrl(), new TvShowSource(null, null),
                    new RaiListenerAdapter<Season>(getClass(), getContext()) {
                        @Override
                        public void onResponse(Season season) {
                            getActivity().setTitle(season.getTitle());
                            setAdapter(new AdapterThemes(getMainFragmentRegistry(), season, link));
                        }
                    });
        } else {

            getConnectivityManager().getThemes(url, themeTitle,
                    new ListenerAdapter<Themes>(getClass()) {
                        @Override
                        public void onResponse(final Themes themes) {
                            ThemesFragmentForTv.this.themes = themes;
                            setAdapter(new AdapterThemes(getMainFragmentRegistry(), themes, link));
                            // Picks the header whose title equals previousTheme, ignoring case,
                            // and falls back to 0. Example: previousTheme "drama" with titles
                            // [Comedy, Drama] gives index 1.
                            int selectedIndex = 0;
                            for (int i = 0, len = themes.size(); i < len; i++) {
                                if (themes.get(i).getTitle().equalsIgnoreCase(previousTheme)) {
                                    selectedIndex = i;
                                    break;
                                }
                            }

                            // The custom header presenter is installed only after the adapter is
                            // set, and it does this title and tracking work while headers are
                            // selected.
                            MyRowHeaderPresenter mHeaderPresenter = new MyRowHeaderPresenter(R.layout.lb_header);
                            setHeaderPresenterSelector(new SinglePresenterSelector(mHeaderPresenter));
                            getHeadersSupportFragment().setSelectedPosition(selectedIndex, false);
                            // The listener only forwards to the default implementation and adds no
                            // behaviour.
                            initTitleListener();
                        }
                    });
        }
    }

    /**
     * stack is left untouched here, so ids pushed by clicks survive across instances.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        lastSelectedItem = "";
        previousTheme = "";
        previousTitle = "";
    }

    private void initTitleListener() {
        setBrowseTransitionListener(new BrowseSupportFragment.BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                super.onHeadersTransitionStart(withHeaders);
            }
        });
    }


    /**
     * Supplies one row per theme child or per season entry. Exactly one of themes and season is
     * non-null, and every accessor branches on themes.
     */
    private final class AdapterThemes extends FragmentRowAdapter {

        private final Themes themes;

        private final Season season;

        private final ServiceLink.Link link;

        AdapterThemes(final MainFragmentAdapterRegistry fragmentRegistry, Themes themes, ServiceLink.Link link) {
            // The count given to the superclass is taken before filtering; size() reads the list
            // after getFilteredServiceLink may have removed one child.
            super(fragmentRegistry, themes.size());
            // This calls the enclosing fragment's setHeadersState. It runs when the response
            // arrives, so it replaces the state chosen in onCreate until createFragment sets it
            // again.
            setHeadersState(BrowseSupportFragment.HEADERS_HIDDEN);
            // The cast is safe because getFilteredServiceLink returns the very object it was
            // given.
            this.themes = (Themes) getFilteredServiceLink(themes);
            this.link = link;
            this.season = null;
            // The breadcrumb is replaced by the themes name, which also becomes the screen title.
            previousTitle = themes.getName();
            setTitle(previousTitle);

        }

        AdapterThemes(final MainFragmentAdapterRegistry fragmentRegistry, Season season, ServiceLink.Link link) {
            super(fragmentRegistry, season.size());
            setHeadersState(BrowseSupportFragment.HEADERS_HIDDEN);
            this.link = link;
            this.themes = null;
            this.season = season;
            previousTitle = season.getTitle();
            setTitle(previousTitle);
        }

        @Override
        public String getHeader(int i) {
            // On the season path every row gets the same header, the season title.
            return themes != null ? themes.get(i).getTitle() : season.getTitle();
        }

        @Override
        public Object getData(int i) {
            return themes != null ? themes.get(i) : season.get(i);
        }

        /**
         * Builds the InnerFragment arguments according to the link class. Branches that resolve a
         * URL also overwrite the outer url field, so the page tracked later depends on the last
         * row created.
         */
        @Override
        public <T extends Fragment & MainFragmentAdapterProvider> T createFragment(Object row) {
            @SuppressWarnings("unchecked")
            T fragment = (T) new InnerFragment();

            final Bundle args = new Bundle();

            if (themes != null) {
                // A null link means the screen came from a menu item, so each row loads its own
                // URL.
                if (link == null) {
                    url = ((ServiceLink.Link) row).getUrl();
                    args.putString(LINK, url);
                } else if (link instanceof Themes.LinkToTheme) {
                    url = link.getUrl();
                    args.putString(LINK, url);
                } else if (link instanceof LinkToThemes) {
                    // For RAI_TUTTI_ITEM the link's URL is fetched. Otherwise the whole themes
                    // object is passed, and the InnerFragment renders it without a request because
                    // LINK is absent.
                    if (TypeEnum.get(link.getTypeLink()) == TypeEnum.RAI_TUTTI_ITEM) {
                        url = link.getUrl();
                        args.putString(LINK, url);
                    } else
                        args.putSerializable(THEMES, themes);
                } else if (link instanceof LinkToTvShow) {
                    url = ((ServiceLink.Link) row).getUrl();
                    args.putString(LINK, url);
                }

                // The header state is re-applied each time a row fragment is created, using the
                // same rules as onCreate.
                if (link instanceof LinkToThemes) {
                    setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
                } else if (link instanceof LinkToTvShow) {
                    setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
                } else if (link instanceof Themes.LinkToTheme) {
                    if (TypeEnum.get(link.getTypeLink()) == TypeEnum.RAI_TUTTI_ITEM)
                        setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
                    else
                        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
                }
            } else {
                // FOR_SEASON makes the InnerFragment render the serialized season; LINK is stored
                // but not fetched on that path.
                args.putString(LINK, link.getUrl());
                args.putBoolean(FOR_SEASON, true);
                args.putSerializable(SEASON, season);
                setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
            }
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int size() {
            return themes != null ? themes.size() : season.size();
        }
    }

    /**
     * A four-column grid for one row. Its data source is chosen in this order: a serialized
     * season, a serialized themes object when LINK is empty, and otherwise a theme fetched from
     * LINK.
     */
    public static final class InnerFragment extends GridFragment<RaiConnectivityManager> implements OnItemViewClickedListener {

        private Season season;

        private String linkThemes;

        private String previousSelectedItem;

        private boolean isForSeason = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final VerticalGridPresenter gridPresenter = new VerticalGridPresenter(1);
            gridPresenter.setNumberOfColumns(4);
            setGridPresenter(gridPresenter);
            setOnItemViewClickedListener(this);

            isForSeason = getArguments().getBoolean(FOR_SEASON, false);

            linkThemes = getArguments().getString(LINK);

            if (isForSeason) {

                season = (Season) getArguments().getSerializable(SEASON);
                setAdapter(new SeasonObjectAdapter(season, new SeasonPresenter(season)));

            } else if (TextUtils.isEmpty(linkThemes)) {

                // The themes object is filtered again here, removing another
                // DRADELIX_TIPOLOGIA_ITEM child if one remains.
                Themes t = (Themes) getArguments().getSerializable(THEMES);
                setAdapter(new ServiceLinkObjectAdapter(getFilteredServiceLink(t), new ServiceLinkPresenter()));

            } else {

                // After the theme loads, the selection moves to the item whose id is on top of the
                // shared stack, if the stack holds a non-empty id.
                getConnectivityManager().getTheme(linkThemes, new ListenerAdapter<Theme>(getClass()) {
                    @Override
                    public void onResponse(final Theme theme) {
                        setAdapter(new ServiceLinkObjectAdapter(getFilteredServiceLink(theme), new ServiceLinkPresenter()));
                        if (!stack.empty() && !TextUtils.isEmpty(stack.peek())) {
                            setSelectedPosition(getPositionFromId(theme));
                        }
                    }
                });

            }
            // This runs immediately, so on the fetch path the host is told data is ready before
            // the theme response arrives.
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        /**
         * Returns the index of the child whose id equals the stack top and pops that id only on a
         * match. Example: top "b" with ids [a, b, c] returns 1 and pops. When nothing matches it
         * returns 0 and the id stays on the stack.
         */
        private int getPositionFromId(Theme theme) {
            for (int i = 0; i < theme.size(); i++) {
                if (theme.get(i).getId().equals(stack.peek())) {
                    int pos = i;
                    stack.pop();
                    return pos;
                }
            }
            return 0;
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Only link items navigate; other item types are ignored.
            if (!(item instanceof ServiceLink.Link)) return;

            final ServiceLink.Link l = (ServiceLink.Link) item;
            final String type = l.getSubtype();
            // Appends the current header to the breadcrumb. Example: "Film" and "Drama" give "Film
            // - Drama"; an empty breadcrumb gives just "Drama".
            previousTitle = ("".equals(previousTitle) ? "" : (previousTitle + " - ")) + lastSelectedItem;
            // The pushed id lets getPositionFromId reselect this item when the grid is rebuilt.
            stack.push(l.getId());
            previousSelectedItem = l.getId();

            // An empty subtype hands the link to the flow manager, but execution still falls
            // through to the type checks below.
            if (TextUtils.isEmpty(type)) {
                ((HomeActivityForTv) getActivity()).getFlowManager().open(l);
            }

            // These page types open a nested themes screen. The item is cast to LinkToTvShow, and
            // the grid's URL is passed as URL_TVSHOW so onCreate loads it.
            if (TypeEnum.get(type) == TypeEnum.DRADELIX_TIPOLOGIA_PAGE ||
                    TypeEnum.get(type) == TypeEnum.DRADELIX_GENERE_PAGE) {


                LinkToTvShow lto = (LinkToTvShow) item;
                previousTheme = lto.getTitle();
                Bundle args = ThemesFragmentForTv.createArguments(lto);
                args.putString(URL_TVSHOW, linkThemes);
                ((HomeActivityForTv) getActivity()).addContentFragment(ThemesFragmentForTv.class, args);

            } else if (TypeEnum.get(type) == TypeEnum.PLR_PROGRAMMA_PAGE ||
                    TypeEnum.get(type) == TypeEnum.PROGRAMMI_TV ||
                    TypeEnum.get(type) == TypeEnum.RAITV_PROGRAMMA_PAGE) {

                ((HomeActivityForTv) getActivity()).addContentFragment(TvShowFragmentForTv.class, TvShowFragmentForTv.createArguments((LinkToTvShow) item));
            }
        }
    }


    /**
     * Shows the breadcrumb, then keeps only its first segment. Example: "Film - Drama" becomes
     * "Film". "Sci-Fi" contains a hyphen but has no " - ", so the split leaves it unchanged. With
     * a menu item the breadcrumb is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        Menu.Item item = Menu.getItem(getArguments());
        setTitle(previousTitle);
        previousTitle = previousTitle.contains("-") ? previousTitle.split(" - ")[0] : previousTitle;
        if (item != null)
            previousTitle = "";
    }

    /**
     * Indents headers by selection level and, when a new header becomes fully selected, updates
     * the title and tracks the page.
     */
    private class MyRowHeaderPresenter extends RowHeaderPresenter {
        MyRowHeaderPresenter(int headerLayoutResourceId) {
            super(headerLayoutResourceId);
        }

        @Override
        protected void onSelectLevelChanged(ViewHolder vh) {
            super.onSelectLevelChanged(vh);

            // The padding is (1 − selectLevel), floored at 0, times 15 dp. Example: level 0.4 at
            // density 2 gives 0.6 × 15 × 2 = 18 px, and a fully selected header gets 0.
            int moreWidth = (int) ((1f - vh.getSelectLevel() > 0 ? 1f - vh.getSelectLevel() : 0) * 15 *
                    vh.view.getContext().getResources().getDisplayMetrics().density);


            TextView desc = (TextView) vh.view;
            desc.setSingleLine(false);
            desc.setPadding(moreWidth, 0, 0, 0);
            // Line breaks inserted by an earlier selection are removed so the text can be compared
            // with lastSelectedItem as a single line.
            desc.setText(desc.getText().toString().replace("\n", " "));
            String themes = "".equals(previousTitle) ? "" : previousTitle + " - ";
            // Only a header at full selection (level ≥ 1) whose text differs from lastSelectedItem
            // updates the title and sends a page track, so staying on one header tracks it once.
            if (desc.getText() != null && !"".equalsIgnoreCase(desc.getText().toString())
                    && !lastSelectedItem.equalsIgnoreCase(desc.getText().toString()) && vh.getSelectLevel() >= 1f) {
                lastSelectedItem = desc.getText().toString();
                setTitle(themes + lastSelectedItem);

                Application.getCaldaLinFacade().trackPage(ThemesFragmentForTv.this);
                // Text longer than 16 characters wraps at its last space. Example: "Documentari e
                // natura" (20 characters) shows "natura" on a second line.
                if (desc.getText().toString().length() > 16) {
                    String tmp = desc.getText().toString();
                    int index = tmp.lastIndexOf(" ");
                    if (index >= 0) {
                        tmp = new StringBuilder(tmp).replace(index, index + 1, "\n").toString();
                        desc.setText(tmp);

                    }
                }
            }


        }

    }

    /**
     * Adds user information, the themes name under category keys "3" and "9" once themes has
     * loaded, a page parameter, and an activity name derived from the url field.
     */
    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        if (themes != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", themes.getName());
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", themes.getName());
        }
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(url, false));

    }
}
