/*
 * Serializes into a string buffer, parses it back into a JsonElement on request, and carries the
 * serialization's arguments through ArgumentProvider.
 */
package it.evrinex.connectivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import java.io.StringWriter;

/** Writes into a JSON tree (see {@link #get()}), bearing the arguments of the serialization. */
final class JsonTreeWriterWithArguments extends JsonWriter implements GsonHelper.ArgumentProvider {

    private final Object[] arguments;
    private final StringWriter out;

    JsonTreeWriterWithArguments(Object[] arguments) {
        this(new StringWriter(), arguments);
    }

    private JsonTreeWriterWithArguments(StringWriter out, Object[] arguments) {
        super(out);
        this.out = out;
        this.arguments = arguments;
        // Nulls are written as JSON null rather than skipped, so null fields survive into the
        // tree.
        setSerializeNulls(true);
    }

    /** The tree written so far. */
    JsonElement get() {
        String json = out.toString();
        // With nothing written yet, the result is JsonNull instead of a parse of empty text.
        return json.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(json);
    }

    @Override
    public Object[] getArguments() {
        return arguments;
    }
}
