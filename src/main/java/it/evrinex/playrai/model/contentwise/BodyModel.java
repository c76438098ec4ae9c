/*
 * Request body that groups a user, an action and a content object; the SerializedName annotations
 * fix their JSON keys as "user", "action" and "content" whatever the Java field names, so renaming
 * a field does not change the wire format.
 */
package it.evrinex.playrai.model.contentwise;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyModel implements Serializable {

    @SerializedName("user")
    private UserCWiseModel userCWiseModel;

    @SerializedName("action")
    private ActionCWiseModel actionCWiseModel;

    /**
     * Despite its name this field holds a whole ContentCWiseModel, not an id, and is written under
     * "content".
     */
    @SerializedName("content")
    private ContentCWiseModel contentId;

    public BodyModel(UserCWiseModel userCWiseModel, ActionCWiseModel actionCWiseModel,
                     ContentCWiseModel contentId) {
        this.userCWiseModel = userCWiseModel;
        this.actionCWiseModel = actionCWiseModel;
        this.contentId = contentId;
    }

    public UserCWiseModel getUserCWiseModel() {
        return userCWiseModel;
    }

    public void setUserCWiseModel(UserCWiseModel userCWiseModel) {
        this.userCWiseModel = userCWiseModel;
    }

    public ActionCWiseModel getActionCWiseModel() {
        return actionCWiseModel;
    }

    public void setActionCWiseModel(ActionCWiseModel actionCWiseModel) {
        this.actionCWiseModel = actionCWiseModel;
    }

    public ContentCWiseModel getContentId() {
        return contentId;
    }

    public void setContentId(ContentCWiseModel contentId) {
        this.contentId = contentId;
    }
}
