/*
 * Connects BalloonsView's three balloon fields to the views with matching ids inside a source
 * view, and clears them again on unbind. ButterKnife uses this class when BalloonsView calls
 * ButterKnife.bind(this).
 */
package com.meltatia.afterschool.core.utils.views.weekendviews;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class BalloonsView_ViewBinding implements Unbinder {
  private BalloonsView target;

  public BalloonsView_ViewBinding(BalloonsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is not an
    // ImageView.
    target.ivPartyBalloonOrange = Utils.findRequiredViewAsType(source, R.id.ivPartyBalloonOrange, "field 'ivPartyBalloonOrange'", ImageView.class);
    target.ivPartyBalloonRed = Utils.findRequiredViewAsType(source, R.id.ivPartyBalloonRed, "field 'ivPartyBalloonRed'", ImageView.class);
    target.ivPartyBalloonYellow = Utils.findRequiredViewAsType(source, R.id.ivPartyBalloonYellow, "field 'ivPartyBalloonYellow'", ImageView.class);
  }

  @Override
  public void unbind() {
    BalloonsView target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPartyBalloonOrange = null;
    target.ivPartyBalloonRed = null;
    target.ivPartyBalloonYellow = null;
  }
}
