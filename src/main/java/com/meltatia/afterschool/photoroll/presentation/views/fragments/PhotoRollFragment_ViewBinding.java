/*
 * Assigns the fragment's six view fields from the inflated layout when it is constructed, and sets
 * them back to null in unbind. It keeps the fragment reference until unbind so that a second call
 * can be detected.
 */
package com.meltatia.afterschool.photoroll.presentation.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AnimatedCompoundTouchEditText;

public class PhotoRollFragment_ViewBinding implements Unbinder {
  private PhotoRollFragment fragment;

  public PhotoRollFragment_ViewBinding(PhotoRollFragment fragment, View view) {
    this.fragment = fragment;

    // Each findRequired call fails if the id is missing or the view has the wrong type, so the
    // layout must contain all six views; the quoted field name only labels that error.
    fragment.vvPhotoRoll = Utils.findRequiredViewAsType(view, R.id.vvPhotoRoll, "field 'vvPhotoRoll'", VideoView.class);
    fragment.vOverlay = Utils.findRequiredView(view, R.id.vOverlay, "field 'vOverlay'");
    fragment.llStudentPicker = Utils.findRequiredViewAsType(view, R.id.llStudentPicker, "field 'llStudentPicker'", LinearLayout.class);
    fragment.llStudentSearch = Utils.findRequiredViewAsType(view, R.id.llStudentSearch, "field 'llStudentSearch'", LinearLayout.class);
    fragment.rvStudents = Utils.findRequiredViewAsType(view, R.id.rvStudents, "field 'rvStudents'", RecyclerView.class);
    fragment.etStudentSearch = Utils.findRequiredViewAsType(view, R.id.etStudentSearch, "field 'etStudentSearch'", AnimatedCompoundTouchEditText.class);
  }

  @Override
  public void unbind() {
    PhotoRollFragment fragment = this.fragment;
    // The reference is cleared before the fields, so a second unbind throws here; nulling the
    // fields lets the fragment drop the old views.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.vvPhotoRoll = null;
    fragment.vOverlay = null;
    fragment.llStudentPicker = null;
    fragment.llStudentSearch = null;
    fragment.rvStudents = null;
    fragment.etStudentSearch = null;
  }
}
