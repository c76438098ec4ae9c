/*
 * Loads a playlist as JSON through GsonRequest, and falls back to a one-video playlist that points
 * at the request URL when the response is not a JSON playlist. A null parse result becomes an
 * empty list with a video built from getUrl(). A redirect error, or a "Not a JSON Object" message,
 * is turned into a successful delivery instead of an error. accept works with RedirectHurlStack so
 * that a direct video/mp4 body is dropped before anything tries to parse it.
 */
package it.evrinex.connectivity.request;

import com.android.volley.NetworkResponse;
import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.VideoFull;
import it.evrinex.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;

public class GetMediapolisPlaylistRequest extends GsonRequest<Playlist> {

    /**
     * Content types whose body is rejected by accept, so a direct video response is not read as
     * JSON.
     */
    private static final List<String> contentTypeBlackList = Arrays.asList("video/mp4");

    public GetMediapolisPlaylistRequest(final String url, final Response.Listener<Playlist> listener, final Response.ErrorListener errorListener) {
        super(url, Playlist.class, null, listener, errorListener);
        setShouldCache(false);
        setJSonArguments(url);
    }

    @Override
    protected Response<Playlist> parseNetworkResponse(NetworkResponse response) {

        final Response<Playlist> base = super.parseNetworkResponse(response);
        if(base.result != null) {
            return base;
        } else {
            // The fallback playlist has no items, and its single video uses the request URL for
            // both of its first two arguments.
            final ArrayList contentItems = new ArrayList();
            final VideoFull video = new VideoFull(getUrl(), getUrl(), "");
            final Playlist playlist = new Playlist(contentItems, video);
            return Response.success(playlist, base.cacheEntry);
        }

    }

    @Override
    public void deliverError(VolleyError error) {

        if(error instanceof RedirectError || TextUtils.contains(error.getMessage(), "Not a JSON Object")) {
            final VideoFull video = new VideoFull(getOriginUrl(), getUrl().replace("mms://", "http://"), "");
            final Playlist playlist = new Playlist(new ArrayList(), video);
            deliverResponse(playlist);
        } else {
            super.deliverError(error);
        }

    }

    @Override
    public boolean accept(final HttpEntity entity) {
        // A missing Content-Type header gives null, which is not in the list, so that body is
        // accepted.
        final String contentType = entity.getContentType() != null ? entity.getContentType().getValue() : null;
        return !contentTypeBlackList.contains(contentType);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Only the first policy set is kept. Any later call leaves the existing policy in place
        // and just returns this.
        if (getRetryPolicy() == null) {
            return super.setRetryPolicy(retryPolicy);
        } else {
            return this;
        }
    }


}
