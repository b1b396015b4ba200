/*
 * Pins the protobuf wire bytes that Envelope produces, including field order, left-out values and
 * varint lengths.
 */
package proto;

import static org.junit.Assert.assertArrayEquals;

import java.util.Collections;

import org.junit.Test;

public class EnvelopeTest {
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void encodesEnvelopeToProtobufWireFormat() {
        // Range is set last but has tag 1, so its bytes come first in the expected output.
        Envelope envelope = Envelope.builder()
                .setTitle("t")
                .setHeader(Header.builder().setSpan(Span.builder().setStart(0).setEnd(5).build()).build())
                .addSection(Section.builder().setName("a").setItems(Collections.singletonList(new Item())).build())
                .addSection(Section.builder().build())
                .addSection(null)
                .setRange(Interval.builder().setStart(1).setEnd(300).build())
                .build();

        // Each key byte is the tag shifted left three, ORed with 2 for length-delimited, so tag 1
        // gives 0x0A. 300 splits into its low seven bits 0x2C plus the continuation bit, giving
        // 0xAC, then 2. The span's start of 0 is left out.
        assertArrayEquals(bytes(
                0x0A, 5, 0x08, 1, 0x10, 0xAC, 0x02,   // 1: range {1: 1, 2: 300}
                0x12, 5, 0x0A, 1, 'a', 0x12, 0,       // 2: section {1: "a", 2: item {}}
                0x12, 0,                              // 2: section {}, the null one left out
                0x1A, 4, 0x0A, 2, 0x10, 5,            // 3: header {1: span {2: 5}}
                0x22, 1, 't'),                        // 4: "t"
                envelope.toByteArray());
        assertArrayEquals(new byte[0], Envelope.builder().build().toByteArray());
    }

    @Test
    public void encodesNegativeLongAsTenByteVarint() {
        Span span = Span.builder().setStart(-1).build();
        // -1 as a varint is nine 0xFF bytes and a 0x01, ten in all, so the span takes 11 bytes and
        // the header 13.
        assertArrayEquals(bytes(0x1A, 13, 0x0A, 11, 0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01),
                Envelope.builder().setHeader(Header.builder().setSpan(span).build()).build().toByteArray());
    }
}
