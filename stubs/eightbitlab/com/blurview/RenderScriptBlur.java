// Stand-in for BlurView's RenderScriptBlur (eightbitlab.com.blurview.RenderScriptBlur): RenderScript
// is not available here, so the stand-in BlurView does not blur.
package eightbitlab.com.blurview;

import android.content.Context;

/**
 * The blur algorithm BlurView is set up with.
 */
public class RenderScriptBlur {

    /**
     * Ignores both arguments; BlurView's own creates a RenderScript here.
     */
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }
}
