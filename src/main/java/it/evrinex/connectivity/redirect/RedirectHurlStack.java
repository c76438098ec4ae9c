/*
 * Keeps Volley's HttpURLConnection-based stack from following redirects and lets it drop response
 * bodies that should not be read. Redirects are switched off twice: globally when the class loads
 * and again on each connection it creates. performRequest runs the normal request, then looks at
 * the status. For 301 and 302 the body stream is closed and the entity removed, so the caller sees
 * only the status and headers. For any other status, a BaseRequest can reject the entity through
 * accept, and a rejected body is closed and removed the same way.
 */
package it.evrinex.connectivity.redirect;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import it.evrinex.connectivity.request.BaseRequest;
import it.evrinex.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class RedirectHurlStack extends HurlStack {

    static {
        // Runs once when the class loads and changes the default for every HttpURLConnection the
        // process creates afterwards.
        HttpURLConnection.setFollowRedirects(false);
    }

    @Override
    public HttpResponse performRequest(final Request<?> request, final Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        final HttpResponse response = super.performRequest(request, additionalHeaders);

        switch (response.getStatusLine().getStatusCode()) {

            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
                // Closes the body stream before dropping the reference, because nothing else will
                // read or close it once the entity is null.
                consume(response.getEntity());
                response.setEntity(null);
                break;

            default:
                // Drop the body of responses the request does not want to read
                if (request instanceof BaseRequest) {
                    final BaseRequest baseRequest = (BaseRequest) request;
                    final HttpEntity entity = response.getEntity();
                    // A false from accept gets the same treatment as a redirect: the body is
                    // closed and never handed on for parsing.
                    if (!baseRequest.accept(entity)) {
                        consume(response.getEntity());
                        response.setEntity(null);
                    }
                }
        }

        return response;
    }

    @Override
    protected HttpURLConnection createConnection(final URL url) throws IOException {
        final HttpURLConnection connection = super.createConnection(url);
        // Set on this connection as well, so redirects stay off even if the global default has
        // been changed since.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }


    /**
     * Only streaming entities are closed. A failure while closing is logged and swallowed, so
     * cleanup never fails the request.
     */
    private static void consume(final HttpEntity entity) {

        try {
            if (entity != null && entity.isStreaming()) {
                final InputStream inputStream = entity.getContent();
                IOUtils.close(inputStream);
            }
        } catch (final Exception e) {
            Log.e(RedirectHurlStack.class.getSimpleName(), e.getMessage(), e);
        }
    }




}
