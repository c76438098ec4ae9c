/*
 * Shows search-result programs as list rows followed by a single footer row, so the item count is
 * always the list size plus one and the row at index programs.size() is the footer. Row binding
 * loads the image, title and a year/genre subtitle, and a tap starts OnlineHomeActivity for that
 * program from the fragment. The footer compares the loaded count with totalItems to drive a
 * progress bar, a count text and a load-more button whose click goes to the listener the caller
 * passed in. addItems grows the same list and tells RecyclerView about the new rows and the moved
 * footer.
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

import it.evrinex.R;
import it.evrinex.custom.FadeInNetworkImageView;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.SearchDetailResultFragment;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ResultDetailAtomSearchProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final SearchDetailResultFragment fragment;

    /**
     * Indexes 0 to size-1 map to rows here; getItemViewType and getItemCount both derive the
     * footer position from this list's current size.
     */
    private final ArrayList<ElasticItems> programs;
    private final Context context;
    private final RaiConnectivityManager manager;
    private final String keywordSearched;
    private final View.OnClickListener loadMoreClickListener;
    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder switches on them to
     * choose the layout.
     */
    private final int VIEW_TYPE_FOOTER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    /**
     * Fixed at construction; it is the progress bar's maximum and the threshold that hides the
     * load-more button.
     */
    private final int totalItems;

    /**
     * Groups thousands with the default locale's separator and shows at most two decimals, so 1234
     * formats as "1,234" in an English locale; only whole counts are passed here.
     */
    private DecimalFormat decim = new DecimalFormat("#,###.##");

    public ResultDetailAtomSearchProgramAdapter(String keywordSearched, ArrayList<ElasticItems> programs, int totalItems,
                                                View.OnClickListener loadMoreClickListener, Context context,
                                                RaiConnectivityManager manager, SearchDetailResultFragment fragment) {

        this.keywordSearched =  keywordSearched;
        this.programs =  programs;
        this.context =  context;
        this.manager =  manager;
        this.fragment =  fragment;
        this.loadMoreClickListener =  loadMoreClickListener;
        this.totalItems =  totalItems;
    }

    @Override
	@NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,  int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_search_detail, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_atom_search_detail_programs_vert_row, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,  final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the entry at the position captured when this row was bound.
                    ElasticItems palimpsestProgram = programs.get(position);
                    Application.getCaldaLinFacade().getLastPageTracking();

                    fragment.startActivity(OnlineHomeActivity.createIntent(palimpsestProgram, "AtomaticSearchActivity"));
                }
            });

            manager.loadImagePortrait(myViewHolder.image, programs.get(position).getImages());

            // Setting an empty text clears any title left in a reused holder from an earlier row.
            if (TextUtils.isEmpty(programs.get(position).getTitolo()))
                myViewHolder.title.setText("");
            else
                myViewHolder.title.setText(Html.fromHtml(programs.get(position).getTitolo()));

            // Four cases: year and genre both set give the two joined through the
            // label_atomatic_program_subtitle string, only one set gives that one, and neither
            // gives an empty subtitle.
            if(TextUtils.isEmpty(programs.get(position).getAnno())){
                if(TextUtils.isEmpty(programs.get(position).getGenere())){
                    myViewHolder.subtitle.setText("");
                }else{
                    myViewHolder.subtitle.setText(Html.fromHtml(programs.get(position).getGenere()));
                }
            }else{
                if(TextUtils.isEmpty(programs.get(position).getGenere()))
                    myViewHolder.subtitle.setText(Html.fromHtml(programs.get(position).getAnno()));
                else
                    myViewHolder.subtitle.setText(myViewHolder.root.getContext().getString(R.string.label_atomatic_program_subtitle, Html.fromHtml(programs.get(position).getAnno()), Html.fromHtml(programs.get(position).getGenere())));
            }

        } else if (holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // With 20 programs loaded out of 57, the bar has max 57 and progress 20, and the text
            // receives "20" and "57".
            footerViewHolder.progressNumberOfProgressBar.setMax(totalItems);
            footerViewHolder.progressNumberOfProgressBar.setProgress(programs.size());
            footerViewHolder.progressNumberOfTextView.setText(context.getString(R.string.number_of, decim.format(programs.size()), decim.format(totalItems)));

            // The button stays visible while more results exist; INVISIBLE rather than GONE keeps
            // its space in the footer layout once all are loaded.
            if(programs.size() < totalItems){
                footerViewHolder.loadOtherButton.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.loadOtherButton.setVisibility(View.INVISIBLE);
            }
            footerViewHolder.loadOtherButton.setOnClickListener(loadMoreClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the footer and the count is 1.
        if (position == programs.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return programs.size() + 1;
    }

    /**
     * This appends to the same list object the constructor received. It notifies newItems.size()
     * rows inserted at start, and the footer, whose index moves down by that count, as changed.
     */
    public void addItems(ArrayList<ElasticItems> newItems, int start){
        programs.addAll(newItems);
        // start is expected to be the size before the append: 20 rows plus 10 new gives inserted
        // rows 20 to 29, and the footer, now at 30, is rebound to refresh its counts.
        notifyItemRangeInserted(start, newItems.size());
        notifyItemChanged(programs.size());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle;
        public FadeInNetworkImageView image;
        public RecyclerView result;
        public View root;

        /**
         * Looks the row views up once per inflated layout; onBindViewHolder reuses these
         * references.
         */
        public MyViewHolder(View view) {
            super(view);
            root = view;
            title = (TextView) view.findViewById(R.id.title_text);
            subtitle = (TextView) view.findViewById(R.id.subtitle_text);
            image = (FadeInNetworkImageView) view.findViewById(R.id.imageContent);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView progressNumberOfTextView;
        public ProgressBar progressNumberOfProgressBar;
        public AppCompatButton loadOtherButton;
        public View root;

        FooterViewHolder(View view) {
            super(view);
            root = view;
            progressNumberOfTextView = (AppCompatTextView) view.findViewById(R.id.progress_number_of_textview);
            progressNumberOfProgressBar = (ProgressBar) view.findViewById(R.id.progress_number_of_progressbar);
            loadOtherButton = (AppCompatButton) view.findViewById(R.id.load_other_button);
        }
    }

}
