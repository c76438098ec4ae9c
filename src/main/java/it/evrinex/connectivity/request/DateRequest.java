package it.evrinex.connectivity.request;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Asks the time service for the server time and answers the difference between it and
 * SystemClock.elapsedRealtime(), which gives the server time when added to it later. The time is
 * the body (milliseconds since the epoch) or, failing that, the Date header.
 */
public class DateRequest extends BaseRequest<Long> {

    public DateRequest(String url, Response.Listener<Long> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        setShouldCache(false);
    }

    @Override
    protected Response<Long> parseNetworkResponse(NetworkResponse response) {
        long serverTime;
        try {
            serverTime = Long.parseLong(new String(response.data, "UTF-8").trim());
        } catch (Exception notANumber) {
            String date = response.headers == null ? null : response.headers.get("Date");
            serverTime = date == null ? 0 : HttpHeaderParser.parseDateAsEpoch(date);
        }
        if (serverTime <= 0) {
            return Response.error(new ParseError(response));
        }
        return Response.success(serverTime - SystemClock.elapsedRealtime(), null);
    }
}
