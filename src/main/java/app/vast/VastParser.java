/*
 * Parses VAST XML into a VastAd. parseString encodes the text with the platform default charset
 * and passes a byte stream to parse. parse scans pull-parser events for the VAST root element and
 * builds the VastAd from the parser positioned at that element.
 */
package app.vast;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import logging.ErrorLogger;

import org.xmlpull.v1.XmlPullParser;

public class VastParser {

    public static VastAd parse(InputStream inputStream) throws Exception {

        if (inputStream == null) {
            throw new Exception();
        }

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(inputStream, null);
        // A null stream, or a document whose first event is its end, throws a plain Exception with
        // no message.
        int outerType = parser.next();

        if (outerType == XmlPullParser.END_DOCUMENT) {
            throw new Exception();
        }

        // Scan events until the VAST root element is found or the level ends
        while (true) {

            // Scanning stops with null at the first end tag or at document end, so a VAST element
            // after a closed sibling is never reached.
            if (outerType == XmlPullParser.END_TAG || outerType == XmlPullParser.END_DOCUMENT) {
                return null;
            }

            if (parser.getEventType() == XmlPullParser.START_TAG && XmlUtils.nameEquals(parser.getName(), "VAST")) {
                return new VastAd(parser);
            }

            outerType = parser.next();
        }

    }

    public static VastAd parseString(@Nullable String xml) throws Exception {
        InputStream inputStream = null;
        if (TextUtils.isEmpty(xml)) {
            throw new Exception();
        }
        try {
            return parse((inputStream = new ByteArrayInputStream(xml.getBytes(Charset.defaultCharset().name()))));
        } catch (Exception e) {
            ErrorLogger.logError("VastXmlParser", e.getMessage(), e);
            // Any parse failure is logged and rethrown as a new Exception with no message; the
            // stream is closed in finally either way.
            throw new Exception();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                ErrorLogger.logError("VastXmlParser", e.getMessage(), e);
            }
        }
    }

}
