package it.evrinex.media.model;

import java.io.Serializable;

/** A subtitle track: the URL of its file and its language. */
public class Subtitle implements Serializable {

    private final String url;
    private final String language;

    public Subtitle(String url, String language) {
        this.url = url;
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }
}
