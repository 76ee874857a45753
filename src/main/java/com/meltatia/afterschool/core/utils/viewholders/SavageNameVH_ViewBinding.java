/*
 * Performs the view lookups behind ButterKnife.bind for SavageNameVH and routes the tag row's
 * click to onTagClicked. unbind() undoes both.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

public class SavageNameVH_ViewBinding implements Unbinder {
  private SavageNameVH target;

  /**
   * Kept so unbind() can remove the click listener it installed.
   */
  private View savageModeTagView;

  public SavageNameVH_ViewBinding(final SavageNameVH target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llSavageModeTag, "field 'llSavageModeTag' and method 'onTagClicked'");
    target.llSavageModeTag = Utils.castView(view, R.id.llSavageModeTag, "field 'llSavageModeTag'", LinearLayout.class);
    savageModeTagView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a rapid double tap calls onTagClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTagClicked();
      }
    });
    target.stvName = Utils.findRequiredViewAsType(source, R.id.stvName, "field 'stvName'", StrokeTextView.class);
    target.civUser = Utils.findRequiredViewAsType(source, R.id.civUser, "field 'civUser'", CircularImageView.class);
  }

  @Override
  public void unbind() {
    SavageNameVH target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSavageModeTag = null;
    target.stvName = null;
    target.civUser = null;

    // Removing the listener stops a later tap from calling onTagClicked on a holder whose view
    // fields are already null.
    savageModeTagView.setOnClickListener(null);
    savageModeTagView = null;
  }
}
