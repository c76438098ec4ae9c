/*
 * Issues a GET to the given URL and expects a RecommendationCWiseResponse. It adds no body and no
 * headers of its own, so the retry after a token refresh needs only the URL and the two listeners.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

public class RecommendationCWiseRequest extends AuthGsonRequest<RecommendationCWiseResponse> {

    public RecommendationCWiseRequest(String url, Response.Listener<RecommendationCWiseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, RecommendationCWiseResponse.class, listener, errorListener);
    }

    @Override
    protected AuthGsonRequest<RecommendationCWiseResponse> recreateRequestAfterTokenRefreshed() {
        return new RecommendationCWiseRequest(getUrl(), getListener(), getErrorListener());
    }
}
