/*
 * Draws a vertical timeline marker, one of three shapes chosen by setType, into a cached bitmap
 * that is then copied to the screen. onDraw rebuilds the bitmap only when it is missing or the
 * view size has changed, and setType discards it when the shape changes. Repeated draws of an
 * unchanged row therefore only copy the cache. Hollow rings are made by painting a filled shape
 * and then erasing its middle with a clearing paint.
 */
package com.synovel.familylocator.ui.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class LocationTimelineView extends View {

    /**
     * These paints are shared by every instance, and each rebuild in onDraw sets their stroke
     * width again before drawing.
     */
    private static final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint startPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint endPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private  Type type = Type.NODE;


    private Bitmap buffer;

    static {
        nodePaint.setColor(0xFFBABABA);
        startPaint.setColor(0xFF84A6C5);
        endPaint.setColor(0xFFB1554E);

        // The CLEAR mode makes this paint erase whatever it covers to transparent, whatever its
        // own color.
        clearPaint.setColor(0x00000000);
        clearPaint.setXfermode(LeakCanaryUi.clearXfermode);
    }

    public LocationTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // A size change makes the old bitmap unusable; recycling frees its pixels before a new one
        // is made.
        if (buffer != null && (buffer.getWidth() != width || buffer.getHeight() != height)) {
            buffer.recycle();
            buffer = null;
        }
        if (buffer == null) {
            // Needs a width and height above zero, since Bitmap.createBitmap throws for zero
            // sizes.
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(buffer);
            float halfWidth = width / 2f;
            float halfHeight = height / 2f;
            // The ring's inner radius; with an outer radius of half the width, the ring is width/6
            // thick, e.g. 10 px for a view 60 px wide.
            float circleCenterRadius = width / 3f;

            float strokeWidth = LeakCanaryUi.dipToPx(4, getResources());


            nodePaint.setStrokeWidth(strokeWidth);
            startPaint.setStrokeWidth(strokeWidth);
            switch (type) {
                case START:
                    float startEdgeOffset = strokeWidth / 2;
                    float bottom = halfWidth - startEdgeOffset;
                    bufferCanvas.drawRect(0, 0, width, bottom, startPaint);
                    // The two clearing circles at the top corners carve concave sides out of the
                    // colored band. For example, with an 8 px stroke startEdgeOffset is 4, and on
                    // a view 60 px wide the band height and both circle radii are 26 px.
                    bufferCanvas.drawCircle(0, bottom, bottom, clearPaint);
                    bufferCanvas.drawCircle(width, bottom, bottom, clearPaint);
                    bufferCanvas.drawLine(halfWidth, 0, halfWidth, halfHeight, startPaint);
                    bufferCanvas.drawLine(halfWidth, halfHeight, halfWidth, height, nodePaint);
                    bufferCanvas.drawCircle(halfWidth, halfHeight, halfWidth, nodePaint);
                    // Erasing the inner circle after the lines also removes the part of the line
                    // inside the ring, so the node looks hollow.
                    bufferCanvas.drawCircle(halfWidth, halfHeight, circleCenterRadius, clearPaint);
                    break;
                case END:
                    bufferCanvas.drawLine(halfWidth, 0, halfWidth, halfHeight, nodePaint);
                    bufferCanvas.drawCircle(halfWidth, halfHeight, circleCenterRadius, endPaint);
                    break;
                case NODE:
                    bufferCanvas.drawLine(halfWidth, 0, halfWidth, height, nodePaint);
                    bufferCanvas.drawCircle(halfWidth, halfHeight, halfWidth, nodePaint);
                    bufferCanvas.drawCircle(halfWidth, halfHeight, circleCenterRadius, clearPaint);
                    break;
            }
        }

        canvas.drawBitmap(buffer, 0, 0, null);
    }
    public void setType(Type type) {
        // Setting the same type does nothing, so rebinding a row with an unchanged marker keeps
        // its cached bitmap.
        if (type != this.type) {
            this.type = type;

            if (buffer != null) {
                buffer.recycle();
                buffer = null;
            }
            invalidate();
        }
    }
    public enum Type {
        START, NODE, END
    }
}
