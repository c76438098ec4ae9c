/*
 * Builds an A–Z programme index as one flat list of AZProgram.LinkToTvShow entries. The list
 * starts with a "0-9" group, followed by one group per letter A to Z. Each group is a type-0
 * header entry followed by type-1 entries, one per element of the JSON array under that group's
 * key. The Configuration passed as argument 0 is used to resolve each link URL.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.ItemImage;
import it.evrinex.playrai.model.theme.AZProgram;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.util.GsonParseHelper;

public class AZProgramsDeserializer extends JsonDeserializerWithArguments<AZProgram> {

    @Override
    protected AZProgram deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        final Configuration conf = (Configuration) context.getArgument(0);

        AZProgram programs = new AZProgram();
        // programs.size() is read before the add, so it equals the index this header will occupy.
        // Here that is 0.
        programs.add(new AZProgram.LinkToTvShow(0, "0-9", programs.size()));

        for(JsonElement j : GsonParseHelper.getArray(json, "0-9")) {
            final String title = ParseUtils.getLinkTitle(j);
            final String url = ParseUtils.getLinkUrl(j, conf);
            final String id = ParseUtils.getLinkId(j);
            final ItemImage image = ParseUtils.getImage(j, context);
            // Every show entry uses the same fixed values: "channel", false and three empty
            // strings. Only the title, image, url and id change per element.
            AZProgram.LinkToTvShow item = new AZProgram.LinkToTvShow(1, title, image, "channel", url, id, false, "", "", "");
            programs.add(item);
        }
        // The letter header is added before its array is read, so letters with no shows still get
        // a header. Example: with three "0-9" shows, header "A" receives 4 (one header plus three
        // shows before it).
        for(char c='A'; c<='Z'; c++) {
            String letter = String.valueOf(c);
            programs.add(new AZProgram.LinkToTvShow(0, letter, programs.size()));
            for(JsonElement j : GsonParseHelper.getArray(json, letter)) {
                final String title = ParseUtils.getLinkTitle(j);
                final String url = ParseUtils.getLinkUrl(j, conf);
                final String id = ParseUtils.getLinkId(j);
                final ItemImage image = ParseUtils.getImage(j, context);
                AZProgram.LinkToTvShow item = new AZProgram.LinkToTvShow(1, title, image, "channel", url, id, false, "", "","");
                programs.add(item);
            }
        }
        return programs;
    }
}
