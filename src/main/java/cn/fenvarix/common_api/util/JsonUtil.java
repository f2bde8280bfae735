/*
 * Converts JSON text to a Map<String, Object> and back with Jackson, wrapping every failure in a
 * JsonException whose code names the direction.
 */
package cn.fenvarix.common_api.util;

import cn.fenvarix.common_api.exception.JsonException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.MapType;

import java.util.HashMap;
import java.util.Map;

/**
 * @description json工具类
 * @path cn.fenvarix.common_api.util
 */
public final class JsonUtil {
    /**
     * json字符串 to map
     */
    public static Map<String, Object> toMap(String json) throws JsonException {
        // A new mapper is created on each call, so no configuration or state is shared between
        // calls.
        ObjectMapper om = new ObjectMapper();
        try {
            // The top level is a HashMap with String keys; nested objects and arrays come back as
            // Jackson's untyped maps and lists.
            MapType mapType = om.getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
            return om.readValue(json, mapType);
        } catch (Exception e) {
            throw new JsonException("json01", "json to map 失败");
        }
    }

    /**
     * map to json string
     */
    public static String toString(Map<String, Object> map) throws JsonException {
        ObjectMapper om = new ObjectMapper();
        try {
            // Serialization errors become json02.
            return om.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            throw new JsonException("json02", "map to json失败");
        }
    }
}
