package app.json;

import android.util.JsonWriter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import encoders.Consumer;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one object as JSON for JsonEncoderBuilder: registered encoders first, then numbers,
 * arrays, collections and maps as JSON has them, and the fallback encoder for anything else.
 */
final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, Consumer<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    private final Consumer<Object> fallbackEncoder;
    private final boolean ignoreNullValues;

    JsonObjectWriter(@NonNull Writer writer, @NonNull Map<Class<?>, Consumer<?>> objectEncoders,
            @NonNull Map<Class<?>, ValueEncoder<?>> valueEncoders,
            @NonNull Consumer<Object> fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        // Lenient, so that a single value such as a string or a date can be the whole document.
        this.jsonWriter.setLenient(true);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @NonNull
    @Override
    public ObjectEncoderContext add(@NonNull String name, @Nullable Object obj) throws IOException {
        if (obj == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        return encode(obj, false);
    }

    @NonNull
    @Override
    public ValueEncoderContext add(@Nullable String value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    @NonNull
    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        jsonWriter.value(value);
        return this;
    }

    /**
     * Writes obj; an object encoder's fields go into a JSON object of their own unless inline,
     * which writes them into the object that is open.
     */
    @SuppressWarnings("unchecked")
    JsonObjectWriter encode(@Nullable Object obj, boolean inline) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        ValueEncoder<Object> valueEncoder = (ValueEncoder<Object>) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        Consumer<Object> objectEncoder = (Consumer<Object>) objectEncoders.get(obj.getClass());
        if (objectEncoder == null) {
            if (obj instanceof Number) {
                jsonWriter.value((Number) obj);
                return this;
            }
            if (obj instanceof Collection || obj.getClass().isArray()) {
                jsonWriter.beginArray();
                if (obj instanceof Collection) {
                    for (Object item : (Collection<?>) obj) {
                        encode(item, false);
                    }
                } else {
                    for (int i = 0; i < Array.getLength(obj); i++) {
                        encode(Array.get(obj, i), false);
                    }
                }
                jsonWriter.endArray();
                return this;
            }
            if (obj instanceof Map) {
                jsonWriter.beginObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                    add(String.valueOf(entry.getKey()), entry.getValue());
                }
                jsonWriter.endObject();
                return this;
            }
            objectEncoder = fallbackEncoder;
        }
        if (!inline) {
            jsonWriter.beginObject();
        }
        objectEncoder.encode(obj, this);
        if (!inline) {
            jsonWriter.endObject();
        }
        return this;
    }

    /**
     * Flushes what was written to the Writer, which stays open.
     */
    void finish() throws IOException {
        jsonWriter.flush();
    }
}
