/*
 * Builds either a Movie or a TvShowCollection from one program JSON element. Top-level fields such
 * as "Name", "ID", "pathFirstItem" and "Blocks" are read from the root, and most details are read
 * from the nested "infoProg" object. A Configuration passed as the first context argument resolves
 * links, relativizes paths and looks up the related service. The non-empty "layout" value, or else
 * the "type" value, decides the result class. For a collection, each "Blocks" entry becomes a
 * Block through deserializeBlock, whose "Sets" entries are turned into season links by the shared
 * LinkToSeasonDeserializer.
 */
package it.evrinex.playrai.connectivity.gson;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.tvshow.GenericTvShow;
import it.evrinex.playrai.model.tvshow.Movie;
import it.evrinex.playrai.model.tvshow.TvShow;
import it.evrinex.playrai.model.tvshow.TvShowCollection;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class TvShowDeserializer extends JsonDeserializerWithArguments<TvShow> {

	/**
	 * Compared against the "type" read from infoProg: FILM picks Movie when layout is empty, and
	 * FICTION picks the indexed loop in the block methods.
	 */
	private static final String FICTION = "Fiction";
	private static final String FILM = "Film";
	/**
	 * Default for "type" when infoProg has none, so a missing type leads to a TvShowCollection
	 * unless layout says otherwise.
	 */
	private static final String PROGRAMMI = "Programmi Tv";
	/**
	 * Created once per deserializer and reused on every call; it is fed the infoProg object rather
	 * than the root element.
	 */
	private final ItemImageDeserializer itemImageDeserializer = new ItemImageDeserializer();
	private final LinkToSeasonDeserializer linkToSeasonDeserializer = new LinkToSeasonDeserializer();

	@Override
	protected TvShow deserialize(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		// Context argument 0 must be a Configuration; it is used for the link URL, for
		// relativizing pathFirstItem and for the related service lookup.
		final Configuration configuration = context.getArgument(0);
		final String title = GsonParseHelper.getString(jsonElement, "Name");
		final String url = ParseUtils.getLinkUrl(jsonElement, configuration);
		final String channel = ParseUtils.getChannel(jsonElement);

		final JsonObject infoProg = GsonParseHelper.getObject(jsonElement, "infoProg");
		// The item id comes from infoProg, while cwiseId below comes from the root "ID".
		final String id = ParseUtils.getLinkId(infoProg);
		final String cwiseId = GsonParseHelper.getString(jsonElement, "ID");

		int duration = 0;
		// The integer read from "anno" goes into duration and is passed in that slot to both
		// constructors; if it throws NumberFormatException, duration falls back to 0.
		try {
			duration = GsonParseHelper.getInteger(infoProg, "anno", 0);
		} catch (NumberFormatException e) {
			duration = 0;
		}
		final String episodeTitle = GsonParseHelper.getString(infoProg, "name");
		final String director = GsonParseHelper.getString(infoProg, "regia");
		final String country = GsonParseHelper.getString(infoProg, "country");
		final String durataFirstItem = GsonParseHelper.getString(infoProg, "durataFirstItem");
		final String cast = GsonParseHelper.getString(infoProg, "interpreti");
		final String presenter = GsonParseHelper.getString(infoProg, "conduttore");
		
		int seasons = 0;
		try {
			// Same fallback to 0 on NumberFormatException; seasons is only passed to
			// TvShowCollection.
			seasons = GsonParseHelper.getInteger(infoProg, "numeroStagioni", 0);
		} catch (NumberFormatException e) {
			seasons = 0;
		}

		final String description = ParseUtils.getItemDescription(infoProg);
		final ItemImage itemImage = itemImageDeserializer.deserialize(infoProg, context);
		
		// Decides Movie versus collection when layout is empty, and is forwarded to
		// deserializeBlock.
		final String type = GsonParseHelper.getString(infoProg, "type", PROGRAMMI);
		final String mainGenre = ParseUtils.getGender(jsonElement);
		final String subGenre = ParseUtils.getSubGender(jsonElement);
		String pathFirstItem = GsonParseHelper.getString(jsonElement, "pathFirstItem");
		pathFirstItem = configuration.relativizeUrl(pathFirstItem);
		
		String tipology = "";
		// Takes "nome" from the first "tipologia" entry; an empty array throws
		// IndexOutOfBoundsException, which leaves tipology as "", e.g. "tipologia": [] gives "".
		try {
			JsonArray tipologiaArray = GsonParseHelper.getArray(infoProg, "tipologia");
			JsonElement tipologiaElement = tipologiaArray.get(0);
			tipology = GsonParseHelper.getString(tipologiaElement, "nome");
		} catch(IndexOutOfBoundsException e) {
			tipology = "";
		}
		
		String layout = null;
		// Any exception while reading "layout" leaves it null, which TextUtils.isEmpty treats like
		// an empty string, so the type-based branch is used.
		try {
			layout = GsonParseHelper.getString(infoProg, "layout");
		} catch(Exception e) {
			layout = null;
		}
		if(TextUtils.isEmpty(layout)) {
			if (FILM.equals(type)) {
				// movie
				final String correlatiStr = GsonParseHelper.getString(infoProg, "correlati");
				// The related service id is resolved from the "correlati" string through the
				// service configuration and is only used for movies.
				final String id2 = configuration.getServiceConfiguration().getRelatedService(correlatiStr);
				final Movie movie = new Movie(id, title, description, channel, itemImage, duration, episodeTitle, type, mainGenre, subGenre, url, director, cast, presenter, country, durataFirstItem, 
						pathFirstItem, id2, tipology, layout, cwiseId);
				// Sets the cwise id again from the root "ID", the same source as cwiseId.
				movie.setCwiseID(GsonParseHelper.getString(jsonElement, "ID"));
				return movie;
			} else {
				// TV show
				final TvShowCollection tvShow = new TvShowCollection(id, title, description, channel, itemImage, duration, episodeTitle, type, seasons, mainGenre, subGenre, url, director, cast, presenter, country, durataFirstItem, pathFirstItem, tipology, layout, cwiseId);
				// Every "Blocks" entry becomes a Block appended in array order; trimToSize runs
				// only after all blocks are added.
				JsonArray jsonArray = GsonParseHelper.getArray(jsonElement, "Blocks");
				for (JsonElement blockElement : jsonArray) {
					TvShowCollection.Block block = deserializeBlock(blockElement, context, type);
					tvShow.getChildren().add(block);
				}

				tvShow.trimToSize();
				return tvShow;
			}
		} else {
			// A non-empty layout overrides type: "single" gives a Movie even for "Programmi Tv",
			// and any other layout gives a collection even for "Film", e.g. type "Film" with
			// layout "serie" yields a TvShowCollection.
			if(layout.equals("single")) {
				// movie
				final String correlatiStr = GsonParseHelper.getString(infoProg, "correlati");
				final String id2 = configuration.getServiceConfiguration().getRelatedService(correlatiStr);
				final Movie movie = new Movie(id, title, description, channel, itemImage, duration, episodeTitle, type, mainGenre, subGenre, url, director, cast, presenter, country, durataFirstItem, 
						pathFirstItem, id2, tipology, layout, cwiseId);
				movie.setCwiseID(GsonParseHelper.getString(jsonElement, "ID"));
				return movie;
	
			} else {
				// TV show
				final TvShowCollection tvShow = new TvShowCollection(id, title, description, channel, itemImage, duration, episodeTitle, type, seasons, mainGenre, subGenre, url, director, cast, presenter, country, durataFirstItem, pathFirstItem, tipology, layout, cwiseId);
				JsonArray jsonArray = GsonParseHelper.getArray(jsonElement, "Blocks");
				for (JsonElement blockElement : jsonArray) {
					TvShowCollection.Block block = deserializeBlock(blockElement, context, type);
					tvShow.getChildren().add(block);
				}
	
				tvShow.trimToSize();
				return tvShow;
			}
		}

	}

	/**
	 * Builds a block from its link id and title, then converts each "Sets" entry into a season
	 * link appended in array order.
	 */
	private TvShowCollection.Block deserializeBlock(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context, String type) 
			throws Exception {

		final String id = ParseUtils.getLinkId(jsonElement);
		final String title = ParseUtils.getLinkTitle(jsonElement);

		TvShowCollection.Block block = new TvShowCollection.Block(id, title);
		JsonArray jsonArray = GsonParseHelper.getArray(jsonElement, "Sets");

		// Both branches add every "Sets" entry in array order; type only selects the loop form.
		if (FICTION.equals(type)) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonElement jsonObject = jsonArray.get(i);
				block.getChildren().add(linkToSeasonDeserializer.deserialize(jsonObject, context));
			}
		} else {
			for (JsonElement jsonObject : jsonArray) {
				block.getChildren().add(linkToSeasonDeserializer.deserialize(jsonObject, context));
			}
		}

		return block;
	}
	
	/**
	 * Mirrors deserializeBlock but produces a GenericTvShow.Block, using the same "Sets" handling
	 * and the shared season-link deserializer.
	 */
	private GenericTvShow.Block deserializeGenericBlock(JsonElement jsonElement, GsonHelper.ArgumentJsonDeserializationContext context, String type) 
			throws Exception {

		final String id = ParseUtils.getLinkId(jsonElement);
		final String title = ParseUtils.getLinkTitle(jsonElement);

		GenericTvShow.Block block = new GenericTvShow.Block(id, title);
		JsonArray jsonArray = GsonParseHelper.getArray(jsonElement, "Sets");

		if (FICTION.equals(type)) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JsonElement jsonObject = jsonArray.get(i);
				block.getChildren().add(linkToSeasonDeserializer.deserialize(jsonObject, context));
			}
		} else {
			for (JsonElement jsonObject : jsonArray) {
				block.getChildren().add(linkToSeasonDeserializer.deserialize(jsonObject, context));
			}
		}

		return block;
	}

}
