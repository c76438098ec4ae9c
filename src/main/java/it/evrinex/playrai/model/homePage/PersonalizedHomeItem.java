/*
 * Home-page item that extends ServiceLink.Link with track and predict ids plus the anno and
 * numeroStagioni strings, and through ProtectedLink reports ProtectionLevel.LOGIN_OPTIONAL.
 */
package it.evrinex.playrai.model.homePage;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

public class PersonalizedHomeItem extends ServiceLink.Link implements ProtectedLink {

    private final String trackId;
    private final String predictId;
    private final String weblink;
    private final String name;
    private final ItemImage images;
    private final String anno;
    private final String numeroStagioni;

    public PersonalizedHomeItem(String trackId, String predictId, String id, String pathId, String weblink,
                                String name, String label, ItemImage itemImage, String anno, String stagioni,
                                String description, String type) {
        // Name becomes the base title, empty strings fill three positions, and description,
        // weblink and type go last; weblink, name and itemImage are also kept in this class's own
        // final fields.
        super(id, name, label, pathId, itemImage, "", "", "", description, weblink, type);
        this.trackId = trackId;
        this.predictId = predictId;
        this.weblink = weblink;
        this.name = name;
        this.images = itemImage;
        this.anno = anno;
        this.numeroStagioni = stagioni;
    }

    public String getAnno() {
        return anno;
    }

    public String getNumeroStagioni() {
        return numeroStagioni;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getPredictId() {
        return predictId;
    }

    /**
     * Returns this class's own weblink field, which the constructor set from the same argument it
     * passed to the base class.
     */
    @Override
    public String getWeblink() {
        return weblink;
    }

    public String getName() {
        return name;
    }

    public ItemImage getImages() {
        return images;
    }

    @Override
    public ProtectionLevel getProtectionLevel() {
        return ProtectionLevel.LOGIN_OPTIONAL;
    }

}
