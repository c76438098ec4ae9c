/*
 * Shows the tutorial as swipeable full-screen image pages with a close button and, on the last
 * page, a "do not show again" checkbox. showIfNeeded opens the fragment only if it has not already
 * been shown in this process and the stored preference is not set. The checkbox updates an
 * in-memory flag, and onDetach writes that flag to shared preferences, marks the tutorial as shown
 * and leaves fullscreen. onStart enters fullscreen, which requires the activity to implement
 * FullscreenController.
 */
package it.evrinex.playrai.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.adapter.BasePagerAdapterForViews;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;

public class TutorialFragment extends BaseFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {



    /**
     * The fields are initialised at construction, so the adapter must be created after the
     * fragment has its arguments and resources. The page count comes from the image array, and the
     * voice-over array needs at least as many entries.
     */
    public final class Adapter extends BasePagerAdapterForViews {

        private final TypedArray images = getResources().obtainTypedArray(R.array.tutorial);
        private final String[] contentsVoiceOver = getResources().getStringArray(R.array.voice_over_tutorial);
        /**
         * True only when the arguments come from createArguments, which is the path used by
         * showIfNeeded.
         */
        private final boolean checkBoxAndCloseVisible = getArguments().getBoolean(FROM_HOME_PAGE);

        @Override
        public int getCount() {
            return images.length();
        }

        @Override
        protected View createView(ViewGroup parent, int position) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tutorial_item, parent, false);
        }

        @Override
        protected void bindView(View view, int position) {
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageContent);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.do_not_show_checkbox);
            final ImageView close =(ImageView) view.findViewById(R.id.icon_close);

            // For example, with four images, only position 3 counts as the last page.
            boolean lastPage = position == (images.length()-1);
            // The checkbox appears only on the last page of a tutorial opened from home; INVISIBLE
            // keeps its layout space on the other pages.
            checkBox.setVisibility(lastPage && checkBoxAndCloseVisible ? View.VISIBLE : View.INVISIBLE);
            checkBox.setOnCheckedChangeListener(checkedListener);

            // The close button is always shown on the last page, and on every page when the
            // tutorial was not opened from home.
            close.setVisibility(lastPage || !checkBoxAndCloseVisible ? View.VISIBLE : View.INVISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(close, closeListener);

            imageView.setImageDrawable(images.getDrawable(position));
            imageView.setContentDescription(contentsVoiceOver[position]);

        }
    }

    private static final String FROM_HOME_PAGE = "FROM_HOME_PAGE";
    /**
     * Starts from the stored preference, is changed by the checkbox, and is written back in
     * onDetach, so an untouched checkbox keeps the stored value.
     */
    private boolean forget = Application.getSharedPreferences().getBoolean("TUTORIAL_FORGET", false);
    /**
     * Static, so once any instance detaches, showIfNeeded returns false until the process
     * restarts.
     */
    private static boolean shown;

    private Adapter adapter;

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Popping the back stack removes the tutorial, and leaving in this way reaches
            // onDetach, where the choice is saved.
            getFragmentManager().popBackStack();
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            forget = isChecked;
        }
    };

    public static Bundle createArguments() {
        Bundle args = new Bundle();
        args.putBoolean(FROM_HOME_PAGE, true);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        adapter = new Adapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * The TypedArray is recycled here; nulling the adapter makes a repeated call skip the recycle.
     */
    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.images.recycle();
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Tutorial");
    }

    /**
     * Fullscreen is switched on before the superclass start and switched off again in onDetach.
     */
    @Override
    public void onStart() {
        ((FullscreenController) getActivity()).setFullscreen(true);
        super.onStart();
    }

    @Override
    public void onDetach() {
        ((FullscreenController) getActivity()).setFullscreen(false);

        super.onDetach();
        shown = true;
        // Saved with apply, which writes in the background; showIfNeeded reads the same key.
        Application.getSharedPreferences().edit().putBoolean("TUTORIAL_FORGET", forget).apply();

        // Clears the home activity's flag only when the host is an OnlineHomeActivity.
        if(getActivity() instanceof OnlineHomeActivity)

            ((OnlineHomeActivity)getActivity()).tutorialIsShowed=false;
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

        // The subtype category is added only when the arguments carry a menu item.
        if (Menu.getItem(getArguments()) != null)
        trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT,"10",Menu.getItem(getArguments()).getSubType());

        trackingParameter.add(TrackingParameter.Parameter.PAGE,"5","2.4.0");
        // An empty code is passed because the tutorial has no page url.
        WebTreekHelper.generateActivityName(trackingParameter,ParseUtils.getWebTrackPage("",false));
    }


    /**
     * Returns true only when it has opened the tutorial as the content fragment with the from-home
     * arguments.
     */
    public static boolean showIfNeeded(OnlineHomeActivity activity) {
        if (shown || Application.getSharedPreferences().getBoolean("TUTORIAL_FORGET", false))
            return false;

        activity.setContentFragment(TutorialFragment.class, createArguments());
        return true;
    }
}
