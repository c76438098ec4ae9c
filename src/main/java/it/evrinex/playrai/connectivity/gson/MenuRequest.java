/*
 * Builds a Volley request that decodes the response body with the charset from the response
 * headers. It then turns the text into an object of the given class with the application's Gson
 * helper, passing any arguments set through setJSonArguments. If decoding or parsing throws, it
 * logs the raw text and parses the menu string held by the home menu storer instead, so the
 * listener still gets a success.
 */
package it.evrinex.playrai.connectivity.gson;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.request.BaseRequest;
import it.evrinex.util.Logger;

import java.util.Map;

public class MenuRequest<T> extends BaseRequest<T>
{
	private final Class<T> clazz;
    private Object[] jSonArguments = null;
    
    public MenuRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
 	    // The shorter constructor always issues a GET.
 	    super(Method.GET, url, headers, listener, errorListener);
 	    
 	    this.clazz = clazz;
    }
    
	public MenuRequest(int method, String url, Class<T> clazz, 
    		Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
 	    super(method, url, headers, listener, errorListener);
 	    
 	    this.clazz = clazz;
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
    	String json = null;
    	
        try
        {
        	json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        	
            return Response.success(BaseApplication.getGsonHelper().fromJson(json, clazz, jSonArguments), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (Exception e)
        {
            Logger.error("Error parsing: [" + json + "]", e);
        	// The fallback parse uses the same class and arguments as the first attempt; if it
        	// throws too, that exception leaves this method.
        	String menuBackup = BaseApplication.getHomeMenuStorer().retrieveMenuString();
            return Response.success(BaseApplication.getGsonHelper().fromJson(menuBackup, clazz, jSonArguments), HttpHeaderParser.parseCacheHeaders(response));
        }
    }
    
    /**
     * Call this before the response is parsed, because parseNetworkResponse reads the field. It
     * returns this so it can be chained onto the constructor.
     */
    public MenuRequest<T>setJSonArguments(Object... arguments) {
		this.jSonArguments = arguments;
		return this;
	}
}
