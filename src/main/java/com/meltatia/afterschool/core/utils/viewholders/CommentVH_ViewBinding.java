/*
 * Wires a CommentVH to its layout. The constructor finds the five required views and assigns them
 * to the holder's public fields. It attaches debounced click listeners that call onRankingClicked
 * for llRanking and onDeleteButtonClicked for tvDelete. unbind nulls the fields, detaches both
 * listeners and may run only once.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

public class CommentVH_ViewBinding implements Unbinder {
  private CommentVH target;

  private View llRankingView;

  private View tvDeleteView;

  public CommentVH_ViewBinding(final CommentVH target, View source) {
    this.target = target;

    View view;
    // A missing llRanking id makes findRequiredView throw with this description. The view is both
    // cast into the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.llRanking, "field 'llRanking' and method 'onRankingClicked'");
    target.llRanking = Utils.castView(view, R.id.llRanking, "field 'llRanking'", LinearLayout.class);
    llRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRankingClicked();
      }
    });
    target.ivCommentUser = Utils.findRequiredViewAsType(source, R.id.ivCommentUser, "field 'ivCommentUser'", CircularImageView.class);
    target.stvCommentText = Utils.findRequiredViewAsType(source, R.id.tvCommentText, "field 'stvCommentText'", StrokeTextView.class);
    // The shared local is reused for the second clickable view, and tvDeleteView keeps its own
    // reference.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onDeleteButtonClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteButtonClicked();
      }
    });
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tvRanking, "field 'tvRanking'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentVH target = this.target;
    // Calling unbind twice throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRanking = null;
    target.ivCommentUser = null;
    target.stvCommentText = null;
    target.tvDelete = null;
    target.tvRanking = null;

    // Removing the listeners stops a late click from calling into a holder whose fields are
    // already null.
    llRankingView.setOnClickListener(null);
    llRankingView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
