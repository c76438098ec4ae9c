/*
 * Immutable set of five image strings, one per variant named by the fields; all are fixed at
 * construction and exposed only through getters.
 */
package it.evrinex.playrai.model.contentwise;

public class ImageCWiseModel {

    private final String landscape;
    private final String portrait;
    private final String square;
    private final String landscape43;
    private final String portrait43;

    /**
     * Arguments are stored by position in the order landscape, portrait, square, landscape43,
     * portrait43, so swapping two at a call site silently mixes the variants.
     */
    public ImageCWiseModel(String landscape, String portrait, String square,
                           String landscape43, String portrait43){
        this.landscape = landscape;
        this.portrait = portrait;
        this.square = square;
        this.landscape43 = landscape43;
        this.portrait43 = portrait43;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSquare() {
        return square;
    }

    public String getLandscape43() {
        return landscape43;
    }

    public String getPortrait43() {
        return portrait43;
    }
}
