package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image clipped to a circle, inside an optional border ring that can
 * cast a shadow.
 */
public class CircularImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private int borderWidth;
    private float shadowRadius;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setColor(Color.WHITE);
        // Avatars fill the circle unless the layout asks for another scale type.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    /**
     * The shadow is cast by the border ring, so it shows around the circle's edge.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        // This is how far the shadow reaches past the ring. A radius of 4 with dx 2 and dy 3 gives
        // 7 px, which onDraw takes off the circle so the shadow stays inside the view.
        shadowRadius = radius + Math.max(Math.abs(dx), Math.abs(dy));
        // Shadow layers on shapes need software drawing on older hardware canvases.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        borderPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - shadowRadius;
        // When the shadow leaves no room, nothing is drawn, not even the image.
        if (radius <= 0) {
            return;
        }

        if (borderWidth > 0 || shadowRadius > 0) {
            // The ring is drawn as a full disc. The image is clipped to radius - borderWidth on
            // top of it, so only the outer band of width borderWidth shows.
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }

        // The path is reused on every draw, so it is reset to drop the previous circle.
        clipPath.reset();
        clipPath.addCircle(cx, cy, Math.max(0, radius - borderWidth), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
