/*
 * Fills and clears the eight view fields of a RevealView. The constructor looks each one up by id
 * in the given source tree, and unbind later sets them all back to null. Each instance serves one
 * target and can be unbound only once.
 */
package com.meltatia.afterschool.core.utils.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class RevealView_ViewBinding implements Unbinder {
    private RevealView target;

    public RevealView_ViewBinding(RevealView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the quoted field if the id is absent
        // from source or the view is not of the given class. The layout must therefore contain all
        // eight ids with matching types.
        target.mTopTriangleView = Utils.findRequiredViewAsType(source, R.id.onboarding_top_triangle_v, "field 'mTopTriangleView'", TriangleView.class);
        target.mLeftTriangleView = Utils.findRequiredViewAsType(source, R.id.onboarding_left_triangle_v, "field 'mLeftTriangleView'", TriangleView.class);
        target.mRightTriangleView = Utils.findRequiredViewAsType(source, R.id.onboarding_right_triangle_v, "field 'mRightTriangleView'", TriangleView.class);
        target.mBottomTriangleView = Utils.findRequiredViewAsType(source, R.id.onboarding_bottom_triangle_v, "field 'mBottomTriangleView'", TriangleView.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivSplashShadow, "field 'ivShadow'", ImageView.class);
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivSplashLock, "field 'ivLock'", ImageView.class);
        target.ivLines = Utils.findRequiredViewAsType(source, R.id.ivSplashLines, "field 'ivLines'", ImageView.class);
        target.ivSplatter = Utils.findRequiredViewAsType(source, R.id.ivSplashSplatter, "field 'ivSplatter'", ImageView.class);
    }

    @Override
    public void unbind() {
        RevealView target = this.target;
        // A second unbind throws here, and clearing this.target first is what makes this check
        // hold.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTriangleView = null;
        target.mLeftTriangleView = null;
        target.mRightTriangleView = null;
        target.mBottomTriangleView = null;
        target.ivShadow = null;
        target.ivLock = null;
        target.ivLines = null;
        target.ivSplatter = null;
    }
}
