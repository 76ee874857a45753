/*
 * Connects PollSubmitVH to its layout by looking up the round button and the text field by id; no
 * listeners are set here, since the holder installs its own in bindPoll.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class PollSubmitVH_ViewBinding implements Unbinder {
  private PollSubmitVH target;

  public PollSubmitVH_ViewBinding(PollSubmitVH target, View source) {
    this.target = target;

    target.ivRoundedButton = Utils.findRequiredViewAsType(source, R.id.ivRoundedButton, "field 'ivRoundedButton'", ImageView.class);
    target.etSubmit = Utils.findRequiredViewAsType(source, R.id.etSubmit, "field 'etSubmit'", EditText.class);

  }

  @Override
  public void unbind() {
    PollSubmitVH target = this.target;
    // Calling unbind twice throws, as the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRoundedButton = null;
    target.etSubmit = null;

  }
}
