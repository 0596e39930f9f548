/*
 * Holds drawing helpers shared with the timeline view: one reusable CLEAR transfer mode that
 * erases the pixels it paints over, and a dip-to-pixel conversion.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

final class LeakCanaryUi {

    static final PorterDuffXfermode clearXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * Converts a dimension in dip to pixels.
     */
    static float dipToPx(float dip, Resources resources) {
        // Scales by the display density, so 4 dip at a density of 2.0 gives 8 px.
        return dip * resources.getDisplayMetrics().density;
    }
}
