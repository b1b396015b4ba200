/*
 * Builds JSON encoders from per-class registrations held in two maps. One map holds object
 * encoders and the other holds value encoders, and registering a class in either map removes it
 * from the other. The constructor preloads value encoders for String, Boolean and Date. The
 * fallback throws for any other class that has no registration. Each encode call from
 * buildEncoder's result creates a JsonObjectWriter over these maps and settings, encodes the root
 * object, then finishes the writer.
 */
package app.json;

import androidx.annotation.NonNull;

import app.binding.ClassBinder;
import binding.Configurator;

import encoders.Consumer;
import encoders.EncodingException;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements ClassBinder<JsonEncoderBuilder> {
    /**
     * Default fallback that rejects any object whose class has no registration.
     */
    final static private Consumer<Object> defaultEncoder = (obj, ctx) -> {
        encodeUnknown(obj, ctx);
    };

    final static private ValueEncoder<String> stringEncoder = (ob, ctx) -> {
        encodeString(ob, ctx);
    };

    final static private ValueEncoder<Boolean> booleanEncoder = (ob, ctx) -> {
        encodeBoolean(ob, ctx);
    };

    final static private DateEncoder dateEncoder = new DateEncoder();


    /**
     * Each class appears in at most one of these two maps, because bind and registerValueEncoder
     * each remove the class from the other map.
     */
    private final Map<Class<?>, Consumer<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    private Consumer<Object> fallbackEncoder;
    /**
     * Passed to every writer that buildEncoder creates; it starts false.
     */
    private boolean ignoreNullValues;

    /**
     * The defaults are registered first, so a later bind or registerValueEncoder for String,
     * Boolean or Date replaces them.
     */
    public JsonEncoderBuilder() {
        this.ignoreNullValues = false;
        this.fallbackEncoder = defaultEncoder;
        registerValueEncoder(String.class, stringEncoder);
        registerValueEncoder(Boolean.class, booleanEncoder);
        registerValueEncoder(Date.class, dateEncoder);
    }

    /**
     * The exception message gives the object's canonical class name, so the caller can see which
     * type lacks an encoder.
     */
    static private void encodeUnknown(Object obj, ObjectEncoderContext out) throws IOException {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }


    static private void encodeString(String object, ValueEncoderContext out) throws IOException {
        out.add(object);
    }

    static private void encodeBoolean(Boolean object, ValueEncoderContext out) throws IOException {
        out.add(object);
    }

    /**
     * The writer is built per call, so no encoding state is carried between encode calls; finish
     * runs only after the root object has been encoded.
     */
    @NonNull
    public ObjectEncoder buildEncoder() {
        return new ObjectEncoder() {
            @Override
            public void encode(@NonNull Object obj, @NonNull Writer writer) throws IOException {
                JsonObjectWriter ctx = new JsonObjectWriter(
                        writer, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
                ctx.encode(obj, false);
                ctx.finish();
            }
        };
    }

    /**
     * Hands this builder to the configurator and returns it, so calls can be chained.
     */
    @NonNull
    public JsonEncoderBuilder configure(@NonNull Configurator configurator) {
        configurator.configure(this);
        return this;
    }

    @NonNull
    public JsonEncoderBuilder setIgnoreNullValues(boolean ignoreNullValues) {
        this.ignoreNullValues = ignoreNullValues;
        return this;
    }

    /**
     * Replaces any earlier object or value encoder for the same class.
     */
    @Override
    @NonNull
    public <T> JsonEncoderBuilder bind(@NonNull Class<T> clazz, @NonNull Consumer<? super T> consumer) {
        this.objectEncoders.put(clazz, consumer);
        this.valueEncoders.remove(clazz);
        return this;
    }

    /**
     * Replaces any earlier object or value encoder for the same class.
     */
    @NonNull
    public <T> JsonEncoderBuilder registerValueEncoder(@NonNull Class<T> clazz, @NonNull ValueEncoder<? super T> valueEncoder) {
        this.valueEncoders.put(clazz, valueEncoder);
        this.objectEncoders.remove(clazz);
        return this;
    }

    /**
     * Writes a Date as an ISO-8601 UTC text value with milliseconds; for example, new Date(0)
     * becomes "1970-01-01T00:00:00.000Z".
     */
    private static final class DateEncoder implements ValueEncoder {
        private static final DateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // Without this, the literal 'Z' suffix would be attached to a time in the device's
            // default zone.
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(@NonNull Object object, @NonNull Object ctx) throws IOException {
            this.encodeDate((Date) object, (ValueEncoderContext) ctx);
        }

        public void encodeDate(@NonNull Date date, @NonNull ValueEncoderContext out) throws IOException {
            out.add(this.formatter.format(date));
        }
    }
}
