/*
 * Turns a related-content response into an EpisodeRelated collection by walking its list array and
 * building one LinkToEpisode per entry. Each entry's parent program is parsed by the shared
 * LinkToTvShowDeserializer when present. When it is absent, an empty placeholder link carrying
 * only the images and section id takes its place. Only entries with a non-empty landscape image
 * are kept.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.VideoDefinitionEnum;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.LinkToTvShow;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class EpisodeRelatedDeserializer extends JsonDeserializerWithArguments<EpisodeRelated> {
    public EpisodeRelatedDeserializer() {
        super();
    }

    private final LinkToTvShowDeserializer linkToTvShowDeserializer = new LinkToTvShowDeserializer();

    @Override
    protected EpisodeRelated deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        EpisodeRelated episodeRelated = new EpisodeRelated();
        ParseUtils parseUtils = new ParseUtils();
        JsonArray linksArray = GsonParseHelper.getArray(element, "list");
        for (JsonElement item : linksArray) {
            String id = ParseUtils.getLinkId(item);
            String url = ParseUtils.getLinkUrl(item, context);
            String originalType = GsonParseHelper.getString(element, "original-type");
            String subType = GsonParseHelper.getString(element, "sub-type");
            // The hidden field supplies the section id and defaults to an empty string; the
            // placeholder parent link stores it as well.
            String sectionId = GsonParseHelper.getString(element, "hidden", "");
            ItemImage images = ParseUtils.getImage(item, context);
            LinkToTvShow tvShow;
            if(GsonParseHelper.getObject(item, "isPartOf") != null)
                tvShow = linkToTvShowDeserializer.deserialize(GsonParseHelper.getObject(item, "isPartOf"), context);
            else
                tvShow = new LinkToTvShow("", "", "", "", images, false, "", "", "", "", "", "", sectionId);
            // The parent's title is preferred; an empty one, as in the placeholder, falls back to
            // the entry's own title.
            String titleTvShow = TextUtils.isEmpty(tvShow.getTitle()) ? ParseUtils.getLinkTitle(item) :tvShow.getTitle();
            String subTitle = ParseUtils.getLinkSubtitle(item);
            String hash = ParseUtils.getLabel(item);
            String pathID = ParseUtils.getPathId(element);
            String weblink = ParseUtils.getWebLink(element);
            // The definition is derived from the entry's uhd and hd booleans taken together.
            VideoDefinitionEnum definition = VideoDefinitionEnum.get(GsonParseHelper.getBoolean(item, "uhd"), GsonParseHelper.getBoolean(item, "hd"));
            // Entries without images, or with an empty landscape image, are dropped without
            // notice, so the result may hold fewer links than the list array.
            if(images != null && !TextUtils.isEmpty(images.getLandscape()))
                episodeRelated.add(new LinkToEpisode(id, titleTvShow, subTitle, url, images, new TvShowSource(tvShow, null), definition, originalType, subType, hash, pathID, weblink, sectionId));
        }
        return episodeRelated;
    }
}
