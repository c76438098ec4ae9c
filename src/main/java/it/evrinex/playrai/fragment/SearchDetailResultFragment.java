/*
 * Shows one result band (Fascia) of a keyword search in pages of 20 items. It works with the host
 * AtomaticSearchActivity, which owns the current filter, the filter panel and the connectivity
 * manager. onViewCreated reads the keyword and the band from the arguments, puts empty placeholder
 * adapters on a horizontal chip list and on the results list (a grid on tablets, a vertical list
 * on phones), then calls searchDetail(true). searchDetail fetches offset 0, stores the total count
 * and calls init, which builds one chip per active filter and a results adapter chosen by the
 * band's view mode. The "load more" listener handed to that adapter calls loadPage, which appends
 * the next 20 items. Tapping a chip clears that filter on the activity and reruns
 * searchDetail(false).
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.adapter.ResultDetailAtomSearchAdapter;
import it.evrinex.playrai.adapter.ResultDetailAtomSearchProgramAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.atomatic.AtomaticProg.Fascia;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.atomatic.common.Filter;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDetailResultFragment extends RecyclerFragment<RaiConnectivityManager> {
    private static final String ARG_KEYWORD_SEARCHED = "keyword_searched";
    private static final int COLUMNS_TABLET_PROGRAMS = 5;
    private static final int COLUMNS_TABLET_EPISODES = 4;
    private static final String ARG_FASCIA = "fascia";
    /**
     * Span taken by an ordinary result cell in the tablet grid.
     */
    private static final int SPAN_ONE_COLUMN = 1;
    private RecyclerView recyclerViewSearchResult;
    private RecyclerView recyclerViewFilters;
    private ResultDetailAtomSearchAdapter vertAdapter;
    private ResultDetailAtomSearchProgramAdapter vertProgramAdapter;
    private Fascia fascia;

    private final String FILTER_TYPE_FORMAT = "format";
    private final String FILTER_TYPE_DATE = "date";
    private final String FILTER_TYPE_SORT= "sort";
    private final String FILTER_TYPE_FEATURES = "features";

    private String keywordSearched;
    private TextView tv_tipoligia;
    private String tipologia;
    /**
     * Set by the load-more click and cleared when that request finishes, so one click at a time
     * can load.
     */
    private boolean moreItemsLoadingInProgress;
    /**
     * Holds an item offset rather than a page index: it is 0 after searchDetail and goes up by
     * pageSize on each loadPage, so 0, 20, 40.
     */
    private int page;
    private final int pageSize = 20;
    /**
     * Total hit count from the first response; it is passed to each adapter that init creates.
     */
    private int programsSize;
    private ProgressBar spinner;
    private FrameLayout filtersGradient;

    /**
     * Every position except the last takes one column, and the last spans the full row. Example:
     * in video mode with 9 items, positions 0 to 7 take one of the 4 columns each and position 8
     * takes all 4. While the adapter is still null, every position spans the full row.
     */
    GridLayoutManager.SpanSizeLookup gridLayoutSpanTablet = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {

            // Checks the view mode the same way as the grid creation in onViewCreated, so the
            // spans match the grid's column count.
            if (fascia != null && fascia.getViewMode() != null && fascia.getViewMode().equalsIgnoreCase("video")) {
                if (vertAdapter != null && position < vertAdapter.getItemCount() - 1)
                    return SPAN_ONE_COLUMN;
                return COLUMNS_TABLET_EPISODES;
            } else {
                if (vertProgramAdapter != null && position < vertProgramAdapter.getItemCount() - 1)
                    return SPAN_ONE_COLUMN;
                return COLUMNS_TABLET_PROGRAMS;
            }

        }
    };

    /**
     * Stores the keyword and the band as arguments; Fascia must be Serializable for
     * putSerializable.
     */
    public static SearchDetailResultFragment newInstance(String keywordSearched, Fascia fascia) {
        SearchDetailResultFragment fragment = new SearchDetailResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD_SEARCHED, keywordSearched);
        args.putSerializable(ARG_FASCIA, fascia);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_detail_result, container, false);
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {

        fascia = (Fascia) getArguments().getSerializable(ARG_FASCIA);
        keywordSearched = getArguments().getString(ARG_KEYWORD_SEARCHED);

        spinner = getView().findViewById(R.id.spinner_search);
        tv_tipoligia = getView().findViewById(R.id.tipologia);
        filtersGradient = getView().findViewById(R.id.filters_gradient);
        // The gradient is shown only on phones.
        if (Application.isTablet()) {
            filtersGradient.setVisibility(View.GONE);
        } else {
            filtersGradient.setVisibility(View.VISIBLE);
        }
        recyclerViewFilters = getView().findViewById(R.id.list_tipologie_search);
        recyclerViewFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFilters.setHasFixedSize(false);
        // The empty adapter keeps the list valid until init swaps in the real chips.
        recyclerViewFilters.setAdapter(new EmptyRecyclerAdapter(false));

        recyclerViewSearchResult = getView().findViewById(R.id.list_result_search);
        if (Application.isTablet()) {
            GridLayoutManager gridManager;
            if (fascia != null && fascia.getViewMode() != null && fascia.getViewMode().equalsIgnoreCase("video")) {
                gridManager = new GridLayoutManager(getActivity(), COLUMNS_TABLET_EPISODES, GridLayoutManager.VERTICAL, false);

            } else {
                gridManager = new GridLayoutManager(getActivity(), COLUMNS_TABLET_PROGRAMS, GridLayoutManager.VERTICAL, false);
            }
            recyclerViewSearchResult.setLayoutManager(gridManager);
            // Installs the lookup above, which reads vertAdapter or vertProgramAdapter once init
            // has created them.
            gridManager.setSpanSizeLookup(gridLayoutSpanTablet);
        } else {
            recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }

        recyclerViewSearchResult.setHasFixedSize(false);
        recyclerViewSearchResult.setAdapter(new EmptyRecyclerAdapter(false));
        // Passing true makes the first search ignore the activity's filter and send null for every
        // filter field.
        searchDetail(true);
    }

    /**
     * Builds the filter chips and the results adapter for a fresh first page of items.
     */
    private void init(ArrayList<ElasticItems> items) {
        //Estrapolo i parametri usati nella ricerca in corso
        ArrayList<String> filters = new ArrayList<>();
        HashMap<String, String> filtersType = new HashMap<>();

        // Chips are built only when the host is AtomaticSearchActivity with a current filter;
        // otherwise both collections stay empty.
        if (getActivity() instanceof AtomaticSearchActivity && ((AtomaticSearchActivity) getActivity()).getCurrentFilter() != null) {
            // The format chip shows formatLabel, and that label is also its key in filtersType.
            if(!TextUtils.isEmpty(((AtomaticSearchActivity) getActivity()).getCurrentFilter().format)) {
                filters.add(((AtomaticSearchActivity) getActivity()).getCurrentFilter().formatLabel);
                filtersType.put(((AtomaticSearchActivity) getActivity()).getCurrentFilter().formatLabel, FILTER_TYPE_FORMAT);
            }
            if(!TextUtils.isEmpty(((AtomaticSearchActivity) getActivity()).getCurrentFilter().date)) {
                // Only these four date expressions produce a chip; any other non-empty value is
                // left without one.
                switch (((AtomaticSearchActivity) getActivity()).getCurrentFilter().date) {
                    case "now-1d/H":
                        filters.add(getString(R.string.ultime_24_ore));
                        filtersType.put(getString(R.string.ultime_24_ore),FILTER_TYPE_DATE);
                        break;
                    case "now-1w/d":
                        filters.add(getString(R.string.ultima_settimana));
                        filtersType.put(getString(R.string.ultima_settimana),FILTER_TYPE_DATE);
                        break;
                    case "now-1M/d":
                        filters.add(getString(R.string.ultimo_mese));
                        filtersType.put(getString(R.string.ultimo_mese),FILTER_TYPE_DATE);
                        break;
                    case "now-1y/d":
                        filters.add(getString(R.string.ultimo_anno));
                        filtersType.put(getString(R.string.ultimo_anno),FILTER_TYPE_DATE);
                        break;
                }
            }
            // Any non-empty sort shows the same fixed label, whatever its value.
            if(!TextUtils.isEmpty(((AtomaticSearchActivity) getActivity()).getCurrentFilter().sort)) {
                filters.add(getString(R.string.label_atomatic_filter_data));
                filtersType.put(getString(R.string.label_atomatic_filter_data),FILTER_TYPE_SORT);
            }
            // subtitled is a Boolean, so it is checked for null before unboxing.
            if(((AtomaticSearchActivity) getActivity()).getCurrentFilter().subtitled!=null && ((AtomaticSearchActivity) getActivity()).getCurrentFilter().subtitled) {
                filters.add(getString(R.string.label_atomatic_filter_subtitled));
                filtersType.put(getString(R.string.label_atomatic_filter_subtitled),FILTER_TYPE_FEATURES);
            }
        }

        // Labels also serve as the keys of filtersType, so two chips with the same text share one
        // type entry.
        recyclerViewFilters.swapAdapter(new FiltersAdapter(filters, filtersType), false);
        // The chip row and its title are hidden when no filter is active.
        if (recyclerViewFilters.getAdapter().getItemCount() == 0)
            HideFilterListLayout(false);
        else
            HideFilterListLayout(true);

        // "video" (in any case) selects the episode adapter and any other mode selects the program
        // adapter. Each call assigns only one of the two fields.
        if (fascia.getViewMode().equalsIgnoreCase("video")) {
            vertAdapter = new ResultDetailAtomSearchAdapter(keywordSearched, items, programsSize, loadOtherElementsClickListener, getContext(), getConnectivityManager() , this);
            recyclerViewSearchResult.swapAdapter(vertAdapter, false);
        } else {
            vertProgramAdapter = new ResultDetailAtomSearchProgramAdapter(keywordSearched, items, programsSize, loadOtherElementsClickListener, getContext(), getConnectivityManager() , this);
            recyclerViewSearchResult.swapAdapter(vertProgramAdapter, false);
        }
    }

    private View.OnClickListener loadOtherElementsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores clicks while an earlier load is still in progress.
            if (moreItemsLoadingInProgress) return;
            moreItemsLoadingInProgress = true;

            loadPage();
        }
    };

    /**
     * true shows the chip list, and shows the title only if it has text. false hides both.
     */
    public void HideFilterListLayout(boolean isVisible) {
        if (isVisible) {
            recyclerViewFilters.setVisibility(View.VISIBLE);
            if (tv_tipoligia.getText().length() == 0)
                tv_tipoligia.setVisibility(View.GONE);
            else
                tv_tipoligia.setVisibility(View.VISIBLE);
        } else {
            recyclerViewFilters.setVisibility(View.GONE);
            tv_tipoligia.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the host activity to hide its filter panel when this fragment is destroyed.
        if (getActivity() instanceof AtomaticSearchActivity)
            ((AtomaticSearchActivity) getActivity()).hideFilter();
    }

    /**
     * Unlike the first search, each extra page always uses the activity's current filter.
     */
    public void loadPage() {
        String format = null;
        Boolean subtitled = null;
        String date = null;
        String sort = null;
        if (getActivity() instanceof AtomaticSearchActivity) {
            Filter filters = ((AtomaticSearchActivity) getActivity()).getCurrentFilter();
            format = filters.format;
            subtitled = filters.subtitled;
            date = filters.date;
            sort = filters.sort;
        }
        // The offset is moved before the request, so the first load after searchDetail asks for
        // offset 20.
        page = page+pageSize;
        // Captured so the error path undoes only its own step. Example: the offset goes from 0 to
        // 20 and the request fails while page is still 20, so it returns to 0. If searchDetail has
        // reset page to 0 in the meantime, the offset is left alone.
        final int requestedPage = page;
        spinner.setVisibility(View.VISIBLE);
        ((AtomaticSearchActivity) getActivity()).getConnectivityManager().getAtomSearchDetailItems(keywordSearched, tipologia, format, subtitled, date, sort, page, pageSize, new ListenerAdapter<AtomaticSearchDetailResponse>(getClass()) {
            @Override
            public void onResponse(AtomaticSearchDetailResponse response) {
                spinner.setVisibility(View.GONE);

                int size = 0;
                // Items are counted only when each level of the response is present; an empty
                // result appends nothing.
                if(response.getAggDetail() != null && response.getAggDetail().getHits()!= null && response.getAggDetail().getHits().getItems()!= null && !response.getAggDetail().getHits().getItems().isEmpty()) {
                    size = response.getAggDetail().getHits().getItems().size();
                }
                if (size > 0)
                    if (fascia.getViewMode().equalsIgnoreCase("video")) {
                        // The adapter receives the current offset along with the new items.
                        vertAdapter.addItems(response.getAggDetail().getHits().getItems(), page);
                    } else {
                        vertProgramAdapter.addItems(response.getAggDetail().getHits().getItems(), page);
                    }
                // Clears the guard whether or not items arrived, so the next click can load again.
                moreItemsLoadingInProgress = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                spinner.setVisibility(View.GONE);
                if (page == requestedPage)
                    page = page - pageSize;
                moreItemsLoadingInProgress = false;
            }
        });
    }

    public void searchDetail(boolean calledByActivity) {
        String format = null;
        Boolean subtitled = null;
        String date = null;
        String sort = null;
        // Passing false (a chip removal) applies the activity's current filter; the first search
        // sends none.
        if (!calledByActivity && getActivity() instanceof AtomaticSearchActivity) {
            Filter filters = ((AtomaticSearchActivity) getActivity()).getCurrentFilter();
            format = filters.format;
            subtitled = filters.subtitled;
            date = filters.date;
            sort = filters.sort;
        }
        // A new search always starts again from offset 0.
        page = 0;
        spinner.setVisibility(View.VISIBLE);
        ((AtomaticSearchActivity) getActivity()).getConnectivityManager().getAtomSearchDetailItems(keywordSearched, fascia.getTipologia(), format, subtitled, date, sort, page, pageSize, new ListenerAdapter<AtomaticSearchDetailResponse>(getClass()) {
            @Override
            public void onResponse(AtomaticSearchDetailResponse response) {
                // Stored only on success; loadPage reuses it for every later page.
                tipologia = fascia.getTipologia();
                spinner.setVisibility(View.GONE);

                // The total feeds the adapters through init.
                programsSize = response.getAggDetail().getHits().getTotal();
                init(response.getAggDetail().getHits().getItems());
                if (getActivity() instanceof AtomaticSearchActivity) {
                    // The activity's filter panel is shown only for video bands.
                    if (fascia.getViewMode().equalsIgnoreCase("video"))
                        ((AtomaticSearchActivity) getActivity()).showFilter();
                    // Only the first search passes its aggregation detail to the activity.
                    if (calledByActivity)
                        ((AtomaticSearchActivity) getActivity()).setForma(response.getAggDetail());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                spinner.setVisibility(View.GONE);
                OpsFragment opsFragment;
                // A NoConnectionError gets the no-connection page; any other error gets the
                // generic one.
                if (error instanceof NoConnectionError)
                    opsFragment = OpsFragment.newInstanceForNoConnection();
                else
                    opsFragment = OpsFragment.newInstanceForGenericError();
                // The fragment may have been detached by the time the error arrives, so the error
                // page is shown only while an activity is attached.
                if (getActivity() != null) {
                    ((AtomaticSearchActivity) getActivity()).setOpsFragment(opsFragment);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Replaces the container with the error page and adds it to the back stack, so
                    // Back returns from it.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, opsFragment)
                            .addToBackStack(OpsFragment.TAG)
                            .commit();
                }

            }
        });
    }

    /**
     * Shows one chip per active filter label; tapping a chip clears that filter and searches
     * again.
     */
    public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.MyViewHolder> {

        private final ArrayList<String> filters;
        private final HashMap<String, String> filtersType;

		public FiltersAdapter(ArrayList<String> filters, HashMap<String, String> filtersType) {
			this.filters = filters;
			this.filtersType = filtersType;
		}

		@NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_atom_search_filters_horiz_row, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each bind installs a new listener. It finds the chip's label through the row tag and
            // uses it to choose which filter to clear.
            InstrumentationCallbacks.setOnClickListenerCalled(holder.root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					String tag = (String) v.getTag();
					// The type looked up by label decides which filter the activity resets. The
					// search then reruns from offset 0 with whatever filters remain.
					switch (filtersType.get(tag)) {
						case FILTER_TYPE_FORMAT:
							((AtomaticSearchActivity) getActivity()).resetFormatFilter();
							break;
						case FILTER_TYPE_DATE:
							((AtomaticSearchActivity) getActivity()).resetDateFilter();
							break;
						case FILTER_TYPE_SORT:
							((AtomaticSearchActivity) getActivity()).resetSortFilter();
							break;
						case FILTER_TYPE_FEATURES:
							((AtomaticSearchActivity) getActivity()).resetFeaturesFilter();
							break;
					}
                    searchDetail(false);
                }
            });
			holder.tipologia.setText(filters.get(position));
			// Tags the row with its label so the click listener can look up the filter type.
			holder.root.setTag(filters.get(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout root;
            public TextView tipologia, size;

            public MyViewHolder(View view) {
                super(view);
                root = (RelativeLayout) view;
                tipologia = view.findViewById(R.id.title_text);
                size = view.findViewById(R.id.size_text);
            }
        }
    }

}
