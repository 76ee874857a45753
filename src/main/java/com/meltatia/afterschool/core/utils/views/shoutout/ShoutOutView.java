/*
 * Reports, on every draw, how far this layout has moved past a line at screenHeight / 1.2 from the
 * top of the screen. init reads the screen height once. onDraw turns the view's on-screen top into
 * a position clamped to 0..measuredHeight and passes changed values to the
 * PositionChangedListener. Ending onDraw with invalidate schedules the next draw, so the value
 * keeps updating while the view moves.
 */
package com.meltatia.afterschool.core.utils.views.shoutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class ShoutOutView extends RelativeLayout {

    private static final String TAG = ShoutOutView.class.getSimpleName();

    int[] location;
    float screenY;
    float position;
    float lastReportedPosition;
    float screenHeight;
    int measuredHeight;

    private PositionChangedListener positionChangedListener;

    public ShoutOutView(Context context) {
        super(context, null);
        init(context);
    }

    public ShoutOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShoutOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Layouts skip onDraw by default, and the position tracking lives in onDraw, so this flag
        // has to be cleared.
        setWillNotDraw(false);
        location = new int[2];
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenHeight = size.y;
    }

    public void setPositionChangedListener(PositionChangedListener positionChangedListener) {
        this.positionChangedListener = positionChangedListener;
    }

    public PositionChangedListener getPositionChangedListener() {
        return positionChangedListener;
    }

    @Override protected void onDraw(Canvas canvas) {
        measuredHeight = getMeasuredHeight();

        getLocationOnScreen(location);
        screenY = location[1];
        // Example: a screenHeight of 1200 puts the line at 1000. A top at screenY 700 gives 300,
        // which the clamp below cuts to 200 when measuredHeight is 200; a screenY of 1100 gives
        // -100, which clamps to 0.
        position = -1f * screenY + (this.screenHeight / 1.2f);
        position = Math.min(measuredHeight, Math.max(0, position));
        // lastReportedPosition starts at 0, so a first position of 0 is not reported.
        if (this.positionChangedListener != null && position != lastReportedPosition) {
            lastReportedPosition = position;
            positionChangedListener.onPositionChanged(position, measuredHeight);
        }

        super.onDraw(canvas);
        invalidate();
    }

    public interface PositionChangedListener {
        void onPositionChanged(float position, int measuredHeight);
    }
}
