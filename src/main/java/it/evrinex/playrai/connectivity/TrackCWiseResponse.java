package it.evrinex.playrai.connectivity;

/**
 * Single-value reply; getEsito returns the success field as it was set.
 */
public class TrackCWiseResponse {

    private final String success;

    public TrackCWiseResponse(String success) {
        this.success = success;
    }

    public String getEsito() {
        return success;
    }
}
