package it.evrinex.playrai.connectivity.gson;

import java.util.ArrayList;

/** The user's last search keywords, newest first as the server gives them. */
public class LastSearched {

    public ArrayList<String> keywords;

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}
