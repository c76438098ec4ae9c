/*
 * Posts to the user-check service and parses the reply into LoginResponse. The body sent is the
 * raw Gigya response text, while the registration data is still passed through setJSonArguments.
 * The same Gigya response is reused to build the retry after a token refresh.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.playrai.model.social.GigyaLoginResponse;
import it.evrinex.playrai.model.social.LoginResponse;

/**
 * Effettua la chiamata ai servizi per il check utente che permette di sapere se l'utente e la sessione sono validi.
 */
public class LoginCheckUserRequest extends AuthGsonRequest<LoginResponse> {

	/**
	 * Kept so that the retry carries the same registration data and raw body.
	 */
	private final GigyaLoginResponse gigyaLoginResponse;

	public LoginCheckUserRequest(String url, GigyaLoginResponse gigyaLoginResponse, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, LoginResponse.class, listener, errorListener);
		this.gigyaLoginResponse = gigyaLoginResponse;
		// This line runs after the field is set, though it reads the constructor argument
		// directly.
		setJSonArguments(gigyaLoginResponse.getRegistrationData());
	}

	@Override
	protected AuthGsonRequest<LoginResponse> recreateRequestAfterTokenRefreshed() {
		return new LoginCheckUserRequest(this.getUrl(), gigyaLoginResponse, this.getListener(), this.getErrorListener());
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// getBytes() with no argument encodes with the platform default charset.
		return gigyaLoginResponse.getRawResponse().getBytes();
	}

	@Override
	public String getBodyContentType() {
		// The charset named here comes from getParamsEncoding, not from the encoding used in
		// getBody.
		return "application/json; charset=" + getParamsEncoding();
	}

}
