/*
 * Carries one block of VOD recommendations: a label, a fallback flag, the items, and the section
 * ID, type and typeIn strings that came with them. Each item is a ServiceLink.Link that keeps its
 * own copies of its fields and always reports LOGIN_OPTIONAL as its protection level.
 */
package it.evrinex.playrai.model.thinkanalytics;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

import java.util.List;

public class ThinkAnalyticsHomeVODResponse {

    private final String blockLabel;
    /**
     * A boxed Boolean that can be null, and unboxing a null value throws NullPointerException.
     */
    private final Boolean fallback;
    private final List<ThinkAnalyticsHomeVODItem> items;
    private final String sectionId;
    private final String type;
    private final String typeIn;

    public ThinkAnalyticsHomeVODResponse(String blockLabel, Boolean fallback, List<ThinkAnalyticsHomeVODItem> items, String sectionId, String type, String typeIn) {
        this.blockLabel = blockLabel;
        this.fallback = fallback;
        this.items = items;
        this.sectionId = sectionId;
        this.type = type;
        this.typeIn = typeIn;
    }

    public String getBlockLabel() {
        return blockLabel;
    }

    public Boolean getFallback() {
        return fallback;
    }

    public List<ThinkAnalyticsHomeVODItem> getItems() {
        return items;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getType() {
        return type;
    }

    public String getTypeIn() {
        return typeIn;
    }

    public static class ThinkAnalyticsHomeVODItem extends ServiceLink.Link implements ProtectedLink {
        private final String anno;
        private final String name;
        private final String nomeGenere;
        private final String numeroStagioni;
        private final String pathID;
        private final String predictId;
        /**
         * Stored here but exposed by no getter in this class.
         */
        private final String subtitle;
        private final String trackId;
        private final String weblink;

        /**
         * The parameter order differs from the series item: image is second and id is last. The
         * superclass call has the same shape, with pathID fourth and ninth, weblink tenth and
         * empty strings in the sixth, seventh, eighth and eleventh places.
         */
        public ThinkAnalyticsHomeVODItem(String anno, ItemImage image, String name, String nomeGenere, String numeroStagioni, String pathID, String predictId, String subtitle, String trackId, String weblink,String id) {
            super(id,name,subtitle, pathID, image,"","","",pathID, weblink, "");
            this.anno = anno;
            this.name = name;
            this.nomeGenere = nomeGenere;
            this.numeroStagioni = numeroStagioni;
            this.pathID = pathID;
            this.predictId = predictId;
            this.subtitle = subtitle;
            this.trackId = trackId;
            this.weblink = weblink;
        }

        public String getAnno() {
            return anno;
        }

        public String getName() {
            return name;
        }

        public String getNomeGenere() {
            return nomeGenere;
        }

        public String getNumeroStagioni() {
            return numeroStagioni;
        }

        public String getPathID() {
            return pathID;
        }

        public String getPredictId() {
            return predictId;
        }

        public String getTrackId() {
            return trackId;
        }

        /**
         * Overrides the inherited getter and returns the weblink stored by this class.
         */
        @Override
        public String getWeblink() {
            return weblink;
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
