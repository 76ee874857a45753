/*
 * Connects a SettingsAdapter.SettingsEditTextVH to its single EditText, found by id in the source
 * view; the lookup throws if the view is absent or is not an EditText. unbind() nulls the field
 * and throws IllegalStateException if it is called again.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class SettingsAdapter$SettingsEditTextVH_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsEditTextVH target;

  public SettingsAdapter$SettingsEditTextVH_ViewBinding(SettingsAdapter.SettingsEditTextVH target,
      View source) {
    this.target = target;

    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsEditTextVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edittext = null;
  }
}
