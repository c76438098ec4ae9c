package it.evrinex.connectivity.parse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import it.evrinex.connectivity.GsonHelper;

import java.lang.reflect.Type;

/**
 * A deserializer that receives the arguments of the parse (see GsonHelper.fromJson(json, class,
 * arguments...)). Subclasses override one of the two deserialize methods: with the context, or
 * with the bare arguments. A failure becomes a JsonParseException.
 */
public abstract class JsonDeserializerWithArguments<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return deserialize(json, (GsonHelper.ArgumentJsonDeserializationContext) context);
        } catch (JsonParseException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }

    protected T deserialize(JsonElement json, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        return deserialize(json, context.getArguments());
    }

    protected T deserialize(JsonElement json, Object[] arguments) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " reads no arguments");
    }
}
