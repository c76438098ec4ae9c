/*
 * Lets the user search a list of programs by typing keywords and opens the chosen program. When
 * the screen is created, it asks the connectivity manager for the A-Z program list, which fills
 * listPrograms. Each text change of three or more characters rebuilds the result list with
 * getSearchedPrograms and shows it through a new Adapter. A program is kept only if its title
 * contains every keyword, and each match is highlighted. Tapping a result tracks the search
 * through Tracker when a previous page tracking exists, then opens the home screen for that
 * program and closes the search.
 */
package it.evrinex.playrai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseActivity;
import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.model.theme.AZProgram.LinkToTvShow;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity<RaiConnectivityManager> {

    /**
     * Filled only when the A-Z response arrives, so searches made before then find nothing.
     */
    private ArrayList<LinkToTvShow> listPrograms = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Application.getOrientation());
        setContentView(R.layout.activity_search);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new EmptyRecyclerAdapter(false));
        recyclerView.setHasFixedSize(false);

        final LinearLayout emptyContainer = (LinearLayout) findViewById(R.id.container_empty);

        final EditText editText = (EditText) findViewById(R.id.search_et);
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Queries of fewer than three characters, for example "ab", clear the results and
                // hide the empty-result message.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 2) {
                    // The query is lowercased to match the lowercased titles in
                    // getSearchedPrograms.
                    recyclerView.swapAdapter(new Adapter(getSearchedPrograms(s.toString().toLowerCase(), emptyContainer)), false);
                }
                else {
                    recyclerView.swapAdapter(new EmptyRecyclerAdapter(false), false);
                    emptyContainer.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence s, int start,int before, int count) {

            }

        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch on the right padding area (clear icon) empties the search
                if(event.getX() >= (v.getWidth() - editText.getTotalPaddingRight())) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        editText.setText("");
                        emptyContainer.setVisibility(View.GONE);
                        recyclerView.swapAdapter(new EmptyRecyclerAdapter(false), false);
                    }
                    // Touches in the clear icon area are consumed so the EditText does not also
                    // handle them.
                    return true;
                }
                return false;
            }
        });

        // create search list
        getConnectivityManager().getAzSearchItems(new ListenerAdapter<AZProgram>(getClass()) {
            @Override
            public void onResponse(AZProgram response) {
                // Appends the program entries of the response to the list the searches scan.
                listPrograms.addAll(response.getChildren());
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(((Button) findViewById(R.id.cancel_button)), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the search tracking event: it adds user tracking info and the previous page's
     * parameters, and sets the internal search parameter to the chosen program's title.
     */
    public static final class Tracker implements CaldaLinFacade.CustomTracker
    {
        private final TrackingParameter lastTrack;
        private final AZProgram.LinkToTvShow linkToTvShow;

        public Tracker(TrackingParameter lastTrack, AZProgram.LinkToTvShow linkToTvShow) {
            this.lastTrack = lastTrack;
            this.linkToTvShow = linkToTvShow;
        }

        @Override
        public void onTrack(TrackingParameter trackingParameter)
        {
            DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
            trackingParameter.add(lastTrack);
            trackingParameter.add(TrackingParameter.Parameter.INTERN_SEARCH, linkToTvShow.getTitle());
        }
    };

    private ArrayList<MatchedItem> getSearchedPrograms(String search, LinearLayout emptyContainer) {
        ArrayList<MatchedItem> searchedPrograms = new ArrayList<MatchedItem>();
        // Splits on runs of whitespace after trimming, so "  la   vita " gives the keywords "la"
        // and "vita".
        String[] searchKeywords = search.trim().split("\\s+");

        try {
            // One matcher per keyword is reused for every title by resetting it, so each pattern
            // is compiled only once per search.
            final Matcher[] spans = new Matcher[searchKeywords.length];

            for (int i=0; i<searchKeywords.length; i++) {
                // Each keyword is quoted so it matches literally. For example, "a.b" matches
                // only "a.b", never "axb".
                spans[i] = Pattern.compile(Pattern.quote(searchKeywords[i])).matcher("");
            }

            for (int i=0; i<listPrograms.size(); i++) {
                String progtitle = listPrograms.get(i).getTitle();

                if(TextUtils.isEmpty(progtitle))
                    continue;

                Spannable spannable = null;
                String convertedProgramTitle = progtitle.toLowerCase();
                // Starts as true and becomes false at the first keyword with no occurrence, which
                // skips the remaining keywords for that title.
                boolean matchedAll = true;

                for (int j = 0; j < spans.length; j++) {
                    Matcher m = spans[j];
                    // Matching runs on the lowercased title, but the spans are set on the original
                    // title using the same indices.
                    m.reset(convertedProgramTitle);

                    ForegroundColorSpan span = null;

                    while (m.find()) {
                        if (spannable == null) {
                            // The spannable is created only at the first occurrence, and later
                            // keywords add their spans to it.
                            spannable = new SpannableString(progtitle);
                        }
                        span = new ForegroundColorSpan(Color.WHITE);
                        // The span covers the keyword length from the match start; for example,
                        // "vita" in "La Vita" colours characters 3 to 7.
                        spannable.setSpan(span, m.start(), m.start() + searchKeywords[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // to match all keywords
                    if (span == null) {
                        // No occurrence of this keyword means the title fails, because every
                        // keyword must match.
                        matchedAll = false;
                        break;
                    }
                }
                // For example, "la vita" keeps "La vita in diretta" but drops "La storia", which
                // has no "vita".
                if (matchedAll) {
                    searchedPrograms.add(new MatchedItem(spannable, listPrograms.get(i)));
                }
            }

            // The empty-result message shows only when nothing matched, and it repeats the
            // lowercased query.
            emptyContainer.setVisibility(searchedPrograms.isEmpty() ? View.VISIBLE : View.GONE);
            ((TextView) emptyContainer.findViewById(R.id.searched_text)).setText(search);

        } catch (Exception ex) {
            // On an error, the matches collected so far are still returned.
            Logger.error(ex);
        }

        return searchedPrograms;
    }

    private static final class MatchedItem {

        /**
         * Holds the title with its highlight spans, so the list shows the matched keywords in
         * colour.
         */
        private final CharSequence title;
        private final LinkToTvShow linkToTvShow;

        private MatchedItem(CharSequence title, LinkToTvShow linkToTvShow) {
            this.title = title;
            this.linkToTvShow = linkToTvShow;
        }
    }

    public class Adapter extends BaseRecycleViewAdapterWithHolder {

        public Adapter(ArrayList<MatchedItem> programs) {
            this.programs = programs;
        }

        private final ArrayList<MatchedItem> programs;

        @Override
        protected void onViewHolderCreated(ViewHolder holder, int viewType) {
            super.onViewHolderCreated(holder, viewType);
            // Adds 30 px of padding on each side to every row's text view when the row is created.
            holder.getTextView(android.R.id.text1).setPadding(30, 30, 30, 30);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.getTextView(android.R.id.text1).setText(programs.get(position).title);
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        @Override
        protected void onItemClick(ViewHolder clickedHolder, View clickedView, int clickedPosition) {
            super.onItemClick(clickedHolder, clickedView, clickedPosition);

            LinkToTvShow item = programs.get(clickedPosition).linkToTvShow;

            TrackingParameter lastTrack = Application.getCaldaLinFacade().getLastPageTracking();

            // Tracking needs the previous page's parameters, so the search is tracked only if a
            // page was tracked before.
            if (lastTrack != null) {
                Application.getCaldaLinFacade().trackPage(new Tracker(lastTrack, item));
            }

            Intent intent = OnlineHomeActivity.createIntentClearTop(item);
            startActivity(intent);
            // The search screen closes after it opens the home screen, so back does not return to
            // it.
            SearchActivity.this.finish();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses one view type, the layout id itself.
            return R.layout.view_label_msg;
        }
    }
}
