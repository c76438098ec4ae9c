/*
 * Immutable, Serializable triple of UA, gender and birthdate, all kept as the strings passed in;
 * birthdate is stored as text and never parsed here.
 */
package it.evrinex.playrai.model.social;

import java.io.Serializable;

/**
 * encapsulates response for Partial LoginData
 */

public class UALoginData implements Serializable {
    private final String ua;
    private final String gender;
    private final String birthdate;

    public UALoginData(String ua, String gender, String birthdate) {
        this.ua = ua;
        this.gender = gender;
        this.birthdate = birthdate;
    }

    public String getUa() {
        return ua;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthdate() {
        return birthdate;
    }
}
