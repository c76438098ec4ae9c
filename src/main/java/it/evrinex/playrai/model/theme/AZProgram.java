/*
 * Models an A-to-Z program listing as a ServiceLink whose entries are a nested link type. Each
 * entry is either a separator or a content row, and an int type code tells them apart.
 */
package it.evrinex.playrai.model.theme;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

public class AZProgram extends ServiceLink<AZProgram.LinkToTvShow> {

    /**
     * Values for LinkToTvShow's type field. Neither constructor checks that the type it stores is
     * one of them.
     */
    public static final int SEPARATOR = 0;
    public static final int CONTENT = 1;

    /**
     * This class has the same simple name as its superclass, so the extends clause must use the
     * fully qualified name.
     */
    public static final class LinkToTvShow extends it.evrinex.playrai.model.link.LinkToTvShow {

        private final int type;
        private final int position;
        private final String value;
        private final String channel;

        /**
         * Builds a row from only type, value and position. Every superclass argument is null,
         * available is false, and channel stays null.
         */
        public LinkToTvShow(int type, String value, int position) {
            super(null, null, null, null, null, false, null, null, null, null, null, null, null);
            this.type = type;
            this.position = position;
            this.value = value;
            channel = null;
        }

        /**
         * Builds a row from show data. Position is fixed at 0 and value at null.
         */
        public LinkToTvShow(int type, String title, ItemImage image, String channel, String duration, String programHashId, boolean available, String weblink, String pathID, String nomeTipologia) {
            super(programHashId, title, null, duration, image, available, null, null, null, null, weblink, pathID, nomeTipologia);
            this.channel = channel;
            this.type = type;
            this.position = 0;
            this.value = null;
        }

        public int getPosition() {
            return position;
        }

        public String getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public String getChannel() {
            return channel;
        }

    }
}
