/*
 * Posts the login response as JSON arguments to obtain UserInformation, with a fixed app version
 * header. The stored LoginResponse also serves AuthGsonRequest.getHeaders, which takes its token
 * when no user is present.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.Response;

import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.user.UserInformation;

import java.util.Map;

public class InitRequest extends AuthGsonRequest<UserInformation> {
	/**
	 * Read through getLoginResponse by AuthGsonRequest when the request was built with no user.
	 */
	private LoginResponse loginResponse;

	public InitRequest(String url, LoginResponse loginResponse, Response.Listener<UserInformation> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, UserInformation.class, listener, errorListener);
		// The argument is passed in directly, so it does not matter that the field is assigned
		// afterwards.
		setJSonArguments(loginResponse);
		this.loginResponse = loginResponse;
	}

	@Override
	protected AuthGsonRequest<UserInformation> recreateRequestAfterTokenRefreshed() {
		return new InitRequest(this.getUrl(), loginResponse, this.getListener(), this.getErrorListener());
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headersMap = super.getHeaders();
		// Every init call, including the retry, sends the same fixed version string.
		headersMap.put("APP_VERSION", "android-2.4.0");
		return headersMap;
	}

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}
}
