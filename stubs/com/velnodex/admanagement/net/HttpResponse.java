// Stand-in for the ad-insertion SDK's HttpResponse (the SDK is not served): the status, headers and
// body of a finished GET, or the connection error that ended it; writeTo hands it on to a player
// (the local ProxyServer's side).
package com.velnodex.admanagement.net;

import com.velnodex.admanagement.Constant;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpResponse {
    private final Constant.ResponseErrorCode mErrorCode;
    private final int mStatus;
    private final String mMessage;
    private final Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final byte[] mContent;
    private final String mResponseUrl;

    public HttpResponse(Map<String, List<String>> headers, InputStream body, int status, String message,
            String responseUrl) throws IOException {
        mErrorCode = Constant.ResponseErrorCode.NONE;
        mStatus = status;
        mMessage = message;
        mResponseUrl = responseUrl;
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                mHeaders.put(header.getKey(), header.getValue().get(0));
            }
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        if (body != null) {
            try (InputStream in = body) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    content.write(buffer, 0, n);
                }
            }
        }
        mContent = content.toByteArray();
    }

    public HttpResponse(Constant.ResponseErrorCode errorCode, int status, String message) {
        mErrorCode = errorCode;
        mStatus = status;
        mMessage = message;
        mContent = new byte[0];
        mResponseUrl = null;
    }

    public Constant.ResponseErrorCode getErrorCode() {
        return mErrorCode;
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isSuccess() {
        return mErrorCode == Constant.ResponseErrorCode.NONE && mStatus >= 200 && mStatus < 300;
    }

    public boolean isFailed() {
        return !isSuccess();
    }

    public byte[] getContent() {
        return mContent;
    }

    public String getContentType() {
        return mHeaders.get("Content-Type");
    }

    /** The URL the content came from, after redirects. */
    public String getResponseUrl() {
        return mResponseUrl;
    }

    /** Writes the response as HTTP/1.1 (a connection error as 502 Bad Gateway). */
    public void writeTo(DataOutputStream output) {
        boolean connected = mErrorCode == Constant.ResponseErrorCode.NONE && mStatus > 0;
        StringBuilder head = new StringBuilder("HTTP/1.1 ")
                .append(connected ? mStatus + " " + mMessage : "502 Bad Gateway").append("\r\n");
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            String name = header.getKey();
            if (!name.equalsIgnoreCase("Content-Length") && !name.equalsIgnoreCase("Transfer-Encoding")
                    && !name.equalsIgnoreCase("Connection")) {
                head.append(name).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(mContent.length).append("\r\nConnection: close\r\n\r\n");
        try {
            output.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            output.write(mContent);
            output.flush();
        } catch (IOException e) {
            // The player has gone; there is no one left to tell.
        }
    }
}
