package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharUtilTest {

    @Test
    public void codePointsLettersAndUpperCase() {
        assertEquals(0x1F400, CharUtil.toCodePoint(0xD83D));
        assertEquals('A', CharUtil.toCodePoint('A'));
        assertTrue(CharUtil.isLetterChar('é'));
        assertFalse(CharUtil.isLetterChar('7'));
        assertEquals("SS", CharUtil.toUpperChar('ß'));
        assertEquals("Q", CharUtil.toUpperChar('q'));
    }
}
