package it.evrinex.util;

public final class HttpHelper {

    private HttpHelper() {
    }

    /** Trims the URL and gives it the http scheme when it has none ("//host/x" or "host/x"). */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        if (!url.isEmpty() && !url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }
}
