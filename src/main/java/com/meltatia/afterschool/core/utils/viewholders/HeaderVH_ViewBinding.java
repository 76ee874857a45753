/*
 * Binds a HeaderVH by finding the llHeaderFront LinearLayout in the source view and storing it in
 * the holder's field; unbind() later sets that field back to null.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class HeaderVH_ViewBinding implements Unbinder {
  private HeaderVH target;

  public HeaderVH_ViewBinding(HeaderVH target, View source) {
    this.target = target;

    target.llHeaderFront = Utils.findRequiredViewAsType(source, R.id.llHeaderFront, "field 'llHeaderFront'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HeaderVH target = this.target;
    // The target reference doubles as a bound flag, so a second unbind() call finds it null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHeaderFront = null;
  }
}
