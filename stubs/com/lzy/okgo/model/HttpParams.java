// Stand-in for OkGo 3's HttpParams (see com.lzy.okgo.OkGo): named text parameters.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    /** Each name with its values in the order they were put. */
    public final Map<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    /** Replaces the name's values unless isReplace is false, which adds one; a null value is left out. */
    public void put(String key, String value, boolean... isReplace) {
        if (value == null) return;
        if (isReplace.length == 0 || isReplace[0] || !urlParamsMap.containsKey(key)) urlParamsMap.put(key, new ArrayList<>());
        urlParamsMap.get(key).add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }
}
