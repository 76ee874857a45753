/*
 * Connects MainActivity's view fields to the inflated layout and clears them again, following
 * ButterKnife's Unbinder contract. The constructor looks up each view under source by its id and
 * assigns it to the matching activity field. It also attaches debounced click listeners that call
 * facebookLogin and useContacts on the activity. unbind nulls those fields and detaches both
 * listeners. It can run only once per binding, because a second call finds target already cleared
 * and throws.
 */
package com.meltatia.afterschool.feed.presentation.views.activities;

import android.support.v7.widget.CardView;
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
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.progress.RoundCornerProgressBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as the marker that the bindings are
   * still live.
   */
  private MainActivity target;

  /**
   * Kept apart from the activity fields so unbind can still remove the listener after target's
   * fields have been nulled; the field below serves the same purpose.
   */
  private View viewBtFacebookLogin;

  private View viewTvUseContacts;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the message names the field from the description string.
    target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'flMainContainer'", FrameLayout.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.llVerify, "field 'llVerify'", LinearLayout.class);
    target.llStudentBox = Utils.findRequiredViewAsType(source, R.id.llStudentBox, "field 'llStudentBox'", LinearLayout.class);
    target.llSpeedUpVerification = Utils.findRequiredViewAsType(source, R.id.llSpeedUpVerification, "field 'llSpeedUpVerification'", LinearLayout.class);
    target.llWaitingForStudents = Utils.findRequiredViewAsType(source, R.id.llWaitingForStudents, "field 'llWaitingForStudents'", LinearLayout.class);
    target.llTroubleMessage = Utils.findRequiredViewAsType(source, R.id.llTroubleMessage, "field 'llTroubleMessage'", LinearLayout.class);
    target.flVerificationContent = Utils.findRequiredViewAsType(source, R.id.flVerificationContent, "field 'flVerificationContent'", FrameLayout.class);
    // One lookup serves both the field, via castView, and the listener, so the same View object is
    // cast, remembered and wired.
    view = Utils.findRequiredView(source, R.id.btFacebookLogin, "field 'btFacebookLogin' and method 'facebookLogin'");
    target.btFacebookLogin = Utils.castView(view, R.id.btFacebookLogin, "field 'btFacebookLogin'", RelativeLayout.class);
    viewBtFacebookLogin = view;
    // DebouncingOnClickListener drops repeat clicks that land before the previous one has been
    // dispatched, so a quick double tap does not call facebookLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookLogin();
      }
    });
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
    target.ivSchoolLogo = Utils.findRequiredViewAsType(source, R.id.ivSchoolLogo, "field 'ivSchoolLogo'", ImageView.class);
    // Kept as a plain View, so no type check is made for this one.
    target.lockScreen = Utils.findRequiredView(source, R.id.lockScreen, "field 'lockScreen'");
    target.tvLockMessage = Utils.findRequiredViewAsType(source, R.id.tvLockMessage, "field 'tvLockMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvUseContacts, "field 'tvUseContacts' and method 'useContacts'");
    target.tvUseContacts = Utils.castView(view, R.id.tvUseContacts, "field 'tvUseContacts'", TextView.class);
    viewTvUseContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useContacts();
      }
    });
    target.tvVerifyText = Utils.findRequiredViewAsType(source, R.id.tvVerifyText, "field 'tvVerifyText'", TextView.class);
    target.tvVerifyInstagram = Utils.findRequiredViewAsType(source, R.id.tvVerifyInstagram, "field 'tvVerifyInstagram'", TextView.class);
    target.tvSpeedUpVerification = Utils.findRequiredViewAsType(source, R.id.tvSpeedUpVerification, "field 'tvSpeedUpVerification'", TextView.class);
    target.tvIdentifyStudents = Utils.findRequiredViewAsType(source, R.id.tvIdentifyStudents, "field 'tvIdentifyStudents'", TextView.class);
    target.tvTroubleMessage = Utils.findRequiredViewAsType(source, R.id.tvTroubleMessage, "field 'tvTroubleMessage'", TextView.class);
    target.tvWaitingToCheck = Utils.findRequiredViewAsType(source, R.id.tvWaitingToCheck, "field 'tvWaitingToCheck'", TextView.class);
    // Field names and ids differ here: stvCheckBack binds R.id.tvCheckBack and stvSoon binds
    // R.id.tvSoon, and the message string uses the field name.
    target.stvCheckBack = Utils.findRequiredViewAsType(source, R.id.tvCheckBack, "field 'stvCheckBack'", StrokeTextView.class);
    target.stvSoon = Utils.findRequiredViewAsType(source, R.id.tvSoon, "field 'stvSoon'", StrokeTextView.class);
    target.rcProgressBar = Utils.findRequiredViewAsType(source, R.id.rcVerificationProgress, "field 'rcProgressBar'", RoundCornerProgressBar.class);
    target.cvCheckBackSoon = Utils.findRequiredViewAsType(source, R.id.cvCheckBackSoon, "field 'cvCheckBackSoon'", CardView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind; clearing this.target right after this check makes any later
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMainContainer = null;
    target.llVerify = null;
    target.llStudentBox = null;
    target.llSpeedUpVerification = null;
    target.llWaitingForStudents = null;
    target.llTroubleMessage = null;
    target.flVerificationContent = null;
    target.btFacebookLogin = null;
    target.ivLock = null;
    target.ivSchoolLogo = null;
    target.lockScreen = null;
    target.tvLockMessage = null;
    target.tvUseContacts = null;
    target.tvVerifyText = null;
    target.tvVerifyInstagram = null;
    target.tvSpeedUpVerification = null;
    target.tvIdentifyStudents = null;
    target.tvTroubleMessage = null;
    target.tvWaitingToCheck = null;
    target.stvCheckBack = null;
    target.stvSoon = null;
    target.rcProgressBar = null;
    target.cvCheckBackSoon = null;

    // The anonymous listeners capture the final target parameter, so removing them stops the views
    // from keeping the activity reachable.
    viewBtFacebookLogin.setOnClickListener(null);
    viewBtFacebookLogin = null;
    viewTvUseContacts.setOnClickListener(null);
    viewTvUseContacts = null;
  }
}
