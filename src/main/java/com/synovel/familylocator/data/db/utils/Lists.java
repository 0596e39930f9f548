/*
 * Returns a fresh empty ArrayList, its element type inferred by the caller.
 */
package com.synovel.familylocator.data.db.utils;

import java.util.ArrayList;

public class Lists {
   public static <E> ArrayList<E> newArrayList() {
      return new ArrayList<E>();
   }
}
