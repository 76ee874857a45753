/*
 * Connects a SettingsAdapter.SettingsHeaderVH to its header row. The constructor finds the
 * container, image and text views by id in the source view and assigns each, typed, to the holder.
 * Each lookup throws when its view is missing or of another type; unbind() clears the three fields
 * and throws IllegalStateException on a second call.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class SettingsAdapter$SettingsHeaderVH_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsHeaderVH target;

  public SettingsAdapter$SettingsHeaderVH_ViewBinding(SettingsAdapter.SettingsHeaderVH target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.llHeaderContainer, "field 'container'", LinearLayout.class);
    target.ivHeaderImage = Utils.findRequiredViewAsType(source, R.id.ivHeaderImage, "field 'ivHeaderImage'", ImageView.class);
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'tvHeaderText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsHeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.ivHeaderImage = null;
    target.tvHeaderText = null;
  }
}
