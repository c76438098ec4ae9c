/*
 * Carries one block of series recommendations: a label, a fallback flag and the item list. Each
 * item is a ServiceLink.Link built from the same constructor arguments it also keeps in its own
 * fields, and it implements ProtectedLink by always reporting LOGIN_OPTIONAL.
 */
package it.evrinex.playrai.model.thinkanalytics;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

import java.util.List;

public class ThinkAnalyticsHomeSERIESResponse {
    private final String blockLabel;
    /**
     * A boxed Boolean, so besides true or false it can be null, and unboxing a null value throws
     * NullPointerException.
     */
    private final Boolean fallback;
    private final List<ThinkAnalyticsHomeSERIESItem> items;

    public ThinkAnalyticsHomeSERIESResponse(String blockLabel, Boolean fallback, List<ThinkAnalyticsHomeSERIESItem> items) {
        this.blockLabel = blockLabel;
        this.fallback = fallback;
        this.items = items;
    }

    public List<ThinkAnalyticsHomeSERIESItem> getItems() {
        return items;
    }

    public String getBlockLabel() {
        return blockLabel;
    }

    public Boolean getFallback() {
        return fallback;
    }

    /**
     * Keeps its own copies of name, subtitle, weblink and pathID alongside what it passes to the
     * superclass, and its getters read these copies.
     */
    public static class ThinkAnalyticsHomeSERIESItem extends ServiceLink.Link implements ProtectedLink {
        private final String numeroStagioni;
        private final String anno;
        private final String subtitle;
        private final String name;
        private final String weblink;
        private final String nomeTipologia;
        private final String nomeGenere;
        private final String pathID;

        /**
         * pathID goes to the superclass twice, as the fourth and ninth arguments, and weblink goes
         * as the tenth. Four other arguments, the sixth, seventh, eighth and eleventh, are empty
         * strings.
         */
        public ThinkAnalyticsHomeSERIESItem(String numeroStagioni, ItemImage image, String anno, String subtitle, String name, String weblink, String nomeTipologia, String nomeGenere,String id, String pathID) {
            super(id,name,subtitle, pathID, image,"","","",pathID, weblink, "");
            this.numeroStagioni = numeroStagioni;
            this.anno = anno;
            this.subtitle = subtitle;
            this.name = name;
            this.weblink = weblink;
            this.nomeTipologia = nomeTipologia;
            this.nomeGenere = nomeGenere;
            this.pathID = pathID;
        }

        public String getNumeroStagioni() {
            return numeroStagioni;
        }

        public String getAnno() {
            return anno;
        }

        public String getName() {
            return name;
        }

        /**
         * Overrides the inherited getter and returns the weblink stored by this class.
         */
        @Override
        public String getWeblink() {
            return weblink;
        }

        public String getNomeTipologia() {
            return nomeTipologia;
        }

        public String getNomeGenere() {
            return nomeGenere;
        }

        public String getPathID() {
            return pathID;
        }


        /**
         * Returns the same level for every item, whatever its data.
         */
        @Override
        public ProtectionLevel getProtectionLevel() {
            return ProtectionLevel.LOGIN_OPTIONAL;
        }
    }
}
