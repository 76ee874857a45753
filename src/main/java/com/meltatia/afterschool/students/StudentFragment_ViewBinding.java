/*
 * Connects StudentFragment's annotated fields and handlers to the inflated layout. The constructor
 * looks up each required view by ID and fails with a message naming the field if a view is missing
 * or of the wrong type. It wires the search field's text changes to studentSearchTextChanged and
 * the cancel icon's clicks to onCancelSearch. unbind clears the fields, removes both listeners and
 * can run only once.
 */
package com.meltatia.afterschool.students;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class StudentFragment_ViewBinding implements Unbinder {
  private StudentFragment target;

  /**
   * Kept so that the same view and watcher can be detached in unbind.
   */
  private View searchFieldView;

  private TextWatcher searchFieldTextWatcher;

  private View cancelSearchView;

  public StudentFragment_ViewBinding(final StudentFragment target, View source) {
    this.target = target;

    View view;
    target.llStudentSearch = Utils.findRequiredViewAsType(source, R.id.llStudentSearch, "field 'llStudentSearch'", LinearLayout.class);
    target.rvStudents = Utils.findRequiredViewAsType(source, R.id.rvStudents, "field 'rvStudents'", RecyclerView.class);
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.ivSearchIcon, "field 'ivSearchIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.etStudentSearch, "field 'etStudentSearch' and method 'studentSearchTextChanged'");
    target.etStudentSearch = Utils.castView(view, R.id.etStudentSearch, "field 'etStudentSearch'", EditText.class);
    searchFieldView = view;
    // Only onTextChanged forwards to the fragment, matching the TEXT_CHANGED callback its
    // annotation asks for; the other two callbacks are left empty.
    searchFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.studentSearchTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.ivCancelSearch, "field 'ivCancelSearch' and method 'onCancelSearch'");
    target.ivCancelSearch = Utils.castView(view, R.id.ivCancelSearch, "field 'ivCancelSearch'", ImageView.class);
    cancelSearchView = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps calls
    // onCancelSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelSearch();
      }
    });
  }

  @Override
  public void unbind() {
    StudentFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStudentSearch = null;
    target.rvStudents = null;
    target.ivSearchIcon = null;
    target.etStudentSearch = null;
    target.ivCancelSearch = null;

    ((TextView) searchFieldView).removeTextChangedListener(searchFieldTextWatcher);
    searchFieldTextWatcher = null;
    searchFieldView = null;

    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
