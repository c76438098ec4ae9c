/*
 * Holds a list of keyword strings, given at construction and returned as the same list reference.
 */
package it.evrinex.playrai.model.atomatic;

import java.util.ArrayList;

public class AtomaticDeleteResponse {
    private ArrayList<String> keywords;

    public AtomaticDeleteResponse(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}
