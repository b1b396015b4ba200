/*
 * Holds an immutable pair of long values, start under tag 1 and end under tag 2, made through
 * SpanBuilder, where both default to 0 and are never compared.
 */
package proto;

import schema.ProtoField;

public final class Span {

    private static final Span DEFAULT = builder().build();

    private final long start;

    private final long end;

    Span(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static SpanBuilder builder() {
        return new SpanBuilder();
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }

    public static final class SpanBuilder {

        private long start = 0;

        private long end = 0;

        SpanBuilder() {
        }

        /**
         * Each call makes a new Span from the builder's current values, so one builder can produce
         * several spans with different ends.
         */
        public Span build() {
            return new Span(start, end);
        }

        public SpanBuilder setStart(long start) {
            this.start = start;
            return this;
        }

        public SpanBuilder setEnd(long end) {
            this.end = end;
            return this;
        }
    }
}
