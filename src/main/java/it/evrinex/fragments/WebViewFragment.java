/*
 * Shows the URL stored in its arguments in a WebView that it creates in code and draws with a
 * software layer. JavaScript is turned on, and every link or redirect is loaded in the same view.
 * The WebView's pause, resume and destroy calls follow the fragment lifecycle.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.evrinex.BaseFragment;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;

public class WebViewFragment<T extends ConnectivityManager> extends BaseFragment<T> {

	private WebView mWebView;
	
	/**
	 * onViewCreated reads the URL back under the same "url" key, so the fragment must be given
	 * these arguments.
	 */
	public static Bundle createArguments(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		return bundle;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mWebView is cleared only in onDestroy, so a view rebuilt after onDestroyView first
		// destroys the previous WebView.
		if (mWebView != null){
			mWebView.destroy();
		}
		
		WebView webView = new WebView(getActivity());
		webView.setId(R.id.webview);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		return webView;
	}
	
	/**
	 * Reads settings from mWebView rather than from the parameter; onViewCreated assigns that
	 * field just before calling this.
	 */
	protected void setupWebView(WebView webView) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mWebView = (WebView) view.findViewById(R.id.webview);
		setupWebView(mWebView);
		
		// Force links and redirects to open in the WebView instead of in a browser
		mWebView.setWebViewClient(new WebViewClient() {
            
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the load was handled, because it was already
                // started in this same view.
                return true;
            }
        });		
		
		mWebView.loadUrl(getArguments().getString("url"));
	}
	
    @Override
    public void onPause() {
    	super.onPause();
        mWebView.onPause();
    }
    
    @Override
    public void onResume(){
    	 // The WebView resumes before the superclass, the reverse of onPause.
    	 mWebView.onResume();
    	super.onResume();
    }
	
    @Override
    public void onDestroy() {
    	if(mWebView != null){
    		mWebView.destroy();
    		mWebView = null;
    	}
    	super.onDestroy();
    }

	public WebView getWebView() {
		return mWebView;
	}
}
