/*
 * Builds a ThemesPage from a page JSON object. Each "blocchi" entry becomes a BloccoThemesPage
 * carrying its name, colour, type and native-ad strings. Each of its "lanci" tiles becomes one of
 * four Themes link kinds, chosen by sub-type. Missing string fields default to "", and the blocks
 * are attached to the page in order only after all of them are parsed.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.theme.BloccoThemesPage;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.theme.ThemesPage;
import it.evrinex.playrai.util.ParseUtils;

import java.util.ArrayList;

import static it.evrinex.util.GsonParseHelper.getArray;
import static it.evrinex.util.GsonParseHelper.getString;

public class ThemesPageDeserializer extends JsonDeserializerWithArguments<ThemesPage> {

    @Override
    protected ThemesPage deserialize(JsonElement element, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // Slot 1 must be a String, used as every link's parent path; slot 0 must be the
        // Configuration used to relativize each tile's PathID.
        String parentPathId = (String) context.getArgument(1);
        Configuration configuration = (Configuration) context.getArgument(0);

        String name = getString(element, "name", "");

        String ID = getString(element, "ID", "");

        ThemesPage tematichePage = new ThemesPage(name, ID);

        BloccoThemesPage bloccoThemes;
        String bcName;
        String bcColore;
        String bcType;
        String bcNativeSlidePos;
        String bcNativeBsp;
        String lId;
        String lPathID;
        String lSubtitle;
        String lName;
        String lSubtype;
        String lOriginalType;
        ItemImage image;

        ArrayList<BloccoThemesPage> blocchi = new ArrayList<>();

        for (JsonElement blocco : getArray(element, "blocchi")) {
            bcName = getString(blocco, "name", "");

            bcColore = getString(blocco, "colore", "");

            bcType = getString(blocco, "type", "");

            // The slide position and bsp stay raw strings; this method does no numeric conversion.
            bcNativeSlidePos = getString(blocco, "nativeSlidePosition", "");

            bcNativeBsp = getString(blocco, "nativeBsp", "");

            bloccoThemes = new BloccoThemesPage(bcName, bcColore, bcType, bcNativeSlidePos, bcNativeBsp);

            for (JsonElement tile : getArray(blocco, "lanci")) {
                lId = getString(tile, "ID", "");
                lPathID = getString(tile, "PathID", "");
                lSubtitle = getString(tile, "subtitle", "");
                lName = getString(tile, "name", "");
                lSubtype = getString(tile, "sub-type", "");
                lOriginalType = getString(tile, "original-type", "");

                image = ParseUtils.getImage(tile, context);

                // Image URLs are rewritten with the configuration held by the Application
                // singleton, not the one in the context. The landscape 4:3 URL goes through
                // landscapeUrl and the portrait 4:3 URL through portraitUrl.
                Application appTemp = Application.getInstance();
                Configuration config = appTemp.getConfiguration();

                image.setLandscape43(config.landscapeUrl(image.getLandscape43()));
                image.setPortrait43(config.portraitUrl(image.getPortrait43()));

                // Sub-types are compared exactly, so spelling and capitalisation of each literal
                // must match. Any other sub-type, including "", yields a LinkToEpisode. Track and
                // hidden values are not read here, so both are passed as null.
                if ("Dradelix Tipologia Item".equals(lSubtype)) {
                    bloccoThemes.add(new Themes.LinkToAz(lId, lName, lSubtitle, configuration.relativizeUrl(lPathID), image, parentPathId, lOriginalType, lSubtype, null, null));
                } else if ("DradeLix Genere Page".equals(lSubtype)) {
                    bloccoThemes.add(new Themes.LinkToTheme(lId, lName, lSubtitle, configuration.relativizeUrl(lPathID), image, parentPathId, lOriginalType, lSubtype, null, null));
                } else if ("PLR programma Page".equals(lSubtype)) {
                    bloccoThemes.add(new Themes.LinkToTvShow(lId, lName, lSubtitle, configuration.relativizeUrl(lPathID), image, parentPathId, lOriginalType, lSubtype, null, null));
                } else {
                    bloccoThemes.add(new Themes.LinkToEpisode(lId, lName, lSubtitle, configuration.relativizeUrl(lPathID), image, parentPathId, lOriginalType, lSubtype, null, null));
                }
            }
            // A block whose "lanci" array is empty is still added, as an empty block.
            blocchi.add(bloccoThemes);
        }

        tematichePage.setBlocchi(blocchi);

        return tematichePage;
    }
}
