/*
 * Downloads raw bytes and decodes them into a Bitmap in parseNetworkResponse, without going
 * through Gson. The response listener gets the bitmap wrapped in a RetrieveProfilePhotoResponse.
 * Caching is off.
 */
package it.evrinex.playrai.connectivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.connectivity.request.BaseRequest;

/** GET of the user's profile photo; an answer that is no image is an error. */
public class RetrieveProfilePhotoRequest extends BaseRequest<RetrieveProfilePhotoResponse> {

    public RetrieveProfilePhotoRequest(String url, Response.Listener<RetrieveProfilePhotoResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<RetrieveProfilePhotoResponse> parseNetworkResponse(NetworkResponse response) {
        // decodeByteArray returns null when the bytes are not an image it can read, for example an
        // HTML error page; that case becomes a ParseError for the error listener.
        Bitmap photo = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        if (photo == null) {
            return Response.error(new ParseError(response));
        }
        return Response.success(new RetrieveProfilePhotoResponse(photo), HttpHeaderParser.parseCacheHeaders(response));
    }
}
