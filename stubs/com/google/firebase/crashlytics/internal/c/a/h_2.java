/*
 * Stand-in for Crashlytics' crash report JSON parser (shrunk name h_2): Firebase is not available
 * here. Each parse method reads the JSON element at the reader into plain values: a Map for an
 * object, a List for an array, a String, a Long or Double, a Boolean or null.
 */
package com.google.firebase.crashlytics.internal.c.a;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class h_2 {

    /** Parses one element of a crash report. */
    interface a_2 {
        Object a(JsonReader reader);
    }

    private h_2() {
    }

    static Object k(JsonReader reader) throws IOException {
        return read(reader);
    }

    static Object u(JsonReader reader) throws IOException {
        return read(reader);
    }

    static Object i(JsonReader reader) throws IOException {
        return read(reader);
    }

    static Object t(JsonReader reader) throws IOException {
        return read(reader);
    }

    static Object m(JsonReader reader) throws IOException {
        return read(reader);
    }

    static Object q(JsonReader reader) throws IOException {
        return read(reader);
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> object = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    object.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                List<Object> array = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(read(reader));
                }
                reader.endArray();
                return array;
            case NUMBER:
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                // A string; any other token makes the reader throw its own IOException.
                return reader.nextString();
        }
    }
}
