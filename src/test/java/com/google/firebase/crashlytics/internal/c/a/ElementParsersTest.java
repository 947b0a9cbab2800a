/*
 * Runs seven parsers from the same package over one JSON object and checks that each returns the
 * same nested map, and that on malformed input each lets the reader's IOException out as it is.
 */
package com.google.firebase.crashlytics.internal.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementParsersTest {

    private static final List<h_2.a_2> PARSERS = Arrays.asList(
            a_2.a(), b_2.a(), c_2.a(), d_2.a(), e_2.a(), f_2.a(), g_2.a());

    private static JsonReader reader(String json) {
        return new JsonReader(new StringReader(json));
    }

    @Test
    public void eachParserReadsTheElementAtTheReader() {
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("name", "main");
        // The expected values fix the result types: the integer 3 must come back as a Long and 1.5
        // as a Double, null stays as a list entry and {} becomes an empty map, because Long never
        // equals Integer in the list comparison.
        expected.put("frames", Arrays.asList(3L, 1.5, true, null, Collections.emptyMap()));
        for (h_2.a_2 parser : PARSERS) {
            // A fresh reader is needed per parser because a JsonReader is used up as it reads.
            assertEquals(expected, parser.a(reader("{\"name\":\"main\",\"frames\":[3,1.5,true,null,{}]}")));
        }
    }

    @Test
    public void malformedElementLetsTheReadersCheckedExceptionEscapeUnwrapped() {
        for (h_2.a_2 parser : PARSERS) {
            try {
                parser.a(reader("{\"name\":}"));
                // fail throws an AssertionError, which is not an Exception, so it passes the catch
                // below and fails the test.
                fail("parsed a malformed element");
            } catch (Exception e) {
                assertTrue(e.toString(), e instanceof IOException);
            }
        }
    }
}
