/*
 * Fills one horizontal strip of program cards from a list of ElasticItems; ResultAtomSearchAdapter
 * uses it for every group whose view mode is not "video". On tablet each card gets a fifth of the
 * screen width once the strip's right margin is taken off. Each card shows a portrait image, an
 * HTML-rendered title and a subtitle built from year and genre. Tapping a card starts
 * OnlineHomeActivity for that item through the host fragment.
 */
package it.evrinex.playrai.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.custom.FadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.SearchResultFragment;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;

import java.util.ArrayList;

public class ResultAtomSearchResultHorizProgramsAdapter extends RecyclerView.Adapter<ResultAtomSearchResultHorizProgramsAdapter.MyViewHolder> {

    /**
     * Number of cards across the screen on tablet.
     */
    private static final int PROGRAMS_NUMBER_ON_DISPLAY = 5;
    private final ArrayList<ElasticItems> programs;
    private final RaiConnectivityManager  manager;
    private final SearchResultFragment fragment;



    ResultAtomSearchResultHorizProgramsAdapter(ArrayList<ElasticItems> programs, RaiConnectivityManager manager, SearchResultFragment fragment) {
        this.programs = programs;
        this.manager = manager;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ResultAtomSearchResultHorizProgramsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_atom_search_result_horiz_programs_row, parent, false);

        if (Application.isTablet()) {
            // For example, a width of 1280 px and a right margin of 40 px give (1280 − 40) / 5 =
            // 248 px per card. Unlike the episode strip, no per-card left margin is subtracted.
            int width = (Application.getInstance().getResources().getDisplayMetrics().widthPixels - (
                    (int) fragment.getResources().getDimension(R.dimen.margin_right_adapter_atom_search_tipologie_see_all_recview))) / PROGRAMS_NUMBER_ON_DISPLAY;
            rootView.getLayoutParams().width = width;
        }
        return new ResultAtomSearchResultHorizProgramsAdapter.MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultAtomSearchResultHorizProgramsAdapter.MyViewHolder holder, final int position) {
        // The listener captures the bind position and reads the item only at tap time, passing
        // "AtomaticSearchActivity" to createIntent with it.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElasticItems currItem = programs.get(position);

                Application.getCaldaLinFacade().getLastPageTracking();

                fragment.startActivity(OnlineHomeActivity.createIntent(currItem, "AtomaticSearchActivity"));
            }
        });
        // Program cards use the portrait image loader, while episode cards use the landscape one.
        manager.loadImagePortrait(holder.image, programs.get(position).getImages());
        holder.title.setText(Html.fromHtml(programs.get(position).getTitolo()));
        // Four cases: with neither year nor genre the subtitle is blank; with only one, that one
        // is shown HTML-rendered; with both, they fill label_atomatic_program_subtitle with the
        // year first and the genre second.
        if (TextUtils.isEmpty(programs.get(position).getAnno())) {
            if (TextUtils.isEmpty(programs.get(position).getGenere())) {
                holder.subtitle.setText("");
            } else {
                holder.subtitle.setText(Html.fromHtml(programs.get(position).getGenere()));
            }
        } else {
            if (TextUtils.isEmpty(programs.get(position).getGenere())) {
                holder.subtitle.setText(Html.fromHtml(programs.get(position).getAnno()));
            } else {
                String subtitle = holder.root.getContext().getString(R.string.label_atomatic_program_subtitle, Html.fromHtml(programs.get(position).getAnno()), Html.fromHtml(programs.get(position).getGenere()));
                holder.subtitle.setText(subtitle);
            }

        }
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView title;
        public FadeInNetworkImageView image;
        public TextView subtitle;
        public RecyclerView result;

        MyViewHolder(View view) {
            super(view);
            this.root = view;
            title = (TextView) view.findViewById(R.id.title_text);
            subtitle = (TextView) view.findViewById(R.id.subtitle_text);
            image = (FadeInNetworkImageView) view.findViewById(R.id.imageContent);
        }
    }


}
