/*
 * Connects a StudentVH to its inflated row. The constructor finds four required views by id, casts
 * each into the holder's matching field and gives it a debounced click listener that calls the
 * matching holder handler. unbind nulls those fields and removes the listeners; it may run once,
 * and a second call throws IllegalStateException.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;

public class StudentVH_ViewBinding implements Unbinder {
  private StudentVH target;

  /**
   * Kept only so unbind can remove the listener set on each of these views.
   */
  private View llStudentView;
  private View ivStudentView;
  private View atvStudentNameView;
  private View atvStudentReportView;

  public StudentVH_ViewBinding(final StudentVH target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the row has no view with this id, naming the field and
    // handler from the description string; castView on the next line throws if the view has
    // another type.
    view = Utils.findRequiredView(source, R.id.llStudent, "field 'llStudent' and method 'onStudentLayoutClicked'");
    target.llStudent = Utils.castView(view, R.id.llStudent, "field 'llStudent'", LinearLayout.class);
    llStudentView = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has run
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStudentLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStudent, "field 'ivStudent' and method 'onStudentImageClicked'");
    target.ivStudent = Utils.castView(view, R.id.ivStudent, "field 'ivStudent'", ImageView.class);
    ivStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStudentImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.atvStudentName, "field 'atvStudentName' and method 'onStudentNameClicked'");
    target.atvStudentName = Utils.castView(view, R.id.atvStudentName, "field 'atvStudentName'", AutofitTextView.class);
    atvStudentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStudentNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.atvStudentReport, "field 'atvStudentReport' and method 'onStudentReportClicked'");
    target.atvStudentReport = Utils.castView(view, R.id.atvStudentReport, "field 'atvStudentReport'", AutofitTextView.class);
    atvStudentReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStudentReportClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StudentVH target = this.target;
    // The target is cleared before anything else, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStudent = null;
    target.ivStudent = null;
    target.atvStudentName = null;
    target.atvStudentReport = null;

    // Each listener captured the holder, so removing it drops the view's reference back to the
    // holder; it must happen before the field holding the view is nulled.
    llStudentView.setOnClickListener(null);
    llStudentView = null;
    ivStudentView.setOnClickListener(null);
    ivStudentView = null;
    atvStudentNameView.setOnClickListener(null);
    atvStudentNameView = null;
    atvStudentReportView.setOnClickListener(null);
    atvStudentReportView = null;
  }
}
