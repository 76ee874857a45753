/*
 * Shows a blurred, tinted copy of another view, drawn where that view sits relative to this one.
 * On each onDraw the other view is drawn into a bitmap one eighth its size. The pixels are then
 * box blurred in two one-dimensional passes, and the bitmap is scaled back up onto this view's
 * canvas. The bitmap and pixel array are kept between draws and reallocated only when the
 * downsampled size changes. The setters just store a value and invalidate.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view (a sibling under it) with a color overlay on top. The copy
 * is taken at each draw, so invalidate() refreshes it.
 */
public class BlurringView extends View {

    /**
     * Each side of the snapshot is divided by this: a 720x1280 view is captured at 90x160, so only
     * 1/64 of the pixels are blurred.
     */
    private static final int DOWNSAMPLE_FACTOR = 8;

    /**
     * Bitmap filtering smooths the eightfold upscale so the enlarged pixels do not show as blocks.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private int blurRadius = 10;
    private int overlayColor = Color.TRANSPARENT;
    private Bitmap bitmap;
    /**
     * Always sized width * height of the bitmap, one ARGB int per pixel, and reallocated together
     * with it.
     */
    private int[] pixels;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    /**
     * The radius in pixels of the downsampled copy, so the blur on screen is 8 times wider.
     */
    public void setBlurredRadius(int radius) {
        blurRadius = radius;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    /**
     * After this, onDraw draws only the overlay color until setBlurredView is called again,
     * because blurredView is cleared too.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        pixels = null;
        blurredView = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A view with zero width or height is not laid out yet, and the snapshot scale below would
        // divide by zero.
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            // Math.max keeps at least one pixel: a view 5 px wide gives 5 / 8 = 0, raised to 1.
            int width = Math.max(1, blurredView.getWidth() / DOWNSAMPLE_FACTOR);
            int height = Math.max(1, blurredView.getHeight() / DOWNSAMPLE_FACTOR);
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pixels = new int[width * height];
            }

            // The reused bitmap still holds the last frame, and anything the view leaves
            // transparent would keep showing it.
            bitmap.eraseColor(Color.TRANSPARENT);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // Maps the whole view onto the small bitmap, e.g. 90 / 720 = 0.125 on each side.
            bitmapCanvas.scale((float) width / blurredView.getWidth(), (float) height / blurredView.getHeight());
            blurredView.draw(bitmapCanvas);

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            boxBlur(pixels, width, height, blurRadius);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            canvas.save();
            // getX and getY are positions in each view's parent, so this offset lines the copy up
            // when both views share a parent.
            canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
            // Inverse of the snapshot scale, e.g. 720 / 90 = 8, so the bitmap covers the view's
            // full size again.
            canvas.scale((float) blurredView.getWidth() / width, (float) blurredView.getHeight() / height);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.restore();
        }

        // Drawn even with no blurred view; the default TRANSPARENT leaves the canvas unchanged.
        canvas.drawColor(overlayColor);
    }

    /**
     * Averages each pixel with its neighbours within the radius, first along the rows, then along
     * the columns.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius) {
        // A radius of zero or less leaves the pixels as captured.
        if (radius <= 0) {
            return;
        }
        int[] rowsBlurred = new int[pixels.length];
        // Row pass: lines are width long, there are height of them, neighbours are 1 apart and
        // lines are width apart.
        blurLines(pixels, rowsBlurred, width, height, 1, width, radius);
        // Column pass, with the dimensions and steps swapped; it writes back into pixels, so the
        // caller's array holds the result.
        blurLines(rowsBlurred, pixels, height, width, width, 1, radius);
    }

    /**
     * Blurs lineCount lines of length pixels each; pixel i of line l is at l * lineStep + i * step.
     */
    private static void blurLines(int[] in, int[] out, int length, int lineCount, int step, int lineStep, int radius) {
        for (int line = 0; line < lineCount; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                int from = Math.max(0, i - radius);
                // The window is clamped to the line, so edge pixels average fewer neighbours: with
                // radius 10, i = 3 spans 0..13, which is 14 pixels.
                int to = Math.min(length - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int color = in[base + j * step];
                    // The unsigned shift keeps the alpha byte from being sign extended; the other
                    // channels are masked to 8 bits.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                }
                int count = to - from + 1;
                // Each average is at most 255, so the four channels are packed back without
                // overlapping.
                out[base + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
