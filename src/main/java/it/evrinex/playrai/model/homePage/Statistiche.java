/*
 * Configuration of one home-page block built on ServiceLink<ServiceLink.Link>: type, subtype,
 * mode, use case, section, fallbackList string, header, image url, colour, autoplay, native ad url
 * and position, and a PersonalizedHomeInfo. Most values are final and set once in the constructor;
 * header, orientation and the fallback and native-consumed flags are the only mutable state. The
 * two flags are not constructor arguments, start false and change only through their setters, so
 * callers must set them after construction.
 */
package it.evrinex.playrai.model.homePage;

import it.evrinex.playrai.model.link.ServiceLink;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Statistiche extends ServiceLink<ServiceLink.Link>{

    /**
     * Names the two orientation values, 0 and 1; neither the constructor nor setOrientation checks
     * the argument against them.
     */
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    private boolean isFallback;
    private boolean isNativeConsumed;

    private final String type;

    private final String subType;

    private final String mode;

    private final String useCase;

    private final String section;
    private final String fallbackList;

    private final PersonalizedHomeInfo info;

    @Orientation
    private int orientation;

    private final String url;

    private final String color;

    private final boolean autoplay;

    private final String nativeAdUrl;

    private final int nativePosition;

    private String header;

    /**
     * Has no elements and source retention, so it only labels the orientation field, getter and
     * setter parameter and is gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {}

    public Statistiche(String type, String subType, String header, String imageUrl,
                       int orientation,
                       String color, boolean autoplay, String nativeUrl,
                       int nativePosition, String mode, String useCase, String section,
                       String fallbackList, PersonalizedHomeInfo info) {
        this.type = type;
        this.subType = subType;
        this.header = header;
        // The imageUrl argument is kept as url (read by getUrl) and nativeUrl as nativeAdUrl (read
        // by getNativeAdurl), so trace these values under both names.
        this.url = imageUrl;
        this.orientation = orientation;
        this.color = color;
        this.autoplay = autoplay;
        this.nativeAdUrl = nativeUrl;
        this.nativePosition = nativePosition;
        this.mode = mode;
        this.useCase = useCase;
        this.section = section;
        this.fallbackList = fallbackList;
        this.info = info;
    }

    @Orientation
    public int getOrientation() {
        return orientation;
    }

    public String getUrl() {
        return url;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getColor() {
        return color;
    }

    public String getNativeAdurl() {
        return nativeAdUrl;
    }

    public int getNativePosition() {
        return nativePosition;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isNativeConsumed() {
        return isNativeConsumed;
    }

    public void setNativeConsumed(boolean nativeConsumed) {
        isNativeConsumed = nativeConsumed;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public String getUseCase() {
        return useCase;
    }

    public String getSection() {
        return section;
    }

    public String getFallbackList() {
        return fallbackList;
    }

    public PersonalizedHomeInfo getInfo() {
        return info;
    }

    public void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isFallback() {
        return isFallback;
    }

    public void setFallback(boolean fallback) {
        isFallback = fallback;
    }
}
