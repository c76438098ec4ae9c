/*
 * Carries the raw body text that RefreshTokenRequest received with a 200 status.
 */
package it.evrinex.playrai.connectivity;

public class RefreshTokenResponse {

    public String authorization;

    public RefreshTokenResponse(String authorization) {
        this.authorization = authorization;
    }
}
