/*
 * Shows one student in a list row and passes taps on it to a StudentClickListener. bindStudent
 * stores the student and then fills the row, with loadImage fetching a circular-cropped image
 * through Glide and bindName setting the name. Taps on the row, image or name all call
 * onStudentSelected, while a tap on the report label calls onReportRequested, each with the
 * student last bound.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;
import com.meltatia.afterschool.students.StudentClickListener;

public class StudentVH extends RecyclerView.ViewHolder {
  
  /**
   * May be null; each click handler checks it and does nothing when it is.
   */
  private StudentClickListener clickListener;
  
  /**
   * Null until bindStudent first runs, so a tap before then hands null to the listener; replaced
   * on every rebind as the row is recycled.
   */
  private Student student;
  
  @BindView(R.id.llStudent)
  public LinearLayout llStudent;
  
  @BindView(R.id.ivStudent)
  public ImageView ivStudent;
  
  @BindView(R.id.atvStudentName)
  public AutofitTextView atvStudentName;
  
  @BindView(R.id.atvStudentReport)
  public AutofitTextView atvStudentReport;

  public StudentVH(View itemView, StudentClickListener studentClickListener) {
    super(itemView);
    // Binding must come before any field use; it fills the four annotated views and hooks the
    // click handlers below to them.
    ButterKnife.bind(this, itemView);

    clickListener = studentClickListener;
  }

  public void bindStudent(Student student) {
    // Stored before the helpers run because both read this field rather than a parameter.
    this.student = student;

    loadImage();
    bindName();
  }

  // ==============================================================================================
  // Binding helper functions
  // ==============================================================================================
  
  private void loadImage() {
    // The request is tied to the item view's context, and into replaces any earlier load on the
    // same ImageView, so a recycled row does not end up with the previous student's image.
    Glide
        .with(itemView.getContext())
        .load(student.getImageUrl())
        .bitmapTransform(new CircleCropTransform(itemView.getContext()))
        .into(ivStudent);
  }

  private void bindName() {
    atvStudentName.setText(student.getName());
  }

  // ==============================================================================================
  // Click
  // ==============================================================================================
  
  @OnClick(R.id.llStudent)
  public void onStudentLayoutClicked() {
    if (clickListener != null) {
      clickListener.onStudentSelected(student);
    }
  }
  
  @OnClick(R.id.ivStudent)
  public void onStudentImageClicked() {
    if (clickListener != null) {
      clickListener.onStudentSelected(student);
    }
  }
  
  @OnClick(R.id.atvStudentName)
  public void onStudentNameClicked() {
    if (clickListener != null) {
      clickListener.onStudentSelected(student);
    }
  }

  @OnClick(R.id.atvStudentReport)
  public void onStudentReportClicked() {
    if (clickListener != null) {
      clickListener.onReportRequested(student);
    }
  }
}
