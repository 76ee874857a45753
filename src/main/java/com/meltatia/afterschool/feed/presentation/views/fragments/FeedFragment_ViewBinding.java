package com.meltatia.afterschool.feed.presentation.views.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AfterSchoolRecyclerView;
import com.meltatia.afterschool.core.utils.views.AfterSchoolSwipeRefreshLayout;
import com.meltatia.afterschool.core.utils.views.weekendviews.BalloonsView;

import eightbitlab.com.blurview.BlurView;

/**
 * ButterKnife binding for FeedFragment: the constructor assigns every view field and the three
 * click handlers, and unbind clears them so the fragment's views are not held after teardown.
 */
public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  /**
   * Kept separately from the target's fields so unbind can remove the listeners after the target
   * fields are nulled.
   */
  private View viewIvAfterSchoolLogo;

  private View viewIvSettings;

  private View viewPostContainer;

  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    target.rvFeed = Utils.findRequiredViewAsType(source, R.id.rvFeed, "field 'rvFeed'", AfterSchoolRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'refreshLayout'", AfterSchoolSwipeRefreshLayout.class);
    target.flProgress = Utils.findRequiredView(source, R.id.flProgress, "field 'flProgress'");
    target.ivLoadingHead = Utils.findRequiredViewAsType(source, R.id.ivLoadingHead, "field 'ivLoadingHead'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.ivCandy = Utils.findRequiredViewAsType(source, R.id.ivCandy, "field 'ivCandy'", ImageView.class);
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.ivClock, "field 'ivClock'", ImageView.class);
    target.ivClipA = Utils.findRequiredViewAsType(source, R.id.ivClipA, "field 'ivClipA'", ImageView.class);
    target.ivAirplane = Utils.findRequiredViewAsType(source, R.id.ivAirplane, "field 'ivAirplane'", ImageView.class);
    target.blurView = Utils.findRequiredViewAsType(source, R.id.blurView, "field 'blurView'", BlurView.class);
    target.bvBalloons = Utils.findRequiredViewAsType(source, R.id.bvBalloons, "field 'bvBalloons'", BalloonsView.class);
    view = Utils.findRequiredView(source, R.id.ivAfterSchoolLogo, "field 'ivAfterSchoolLogo' and method 'goBackToTop'");
    target.ivAfterSchoolLogo = Utils.castView(view, R.id.ivAfterSchoolLogo, "field 'ivAfterSchoolLogo'", ImageView.class);
    viewIvAfterSchoolLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackToTop();
      }
    });
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.ivSchoolImage = Utils.findRequiredViewAsType(source, R.id.ivSchoolImage, "field 'ivSchoolImage'", ImageView.class);
    target.flFeedMain = Utils.findRequiredViewAsType(source, R.id.flFeedMain, "field 'flFeedMain'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'openSettings'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSettings();
      }
    });
    target.cvTopBar = Utils.findRequiredViewAsType(source, R.id.cvTopBar, "field 'cvTopBar'", CardView.class);
    target.ivPostBar = Utils.findRequiredViewAsType(source, R.id.ivPostBar, "field 'ivPostBar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.post_container, "field 'rlPostContainer' and method 'createConfession'");
    target.rlPostContainer = Utils.castView(view, R.id.post_container, "field 'rlPostContainer'", RelativeLayout.class);
    viewPostContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createConfession();
      }
    });
    target.tvPostAnon = Utils.findRequiredViewAsType(source, R.id.tvPostAnonymously, "field 'tvPostAnon'", TextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.vOverlay = Utils.findRequiredView(source, R.id.vOverlay, "field 'vOverlay'");
  }

  /**
   * Calling unbind twice throws, since target is cleared on the first call.
   */
  @Override
  public void unbind() {
    FeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeed = null;
    target.refreshLayout = null;
    target.flProgress = null;
    target.ivLoadingHead = null;
    target.pb = null;
    target.ivCandy = null;
    target.ivClock = null;
    target.ivClipA = null;
    target.ivAirplane = null;
    target.blurView = null;
    target.bvBalloons = null;
    target.ivAfterSchoolLogo = null;
    target.tvSchoolName = null;
    target.ivSchoolImage = null;
    target.flFeedMain = null;
    target.ivSettings = null;
    target.cvTopBar = null;
    target.ivPostBar = null;
    target.rlPostContainer = null;
    target.tvPostAnon = null;
    target.etComment = null;
    target.vOverlay = null;

    viewIvAfterSchoolLogo.setOnClickListener(null);
    viewIvAfterSchoolLogo = null;
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewPostContainer.setOnClickListener(null);
    viewPostContainer = null;
  }
}
