/*
 * Shows an A–Z list of programs with letter separators in a RecyclerView, plus a letter bar for
 * jumping to a letter. Each onViewCreated overload requests the A–Z list. One builds the Adapter
 * from a filtered copy merged with the user's favorites. The other builds separatoriPerAdapter and
 * the 0-9 and A–Z labels, shown as a horizontal bar on tablets and as a LetterFragment gallery on
 * phones. Label taps call moveTo to scroll the list, while the item decorator calls
 * onChangeSeparator as the list passes letters; both update the shared previousLetter selection or
 * the LetterFragment flags.
 */
package it.evrinex.playrai.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.custom.SnapToStartSmoothScrollGridLayoutManagerSpeedy;
import it.evrinex.custom.SquaredTextView;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.AZSchedulerItemDecorator;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Background;
import it.evrinex.playrai.model.ServiceResponse;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.UserActionOnClickListener;
import it.evrinex.playrai.util.UserApiTaskAggregator;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.TaskAggregator;

public class AzProgramsFragment extends RecyclerFragment<RaiConnectivityManager>
        implements AZSchedulerItemDecorator.OnAZProgramInteraction, CaldaLinFacade.CustomTracker {

    /**
     * Shared page background, applied to the host activity in onResume.
     */
    public static final Background BACKGROUND = new Background();
    /**
     * Separator entries that are directly followed by a non-separator entry, so each is a letter
     * that has at least one program; used to whiten labels and to feed the LetterFragment.
     */
    public AZProgram separatoriPerAdapter;
    private Adapter adapter;
    private LinearLayout lettersContainer;
    private HorizontalScrollView letterContainerScrollView;
    /**
     * Tracks the currently selected label of this fragment.
     */
    private TextView previousLetter;

    private LetterFragment letterFragment;
    private static final String TAG = "AzProgram";


    private boolean isTablet;
    /**
     * Half the display width in pixels, set in onViewCreated; used as the phone bar's left margin
     * and as the offset that centers a label when scrolling.
     */
    private int width;
    /**
     * True until the first tablet onChangeSeparator call, which centers the matching label
     * unconditionally before the usual visibility check applies.
     */
    private boolean onstart = true;

    /**
     * The bundle holds the service link; both onViewCreated overloads read the list URL back from
     * it with ServiceLink.Link.getUrl.
     */
    public static Bundle createArguments(Themes.LinkToAz linkToAz) {
        return linkToAz.getBundle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_az_programs, container, false);
    }

    /**
     * Phone-only replacement for the letter bar: puts a LetterFragment in the R.id.calendar
     * container and passes it the separator list, so it must run after separatoriPerAdapter is
     * built.
     */
    private void addLetterFragment() {
        letterFragment = (LetterFragment) instantiate(getContext(),
                LetterFragment.class.getCanonicalName(), LetterFragment.createArguments(true));
        getChildFragmentManager().beginTransaction().replace(R.id.calendar, letterFragment).
                commit();

        letterFragment.updateGallery(separatoriPerAdapter);

    }

    @Override
    protected void onViewCreated(@NonNull final RecyclerView recyclerView, @Nullable Bundle savedInstanceState) {

        // The URL chooses the title: the fiction list gets its own title, any other non-empty URL
        // gets the programs title, and an empty URL leaves the title unchanged.
        String url = ServiceLink.Link.getUrl(getArguments());

        //imposta titolo
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("programmiAZ-Programmi")) {
                getActivity().setTitle(getString(R.string.program_A_Z));
            } else if (url.contains("programmiAZ-Fiction")) {
                getActivity().setTitle(getString(R.string.serie_fiction_A_Z));
            } else {
                getActivity().setTitle(getString(R.string.program_A_Z));
            }
        }
        // Tablets pass 2 to the layout manager, matching the span lookup below, where separator
        // rows take 2 spans and program rows take 1; phones pass 1.
        isTablet = Application.isTablet();
        if (isTablet) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SnapToStartSmoothScrollGridLayoutManagerSpeedy(recyclerView.getContext(),
                    2, 0, false, 15F));
        } else {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new SnapToStartSmoothScrollGridLayoutManagerSpeedy(recyclerView.getContext(),
                    1, 1, false, 5F));
        }


        final RaiConnectivityManager connectivityManager = getConnectivityManager();
        // Slot 0 of the aggregator receives the A–Z list and slot 1 the favorites, which are only
        // requested when the user is logged in; otherwise an empty Favorites is used.
        final int sizeTaskAggregator = Application.getUserController().isLoggedIn() ? 2 : 1;
        final UserApiTaskAggregator aggregator = new UserApiTaskAggregator<Object>(sizeTaskAggregator) {
            @Override
            protected void onTasksCompleted() {
                final AZProgram result = (AZProgram) getResult(0);
                final Favorites favorites = sizeTaskAggregator > 1 ? (Favorites) getResult(1) : new Favorites();

                // Keeps every program and only those separators followed by a non-separator; a
                // separator in last place is dropped. Example: types [0 "A", 0 "B", 1, 0 "C"] give
                // ["B", program], because "A" is followed by a separator and "C" is last.
                AZProgram resultFiltered = new AZProgram();
                for (int i = 0; i < result.size(); i++) {


                    if (i != (result.size() - 1)) {
                        if (result.get(i).getType() == 0 && result.get(i + 1).getType() != 0) {
                            resultFiltered.add(result.get(i));
                        } else if (result.get(i).getType() == 1) {
                            resultFiltered.add(result.get(i));
                        }
                    } else {
                        if (result.get(i).getType() == 1) {
                            resultFiltered.add(result.get(i));
                        }
                    }
                }
                // The span lookup lives in the adapter because it reads the filtered list to give
                // separators full width on tablets.
                adapter = new Adapter(resultFiltered, favorites);
                ((GridLayoutManager) recyclerView.getLayoutManager()).
                        setSpanSizeLookup(adapter.span);
                recyclerView.setAdapter(adapter);

                // The decorator reports the separator in view through onChangeSeparator, which
                // keeps the letter bar in sync with scrolling.
                recyclerView.addItemDecoration(new AZSchedulerItemDecorator(R.dimen.spacing_medium,
                        AzProgramsFragment.this));

                if (Application.isSmartphone()) {
                    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            Log.d(TAG, "RecState " + String.valueOf(newState));

                            // Clearing the flags when scrolling stops lets the letter gallery
                            // follow the list again on the next scroll.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && letterFragment != null) {
                                letterFragment.isChangeSeparator = false;
                                letterFragment.isSelected = false;
                                Log.d(TAG, "recycler listener isChangeSeparator " + String.valueOf(letterFragment.isChangeSeparator));
                            }

                        }
                    });
                }


            }
        };
        connectivityManager.getAZPrograms(url, new UserApiTaskAggregator.TaskListener<>(aggregator, 0));
        if (Application.getUserController().isLoggedIn()) {
            connectivityManager.getFavorites(new UserApiTaskAggregator.TaskListener<>(aggregator, 1));
        }
    }

    @Override
    protected void onViewCreated(View view, @NonNull final RecyclerView recyclerView, @Nullable Bundle savedInstanceState) {


        super.onViewCreated(view, recyclerView, savedInstanceState);
        lettersContainer = (LinearLayout) view.findViewById(R.id.letters_container);
        letterContainerScrollView = (HorizontalScrollView)
                view.findViewById(R.id.letter_container_scrollView);
        // The letter bar starts hidden and is shown only on tablets; phones use the LetterFragment
        // added at the end of the callback.
        if (Application.isTablet()) {
            letterContainerScrollView.setVisibility(View.VISIBLE);
        }
        String url = ServiceLink.Link.getUrl(getArguments());


        final RaiConnectivityManager connectivityManager = getConnectivityManager();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        // Example: a 1080 px wide display gives width 540.
        width = width / 2;

        final TaskAggregator aggregator = new TaskAggregator<Object>(1) {
            @Override
            protected void onTasksCompleted() {
                final AZProgram result = (AZProgram) getResult(0);

                // Unlike the adapter list, this keeps separators only, again only those directly
                // followed by a non-separator.
                separatoriPerAdapter = new AZProgram();
                for (int i = 0; i < result.size(); i++) {
                    if (i != (result.size() - 1)) {
                        if (result.get(i).getType() == 0 && result.get(i + 1).getType() != 0) {
                            separatoriPerAdapter.add(result.get(i));
                        }
                    }
                }


                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // On phones the first label gets a left margin of half the screen, so the start of
                // the bar can be scrolled to the middle.
                lparam.setMargins(width, 0, 0, 0);


                LinearLayout.LayoutParams lparamTable = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                final SquaredTextView letter = new SquaredTextView(getContext());
                // Label ids are the character codes ('0' for the digit group, 'A' to 'Z'), which
                // lets onChangeSeparator find a label with findViewById(c).
                letter.setId((int) '0');
                if (isTablet) {
                    letter.setLayoutParams(lparamTable);
                } else {
                    letter.setLayoutParams(lparam);
                }
                letter.setGravity(Gravity.CENTER);
                letter.setText("0-9");
                letter.setTextColor(Color.GRAY);
                // Labels start gray and turn white only when a separator with the same text
                // exists, marking letters that have programs.
                for(int i=0; i< separatoriPerAdapter.size(); i++){
                    if("0-9".compareTo(separatoriPerAdapter.get(i).getValue())==0){
                        letter.setTextColor(Color.WHITE);
                        break;
                    }
                }
                letter.setSelected(false);
                // The digit label starts as the current selection without being shown as selected.
                previousLetter = letter;
                letter.setBackground(getDrawableCompat(R.drawable.selector_day));
                lettersContainer.addView(letter);
                letter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the selection here, scrolls the list to this letter's separator,
                        // and scrolls the bar when the label is not fully inside the visible area.
                        letter.setSelected(true);

                        if (previousLetter != letter) {

                            if (previousLetter != null) {
                                previousLetter.setSelected(false);
                            }
                            previousLetter = letter;

                            moveTo(recyclerView, letter.getText().toString());

                            int letterScrolledPosition = 0;
                            if (previousLetter != null) {
                                // Horizontal center of the tapped label, used below to center it
                                // in the bar.
                                letterScrolledPosition = ((previousLetter.getLeft() + previousLetter.getWidth() / 2) );
                            }


                            Rect rect = new Rect();
                            letterContainerScrollView.getDrawingRect(rect);

                            float previousletterTouchedLeft = previousLetter.getX();
                            float previousletterTouchedRight = previousLetter.getX() + previousLetter.getWidth();


                            // The bar scrolls only when the label lies within 50 px of a visible
                            // edge or outside it; scrolling to center minus half the screen width
                            // centers the label. Example: center 1230 with width 540 scrolls to x
                            // = 690.
                            if ((rect.left + 50) < previousletterTouchedLeft &&
                                    (rect.right - 50) > previousletterTouchedRight) {

                            } else {
                                letterContainerScrollView.scrollTo(letterScrolledPosition - width, 0);
                            }

                        }

                    }
                });


                // Builds one label per letter A to Z, using the same selection and centering logic
                // as the digit label.
                for (char c = 'A'; c <= 'Z'; c++) {

                    final SquaredTextView letter2 = new SquaredTextView(getContext());
                    letter2.setId((int) c);
                    letter2.setLayoutParams(lparamTable);
                    letter2.setGravity(Gravity.CENTER);
                    letter2.setText(String.valueOf(c));
                    letter2.setTextColor(Color.GRAY);
                    letter2.setTypeface(Typeface.MONOSPACE);
                    for(int i=0; i< separatoriPerAdapter.size(); i++){
                        if(String.valueOf(c).compareTo(separatoriPerAdapter.get(i).getValue())==0){
                            letter2.setTextColor(Color.WHITE);
                            break;
                        }
                    }
                    letter2.setBackground(getDrawableCompat(R.drawable.selector_day));
                    lettersContainer.addView(letter2);


                    letter2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            letter2.setSelected(true);

                            if (previousLetter != letter2) {

                                if (previousLetter != null) {
                                    previousLetter.setSelected(false);
                                }
                                previousLetter = letter2;

                                moveTo(recyclerView, letter2.getText().toString());

                                int letterScrolledPosition = 0;
                                if (previousLetter != null) {
                                    letterScrolledPosition = ((previousLetter.getLeft()
                                            + previousLetter.getWidth() / 2));
                                }

                                Rect rect = new Rect();
                                letterContainerScrollView.getDrawingRect(rect);

                                float previousletterTouchedLeft = previousLetter.getX();
                                float previousletterTouchedRight = previousLetter.getX() + previousLetter.getWidth();

                                // Same 50 px edge test as the digit label; a fully visible label
                                // leaves the bar where it is.
                                if ((rect.left + 50) < previousletterTouchedLeft &&
                                        (rect.right - 50) > previousletterTouchedRight) {

                                } else {
                                    letterContainerScrollView.scrollTo(letterScrolledPosition - width, 0);
                                }
                            }

                        }

                    });


                }

                // Phones show letters through the LetterFragment, which needs separatoriPerAdapter
                // set just above.
                if (Application.isSmartphone()) {
                    addLetterFragment();
                }
            }
        };

        connectivityManager.getAZPrograms(url, new TaskAggregator.TaskListener<>(aggregator, 0));
    }


    /**
     * Scrolls to the first separator whose text equals the given label, such as "0-9" or "C"; it
     * does nothing before the adapter exists or when no separator matches.
     */
    public void moveTo(RecyclerView recyclerView, String caracter) {
        if (adapter != null) {
            final AZProgram programs = adapter.programs;
            int length = programs.size();
            for (int i = 0; i < length; ++i) {
                final AZProgram.LinkToTvShow tvShow = programs.get(i);
                if (tvShow.getType() == 0 && tvShow.getValue().equals(caracter)) {
                    recyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        OnlineHomeActivity.setBackground(this, BACKGROUND);
    }

    /**
     * Callback from the item decorator with the separator character now in view.
     */
    @Override
    public void onChangeSeparator(char c) {

        if (Application.isSmartphone()) {
            if (letterFragment != null) {
                // On phones the gallery follows the list only while the list is scrolling and the
                // user has not just picked a letter, so a tap is not overridden by the scroll it
                // starts.
                if (getRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE &&
                        !letterFragment.isSelected) {
                    letterFragment.goToLetter(c);

                }

            }

        } else {
            // On tablets the label is found by id, which is the character code; a character with
            // no label leaves letter null and deselects the previous label.
            TextView letter = (TextView) lettersContainer.findViewById(c);
            if (letter != null) {
                letter.setSelected(true);
            }
            if (previousLetter != letter) {
                if (previousLetter != null) {
                    previousLetter.setSelected(false);
                }

                previousLetter = letter;
                int letterScrolledPosition = 0;
                if (previousLetter != null) {
                    letterScrolledPosition = (previousLetter.getLeft() + previousLetter.getWidth() / 2);
                }

                // The first call always centers the label so the bar starts positioned on the
                // first letter in view.
                if (onstart) {
                    letterContainerScrollView.scrollTo(letterScrolledPosition - width, 0);
                    onstart = false;
                }

                if (previousLetter != null) {
                    Rect rect = new Rect();
                    letterContainerScrollView.getDrawingRect(rect);

                    float previousletterTouchedLeft = previousLetter.getX();
                    float previousletterTouchedRight = previousLetter.getX() + previousLetter.getWidth();

                    if ((rect.left + 50) < previousletterTouchedLeft &&
                            (rect.right - 50) > previousletterTouchedRight) {

                    } else {
                        letterContainerScrollView.scrollTo(letterScrolledPosition - width, 0);
                    }
                }

            }
        }

    }

    /**
     * Adds user data and the activity title as page category and page parameters; when the title
     * is empty, only the user data is added.
     */
    @Override
    public void onTrack(TrackingParameter parameters) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), parameters);
        if (!TextUtils.isEmpty(getActivity().getTitle())) {
            String titleToTrack = getActivity().getTitle().toString();
            parameters.add(TrackingParameter.Parameter.PAGE_CAT, "5", titleToTrack);
            parameters.add(TrackingParameter.Parameter.PAGE_CAT, "9", titleToTrack);

            parameters.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            parameters.add(TrackingParameter.Parameter.PAGE, "6", titleToTrack);
            WebTreekHelper.generateActivityName(parameters, ParseUtils.getWebTrackPage(ServiceLink.Link.getUrl(getArguments()), false));
        }
    }

    /**
     * Serves program rows and separator rows from one list, using layout resource ids as view
     * types.
     */
    public final class Adapter extends BaseRecycleViewAdapterWithHolder {

        /**
         * Phones always use span 1; on tablets separators use span 2 and programs span 1.
         */
        private final GridLayoutManager.SpanSizeLookup span = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isTablet) {
                    return 1;
                } else if (programs.get(position).getType() == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        };


        /**
         * Programs and letter separators shown by the list.
         */
        private final AZProgram programs;
        public final Favorites favorites;
        // Favorite state toggled by the user since the list was loaded, keyed by program id.
        private final Map<String, Boolean> favoriteChanges = new HashMap<String, Boolean>();

        public Adapter(AZProgram programs, Favorites favorites) {
            this.programs = programs;
            this.favorites = favorites;
        }

        /**
         * Walks back from pos to the nearest separator and returns its first character, or '@'
         * when none comes before. Example: [sep "A", program, program] gives 'A' for position 2.
         */
        public char getLetter(int pos) {

            int i = pos;
            for (; i >= 0; ) {
                final AZProgram.LinkToTvShow linkToTvShow = programs.get(i--);
                if (linkToTvShow.getType() == 0) {
                    final String s = linkToTvShow.getValue();
                    return s.charAt(0);
                }
            }
            return '@';
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final AZProgram.LinkToTvShow current = programs.get(position);
            if (current.getType() == 1) {
                final CompoundButton favorite = ((CompoundButton) holder.get(R.id.favorites));
                getConnectivityManager().loadImagePortrait(holder.getNetworkImageView
                        (android.R.id.background), current.getImage());
                holder.getTextView(android.R.id.text1).setText(current.getTitle());
                ((Checkable) holder.get(R.id.favorites)).setChecked(favorites.contains(current.getId()));
                if (Application.getUserController().isLoggedIn()) {
                    holder.get(R.id.favorites).setVisibility(View.VISIBLE);
                    boolean isFav = false;
                    for (int i = 0, size = favorites.size(); i < size; i++) {
                        if (current.getId().equals(favorites.get(i).getId())) {
                            isFav = true;
                            favorite.setChecked(true);
                            break;
                        }
                    }
                    Boolean changedState = favoriteChanges.get(current.getId());
                    if (changedState != null)
                        favorite.setChecked(changedState);
                    // The click listener is attached on every bind, so a recycled row never keeps
                    // the listener of another program.
                        favorite.setOnClickListener(new UserActionOnClickListener() {
                            @Override
                            protected void onEnable() {
                                // Sends the add request and posts a recommendation tracking event
                                // for the same program.
                                getConnectivityManager().addFavorite(current.getId(),current.getUrl(), this);
                                RecommendedManager.postTrack("", Constant.CWISE_VERB.favourite, null, Constant.CWISE_TYPE.add, current.getId(), current.getTipologia(), null, null);

                            }

                            @Override
                            protected void onDisable() {
                                getConnectivityManager().removeFavoriteProgram(new String[]{current.getId()}, this);
                                RecommendedManager.postTrack("", Constant.CWISE_VERB.favourite, null, Constant.CWISE_TYPE.delete, current.getId(), current.getTipologia(), null, null);
                            }

                            @Override
                            protected void onResponse(ServiceResponse result, Checkable checkable, int requestType) {
                                // Records the new state once the server answers, so rows rebound
                                // later show the toggle even though the favorites list is not
                                // reloaded.
                                Adapter.this.favoriteChanges.put(current.getId(), requestType == ENABLE);
                            }
                        });
                }
            } else if (current.getType() == 0) {
                holder.getTextView(R.id.separator_label).setText(current.getValue());
            }
        }

        /**
         * Opens the tapped program or separator entry through the activity's flow manager.
         */
        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View v, int position) {
            ((OnlineHomeActivity) getActivity()).getFlowManager().open(programs.get(position));
        }

        /**
         * Programs use the phone or tablet theme layout; a separator followed by another separator
         * uses the hidden layout, so only the last separator of such a run is shown; a separator
         * that is followed by a program, or that is last, uses the visible layout.
         */
        @Override
        public int getItemViewType(int position) {
            final AZProgram.LinkToTvShow current = programs.get(position);
            final AZProgram.LinkToTvShow next = (position + 1) < programs.size() ?
                    programs.get(position + 1) : null;

            if (current.getType() == 1) {
                return !isTablet ? R.layout.adapter_theme_smartphone : R.layout.adapter_theme_tablet;

            }
            if (current.getType() == 0 && next != null) {
                if (next.getType() == 0) {
                    //  rimosso layout sarà visibile solo la prima lettera
                    return R.layout.adapter_az_program_separator_gone;
                }
                //separatore
                return R.layout.adapter_az_program_separator;
            }
            if (current.getType() == 0 && next == null) {
                //separatore
                return R.layout.adapter_az_program_separator;
            }

            // Reached only for entries whose type is neither 0 nor 1.
            return -1;
        }

        @Override
        public int getItemCount() {
            return programs.size();
        }

        public AZProgram.LinkToTvShow getItem(int position) {
            return programs.get(position);
        }
    }
}
