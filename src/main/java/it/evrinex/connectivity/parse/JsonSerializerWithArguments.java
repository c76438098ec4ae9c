/*
 * Gson calls serialize with its own context. This class casts that context to GsonHelper's
 * argument-carrying type and passes it to the subclass method. Serialization that goes through any
 * other context type fails with a ClassCastException.
 */
package it.evrinex.connectivity.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.evrinex.connectivity.GsonHelper;

import java.lang.reflect.Type;

/** A serializer that receives the arguments of the serialization (see GsonHelper.toJson). */
public abstract class JsonSerializerWithArguments<T> implements JsonSerializer<T> {

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        return serialize(src, (GsonHelper.ArgumentJsonSerializationContext) context);
    }

    protected abstract JsonElement serialize(T src, GsonHelper.ArgumentJsonSerializationContext context);
}
