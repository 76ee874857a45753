/*
 * Binds DontSeeAnymoreButtonVH's single text view by ID and routes its clicks to
 * onDontSeeAnymoreButtonClicked, then undoes both in unbind, which works only once.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;

public class DontSeeAnymoreButtonVH_ViewBinding implements Unbinder {
  private DontSeeAnymoreButtonVH target;

  private View dontSeeAnymoreView;

  public DontSeeAnymoreButtonVH_ViewBinding(final DontSeeAnymoreButtonVH target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks the type,
    // failing with an exception naming the field if the view is not an AutofitTextView.
    view = Utils.findRequiredView(source, R.id.atvDontSeeAnymore, "field 'atvDontSeeAnymore' and method 'onDontSeeAnymoreButtonClicked'");
    target.atvDontSeeAnymore = Utils.castView(view, R.id.atvDontSeeAnymore, "field 'atvDontSeeAnymore'", AutofitTextView.class);
    // Kept apart from the holder field so unbind can still clear the click listener after nulling
    // that field.
    dontSeeAnymoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDontSeeAnymoreButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DontSeeAnymoreButtonVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atvDontSeeAnymore = null;

    dontSeeAnymoreView.setOnClickListener(null);
    dontSeeAnymoreView = null;
  }
}
