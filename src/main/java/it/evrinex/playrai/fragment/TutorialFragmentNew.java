/*
 * Shows a tutorial web page in a fullscreen WebView whose URL comes from the app configuration,
 * which is fetched first if none is cached. OnlineHomeActivity opens it through showIfNeeded,
 * using arguments from createArguments that mark the home-page entry and reveal a
 * do-not-show-again checkbox. The checkbox updates the forget flag, and onDetach writes that flag
 * to shared preferences and sets the static shown flag. showIfNeeded checks both flags before it
 * opens the tutorial again. A WebViewClient shows the progress bar while a page loads.
 */
package it.evrinex.playrai.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.util.ListenerAdapter;

/**
 * Tutorial: web page loaded from the configured tutorial URL.
 */
public class TutorialFragmentNew extends BaseFragment<RaiConnectivityManager> implements
        CaldaLinFacade.CustomTracker {

    private static final String FROM_HOME_PAGE = "FROM_HOME_PAGE";

    /**
     * Static, so once any instance detaches it stays true for the life of the process, and from
     * then on showIfNeeded never opens the tutorial, whatever the stored preference says.
     */
    private static boolean shown;

    private WebView webViewTutorial;
    private ProgressBar progresBarWebView;
    private ImageView closeButton;
    private String tutorialUrl;
    /**
     * Read from preferences when the fragment is constructed, so if the checkbox is never shown or
     * never touched, onDetach writes back the same value it read.
     */
    private boolean forget = Application.getSharedPreferences().getBoolean("TUTORIAL_FORGET", false);
    private CheckBox checkbox;
    private RelativeLayout bottomPanel, topPanel;

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Held only in memory here; it reaches preferences in onDetach.
            forget = isChecked;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no cached configuration, it is fetched and stored on Application, and the page is
        // loaded from the URL in the response when it arrives.
        if (Application.getInstance().getConfiguration() == null) {
            getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(this.getClass()) {
                @Override
                public void onResponse(Configuration result) {
                    Application.getInstance().setConfiguration(result);
                    tutorialUrl = result.getTutorialUrl();
                    webViewTutorial.loadUrl(tutorialUrl);
                }
            });
        } else {
            tutorialUrl = Application.getInstance().getConfiguration().getTutorialUrl();
        }

        webViewTutorial = (WebView) view.findViewById(R.id.webViewTutorial);
        progresBarWebView = (ProgressBar) view.findViewById(R.id.progresBarWebView);
        closeButton = (ImageView) view.findViewById(R.id.icon_close);
        checkbox = (CheckBox) view.findViewById(R.id.do_not_show_checkbox);
        topPanel = (RelativeLayout) view.findViewById(R.id.tutorial_top_panel);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.tutorial_bottom_panel);

        boolean fromHomePage = false;
        // A fragment created without arguments gets null from getArguments(), so the call throws,
        // the exception is swallowed and fromHomePage stays false.
        try {
            fromHomePage = getArguments().getBoolean(FROM_HOME_PAGE);
        } catch (Exception e) {
        }

        // This call is the only place closeListener is handed on.
        InstrumentationCallbacks.setOnClickListenerCalled(closeButton, closeListener);

        // Only the home-page entry shows the checkbox and bottom panel and listens for changes, so
        // other entries cannot change the forget flag.
        if (fromHomePage) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setOnCheckedChangeListener(checkedListener);
            bottomPanel.setVisibility(View.VISIBLE);
        }

        initWebView();
    }

    /**
     * Returns true only when it replaced the activity content with the tutorial; it returns false
     * if the tutorial was already shown in this process or the user chose to forget it.
     */
    public static boolean showIfNeeded(OnlineHomeActivity activity) {
        if (shown) {
            return false;
        }
        if (!Application.getSharedPreferences().getBoolean("TUTORIAL_FORGET", false)) {
            activity.setContentFragment(TutorialFragmentNew.class, createArguments());
            return true;
        } else {
            return false;
        }
    }

    public static Bundle createArguments() {
        Bundle b = new Bundle();
        b.putBoolean(FROM_HOME_PAGE, true);
        return b;
    }


    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle("Tutorial");
    }

    /**
     * The host activity must implement FullscreenController; fullscreen is turned on here before
     * super.onStart and turned off again in onDetach.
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
        // commit writes synchronously, so the choice is stored before the method returns.
        Application.getSharedPreferences().edit().putBoolean("TUTORIAL_FORGET", forget).commit();

        // Clears the home activity's flag so that it no longer treats the tutorial as showing.
        if (getActivity() instanceof OnlineHomeActivity) {
            ((OnlineHomeActivity) getActivity()).tutorialIsShowed = false;
        }
    }


    /**
     * Adds no tracking parameters for this page.
     */
    @Override
    public void onTrack(TrackingParameter trackingParameter) {

    }

    private void initWebView() {
        webViewTutorial.getSettings().setJavaScriptEnabled(true);//abilito javascript
        webViewTutorial.setWebViewClient(webClient);
        // When the configuration was not cached, tutorialUrl is still unset at this point, and the
        // configuration callback loads the page later.
        webViewTutorial.loadUrl(tutorialUrl);
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when initWebView hands it
     * to the WebView.
     */
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progresBarWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progresBarWebView.setVisibility(View.GONE);
        }
    };
}
