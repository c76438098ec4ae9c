/*
 * Drives a horizontal gallery of 27 letter pages, "0-9" followed by A to Z, that jumps the parent
 * AzProgramsFragment's list to the chosen letter. updateGallery supplies the letters that have
 * programmes; the adapter grays out the others, and the selection listener steps past an empty
 * letter to its neighbour on the side the gallery moved. updateGallery must run before any page is
 * bound or selected, because both read the list it builds. goToLetter moves the gallery from
 * outside and sets isChangeSeparator, which stops the selection listener from scrolling the parent
 * list back.
 */
package it.evrinex.playrai.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import it.evrinex.R;
import it.evrinex.adapter.BaseAdapterWithViewHolder;
import it.evrinex.playrai.custom.CustomGallery;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.theme.AZProgram;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class LetterFragment extends Fragment implements OnDateChangeListener {

    private static final SimpleDateFormat TITLE_FORMAT = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat SUB_TITLE_FORMAT = new SimpleDateFormat("dd");
    /**
     * Read once per instance; onDateChange searches it and getCurrentDay takes its middle.
     */
    private final Date[] days = Configuration.getScheduleDays();
    private static final String GRAY_BACKGROUND = "GRAY_BACKGROUND";
    private ArrayList<String> letters = new ArrayList<>();
    private HashMap<Character, Boolean> lettersHash = new HashMap<>();

    private WeakReference<OnDateChangeListener> calendarListener = new WeakReference<>(null);

    private static final String TAG = "AzProgram";

    private AzProgramsFragment azProgramsFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_letter, container, false);
    }

    @Override
    public void onViewCreated(View container, @Nullable Bundle savedInstanceState) {

        // Cleared first so that recreating the view does not append a second set of letters; after
        // the loop "0-9" is at position 0, "A" at 1 and "Z" at 26.
        letters.clear();
        letters.add("0-9");

        for (char i = 'A'; i <= 'Z'; ++i) {
            letters.add(String.valueOf(i));
        }
        // The parent fragment must be an AzProgramsFragment or this cast throws
        // ClassCastException.
        azProgramsFragment = (AzProgramsFragment) getParentFragment();


        for (char i = 'A'; i <= 'Z'; ++i) {
            lettersHash.put(i, false);
        }

        letterGallery = (CustomGallery) container.findViewById(R.id.gallery);
        centralSquare  = container.findViewById(android.R.id.background);
        letterGallery.setAdapter(new Adapter());
        letterGallery.setCallbackDuringFling(false);
        letterGallery.setOnItemSelectedListener(onItemSelectedListener);
    }

    public CustomGallery letterGallery;

    /**
     * Item id of the previous selection, compared with the new one to tell which way the gallery
     * moved.
     */
    private long mId;
    private AdapterView<?> mParent;
    private View mView;

    private ArrayList<String> lettersWithContent;
    private View centralSquare;
    /**
     * Set by goToLetter; while true, selections are only recorded and the parent list is not
     * moved.
     */
    public boolean isChangeSeparator = false;
    public String currSelectedLetter= "";

    private final AdapterView.OnItemClickListener onItemClickedListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // The selection listener is detached before the setSelection calls below, so those
            // selections do not trigger a second jump.
            letterGallery.setOnItemSelectedListener(null);

                if (position > letters.size() - 1) {
                    position = letters.size() - 1;
                }
                currSelectedLetter = letters.get(position);

                if (!lettersWithContent.contains(currSelectedLetter)) {

                    // no content for this letter: jump to the neighbouring one on the side it was tapped
                    char c = currSelectedLetter.charAt(0);

                    // Compares the tapped page's right edge with the central square's: a page
                    // ending to the right of it sends the jump one letter forward, anything else
                    // one letter back.
                    int r = v.getRight();
                    int right = centralSquare.getRight();
                    if( r > right){

                        c = (char) (c + 1);
                        String toCall = String.valueOf(c);

                        azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), toCall);

                        letterGallery.setSelection(letterGallery.getSelectedItemPosition() + 1);


                    }else{

                        c = (char) (c - 1);
                        String toCall = String.valueOf(c);

                        azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), toCall);
                        letterGallery.setSelection(letterGallery.getSelectedItemPosition() - 1);

                    }

                } else {
                    azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), currSelectedLetter);
                }
    }};

    public boolean isSelected = false;
    public final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

            isSelected = true;
            // The way the gallery went: forward from the letter selected before, or onto the first one;
            // it turns at the ends (back from "Z", forward from "0-9").
            boolean forward = position == 0 || id >= mId && position < letters.size() - 1;
            // Stored after the direction test so the next selection compares its id against this
            // one.
            mId = id;
            Log.d(TAG, "onItemSelected.isChangeSeparator "+ String.valueOf(isChangeSeparator));
            Log.d(TAG, "onItemSelected.isSelected "+ String.valueOf(isSelected));

            if(!isChangeSeparator) {

                // Clamps an out-of-range position to the last letter, "Z".
                if (position > letters.size() - 1) {
                    position = letters.size() - 1;
                }
                currSelectedLetter = letters.get(position);

                if (!lettersWithContent.contains(currSelectedLetter)) {

                    // The selected letter has no content: step one letter on the way the gallery
                    // went. For example, an empty "C" reached from "B" moves to "D".
                    char c = currSelectedLetter.charAt(0);

                    if (forward) {

                        c = (char) (c + 1);
                        // Takes the neighbour from the letters list rather than from the shifted
                        // char, so a step back from "A" gives "0-9".
                        String toCall = letters.get(position + 1);

                        letterGallery.setSelection(letterGallery.getSelectedItemPosition() + 1);

                        azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), toCall);
                    }else{

                        c = (char) (c - 1);
                        String toCall = letters.get(position - 1);

                        letterGallery.setSelection(letterGallery.getSelectedItemPosition() - 1);
                        azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), toCall);
                    }

                } else {
                    azProgramsFragment.moveTo(azProgramsFragment.getRecyclerView(), currSelectedLetter);
                }



            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onDateChange(Date date) {
        // binarySearch needs days sorted ascending; the index found is used directly as a gallery
        // position, and a date that is not in the array yields a negative value.
        letterGallery.setSelection(Arrays.binarySearch(days, date), true);
    }

    public int getCurrentDay() {
        // Middle index of the schedule days, so 7 days give 3; 1 when there are none.
        return days != null ? days.length / 2 : 1;
    }

    public final class Adapter extends BaseAdapterWithViewHolder {

        private ColorStateList defaultTextColors;

        @Override
        public int getCount() {
            return letters.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by position, and getItemId returns the same value, which
            // is what the selection listener compares as the id.
            return position;
        }

        @Override
        protected View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_page, parent, false);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected void bindHolder(int position, BaseAdapterWithViewHolder.ViewHolder holder) {
            // Clamps an out-of-range position to the last letter, as the listeners do.
            if (position > letters.size() - 1) {
                position = letters.size() - 1;
            }
            String currLetter = letters.get(position);

            // The first bound view's own text colors are kept so that a recycled view once grayed
            // can get back the normal colors.
            if (defaultTextColors == null) {
                defaultTextColors = holder.getTextView(android.R.id.text2).getTextColors();
            }

            if(!lettersWithContent.contains(currLetter)){

                holder.getTextView(android.R.id.text2).setTextColor(Color.GRAY);
            } else {
                holder.getTextView(android.R.id.text2).setTextColor(defaultTextColors);
            }

            holder.getTextView(android.R.id.text2).setText(currLetter);
        }
    }

    public int getSelectDateIndex(){
        return letterGallery.getSelectedItemPosition();
    }

    public void updateGallery(AZProgram a) {

        // Rebuilt from scratch on each call; each child's value must equal an entry such as "A" or
        // "0-9" for that letter to count as having content. Pages already shown are not rebound by
        // this call.
        lettersWithContent  = new ArrayList<>();

        for (AZProgram.LinkToTvShow el : a.getChildren()) {
            lettersWithContent.add(el.getValue());
        }
    }

    public static Bundle createArguments(boolean visible) {
        Bundle bundle = new Bundle();
        // Stores the flag under the GRAY_BACKGROUND key for the fragment's arguments.
        bundle.putBoolean(GRAY_BACKGROUND, visible);
        return bundle;
    }

    public void goToLetter(char c){

       if(letterGallery!=null) {
           isChangeSeparator = true;
           Log.d(TAG, "goToLetter.isChangeSeparator "+ String.valueOf(isChangeSeparator));
           // The digit '0' stands for the "0-9" page; any other char is looked up as a
           // single-letter string, and one not in the list, such as a lowercase letter, gives
           // index -1.
           if(c == '0'){
               letterGallery.setSelection(letters.indexOf("0-9"));

           }else{
               letterGallery.setSelection(letters.indexOf(String.valueOf(c)));
           }
       }
    }

}
