/*
 * Describes one block of a themes page: a serializable ServiceLink of Themes.LinkToTheme entries
 * plus name, colour and type attributes. Orientation is given separately after construction.
 */
package it.evrinex.playrai.model.theme;

import it.evrinex.playrai.model.link.ServiceLink;

import java.io.Serializable;

public class BloccoThemesPage extends ServiceLink<Themes.LinkToTheme> implements Serializable {
    /**
     * The constructor never sets orientation, so until setOrientation is called getOrientation
     * returns 0, which equals PORTRAIT.
     */
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    private String name;
    private String colore;
    private String type;
    private int orientation;
    private String nativeSlidePosition;
    private String nativeBsp;


    public BloccoThemesPage(String name, String colore, String type, String nativeSlidePosition, String nativeBsp) {
        this.name = name;
        this.colore = colore;
        this.type = type;
        this.nativeSlidePosition = nativeSlidePosition;
        this.nativeBsp = nativeBsp;
    }

    public String getName() {
        return name;
    }

    public String getColore() {
        return colore;
    }

    public String getType() {
        return type;
    }

    public String getNativeSlidePosition() {
        return nativeSlidePosition;
    }

    public String getNativeBsp() {
        return nativeBsp;
    }

    /**
     * Stores any int as given, with no check against PORTRAIT or LANDSCAPE.
     */
    public void setOrientation(int orientation){
        this.orientation = orientation;
    }

    public int getOrientation(){
        return orientation;
    }
}
