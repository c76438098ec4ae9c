package it.evrinex.playrai.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.fragments.WebViewFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.Policy;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

/**
 * Shows the privacy policy in a web view once the configuration has loaded.
 */
public class PolicyFragmentForTV extends WebViewFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * super.onCreate is called right away, before the configuration response arrives. The policy URL goes
     * into the arguments only when its version is newer than the stored one, which defaults to 0.
     * Stored 2 and policy 3 loads the URL, while policy 2 keeps the existing arguments.
     * getArguments must not be null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                final Policy privacyPolicy = configuration.getPrivacyPolicy();
                final SharedPreferences sharedPreferences= Application.getSharedPreferences();
                if (privacyPolicy != null &&
                        privacyPolicy.getVersion() > sharedPreferences.getInt("privacy_policy_ver", 0)) {
                    getArguments().putAll(WebViewFragment.createArguments(privacyPolicy.getUrl()));
                    // An answer that comes once the view is up loads the page itself.
                    if (getWebView() != null) {
                        getWebView().loadUrl(privacyPolicy.getUrl());
                    }
                }
            }
        });
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // User information is always set. Page parameters are added only when a menu item is
        // present.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        if (Menu.getItem(getArguments()) != null) {
            trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", Menu.getItem(getArguments()).getSubType());
            WebTreekHelper.generateActivityName(trackingParameter, ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false));
        }
    }
}
