/*
 * Builds a WebView in code as the whole content view and loads the URL from the "url" extra. A
 * plain WebViewClient keeps link navigation inside this view instead of handing it to a browser,
 * and JavaScript is enabled.
 */
package it.evrinex.playrai.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the "url" extra (an advertiser's page) inside the app. */
public class RaiWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // Without the extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
