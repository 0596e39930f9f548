/*
 * Returns a fresh empty HashMap, key and value types inferred by the caller.
 */
package com.synovel.familylocator.data.db.utils;

import java.util.HashMap;

public class Maps {
    public static <K,V> HashMap<K,V> newHashMap() {
        return new HashMap<K, V>();
    }
}
