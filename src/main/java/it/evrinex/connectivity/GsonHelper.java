package it.evrinex.connectivity;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.connectivity.parse.JsonSerializerWithArguments;
import it.evrinex.connectivity.parse.MediapolisDeserializer;
import it.evrinex.media.model.Playlist;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

/**
 * This wraps one Gson instance and lets callers pass arguments through the reader or writer. Only
 * serializers and deserializers registered through ArgumentTypeAdapter receive them.
 */
public class GsonHelper {

    private final Gson gson;

    /**
     * Interface for parsing streams with this Gson helper and provide access to getArguments and references
     * that this deserializer would use to deserialize object.
     *
     * @see #fromJson(String, Class, Object[])
     */
    public interface ArgumentProvider {

        /**
         * @return One or many arguments, if needed to validate JSON.
         * Could return null, but this, mostly, means that a code is incorrect, or should manage this value.
         */
        Object[] getArguments();

    }

    /**
     * Context for serializing an object and provide access to getArguments and references,
     * that this Gson helper would have added to serialized object.
     *
     * @see #toJson(Object, Class, Object...)
     * @see JsonSerializationContext
     */
    public final class ArgumentJsonSerializationContext implements JsonSerializationContext {

        // arguments: one or many arguments, if needed to validate context.
        // Could return null each argument.
        private final Object[] arguments;

        private ArgumentJsonSerializationContext(final Object[] arguments) {
            this.arguments = arguments;
        }

        @Override
        public JsonElement serialize(final Object src) {
            // A serialization with no explicit type uses the runtime class of the object.
            return src == null ? null : serialize(src, src.getClass());
        }

        @Override
        public JsonElement serialize(final Object src, final Type typeOfSrc) {
            if (src == null) {
                return null;
            } else {
                // Serialize object into tree node
                final JsonTreeWriterWithArguments out = new JsonTreeWriterWithArguments(arguments);
                gson.toJson(src, typeOfSrc, out);
                return out.get();
            }
        }

        /**
         * Arguments can be used to perform validation too.
         * A returned null-value could be legal, in this case same null would be returned
         * by deserializer.
         *
         * @return Arguments from serializer.
         */
        public Object[] getArguments() {
            return arguments;
        }

        /**
         * Returns a single argument.
         */
        @SuppressWarnings("unchecked")
        public <T> T getArgument(final int index) {
            // This throws NullPointerException when arguments is null and
            // ArrayIndexOutOfBoundsException for an index out of range. The cast is unchecked, so
            // a wrong T fails at the call site.
            return (T) arguments[index];
        }

    }

    /**
     * Context for deserializing an object and provide access to getArguments and references,
     * that were used on deserializer.
     *
     * @see #fromJson(String, Class, Object...)
     * @see JsonDeserializationContext
     */
    public final class ArgumentJsonDeserializationContext implements JsonDeserializationContext {

        // arguments: one or many arguments, if needed to validate JSON.
        // Could return null each argument.
        private final Object[] arguments;

        private ArgumentJsonDeserializationContext(final Object[] arguments) {
            this.arguments = arguments;
        }

        @Override
        public <T> T deserialize(final JsonElement json, final Type typeOfT) throws JsonParseException {
            // Nested elements are read through a reader that carries the same arguments.
            return json == null ? null : gson.<T>fromJson(new JsonTreeReaderWithArguments(json, arguments), typeOfT);
        }

        /**
         * Arguments can be used to perform validation too.
         * A returned null-value could be legal, in this case same null would be returned
         * by serialized.
         *
         * @return Arguments from deserializer.
         */
        public Object[] getArguments() {
            return arguments;
        }

        /**
         * Returns a single argument.
         */
        @SuppressWarnings("unchecked")
        public <T> T getArgument(final int index) {
            return (T) arguments[index];
        }

        /**
         * Returns a single argument or defaults to null, it such argument is absent
         */
        @SuppressWarnings("unchecked")
        public @Nullable <T> T getOptionalArgument(final int index) {
            // Unlike getArgument, this returns null for a null array or an index past the end.
            return arguments == null || arguments.length <= index? null: (T) arguments[index];
        }

    }

    /**
     * Adapter for notifying to type adapters valid data involved in serialization (once an object
     * is deserialized or being serialized).
     * This would serve calling right overridden methods of serializers/deserializers
     * which would accept args in the same order as this type adapters get them from providers.
     *
     * @see ArgumentJsonDeserializationContext
     * @see ArgumentJsonSerializationContext
     */
    @SuppressWarnings("NonStaticInnerClassInSecureContext")
    public final class ArgumentTypeAdapter<T> extends TypeAdapter<T> {

        private final Class<T> clazz;

        private final JsonDeserializer<T> deserializer;

        private final JsonSerializer<T> serializer;

        public ArgumentTypeAdapter(
                final Class<T> clazz,
                final JsonDeserializer<T> deserializer,
                final JsonSerializer<T> serializer) {
            this.clazz = clazz;
            this.deserializer = deserializer;
            this.serializer = serializer;
        }

        @Override
        public void write(final JsonWriter out, final T value) throws IOException {
            // Arguments exist only when the writer is an ArgumentProvider; otherwise they are
            // null. Writing needs a non-null serializer; a null value is written as a JSON null,
            // otherwise the value's runtime class is passed.
            if (value == null) {
                out.nullValue();
                return;
            }
            final Object[] arguments = out instanceof ArgumentProvider ? ((ArgumentProvider) out).getArguments() : null;
            //noinspection unchecked
            Streams.write(
                    serializer.serialize(value, value.getClass(), new ArgumentJsonSerializationContext(arguments)),
                    out);
        }

        @Override
        public T read(final JsonReader in) throws IOException {
            // The whole element is parsed before the deserializer runs, and the registered clazz
            // is passed as its type.
            final JsonElement json = Streams.parse(in);
            final Object[] arguments = in instanceof ArgumentProvider ? ((ArgumentProvider) in).getArguments() : null;
            return deserializer.deserialize(json, clazz, new ArgumentJsonDeserializationContext(arguments));
        }

    }

    /**
     * Subclass of {@link JsonReader} which implements {@link ArgumentProvider} interface, and bears
     * arguments from parent helper.
     */
    private static final class JSonReaderWithArguments extends JsonReader implements ArgumentProvider {

        private final Object[] arguments;

        public JSonReaderWithArguments(final Reader in, final Object[] arguments) {
            super(in);
            this.arguments = arguments;
        }

        @Override
        public Object[] getArguments() {
            return arguments;
        }

    }

    /**
     * Subclass of {@link JsonWriter} which implements {@link ArgumentProvider}  interface, and bears
     * arguments from parent helper.
     */
    private static final class JSonWriterWithArguments extends JsonWriter implements ArgumentProvider {

        private final Object[] arguments;

        public JSonWriterWithArguments(final Writer out, final Object[] arguments) {
            super(out);
            this.arguments = arguments;
        }

        @Override
        public Object[] getArguments() {
            return arguments;
        }

    }

    /**
     * Default constructor.
     * This would create a default gson with default settings.
     * Subclasses may tune their own descendants hereby.
     */
    public GsonHelper() {

        // Build gson
        GsonBuilder builder = new GsonBuilder();

        // Enable pretty print
        builder.setPrettyPrinting();

        // Enable nullable values
        builder.serializeNulls();

        // Register types
        registerTypeAdapters(builder);

        // registerTypeAdapters runs inside the constructor, so an override in a subclass runs
        // before that subclass's own fields are initialised.
        gson = builder.create();
    }

    /**
     * Parses JSON as object and returns it.
     *
     * @param json String to parse. If a null is passed, then a {@link JsonSyntaxException} is raised.
     * @param clazz Class to instantiate object from JSON
     * @return Non-null object deserialized from JSON
     * @throws JsonSyntaxException Raised if parsing yields no object.
     * It may represent a syntax error, and thus could be wrapped
     * in {@link com.android.volley.VolleyError}.
     */
    public final <T> T fromJson(final String json, final Class<T> clazz) throws JsonSyntaxException {
        final T object = gson.fromJson(json, clazz);
        // Gson returns null for null or empty input, and this is reported as a JsonSyntaxException
        // instead of being returned.
        if (object == null) {
            throw new JsonSyntaxException(new EOFException(json));
        } else {
            return object;
        }
    }

    /**
     * Parses JSON as object and returns it.
     * A streaming reader is passed for parsing, meanings that internal deserializers may consume stream
     * in order to deserialize object.
     *
     * @param json String to parse. If a null is passed, then a {@link JsonSyntaxException} is raised.
     * @param clazz Class to instantiate object from JSON
     * @param arguments Optional list of arguments which could serve deserializers, typically for
     * deserializing JSON.
     * @return Non-null object deserialized from JSON
     * @throws JsonSyntaxException Raised if parsing yields no object.
     * It may represent a syntax error, and thus could be wrapped
     * in {@link com.android.volley.VolleyError}.
     */
    public final <T> T fromJson(final String json, final Class<T> clazz, final Object... arguments)
            throws JsonSyntaxException {
        final JSonReaderWithArguments in = new JSonReaderWithArguments(new StringReader(json), arguments);
        final T object = gson.fromJson(in, clazz);
        // An empty document yields null from Gson and is reported as a JsonSyntaxException.
        if (object == null) {
            throw new JsonSyntaxException(new EOFException(json));
        } else {
            return object;
        }
    }

    /**
     * Parses JSON as object and returns it.
     * A streaming reader is passed for parsing, meanings that internal deserializers may consume stream
     * in order to deserialize object.
     *
     * @param json Reader to parse.
     * @param clazz Class to instantiate object from JSON
     * @param arguments Optional list of arguments which could serve deserializers, typically for
     * deserializing JSON.
     * @return Non-null object deserialized from JSON
     * @throws JsonSyntaxException Raised if parsing yields no object.
     * It may represent a syntax error, and thus could hide by {@link com.android.volley.VolleyError}.
     */
    public final <T> T fromJson(final Reader json, final Class<T> clazz, final Object... arguments)
            throws JsonSyntaxException {
        final JSonReaderWithArguments in = new JSonReaderWithArguments(json, arguments);
        final T object = gson.fromJson(in, clazz);
        if (object == null) {
            throw new JsonSyntaxException(new EOFException());
        } else {
            return object;
        }
    }

    /**
     * Serialize a POJO into a JSON string.
     *
     * @param object Object to serialize
     * @param clazz Type of object
     * @return String formatted by JSON, representing the input object
     */
    public final <T, Z extends T> String toJson(final Z object, final Class<T> clazz) {
        return gson.toJson(object, clazz);
    }

    /**
     * Serialize a POJO and an argument into a JSON string.
     *
     * @param object Object to serialize
     * @param clazz Type of object
     * @return String formatted by JSON, representing the input object
     */
    public final <T, Z extends T> String toJson(final Z object, final Class<T> clazz, final Object... arguments) {
        final StringWriter out = new StringWriter();
        final JSonWriterWithArguments jsonOut = new JSonWriterWithArguments(out, arguments);
        // The writer is built here, not by Gson, so this output is not pretty-printed, unlike the
        // two-argument toJson.
        gson.toJson(object, clazz, jsonOut);
        return out.toString();
    }

    /**
     * Register all known type adapters
     */
    protected void registerTypeAdapters(final GsonBuilder builder) {
        // Register types
        registerTypeAdapter(builder, Playlist.class, new MediapolisDeserializer());
    }

    /**
     * Only a JsonDeserializerWithArguments is wrapped so that it receives arguments. The wrapper
     * has no serializer, so writing that type through it fails. Any other deserializer is
     * registered plainly and never sees arguments.
     */
    protected <T> void registerTypeAdapter(final GsonBuilder builder, final Class<T> clazz,
                                           final JsonDeserializer<T> deserializer) {
        if (deserializer instanceof JsonDeserializerWithArguments) {
            builder.registerTypeAdapter(clazz, new ArgumentTypeAdapter<>(clazz, deserializer, null));
        } else {
            builder.registerTypeAdapter(clazz, deserializer);
        }
    }

    /**
     * Only a JsonSerializerWithArguments is wrapped so that it receives arguments. The wrapper has
     * no deserializer, so reading that type through it fails.
     */
    protected <T> void registerTypeAdapter(final GsonBuilder builder, final Class<T> clazz,
                                           final JsonSerializer<T> serializer) {
        if (serializer instanceof JsonSerializerWithArguments) {
            builder.registerTypeAdapter(clazz, new ArgumentTypeAdapter<>(clazz, null, serializer));
        } else {
            builder.registerTypeAdapter(clazz, serializer);
        }
    }

    /**
     * This is registered directly, so it gets no arguments even if it also implements the argument
     * interfaces.
     */
    protected <T, Z extends Object & JsonDeserializer<T> & JsonSerializer<T>> void registerTypeAdapter(
            final GsonBuilder builder, final Class<T> clazz,
            final Z custom) {
        builder.registerTypeAdapter(clazz, custom);
    }

    /**
     * This is the only overload where one adapter both reads and writes with arguments.
     */
    protected <T> void registerTypeAdapter(
            final GsonBuilder builder, final Class<T> clazz,
            final JsonDeserializerWithArguments<T> deserializer,
            final JsonSerializerWithArguments<T> serializer) {
        builder.registerTypeAdapter(clazz, new ArgumentTypeAdapter<>(clazz, deserializer, serializer));
    }

}
