/*
 * Binds a PinnedSectionVH by finding its tvSection TextView in the source view, and nulls that
 * field on unbind().
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class PinnedSectionVH_ViewBinding implements Unbinder {
  private PinnedSectionVH target;

  public PinnedSectionVH_ViewBinding(PinnedSectionVH target, View source) {
    this.target = target;

    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tvSection, "field 'tvSection'", TextView.class);
  }

  @Override
  public void unbind() {
    PinnedSectionVH target = this.target;
    // Because target is nulled on the first unbind(), any repeat call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
  }
}
