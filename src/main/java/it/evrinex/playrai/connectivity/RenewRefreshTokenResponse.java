package it.evrinex.playrai.connectivity;

/**
 * Holds what the renew reply supplies: a new authorization, a new refresh token and a response
 * field, which Gson fills by field name.
 */
public class RenewRefreshTokenResponse {

    public String authorization;
    public String refreshToken;
    public String response;

    public RenewRefreshTokenResponse(String response, String authorization, String refreshToken) {
        this.response = response;
        this.authorization = authorization;
        this.refreshToken = refreshToken;
    }
}
