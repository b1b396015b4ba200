/*
 * Holds an immutable message made of an Interval range, a list of Sections, a Header and a title.
 * It is built through EnvelopeBuilder and turned into bytes by toByteArray, which passes it to
 * MessageEncoder. Each getter's ProtoField tag gives the field number: range 1, sections 2, header
 * 3, title 4. Fields left unset keep the builder defaults: a null range and header, no sections
 * and an empty title.
 */
package proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoder.MessageEncoder;
import schema.ProtoField;

public final class Envelope {

    /**
     * Built with every default, so it equals an Envelope made from an untouched builder.
     */
    private static final Envelope DEFAULT = builder().build();

    private final Interval range;

    private final List<Section> sections;

    private final Header header;

    private final String title;

    Envelope(Interval range, List<Section> sections, Header header, String title) {
        this.range = range;
        this.sections = sections;
        this.header = header;
        this.title = title;
    }

    public static EnvelopeBuilder builder() {
        return new EnvelopeBuilder();
    }

    @ProtoField(tag = 4)
    public String getTitle() {
        return title;
    }

    @ProtoField(tag = 3)
    public Header getHeader() {
        return header;
    }

    @ProtoField(tag = 2)
    public List<Section> getSections() {
        // The list comes from build() and is unmodifiable, so calling add on it throws
        // UnsupportedOperationException.
        return sections;
    }

    @ProtoField(tag = 1)
    public Interval getRange() {
        return range;
    }

    public byte[] toByteArray() {
        return MessageEncoder.encode(this);
    }

    public static final class EnvelopeBuilder {

        private Interval range = null;

        private List<Section> sections = new ArrayList<>();

        private Header header = null;

        private String title = "";

        EnvelopeBuilder() {
        }

        /**
         * Sections keep the order they were added in. Each setter returns the builder, so calls
         * chain, for example builder().setTitle("t").addSection(s).build().
         */
        public EnvelopeBuilder addSection(Section section) {
            this.sections.add(section);
            return this;
        }

        public Envelope build() {
            // The list is copied, so sections added after build() leave the built Envelope as it is.
            return new Envelope(range, Collections.unmodifiableList(new ArrayList<>(sections)), header, title);
        }

        public EnvelopeBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public EnvelopeBuilder setHeader(Header header) {
            this.header = header;
            return this;
        }

        public EnvelopeBuilder setRange(Interval range) {
            this.range = range;
            return this;
        }
    }
}
