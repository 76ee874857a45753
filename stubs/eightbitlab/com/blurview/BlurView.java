// Stand-in for BlurView (eightbitlab.com.blurview.BlurView): a plain FrameLayout that covers what
// lies behind it with the window background instead of a blurred copy of it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout drawn over the root view it is set up with; its children are drawn on top.
 */
public class BlurView extends FrameLayout {
    private View rootView;
    private Drawable windowBackground;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the setup over the given root view; the calls below chain on it. */
    public BlurView setupWith(View rootView) {
        this.rootView = rootView;
        setWillNotDraw(false);
        return this;
    }

    /** The drawable painted behind the content, usually the window background. */
    public BlurView windowBackground(Drawable windowBackground) {
        this.windowBackground = windowBackground;
        return this;
    }

    /** This stand-in does not blur, so the algorithm is not used. */
    public BlurView blurAlgorithm(RenderScriptBlur blurAlgorithm) {
        return this;
    }

    /** This stand-in does not blur, so the radius is not used. */
    public BlurView blurRadius(float radius) {
        return this;
    }

    /** Redraws the covered area. */
    public void updateBlur() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rootView != null && windowBackground != null) {
            // The drawable is the window's own, so its bounds are put back after drawing.
            Rect bounds = windowBackground.copyBounds();
            windowBackground.setBounds(0, 0, getWidth(), getHeight());
            windowBackground.draw(canvas);
            windowBackground.setBounds(bounds);
        }
        super.onDraw(canvas);
    }
}
