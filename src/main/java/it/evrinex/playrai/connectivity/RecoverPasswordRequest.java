/*
 * POST of the email as a form field. The domain key is not passed in; getParams reads it from the
 * application's configuration each time it runs. Responses are not cached, so each request reaches
 * the server.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.social.RecoverPasswordResponse;

import java.util.HashMap;
import java.util.Map;

/** Asks the account service to send a new password to the email; answered with a RecoverPasswordResponse. */
public class RecoverPasswordRequest extends AppDynamicsGsonRequest<RecoverPasswordResponse> {

    private final String email;

    public RecoverPasswordRequest(String url, String email, Response.Listener<RecoverPasswordResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, RecoverPasswordResponse.class, null, listener, errorListener);
        this.email = email;
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // Read when the request is sent, so it follows whatever configuration is loaded at that
        // point.
        params.put("domainApiKey", Application.getInstance().getConfiguration().getUserServices().getDradeLixDomainApiKey());
        return params;
    }
}
