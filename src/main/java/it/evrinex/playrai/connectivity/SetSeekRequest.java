/*
 * Posts a UserSeeks object as JSON through the token-aware AuthRequest base and reports only
 * whether the server answered 200. The body is serialized with the class the caller supplies.
 * recreateRequestAfterTokenRefreshed builds an identical request that the base can resend after a
 * token refresh.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.user.UserSeeks;

public class SetSeekRequest extends AuthRequest<UserSeeks> {

    private final UserSeeks input;
    /**
     * Type used for serialization, so passing a subclass type writes that subclass's fields as
     * well.
     */
    private final Class inputClass;

    public SetSeekRequest(String url, UserSeeks input, Class inputClass, final Response.Listener<UserSeeks> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.input = input;
        this.inputClass = inputClass;
    }

    @Override
    protected Response<UserSeeks> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == 200) {
            // The reply body is ignored, and the listener receives null on success.
            return Response.success(null, null);
        } else {
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    public String getBodyContentType() {
        // Uses the same encoding that getBody uses to turn the JSON text into bytes.
        return "application/json; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return BaseApplication.getGsonHelper().toJson(input, inputClass).getBytes(getParamsEncoding());
        } catch (Exception e) {
            // Serialization or encoding failures surface as AuthFailureError, the checked type
            // getBody is allowed to throw.
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    @Override
    protected AuthRequest<UserSeeks> recreateRequestAfterTokenRefreshed() {
        // Reuses the same input and listeners, so the caller is notified once, by whichever
        // request finally completes.
        return new SetSeekRequest(getUrl(), input, inputClass, getListener(), getErrorListener());
    }
}
