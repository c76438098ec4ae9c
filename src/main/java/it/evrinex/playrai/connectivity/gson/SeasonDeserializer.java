package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.tvshow.Season;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.util.GsonParseHelper;

/**
 * Builds a Season from "Name" and its "items". Each item is parsed with one shared
 * LinkToEpisodeDeserializer.
 */
public class SeasonDeserializer extends JsonDeserializerWithArguments<Season> {

    private final LinkToEpisodeDeserializer linkToEpisodeDeserializer = new LinkToEpisodeDeserializer();

    public SeasonDeserializer() {
    }

    @Override
    protected Season deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        Season ret = new Season(GsonParseHelper.getString(elem, "Name"));
        // Argument 1 is optional. When it is supplied, the season title is written into that
        // caller-owned TvShowSource.
        TvShowSource tvShowSource = (TvShowSource) context.getOptionalArgument(1);

        if (tvShowSource == null) {
            tvShowSource = new TvShowSource(null, null);
        }
        tvShowSource.setName = ret.getTitle();

        for (JsonElement jelem : GsonParseHelper.getArray(elem, "items")) {
            String visible = GsonParseHelper.getString(jelem, "visible");

            // An item is dropped only when "visible" equals "hide", ignoring case. A missing or
            // empty "visible" keeps the item.
            if (visible == null || visible.equals("") || !visible.equalsIgnoreCase("hide")) {
                ret.add(linkToEpisodeDeserializer.deserialize(jelem, context));
            }
        }

        // Trimmed after all visible items are added.
        ret.trimToSize();
        return ret;
    }
}
