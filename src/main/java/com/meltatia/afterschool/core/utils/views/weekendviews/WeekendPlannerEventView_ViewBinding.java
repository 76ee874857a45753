/*
 * Connects a WeekendPlannerEventView to its inflated children. The constructor looks up each
 * required id in source, casts it to the field's type, assigns it, and hooks the two button frames
 * to the view's click handlers. unbind reverses this once, and the button views are kept only so
 * their click listeners can be removed there.
 */
package com.meltatia.afterschool.core.utils.views.weekendviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;
import com.meltatia.afterschool.core.utils.views.opengl.GLTextureVideoView;

public class WeekendPlannerEventView_ViewBinding implements Unbinder {
  private WeekendPlannerEventView target;

  private View leftButtonView;

  private View rightButtonView;

  /**
   * Each lookup throws if the id is missing or has the wrong type, with the quoted description in
   * the message, so a layout lacking any of these children fails at bind time.
   */
  public WeekendPlannerEventView_ViewBinding(final WeekendPlannerEventView target, View source) {
    this.target = target;

    View view;
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flLeftButton, "field 'flLeftButton' and method 'onNotReallyClicked'");
    target.flLeftButton = Utils.castView(view, R.id.flLeftButton, "field 'flLeftButton'", FrameLayout.class);
    leftButtonView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a fast double tap
    // reaches onNotReallyClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotReallyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flRightButton, "field 'flRightButton' and method 'onSureClicked'");
    target.flRightButton = Utils.castView(view, R.id.flRightButton, "field 'flRightButton'", FrameLayout.class);
    rightButtonView = view;
    // Same wiring for the right frame, forwarding to onSureClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSureClicked();
      }
    });
    target.ivWeekendSpeechBubble = Utils.findRequiredViewAsType(source, R.id.ivWeekendSpeechBubble, "field 'ivWeekendSpeechBubble'", ImageView.class);
    target.ivNeutralFace = Utils.findRequiredViewAsType(source, R.id.ivNeutralFace, "field 'ivNeutralFace'", ImageView.class);
    target.ivSmileFace = Utils.findRequiredViewAsType(source, R.id.ivSmileFace, "field 'ivSmileFace'", ImageView.class);
    target.ivWeekendButtonGlow = Utils.findRequiredViewAsType(source, R.id.ivWeekendButtonGlow, "field 'ivWeekendButtonGlow'", ImageView.class);
    target.atvWeekendBubbleText = Utils.findRequiredViewAsType(source, R.id.atvWeekendBubbleText, "field 'atvWeekendBubbleText'", AnimatedTextView.class);
    target.atvNotReally = Utils.findRequiredViewAsType(source, R.id.atvNotReally, "field 'atvNotReally'", AutofitTextView.class);
    target.atvSure = Utils.findRequiredViewAsType(source, R.id.atvSure, "field 'atvSure'", AutofitTextView.class);
    target.gltVideoView = Utils.findRequiredViewAsType(source, R.id.gltVideoView, "field 'gltVideoView'", GLTextureVideoView.class);
  }

  @Override
  public void unbind() {
    WeekendPlannerEventView target = this.target;
    // A second unbind finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llButtons = null;
    target.flLeftButton = null;
    target.flRightButton = null;
    target.ivWeekendSpeechBubble = null;
    target.ivNeutralFace = null;
    target.ivSmileFace = null;
    target.ivWeekendButtonGlow = null;
    target.atvWeekendBubbleText = null;
    target.atvNotReally = null;
    target.atvSure = null;
    target.gltVideoView = null;

    // Listeners are removed through the stored views because target's button fields were already
    // set to null above.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
