/*
 * Holds a ServiceLink of LinkToTvShow entries together with a title that is fixed at construction.
 */
package it.evrinex.playrai.model.theme;

import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.link.ServiceLink;

public class Theme extends ServiceLink<LinkToTvShow> {

    private final String title;

    public Theme(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
