/*
 * Paints a divider along the bottom edge of every visible child, inset by the list's left and
 * right padding.
 */
package com.synovel.familylocator.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line under each row of a list.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Resources resources) {
        paint.setColor(0xFFDDDDDD);
        // Never thinner than 1 pixel; on a screen with density 3.0 the line is 3 px wide.
        paint.setStrokeWidth(Math.max(1, resources.getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Includes the translation so the line moves with rows while they animate.
            float y = child.getBottom() + child.getTranslationY();
            canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }
}
