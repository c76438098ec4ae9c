/*
 * Shows an assistance page full-screen in a WebView. The URL comes from the menu item in the
 * arguments. If its subtype is "Assistenza", the item's own URL is used; otherwise the subtype is
 * the key into the configuration's assistance map, with a configuration request as a further
 * search among policies by name. The page loads with JavaScript on and a spinner shown until it
 * finishes or an error is reported. If no URL was found, the no-content dialog appears instead.
 * The host activity must implement FullscreenController: full-screen turns on in onStart and off
 * in onDetach, and the top close button pops the back stack.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.util.ListenerAdapter;

public class AssistanceWebViewFragment extends BaseFragment<RaiConnectivityManager> implements View.OnClickListener {

	private WebView assistanceWebView;
	private ProgressBar progressBar;
	private String urlToLoad;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private AppCompatImageView buttonCloseTop;
	private String menuFieldTitle;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_assistance_web_view_st, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		assistanceWebView = (WebView) view.findViewById(R.id.assistance_webview);
		progressBar = (ProgressBar) view.findViewById(R.id.spinner_assistance);
		buttonCloseTop = (AppCompatImageView) view.findViewById(R.id.assistance_close_button_top);

		InstrumentationCallbacks.setOnClickListenerCalled(buttonCloseTop,this);

		final Menu.Item item = Menu.getItem(getArguments());
		// The direct URL is used only when the subtype is non-empty, equals "Assistenza" ignoring
		// case, and the URL is non-empty. For example, subtype "ASSISTENZA" with a URL loads that
		// URL as is.
		if(item!=null && !(item.getSubType().isEmpty()) && item.getSubType().equalsIgnoreCase("Assistenza") && !(item.getUrl().isEmpty()))
			urlToLoad = item.getUrl();
		else if (item!=null){
			menuFieldTitle = item.getSubType();
			// One subtype string is replaced by a different map key before the lookup, so the
			// entry named by menu_field_scrivici_contattaci is used.
			if ((!menuFieldTitle.isEmpty()) && (menuFieldTitle.equals(getString(R.string.menu_filed_scrivici))))
				menuFieldTitle = getString(R.string.menu_field_scrivici_contattaci);
			if (!menuFieldTitle.isEmpty()) {
				this.urlToLoad = Configuration.getAssistanceMap().get(menuFieldTitle);
				// The configuration callback scans the policies in order and stores the URL of the
				// first one whose name equals the subtype exactly, case included.
				if (urlToLoad == null || urlToLoad.isEmpty())
				{
					// fall back to the policy with the same name in the configuration
					getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
						@Override
						public void onResponse(Configuration aConfiguration) {
							for (int i=0; i<aConfiguration.getPolicies().size(); i++)
							{
								if (aConfiguration.getPolicies().get(i).getName().equals(menuFieldTitle))
								{
									// The break stops the scan, so a later policy with the same
									// name is ignored.
									AssistanceWebViewFragment.this.urlToLoad = aConfiguration.getPolicies().get(i).getUrl();
									break;
								}
							}
						}
					});
				}
			}
		}

		// Uses whatever urlToLoad holds at this point; a null or empty value leads to the
		// no-content dialog.
		setAndLoadAssistanceWebView();
	}

	private void setAndLoadAssistanceWebView() {
		assistanceWebView.getSettings().setJavaScriptEnabled(true);

		webViewClient = new WebViewClient(){

			// Page finish and every error callback below hide the spinner, so it does not stay up
			// after a load ends or fails.
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				super.onPageCommitVisible(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// This older-signature overload is the one delivered on earlier platform versions;
				// the request-based overload below covers newer ones.
				progressBar.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				progressBar.setVisibility(View.GONE);
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				progressBar.setVisibility(View.GONE);
				super.onReceivedHttpError(view, request, errorResponse);
			}
		};

		webChromeClient = new WebChromeClient();

		assistanceWebView.setWebChromeClient(webChromeClient);
		assistanceWebView.setWebViewClient(webViewClient);

		// The spinner is shown just before loading starts and hidden by the client callbacks
		// above.
		if (urlToLoad != null && !urlToLoad.isEmpty()) {
			progressBar.setVisibility(View.VISIBLE);
			assistanceWebView.loadUrl(urlToLoad);
		}
		else {
			OpsFragment.newInstanceForNoContent().show(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the top close button is routed to this listener.
		if (v.getId() == R.id.assistance_close_button_top)
		{
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle("Assistance");
	}

	/**
	 * Full-screen is switched on each time the fragment starts. The cast requires the host
	 * activity to implement FullscreenController.
	 */
	@Override
	public void onStart() {
		((FullscreenController) getActivity()).setFullscreen(true);
		super.onStart();
	}

	/**
	 * Full-screen is switched back off when the fragment leaves its activity, before the
	 * superclass detaches it.
	 */
	@Override
	public void onDetach() {
		((FullscreenController) getActivity()).setFullscreen(false);
		super.onDetach();
	}
}
