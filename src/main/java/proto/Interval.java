/*
 * Holds an immutable pair of long values, start under tag 1 and end under tag 2, made through
 * IntervalBuilder, where both default to 0. build does not compare the two values, so an end below
 * start passes through unchanged.
 */
package proto;

import schema.ProtoField;

public final class Interval {

    private static final Interval DEFAULT = builder().build();

    private final long start;

    private final long end;

    Interval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static IntervalBuilder builder() {
        return new IntervalBuilder();
    }

    @ProtoField(tag = 2)
    public long getEnd() {
        return end;
    }

    @ProtoField(tag = 1)
    public long getStart() {
        return start;
    }

    public static final class IntervalBuilder {

        private long start = 0;

        private long end = 0;

        IntervalBuilder() {
        }

        public Interval build() {
            return new Interval(start, end);
        }

        /**
         * Setters return the builder so calls chain: builder().setStart(5).setEnd(9).build() gives
         * start 5 and end 9.
         */
        public IntervalBuilder setEnd(long end) {
            this.end = end;
            return this;
        }

        public IntervalBuilder setStart(long start) {
            this.start = start;
            return this;
        }
    }
}
