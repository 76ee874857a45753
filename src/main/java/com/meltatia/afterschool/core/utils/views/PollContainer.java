/*
 * On each draw, turns its on-screen top into a position measured from a line at screen height /
 * 1.2, clamped to its own measured height, and passes it with that height to a
 * PositionChangedListener. The redraw requested at the end of onDraw keeps the value current.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class PollContainer extends LinearLayout {

    private static final String TAG = PollContainer.class.getSimpleName();
    PositionChangedListener positionChangedListener;
    int[] locationOnScreen;
    float screenY;
    float screenHeight;
    float position;
    float lastReportedPosition;

    public PollContainer(Context context) {
        super(context);
        init(context);
    }

    public PollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        locationOnScreen = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the measured height, so the bound follows layout rather than a setter.
        int cardHeight = getMeasuredHeight();

        // Get y on screen
        getLocationOnScreen(locationOnScreen);
        screenY = (float) locationOnScreen[1];

        // Update position
        position = (-1 * screenY) + (screenHeight / 1.2f);

        // Clamp the position between 0 and card height
        position = Math.min((float) cardHeight, Math.max(0f, position));

        // Screen 1920: 1920 / 1.2 = 1600; a top at 1400 with height 500 gives 200, and a top at
        // 1700 gives -100, reported as 0. Only changed values are sent.
        if (positionChangedListener != null && position != lastReportedPosition) {
            lastReportedPosition = position;
            positionChangedListener.onPositionChanged(position, cardHeight);
        }

        super.onDraw(canvas);
        // Invalidating from onDraw schedules the next draw, so the position is tracked every
        // frame.
        invalidate();
    }

    public void setPositionChangedListener(PositionChangedListener listener) {
        positionChangedListener = listener;
    }

    public PositionChangedListener getPositionChangedListener() {
        return positionChangedListener;
    }

    public interface PositionChangedListener {
        void onPositionChanged(float newPosition, int height);
    }
}
