/*
 * Typed HashMap factory, so callers can skip the type arguments.
 */
package com.biz.util;

import java.util.HashMap;

public class Maps {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }
}
