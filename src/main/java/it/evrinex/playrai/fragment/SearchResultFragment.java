/*
 * Shows the outcome of a search as two linked lists. A horizontal strip of category chips is built
 * from the result's "fasce" list, with an extra leading "all" chip carrying the summed count.
 * Below it, a vertical list of results is rendered by ResultAtomSearchAdapter from the same
 * "fasce" list. onViewCreated reads the keyword and result back from the arguments and then calls
 * init to wire both lists. Tapping a chip smooth-scrolls the result list so the matching row snaps
 * to the top; chip positions run one ahead of result rows because of the inserted "all" chip.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.adapter.ResultAtomSearchAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.atomatic.AtomaticProg;

import java.util.ArrayList;

public class SearchResultFragment extends RecyclerFragment<RaiConnectivityManager> {
    private static final String ARG_CONTENT = "content";

    public static final String TAG = "SearchResultFragment";
    private FrameLayout filtersGradient;

    private static final String ARG_KEYWORD_SEARCHED = "keyword_searched";


    private AtomaticProg listPrograms;
    private RecyclerView recyclerViewSearchResult;

    private String keywordSearched;

    /**
     * Every scrollTo call reuses this one scroller by resetting its target. It is built during
     * field initialisation from the application context, so the Application instance must already
     * exist when the fragment is constructed.
     */
    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(Application.getInstance().getApplicationContext()) {

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    };


    /**
     * Both values go into the arguments bundle so they survive fragment recreation; onViewCreated
     * reads them back, so the fragment must be created here for getArguments to be non-null.
     */
    public static SearchResultFragment newInstance(String keywordSearched, AtomaticProg AtomaticProg) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD_SEARCHED, keywordSearched);
        args.putSerializable(ARG_CONTENT, AtomaticProg);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {

        listPrograms = (AtomaticProg) getArguments().getSerializable(ARG_CONTENT);
        keywordSearched = getArguments().getString(ARG_KEYWORD_SEARCHED);
        init();
    }

    private void init() {

        filtersGradient = getView().findViewById(R.id.filters_gradient);
        if (Application.isTablet()) {
            filtersGradient.setVisibility(View.GONE);
        } else {
            filtersGradient.setVisibility(View.VISIBLE);
        }

        // TIPOLOGIE
        RecyclerView recyclerViewTipologie = getView().findViewById(R.id.list_tipologie_search);

        recyclerViewTipologie.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // An empty placeholder adapter is attached first and then replaced through swapAdapter
        // once the real data is built.
        recyclerViewTipologie.setAdapter(new EmptyRecyclerAdapter(false));
        recyclerViewTipologie.setHasFixedSize(false);

        ArrayList<AtomaticProg.Fascia> fasce = new ArrayList<>();
        // The count sums every category's total; for example, categories with totals 3 and 5 give
        // an "all" chip showing 8.
        int total = 0;
        for (AtomaticProg.Fascia fascia : listPrograms.getAgg().getHits().getFasce()) {
            total += fascia.getTotal();
            fasce.add(fascia);
        }
        // Inserting at index 0 shifts every real category one position right, which the chip click
        // handler compensates for.
        fasce.add(0, new AtomaticProg.Fascia(total, "", getString(R.string.all), "", null));





        Adapter adapter = new Adapter(fasce);
        recyclerViewTipologie.swapAdapter(adapter, false);


        // EPISODIO O PROGRAMMA
        recyclerViewSearchResult = getView().findViewById(R.id.list_result_search);
        recyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewSearchResult.setAdapter(new EmptyRecyclerAdapter(false));
        recyclerViewSearchResult.setHasFixedSize(false);
        // The result adapter gets the original "fasce" list without the "all" entry, plus this
        // fragment.
        recyclerViewSearchResult.swapAdapter(new ResultAtomSearchAdapter(keywordSearched, listPrograms.getAgg().getHits().getFasce(), getContext(), getConnectivityManager(),this), false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return mView;
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {


        private final ArrayList<AtomaticProg.Fascia> programs;


        public Adapter(ArrayList<AtomaticProg.Fascia> programs) {
            this.programs = programs;
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_atom_search_tipologie_horiz_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The position is read at click time through getAdapterPosition rather than the bound
            // position. Chip n above 0 maps to result row n-1, and the "all" chip maps to row 0;
            // for example, tapping the chip at position 2 scrolls to row 1.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.getAdapterPosition()>0)
                        SearchResultFragment.this.scrollTo(holder.getAdapterPosition() - 1);
                    else
                        SearchResultFragment.this.scrollTo(holder.getAdapterPosition());
                }
            });
            // A null label shows the "other" text in white. A label equal to "all", ignoring case,
            // uses the filter colour, and any other label is white.
            if (null == programs.get(position).getLabel()) {
                holder.tipologia.setText(R.string.label_atomatic_other);
                holder.tipologia.setTextColor(getResources().getColor(R.color.playrai_white));
            } else {
                if (programs.get(position).getLabel().equalsIgnoreCase(getString(R.string.all))) {
                    holder.tipologia.setText(programs.get(position).getLabel());
                    holder.tipologia.setTextColor(getResources().getColor(R.color.filter_text_search));

                } else {
                    holder.tipologia.setText(programs.get(position).getLabel());
                    holder.tipologia.setTextColor(getResources().getColor(R.color.playrai_white));
                }
            }

            holder.size.setText(String.valueOf(programs.get(position).getTotal()));

        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tipologia;
            public TextView size;
            public RelativeLayout root;

            public MyViewHolder(View view) {
                super(view);


                root = (RelativeLayout) view;

                tipologia = view.findViewById(R.id.title_text);
                size = view.findViewById(R.id.size_text);
            }
        }


    }

    /**
     * This relies on init having assigned recyclerViewSearchResult and on it having a layout
     * manager; otherwise it throws.
     */
    public void scrollTo(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerViewSearchResult.getLayoutManager().startSmoothScroll(smoothScroller);
    }
}
