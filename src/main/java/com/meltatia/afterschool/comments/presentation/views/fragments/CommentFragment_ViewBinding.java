/*
 * Connects CommentFragment's view fields to views found by id in the inflated layout, and routes
 * clicks on rlMain to onMainViewClicked through a debouncing click listener. The constructor does
 * the binding; unbind clears the fields and the listener and may run only once.
 */
package com.meltatia.afterschool.comments.presentation.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.QuickCloseCommentEditText;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Kept so that unbind can remove the click listener after the fragment's field has been set to
   * null.
   */
  private View rlMainView;

  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or has the wrong view type.
    target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlMain, "field 'rlMain' and method 'onMainViewClicked'");
    target.rlMain = Utils.castView(view, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    rlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainViewClicked();
      }
    });
    target.rlPostContainer = Utils.findRequiredViewAsType(source, R.id.post_container, "field 'rlPostContainer'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", QuickCloseCommentEditText.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComments = null;
    target.rlMain = null;
    target.rlPostContainer = null;
    target.etComment = null;

    rlMainView.setOnClickListener(null);
    rlMainView = null;
  }
}
