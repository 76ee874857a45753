/*
 * Binds views from an inflated layout into the fields of TutorialTigerHelper and clears them
 * again, following the Butter Knife Unbinder pattern. The constructor looks up each view in source
 * by resource id and assigns it to the matching field with the given type. unbind then nulls each
 * of those fields and drops its own target reference. Each instance binds once and unbinds once,
 * and a second unbind throws.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class TutorialTigerHelper_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private TutorialTigerHelper target;

  public TutorialTigerHelper_ViewBinding(TutorialTigerHelper target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if source has no view with the id or the
    // view is not the given class; the quoted field name appears only in that error message.
    target.rlPostContainer = Utils.findRequiredViewAsType(source,
        R.id.post_container, "field 'rlPostContainer'", RelativeLayout.class);

    // Ids and field names do not always match (flInstruction here, ivInstructionBody,
    // ivInstructionsPushBody, ivPushBox and ivInstructionWouldYouBody below), so an id rename must
    // edit these lines, not the field names.
    target.flInstructions = Utils.findRequiredViewAsType(source,
        R.id.flInstruction, "field 'flInstructions'", FrameLayout.class);
    target.flInstructionsBody = Utils.findRequiredViewAsType(source,
        R.id.flInstructionsBody, "field 'flInstructionsBody'", FrameLayout.class);
    target.flInstructionBubble = Utils.findRequiredViewAsType(source,
        R.id.flInstructionBubble, "field 'flInstructionBubble'", FrameLayout.class);

    target.flPushNotification = Utils.findRequiredViewAsType(source,
        R.id.flPushNotification, "field 'flPushNotification'", FrameLayout.class);
    target.flPushPopUp = Utils.findRequiredViewAsType(source,
        R.id.flPushPopUp, "field 'flPushPopUp'", FrameLayout.class);

    target.llMessageBox = Utils.findRequiredViewAsType(source,
        R.id.llMessageBox, "field 'llMessageBox'", LinearLayout.class);
    // llButtonBox is bound to the push button box id, llPushButtonBox.
    target.llButtonBox = Utils.findRequiredViewAsType(source,
        R.id.llPushButtonBox, "field 'llButtonBox'", LinearLayout.class);
    target.rlClassButtonBox = Utils.findRequiredViewAsType(source,
        R.id.rlClassButtonBox, "field 'rlClassButtonBox'", RelativeLayout.class);
    target.flWouldYouPermission = Utils.findRequiredViewAsType(source,
        R.id.flWouldYouPermission, "field 'flWouldYouPermission'", FrameLayout.class);
    target.flWouldYouPopUp = Utils.findRequiredViewAsType(source,
        R.id.flWouldYouPopUp, "field 'flWouldYouPopUp'", FrameLayout.class);
    target.llWouldYouButtonBox = Utils.findRequiredViewAsType(source,
        R.id.llWouldYouButtonBox, "field 'llWouldYouButtonBox'", LinearLayout.class);

    target.ivInstructionHead = Utils.findRequiredViewAsType(source,
        R.id.ivInstructionHead, "field 'ivInstructionHead'", ImageView.class);
    target.ivInstructionsBody = Utils.findRequiredViewAsType(source,
        R.id.ivInstructionBody, "field 'ivInstructionsBody'", ImageView.class);
    target.ivInstructionHand = Utils.findRequiredViewAsType(source,
        R.id.ivInstructionHand, "field 'ivInstructionHand'", ImageView.class);
    target.ivPostBar = Utils.findRequiredViewAsType(source,
        R.id.ivPostBar, "field 'ivPostBar'", ImageView.class);

    target.ivSure = Utils.findRequiredViewAsType(source,
        R.id.ivSure, "field 'ivSure'", ImageView.class);
    target.ivNo = Utils.findRequiredViewAsType(source,
        R.id.ivNo, "field 'ivNo'", ImageView.class);
    target.ivPushBody = Utils.findRequiredViewAsType(source,
        R.id.ivInstructionsPushBody, "field 'ivPushBody'", ImageView.class);
    target.ivSystemBubble = Utils.findRequiredViewAsType(source,
        R.id.ivPushBox, "field 'ivSystemBubble'", ImageView.class);

    // Each field assigned here must have a matching null assignment in unbind, or the helper keeps
    // a view after unbinding.
    target.ivP = Utils.findRequiredViewAsType(source,
        R.id.ivP, "field 'ivP'", ImageView.class);
    target.ivS1 = Utils.findRequiredViewAsType(source,
        R.id.ivS1, "field 'ivS1'", ImageView.class);
    target.ivS2 = Utils.findRequiredViewAsType(source,
        R.id.ivS2, "field 'ivS2'", ImageView.class);
    target.ivS3 = Utils.findRequiredViewAsType(source,
        R.id.ivS3, "field 'ivS3'", ImageView.class);
    target.ivT = Utils.findRequiredViewAsType(source,
        R.id.ivT, "field 'ivT'", ImageView.class);

    target.ivFreshman = Utils.findRequiredViewAsType(source,
        R.id.ivFreshman, "field 'ivFreshman'", ImageView.class);
    target.ivSophmore = Utils.findRequiredViewAsType(source,
        R.id.ivSophmore, "field 'ivSophmore'", ImageView.class);
    target.ivJunior = Utils.findRequiredViewAsType(source,
        R.id.ivJunior, "field 'ivJunior'", ImageView.class);
    target.ivSenior = Utils.findRequiredViewAsType(source,
        R.id.ivSenior, "field 'ivSenior'", ImageView.class);

    target.ivWouldYouBody = Utils.findRequiredViewAsType(source,
        R.id.ivInstructionWouldYouBody, "field 'ivWouldYouBody'", ImageView.class);
    target.ivWouldYouSure = Utils.findRequiredViewAsType(source,
        R.id.ivWouldYouSure, "field 'ivWouldYouSure'", ImageView.class);
    target.ivWouldYouNo = Utils.findRequiredViewAsType(source,
        R.id.ivWouldYouNo, "field 'ivWouldYouNo'", ImageView.class);

    target.tvSystemMessage = Utils.findRequiredViewAsType(source,
        R.id.tvSystemMessage, "field 'tvSystemMessage'", TextView.class);
    target.tvWouldYouMessage = Utils.findRequiredViewAsType(source,
        R.id.tvWouldYouMessage, "field 'tvWouldYouMessage'", TextView.class);
    target.etWouldYou = Utils.findRequiredViewAsType(source,
        R.id.etWouldYou, "field 'etWouldYou'", EditText.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared first; the null check makes a
    // second unbind throw instead of passing silently.
    TutorialTigerHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the helper holds no views from this layout
    // after unbind.
    target.rlPostContainer = null;

    target.flInstructions = null;
    target.flInstructionsBody = null;
    target.flInstructionBubble = null;

    target.flPushNotification = null;
    target.flPushPopUp = null;

    target.llMessageBox = null;
    target.llButtonBox = null;
    target.rlClassButtonBox = null;
    target.flWouldYouPermission = null;
    target.flWouldYouPopUp = null;
    target.llWouldYouButtonBox = null;

    target.ivInstructionHead = null;
    target.ivInstructionsBody = null;
    target.ivInstructionHand = null;
    target.ivPostBar = null;

    target.ivSure = null;
    target.ivNo = null;
    target.ivPushBody = null;
    target.ivSystemBubble = null;

    target.ivP = null;
    target.ivS1 = null;
    target.ivS2 = null;
    target.ivS3 = null;
    target.ivT = null;

    target.ivFreshman = null;
    target.ivSophmore = null;
    target.ivJunior = null;
    target.ivSenior = null;

    target.ivWouldYouBody = null;
    target.ivWouldYouSure = null;
    target.ivWouldYouNo = null;

    target.tvSystemMessage = null;
    target.tvWouldYouMessage = null;
    target.etWouldYou = null;
  }
}
