/*
 * Binds PaddingVH's three views and wires each view's clicks to the matching handler on the
 * holder. It also keeps its own references to those views so unbind() can remove the click
 * listeners. Every click goes through a DebouncingOnClickListener. unbind() may run only once, and
 * it clears both the holder's fields and these references.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class PaddingVH_ViewBinding implements Unbinder {
  private PaddingVH target;

  /**
   * These are kept apart from the holder's fields because unbind() nulls those fields first and
   * still needs these views to detach the listeners.
   */
  private View flPaddingView;
  private View llPaddingFrontView;
  private View llPaddingLeftView;

  public PaddingVH_ViewBinding(final PaddingVH target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if the id is missing, and
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.flPadding, "field 'flPadding' and method 'onMainViewClicked'");
    target.flPadding = Utils.castView(view, R.id.flPadding, "field 'flPadding'", FrameLayout.class);
    flPaddingView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMainViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPaddingFront, "field 'llPaddingFront' and method 'onPaddingFrontClicked'");
    target.llPaddingFront = Utils.castView(view, R.id.llPaddingFront, "field 'llPaddingFront'", LinearLayout.class);
    llPaddingFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPaddingFrontClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPaddingLeft, "field 'llPaddingLeft' and method 'onPaddingRevealViewClicked'");
    target.llPaddingLeft = Utils.castView(view, R.id.llPaddingLeft, "field 'llPaddingLeft'", LinearLayout.class);
    llPaddingLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPaddingRevealViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaddingVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPadding = null;
    target.llPaddingFront = null;
    target.llPaddingLeft = null;

    // Detaching the listeners stops later taps from reaching a holder whose view fields are
    // already null.
    flPaddingView.setOnClickListener(null);
    flPaddingView = null;
    llPaddingFrontView.setOnClickListener(null);
    llPaddingFrontView = null;
    llPaddingLeftView.setOnClickListener(null);
    llPaddingLeftView = null;
  }
}
