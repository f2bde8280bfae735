package cn.fenvarix.common_api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.fenvarix.common_api.exception.JsonException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Checks that JsonUtil round-trips nested JSON and reports parse and write failures with distinct
 * error codes.
 */
class JsonUtilTest {

    @Test
    void nestedJsonRoundTrips() throws Exception {
        Map<String, Object> map = JsonUtil.toMap("{\"a\":{\"b\":[1,\"c\"]}}");
        // Nested objects come back as maps, arrays as lists, and 1 as an Integer.
        assertEquals(Map.of("b", List.of(1, "c")), map.get("a"));
        // Writing the map again gives the same compact text in the same key order.
        assertEquals("{\"a\":{\"b\":[1,\"c\"]}}", JsonUtil.toString(map));
    }

    @Test
    void badInputGivesJsonCodes() {
        // Truncated input gives json01 on parsing.
        assertEquals("json01", assertThrows(JsonException.class, () -> JsonUtil.toMap("{\"a\":")).getErrCode());
        // A bare Object value is expected to fail serialization, which gives json02.
        Map<String, Object> map = Map.of("a", new Object());
        assertEquals("json02", assertThrows(JsonException.class, () -> JsonUtil.toString(map)).getErrCode());
    }
}
