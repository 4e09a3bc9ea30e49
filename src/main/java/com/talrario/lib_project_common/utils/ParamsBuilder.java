/*
 * Collects query parameters into a map through chained put calls, each deciding from the required
 * flag whether a value counts as set. The map is mutable and reused: every call adds to the same
 * instance, and a repeated key overwrites the earlier value.
 */
package com.talrario.lib_project_common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 请求参数构建
 * required 为 true：值照常放入（空字符串、空列表、0 也放）；
 * required 为 false：空值不放（字符串/列表为空，int/long <= 0，float/double 为 0），由服务端取默认值；
 * null 一律不放（查询参数不能为 null）；
 * putInt 带 invalidValue 时，等于 invalidValue 的值视为未设置，不放
 */
public class ParamsBuilder {

    private final HashMap<String, Object> params = new HashMap<>();

    public ParamsBuilder putInt(String key, int value, boolean required) {
        // With required false, zero and negative values are both dropped: putInt("page", 0, false)
        // and putInt("page", -1, false) add nothing.
        if (required || value > 0) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putInt(String key, int value, boolean required, int invalidValue) {
        // Checked before required, so even a required key is left out: putInt("type", -1, true,
        // -1) adds nothing.
        if (value == invalidValue) {
            return this;
        }
        return putInt(key, value, required);
    }

    public ParamsBuilder putLong(String key, long value, boolean required) {
        if (required || value > 0) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putFloat(String key, float value, boolean required) {
        if (required || value != 0) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putDouble(String key, double value, boolean required) {
        if (required || value != 0) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putString(String key, String value, boolean required) {
        // Null is dropped even when required; an empty string is put only when required.
        if (value != null && (required || !TextUtils.isEmpty(value))) {
            params.put(key, value);
        }
        return this;
    }

    public ParamsBuilder putList(String key, List<?> value, boolean required) {
        if (value != null && (required || !value.isEmpty())) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later puts on the builder show up in it.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }
}
