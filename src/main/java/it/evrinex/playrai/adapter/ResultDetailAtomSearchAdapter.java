/*
 * Shows every loaded item of one search group as a vertical list, followed by a single footer row
 * that tracks paging. Item rows bind like episode cards, with a landscape image, title, type,
 * duration and summary, and open OnlineHomeActivity when tapped. The footer shows loaded items
 * against the total, both as a bar and as text, and carries a button wired to the caller's
 * load-more listener. The caller adds the next page through addItems, which grows the list the
 * adapter was built with, and the footer is then rebound with the new counts.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.R;
import it.evrinex.custom.FadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.SearchDetailResultFragment;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResultDetailAtomSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<ElasticItems> programs;
    private final String          keywordSearched;
    private final RaiConnectivityManager manager;
    private final SearchDetailResultFragment fragment;
    /**
     * The group's full result count, fixed for the adapter's life; it is the footer's target and
     * decides whether more can be loaded.
     */
    private final int totalItems;
    /**
     * Supplied by the caller and only attached to the footer button, so fetching the next page and
     * calling addItems are left to the caller.
     */
    private final View.OnClickListener loadMoreClickListener;
    /**
     * Groups thousands with the default locale's separator, so 1234 becomes "1,234" under English
     * conventions. Counts are whole numbers, so no decimals appear.
     */
    private DecimalFormat decim = new DecimalFormat("#,###.##");

    /**
     * View-type values returned by getItemViewType: 0 marks the footer and 1 an item.
     */
    private final int VIEW_TYPE_FOOTER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    public ResultDetailAtomSearchAdapter(String keywordSearched, ArrayList<ElasticItems> programs, int totalItems,View.OnClickListener loadMoreClickListener, Context context, RaiConnectivityManager manager, SearchDetailResultFragment fragment) {
        this.keywordSearched = keywordSearched;
        this.programs = programs;
        this.totalItems = totalItems;
        this.context = context;
        this.manager = manager;
        this.fragment = fragment;
        this.loadMoreClickListener = loadMoreClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The footer inflates its own layout and holder; every other view type gets an item row.
        if (viewType == VIEW_TYPE_FOOTER){
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_search_detail, parent, false);
            return new FooterViewHolder(footerView);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_atom_search_detail_vert_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {

        if (_holder instanceof MyViewHolder){
            MyViewHolder holder = (MyViewHolder) _holder;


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

            manager.loadImageLandscape(holder.image, programs.get(position).getImages());
            if (TextUtils.isEmpty(programs.get(position).getTitolo())) {
                holder.title.setText("");
            } else {
                holder.title.setText(Html.fromHtml(programs.get(position).getTitolo()));
            }

            // Unlike the strip adapters, the type is set as plain text without Html.fromHtml, so
            // any markup in it shows literally.
            if (programs.get(position).getTipo() != null) {
                holder.subtitle.setText(programs.get(position).getTipo());
            } else {
                holder.subtitle.setText("");
            }
            if (programs.get(position).getMedia() != null && programs.get(position).getMedia().getDurata() != null) {

                String time = "";
                String fullStringDur = programs.get(position).getMedia().getDurata();
                try {
                    // Same duration rule as the episode strip: "00:42:15" shows as "42:15",
                    // "01:05:00" shows whole, and a string failing the check hides the view.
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

        } else if (_holder instanceof FooterViewHolder){

            FooterViewHolder footerHolder = (FooterViewHolder) _holder;


            // For example, 20 of 57 loaded gives a bar with max 57 and progress 20, text built
            // from "20" and "57", and a visible button. At 57 of 57 the button goes INVISIBLE but
            // keeps its space.
            footerHolder.progressNumberOfProgressBar.setMax(totalItems);
            footerHolder.progressNumberOfProgressBar.setProgress(programs.size());
            footerHolder.progressNumberOfTextView.setText(context.getString(R.string.number_of, decim.format(programs.size()), decim.format(totalItems)));
            if (programs.size() < totalItems) {
                footerHolder.loadOtherButton.setVisibility(View.VISIBLE);
            } else {
                footerHolder.loadOtherButton.setVisibility(View.INVISIBLE);
            }
            // The caller's listener is attached again on every footer bind, so it is present even
            // after the footer is recycled.
            InstrumentationCallbacks.setOnClickListenerCalled(footerHolder.loadOtherButton, loadMoreClickListener);

        }
    }

    private boolean isValidTime(String timeToValidate) {
        //Set the time pattern to validate against
        String timePattern = "(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)";

        Pattern pattern = Pattern.compile(timePattern);
        Matcher matcher = pattern.matcher(timeToValidate);
        return matcher.matches();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size − 1 are items, and position size is the footer; with an empty list
        // the footer alone sits at position 0.
        if (position == programs.size()){
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so the count is never zero.
        return programs.size() + 1;
    }

    /**
     * Appends into the same list the constructor received, so the caller's list grows too. The new
     * items are signalled as inserted at index, and the footer, moved down by their number, as
     * changed.
     */
    public void addItems(ArrayList<ElasticItems> freeProgramList, int index){
        // New items always land at the end of the list, so the insert notice matches them only
        // when index equals the list size before this call.
        programs.addAll(freeProgramList);
        notifyItemRangeInserted(index, freeProgramList.size());
        notifyItemChanged(programs.size());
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

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public View root;
        public AppCompatTextView progressNumberOfTextView;
        public ProgressBar progressNumberOfProgressBar;
        public AppCompatButton loadOtherButton;

        FooterViewHolder(View view) {
            super(view);
            this.root = view;
            progressNumberOfTextView = (AppCompatTextView) view.findViewById(R.id.progress_number_of_textview);
            progressNumberOfProgressBar = (ProgressBar) view.findViewById(R.id.progress_number_of_progressbar);
            loadOtherButton = (AppCompatButton) view.findViewById(R.id.load_other_button);
        }
    }
}
