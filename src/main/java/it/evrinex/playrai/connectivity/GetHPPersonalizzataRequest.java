/*
 * Sends an authenticated GET for the personalized home page and parses it into
 * PersonalizedHomePage. Its headers add a JSON content type, a domain API key taken from the app
 * configuration, and the stored name as x-name.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.homePage.PersonalizedHomePage;

import java.util.Map;

/**
 * Request to retrieve the personalized home page
 */
public class GetHPPersonalizzataRequest extends AuthGsonRequest<PersonalizedHomePage> {
    
	/**
	 * Kept so that the retry sends the same x-name header.
	 */
	private String name;
	
    public GetHPPersonalizzataRequest(String url, String name, Response.Listener<PersonalizedHomePage> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, PersonalizedHomePage.class, listener, errorListener);
        this.name = name;
    }

    @Override
    protected Response<PersonalizedHomePage> parseNetworkResponse(NetworkResponse response) {
        // Parsing is left entirely to the superclass.
        Response<PersonalizedHomePage> parsedResponse = super.parseNetworkResponse(response);
        return parsedResponse;
    }

    @Override
    protected AuthGsonRequest<PersonalizedHomePage> recreateRequestAfterTokenRefreshed() {
        return new GetHPPersonalizzataRequest(this.getUrl(), this.name, this.getListener(), this.getErrorListener());
    }

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headersMap = super.getHeaders();
		headersMap.put("Content-Type", "application/json");
		// The key is read from the configuration on every getHeaders call, not once at
		// construction.
		String domainApiKey=Application.getInstance().getConfiguration().getUserServices().getDradeLixDomainApiKey();
		headersMap.put("domainApiKey",domainApiKey);
		// A null name is put into the map as a null value.
		headersMap.put("x-name", name);
		return headersMap;
	}
}
