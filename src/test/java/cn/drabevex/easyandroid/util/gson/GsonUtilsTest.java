/*
 * Checks GsonUtils lookups against a small JSON object. Each getter should fall back to the given
 * default, or to null for the object and array getters, when the parent is null, the key is
 * missing or JSON null, or the value is of another kind; numeric text is the one case that still
 * converts.
 */
package cn.drabevex.easyandroid.util.gson;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class GsonUtilsTest {

    @Test
    public void missingNullAndOtherKindsGiveDefaults() {
        JsonObject json = JsonParser.parseString("{\"n\":null,\"s\":\"7\",\"x\":\"abc\",\"o\":{},\"a\":[1.5,2]}").getAsJsonObject();
        assertEquals(-1, GsonUtils.get(null, "code", -1));
        assertEquals("", GsonUtils.get((JsonObject) null, "message", ""));
        assertFalse(GsonUtils.has(json, "n"));
        assertFalse(GsonUtils.hasJsonObject(json, "a"));
        assertFalse(GsonUtils.hasJsonArray(null, "a"));
        assertNull(GsonUtils.getJsonObject(json, "n"));
        assertNull(GsonUtils.getJsonArray(json, "o"));
        // The string "7" is read as the int 7, while "abc" has no number in it and yields the
        // default -1.
        assertEquals(7, GsonUtils.get(json, "s", -1));
        assertEquals(-1, GsonUtils.get(json, "x", -1));
        // An object value asked for as a String gives the default rather than its JSON text.
        assertEquals("d", GsonUtils.get(json, "o", "d"));

        ArrayList<Float> list = GsonUtils.fromJsonArray(json.get("a"), Float.class);
        assertEquals(Arrays.asList(1.5f, 2f), list);
        // A missing key gives an empty list, not null, and the list accepts additions.
        ArrayList<Float> none = GsonUtils.fromJsonArray(json.get("missing"), Float.class);
        none.add(1f);
        assertEquals(1, none.size());
    }
}
