/*
 * Connects a WouldYouVH to its inflated card layout. The constructor looks up every required child
 * by id and stores it, cast to its expected type, in a field of the holder. It attaches debounced
 * click listeners to five of these views that call the holder's handler methods; the other views
 * are only stored. unbind clears the holder's fields and removes those five listeners; it may run
 * once, and a second call throws IllegalStateException.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.KenBurnsView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;

public class WouldYouVH_ViewBinding implements Unbinder {
  /**
   * Set here and cleared by unbind; its null state marks the bindings as already released.
   */
  private WouldYouVH target;

  /**
   * One field per view that got a listener, held only so unbind can detach it; views without
   * handlers are not kept here.
   */
  private View llWeekendDateView;
  private View llPlaceInfoView;
  private View llChangePlaceView;
  private View ivHeartView;
  private View ivCommentView;

  /**
   * target is used inside the anonymous listeners below; it is not declared final but is never
   * reassigned, which the language accepts for captured variables.
   */
  public WouldYouVH_ViewBinding(WouldYouVH target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when source lacks the id or the view is
    // not of the named class, and the description string supplies the field name for that message.
    // Lookups run in the order written, so the first missing view stops binding and the fields
    // after it stay unset.
    target.rlWouldYou = Utils.findRequiredViewAsType(source, R.id.rlWouldYou, "field 'rlWouldYou'", RelativeLayout.class);
    target.cvWouldYou = Utils.findRequiredViewAsType(source, R.id.cvWouldYou, "field 'cvWouldYou'", CardView.class);
    target.llWouldYouText = Utils.findRequiredViewAsType(source, R.id.llWouldYouText, "field 'llWouldYouText'", LinearLayout.class);
    target.llWouldYouActions = Utils.findRequiredViewAsType(source, R.id.llWouldYouActions, "field 'llWouldYouActions'", LinearLayout.class);
    target.flLikeContainer = Utils.findRequiredViewAsType(source, R.id.flLikeContainer, "field 'flLikeContainer'", FrameLayout.class);
    target.flEmojiContainer = Utils.findRequiredViewAsType(source, R.id.flEmojiContainer, "field 'flEmojiContainer'", FrameLayout.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.llWeekendInfo = Utils.findRequiredViewAsType(source, R.id.llWeekendInfo, "field 'llWeekendInfo'", LinearLayout.class);
    // A view with a handler is found untyped with findRequiredView, whose message also names the
    // handler, and then cast separately so the untyped view can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.llWeekendDate, "field 'llWeekendDate' and method 'onWeekendDateClicked'");
    target.llWeekendDate = Utils.castView(view, R.id.llWeekendDate, "field 'llWeekendDate'", LinearLayout.class);
    llWeekendDateView = view;
    // The debouncing listener ignores a click that arrives before the previous click's reset has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekendDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPlaceInfo, "field 'llPlaceInfo' and method 'onPlaceInfoClicked'");
    target.llPlaceInfo = Utils.castView(view, R.id.llPlaceInfo, "field 'llPlaceInfo'", LinearLayout.class);
    llPlaceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlaceInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChangePlace, "field 'llChangePlace' and method 'onChangePlaceClicked'");
    target.llChangePlace = Utils.castView(view, R.id.llChangePlace, "field 'llChangePlace'", LinearLayout.class);
    llChangePlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePlaceClicked();
      }
    });
    // No listener is set on the two answer buttons in this class; they are only stored.
    target.btWouldYouYes = Utils.findRequiredViewAsType(source, R.id.btWouldYouYes, "field 'btWouldYouYes'", Button.class);
    target.btWouldYouNo = Utils.findRequiredViewAsType(source, R.id.btWouldYouNo, "field 'btWouldYouNo'", Button.class);
    target.kbvWouldYou = Utils.findRequiredViewAsType(source, R.id.kbvWouldYou, "field 'kbvWouldYou'", KenBurnsView.class);
    target.civWouldYouCandidate = Utils.findRequiredViewAsType(source, R.id.civWouldYouCandidate, "field 'civWouldYouCandidate'", CircularImageView.class);
    target.ivWouldYou = Utils.findRequiredViewAsType(source, R.id.ivWouldYou, "field 'ivWouldYou'", ImageView.class);
    target.ivWouldYouYes = Utils.findRequiredViewAsType(source, R.id.ivWouldYouYes, "field 'ivWouldYouYes'", ImageView.class);
    target.ivWouldYouGlow = Utils.findRequiredViewAsType(source, R.id.ivWouldYouGlow, "field 'ivWouldYouGlow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivHeart, "field 'ivHeart' and method 'onHeartClicked'");
    target.ivHeart = Utils.castView(view, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    ivHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeartClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'onCommentClicked'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", ImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClicked();
      }
    });
    // Several field names differ from their ids: ivLikeBigHeart fills ivLikeDrawable, and
    // tvWeekendBigText and tvWeekendBigText2 below fill tvWeekendTextBig and tvWeekendTextBig2,
    // with the description strings using the field names.
    target.ivLikeDrawable = Utils.findRequiredViewAsType(source, R.id.ivLikeBigHeart, "field 'ivLikeDrawable'", ImageView.class);
    target.ivPaw = Utils.findRequiredViewAsType(source, R.id.ivPaw, "field 'ivPaw'", ImageView.class);
    target.ivHeWould = Utils.findRequiredViewAsType(source, R.id.ivHeWould, "field 'ivHeWould'", ImageView.class);
    target.ivSheWould = Utils.findRequiredViewAsType(source, R.id.ivSheWould, "field 'ivSheWould'", ImageView.class);
    target.ivWeekend = Utils.findRequiredViewAsType(source, R.id.ivWeekend, "field 'ivWeekend'", ImageView.class);
    target.ivWeekendOverlay = Utils.findRequiredViewAsType(source, R.id.ivWeekendOverlay, "field 'ivWeekendOverlay'", ImageView.class);
    target.ivProgressSpinner = Utils.findRequiredViewAsType(source, R.id.ivProgressSpinner, "field 'ivProgressSpinner'", ImageView.class);
    target.tvWouldYouQuestion = Utils.findRequiredViewAsType(source, R.id.tvWouldYouQuestion, "field 'tvWouldYouQuestion'", TextView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tvLikes, "field 'tvLikes'", TextView.class);
    target.tvLikeBig = Utils.findRequiredViewAsType(source, R.id.tvLikeBig, "field 'tvLikeBig'", StrokeTextView.class);
    target.tvPrivateEvent = Utils.findRequiredViewAsType(source, R.id.tvPrivateEvent, "field 'tvPrivateEvent'", TextView.class);
    target.tvWeekendTextBig = Utils.findRequiredViewAsType(source, R.id.tvWeekendBigText, "field 'tvWeekendTextBig'", TextView.class);
    target.tvWeekendTextBig2 = Utils.findRequiredViewAsType(source, R.id.tvWeekendBigText2, "field 'tvWeekendTextBig2'", TextView.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tvPlaceName, "field 'tvPlaceName'", TextView.class);
    target.tvPlaceAddress = Utils.findRequiredViewAsType(source, R.id.tvPlaceAddress, "field 'tvPlaceAddress'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
    // These two are stored as plain View with no cast, so a view of any type with these ids is
    // accepted.
    target.vWouldYouOverlay = Utils.findRequiredView(source, R.id.vWouldYouOverlay, "field 'vWouldYouOverlay'");
    target.vWeekendOverlay = Utils.findRequiredView(source, R.id.vWeekendOverlay, "field 'vWeekendOverlay'");
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field before anything else means a repeated
    // call fails at the null check without touching the views.
    WouldYouVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields read null, so holder code that runs after unbind cannot
    // reach these views through them.
    target.rlWouldYou = null;
    target.cvWouldYou = null;
    target.llWouldYouText = null;
    target.llWouldYouActions = null;
    target.flLikeContainer = null;
    target.flEmojiContainer = null;
    target.llProgress = null;
    target.llWeekendInfo = null;
    target.llWeekendDate = null;
    target.llPlaceInfo = null;
    target.llChangePlace = null;
    target.btWouldYouYes = null;
    target.btWouldYouNo = null;
    target.kbvWouldYou = null;
    target.civWouldYouCandidate = null;
    target.ivWouldYou = null;
    target.ivWouldYouYes = null;
    target.ivWouldYouGlow = null;
    target.ivHeart = null;
    target.ivComment = null;
    target.ivLikeDrawable = null;
    target.ivPaw = null;
    target.ivHeWould = null;
    target.ivSheWould = null;
    target.ivWeekend = null;
    target.ivWeekendOverlay = null;
    target.ivProgressSpinner = null;
    target.tvWouldYouQuestion = null;
    target.tvLikes = null;
    target.tvLikeBig = null;
    target.tvPrivateEvent = null;
    target.tvWeekendTextBig = null;
    target.tvWeekendTextBig2 = null;
    target.tvPlaceName = null;
    target.tvPlaceAddress = null;
    target.tvMonth = null;
    target.tvHour = null;
    target.vWouldYouOverlay = null;
    target.vWeekendOverlay = null;

    // Each listener captures the holder, so removing it drops the view's path back to the holder;
    // the listener is removed before the field is nulled because that field is the only handle to
    // the view here.
    llWeekendDateView.setOnClickListener(null);
    llWeekendDateView = null;
    llPlaceInfoView.setOnClickListener(null);
    llPlaceInfoView = null;
    llChangePlaceView.setOnClickListener(null);
    llChangePlaceView = null;
    ivHeartView.setOnClickListener(null);
    ivHeartView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
  }
}
