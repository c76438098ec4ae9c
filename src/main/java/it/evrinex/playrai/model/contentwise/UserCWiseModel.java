/*
 * Mutable description of the user and client sending an event: client, version, network code, id,
 * session, ua and an optional track value, nested by BodyModel under the "user" key.
 */
package it.evrinex.playrai.model.contentwise;

import android.support.annotation.Nullable;

public class UserCWiseModel {

    private String client;
    private String version;
    private int network;
    private String id;
    private String session;
    /**
     * Only track is marked nullable; with Gson's default settings a null value here is omitted
     * rather than written.
     */
    @Nullable
    private String track;
    private String ua;

    /**
     * Parameter order (ua, then session, then track) differs from the field declaration order, so
     * positional call sites must follow this signature, not the fields.
     */
    public UserCWiseModel(String client, String version, int network, String id, String ua, String session, String track) {
        this.client = client;
        this.version = version;
        this.network = network;
        this.id = id;
        this.ua = ua;
        this.session = session;
        this.track = track;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getClient() {
        return client;
    }

    public String getVersion() {
        return version;
    }

    public int getNetwork() {
        return network;
    }

    public String getId() {
        return id;
    }

    public String getSession() {
        return session;
    }

    public String getTrack() {
        return track;
    }

    public String getUa() {
        return ua;
    }
}
