/*
 * Login result built by one of two constructors: the failure one passes false and the message to
 * the base class and nulls every token field, while the success one passes true and stores the SSO
 * uid, token, UA, age, authorization and refresh token. Registration data is kept in both cases,
 * so after a failure every getter except getRegistrationData returns null.
 */
package it.evrinex.playrai.model.social;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ServiceResponse;

/**
 * encapsulates response for login
 */

public final class LoginResponse extends ServiceResponse.Success {

    private final RegistrationData registrationData;
    @Nullable
    private final String raiSsoUid;
    @Nullable
    private final String token;

    //age needed for UA
    private final String ua;
    /**
     * Integer rather than int, so it holds null in failure responses or when the caller passes
     * null.
     */
    private final Integer age;
    private final String authorization;
    private final String refreshToken;

    //failure constructor
    public LoginResponse(String errorMessage, RegistrationData registrationData) {
        // Each of the six fields besides registrationData is set explicitly to null, since final
        // fields must be assigned in every constructor.
        super(false, errorMessage);
        this.raiSsoUid = null;
        this.token = null;
        this.ua = null;
        this.age = null;
        this.authorization = null;
        this.refreshToken = null;
        this.registrationData = registrationData;
    }

    //default constructor
    public LoginResponse(String successMessage, @NonNull String raiSsoUid, @Nullable String token, RegistrationData registrationData, String ua, Integer age, String authorization, String refreshToken) {
        // The @NonNull on raiSsoUid is only an annotation; a null argument is still stored.
        super(true, successMessage);
        this.raiSsoUid = raiSsoUid;
        this.token = token;
        this.registrationData = registrationData;
        this.ua = ua;
        this.age = age;
        this.authorization = authorization;
        this.refreshToken = refreshToken;
    }

    public final RegistrationData getRegistrationData() {
        return registrationData;
    }

    public final @Nullable
    String getRaiSsoUid() {
        return raiSsoUid;
    }

    public final @Nullable
    String getToken() {
        return token;
    }

    public String getUa() {
        return ua;
    }

    public Integer getAge() {
        return age;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
