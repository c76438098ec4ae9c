/*
 * Holds URLs for one image in several shapes: landscape, portrait, square, their 4:3 variants and
 * optional logo variants. The factories fill the missing main shapes from the others and return
 * the shared NULL instance when none is given. The landscape and portrait getters return a
 * non-empty logo URL in place of the plain one.
 */
package it.evrinex.playrai.model;

import android.text.TextUtils;

import it.evrinex.playrai.Application;
import it.evrinex.util.StringUtils;

import java.io.Serializable;

public class ItemImage implements Serializable {

    /**
     * Shared instance with every URL null; calling its setters changes it for every holder.
     */
    public static final ItemImage NULL = new ItemImage(null, null, null, null, null);

    private String landscape;
    private String portrait;
    private String square;
    private String landscape43;
    private String portrait43;
    private String landscapeLogo;
    private String portraitLogo;

    public ItemImage(String landscape, String portrait, String square, String landscape43, String portrait43) {
        this.square = square;
        this.landscape = landscape;
        this.portrait = portrait;
        this.landscape43 = landscape43;
        this.portrait43 = portrait43;
    }

    public static ItemImage itemImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return NULL;
        }

        // One URL serves all three main shapes; the 4:3 variants become empty strings, not null.
        return new ItemImage(image, image, image, "", "");
    }

    public static ItemImage itemImage(String landscape, String portrait, String square, String landscape43, String portrait43) {
        // Only the three main shapes decide emptiness, so input with only 4:3 variants still gives
        // NULL.
        if (TextUtils.isEmpty(landscape)
                &&
                TextUtils.isEmpty(portrait)
                &&
                TextUtils.isEmpty(square)
                ) {
            return NULL;
        }

        // Order matters: landscape is resolved first, portrait can fall back to it, and square can
        // fall back to both resolved values.
        String l =  StringUtils.notEmpty(landscape, square, portrait);
        String p = StringUtils.notEmpty(portrait, square, l);
        String s = StringUtils.notEmpty(square, p, l);

        return new ItemImage(l, p, s, landscape43, portrait43);
    }

    public String getLandscape() {
        if (landscapeLogo != null && !landscapeLogo.isEmpty()) {
            return landscapeLogo;
        } else {
            return landscape;
        }
    }

    public String getPortrait() {
        if (portraitLogo != null && !portraitLogo.isEmpty()) {
            return portraitLogo;
        } else {
            return portrait;
        }
    }

    public String getSquare() {
        return square;
    }

    public String getCurrentForDevice() {
        // Reads the fields directly, so the logo variants are not used here.
        return Application.isTablet() ? landscape : portrait;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public void setLandscape43(String landscape43) { this.landscape43 = landscape43; }

    public void setPortrait43(String portrait43) { this.portrait43 = portrait43; }

    public String getLandscape43() { return landscape43; }

    public String getPortrait43() { return portrait43; }

    public String getLandscapeLogo() {
        return landscapeLogo;
    }

    public String getPortraitLogo() {
        return portraitLogo;
    }
}
