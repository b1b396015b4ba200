/*
 * Wraps a single Span under field tag 1. HeaderBuilder leaves the span null unless setSpan is
 * called, and build puts the current reference into a new immutable Header.
 */
package proto;

import schema.ProtoField;

public final class Header {

    private static final Header DEFAULT = builder().build();

    private final Span span;

    Header(Span span) {
        this.span = span;
    }

    public static HeaderBuilder builder() {
        return new HeaderBuilder();
    }

    @ProtoField(tag = 1)
    public Span getSpan() {
        return span;
    }

    public static final class HeaderBuilder {

        private Span span = null;

        HeaderBuilder() {
        }

        public Header build() {
            return new Header(span);
        }

        public HeaderBuilder setSpan(Span span) {
            this.span = span;
            return this;
        }
    }
}
