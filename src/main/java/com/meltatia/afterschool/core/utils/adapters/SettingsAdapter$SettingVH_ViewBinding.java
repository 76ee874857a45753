/*
 * Connects a SettingsAdapter.SettingVH to its row views. The constructor finds the container, the
 * text and the switch by id in the source view and assigns each, typed, to the holder, and
 * unbind() sets them back to null. Each lookup throws if its view is missing or of another type,
 * and a second call to unbind() throws IllegalStateException.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class SettingsAdapter$SettingVH_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingVH target;

  public SettingsAdapter$SettingVH_ViewBinding(SettingsAdapter.SettingVH target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.flSettingContainer, "field 'container'", FrameLayout.class);
    target.tvSettingsText = Utils.findRequiredViewAsType(source, R.id.tvSettingsText, "field 'tvSettingsText'", TextView.class);
    target.settingSwitch = Utils.findRequiredViewAsType(source, R.id.settingSwitch, "field 'settingSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvSettingsText = null;
    target.settingSwitch = null;
  }
}
