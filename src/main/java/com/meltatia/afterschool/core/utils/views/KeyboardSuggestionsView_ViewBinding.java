/*
 * Binds KeyboardSuggestionsView: the constructor looks up the suggestions layout and the three
 * word TextViews in source, stores them in the target's fields and attaches click listeners that
 * call its three click methods. unbind reverses this, clearing the fields and listeners, and may
 * run only once.
 */
package com.meltatia.afterschool.core.utils.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltatia.afterschool.R;

public class KeyboardSuggestionsView_ViewBinding implements Unbinder {
  private KeyboardSuggestionsView target;

  /**
   * Kept so unbind can detach the click listener from each word view.
   */
  private View viewSuggestedWord1;

  private View viewSuggestedWord2;

  private View viewSuggestedWord3;

  public KeyboardSuggestionsView_ViewBinding(KeyboardSuggestionsView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType and findRequiredView throw when the id is absent, so a layout missing
    // any of these views fails here, with the described field in the message.
    target.llSuggestions = Utils.findRequiredViewAsType(source, R.id.llSuggestions, "field 'llSuggestions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSuggestedWord1, "field 'tvSuggestedWord1' and method 'onFirstSuggestionClicked'");
    target.tvSuggestedWord1 = Utils.castView(view, R.id.tvSuggestedWord1, "field 'tvSuggestedWord1'", TextView.class);
    viewSuggestedWord1 = view;
    // DebouncingOnClickListener collapses rapid repeat taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFirstSuggestionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSuggestedWord2, "field 'tvSuggestedWord2' and method 'onSecondSuggestionClicked'");
    target.tvSuggestedWord2 = Utils.castView(view, R.id.tvSuggestedWord2, "field 'tvSuggestedWord2'", TextView.class);
    viewSuggestedWord2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondSuggestionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSuggestedWord3, "field 'tvSuggestedWord3' and method 'onThirdSuggestionClicked'");
    target.tvSuggestedWord3 = Utils.castView(view, R.id.tvSuggestedWord3, "field 'tvSuggestedWord3'", TextView.class);
    viewSuggestedWord3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThirdSuggestionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KeyboardSuggestionsView target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners drops the references between the target and its views after
    // unbinding.
    target.llSuggestions = null;
    target.tvSuggestedWord1 = null;
    target.tvSuggestedWord2 = null;
    target.tvSuggestedWord3 = null;

    viewSuggestedWord1.setOnClickListener(null);
    viewSuggestedWord1 = null;
    viewSuggestedWord2.setOnClickListener(null);
    viewSuggestedWord2 = null;
    viewSuggestedWord3.setOnClickListener(null);
    viewSuggestedWord3 = null;
  }
}
