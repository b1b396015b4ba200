package app.vast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A VAST document's root element: its version and the ids of the Ad elements it holds.
 */
public class VastAd {
    private final String version;
    private final List<String> adIds = new ArrayList<>();

    /**
     * Reads from the VAST start tag the parser is on up to its end tag.
     */
    public VastAd(XmlPullParser parser) throws XmlPullParserException, IOException {
        version = parser.getAttributeValue(null, "version");
        int depth = parser.getDepth();
        int type = parser.next();
        while (!(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("VAST element is not closed");
            }
            if (type == XmlPullParser.START_TAG && parser.getDepth() == depth + 1
                    && XmlUtils.nameEquals(parser.getName(), "Ad")) {
                adIds.add(parser.getAttributeValue(null, "id"));
            }
            type = parser.next();
        }
    }

    public String getVersion() {
        return version;
    }

    public List<String> getAdIds() {
        return adIds;
    }
}
