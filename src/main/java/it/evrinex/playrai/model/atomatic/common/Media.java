/*
 * Holds an item's durata and url as immutable strings. durata is kept as text and is not parsed.
 */
package it.evrinex.playrai.model.atomatic.common;

import java.io.Serializable;

public class Media implements Serializable {
    private final String durata;
    private final String url;

    public Media(String durata, String url) {
        this.durata = durata;
        this.url = url;
    }

    public String getDurata() {
        return durata;
    }

    public String getUrl() {
        return url;
    }
}
