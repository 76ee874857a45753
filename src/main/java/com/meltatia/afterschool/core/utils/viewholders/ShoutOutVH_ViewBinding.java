/*
 * Wires a shout-out item's layout into a ShoutOutVH. The constructor looks up each required child
 * of source by id and stores it, typed, in one of the holder's fields. It attaches listeners that
 * forward clicks on six views, and focus changes on one, to the holder's handler methods. unbind
 * undoes this by nulling the holder's fields and detaching those listeners; it may run once, and a
 * second call throws IllegalStateException.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.ActionEditText;
import com.meltatia.afterschool.core.utils.views.CircularUserImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.shoutout.ShoutOutView;

public class ShoutOutVH_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ShoutOutVH target;

  /**
   * Each view that received a listener is kept here only so unbind can remove that listener; views
   * bound without a listener are not kept.
   */
  private View rlShoutOutView;
  private View llShoutoutTextView;
  private View ivSenderImageView;
  private View ivHeartView;
  private View ivCommentView;
  private View tvMakeShoutOutView;
  private View tvReportView;

  public ShoutOutVH_ViewBinding(final ShoutOutVH target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when source has no view with this id, and the
    // description string names the field and handler so the message says which binding failed;
    // castView on the next line throws if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlShoutOut, "field 'rlShoutOut' and method 'onShoutOutDoubleTapped'");
    target.rlShoutOut = Utils.castView(view, R.id.rlShoutOut, "field 'rlShoutOut'", RelativeLayout.class);
    rlShoutOutView = view;
    // Despite the handler's name, this is an ordinary click listener, so onShoutOutDoubleTapped
    // runs on a single tap; the debouncing listener drops a click that arrives before the previous
    // click's reset has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShoutOutDoubleTapped();
      }
    });
    // Views without a handler are found and cast in one call, which throws if the id is missing or
    // the view has another type.
    target.flStudent = Utils.findRequiredViewAsType(source, R.id.flStudent, "field 'flStudent'", FrameLayout.class);
    target.sovShoutOutView = Utils.findRequiredViewAsType(source, R.id.sovShoutOut, "field 'sovShoutOutView'", ShoutOutView.class);
    target.flActionContainer = Utils.findRequiredViewAsType(source, R.id.flActionContainer, "field 'flActionContainer'", FrameLayout.class);
    target.llLikes = Utils.findRequiredViewAsType(source, R.id.llLikes, "field 'llLikes'", LinearLayout.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.flLikeContainer, "field 'flLikeContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.llShoutoutText, "field 'llShoutoutText' and method 'onShoutOutEditTextFocused'");
    target.llShoutoutText = Utils.castView(view, R.id.llShoutoutText, "field 'llShoutoutText'", LinearLayout.class);
    llShoutoutTextView = view;
    // Focus changes are not debounced, and onShoutOutEditTextFocused runs both when focus is
    // gained and when it is lost, with hasFocus telling which and the view passed along.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onShoutOutEditTextFocused(v, hasFocus);
      }
    });
    target.ivStudentImage = Utils.findRequiredViewAsType(source, R.id.ivStudentImage, "field 'ivStudentImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSenderImage, "field 'ivSenderImage' and method 'onSenderImageClicked'");
    target.ivSenderImage = Utils.castView(view, R.id.ivSenderImage, "field 'ivSenderImage'", CircularUserImageView.class);
    ivSenderImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSenderImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHeart, "field 'ivHeart' and method 'onHeartClicked'");
    target.ivHeart = Utils.castView(view, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    ivHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'onCommentButtonClicked'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentButtonClicked();
      }
    });
    // Here the id and field differ (ivLikeBigHeart fills ivLikeDrawable, and aetShoutOut below
    // fills etShoutOut, as sovShoutOut filled sovShoutOutView), and the description strings, and
    // so any error messages, use the field names.
    target.ivLikeDrawable = Utils.findRequiredViewAsType(source, R.id.ivLikeBigHeart, "field 'ivLikeDrawable'", ImageView.class);
    target.etShoutOut = Utils.findRequiredViewAsType(source, R.id.aetShoutOut, "field 'etShoutOut'", ActionEditText.class);
    view = Utils.findRequiredView(source, R.id.tvMakeShoutOut, "field 'tvMakeShoutOut' and method 'onMakeShoutOutClicked'");
    target.tvMakeShoutOut = Utils.castView(view, R.id.tvMakeShoutOut, "field 'tvMakeShoutOut'", TextView.class);
    tvMakeShoutOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMakeShoutOutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReport, "field 'tvReport' and method 'onReportClicked'");
    target.tvReport = Utils.castView(view, R.id.tvReport, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClicked();
      }
    });
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvLikeBig = Utils.findRequiredViewAsType(source, R.id.tvLikeBig, "field 'tvLikeBig'", StrokeTextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tvStudentName, "field 'tvStudentName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before anything else, so a later call
    // hits the null check and throws.
    ShoutOutVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the holder's view fields read null, so holder code running after unbind cannot
    // reach these views through them.
    target.rlShoutOut = null;
    target.flStudent = null;
    target.sovShoutOutView = null;
    target.flActionContainer = null;
    target.llLikes = null;
    target.flLikeContainer = null;
    target.llShoutoutText = null;
    target.ivStudentImage = null;
    target.ivSenderImage = null;
    target.ivHeart = null;
    target.ivComment = null;
    target.ivLikeDrawable = null;
    target.etShoutOut = null;
    target.tvMakeShoutOut = null;
    target.tvReport = null;
    target.tvLikes = null;
    target.tvLikeBig = null;
    target.tvStudentName = null;

    // Each anonymous listener captures the holder, so removing it drops the view's link back to
    // the holder; the listener must be removed before the field is nulled, since this field is the
    // only handle to the view.
    rlShoutOutView.setOnClickListener(null);
    rlShoutOutView = null;
    llShoutoutTextView.setOnFocusChangeListener(null);
    llShoutoutTextView = null;
    ivSenderImageView.setOnClickListener(null);
    ivSenderImageView = null;
    ivHeartView.setOnClickListener(null);
    ivHeartView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    tvMakeShoutOutView.setOnClickListener(null);
    tvMakeShoutOutView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
  }
}
