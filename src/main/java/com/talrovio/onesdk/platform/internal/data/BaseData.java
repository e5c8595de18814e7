/*
 * Keeps string settings in two lazily created stores: a flat key-to-value map and a two-level map
 * from a parent key to its own sub-map. Every accessor first calls createMap or createMapArray, so
 * callers never see a null store and no setup call is needed before use. Reads fall back to the
 * caller's default when a key is absent or its value is empty, and writes drop null values.
 */
package com.talrovio.onesdk.platform.internal.data;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseData {

    protected Map<String, String> map = null;
    protected Map<String, Map<String, String>> mapArray = null;

    protected final void createMap() {
        if (map == null) {
            map = new HashMap<>();
        }
    }

    /**
     * For a non-null key this also adds an empty sub-map, so a later three-argument setData has a
     * place to write; a null key only creates the outer map.
     */
    protected final void createMapArray(String key) {
        if (mapArray == null) {
            mapArray = new HashMap<>();
        }
        if (key == null) {
            return;
        }
        if (!mapArray.containsKey(key)) {
            mapArray.put(key, new HashMap<>());
        }
    }

    /**
     * A missing key and an empty stored string both return value, so a stored "" with default "1"
     * gives "1".
     */
    public final String getData(String key, String value) {
        createMap();
        String ret;
        try {
            ret = map.get(key);
        } catch (Exception e) {
            ret = value;
        }
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        return value;
    }

    public final String getData(String parentKey, String key, String value) {
        createMapArray(parentKey);
        String ret;
        try {
            if (mapArray.get(parentKey) != null)
                ret = mapArray.get(parentKey).get(key);
            else
                ret = value;
        } catch (Exception e) {
            ret = value;
        }
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        return value;
    }

    /**
     * Returns the field itself, so changes made through the result show up in later getData calls.
     */
    public final Map<String, String> getMap() {
        createMap();
        return map;
    }

    /**
     * Reading a non-null key creates an empty sub-map for it if none exists, so the result is null
     * only for a null key.
     */
    public final Map<String, String> getMap(String key) {
        createMapArray(key);
        Map<String, String> ret;
        try {
            ret = mapArray.get(key);
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    public final Map<String, Map<String, String>> getMaps() {
        createMapArray(null);
        return mapArray;
    }

    public final void setData(String key, String value) {
        createMap();

        if (value == null) {
            return;
        }
        map.put(key, value);
    }

    public final void setData(String parentKey, String key, String value) {
        createMapArray(parentKey);
        if (value == null) {
            return;
        }
        Map<String, String> subMap = mapArray.get(parentKey);
        if (subMap == null) {
            return;
        }
        subMap.put(key, value);
        mapArray.put(parentKey, subMap);
    }

    /**
     * Merges into the flat map: keys in the argument overwrite existing ones, keys not in it stay,
     * null values are skipped by setData, and a null argument changes nothing.
     */
    public final void setMap(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        Set<String> list = map.keySet();
        for (String key : list) {
            setData(key, map.get(key));
        }
    }

    public final void setMap(Map<String, String> map, String parentKey) {
        createMapArray(parentKey);
        if (map == null || parentKey == null) {
            return;
        }
        // The caller's map is stored by reference and replaces any earlier sub-map under
        // parentKey, so later changes to it appear in getData(parentKey, ...).
        mapArray.put(parentKey, map);

    }
}
