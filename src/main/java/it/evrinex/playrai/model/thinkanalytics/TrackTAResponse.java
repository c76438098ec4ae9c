/*
 * Holds the outcome string of a tracking call, which getEsito returns unchanged.
 */
package it.evrinex.playrai.model.thinkanalytics;

public class TrackTAResponse {

    private final String success;

    public TrackTAResponse(String success) {
        this.success = success;
    }

    public String getEsito() {
        return success;
    }
}
