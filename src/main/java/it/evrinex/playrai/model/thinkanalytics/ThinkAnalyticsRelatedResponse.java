/*
 * Wraps a title and a list of related-content sections. Each TASections exposes its item list both
 * directly and through add, size and get, which delegate to the list given to its constructor.
 * Items are ServiceLink.Link entries with prediction, season and episode data and a TvShowSource.
 */
package it.evrinex.playrai.model.thinkanalytics;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.tvshow.TvShowSource;

import java.util.List;

public class ThinkAnalyticsRelatedResponse {

    private final String title;
    private final List<TASections> sections;

    public ThinkAnalyticsRelatedResponse(String title, List<TASections> sections) {
        this.title = title;
        this.sections = sections;
    }

    public String getTitle() {
        return title;
    }

    public List<TASections> getSections() {
        return sections;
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
        /**
         * Appends to the list passed to the constructor, so anyone else holding that list sees the
         * new item. It throws if the list is null or unmodifiable.
         */
        public void add(ThinkAnalyticsRelatedResponse.TAItems rows) {
            this.items.add(rows);
        }

        public int size() {
            return items.size();
        }

        /**
         * Throws IndexOutOfBoundsException unless 0 <= position < size(); for example, get(3) on a
         * section with 3 items fails.
         */
        public ThinkAnalyticsRelatedResponse.TAItems get(int position) {
            return items.get(position);
        }
    }

    /**
     * Unlike the items in ThinkAnalyticsNextResponse, this class does not implement ProtectedLink,
     * and it also carries a TvShowSource.
     */
    public static class TAItems extends ServiceLink.Link {
        private final String predictId;
        private final String name;
        private final String pathID;
        private final String seasonNumber;
        private final String episodeNumber;
        /**
         * Not final, but this class has no setter, so it keeps the constructor's value.
         */
        private TvShowSource source;

        public TAItems(String id, String predictId, String name, String pathID, String subtitle, ItemImage image,
                       String seasonNumber, String episodeNumber, String weblink, TvShowSource source) {
            super(id,name,subtitle, pathID, image,"","","",pathID, weblink, "");
            this.predictId = predictId;
            this.name = name;
            this.pathID = pathID;
            this.seasonNumber = seasonNumber;
            this.episodeNumber = episodeNumber;
            this.source = source;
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

        public TvShowSource getSource(){
            return this.source;
        }
    }
}
