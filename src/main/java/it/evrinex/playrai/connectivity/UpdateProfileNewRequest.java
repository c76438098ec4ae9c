/*
 * Sends a multipart/form-data POST whose body is built from a key-to-object map, then turns the
 * JSON reply into an UpdateProfileResponse. Volley asks for the content type and body; getBody
 * walks the map through buildPart, which writes a text part for each String value, a file part for
 * each File value, and then the closing delimiter. parseNetworkResponse decodes the reply with the
 * extra arguments stored by setJSonArguments. The result or error reaches the listeners given to
 * the constructor.
 */
package it.evrinex.playrai.connectivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import it.evrinex.BaseApplication;
import it.evrinex.playrai.model.social.UpdateProfileResponse;
import it.evrinex.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

public abstract class UpdateProfileNewRequest extends Request {

    private static final String lineEnd = "\r\n";
    private static final String twoHyphens = "--";
    /**
     * Computed once when the class loads, so every request in the process shares it. The header in
     * mimeType and every delimiter in the body use this same value.
     */
    private static final String boundary = "multipart-" + System.currentTimeMillis();

    private final Class<UpdateProfileResponse> clazz;

    private final Response.Listener<UpdateProfileResponse> mListener;
    private final Response.ErrorListener mErrorListener;
    private final Map<String, Object> params;
    /**
     * Stays null unless setJSonArguments runs before the response is parsed.
     */
    private Object[] jSonArguments = null;

    final String mimeType = "multipart/form-data; boundary=" + boundary;

    public UpdateProfileNewRequest(String url, Response.Listener<UpdateProfileResponse> listener,
                             Response.ErrorListener errorListener, Map<String, Object> p) {
        super(Method.POST, url, errorListener);

        mListener = listener;
        mErrorListener = errorListener;
        params = p;
        clazz = UpdateProfileResponse.class;
    }

    @Override
    public String getBodyContentType() {
        return mimeType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return buildPart(params);
    }

    private byte[] buildPart(Map<String, Object> mParams) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(bos);

        // Parts follow the map's iteration order, which for a HashMap is not insertion order.
        // Values that are neither String nor File, including null, produce no part.
        for (String key : mParams.keySet()) {
            Object o = mParams.get(key);

            if (o instanceof String) {
                String parameterValue = (String) o;
                addParam(outputStream, key, parameterValue);
            } else if (o instanceof File) {
                File file = (File) o;
                addImage(outputStream, file);
            }
        }

        try {
            // The closing delimiter has two hyphens on both sides of the boundary. It is written
            // even when the map produced no parts.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    /**
     * A text part is a delimiter line, a Content-Disposition line with the field name, a blank
     * line, the value and a line end. writeBytes keeps only the low eight bits of each char.
     */
    private void addParam(DataOutputStream outputStream, String key, String value) {
        try {
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(value);
            outputStream.writeBytes(lineEnd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into one array, and returns null for a null file. A length that does
     * not fit in an int throws: for example, 3,000,000,000 bytes casts to a negative int, which
     * differs from the long length.
     */
    private static byte[] readFile(File file) throws IOException {
        if (file == null) {
            return null;
        }

        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength) {
                throw new IOException("File size >= 2 GB");
            }
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            // Closing in finally releases the file also when the size check or readFully throws.
            f.close();
        }
    }

    /**
     * Appends one file part: headers, a blank line, the file bytes and a line end. An IOException,
     * including a read failure, is only printed, and the part stays as far as it was written.
     */
    private void addImage(DataOutputStream outputStream, File image) {
        try {
            byte[] imgs = readFile(image);

            String fileName = image.getName();
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            outputStream.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\""
                    + fileName + "\"" + lineEnd);
            outputStream.writeBytes("Content-Type: image/jpeg" + lineEnd);
            outputStream.writeBytes(lineEnd);

            ByteArrayInputStream fileInputStream = new ByteArrayInputStream(imgs);
            // Copies in chunks of at most 1 MiB. A 2.5 MiB image goes out as 1 MiB, 1 MiB and 0.5
            // MiB; then available() is 0, the read gives no positive count and the loop ends. A
            // zero-length file enters no iteration, so its part has empty content.
            int bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bufferSize = Math.min(fileInputStream.available(), 1024 * 1024);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            outputStream.writeBytes(lineEnd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overloads rather than overrides Volley's callback, because the class extends the raw
     * Request type. A subclass must forward to it, as UpdateProfileRequest does with a cast.
     */
    protected void deliverResponse(UpdateProfileResponse response) {
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        mErrorListener.onErrorResponse(error);
    }

    /**
     * Returns this, so the call can be chained after construction.
     */
    public UpdateProfileNewRequest setJSonArguments(Object... jSonArguments) {
        this.jSonArguments = jSonArguments;
        return this;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Decodes the body with the charset taken from the response headers.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    BaseApplication.getGsonHelper().fromJson(json, clazz, jSonArguments),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // json is still null here if decoding the bytes failed. Returning Response.error makes
            // Volley report the ParseError through deliverError.
            Logger.error("Error parsing: [" + json + "]", e);
            return Response.error(new ParseError(e));
        }
    }
}
