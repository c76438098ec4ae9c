package it.evrinex.connectivity;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/** Reads a JSON tree, bearing the arguments of the parse that it is part of. */
final class JsonTreeReaderWithArguments extends JsonReader implements GsonHelper.ArgumentProvider {

    private final Object[] arguments;

    JsonTreeReaderWithArguments(JsonElement json, Object[] arguments) {
        super(new StringReader(json.toString()));
        this.arguments = arguments;
    }

    @Override
    public Object[] getArguments() {
        return arguments;
    }
}
