/*
 * Checks that IntegerListUtils joins integers with commas in their given order and parses such
 * strings back. Parsing skips blank entries, gives an empty list for an empty string and null for
 * null, and throws on a non-number.
 */
package com.zennetra.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

public class IntegerListUtilsTest {
    @Test
    public void joinAndParseRoundTripSkippingBlanks() {
        assertEquals("3,10,7", IntegerListUtils.joinIntegers(Arrays.asList(3, 10, 7)));
        assertEquals(Arrays.asList(1, 2), IntegerListUtils.parseIntegers(" 1, ,2 "));
        assertEquals(Collections.emptyList(), IntegerListUtils.parseIntegers(""));
        assertNull(IntegerListUtils.parseIntegers(null));
    }

    @Test(expected = NumberFormatException.class)
    public void parseRejectsNonNumbers() {
        IntegerListUtils.parseIntegers("1,x");
    }
}
