/*
 * Posts a tracking event as JSON and lets AuthGsonRequest parse the TrackTAResponse. The event is
 * the nested Request, which groups an action, a content item and a user part. getBody serializes
 * it with the shared Gson helper. recreateRequestAfterTokenRefreshed rebuilds the request with the
 * same event so the base can resend it after a token refresh.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.thinkanalytics.TrackTAResponse;

public class TrackTARequest extends AuthGsonRequest<TrackTAResponse> {

    private Request request;

    public TrackTARequest(String url, Request request, final Response.Listener<TrackTAResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, TrackTAResponse.class, listener, errorListener);
        this.request = request;
        // The event is also given to the parent as JSON arguments, while getBody below writes it
        // directly.
        setJSonArguments(request);
    }

    @Override
    protected AuthGsonRequest<TrackTAResponse> recreateRequestAfterTokenRefreshed() {
        return new TrackTARequest(getUrl(), request, getListener(), getErrorListener());
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // Serialized with Request.class, so the action, content and user parts become nested
            // JSON objects.
            return BaseApplication.getGsonHelper().toJson(request, Request.class).getBytes(getParamsEncoding());
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    public static class Request {

        /**
         * The field names serve as JSON keys, because Gson reads fields by reflection.
         */
        TAAction action;
        TAContent content;
        TAUser user;

        public Request(TAAction action, TAContent content, TAUser user) {
            this.action = action;
            this.content = content;
            this.user = user;
        }

        /**
         * Public with a public constructor, while TAContent and TAAction have package-level
         * constructors, so those two parts can be built only from this package.
         */
        public static class TAUser{
            String client;
            String id;
            /**
             * A primitive int, so it is always written as a number.
             */
            int network;
            String session;
            String ua;
            String version;

            public TAUser(String client, String id, int network, String session, String ua, String version) {
                this.client = client;
                this.id = id;
                this.network = network;
                this.session = session;
                this.ua = ua;
                this.version = version;
            }
        }

        static class TAContent {
            String id;
            String type;
            String shape;

            TAContent(String id, String type, String shape) {
                this.id = id;
                this.type = type;
                this.shape = shape;
            }
        }

        static class TAAction {
            String domain;
            String type;
            String verb;
            /**
             * A nullable Double; passing null leaves vision_factor out under default Gson
             * settings, and the key keeps its underscore.
             */
            Double vision_factor=null;

            TAAction(String domain, String type, String verb, Double vision_factor) {
                this.domain = domain;
                this.type = type;
                this.verb = verb;
                this.vision_factor=vision_factor;
            }
        }
    }
}
