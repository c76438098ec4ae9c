package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.rights.Rights;
import it.evrinex.util.GsonParseHelper;

/**
 * Reads the rights of a channel or an episode from its "rights" object: "downloadable" (outside
 * Italy too) and "visibleOutsideItaly". Missing values: not downloadable, visible.
 */
public class RightsDeserializer extends JsonDeserializerWithArguments<Rights> {

    @Override
    protected Rights deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) {
        JsonElement rights = GsonParseHelper.getObject(json, "rights");
        boolean downloadable = rights != null && GsonParseHelper.getBoolean(rights, "downloadable", false);
        boolean visible = rights == null || GsonParseHelper.getBoolean(rights, "visibleOutsideItaly", true);
        return Rights.get(downloadable, visible);
    }
}
