/*
 * Reads four "latest" period counters from a JSON object into a Date model. Any missing field
 * defaults to 0.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.model.atomatic.common.Date;
import it.evrinex.util.GsonParseHelper;

public class DateDeserializer extends JsonDeserializerWithArguments<Date> {

    @Override
    protected Date deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        int anno = GsonParseHelper.getInteger(json, "ultimoAnno", 0);
        int mese = GsonParseHelper.getInteger(json, "ultimoMese", 0);
        int settimana = GsonParseHelper.getInteger(json, "ultimaSettimana", 0);
        int giorno = GsonParseHelper.getInteger(json, "ultimoGiorno", 0);
        // The constructor order is week, month, year, day, which is not the order the fields are
        // read in.
        return new Date(settimana, mese, anno, giorno);
    }

}
