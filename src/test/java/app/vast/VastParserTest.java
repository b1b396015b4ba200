/*
 * Checks VastParser.parseString: the VAST version and only the Ad ids directly under VAST are
 * read. A root that is not VAST gives null, while empty or unclosed XML throws.
 */
package app.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VastParserTest {

    @Test
    public void readsVastElement() throws Exception {
        // The Ad nested inside InLine is not counted, so only a1 and a2 appear, in document order.
        VastAd ad = VastParser.parseString("<?xml version=\"1.0\"?><VAST version=\"3.0\">"
                + "<Ad id=\"a1\"><InLine><Ad id=\"nested\"/></InLine></Ad><Ad id=\"a2\"/></VAST>");
        assertEquals("3.0", ad.getVersion());
        assertEquals(Arrays.asList("a1", "a2"), ad.getAdIds());
    }

    @Test
    public void noVastElementGivesNullAndBadInputThrows() throws Exception {
        // Well-formed XML whose root is not VAST gives null instead of an error.
        assertNull(VastParser.parseString("<Other><Ad id=\"x\"/></Other>"));
        assertThrows(Exception.class, () -> VastParser.parseString(""));
        assertThrows(Exception.class, () -> VastParser.parseString("<VAST version=\"2.0\"><Ad id=\"a\">"));
    }
}
