/*
 * Connects a PollVH to its card layout: each required view is found by id, cast and stored in the
 * holder's fields, and five views get debounced click listeners that forward to the holder's
 * handler methods. Those five views are also kept in fields of this class, because unbind later
 * clears the holder's fields and detaches every listener. Once unbind has run, a further call
 * throws.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.PollContainer;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

public class PollVH_ViewBinding implements Unbinder {
  private PollVH target;

  /**
   * Views holding click listeners, kept only so unbind can remove them.
   */
  private View heartView;

  private View commentView;

  private View pollView;

  private View makePollView;

  private View reportView;

  public PollVH_ViewBinding(final PollVH target, View source) {
    this.target = target;

    // Any id absent from the layout makes the lookup throw, with the quoted text naming the field
    // that wanted it; a view of the wrong class fails the same way.
    target.flPoll = Utils.findRequiredViewAsType(source, R.id.flPoll, "field 'flPoll'", FrameLayout.class);
    View view;
    // Looked up once as a plain View so that one reference both fills the field and receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.llPoll, "field 'llPoll' and method 'onPollDoubleTapped'");
    target.llPoll = Utils.castView(view, R.id.llPoll, "field 'llPoll'", LinearLayout.class);
    pollView = view;
    // Each debounced click on the poll body goes to onPollDoubleTapped; no double-tap check
    // happens at this level.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPollDoubleTapped();
      }
    });
    target.cvPoll = Utils.findRequiredViewAsType(source, R.id.cvPoll, "field 'cvPoll'", CardView.class);
    target.llPollViews = Utils.findRequiredViewAsType(source, R.id.llPollViews, "field 'llPollViews'", PollContainer.class);
    target.rlActionContainer = Utils.findRequiredViewAsType(source, R.id.rlActionContainer, "field 'rlActionContainer'", RelativeLayout.class);
    target.llLikes = Utils.findRequiredViewAsType(source, R.id.llLikes, "field 'llLikes'", LinearLayout.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.flLikeContainer, "field 'flLikeContainer'", FrameLayout.class);
    target.rvPolls = Utils.findRequiredViewAsType(source, R.id.rvPolls, "field 'rvPolls'", RecyclerView.class);
    target.ivPollBackground = Utils.findRequiredViewAsType(source, R.id.ivPollBackground, "field 'ivPollBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivHeart, "field 'ivHeart' and method 'onHeartClicked'");
    target.ivHeart = Utils.castView(view, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'onCommentClicked'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClicked();
      }
    });
    // The field name and the layout id differ here: the ivLikeBigHeart view fills ivLikeDrawable.
    target.ivLikeDrawable = Utils.findRequiredViewAsType(source, R.id.ivLikeBigHeart, "field 'ivLikeDrawable'", ImageView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tvPrompt, "field 'tvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMakePoll, "field 'tvMakePoll' and method 'makePollClicked'");
    target.tvMakePoll = Utils.castView(view, R.id.tvMakePoll, "field 'tvMakePoll'", TextView.class);
    makePollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.makePollClicked();
      }
    });
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvLikeBig = Utils.findRequiredViewAsType(source, R.id.tvLikeBig, "field 'tvLikeBig'", StrokeTextView.class);
    // The two chart views come from the MPAndroidChart library; a layout entry of another class
    // makes the cast fail.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.hBarChart = Utils.findRequiredViewAsType(source, R.id.hBarChart, "field 'hBarChart'", HorizontalBarChart.class);
    // The report view has no field on the holder; only its listener is bound, so reportView is the
    // sole reference to it here.
    view = Utils.findRequiredView(source, R.id.tvReport, "method 'onReportClicked'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PollVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any further unbind call throw.
    this.target = null;

    // After this the holder's view fields are null, so holder code that runs later must not touch
    // them.
    target.flPoll = null;
    target.llPoll = null;
    target.cvPoll = null;
    target.llPollViews = null;
    target.rlActionContainer = null;
    target.llLikes = null;
    target.flLikeContainer = null;
    target.rvPolls = null;
    target.ivPollBackground = null;
    target.ivHeart = null;
    target.ivComment = null;
    target.ivLikeDrawable = null;
    target.tvPrompt = null;
    target.tvMakePoll = null;
    target.tvLikes = null;
    target.tvLikeBig = null;
    target.pieChart = null;
    target.hBarChart = null;

    // Listeners are detached so the views stop holding the anonymous callbacks, and through them
    // the holder.
    pollView.setOnClickListener(null);
    pollView = null;
    heartView.setOnClickListener(null);
    heartView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    makePollView.setOnClickListener(null);
    makePollView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
