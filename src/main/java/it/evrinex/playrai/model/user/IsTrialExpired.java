/*
 * Wraps a single trial-expired flag, fixed at construction, as a service response.
 */
package it.evrinex.playrai.model.user;

import it.evrinex.playrai.model.ServiceResponse;

final public class IsTrialExpired extends ServiceResponse {
    final private boolean isTrialExpired;

    public IsTrialExpired(boolean isTrialExpired) {
        this.isTrialExpired = isTrialExpired;
    }

    public boolean isTrialExpired() {
        return isTrialExpired;
    }
}
