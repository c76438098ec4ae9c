/*
 * Posts email, old password and new password as URL-encoded form fields on an authenticated
 * request. The reply is judged only by its status code. On a 401, the refresh logic in AuthRequest
 * resends the same three values through a rebuilt copy.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.model.social.ChangePasswordResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * La richiesta per il cambio password.
 * La response e' un messaggio di status code 200 e messaggio vuoto, di conseguenza la classe convertita di ritorno
 * sara' sempre un ChangePasswordResponse vuoto. Il body e' gestito manualmente dal metodo getParams().
 */
public class ChangePasswordRequest extends AuthRequest<ChangePasswordResponse> {

    /**
     * The three values are kept so that recreateRequestAfterTokenRefreshed can rebuild an
     * identical request.
     */
    private final String email;
    private final String oldPass;
    private final String newPass;

    public ChangePasswordRequest(String url, String email, String oldPass, String newPass, Response.Listener<ChangePasswordResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.email = email;
        this.oldPass = oldPass;
        this.newPass = newPass;
    }

    @Override
    protected AuthRequest<ChangePasswordResponse> recreateRequestAfterTokenRefreshed() {
        return new ChangePasswordRequest(getUrl(), email, oldPass, newPass, getListener(), getErrorListener());
    }

    @Override
    protected Response<ChangePasswordResponse> parseNetworkResponse(NetworkResponse response) {
        // Only exactly 200 succeeds. For example, a 204 becomes a VolleyError that wraps the
        // response. The null cache entry means nothing is stored in the cache.
        if (response.statusCode == 200) {
            return Response.success(new ChangePasswordResponse(), null);
        }
        return Response.error(new VolleyError(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The keys are the form field names sent in the body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("oldPassword", oldPass);
        params.put("newPassword", newPass);
        return params;
    }

    @Override
    public String getBodyContentType() {
        // This matches the URL-encoded params above and declares UTF-8 as their charset.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
