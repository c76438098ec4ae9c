package it.evrinex.playrai.model.link;

import java.io.Serializable;

/** A season (block) of a programme: its name and the URL of its episodes. */
public class LinkToSeason implements it.evrinex.playrai.flow.Link, Serializable {

    private final String id;
    private final String name;
    private final String url;

    public LinkToSeason(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        return url != null && !url.isEmpty();
    }
}
