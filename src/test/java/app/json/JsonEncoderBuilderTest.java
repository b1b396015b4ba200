/*
 * Checks the JSON encoder built by JsonEncoderBuilder on a small object graph. A Person binding
 * adds one field of each value kind: string, date, boolean, mixed-number list, int array, map and
 * nested object. Nulls are written or dropped depending on setIgnoreNullValues. The tests also
 * check the error for a type with no encoder and the effect of binding over a built-in value type.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import encoders.EncodingException;
import encoders.ObjectEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonEncoderBuilderTest {
    /**
     * A node with a nullable friend, so one Person nested in another covers both a nested object
     * and a null field.
     */
    static final class Person {
        final String name;
        final Person friend;

        Person(String name, Person friend) {
            this.name = name;
            this.friend = friend;
        }
    }

    private static String encode(ObjectEncoder encoder, Object obj) throws IOException {
        StringWriter writer = new StringWriter();
        encoder.encode(obj, writer);
        return writer.toString();
    }

    private static JsonEncoderBuilder personBuilder() {
        // Every field goes through ctx.add in this order, and the expected strings depend on that
        // order.
        return new JsonEncoderBuilder().configure(binder -> binder.bind(Person.class, (person, ctx) -> {
            ctx.add("name", person.name)
                    .add("born", new Date(1500))
                    .add("active", true)
                    .add("scores", Arrays.asList(1, 2.5))
                    .add("ids", new int[] {3, 4})
                    .add("tags", Collections.singletonMap("k", "v"))
                    .add("friend", person.friend);
        }));
    }

    @Test
    public void encodesObjectGraphWithNullsKeptOrLeftOut() throws IOException {
        Person ann = new Person("Ann \"A\"", new Person("Bob", null));
        // Date(1500) is 1500 ms after the epoch, which is written in UTC as
        // 1970-01-01T00:00:01.500Z; 2.5 keeps its fraction while 1 stays integral.
        String bob = "{\"name\":\"Bob\",\"born\":\"1970-01-01T00:00:01.500Z\",\"active\":true,"
                + "\"scores\":[1,2.5],\"ids\":[3,4],\"tags\":{\"k\":\"v\"}";
        // Quotes inside the name are escaped, so Ann "A" appears as Ann \"A\".
        String annHead = "{\"name\":\"Ann \\\"A\\\"\",\"born\":\"1970-01-01T00:00:01.500Z\",\"active\":true,"
                + "\"scores\":[1,2.5],\"ids\":[3,4],\"tags\":{\"k\":\"v\"},\"friend\":";

        // By default Bob's null friend is written as "friend":null; with nulls ignored the key
        // disappears entirely.
        assertEquals(annHead + bob + ",\"friend\":null}}", encode(personBuilder().buildEncoder(), ann));
        assertEquals(annHead + bob + "}}",
                encode(personBuilder().setIgnoreNullValues(true).buildEncoder(), ann));
    }

    @Test
    public void typeWithNoEncoderFails() {
        ObjectEncoder encoder = personBuilder().buildEncoder();
        // The failure comes from the list element, not from the top-level object.
        EncodingException e = assertThrows(EncodingException.class,
                () -> encode(encoder, Collections.singletonList(new StringBuilder())));
        assertEquals("Couldn't find encoder for type java.lang.StringBuilder", e.getMessage());
    }

    @Test
    public void bindReplacesBuiltInValueEncoder() throws IOException {
        JsonEncoderBuilder builder = new JsonEncoderBuilder();
        assertEquals("\"x\"", encode(builder.buildEncoder(), "x"));
        // The same builder is reused: the encoder built after bind writes "x" as an object holding
        // its length, 1.
        builder.bind(String.class, (s, ctx) -> ctx.add("length", s.length()));
        assertEquals("{\"length\":1}", encode(builder.buildEncoder(), "x"));
    }
}
