/*
 * Wraps a JSON object of program details and reads typed values from it, falling back to defaults
 * when a key is missing or unreadable. Equality and hashing walk the JSON tree themselves. Nested
 * objects are compared key by key, arrays by their JSON text and other values with equals. The
 * hash sums per-key terms, so it does not depend on key order.
 */
package com.zennetra.tv.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProgramInfo {
    private static final String[] EMPTY_GENRES = new String[0];
    /**
     * Never null: both constructors assign it, and a parse failure throws before any object is
     * returned.
     */
    private JSONObject json;

    public final class ProgramInfoException extends JSONException {
        public ProgramInfoException(String message) {
            super(message);
        }
    }

    public ProgramInfo() {
        this.json = new JSONObject();
    }

    /**
     * Decodes the bytes with the platform's default charset and reports malformed JSON as
     * ProgramInfoException carrying the parser's message.
     */
    public ProgramInfo(byte[] data) throws ProgramInfoException {
        try {
            this.json = new JSONObject(new String(data));
        } catch (JSONException e) {
            throw new ProgramInfoException(e.getMessage());
        }
    }

    /**
     * A nested object adds its own hash without its key, so {a:{x:1}} and {b:{x:1}} hash alike;
     * values that cannot be read are skipped.
     */
    private int hashJson(JSONObject json) {
        int result = 0;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (json.get(key) instanceof JSONObject) {
                    result += hashJson(json.getJSONObject(key));
                } else if (json.get(key) instanceof JSONArray) {
                    result += key.hashCode() + json.getJSONArray(key).toString().hashCode();
                } else {
                    result += key.hashCode() + json.get(key).hashCode();
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * Walks only json1's keys. A key missing from json2, or holding a different kind of value
     * there, raises JSONException and yields false. The final length check rejects a json2 with
     * extra keys.
     */
    private boolean jsonEquals(JSONObject json1, JSONObject json2) {
        Iterator<String> keys = json1.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (json1.get(key) instanceof JSONObject) {
                    if (!jsonEquals(json1.getJSONObject(key), json2.getJSONObject(key))) {
                        return false;
                    }
                } else if (json1.get(key) instanceof JSONArray) {
                    // Arrays are equal only when their JSON text matches, so element order
                    // matters.
                    if (!json1.getJSONArray(key).toString().equals(json2.getJSONArray(key).toString())) {
                        return false;
                    }
                } else if (!json1.get(key).equals(json2.get(key))) {
                    return false;
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return json1.length() == json2.length();
    }

    public final boolean isTeletext() {
        try {
            // A missing teletext entry, or one getBoolean cannot read, yields false.
            return this.json.getBoolean("teletext");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Splits on commas, trimming each piece and dropping empty ones; a double quote is dropped and
     * makes the next character literal. For the text News,Sports",Live the result is ["News",
     * "Sports,Live"], and a,,b gives ["a", "b"]. A missing key returns the shared empty array.
     */
    public final String[] getGenres() {
        boolean escaped;
        try {
            String genres = this.json.getString("genres");
            if (genres == null || genres.length() == 0) {
                return EMPTY_GENRES;
            }
            // With no separator or quote present, the whole trimmed text is the only genre.
            if (genres.indexOf(',') == -1 && genres.indexOf('"') == -1) {
                return new String[]{genres.trim()};
            }
            List<String> result = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            boolean escaped2 = false;
            int len = genres.length();
            // A quote escapes the following character; unescaped commas separate genres
            for (int i = 0; i < len; i++) {
                char ch = genres.charAt(i);
                // escaped2 records whether the previous character was an unescaped quote, so two
                // quotes in a row yield one literal quote character.
                if (ch == '\"' && !escaped2) {
                    escaped = true;
                } else if (ch != ',' || escaped2) {
                    sb.append(ch);
                    escaped = false;
                } else {
                    String part = sb.toString().trim();
                    if (part.length() > 0) {
                        result.add(part);
                    }
                    sb = new StringBuilder();
                    escaped = false;
                }
                escaped2 = escaped;
            }
            String lastPart = sb.toString().trim();
            if (lastPart.length() > 0) {
                result.add(lastPart);
            }
            return result.toArray(new String[0]);
        } catch (JSONException e) {
            return EMPTY_GENRES;
        }
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        // Any two ProgramInfo objects compare by content, so JSON texts with the same entries in a
        // different order are equal.
        if (o != null && (o instanceof ProgramInfo)) {
            return jsonEquals(this.json, ((ProgramInfo) o).json);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return hashJson(this.json);
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.json.toString();
    }
}
