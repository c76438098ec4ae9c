/*
 * Wraps a title and a single section of follow-up items. TASections holds a section ID, a title
 * and a list of TAItems. Each TAItems is a ServiceLink.Link that adds prediction, season and
 * episode data and always reports LOGIN_OPTIONAL.
 */
package it.evrinex.playrai.model.thinkanalytics;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

import java.util.List;

public class ThinkAnalyticsNextResponse {

    private final String title;
    /**
     * Holds exactly one section, unlike ThinkAnalyticsRelatedResponse, which holds a list of them.
     */
    private final TASections section;

    public ThinkAnalyticsNextResponse(String title, TASections section) {
        this.title = title;
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public ThinkAnalyticsNextResponse.TASections getSection() {
        return section;
    }

    public static class TASections {

        private final String sectionId;
        private final String title;
        private final List<TAItems> items;


        public TASections(String sectionId, String title, List<TAItems> items) {
            this.sectionId = sectionId;
            this.title = title;
            this.items = items;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getTitle() {
            return title;
        }

        public List<TAItems> getItems() {
            return items;
        }

    }

    /**
     * Keeps only name and pathID among the values it also passes up. Subtitle and weblink go only
     * to the superclass, and this class does not override getWeblink.
     */
    public static class TAItems extends ServiceLink.Link implements ProtectedLink {
        private final String predictId;
        private final String name;
        private final String pathID;
        private final String seasonNumber;
        private final String episodeNumber;

        public TAItems(String id, String predictId, String name, String pathID, String subtitle, ItemImage image,
                       String seasonNumber, String episodeNumber, String weblink) {
            // pathID is passed as both the fourth and the ninth superclass argument, and weblink
            // as the tenth. The sixth, seventh, eighth and eleventh arguments are empty strings.
            super(id,name,subtitle, pathID, image,"","","",pathID, weblink, "");
            this.predictId = predictId;
            this.name = name;
            this.pathID = pathID;
            this.seasonNumber = seasonNumber;
            this.episodeNumber = episodeNumber;
        }

        public String getPredictId() {
            return predictId;
        }

        public String getName() {
            return name;
        }

        public String getPathID() {
            return pathID;
        }

        public String getSeasonNumber() {
            return seasonNumber;
        }

        public String getEpisodeNumber() {
            return episodeNumber;
        }

        /**
         * Returns the same level for every item.
         */
        @Override
        public ProtectionLevel getProtectionLevel() {
            return ProtectionLevel.LOGIN_OPTIONAL;
        }
    }
}
