/*
 * A FrameLayout that, on every draw, works out how far its top edge has risen above the middle of
 * the screen. When that distance falls in a band near the midpoint, it tells a listener. The
 * screen height is read once at construction, while the view's own height comes from
 * onSizeChanged.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ShipContainer extends FrameLayout {
    private static final String TAG = ShipContainer.class.getSimpleName();

    float height;
    float screenY;
    float screenHeight;
    float progress;
    int[] locationOnScreen;

    StateListener shipReadyListener;

    public ShipContainer(Context context) {
        super(context);
        init(context);
    }

    public ShipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Needed so that onDraw runs at all, since the position check lives there.
        setWillNotDraw(false);
        locationOnScreen = new int[2];

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        screenHeight = screenSize.y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getLocationOnScreen(locationOnScreen);
        screenY = locationOnScreen[1];

        // Example with screenHeight 1920: a top at screen y 800 gives 960 - 800 = 160, which is
        // then clamped to the range 0 to height.
        progress = -1 * screenY + (screenHeight / 2f);
        progress = Math.min(height, Math.max(0, progress));

        // For a screen height of 1920 the band runs from 128 to about 274, so a value of 160
        // fires. The listener is called on each draw that lands inside the band, and never with
        // false.
        if (shipReadyListener != null && progress <= (screenHeight / 7f) && progress >= (screenHeight / 15f)) {
            shipReadyListener.onStateChanged(true);
        }

        super.onDraw(canvas);
    }

    public void setShipReadyForAnimation(StateListener listener) {
        this.shipReadyListener = listener;
    }

    public StateListener getShipReadyForAnimation() {
        return shipReadyListener;
    }
}
