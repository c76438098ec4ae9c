/*
 * Recommendation item built on ServiceLink.Link that adds a predict id, a track id, a TvShowSource
 * and the programma value, and puts only the track id into the Bundle it produces.
 */
package it.evrinex.playrai.model.contentwise;

import android.os.Bundle;
import android.support.annotation.NonNull;

import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.tvshow.TvShowSource;

public class ItemCWiseModel extends ServiceLink.Link{

    /**
     * PredictID
     */
    private String predictId;

    /**
     * Track ID
     */
    private String trackId;

    private TvShowSource source;

    private String programma;

    public ItemCWiseModel(String id, String title, String label, String pathId,
                          ItemImage itemImage, String altez, String duration,
                          String predictId, String trackId, TvShowSource source, String programma,
                          String subtitles, String type) {
        // Subtitles and type go to the base class with empty strings in the two positions between
        // them; the four extra fields stay only in this subclass.
        super(id, title, label, pathId, itemImage, altez, duration, subtitles, "", "", type);
        this.programma = programma;
        this.predictId = predictId;
        this.trackId = trackId;
        this.source = source;
    }

    public TvShowSource getSource() {
        return source;
    }

    public String getPredictId() {
        return predictId;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getProgramma() {
        return programma;
    }

    @NonNull
    @Override
    public Bundle getBundle() {
        // Extends the base bundle with the track id under the exact key "trackID"; readers must
        // match that casing, and predictId, source and programma are not added.
        Bundle bundle = super.getBundle();
        bundle.putString("trackID", trackId);

        return bundle;
    }

}
