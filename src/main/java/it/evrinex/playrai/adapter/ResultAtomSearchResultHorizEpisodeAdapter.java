/*
 * Fills one horizontal strip of episode cards from a list of ElasticItems; ResultAtomSearchAdapter
 * uses it for groups whose view mode is "video". On tablet each card is sized so that four fit
 * across the screen. Each card shows a landscape image and an HTML-rendered title, type and
 * summary, plus a duration shown only when it reads as HH:MM:SS. Tapping a card starts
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultAtomSearchResultHorizEpisodeAdapter extends RecyclerView.Adapter<ResultAtomSearchResultHorizEpisodeAdapter.MyViewHolder> {


    /**
     * Number of cards across the screen on tablet; it both divides the width and multiplies the
     * per-card left margin.
     */
    private static final int EPISODE_NUMBER_ON_DISPLAY = 4;
    private final RaiConnectivityManager  manager;
    private final SearchResultFragment fragment;
    private final ArrayList<ElasticItems> programs;


    public ResultAtomSearchResultHorizEpisodeAdapter(ArrayList<ElasticItems> programs, RaiConnectivityManager manager, SearchResultFragment fragment) {
        this.programs = programs;
        this.manager = manager;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ResultAtomSearchResultHorizEpisodeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_atom_search_result_horiz_row, parent, false);

        if (Application.isTablet()) {
            // Screen width minus the strip's right margin and four left margins, split into four.
            // For example, a width of 1280 px, a right margin of 40 px and a left margin of 10 px
            // give (1280 − (40 + 40)) / 4 = 300 px. Each dimension is cut to an int before the
            // sum.
            int width = (Application.getInstance().getResources().getDisplayMetrics().widthPixels - (
                    (int) fragment.getResources().getDimension(R.dimen.margin_right_adapter_atom_search_tipologie_see_all_recview) +
                            (((int) fragment.getResources().getDimension(R.dimen.margin_adapter_search_result_oriz_left)) * EPISODE_NUMBER_ON_DISPLAY))) / EPISODE_NUMBER_ON_DISPLAY;
            rootView.getLayoutParams().width = width;
        }
        return new ResultAtomSearchResultHorizEpisodeAdapter.MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultAtomSearchResultHorizEpisodeAdapter.MyViewHolder holder, final int position) {
        // The listener captures the bind position and reads the item only at tap time. It passes
        // the string "AtomaticSearchActivity" to createIntent along with the item.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                ElasticItems currItem = programs.get(position);

                Application.getCaldaLinFacade().getLastPageTracking();

                fragment.startActivity(OnlineHomeActivity.createIntent(currItem, "AtomaticSearchActivity"));
            }
        });
        manager.loadImageLandscape(holder.image, programs.get(position).getImages());
        if (programs.get(position) != null && !TextUtils.isEmpty(programs.get(position).getTitolo())) {
            holder.title.setText(Html.fromHtml(programs.get(position).getTitolo()));
        } else {
            holder.title.setText("");
        }
        if (programs.get(position).getTipo() != null) {
            holder.subtitle.setText(Html.fromHtml(programs.get(position).getTipo()));
        } else {
            holder.subtitle.setText("");
        }
        // The duration is considered only when the item has media and that media has a non-null
        // duration string.
        if (programs.get(position).getMedia() != null && programs.get(position).getMedia().getDurata() != null) {


            String time = "";
            String fullStringDur = programs.get(position).getMedia().getDurata();
            try {
                // Worked cases: "00:42:15" matches and starts with "00", so the hours are dropped
                // and "42:15" is shown; "01:05:00" is shown whole; "1:05:00" or "24:00:00" fail
                // the check, so the view is hidden and gets empty text.
                boolean ok = isValidTime(fullStringDur);
                if (ok) {
                    holder.duration.setVisibility(View.VISIBLE);
                    if (fullStringDur.trim().substring(0, 2).equalsIgnoreCase("00")) {
                        time = fullStringDur.substring(3, fullStringDur.length());
                    } else {
                        time = fullStringDur;
                    }

                } else {
                    holder.duration.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // If the check throws, a non-empty raw string is shown unchanged and an empty one
                // hides the view.
                if (!fullStringDur.isEmpty()) {
                    holder.duration.setVisibility(View.VISIBLE);
                    time = fullStringDur;
                } else {
                    holder.duration.setVisibility(View.INVISIBLE);

                }
            }
            holder.duration.setText(time);
        } else {
            holder.duration.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(programs.get(position).getSommario())) {
            holder.summary.setText("");
        } else {
            holder.summary.setText(Html.fromHtml(programs.get(position).getSommario()));
        }

    }

    /**
     * The whole string must match: two-digit hours 00–23, then minutes and seconds 00–59,
     * separated by colons, with no spaces around them. The pattern is compiled again on every
     * call.
     */
    private boolean isValidTime(String timeToValidate) {
        //Set the time pattern to validate against
        String timePattern = "(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)";

        Pattern pattern = Pattern.compile(timePattern);
        Matcher matcher = pattern.matcher(timeToValidate);
        return matcher.matches();
    }


    @Override
    public int getItemCount() {
        return programs.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public FadeInNetworkImageView image;
        public TextView duration;
        public TextView subtitle;
        public TextView summary;
        public RecyclerView result;

        public MyViewHolder(View view) {
            super(view);
            this.root = view;
            title = (TextView) view.findViewById(R.id.title_text);
            subtitle = (TextView) view.findViewById(R.id.subtitle_text);
            image = (FadeInNetworkImageView) view.findViewById(R.id.imageContent);
            duration = (TextView) view.findViewById(R.id.duration);
            summary = (TextView) view.findViewById(R.id.summary);
        }
    }

}
