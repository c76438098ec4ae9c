/* Stand-in for the Gigya SDK (see GSAPI): the answer to a call. */
package com.gigya.socialize;

public class GSResponse {

    private final int errorCode;
    private final String errorMessage;
    private final GSObject data;
    private final String responseText;

    public GSResponse(int errorCode, String errorMessage, GSObject data, String responseText) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
        this.responseText = responseText;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public GSObject getData() {
        return data;
    }

    public String getResponseText() {
        return responseText;
    }
}
