/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): fastjson's JSONObject under
 * the framework's name.
 */
package com.talrovio.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
