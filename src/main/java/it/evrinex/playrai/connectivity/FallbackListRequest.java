package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.homePage.FallbackList;

/** GET of the list shown when a personalised row has no recommendations. */
public class FallbackListRequest extends AppDynamicsGsonRequest<FallbackList> {

    public FallbackListRequest(String url, Response.Listener<FallbackList> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, FallbackList.class, null, listener, errorListener);
    }
}
