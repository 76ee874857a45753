/*
 * Clips its drawing to the part below a point just above its vertical center, and on each draw
 * converts its on-screen top into a position sent to an OnPositionChangedListener. Screen height
 * is read once in init, setCardHeight bounds the position, and the redraw requested at the end of
 * onDraw keeps it updating.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meltatia.afterschool.core.utils.custom.DisplayUtils;

public class GifContainer extends FrameLayout {

    private static final String TAG = GifContainer.class.getSimpleName();

    OnPositionChangedListener positionChangedListener;
    int[] locationOnScreen;
    float screenY, screenHeight, cardHeight, position, lastReportedPosition;

    private int clipOffset;
    private Rect drawingRect;

    public GifContainer(Context context) {
        super(context);
        init(context);
    }

    public GifContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        drawingRect = new Rect();
        setWillNotDraw(false);
        locationOnScreen = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;

        clipOffset = ((int) DisplayUtils.dpToPx(getResources(), 30));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        getDrawingRect(drawingRect);

        // With a 600px drawing rect and a 60px offset the clip top becomes 300 - 60 = 240, so the
        // upper 240px are not drawn.
        drawingRect.top = (drawingRect.top + drawingRect.bottom) / 2 - clipOffset;
        canvas.clipRect(drawingRect);

        // Get y on screen
        getLocationOnScreen(locationOnScreen);
        screenY = (float) locationOnScreen[1];

        // Update position
        position = (-1 * screenY) + (screenHeight / 2f);
        // Screen 1920, top at 700, cardHeight 400: 960 - 700 = 260; a top at 1200 gives -240,
        // clamped to 0. cardHeight stays 0 until setCardHeight is called.
        position = Math.min(cardHeight, Math.max(0, position));

        // lastReportedPosition filters repeats, so the listener only hears changed values.
        if (positionChangedListener != null && position != lastReportedPosition) {
            lastReportedPosition = position;
            positionChangedListener.onTranslationChanged(position);
        }

        super.onDraw(canvas);
        // Invalidating inside onDraw schedules the next draw, so position is recomputed every
        // frame.
        invalidate(drawingRect);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        positionChangedListener = listener;
    }

    public OnPositionChangedListener getPositionChangedListener() {
        return positionChangedListener;
    }

    public void setCardHeight(float height) {
        cardHeight = height;
    }
}
