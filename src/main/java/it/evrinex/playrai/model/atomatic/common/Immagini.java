/*
 * Holds an item's image strings. The landscape and portrait getters prefer the matching logo
 * string when it is present.
 */
package it.evrinex.playrai.model.atomatic.common;

import java.io.Serializable;

public class Immagini implements Serializable {
    private String defaultImg;
    private String square;
    private String landscape;
    private String portrait;
    private String landscapeLogo;
    private String portraitLogo;

    public Immagini(String defaultImg, String square, String landscape, String portrait, String landscapeLogo, String portraitLogo) {
        this.defaultImg = defaultImg;
        this.square = square;
        this.landscape = landscape;
        this.portrait = portrait;
        this.landscapeLogo = landscapeLogo;
        this.portraitLogo = portraitLogo;
    }

    public String getDefault() {
        return defaultImg;
    }

    public String getSquare() {
        return square;
    }

    /**
     * Returns landscapeLogo when it is non-null and non-empty, otherwise landscape. For example, a
     * null logo falls back to landscape, which may itself be null.
     */
    public String getLandscape() {
        if (this.landscapeLogo != null && !this.landscapeLogo.isEmpty())
            return this.landscapeLogo;

        return this.landscape;
    }

    /**
     * Uses the same fallback as getLandscape, with portraitLogo taking priority over portrait.
     * getPortraitLogo returns the logo as stored, with no fallback.
     */
    public String getPortrait() {
        if (this.portraitLogo != null && !this.portraitLogo.isEmpty())
            return this.portraitLogo;

        return this.portrait;
    }

    public String getLandscapeLogo() {
        return landscapeLogo;
    }

    public String getPortraitLogo() {
        return portraitLogo;
    }
}
