package it.evrinex.connectivity.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import it.evrinex.util.ListenerAdapter;

/** A GET whose answer does not matter (a tracking pixel): errors are only logged. */
public class VoidRequest extends BaseRequest<Void> {

    public VoidRequest(String url) {
        super(Method.GET, url, null, null, new ListenerAdapter<Void>(VoidRequest.class));
        setShouldCache(false);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        return Response.success(null, null);
    }
}
