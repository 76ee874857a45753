/*
 * Fills the fragment's text view from an inflated layout and clears it again; the constructor
 * looks the view up as a required TextView, and unbind nulls the field so the fragment stops
 * holding it.
 */
package com.meltatia.afterschool.checkconnection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class CheckConnectionFragment_ViewBinding implements Unbinder {
  private CheckConnectionFragment target;

  public CheckConnectionFragment_ViewBinding(CheckConnectionFragment target, View source) {
    this.target = target;

    target.tvNoInternet = Utils.findRequiredViewAsType(source, R.id.tvNoInternet, "field 'tvNoInternet'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckConnectionFragment target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoInternet = null;
  }
}
