package com.mastercard.gateway.android.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MasterCard Gateway Android SDK's GatewayMap (not served by any registry
 * here): a map of nested maps addressed by dotted paths. set("a.b.c", v) creates the maps "a" and
 * "a.b" as needed; get, containsKey follow the same paths; toString gives the JSON of the whole
 * map. A JSON object string can be read back into a GatewayMap.
 */
public class GatewayMap extends LinkedHashMap<String, Object> {

    public GatewayMap() {
        super();
    }

    /** A copy of map in which every nested map is a GatewayMap too. */
    public GatewayMap(Map<String, Object> map) {
        super();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            super.put(entry.getKey(), wrap(entry.getValue()));
        }
    }

    /** The JSON object jsonMapString as a GatewayMap (numbers become Doubles). */
    public GatewayMap(String jsonMapString) {
        this(parse(jsonMapString));
    }

    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    @SuppressWarnings("unchecked")
    private static Object wrap(Object value) {
        if (value instanceof GatewayMap) {
            return value;
        }
        if (value instanceof Map) {
            return new GatewayMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(wrap(item));
            }
            return list;
        }
        return value;
    }

    /** Puts value at the dotted keyPath, creating the maps on the way; returns this map. */
    public GatewayMap set(String keyPath, Object value) {
        String[] keys = keyPath.split("\\.");
        GatewayMap map = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.getDirect(keys[i]);
            if (!(child instanceof GatewayMap)) {
                child = new GatewayMap();
                map.putDirect(keys[i], child);
            }
            map = (GatewayMap) child;
        }
        map.putDirect(keys[keys.length - 1], wrap(value));
        return this;
    }

    /** The value at the dotted keyPath, or null when some part of the path is absent. */
    @Override
    public Object get(Object keyPath) {
        if (!(keyPath instanceof String)) {
            return super.get(keyPath);
        }
        String[] keys = ((String) keyPath).split("\\.");
        Object value = this;
        for (String key : keys) {
            if (!(value instanceof GatewayMap)) {
                return null;
            }
            value = ((GatewayMap) value).getDirect(key);
        }
        return value;
    }

    /** Whether the dotted keyPath leads to an entry. */
    @Override
    public boolean containsKey(Object keyPath) {
        if (!(keyPath instanceof String)) {
            return super.containsKey(keyPath);
        }
        String[] keys = ((String) keyPath).split("\\.");
        GatewayMap map = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.getDirect(keys[i]);
            if (!(child instanceof GatewayMap)) {
                return false;
            }
            map = (GatewayMap) child;
        }
        return map.containsKeyDirect(keys[keys.length - 1]);
    }

    private Object getDirect(String key) {
        return super.get(key);
    }

    private boolean containsKeyDirect(String key) {
        return super.containsKey(key);
    }

    private void putDirect(String key, Object value) {
        super.put(key, value);
    }

    /** The JSON of this map. */
    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this, new TypeToken<Map<String, Object>>() {}.getType());
    }
}
