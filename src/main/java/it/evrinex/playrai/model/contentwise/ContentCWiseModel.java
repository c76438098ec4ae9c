package it.evrinex.playrai.model.contentwise;

import java.io.Serializable;

/** The content of a tracked action, sent as the "content" object of BodyModel. */
public class ContentCWiseModel implements Serializable {

    private String id;
    private String socialAction;

    public ContentCWiseModel(String id, String socialAction) {
        this.id = id;
        this.socialAction = socialAction;
    }

    public String getId() {
        return id;
    }

    public String getSocialAction() {
        return socialAction;
    }
}
