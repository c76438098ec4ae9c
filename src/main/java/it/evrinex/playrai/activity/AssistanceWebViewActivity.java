/*
 * Shows a help page in a WebView. The URL comes from the "assistance_url" intent extra, a spinner
 * stays visible while the page loads and is hidden when loading finishes or fails, and the close
 * button leaves the screen through onBackPressed. When no URL is given, a no-content fragment is
 * shown instead of loading a page.
 */
package it.evrinex.playrai.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.evrinex.R;
import it.evrinex.activity.ActivityWithFragments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.OpsFragment;

public class AssistanceWebViewActivity extends ActivityWithFragments<RaiConnectivityManager> implements View.OnClickListener {

    private WebView assistanceWebView;
    private String menuFieldTitle;
    private AppCompatImageView buttonCloseTop;
    private ProgressBar progressBar;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * Null when the intent has no extras or no "assistance_url" entry.
     */
    private String urlToLoad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so the activity is created in the
        // orientation chosen by Application.getOrientation.
        setRequestedOrientation(Application.getOrientation());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistance_web_view_st);
        assistanceWebView = (WebView) findViewById(R.id.assistance_webview);
        progressBar = (ProgressBar) findViewById(R.id.spinner_assistance);
        buttonCloseTop = (AppCompatImageView) findViewById(R.id.assistance_close_button_top);
        buttonCloseTop.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            urlToLoad = null;
        } else {
            urlToLoad = bundle.getString("assistance_url");
        }
        setAndLoadAssistanceWebView();
    }

    private void setAndLoadAssistanceWebView() {
        assistanceWebView.getSettings().setJavaScriptEnabled(true); //abilita JavaScript
        // Every terminal path of a load (finished, network error, HTTP error) hides the spinner,
        // so it cannot stay on screen after a failed load.
        webViewClient = new WebViewClient() {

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

        // A null or empty URL shows the no-content fragment instead of a page, and the spinner
        // stays hidden.
        if (urlToLoad != null && !urlToLoad.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            assistanceWebView.loadUrl(urlToLoad);
        } else {
            OpsFragment.newInstanceForNoContent().show(this);
        }

    }

    @Override
    public void onClick(View view) {
        // The close button behaves like the back key, so leaving by either path goes through the
        // same onBackPressed handling.
        if (view.getId() == R.id.assistance_close_button_top) {
            onBackPressed();
        }
    }
}
