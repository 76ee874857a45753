/*
 * Wires a ClassYearVH to its layout. The constructor finds the three required views, casts them
 * and assigns them to the holder's public fields, and routes debounced clicks on llClass to
 * onClassPicked. unbind undoes all of this and can run only once.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class ClassYearVH_ViewBinding implements Unbinder {
  private ClassYearVH target;

  private View llClassView;

  public ClassYearVH_ViewBinding(final ClassYearVH target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.llClass, "field 'llClass' and method 'onClassPicked'");
    target.llClass = Utils.castView(view, R.id.llClass, "field 'llClass'", LinearLayout.class);
    // The raw view is kept so that unbind can detach the click listener after the holder's field
    // has been nulled.
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClassPicked();
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
    target.tvClassDetail = Utils.findRequiredViewAsType(source, R.id.tvClassDetail, "field 'tvClassDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassYearVH target = this.target;
    // A second unbind call fails fast. Clearing target first makes every later call land here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llClass = null;
    target.tvClass = null;
    target.tvClassDetail = null;

    llClassView.setOnClickListener(null);
    llClassView = null;
  }
}
