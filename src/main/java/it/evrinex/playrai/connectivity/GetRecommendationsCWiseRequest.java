package it.evrinex.playrai.connectivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;

import java.util.Map;

/**
 * Request to retrieve Recommendations from C-Wise;
 * with code 403 a new session to c-wise is requested and the request is sent again
 */
public class GetRecommendationsCWiseRequest extends AuthGsonRequest<GetRecommendationsCWiseResponse> {
    
	private final String pathRead;
	private boolean sessionRenewed;
	
    public GetRecommendationsCWiseRequest(String url, String pathRead, Response.Listener<GetRecommendationsCWiseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, GetRecommendationsCWiseResponse.class, listener, errorListener);
        this.pathRead = pathRead;
    }

    @Override
    protected Response<GetRecommendationsCWiseResponse> parseNetworkResponse(NetworkResponse response) {
        Response<GetRecommendationsCWiseResponse> parsedResponse = super.parseNetworkResponse(response);
        return parsedResponse;
    }

    @Override
    protected AuthGsonRequest<GetRecommendationsCWiseResponse> recreateRequestAfterTokenRefreshed() {
        return new GetRecommendationsCWiseRequest(this.getUrl(), this.pathRead, this.getListener(), this.getErrorListener());
    }
    
    /**
     * 403 means the C-Wise session has expired. A new session is fetched, stored, and the request
     * is re-enqueued once. Other statuses, including 401, go to the parent's refresh handling.
     */
    @Override
    public void deliverError(VolleyError error) {
	    if ( error == null || error.networkResponse == null )
	        super.deliverError(error); //handling generic error
	    else {
	        if (error.networkResponse.statusCode == 403 && !sessionRenewed){ //need to reloadSession
	        	// Requires a user captured at construction, because its UA is read here.
	        	Application.getConnectivityManager().getCWiseSessionSafe(getUserInformation().getUa(), new Response.Listener<GetSessionCWiseResponse>() {
	        	    @Override
	        	    public void onResponse(GetSessionCWiseResponse response) {
	    				// The session is written onto the user information current at response
	    				// time, not onto the captured instance.
	    				Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
	    				GetRecommendationsCWiseRequest retry = (GetRecommendationsCWiseRequest) recreateRequestAfterTokenRefreshed();
	    				retry.sessionRenewed = true;
	    				Application.getConnectivityManager().enqueueRequest(retry);
	                }
	            }, new Response.ErrorListener() {
	                // If the session fetch fails, this request's error listener is called.
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                    // session refresh failures are passed to this request's error listener
	                    Response.ErrorListener errorListener = GetRecommendationsCWiseRequest.this.getErrorListener();
	                    if (errorListener != null)
	                        errorListener.onErrorResponse(error);
	                }
	            });
	            
	        } else if (error.networkResponse.statusCode == 500 || error.networkResponse.statusCode == 404){
	        	super.deliverError(error);
	        } else
	            super.deliverError(error); //handling generic error
	    }
	}
	
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headersMap = super.getHeaders();
		// path-read is sent only when one was given.
		if (pathRead != null)
			headersMap.put("path-read", pathRead);
		return headersMap;
	}
}
