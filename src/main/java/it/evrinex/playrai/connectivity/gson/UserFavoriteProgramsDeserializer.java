/*
 * Turns a successful favorites payload, which must be a JSON array, into a Favorites list with one
 * Favorite per element, in array order. Context argument 0 must be a ChannelsConfiguration. Its
 * Configuration turns "portrait43" into an image URL and relativizes the season string before each
 * Favorite is built.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.user.Favorites;
import it.evrinex.util.GsonParseHelper;

public class UserFavoriteProgramsDeserializer extends ServiceResponseDeserializer<Favorites> {

	
	@Override
	protected Favorites onSuccess(final String uname, final JsonElement jsonElement, final GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {

		final Favorites favorites = new Favorites();
		final ChannelsConfiguration channelsConfiguration = context.getArgument(0);
		final Configuration configuration = channelsConfiguration.getConfiguration();
		
		// getAsJsonArray throws IllegalStateException if the payload is not an array; unlike
		// UserSeeAftersDeserializer, there is no fallback to an empty list.
		final JsonArray jsonArray = jsonElement.getAsJsonArray();

		for (JsonElement element : jsonArray) {

			// Each item's own "uname", distinct from the uname parameter.
			final String uname2 = GsonParseHelper.getString(element, "uname");
			final String name = GsonParseHelper.getString(element, "name");
			// The "badge" count becomes counterNew and defaults to 0 when absent.
			final int counterNew = GsonParseHelper.getInteger(element, "badge", 0);
			final String imageUrl = configuration.portraitUrl(GsonParseHelper.getString(element, "portrait43"));
			final ItemImage itemImage = ItemImage.itemImage(imageUrl);
			final String pathId = GsonParseHelper.getString(element, "dlpath");
			final String year = GsonParseHelper.getString(element, "anno");
			String seasons = GsonParseHelper.getString(element, "numeroStagioni");
			
			// The raw "numeroStagioni" string is replaced by its relativized form before it is
			// stored.
			seasons = configuration.relativizeSeason(seasons);
			
			favorites.add(new Favorites.Favorite(uname2, name, itemImage, counterNew, pathId, year, seasons));
		}

		return favorites;
	}

}
