/*
 * Models a named, serializable collection of theme links and the link types it holds. LinkToTheme
 * forwards most of its data to ServiceLink.Link and keeps the typology itself. The three final
 * subclasses add nothing but their own class, so each can be stored wherever a LinkToTheme is
 * expected and still be told apart by its runtime type.
 */
package it.evrinex.playrai.model.theme;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

import java.io.Serializable;

public class Themes extends ServiceLink<Themes.LinkToTheme> implements Serializable {

    private String name;

    public Themes(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public static class LinkToTheme extends ServiceLink.Link {

        private final String typology;

        /**
         * nomeTipologia is kept here as typology rather than passed up. The two empty strings fill
         * the superclass's ninth and tenth arguments, while duration goes eleventh.
         */
        public LinkToTheme(String id, String title, String subtitle, String weblink, ItemImage image,
                           String nomeTipologia, String pathID,
                           String channel, String description, String duration) {
            super(id, title, subtitle, weblink, image, pathID, channel, description,"","", duration);
            this.typology = nomeTipologia;
        }


        public String getTypology() {
            return typology;
        }
    }


    /**
     * Forwards every argument unchanged to LinkToTheme. LinkToTvShow and LinkToAz below do the
     * same, so only the runtime class differs among the three.
     */
    public static final class LinkToEpisode extends LinkToTheme {

        public LinkToEpisode(String id, String title, String subtitle, String weblink, ItemImage image, String nomeTipologia, String pathID, String channel, String description, String duration) {
            super(id, title, subtitle, weblink, image, nomeTipologia, pathID, channel, description, duration);
        }

    }

    public static final class LinkToTvShow extends LinkToTheme {

        public LinkToTvShow(String id, String title, String subtitle, String weblink, ItemImage image, String nomeTipologia, String pathID, String channel, String description, String duration) {
            super(id, title, subtitle, weblink, image, nomeTipologia, pathID, channel, description, duration);
        }

    }

    public static final class LinkToAz extends LinkToTheme {

        public LinkToAz(String id, String title, String subtitle, String weblink, ItemImage image, String nomeTipologia, String pathID, String channel, String description, String duration) {
            super(id, title, subtitle, weblink, image, nomeTipologia, pathID, channel, description, duration);
        }

    }
}
