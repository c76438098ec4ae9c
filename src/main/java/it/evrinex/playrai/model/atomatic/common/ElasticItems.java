/*
 * Turns a search hit into a ServiceLink.Link that can be handled as a link, while also keeping its
 * own copies of title, type, summary, genre, year, images, media and view mode. The constructor
 * maps Immagini into an ItemImage and passes tipo three times to the superclass. Access protection
 * depends only on viewMode.
 */
package it.evrinex.playrai.model.atomatic.common;

import android.text.TextUtils;

import it.evrinex.playrai.flow.ProtectedLink;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;

import java.io.Serializable;

public class ElasticItems extends ServiceLink.Link implements Serializable, ProtectedLink {
    private final String pathId;
    private final String titolo;
    private final String tipo;
    private final String sommario;
    private final String genere;
    private final String anno;
    private final Immagini images;
    private final Media media;
    private final String viewMode;

    /**
     * images must be non-null, because the super call reads it before any field is set. ItemImage
     * gets the default image in four slots and the square image in the third slot.
     */
    public ElasticItems(String viewMode, String link, String pathId, String titolo, String tipo, String sommario, String genere, String anno, Immagini images, Media media, String isAlwaysFruibile) {
        super(link, titolo, sommario, pathId, new ItemImage(images.getDefault(), images.getDefault(), images.getSquare(), images.getDefault(), images.getDefault()), tipo, tipo, tipo, "", "", isAlwaysFruibile);
        this.pathId = pathId;
        this.titolo = titolo;
        this.tipo = tipo;
        this.sommario = sommario;
        this.genere = genere;
        this.anno = anno;
        this.images = images;
        this.media = media;
        this.viewMode = viewMode;
    }

    public String getPathId() {
        return pathId;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getSommario() {
        return sommario;
    }

    /**
     * Returns only the text before the first '|', so "Drama|Comedy" gives "Drama". A null or empty
     * genere gives an empty string.
     */
    public String getGenere() {
        if (TextUtils.isEmpty(this.genere))
            return "";
        else
            return this.genere.split("\\|")[0];
    }

    public String getAnno() {
        return anno;
    }

    public Immagini getImages() {
        return images;
    }

    public Media getMedia() {
        return media;
    }

    public String getViewMode() {
        return viewMode;
    }


    /**
     * Only the exact value "video" gives LOGIN_OPTIONAL. Any other value, including null, gives
     * NONE.
     */
    @Override
    public ProtectionLevel getProtectionLevel() {
        if ("video".equals(viewMode)) {
            return ProtectionLevel.LOGIN_OPTIONAL;
        }
        else return ProtectionLevel.NONE;
    }

}
