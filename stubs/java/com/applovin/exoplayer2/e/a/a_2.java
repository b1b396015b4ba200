// Stand-in for AppLovin's default extractors (AppLovin's SDK is not served): a new extractor for each container
// format, on each call, since extractors keep the state of the stream they read.
package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.h_2;

public final class a_2 {
    private static final String[] FORMATS = {"mp4", "webm", "ts", "mp3", "aac", "wav"};

    public static h_2[] a() {
        h_2[] extractors = new h_2[FORMATS.length];
        for (int i = 0; i < FORMATS.length; i++) {
            extractors[i] = new FormatExtractor(FORMATS[i]);
        }
        return extractors;
    }

    private static final class FormatExtractor implements h_2 {
        private final String format;

        FormatExtractor(String format) {
            this.format = format;
        }

        @Override
        public String toString() {
            return format;
        }
    }

    private a_2() { }
}
