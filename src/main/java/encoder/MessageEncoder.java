package encoder;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import schema.ProtoField;

/**
 * Encodes a message to protobuf bytes from the getters that carry a ProtoField tag, in tag order:
 * numbers and booleans as varints, strings and nested messages length-delimited, each list element
 * as one more field with the list's tag. Null values, zero numbers and empty strings are left out.
 */
public final class MessageEncoder {

    private static final int WIRE_VARINT = 0;

    private static final int WIRE_LENGTH_DELIMITED = 2;

    private MessageEncoder() {
    }

    public static byte[] encode(Object message) {
        List<Method> getters = new ArrayList<>();
        for (Method method : message.getClass().getMethods()) {
            if (method.isAnnotationPresent(ProtoField.class)) {
                getters.add(method);
            }
        }
        getters.sort(Comparator.comparingInt(m -> m.getAnnotation(ProtoField.class).tag()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Method getter : getters) {
            int tag = getter.getAnnotation(ProtoField.class).tag();
            Object value;
            try {
                value = getter.invoke(message);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Couldn't read field " + tag + " of " + message.getClass().getName(), e);
            }
            if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    writeField(out, tag, element);
                }
            } else {
                writeField(out, tag, value);
            }
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, int tag, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Number || value instanceof Boolean) {
            long number = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
            if (number != 0) {
                writeVarint(out, (long) tag << 3 | WIRE_VARINT);
                writeVarint(out, number);
            }
            return;
        }
        byte[] bytes = value instanceof String
                ? ((String) value).getBytes(StandardCharsets.UTF_8)
                : encode(value);
        if (value instanceof String && bytes.length == 0) {
            return;
        }
        writeVarint(out, (long) tag << 3 | WIRE_LENGTH_DELIMITED);
        writeVarint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Seven bits a byte, low bits first; a negative number takes all ten bytes.
     */
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
