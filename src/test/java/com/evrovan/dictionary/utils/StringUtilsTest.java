/*
 * Checks the helpers that turn copied HTML and phrases into plain text, and the one that strips a
 * callback wrapper from an answer.
 */
package com.evrovan.dictionary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void copiedHtmlAndPhrasesAreShownAsTheirText() {
        assertEquals("apple & pear", StringUtils.htmlToText("<p><b>apple</b> &amp; pear</p>"));
        // clean removes tags and folds the newline and spaces between words into one space.
        assertEquals("look up", StringUtils.clean("<i>look \n up</i> "));
        assertEquals("a b", StringUtils.normalize(" a \n\t b ", true));
        // Without true, normalize only trims the ends and keeps the inner whitespace; null gives
        // an empty string.
        assertEquals("a \n b", StringUtils.normalize(" a \n b "));
        assertEquals("", StringUtils.normalize(null));
    }

    @Test
    public void aCallbackWrappedAnswerIsUnwrappedToItsObject() {
        assertEquals("{\"a\":{\"b\":1}}", StringUtils.unwrap("cb({\"a\":{\"b\":1}});"));
        // An answer that is already a bare object comes back unchanged.
        assertEquals("{\"a\":1}", StringUtils.unwrap("{\"a\":1}"));
    }
}
