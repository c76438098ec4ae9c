/*
 * Immutable pair of a login's raw response text and its registration data, both stored exactly as
 * passed with no checks.
 */
package it.evrinex.playrai.model.social;

public class GigyaLoginResponse {

    private final String rawResponse;
    private final RegistrationData registrationData;

    public GigyaLoginResponse(String rawResponse, RegistrationData registrationData){
        this.rawResponse = rawResponse;
        this.registrationData = registrationData;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public RegistrationData getRegistrationData() {
        return registrationData;
    }

}
