package it.evrinex.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Pattern;

/**
 * Utility class to deal with Html representation and transformations.
 * 
 */
public final class HtmlUtils {

    private static final Pattern ASSET_PATTERN = Pattern.compile("\\.\\./\\.\\./assets");
    private static final Pattern DRAWABLE_PATTERN = Pattern.compile("\\.\\./\\.\\./res/drawable[^/]*");

    /**
     * Default constructor.<br>
     * Private.
     */
    private HtmlUtils() {
        // Default constructor
    }

    /**
     * Gets a html resource patching it to work as a completely independent file.
     * 
     * @param context
     *            the context
     * @param resourceId
     *            the resource id
     * @return the html resource
     */
    public static String getHtmlResource(final Context context, @RawRes final int resourceId) {
        Reader reader = null;
        try {
            // get input stream
            InputStream input;
            input = context.getResources().openRawResource(resourceId);
            // Bytes are decoded as UTF-8, so a multi-byte character in the file comes out as one char.
            reader = new InputStreamReader(input, "UTF-8");
            // read input stream
            final StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            // read returns -1 at end of stream, and only the first readed chars of buf are valid
            // on each pass.
            int readed = reader.read(buf);
            while (readed != -1) {
                sb.append(buf, 0, readed);
                readed = reader.read(buf);
            }
            String html = sb.toString();
            // patch html
            html = ASSET_PATTERN.matcher(html).replaceAll("file:///android_asset");
            html = DRAWABLE_PATTERN.matcher(html).replaceAll("file:///android_res/drawable");
            return html;
        } catch (final Exception e) {
            throw new RuntimeException(e);
        } finally {
            // reader is still null here if the resource could not be opened.
            IOUtils.close(reader);
        }
    }

    /**
     * Setup a web view with the given html, resolving relative paths against the asset directory.
     * 
     * @param webView
     *            the web view
     * @param dataHtml
     *            the data with html
     * @param allowJavascript
     *            allow JavaScript
     */
    public static void setupWebView(final WebView webView, final String dataHtml, final boolean allowJavascript) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // activate javascript if necessary
        if (allowJavascript) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        // Because the base URL is the asset directory, relative paths left in dataHtml resolve
        // against assets. A null encoding and history URL leave those to the WebView defaults.
        webView.loadDataWithBaseURL("file:///android_asset", dataHtml, "text/html", null, null);
    }

    /**
     * Gets the html resource specifying the resource name.
     * 
     * @param context
     *            the context
     * @param resourceName
     *            the resource name
     * @return the html resource, or an empty string if the resource is not found
     */
    public static String getHtmlResource(final Context context, final String resourceName) {
        // With a null defType the name must include the type, e.g. "raw/page". An id of 0 means no
        // such resource exists.
        final int id = context.getResources().getIdentifier(resourceName, null, context.getPackageName());
        if (id == 0) {
            return "";
        }
        return getHtmlResource(context, id);
    }

    /**
     * Setup web view with a resource stored in the raw directory.
     * 
     * @param webView
     *            the web view to populate
     * @param resourceId
     *            the location of the html page to load as a resource id in the raw directory
     */
    public static void setupWebView(final WebView webView, @RawRes final int resourceId, final boolean allowJavascript) {
        setupWebView(webView, getHtmlResource(webView.getContext(), resourceId), allowJavascript);
    }

    /**
     * Sets HTML text to the given view.
     * 
     * @param view
     *            the view
     * @param resId
     *            the resource to set
     */
    @SuppressWarnings("deprecation")
    public static void setHtmlText(final TextView view, @StringRes int resId) {
        if (view != null) {
            // expand resources
            final Resources resources = view.getResources();
            // References like @color/name are expanded before parsing, so the markup can use
            // resource values.
            final String expanded = StringUtils.expandResources(resources.getString(resId));
            // set text, use Html.fromHtml() every Android version
            view.setText(Html.fromHtml(expanded));
        }
    }

    /**
     * Sets HTML text for the given view, with an optional format operation.
     * 
     * @param view
     *            the view
     * @param resId
     *            the resource type
     * @param args
     *            the arguments to insert in the formatted string
     */
    public static void setHtmlText(final TextView view, @StringRes int resId, final Object... args) {
        if (view != null) {
            // expand resources
            final Resources resources = view.getResources();
            // args are formatted in first, so any @ references they bring in are expanded as well.
            final String expanded = StringUtils.expandResources(resources.getString(resId, args));
            // set text, use Html.fromHtml() every Android version
            view.setText(Html.fromHtml(expanded));
        }
    }
}
