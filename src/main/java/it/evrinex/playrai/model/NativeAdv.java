/*
 * Advert tile that acts as a service link: its image and click URL fill the link fields, and the
 * confirmation and pixel-tracking URLs are kept next to them.
 */
package it.evrinex.playrai.model;

import it.evrinex.playrai.model.link.ServiceLink;

public class NativeAdv extends ServiceLink.Link {

    private final String imageUrl;
    private final String clickUrl;
    private final String confirmUrl;
    private final String pixelTracking;

    public NativeAdv(String imageUrl, String clickUrl, String confirmUrl, String pixelTracking) {
        // An empty image URL becomes ItemImage.NULL; the remaining link fields are empty strings.
        super("", "", "", clickUrl, ItemImage.itemImage(imageUrl), "", "", "", "", "", "");
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.confirmUrl = confirmUrl;
        this.pixelTracking = pixelTracking;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getPixelTracking() {
        return pixelTracking;
    }
}
