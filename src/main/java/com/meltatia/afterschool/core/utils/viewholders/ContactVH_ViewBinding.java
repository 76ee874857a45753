/*
 * Binds ContactVH's four view fields by ID and routes clicks on the row's R.id.flContactView to
 * onContactViewClicked through a debounced listener. The clickable view is kept in flContactView
 * only so unbind can remove its listener; unbind works once and throws on a second call.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class ContactVH_ViewBinding implements Unbinder {
  private ContactVH target;

  private View flContactView;

  public ContactVH_ViewBinding(final ContactVH target, View source) {
    this.target = target;

    View view;
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.ivSchoolImage = Utils.findRequiredViewAsType(source, R.id.ivSchoolImage, "field 'ivSchoolImage'", ImageView.class);
    target.vAnimatingRed = Utils.findRequiredView(source, R.id.vAnimatingRed, "field 'vAnimatingRed'");
    // The clickable view has no field in the holder; the description string names the method it
    // serves, for the error raised if the ID is missing.
    view = Utils.findRequiredView(source, R.id.flContactView, "method 'onContactViewClicked'");
    flContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContact = null;
    target.tvContactName = null;
    target.ivSchoolImage = null;
    target.vAnimatingRed = null;

    flContactView.setOnClickListener(null);
    flContactView = null;
  }
}
