/*
 * Wires a ShipVH to the child views of one inflated item layout: the constructor looks up each
 * required view by id, stores it in the matching ShipVH field, and routes clicks on seven of them
 * to handler methods on the holder. The seven clickable views are also kept here, because unbind
 * needs them to detach their listeners. unbind is the counterpart to the constructor: it nulls
 * every field it set and removes every listener it attached. It may be called once, after
 * construction.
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
import com.meltatia.afterschool.core.utils.views.BadgeView;
import com.meltatia.afterschool.core.utils.views.ShipContainer;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

public class ShipVH_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which also marks the bindings as cleared.
   */
  private ShipVH target;

  /**
   * References to the seven views that got click listeners, kept only so unbind can call
   * setOnClickListener(null) on each of them.
   */
  private View flShipView;
  private View ivStudentLeftView;
  private View ivStudentRightView;
  private View ivHeartView;
  private View ivCommentView;
  private View tvMakeShipView;
  private View tvReportView;

  /**
   * source must be the root of a layout that contains every id used below. Each lookup is
   * required, so a missing id, or a view of the wrong class, throws at construction and leaves the
   * holder partly bound.
   */
  public ShipVH_ViewBinding(final ShipVH target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message if the id is absent. For a
    // clickable view, findRequiredView and castView run as two steps so the same View can be both
    // cast into the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.flShip, "field 'flShip' and method 'onShipDoubleTapped'");
    target.flShip = Utils.castView(view, R.id.flShip, "field 'flShip'", ShipContainer.class);
    flShipView = view;
    // DebouncingOnClickListener ignores a click that arrives before its debounce is reset on the
    // main thread. Two fast taps here therefore call onShipDoubleTapped once, not twice. The
    // listener captures target, which is why it is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShipDoubleTapped();
      }
    });
    // Views with no click handler use the single-step findRequiredViewAsType lookup and are not
    // kept in this class.
    target.flBirdRight = Utils.findRequiredViewAsType(source, R.id.flBirdRight, "field 'flBirdRight'", FrameLayout.class);
    target.flBirdLeft = Utils.findRequiredViewAsType(source, R.id.flBirdLeft, "field 'flBirdLeft'", FrameLayout.class);
    target.llStudentImages = Utils.findRequiredViewAsType(source, R.id.llStudentImages, "field 'llStudentImages'", LinearLayout.class);
    target.flRoses = Utils.findRequiredViewAsType(source, R.id.flRoses, "field 'flRoses'", FrameLayout.class);
    target.rlActionContainer = Utils.findRequiredViewAsType(source, R.id.rlActionContainer, "field 'rlActionContainer'", RelativeLayout.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.flLikeContainer, "field 'flLikeContainer'", FrameLayout.class);
    target.ivPurpleBackground = Utils.findRequiredViewAsType(source, R.id.ivPurpleBackground, "field 'ivPurpleBackground'", ImageView.class);
    target.ivCornerRose = Utils.findRequiredViewAsType(source, R.id.ivCornerRose, "field 'ivCornerRose'", ImageView.class);
    target.ivShipHeart = Utils.findRequiredViewAsType(source, R.id.ivShipHeart, "field 'ivShipHeart'", ImageView.class);
    target.ivShipHearts = Utils.findRequiredViewAsType(source, R.id.ivShipHearts, "field 'ivShipHearts'", ImageView.class);
    target.ivBirdBodyRight = Utils.findRequiredViewAsType(source, R.id.ivBirdBodyRight, "field 'ivBirdBodyRight'", ImageView.class);
    target.ivBirdHeadRight = Utils.findRequiredViewAsType(source, R.id.ivBirdHeadRight, "field 'ivBirdHeadRight'", ImageView.class);
    target.ivBirdBodyLeft = Utils.findRequiredViewAsType(source, R.id.ivBirdBodyLeft, "field 'ivBirdBodyLeft'", ImageView.class);
    target.ivBirdHeadLeft = Utils.findRequiredViewAsType(source, R.id.ivBirdHeadLeft, "field 'ivBirdHeadLeft'", ImageView.class);
    target.ivGreen = Utils.findRequiredViewAsType(source, R.id.ivGreen, "field 'ivGreen'", ImageView.class);
    target.ivPetalA = Utils.findRequiredViewAsType(source, R.id.ivPetalA, "field 'ivPetalA'", ImageView.class);
    target.ivPetalB = Utils.findRequiredViewAsType(source, R.id.ivPetalB, "field 'ivPetalB'", ImageView.class);
    target.ivPetalC = Utils.findRequiredViewAsType(source, R.id.ivPetalC, "field 'ivPetalC'", ImageView.class);
    // The two student images get separate handlers, so the holder can tell the left image from the
    // right without inspecting the clicked View.
    view = Utils.findRequiredView(source, R.id.ivStudentLeft, "field 'ivStudentLeft' and method 'onStudentLeftImageClicked'");
    target.ivStudentLeft = Utils.castView(view, R.id.ivStudentLeft, "field 'ivStudentLeft'", ImageView.class);
    ivStudentLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStudentLeftImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStudentRight, "field 'ivStudentRight' and method 'onStudentRightImageClicked'");
    target.ivStudentRight = Utils.castView(view, R.id.ivStudentRight, "field 'ivStudentRight'", ImageView.class);
    ivStudentRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStudentRightImageClicked();
      }
    });
    target.ivShippedText = Utils.findRequiredViewAsType(source, R.id.ivShippedText, "field 'ivShippedText'", ImageView.class);
    target.ivObama = Utils.findRequiredViewAsType(source, R.id.ivObama, "field 'ivObama'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivHeart, "field 'ivHeart' and method 'onHeartClicked'");
    target.ivHeart = Utils.castView(view, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    ivHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeartClicked();
      }
    });
    target.ivLikeBigHeart = Utils.findRequiredViewAsType(source, R.id.ivLikeBigHeart, "field 'ivLikeBigHeart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'onCommentClicked'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCommentClicked();
      }
    });
    // The layout id tvMakeShip feeds the field tvMakeYourOwn and the handler onMakeYourOwnClicked.
    // Renaming either side means updating the id, the field and this description string together.
    view = Utils.findRequiredView(source, R.id.tvMakeShip, "field 'tvMakeYourOwn' and method 'onMakeYourOwnClicked'");
    target.tvMakeYourOwn = Utils.castView(view, R.id.tvMakeShip, "field 'tvMakeYourOwn'", TextView.class);
    tvMakeShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMakeYourOwnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReport, "field 'tvReport' and method 'onReportClicked'");
    target.tvReport = Utils.castView(view, R.id.tvReport, "field 'tvReport'", TextView.class);
    tvReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReportClicked();
      }
    });
    // The remaining lookups bind display-only views, including the custom StrokeTextView and
    // BadgeView classes. The cast fails if the layout declares a different view class for those
    // ids.
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvLikeBig = Utils.findRequiredViewAsType(source, R.id.tvLikeBig, "field 'tvLikeBig'", StrokeTextView.class);
    target.bvBadge = Utils.findRequiredViewAsType(source, R.id.bvBadge, "field 'bvBadge'", BadgeView.class);
  }

  /**
   * Releases the holder's view references so the holder and its views can be collected separately.
   */
  @Override
  public void unbind() {
    ShipVH target = this.target;
    // A second call finds target already null and throws, so calling unbind twice is an error and
    // not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field work, so even if a later step throws, a repeat call still
    // fails at the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // must also be added to this list, or the holder keeps a reference to its view.
    target.flShip = null;
    target.flBirdRight = null;
    target.flBirdLeft = null;
    target.llStudentImages = null;
    target.flRoses = null;
    target.rlActionContainer = null;
    target.flLikeContainer = null;
    target.ivPurpleBackground = null;
    target.ivCornerRose = null;
    target.ivShipHeart = null;
    target.ivShipHearts = null;
    target.ivBirdBodyRight = null;
    target.ivBirdHeadRight = null;
    target.ivBirdBodyLeft = null;
    target.ivBirdHeadLeft = null;
    target.ivGreen = null;
    target.ivPetalA = null;
    target.ivPetalB = null;
    target.ivPetalC = null;
    target.ivStudentLeft = null;
    target.ivStudentRight = null;
    target.ivShippedText = null;
    target.ivObama = null;
    target.ivHeart = null;
    target.ivLikeBigHeart = null;
    target.ivComment = null;
    target.tvMakeYourOwn = null;
    target.tvReport = null;
    target.tvLikes = null;
    target.tvLikeBig = null;
    target.bvBadge = null;

    // Each listener is detached before its reference is dropped. Without this, the view would
    // still hold the anonymous listener and, through it, the old target, and a later click would
    // call a handler on an unbound holder.
    flShipView.setOnClickListener(null);
    flShipView = null;
    ivStudentLeftView.setOnClickListener(null);
    ivStudentLeftView = null;
    ivStudentRightView.setOnClickListener(null);
    ivStudentRightView = null;
    ivHeartView.setOnClickListener(null);
    ivHeartView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    tvMakeShipView.setOnClickListener(null);
    tvMakeShipView = null;
    tvReportView.setOnClickListener(null);
    tvReportView = null;
  }
}
