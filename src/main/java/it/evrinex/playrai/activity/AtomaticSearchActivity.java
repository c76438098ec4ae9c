/*
 * Runs a program search screen in two stages: while the user types, titles from an A–Z list
 * fetched once at startup are filtered on the device with highlighted matches, and a full search
 * sends the text through the connectivity manager and shows the server results in a fragment. The
 * edit field's text watcher drives most of the screen. Under three characters it resets to the
 * recent-searches fragment for logged-in users, and from three up it fills the local list. The
 * static searchable flag lets one request run at a time: each click that starts a search clears
 * it, and every response, error, exception or cancel sets it back. A Filter returned from the
 * filters screen is kept in currentFilter and reloads any detail fragment, while connectivity
 * broadcasts received between onStart and onStop show popups, and fragment commits are skipped
 * once instance state is saved.
 */
package it.evrinex.playrai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseActivity;
import it.evrinex.R;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.fragment.LastSearchFragment;
import it.evrinex.playrai.fragment.NetConnectivityInfoFragment;
import it.evrinex.playrai.fragment.NoConnectivityInfoFragment;
import it.evrinex.playrai.fragment.OpsFragment;
import it.evrinex.playrai.fragment.SearchDetailResultFragment;
import it.evrinex.playrai.fragment.SearchResultFragment;
import it.evrinex.playrai.model.atomatic.AtomaticDeleteResponse;
import it.evrinex.playrai.model.atomatic.AtomaticProg;
import it.evrinex.playrai.model.atomatic.AtomaticSearchDetailResponse;
import it.evrinex.playrai.model.atomatic.common.Filter;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.util.ConnectionChangeReceiver;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the receiver's connectivity delegate and as the one click listener shared by the cancel
 * icon, the search icon, the action row and the elastic-search row.
 */
public class AtomaticSearchActivity
        extends BaseActivity<RaiConnectivityManager>
        implements ConnectionChangeReceiver.ConnectivityCallback, View.OnClickListener {
    public static final String TAG = "AtomaticSearchActivity";
    /**
     * Filled once, asynchronously, by the A–Z request in onCreate. Until that response arrives,
     * local filtering finds nothing, so typing shows the elastic-search row instead of matches.
     */
    private ArrayList<AZProgram.LinkToTvShow> listProgramsAz = new ArrayList<>();
    private LinearLayout emptyContainer;
    private ProgressBar progress;
    private View container;
    private AppCompatEditText editText;
    private ConnectionChangeReceiver receiver;
    private TextView emptySearchedText, searchedText, search_title_action;
    private AppCompatImageView search_title_arrow, searchImageView, cancelSearchImageView;
    private AppCompatTextView resultForSearch;
    private RecyclerView recyclerViewAz;
    private AppCompatImageView imageViewFilter;
    private AppCompatTextView textViewFilter;
    /**
     * Kept so the text watcher can tell whether a result fragment is on screen and must be popped
     * when the query gets too short.
     */
    private SearchResultFragment atomicSearchResultFrag;
    private SearchDetailResultFragment detailFrag;
    /**
     * Supplied by a fragment through setForma and passed unchanged to the filters screen as the
     * format options.
     */
    private AtomaticSearchDetailResponse.AggDetail formaList;
    private RelativeLayout search_action;
    private OpsFragment opsFragment;
    private LinearLayout searchWithElastic;
    /**
     * Request code that onActivityResult uses to recognise the filters screen's reply; any other
     * code is passed to the superclass.
     */
    private int FILTERS_CODE = 1000;
    /**
     * Starts empty. It is replaced by the filters screen's result or by resetCurrentFilter, and it
     * is changed field by field by the reset methods.
     */
    private Filter currentFilter = new Filter();

    private LastSearchFragment lastSearchFragment;

    public Handler mainHanlder = new Handler();

    public Fragment connectivityPopup;
    public Fragment noConnectivityPopup;

    /**
     * True from onSaveInstanceState until the next onResume. While it is true, the popup methods
     * skip their fragment transactions.
     */
    public boolean isOnSaveInstance;

    /**
     * Static, so it is shared by every instance of this activity; onCreate sets it to true again
     * so a new screen never starts locked.
     */
    public static boolean searchable =true;

    /**
     * Set only by resetViewOnCancelPressed and cleared by the next text change, so onBackPressed
     * can tell that the last edit was a cancel.
     */
    private boolean cancelPressed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Application.getOrientation());
        setContentView(R.layout.activity_atom_search);
        container = findViewById(R.id.linear_container);

        search_action = (RelativeLayout) findViewById(R.id.search_action);
        progress = (ProgressBar) findViewById(R.id.spinner_search);
        search_title_action = (TextView) findViewById(R.id.search_title_action);
        search_title_arrow = (AppCompatImageView) findViewById(R.id.search_title_arrow);
        resultForSearch = (AppCompatTextView) findViewById(R.id.result_for_search);
        searchImageView = (AppCompatImageView) findViewById(R.id.search_image_view);
        cancelSearchImageView = (AppCompatImageView) findViewById(R.id.cancel_image_view);
        imageViewFilter = (AppCompatImageView) findViewById(R.id.imageViewFilter);

        InstrumentationCallbacks.setOnClickListenerCalled(imageViewFilter, filterActionClickListener);
        if(Application.isTablet()){
            textViewFilter = (AppCompatTextView) findViewById(R.id.textviewFilter);
            InstrumentationCallbacks.setOnClickListenerCalled(textViewFilter, filterActionClickListener);

        }
        recyclerViewAz = (RecyclerView) findViewById(R.id.recyclerViewAz);
        recyclerViewAz.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Gives the list an adapter before any query; later the watcher and cancel swap in a fresh
        // empty adapter or a matched-items Adapter.
        recyclerViewAz.setAdapter(new EmptyRecyclerAdapter(false));
        recyclerViewAz.setHasFixedSize(false);

        // The receiver calls back into this activity through both setters. It is registered in
        // onStart and unregistered in onStop.
        receiver = new ConnectionChangeReceiver();
        receiver.setDelegate(this);
        receiver.setMainActivityHandler(this);
        emptyContainer = (LinearLayout) findViewById(R.id.container_empty);
        searchWithElastic = (LinearLayout) findViewById(R.id.searchWithElastic);
        InstrumentationCallbacks.setOnClickListenerCalled(searchWithElastic, this);
        searchedText = (TextView) findViewById(R.id.searchedText);
        emptySearchedText = (TextView) findViewById(R.id.searched_text);
        // Opens the search lock in case an earlier instance left the static flag false.
        searchable=true;
        editText = (AppCompatEditText) findViewById(R.id.search_et);
        // Search icon on the left and cancel icon on the right of the field; the touch listener
        // set at the end of onCreate treats taps on the right padding area as cancel.
        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search,0, R.drawable.cancel,0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any typing after a cancel clears the flag, so onBackPressed restores the action
                // row again.
                cancelPressed=false;
                // Queries of 0, 1 or 2 characters take the reset branch. For example "ra" resets
                // the screen, while "rai" is filtered against the local titles.
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().length() < 3) {
                    showLeftRightDrawableAndEnableTouchOnEditSearchTextView();
                    recyclerViewAz.swapAdapter(new EmptyRecyclerAdapter(false), false);
                    searchWithElastic.setVisibility(View.GONE);
                    recyclerViewAz.setVisibility(View.VISIBLE);
                    emptyContainer.setVisibility(View.GONE);
                    // The action row becomes a clear-history button only when the logged-in user
                    // has at least one saved search; otherwise it is hidden.
                    if (Application.getUserController().isLoggedIn() && lastSearchFragment.getNumberOfElementsOfLastSearches() > 0) {
                        search_action.setVisibility(View.VISIBLE);
                        search_title_action.setText(R.string.cancella_cronologia);
                    }
                    else {
                        search_action.setVisibility(View.GONE);
                    }
                    hideFilter();
                    search_title_arrow.setVisibility(View.GONE);
                    // Returns from the server results to the previous screen once the query is
                    // shortened below three characters.
                    if ( atomicSearchResultFrag !=null && atomicSearchResultFrag.isVisible()) {
                        getSupportFragmentManager().popBackStack();
                    }
                    // When the detail fragment is visible, two back-stack entries are popped,
                    // removing it and the entry below it.
                    if ( detailFrag !=null && detailFrag.isVisible()) {
                        getSupportFragmentManager().popBackStack();
                        getSupportFragmentManager().popBackStack();
                    }
                    // The recent-searches fragment is put back only for logged-in users and only
                    // when it is not already showing.
                    if (Application.getUserController().isLoggedIn() && !lastSearchFragment.isVisible()) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.internal_container, lastSearchFragment).commit();
                    }
                }
                else {

                    // The query is lowercased here and each title is lowercased in
                    // getSearchedPrograms, so the local match ignores case.
                    ArrayList<MatchedItem> programs = getSearchedPrograms(editable.toString().toLowerCase());
                    // With no local match, the elastic-search row is offered in place of the list.
                    // Clicking it goes through onClick and starts a server search.
                    if(programs.isEmpty()) {
                        searchWithElastic.setVisibility(View.VISIBLE);
                        recyclerViewAz.setVisibility(View.GONE);
                    }
                    else {
                        searchWithElastic.setVisibility(View.GONE);
                        recyclerViewAz.setVisibility(View.VISIBLE);
                        recyclerViewAz.swapAdapter(new Adapter(programs), false);
                    }
                    // From three characters on, the recent searches give way to the matched
                    // titles, and the action row turns into a show-all-results button.
                    getSupportFragmentManager().beginTransaction().remove(lastSearchFragment).commit();
                    search_action.setVisibility(View.VISIBLE);
                    search_title_action.setText(R.string.tutti_risultati);
                    search_title_arrow.setVisibility(View.VISIBLE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action with at least three characters is handled. It
                // reuses the action row's click path, and returning false lets any other action
                // fall through to the default handling.
                if ((i == EditorInfo.IME_ACTION_SEARCH) && (textView.getText().toString().length()>2)) {
                    hideKeyboard(textView);
                    search_action.performClick();
                    return true;
                }
                return false;
            }
        });
        // Fetches the A–Z title list once per activity creation; the titles are appended, so
        // getSearchedPrograms filters whatever has arrived so far.
        getConnectivityManager().getAzSearchItems(new ListenerAdapter<AZProgram>(getClass()) {
            @Override
            public void onResponse(final AZProgram response) {
                listProgramsAz.addAll(response.getChildren());
            }
        });
        // Created for every user but added only when logged in; later code calls isVisible on it
        // to decide whether the action row clears history or searches.
        lastSearchFragment = new LastSearchFragment();
        if(Application.getUserController().isLoggedIn())
            getSupportFragmentManager().beginTransaction().add(R.id.internal_container,lastSearchFragment).commit();
        InstrumentationCallbacks.setOnClickListenerCalled(search_action, this);
        InstrumentationCallbacks.setOnClickListenerCalled(searchImageView, this);
        InstrumentationCallbacks.setOnClickListenerCalled(cancelSearchImageView, this);
        // Attaches the cancel-icon touch handler that the editing mode expects;
        // showRightImagesAndEnableClickListenerOnEditSearchTextView removes it again.
        editText.setOnTouchListener(searchEditTextOnTouchListenerForCancelIcon);
    }

    /**
     * Puts the field in editing mode: the soft keyboard is requested, both compound drawables are
     * shown, the separate search and cancel images are hidden, and the touch handler is attached
     * so the right drawable can cancel.
     */
    private void showLeftRightDrawableAndEnableTouchOnEditSearchTextView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        resultForSearch.setVisibility(View.GONE);
        editText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, R.drawable.cancel, 0);
        searchImageView.setVisibility(View.GONE);
        cancelSearchImageView.setVisibility(View.GONE);
        editText.setOnTouchListener(searchEditTextOnTouchListenerForCancelIcon);
        // The right padding is the large spacing here, against the wider padding used when the
        // separate images are shown.
        editText.setPadding((int) getResources().getDimension(R.dimen.left_padding_search_edit), 0, (int) getResources().getDimension(R.dimen.spacing_large), 0);
        if (Application.isTablet()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            // On tablets the gone margins are cleared, because in this mode no margin is wanted
            // next to views that are hidden.
            params.goneEndMargin = 0;
            params.goneRightMargin = 0;
            editText.setLayoutParams(params);
        }
    }

    /**
     * Puts the field in results mode: the keyboard is hidden, the result label and the separate
     * cancel and search images appear, and the drawables and touch handler are removed so taps
     * only edit the text.
     */
    private void showRightImagesAndEnableClickListenerOnEditSearchTextView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        resultForSearch.setVisibility(View.VISIBLE);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        cancelSearchImageView.setVisibility(View.VISIBLE);
        searchImageView.setVisibility(View.VISIBLE);
        editText.setOnTouchListener(null);
        editText.setPadding((int) getResources().getDimension(R.dimen.left_padding_search_edit), 0, (int) getResources().getDimension(R.dimen.right_padding_search_edit_text_on_show_images), 0);
        if (Application.isTablet()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            // On tablets the field keeps a fixed end margin for when the view it is constrained to
            // is gone.
            params.goneEndMargin = (int) getResources().getDimension(R.dimen.gone_margin_right_search_edit_text_tablet);
            params.goneRightMargin = (int) getResources().getDimension(R.dimen.gone_margin_right_search_edit_text_tablet);
            editText.setLayoutParams(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for FILTERS_CODE is handled here; a cancelled filters screen leaves
        // currentFilter untouched.
        if (requestCode == FILTERS_CODE && resultCode == Activity.RESULT_OK) {
            // The extra is read twice; the instanceof check keeps a wrong type from reaching the
            // cast.
            if (data.getExtras().containsKey("filters") && data.getSerializableExtra("filters") instanceof Filter) {
                currentFilter = (Filter) data.getSerializableExtra("filters");
                // if query detail is in background re-load data from api
                for(int i = 0; i<getSupportFragmentManager().getFragments().size(); i++) {
                    if(getSupportFragmentManager().getFragments().get(i) instanceof SearchDetailResultFragment) {
                        ((SearchDetailResultFragment)getSupportFragmentManager().getFragments().get(i)).searchDetail(false);
                        break;
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An error fragment recorded through setOpsFragment is forgotten and one more back-stack
        // entry is popped after the default back handling.
        if(null != opsFragment) {
            opsFragment = null;
            getSupportFragmentManager().popBackStack();
        }
        else if( atomicSearchResultFrag != null && !atomicSearchResultFrag.isVisible() ){
            if(!cancelPressed)
            {
                search_action.setVisibility(View.VISIBLE);
                showLeftRightDrawableAndEnableTouchOnEditSearchTextView();
            }
        }
    }

    public void searchAtomRequest(String search) {


        // The query is tracked only when a previous page tracking exists, so the Tracker can merge
        // its parameters into the new page event.
        TrackingParameter parentalParametrer = Application.getCaldaLinFacade().getLastPageTracking();
        if (parentalParametrer != null) {
            Application.getCaldaLinFacade().trackPage(new Tracker(parentalParametrer, search));
        }



        // Setting the text runs the text watcher synchronously. For a query of three or more
        // characters this refreshes the local matches and removes the recent-searches fragment
        // before the server call starts.
        editText.setText(search);
        emptySearchedText.setText(search);
        searchedText.setText(search);
        try {

            final FragmentManager lFraManager = getSupportFragmentManager();
            // Queues one pop for each entry present at this moment. For example, with a result and
            // a detail entry two pops are queued, so the new result starts from an empty back
            // stack.
            for (int i = 0; i < lFraManager.getBackStackEntryCount(); ++i) {
                lFraManager.popBackStack();
            }

            progress.setVisibility(View.VISIBLE);
            // Volley delivers the callbacks on the main thread. Each callback hides the spinner
            // and sets searchable back to true before anything else, so a later search can run
            // even when the screen can no longer change.
            getConnectivityManager().getAtomSearchItems(new ListenerAdapter<AtomaticProg>(getClass()) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.setVisibility(View.GONE);
                    searchable=true;

                    // Committing a transaction after state is saved would throw
                    // IllegalStateException, so the error fragment is skipped in that case.
                    if (!getSupportFragmentManager().isStateSaved()) {
                        if(error instanceof NoConnectionError) {
                            getSupportFragmentManager().beginTransaction().add(R.id.container, OpsFragment.newInstanceForNoConnection()).addToBackStack(null).commit();
                        }
                        else {
                            getSupportFragmentManager().beginTransaction().add(R.id.container, OpsFragment.newInstanceForGenericError()).addToBackStack(null).commit();
                        }
                    }
                    super.onErrorResponse(error);
                }

                @Override
                public void onResponse(AtomaticProg response) {
                    progress.setVisibility(View.GONE);
                    searchable=true;

                    // The same guard as the error path: after state is saved the response is
                    // dropped, but searchable has already been set back.
                    if (getSupportFragmentManager().isStateSaved()) {
                        return;
                    }

                    // A result fragment is shown only when the response has at least one entry in
                    // its fasce list; a null response or an empty list goes to the empty view.
                    if (response != null && response.getAgg().getHits() != null && response.getAgg().getHits().getFasce() != null && response.getAgg().getHits().getFasce().size() > 0) {
                        atomicSearchResultFrag = SearchResultFragment.newInstance(search, response);
                        getSupportFragmentManager().beginTransaction().replace(R.id.internal_container, atomicSearchResultFrag).addToBackStack(SearchResultFragment.TAG).commit();
                        search_action.setVisibility(View.GONE);
                        showRightImagesAndEnableClickListenerOnEditSearchTextView();
                    } else {
                        // The empty container shows the query because searchAtomRequest set
                        // emptySearchedText earlier.
                        emptyContainer.setVisibility(View.VISIBLE);
                        searchWithElastic.setVisibility(View.GONE);
                        recyclerViewAz.setVisibility(View.GONE);
                        if(lastSearchFragment != null && lastSearchFragment.isVisible()) getSupportFragmentManager().beginTransaction().remove(lastSearchFragment).commit();
                    }
                }
            }, search);
        } catch (Exception e) {
            // Catches failures that happen while the request is being built. It undoes the spinner
            // and the lock, then shows a generic error unless state is saved.
            Logger.error(e);
            progress.setVisibility(View.GONE);
            searchable=true;

            if (getSupportFragmentManager().isStateSaved()) {
                return;
            }

            getSupportFragmentManager().beginTransaction().add(R.id.container, OpsFragment.newInstanceForGenericError()).addToBackStack(null).commit();
        }
    }


    /**
     * Returns the titles that contain every whitespace-separated token, in A–Z list order. As side
     * effects it sets which of the elastic row, the empty view and the list is visible, and it
     * writes the query into both search labels.
     */
    private ArrayList<MatchedItem> getSearchedPrograms(String query) {
        ArrayList<MatchedItem> programs = new ArrayList<>();
        // Splitting on runs of whitespace turns "news  today" into the two tokens "news" and
        // "today".
        String[] tokens = query.split("\\s+");
        try {
            Matcher[] matchers = new Matcher[tokens.length];
            for (int i = 0; i < tokens.length ; i++) {
                // The whole token is quoted so every character matches literally. For example,
                // the token "rai" matches only the text "rai", so a match is always as long as
                // its token.
                Pattern pattern = Pattern.compile(Pattern.quote(tokens[i]));
                matchers[i] = pattern.matcher("");
            }
            // The matchers are built once, then reset against each title, so patterns are not
            // compiled again for every title.
            for (int index = 0; index < listProgramsAz.size(); index++) {
                String path = listProgramsAz.get(index).getTitle();
                if (!TextUtils.isEmpty(path)) {
                    // Positions are found in the lowercased copy and applied to the original
                    // title, so the displayed text keeps its own casing.
                    String relativePath = path.toLowerCase();
                    // One spannable is shared by all tokens of a title, so the highlights from
                    // every token build up on it. It stays null when there are no tokens, and then
                    // the plain title is used for the row.
                    Spannable spannable = null;
                    // with no tokens every title counts as matched
                    if (matchers.length == 0)
                        programs.add(new MatchedItem(path, listProgramsAz.get(index)));
                    for (int i = 0; i < matchers.length; i++ ) {
                        Matcher matcher = matchers[i];
                        // Resetting also rewinds the matcher, so each token's search starts from
                        // the beginning of the current title.
                        matcher.reset(relativePath);
                        // found = true when the current token matches the title
                        boolean found = false;
                        ForegroundColorSpan colorSpan = null;
                        // find continues from the end of the previous match, so every
                        // non-overlapping occurrence gets its own span. For example, the token "o"
                        // in "good food" gives four spans.
                        while (matcher.find()) {
                            if(spannable == null)
                                spannable = new SpannableString(path);
                            colorSpan = new ForegroundColorSpan(Color.WHITE);
                            // Example: tokens "the" and "show" against "The Show". "the" colours 0
                            // to 3, "show" colours 4 to 8, and since the last token also matched,
                            // the item is added with both spans.
                            spannable.setSpan(colorSpan, matcher.start(), matcher.start() + tokens[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            found = true;
                        }
                        // The first token with no occurrence stops the loop, so the title is
                        // skipped even when the tokens already checked did match.
                        if(!found)
                            break;
                        // last iteration and all queries match the title
                        else if (i==matchers.length-1)
                            programs.add(new MatchedItem(spannable,listProgramsAz.get(index)));
                            // else go to next queries to find a match for the title
                        else
                            continue;

                    }
                }
            }
            // While recent searches are on screen the elastic row stays hidden; otherwise it is
            // shown exactly when nothing matched.
            if (lastSearchFragment != null && lastSearchFragment.isVisible())
                searchWithElastic.setVisibility(View.GONE);
             else searchWithElastic.setVisibility(programs.isEmpty()?View.VISIBLE:View.GONE);

             emptyContainer.setVisibility(View.GONE);
             recyclerViewAz.setVisibility(programs.isEmpty() ? View.GONE : View.VISIBLE);

            // These labels get the lowercased query, while searchAtomRequest writes the text as
            // typed.
            emptySearchedText.setText(query);
            searchedText.setText(query);

        }
        catch (Exception e) {
            Logger.error(e);
        }
        return programs;
    }



    /**
     * Stores the format options that the filter button passes to the filters screen; null is
     * stored as given.
     */
    public void setForma(AtomaticSearchDetailResponse.AggDetail formaList) {
        this.formaList = formaList;
    }

    /**
     * Turns the action row into the clear-history button, for example when recent searches become
     * available.
     */
    public void showActionButton() {
        search_action.setVisibility(View.VISIBLE);
        search_title_action.setText(R.string.cancella_cronologia);
    }

    /**
     * Does nothing when called before onCreate has bound the view.
     */
    public void setSearchActionVisibility( boolean visible){
        if( search_action!=null) {
            if (visible )
                search_action.setVisibility(View.VISIBLE);
            else search_action.setVisibility(View.GONE);
        }
    }


    /**
     * Lets the detail fragment register itself so the text watcher can pop it when the query gets
     * short.
     */
    public void setDetailFrag(SearchDetailResultFragment detailFrag) {
        this.detailFrag = detailFrag;
    }

    /**
     * The action row, the search image and the elastic row share one meaning that depends on the
     * recent-searches fragment: while it is visible they clear the history, and otherwise they
     * search for the current text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_image_view:
                resetViewOnCancelPressed();
                break;
            case R.id.search_image_view:
            case R.id.search_action:
            case R.id.searchWithElastic:
                if (lastSearchFragment.isVisible()) {
                    setProgressVisibility(true);
                    // Clears every saved search on the server. On success the fragment's list is
                    // emptied and the row is hidden; on failure an error fragment is added unless
                    // state is saved.
                    getConnectivityManager().deleteAllAtomaticSearch(new Response.Listener<AtomaticDeleteResponse>() {
                        @Override
                        public void onResponse(AtomaticDeleteResponse response) {
                            setProgressVisibility(false);

                            lastSearchFragment.cancelAllProgramsFromAdapter();
                            search_action.setVisibility(View.GONE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            setProgressVisibility(false);
                            if (getSupportFragmentManager().isStateSaved()) return;
                            if(error instanceof NoConnectionError) {
                                getSupportFragmentManager().beginTransaction().add(R.id.container, OpsFragment.newInstanceForNoConnection()).addToBackStack(null).commit();
                            }else {
                                getSupportFragmentManager().beginTransaction().add(R.id.container, OpsFragment.newInstanceForGenericError()).addToBackStack(null).commit();
                            }
                        }
                    });
                } else {
                    // Hides the keyboard before the server search starts.
                    hideKeyboard(v);
                    // Testing and clearing the static flag before the request drops repeated
                    // clicks until a callback, the catch block or a cancel sets it back.
                    if (searchable) {
                        searchable=false;
                        searchAtomRequest(editText.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Clears the text, which runs the watcher's reset branch, then restores editing mode. It also
     * releases the search lock so a request that is still running no longer blocks new searches.
     */
    private void resetViewOnCancelPressed() {
        editText.setText("");
        searchWithElastic.setVisibility(View.GONE);
        recyclerViewAz.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        showLeftRightDrawableAndEnableTouchOnEditSearchTextView();
        recyclerViewAz.swapAdapter(new EmptyRecyclerAdapter(false), false);
        cancelPressed=true;
        searchable=true;
    }

    /**
     * A tap counts as hitting the cancel drawable when its x position falls inside the total right
     * padding. For example, with a width of 600 and a right padding of 80, touches at x 520 or
     * more hit it.
     */
    private View.OnTouchListener searchEditTextOnTouchListenerForCancelIcon = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getX() >= (view.getWidth() - editText.getTotalPaddingRight())) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    resetViewOnCancelPressed();
                // Every event in that area is consumed so the field does not move its cursor, but
                // only ACTION_UP cancels, so one tap resets once.
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onResume() {
        // Cleared before super.onResume so popups can commit again once the activity is in the
        // foreground.
        isOnSaveInstance = false;
        super.onResume();
    }

    @Override
    public void onConnectionResumed() {
        Log.d("CONNECTIVITY", "onConnectionResumed");

        // Refreshes the recent searches only when that fragment is attached and on screen.
        if (lastSearchFragment != null && lastSearchFragment.isAdded() && lastSearchFragment.isVisible())
            lastSearchFragment.update();
    }

    @Override
    public void onConnectionLost() {
        Log.d("CONNECTIVITY", "onConnectionLost");

        // Waits 2000 ms and checks again, so a drop that recovers within two seconds shows no
        // popup.
        mainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SystemUtils.isNetworkAvailable(AtomaticSearchActivity.this)) {
                    showNoConnectivityPopup();
                }
            }
        }, 2000);
    }

    /**
     * Adds the connectivity info popup only while the field is null and state is not saved, so
     * repeated calls add it at most once.
     */
    public void showConnectivityPopup() {
        if (connectivityPopup == null && !isOnSaveInstance) {
            connectivityPopup = Fragment.instantiate(getBaseContext(), NetConnectivityInfoFragment.class.getCanonicalName(), NetConnectivityInfoFragment.createArguments(getResources().getString(R.string.mobile_net_pay)));
            getSupportFragmentManager().beginTransaction().add(R.id.popup, connectivityPopup).addToBackStack(null).commit();
            // Posted so the keyboard is hidden on a later pass of the main loop, after the popup
            // transaction was queued; getCurrentFocus may be null, and hideKeyboard then falls
            // back to the container.
            mainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard(getCurrentFocus());
                }
            });
        }
    }

    /**
     * Works like showConnectivityPopup but with the no-connection fragment and message.
     */
    public void showNoConnectivityPopup() {
        if (noConnectivityPopup == null && !isOnSaveInstance) {
            noConnectivityPopup = Fragment.instantiate(getBaseContext(), NoConnectivityInfoFragment.class.getCanonicalName(), NoConnectivityInfoFragment.createArguments(getResources().getString(R.string.mobile_no_connection)));
            getSupportFragmentManager().beginTransaction().add(R.id.popup, noConnectivityPopup).addToBackStack(null).commit();
            mainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard(getCurrentFocus());
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the value the flag had before saving, normally false, and only then marks the
        // activity as saved.
        outState.putBoolean("isOnSaveInstance", isOnSaveInstance);
        super.onSaveInstanceState(outState);
        isOnSaveInstance = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the stored value; onResume later sets the flag to false anyway.
        isOnSaveInstance = savedInstanceState.getBoolean("isOnSaveInstance");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for network changes only while the activity is started, matching the unregister
        // in onStop.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onStop() {

        // Unregistering a receiver that is not registered throws IllegalArgumentException; that
        // case is logged and stop goes on.
        if (receiver != null) {
            try {
                this.unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException e){
                Logger.error(e);
            }
        }
        super.onStop();
    }

    /**
     * Lets fragments show or hide the shared spinner.
     */
    public void setProgressVisibility(boolean visible) {
        if(visible) progress.setVisibility(View.VISIBLE);
        else progress.setVisibility(View.GONE);
    }

    /**
     * Needs a window token: the given view is used when present, otherwise the root container;
     * when both are null nothing is hidden.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else if (container != null) {
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
            }
        }
    }

    /**
     * The text filter button is looked up only on tablets, so the null check covers phones and a
     * layout without that view.
     */
    public void hideFilter() {
        imageViewFilter.setVisibility(View.GONE);
        if (Application.isTablet() && textViewFilter != null) {
            textViewFilter.setVisibility(View.GONE);
        }
    }

    public void showFilter() {
        imageViewFilter.setVisibility(View.VISIBLE);
        if (Application.isTablet() && textViewFilter != null) {
            textViewFilter.setVisibility(View.VISIBLE);
        }    }

    /**
     * Returns the live object, so changes from the reset methods below are seen by any caller that
     * holds it, while resetCurrentFilter swaps in a new object that earlier holders do not see.
     */
    public Filter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * Lists the locally matched titles; each row starts a server search for its own title.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private final ArrayList<MatchedItem> programs;

        public Adapter(final ArrayList<MatchedItem> programs) {
            this.programs = programs;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout root;
            public TextView titolo;

            public MyViewHolder(View view) {
                super(view);
                root = (RelativeLayout) view;
                titolo = (TextView) view.findViewById(R.id.title_text);
            }
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_atom_search_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            // The click listener is set again on every bind. It reads the position from the bind
            // call to find the item to search and track.
            InstrumentationCallbacks.setOnClickListenerCalled(holder.root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard(view);
                    if (searchable) {
                        searchable=false;
                        // toString drops the highlight spans, so the server gets the plain title
                        // and searchAtomRequest puts it back into the field.
                        searchAtomRequest(programs.get(position).title.toString());
                        AZProgram.LinkToTvShow v = programs.get(position).linkToTvShow;
                        TrackingParameter parentalParametrer = Application.getCaldaLinFacade().getLastPageTracking();
                        if (parentalParametrer != null) {
                            Application.getCaldaLinFacade().trackPage(new SearchActivity.Tracker(parentalParametrer, v));
                        }

                    }
                }
            });

            // Shows the highlighted text when spans were applied, otherwise the plain title.
            holder.titolo.setText(programs.get(position).title);
        }


        @Override
        public int getItemCount() {
            return programs.size();
        }
    }

    /**
     * Pairs the title, which is highlighted only when the query had tokens, with its program
     * link.
     */
    private static final class MatchedItem {
        private final CharSequence title;
        private final AZProgram.LinkToTvShow linkToTvShow;

        private MatchedItem(CharSequence title, AZProgram.LinkToTvShow linkToTvShow) {
            this.title = title;
            this.linkToTvShow = linkToTvShow;
        }
    }

    /**
     * Opens the filters screen with the format options and the current filter; the reply comes
     * back through onActivityResult under FILTERS_CODE.
     */
    private View.OnClickListener filterActionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AtomaticSearchActivity.this, AtomaticSearchFiltersActivity.class);
            intent.putExtra("filters_format", formaList);
            intent.putExtra("filters", currentFilter);
            startActivityForResult(intent, FILTERS_CODE);
        }
    };

    /**
     * Clears the format value and its label together, so the two never get out of step.
     */
    public void resetFormatFilter() {
        currentFilter.format = null;
        currentFilter.formatLabel = null;
    }

    public void resetDateFilter() {
        currentFilter.date = null;
    }

    public void resetSortFilter() {
        currentFilter.sort = null;
    }

    public void resetFeaturesFilter() {
        currentFilter.subtitled = null;
    }

    /**
     * Replaces the whole filter with an empty one instead of clearing its fields one by one.
     */
    public void resetCurrentFilter() {
        currentFilter = new Filter();
    }

    /**
     * Lets an error fragment register itself so onBackPressed pops an extra entry for it.
     */
    public void setOpsFragment(final OpsFragment opsFragment) {
        this.opsFragment = opsFragment;
    }

    /**
     * Adds the search to a page tracking event: the parameters of the previous page are carried
     * over and the query is sent as the internal search term.
     */
    public static final class Tracker implements CaldaLinFacade.CustomTracker {
        private final TrackingParameter lastTrack;
        private final String query;

        public Tracker(final TrackingParameter lastTrack, final String query) {
            this.lastTrack = lastTrack;
            // The prefix is added once, when the tracker is built, so onTrack sends the same text
            // every time.
            this.query = "cerca per: " + query ;
        }

        @Override
        public void onTrack(TrackingParameter trackingParameter) {
            // User information is set first, then the parent page's parameters and the search term
            // are added on top.
            DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
            trackingParameter.add(lastTrack);
            trackingParameter.add(TrackingParameter.Parameter.INTERN_SEARCH, query);
        }
    }
}
