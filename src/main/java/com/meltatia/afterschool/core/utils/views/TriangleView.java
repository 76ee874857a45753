package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.meltatia.afterschool.R;

/**
 * A filled triangle in the brand color. Its base is the edge named by android:gravity (top,
 * bottom, left or right; top when unset) and its tip is the view's center, so four of them over
 * the same area cover it like a closed envelope.
 */
public class TriangleView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int gravity;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // android:gravity is read as a raw int from the XML attributes. Combined values such as
        // top|left, and any gravity other than bottom, left or right, fall to the top case.
        gravity = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "gravity", Gravity.TOP) : Gravity.TOP;
        paint.setColor(context.getResources().getColor(R.color.afterschool_website_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        path.reset();
        // Each case draws only the base edge. The shared lineTo below goes on to the center, and
        // close() returns to the base's start.
        switch (gravity) {
            case Gravity.BOTTOM:
                path.moveTo(0, height);
                path.lineTo(width, height);
                break;
            case Gravity.LEFT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                break;
            case Gravity.RIGHT:
                path.moveTo(width, 0);
                path.lineTo(width, height);
                break;
            default:
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                break;
        }
        path.lineTo(width / 2f, height / 2f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
