/*
 * Builds the vertical list of search-result groups, one row per AtomaticProg.Fascia, each with a
 * label and a horizontal nested RecyclerView of that group's items. A group whose view mode is
 * "video" fills its strip with ResultAtomSearchResultHorizEpisodeAdapter on a black background,
 * and any other group uses ResultAtomSearchResultHorizProgramsAdapter. When a group reports more
 * results than it carries, a "see all" control appears: text plus a count on tablet, an arrow on
 * phone. Tapping it puts a SearchDetailResultFragment for that group into the activity's internal
 * container. Binding repeats the same Application.isTablet() test the view holder used, because
 * each form looks up different views.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.AtomaticSearchActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.SearchDetailResultFragment;
import it.evrinex.playrai.fragment.SearchResultFragment;
import it.evrinex.playrai.model.atomatic.AtomaticProg;

import java.util.ArrayList;

public class ResultAtomSearchAdapter extends RecyclerView.Adapter<ResultAtomSearchAdapter.MyViewHolder> {

    private final Context context;
    private final ArrayList<AtomaticProg.Fascia> programs;
    private final RaiConnectivityManager manager;
    private final String          keywordSearched;
    private final SearchResultFragment fragment;


    /**
     * Keeps the caller's list by reference, so its contents at bind time decide the rows; the
     * keyword is only handed on to the detail fragment when "see all" is tapped.
     */
    public ResultAtomSearchAdapter(String keywordSearched, ArrayList<AtomaticProg.Fascia> programs, Context context, RaiConnectivityManager manager, SearchResultFragment fragment) {
        this.keywordSearched = keywordSearched;
        this.programs = programs;
        this.context = context;
        this.manager = manager;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ResultAtomSearchAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_atom_search_tipologie_vert_row, parent, false);

        return new ResultAtomSearchAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultAtomSearchAdapter.MyViewHolder holder, int position) {

        AtomaticProg.Fascia item = programs.get(position);
        int itemNumber = programs.get(position).getTotal();
        holder.tipologia.setText(programs.get(position).getLabel());

        // Each bind gives the nested list a new horizontal layout manager and a placeholder
        // adapter, which swapAdapter below then replaces with the group's real adapter.
        holder.result.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.result.setAdapter(new EmptyRecyclerAdapter(false));
        holder.result.setHasFixedSize(false);

        if (Application.isTablet()) {
            // The control shows only when the group's total exceeds its loaded items: total 30
            // with 10 items shows it, while total 10 with 10 items hides it. INVISIBLE keeps the
            // control's space, so rows keep the same layout either way.
            if (programs.get(position).getTotal() > programs.get(position).getItems().size()) {
                holder.seeAll.setVisibility(View.VISIBLE);
                holder.seeAllItemNumber.setVisibility(View.VISIBLE);
            } else {
                holder.seeAll.setVisibility(View.INVISIBLE);
                holder.seeAllItemNumber.setVisibility(View.INVISIBLE);
            }
            // The group rides in the view tag, so the one shared listener can tell which row was
            // tapped.
            holder.seeAll.setTag(item);
            holder.seeAllItemNumber.setTag(item);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.seeAll, seeAllClickListener);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.seeAllItemNumber, seeAllClickListener);
            // The count shows the group total (e.g. 30), not the number of loaded items.
            holder.seeAllItemNumber.setText(context.getString(R.string.number_of_programs, String.valueOf(itemNumber)));
        } else {
            if (programs.get(position).getTotal() > programs.get(position).getItems().size()) {
                holder.seeAllArrow.setVisibility(View.VISIBLE);
            } else {
                holder.seeAllArrow.setVisibility(View.INVISIBLE);
            }
            holder.seeAllArrow.setTag(item);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.seeAllArrow, seeAllClickListener);
        }


        // Matched ignoring case, so "Video" also picks the episode strip; every other value picks
        // the programs strip.
        if (programs.get(position).getViewMode().equalsIgnoreCase("video")) {
            ResultAtomSearchResultHorizEpisodeAdapter adapter = new ResultAtomSearchResultHorizEpisodeAdapter(programs.get(position).getItems(), manager, fragment);
            holder.result.swapAdapter(adapter, false);
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.playrai_background_black));
        } else {
            ResultAtomSearchResultHorizProgramsAdapter adapter = new ResultAtomSearchResultHorizProgramsAdapter(programs.get(position).getItems(), manager, fragment);
            holder.result.swapAdapter(adapter, false);
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.background_search));

        }


    }

    /**
     * Acts only when the context is an AtomaticSearchActivity and the tag holds a group, otherwise
     * a tap does nothing. It clears the activity's current filter, registers the new detail
     * fragment with the activity, then replaces the internal container and adds the change to the
     * back stack under "result", so Back returns to this list.
     */
    private View.OnClickListener seeAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (context instanceof AtomaticSearchActivity) {
                if (view.getTag() instanceof AtomaticProg.Fascia) {
                    AtomaticProg.Fascia item = (AtomaticProg.Fascia) view.getTag();
                    ((AtomaticSearchActivity) context).resetCurrentFilter();
                    SearchDetailResultFragment detailFrag = SearchDetailResultFragment.newInstance(keywordSearched, item);
                    ((AtomaticSearchActivity) context).setDetailFrag(detailFrag);

                    fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.internal_container, detailFrag).addToBackStack("result").commit();


                }
            }
        }
    };

    @Override
    public int getItemCount() {
        return programs.size();
    }


    /**
     * Holds one row's views; on tablet seeAllArrow stays null, and on phone seeAll and
     * seeAllItemNumber stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        // tablet only
        public AppCompatTextView seeAll;
        public AppCompatTextView seeAllItemNumber;
        // phone only
        public AppCompatImageView seeAllArrow;
        public TextView tipologia;
        public RecyclerView result;

        public MyViewHolder(View view) {
            super(view);
            this.root = (RelativeLayout) view;
            if (Application.isTablet()) {
                seeAll = (AppCompatTextView) view.findViewById(R.id.seeAll);
                seeAllItemNumber = (AppCompatTextView) view.findViewById(R.id.seeAll_item_number);
            } else {
                // On phone the same R.id.seeAll id is cast to an image view, so the phone layout
                // must hold an image view under that id or the cast fails.
                seeAllArrow = (AppCompatImageView) view.findViewById(R.id.seeAll);
            }
            tipologia = (TextView) view.findViewById(R.id.title_text);
            result = (RecyclerView) view.findViewById(R.id.list_result_search);
        }
    }
}
