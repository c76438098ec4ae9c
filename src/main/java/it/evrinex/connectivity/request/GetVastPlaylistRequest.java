package it.evrinex.connectivity.request;

import com.android.volley.Response;

import it.evrinex.media.model.Playlist;

/** Fetches a VAST document and builds its advertising into a playlist. */
public class GetVastPlaylistRequest extends XmlRequest<Playlist> {

    public GetVastPlaylistRequest(String url, Response.Listener<Playlist> listener, Response.ErrorListener errorListener) {
        super(url, Playlist.class, null, listener, errorListener);
        setShouldCache(false);
    }
}
