/*
 * Posts a PersonalizedHpRequestModel as JSON and expects a PersonalizedHomePage back. getBody
 * serializes the model with the application's Gson helper, using the inputClass given at
 * construction, and encodes it with getParamsEncoding. getHeaders adds the name as an x-name
 * header to the parent's headers. recreateRequestAfterTokenRefreshed rebuilds the request from the
 * same model, class, name and listeners.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;

import java.util.Map;

public class PostPersonalizedHPRequest extends AuthGsonRequest<PersonalizedHomePage> {

	private final PersonalizedHpRequestModel input;
	private final String name;
	/**
	 * Passed with input to toJson in getBody and carried into the rebuilt request, so a retry
	 * serializes the body the same way.
	 */
	private final Class inputClass;

	public PostPersonalizedHPRequest(String url, String name,
                                     PersonalizedHpRequestModel requestModel,
                                     Class inputClass,
                                     Response.Listener<PersonalizedHomePage> listener,
                                     Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, PersonalizedHomePage.class, listener, errorListener);

		this.input = requestModel;
		this.inputClass = inputClass;

		this.name = name;
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> params = super.getHeaders();

		// This writes into the map that super.getHeaders returns, so that map must be mutable.
		params.put("x-name", name);

		return params;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + getParamsEncoding();
	}

    @Override
    protected Response<PersonalizedHomePage> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    @Override
	public byte[] getBody() throws AuthFailureError {
		try {
			return BaseApplication.getGsonHelper().toJson(input, inputClass).getBytes(getParamsEncoding());
		} catch (Exception e) {
			// Any failure while serializing or encoding is wrapped in AuthFailureError, the only
			// checked exception this override of getBody may throw.
			throw new AuthFailureError(e.getMessage(), e);
		}		
	}

	@Override
	protected AuthGsonRequest<PersonalizedHomePage> recreateRequestAfterTokenRefreshed() {
		return new PostPersonalizedHPRequest(getUrl(), name, input, inputClass,
				getListener(), getErrorListener());
	}

}
