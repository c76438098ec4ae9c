/*
 * Serializable wrapper holding one UALoginData, stored and returned as given.
 */
package it.evrinex.playrai.model.social;

import java.io.Serializable;

public class UALoginResponse implements Serializable {

    private final UALoginData loginData;

    public UALoginResponse(UALoginData loginData) {
        this.loginData = loginData;
    }

    public UALoginData getLoginData() {
        return loginData;
    }

}
