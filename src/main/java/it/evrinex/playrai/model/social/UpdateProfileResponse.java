/*
 * Profile-update result built by one of two constructors, carrying only the SSO uid and token
 * besides registration data. The failure constructor passes false and nulls both values, and the
 * success one passes true and stores them.
 */
package it.evrinex.playrai.model.social;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import it.evrinex.playrai.model.ServiceResponse;

/**
 * encapsulates response for Update UserProfile
 */

public final class UpdateProfileResponse extends ServiceResponse.Success {

    private final RegistrationData registrationData;
    @Nullable
    private final String raiSsoUid;
    @Nullable
    private final String token;

    //failure constructor
    public UpdateProfileResponse(String errorMessage, RegistrationData registrationData) {
        // Registration data is kept even on failure, so callers can still read what was submitted.
        super(false, errorMessage);
        this.raiSsoUid = null;
        this.token = null;
        this.registrationData = registrationData;
    }

    //default constructor
    public UpdateProfileResponse(String successMessage, @NonNull String raiSsoUid, @Nullable String token, RegistrationData registrationData) {
        // The @NonNull on raiSsoUid is not enforced; a null argument is stored like any other.
        super(true, successMessage);
        this.raiSsoUid = raiSsoUid;
        this.token = token;
        this.registrationData = registrationData;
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


}
