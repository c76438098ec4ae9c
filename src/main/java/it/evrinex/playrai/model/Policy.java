package it.evrinex.playrai.model;

import java.io.Serializable;

/** A policy document of the configuration (privacy, cookies...): its link and version. */
public class Policy implements Serializable {

    private final String index;
    private final String name;
    private final String url;
    private final int version;

    public Policy(String index, String name, String url, int version) {
        this.index = index;
        this.name = name;
        this.url = url;
        this.version = version;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** -1 when the configuration gives none. */
    public int getVersion() {
        return version;
    }
}
