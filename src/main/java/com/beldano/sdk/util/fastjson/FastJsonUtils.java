package com.beldano.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;

public class FastJsonUtils {
    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }
}
