/*
 * Connects PollOptionVH to its layout: looks up the three views by id, stores them in the holder's
 * fields and routes the row's click and touch events to the holder's handler methods, while unbind
 * reverses all of it.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class PollOptionVH_ViewBinding implements Unbinder {
  private PollOptionVH target;

  private View pollOptionView;

  @SuppressLint("ClickableViewAccessibility")
  public PollOptionVH_ViewBinding(final PollOptionVH target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, quoting this text to name the field and methods
    // that needed it.
    view = Utils.findRequiredView(source, R.id.llPollOption, "field 'llPollOption', method 'onPollOptionClicked', and method 'onPollOptionTouched'");
    target.llPollOption = Utils.castView(view, R.id.llPollOption, "field 'llPollOption'", LinearLayout.class);
    // Kept only so unbind can detach both listeners.
    pollOptionView = view;
    // Debounced, so taps landing in quick succession reach onPollOptionClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPollOptionClicked();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPollOptionTouched(v, event);
      }
    });
    target.ivRoundedButton = Utils.findRequiredViewAsType(source, R.id.ivRoundedButton, "field 'ivRoundedButton'", ImageView.class);
    target.tvPollOption = Utils.findRequiredViewAsType(source, R.id.tvPollOption, "field 'tvPollOption'", TextView.class);
  }

  @Override
  public void unbind() {
    PollOptionVH target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPollOption = null;
    target.ivRoundedButton = null;
    target.tvPollOption = null;

    // Removing the listeners drops the anonymous classes that hold the holder.
    pollOptionView.setOnClickListener(null);
    pollOptionView.setOnTouchListener(null);
    pollOptionView = null;
  }
}
