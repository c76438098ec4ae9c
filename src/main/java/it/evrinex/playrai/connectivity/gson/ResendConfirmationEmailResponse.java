/*
 * Holds one immutable flag, set at construction and read through ismNouser.
 */
package it.evrinex.playrai.connectivity.gson;

public class ResendConfirmationEmailResponse {
    private final boolean mNouser;

    public ResendConfirmationEmailResponse(boolean nouser) {
        mNouser = nouser;
    }

    public boolean ismNouser() {
        return mNouser;
    }
}
