/*
 * On each draw, converts its on-screen top into a position from the screen's middle, clamped to
 * half the rate_container_height dimension, and reports it to an OnPositionChangedListener. It
 * reports on every draw, even when the value is unchanged, and requests another draw at the end so
 * updates keep coming.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.meltatia.afterschool.R;

public class RateContainer extends RelativeLayout {
    private final static String TAG = RateContainer.class.getSimpleName();
    OnPositionChangedListener positionListener;
    int[] locationOnScreen;
    float screenHeight;
    float screenY;
    float position;

    public RateContainer(Context context) {
        super(context);
        init(context);
    }

    public RateContainer(Context context, AttributeSet attrs) {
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
        // Get y on screen
        getLocationOnScreen(locationOnScreen);
        screenY = (float) locationOnScreen[1];

        // Update position
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.rate_container_height);
        // Screen 1920, top at 900, height 200: 960 - 900 = 60, inside the 0..100 range; a height
        // of 301 bounds it at 150 because cardHeight / 2 is integer division.
        position = (-1 * screenY) + (screenHeight / 2f);

        // Clamp the position between 0 and half the card height
        position = Math.min(cardHeight / 2, Math.max(0f, position));
        if (positionListener != null) {
            positionListener.onTranslationChanged(position);
        }

        super.onDraw(canvas);
        invalidate();
    }

    public void setPositionChangedListener(OnPositionChangedListener listener) {
        positionListener = listener;
    }
}
