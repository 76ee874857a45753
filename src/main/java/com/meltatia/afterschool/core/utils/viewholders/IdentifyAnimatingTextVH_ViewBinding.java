/*
 * Binds an IdentifyAnimatingTextVH by finding its llAnimatingText LinearLayout in the source view
 * and storing it on the holder, and clears that field on unbind().
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class IdentifyAnimatingTextVH_ViewBinding implements Unbinder {
  private IdentifyAnimatingTextVH target;

  public IdentifyAnimatingTextVH_ViewBinding(IdentifyAnimatingTextVH target, View source) {
    this.target = target;

    target.llAnimatingText = Utils.findRequiredViewAsType(source, R.id.llAnimatingText, "field 'llAnimatingText'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IdentifyAnimatingTextVH target = this.target;
    // Clearing target first makes a repeated unbind() throw, so the bindings can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAnimatingText = null;
  }
}
