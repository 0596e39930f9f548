/*
 * Converts 64dp to pixels, dropping any fraction; at a density of 2.0 this gives 128.
 */
package com.synovel.familylocator.utils;

import android.content.Context;

public final class ScreenUtils {

    /**
     * Side of the drawer's profile picture: 64dp in pixels.
     */
    public static int getProfileImageSize(Context context) {
        return (int) (64 * context.getResources().getDisplayMetrics().density);
    }
}
