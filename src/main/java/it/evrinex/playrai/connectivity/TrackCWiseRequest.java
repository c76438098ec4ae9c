/*
 * Posts a BodyModel as JSON through AuthGsonRequest and strips an empty track entry from the text.
 * On a 403 error it asks the connectivity manager for a new session, stores it in the user's
 * information and enqueues a copy of the request flagged sessionRenewed, so a second 403 does not
 * trigger another renewal. The original error still goes to the base error handling every time.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.contentwise.BodyModel;

import java.util.Map;

public class TrackCWiseRequest extends AuthGsonRequest<TrackCWiseResponse> {

    private BodyModel bodyModel;
    /**
     * True only on the copy enqueued after a session renewal; it stops a 403 on that copy from
     * starting another renewal.
     */
    private boolean sessionRenewed;

    public TrackCWiseRequest(String url, BodyModel bodyModel, final Response.Listener<TrackCWiseResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, TrackCWiseResponse.class, listener, errorListener);
        this.bodyModel = bodyModel;
        setJSonArguments(bodyModel);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The replace calls match exact text, including the space after the colon and the trailing
        // comma, so a track entry written differently, or written last without a comma, stays in
        // the body.
        try {
         //drops the "track" key from the body when it is null or empty
         String bodyModelOut =  BaseApplication.getGsonHelper().toJson(bodyModel, BodyModel.class).replace("\"track\": null,", "").replace("\"track\": \"\",","");
            return bodyModelOut.getBytes(getParamsEncoding());
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    protected AuthGsonRequest<TrackCWiseResponse> recreateRequestAfterTokenRefreshed(){
        // The copy starts with sessionRenewed false; deliverError sets the flag after building it.
        return new TrackCWiseRequest(getUrl(), bodyModel, getListener(), getErrorListener());}

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public void deliverError(VolleyError error) {
        // Renewal starts only for a 403 that carries a network response, and only when this
        // instance is not already a renewed copy.
        if (!sessionRenewed && error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
            Application.getConnectivityManager().getCWiseSessionSafe(getUserInformation().getUa(),
                    new Response.Listener<GetSessionCWiseResponse>() {
                        @Override
                        public void onResponse(GetSessionCWiseResponse response) {
                            // The new session id and expiry are stored before the copy is
                            // enqueued.
                            Application.getUserController().getUserInformation().setSessioData(response.getSessionId(), response.getExpirationDate());
                            TrackCWiseRequest request = (TrackCWiseRequest) recreateRequestAfterTokenRefreshed();
                            request.sessionRenewed = true;
                            Application.getConnectivityManager().enqueueRequest(request);
                    }
                },
                    new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
        // Runs at once, before renewal finishes, so the error listener sees the 403 even if the
        // renewed copy later succeeds.
        super.deliverError(error);
    }

}
