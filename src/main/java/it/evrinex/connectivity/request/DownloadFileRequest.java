/*
 * Writes the whole response body, already held in memory by Volley, to the target file, creating
 * missing parent directories first. It reports the file or a ParseError to the listeners. Caching
 * is off, so each request goes to the network and writes the file anew.
 */
package it.evrinex.connectivity.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;

/** Downloads a file into target and answers the file. */
public class DownloadFileRequest extends BaseRequest<File> {

    private final File target;

    public DownloadFileRequest(String url, File target, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, null, listener, errorListener);
        this.target = target;
        setShouldCache(false);
    }

    public File getTarget() {
        return target;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File parent = target.getParentFile();
        if (parent != null) {
            // If the directories cannot be made, opening the stream below throws and the error
            // path reports it.
            parent.mkdirs();
        }
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(response.data);
            return Response.success(target, null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
