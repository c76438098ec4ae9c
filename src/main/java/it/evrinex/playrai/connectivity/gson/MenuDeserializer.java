/*
 * Builds the home Menu from the "menu" array, turning each entry into a login item or an open
 * item. It saves the raw JSON through the home menu storer after a full successful pass. On any
 * failure it deserializes the stored copy instead. It throws JsonParseException when nothing is
 * stored or the stored copy equals the failing input, which ends the retry. args[0] must be the
 * Configuration used to relativize image and PathID urls.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.util.GsonParseHelper;

public class MenuDeserializer extends JsonDeserializerWithArguments<Menu> {

	@Override
	protected Menu deserialize(JsonElement src, Object[] args) {
		try {
			Configuration configuration = (Configuration) args[0];
			Menu result = new Menu();

			JsonArray menu = GsonParseHelper.getArray(src, "menu");

			boolean canShowDivider = true;
			for(int i=0; i<menu.size(); i++) {
				JsonElement item = menu.get(i);

				String name = GsonParseHelper.getString(item, "name");
				String image = configuration.relativizeUrl(GsonParseHelper.getString(item, "image"));
				String type = GsonParseHelper.getString(item, "sub-type");

				canShowDivider = true;

				// The divider is dropped before a login entry and after the last entry. For
				// example, with entries [A, login, B], A gets false from its login neighbour, and
				// B gets false from the last-position check.
				if(i < menu.size()-1) {
					canShowDivider = !"login".equalsIgnoreCase(GsonParseHelper.getString(menu.get(i+1), "sub-type"));
				}

				boolean refreshable = true;
				// A null sub-type throws here, and the outer catch turns that into the stored-menu
				// fallback. These four sub-types are marked not refreshable.
				switch (type.toLowerCase()) {
					case "ultimi visti":
					case "preferiti":
					case "guarda dopo":
					case "offline":
						refreshable = false;
						break;
				}

				if("login".equalsIgnoreCase(type)) {
					result.loginItem(name, image);
					canShowDivider = true;
				} else {
					canShowDivider &= i<menu.size()-1;
					String pathId = configuration.relativizeUrl(GsonParseHelper.getString(item, "PathID"));
					result.openItem(name, image, pathId, type, canShowDivider, refreshable);
				}
			}
			// The menu is stored only after every entry has parsed, so a failure part-way never
			// overwrites the last good copy.
			BaseApplication.getHomeMenuStorer().storeMenu(src);

			return result;
		} catch (Exception e) {
			// fall back to the last stored menu
			JsonElement stored = BaseApplication.getHomeMenuStorer().retrieveMenu();
			// Without the equality check, a stored copy that itself fails would recurse forever.
			if(stored == null || stored.equals(src)) {
				throw new JsonParseException(e);
			}
			return deserialize(stored, args);
		}
	}

}
