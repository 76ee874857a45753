/*
 * Binds each annotated LoginActivity field to its view by id and clears the fields again. The
 * constructor looks up every view in the given source. unbind nulls the fields once and refuses a
 * second call, so LoginActivity.onDestroy must call it only once.
 */
package com.meltatia.afterschool.login;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;
import com.meltatia.afterschool.core.utils.views.RevealView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails at bind time rather than on first use.
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.flSearch, "field 'flSearch'", FrameLayout.class);
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.rvLocations, "field 'rvLocations'", RecyclerView.class);
    target.rvClassYear = Utils.findRequiredViewAsType(source, R.id.rvClassYear, "field 'rvClassYear'", RecyclerView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.atvPickYourClass = Utils.findRequiredViewAsType(source, R.id.atvPickYourClass, "field 'atvPickYourClass'", AnimatedTextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.revealView = Utils.findRequiredViewAsType(source, R.id.reveal, "field 'revealView'", RevealView.class);
    target.vvWelcome = Utils.findRequiredViewAsType(source, R.id.vvWelcome, "field 'vvWelcome'", VideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails the check above and
    // throws.
    this.target = null;

    // Afterwards LoginActivity's view fields are null, which is why showSchools checks flSearch
    // and rvLocations for null.
    target.flSearch = null;
    target.rvLocations = null;
    target.rvClassYear = null;
    target.ivSearch = null;
    target.atvPickYourClass = null;
    target.etSearch = null;
    target.revealView = null;
    target.vvWelcome = null;
    target.progress = null;
  }
}
