// Stand-in for AppLovin's media extractor interface (AppLovin's SDK is not served).
package com.applovin.exoplayer2.e;

public interface h_2 {
}
