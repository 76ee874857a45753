/*
 * Connects a SchoolListAdapter.SchoolVH to its row views. The constructor finds four views by id
 * in the source view and stores each one, cast to its type, in the holder's fields, and unbind()
 * clears them again. Utils.findRequiredViewAsType throws when a view is missing or of another
 * type. unbind() may run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.meltatia.afterschool.core.utils.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class SchoolListAdapter$SchoolVH_ViewBinding implements Unbinder {
  private SchoolListAdapter.SchoolVH target;

  public SchoolListAdapter$SchoolVH_ViewBinding(SchoolListAdapter.SchoolVH target, View source) {
    this.target = target;

    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tvSchoolName, "field 'tvSchoolName'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'container'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tvStudentCount, "field 'tvStudentCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolListAdapter.SchoolVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchoolName = null;
    target.container = null;
    target.tvLocation = null;
    target.tvStudentCount = null;
  }
}
