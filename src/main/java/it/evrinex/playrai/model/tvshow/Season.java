/*
 * A titled season. It adds only the title to what ServiceLink, typed by LinkToEpisode, provides.
 */
package it.evrinex.playrai.model.tvshow;

import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;

import java.io.Serializable;

public class Season extends ServiceLink<LinkToEpisode> implements Serializable {

    private final String title;

    public Season(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
