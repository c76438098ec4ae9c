// Stand-in for the ad-insertion SDK's CustomStringBuilder (the SDK is not served): HTML resource
// text on one line, for diagnostic output.
package com.velnodex.admanagement.util;

public final class CustomStringBuilder {
    private CustomStringBuilder() {
    }

    public static String formatHtml(String html) {
        return html == null ? "" : html.replaceAll("\\s+", " ").trim();
    }
}
