/*
 * Builds the TV home screen as a leanback browse list with headers disabled, showing an empty
 * placeholder until two requests (home page and menu) both finish through a two-task aggregator; a
 * failed request completes its task with null, so the list is still built. HomeTaskAggregator then
 * installs Adapter, whose rows are the menu first and the home page contents after it. Adapter
 * builds rows lazily in get: the menu row is rebuilt on every call, and each Statistiche row
 * starts as a header-only placeholder whose content is loaded once and swapped in. A click records
 * the item and its row index so that the next get for that row can restore the focused card
 * through setPosition before the flow manager opens the link.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v17.leanback.app.BrowseSupportFragment;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.EmptyObjectAdapter;
import it.evrinex.adapter.EmptyRowsAdapter;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.fragments.BaseBrowseSupportFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.adapter.RowsAdapter;
import it.evrinex.playrai.adapter.ServiceLinkObjectAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.flow.Link;
import it.evrinex.playrai.model.homePage.HomePage;
import it.evrinex.playrai.model.homePage.Statistiche;
import it.evrinex.playrai.model.link.LinkToThemes;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.presenter.TvCardHighlight;
import it.evrinex.playrai.util.NielsenManager;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.TaskAggregator;

import java.util.ArrayList;

public class HomeFragmentForTv extends BaseBrowseSupportFragment<RaiConnectivityManager> implements OnItemViewClickedListener, CaldaLinFacade.CustomTracker {

    /**
     * Assigned only in onTasksCompleted; onItemClicked uses it to turn the clicked row into an
     * index.
     */
    private Adapter selectedAdapter;
    private int selectedRowPosition = 0;
    /**
     * Null until the first click, and while null every get resets the selection position to 0.
     */
    private Row selectedRow;
    private Object selectedElement;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup and both requests run only when isFreshInstance() is true; otherwise nothing below
        // runs here.
        if (isFreshInstance()) {
            // The application-level flag is set right after loading the static metadata, so the
            // check and the load work as a pair across fragments.
            if (Application.getInstance().isNielsenStaticMetadataToSend()) {
                NielsenManager.staticLoadMetadata(getResources().getString(R.string.web_track_home_page_url));
                Application.getInstance().setNielsenStaticMetadataFlag();
            }
            ((HomeActivityForTv) getActivity()).setBackgroundColor(R.color.playrai_gray_dark_menu);
            setHeadersState(BrowseSupportFragment.HEADERS_DISABLED);
            setOnItemViewClickedListener(this);
            setBadgeDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_logo_tv));
            // Placeholder rows shown while the requests are pending; it is replaced in
            // onTasksCompleted.
            setAdapter(new EmptyRowsAdapter());
            // Task index 0 is the home page and index 1 the menu; onTasksCompleted reads the
            // results back by the same indices.
            final HomeTaskAggregator aggregator = new HomeTaskAggregator(2);
            getConnectivityManager().getHomePage(SystemUtils.isUHD(getActivity()), new TaskAggregator.TaskListener<HomePage>(aggregator, 0) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // Completing with null keeps the aggregator's count moving on failure; Adapter
                    // then shows only the menu row because it skips a null home page.
                    aggregator.completeTask(0, null);
                }
            });

            getConnectivityManager().getMenu(new TaskAggregator.TaskListener<Menu>(aggregator, 1) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    aggregator.completeTask(1, null);
                }
            });
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Every clicked item is cast to Link, so all row items must be Link instances.
        Link link = (Link) item;
        if (item instanceof LinkToThemes) {
            String header = row.getHeaderItem().getName();
            // A themes link is rebuilt with the row's header name passed in two of its fields and
            // an empty string in another, the rest copied from the clicked link.
            LinkToThemes temp = (LinkToThemes) link;
            link = new LinkToThemes(temp.getId(), header, header, temp.getUrl(), temp.getImage(), "",
                    temp.getTypeLink(), temp.getSubtype(), temp.getLabel(), temp.getHidden());
        }
        selectedElement = item;
        selectedRow = row;
        // The row index is found by header name; rows without a header resolve to 0.
        selectedRowPosition = selectedAdapter.getRowPosition(selectedRow);
        ((HomeActivityForTv) getActivity()).getFlowManager().open(link); //Try to open with flow manager
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        // Adds the PAGE parameter with these two literal values, after the user information has
        // been set on the same parameter object.
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        WebTreekHelper.generateActivityName(trackingParameter, getResources().getString(R.string.web_track_home_page_url));
    }

    private class HomeTaskAggregator extends TaskAggregator {
        public HomeTaskAggregator(int numOfTasks) {
            super(numOfTasks);
        }

        @Override
        protected void onTasksCompleted() {
            // Either result may be null when its request failed.
            HomePage mHomePage = (HomePage) getResult(0);
            Menu mMenu = (Menu) getResult(1);
            selectedAdapter = new Adapter(mHomePage, mMenu);
            setAdapter(selectedAdapter);
        }
    }

    private final class Adapter extends RowsAdapter {
        /**
         * Index 0 holds the menu and index n holds home page content n-1; onResponse relies on
         * this offset when it writes back.
         */
        private ArrayList<Object> rowsBrowse = new ArrayList<>();
        private final HomePage homePage;
        /**
         * Cache of the built row for each position, sized once to the number of entries.
         */
        private final ListRow[] rows;
        /**
         * Set when a Statistiche load starts and cleared only on error, so a later get retries a
         * failed load but never repeats a successful or pending one.
         */
        private final boolean[] inflightCalls;

        public Adapter(HomePage homePage, Menu menu) {
            rowsBrowse.add(menu);
            if (homePage != null) rowsBrowse.addAll(homePage.getContents());
            this.homePage = homePage;
            rows = new ListRow[rowsBrowse.size()];
            inflightCalls = new boolean[rowsBrowse.size()];
        }

        @Override
        public int size() {
            return rowsBrowse.size();
        }

        @Override
        public Object get(final int position) {
            //Ugly hack in order to select correctly the object in the related row
            if (selectedRow != null && position == selectedRowPosition) {
                // For the remembered row, the loop finds the clicked element by equals and passes
                // its index to setPosition; for example, a click on the third card of row 2 makes
                // get(2) call setPosition(2). With no match, no position is set.
                for (int i = 0; i < rows[selectedRowPosition].getAdapter().size(); i++) {
                    if (rows[selectedRowPosition].getAdapter().get(i).equals(selectedElement)) {
                        setPosition(i);
                        break;
                    }
                }
            } else {
                // Any other row, or no click yet, starts at position 0.
                setPosition(0);
            }
            //End of the hack
            if (rowsBrowse.get(position) instanceof Menu) {
                Menu menu = (Menu) rowsBrowse.get(position);
                // The menu row gets no header item, so getRowPosition finds no name for it and
                // falls back to 0, which is the menu's index.
                rows[position] = new ListRow(new MenuObjectAdapter(menu));
            } else if (rowsBrowse.get(position) instanceof Statistiche) {
                final Statistiche statistiche = (Statistiche) rowsBrowse.get(position);
                setIsHome();
                // The placeholder keeps the header visible while the content loads; it is created
                // only once per position.
                if (rows[position] == null) {
                    HeaderItem text = new HeaderItem(statistiche.getHeader());
                    rows[position] = new ListRow(text, new EmptyObjectAdapter());
                }
                if (!inflightCalls[position]) {
                    inflightCalls[position] = true;
                    // Without a URL, the home page entry already holds the content and is shown
                    // directly, with no request.
                    if (TextUtils.isEmpty(statistiche.getUrl())) {
                        rows[position] = new ListRow(rows[position].getHeaderItem(), new ServiceLinkObjectAdapter(statistiche, serviceLinkPresenter));
                    } else {
                        getConnectivityManager().getStatistiche(statistiche.getUrl(), SystemUtils.isUHD(getActivity()), new ListenerAdapter<Statistiche>(getClass()){
                            @Override
                            public void onResponse(Statistiche response) {
                                // Copies the placeholder's header onto the fetched object so that
                                // it keeps the same title.
                                response.setHeader(statistiche.getHeader());
                                // Replaces the home page entry with the loaded one; position 3
                                // writes contents index 2 because of the menu row at 0.
                                homePage.getContents().set(position - 1, response);
                                // Keeps the placeholder's header item and swaps only the object
                                // adapter.
                                rows[position] = new ListRow(rows[position].getHeaderItem(), new ServiceLinkObjectAdapter(response, serviceLinkPresenter));
                                // Notifies just this one position so that the view rebinds the row
                                // with its loaded content.
                                notifyItemRangeChanged(position, 1);
                            }

                            @Override
                            public void onErrorResponse(VolleyError e) {
                                inflightCalls[position] = false;
                                super.onErrorResponse(e);
                            }
                        });
                    }
                }
            }
            return rows[position];
        }

        /**
         * Returns the first row whose header name equals the clicked row's header name, or 0 when
         * the clicked row has no header name or no row matches.
         */
        public int getRowPosition(Row selectedRow) {
            if (selectedRow.getHeaderItem() != null && !TextUtils.isEmpty(selectedRow.getHeaderItem().getName())) {
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i].getHeaderItem() != null && selectedRow.getHeaderItem().getName().equals(rows[i].getHeaderItem().getName())) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Exposes a Menu as one row of cards: each card inflates presenter_menu_card inside a
     * TvCardHighlight and shows the item's title, and size and get delegate to the menu.
     */
    private class MenuObjectAdapter extends ObjectAdapter {
        private final Menu menu;

        public MenuObjectAdapter(Menu menu) {
            super(new Presenter() {
                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent) {
                    TvCardHighlight cardHighlight = new TvCardHighlight(parent.getContext())
                            .setContent(R.layout.presenter_menu_card);
                    return new GenericPresenterViewHolder(cardHighlight);
                }

                @Override
                public void onBindViewHolder(ViewHolder viewHolder, Object item) {
                    // Items handed to this presenter must be Menu.Item, as returned by menu.get.
                    Menu.Item menuItem = (Menu.Item) item;
                    ((GenericPresenterViewHolder) viewHolder).getTextView(R.id.header_label).setText(menuItem.getTitle());
                }

                @Override
                public void onUnbindViewHolder(ViewHolder viewHolder) {
                }
            });
            this.menu = menu;
        }

        @Override
        public int size() {
            return menu.size();
        }

        @Override
        public Object get(int position) {
            return menu.get(position);
        }
    }
}
