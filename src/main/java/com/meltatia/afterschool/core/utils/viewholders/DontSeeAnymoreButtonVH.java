/*
 * Shows a single button whose label is filled with the stored high school name, and tells the
 * IdentifyPresenter that selection is complete when it is tapped.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;
import com.meltatia.afterschool.identify.IdentifyPresenter;

import java.util.Locale;

public class DontSeeAnymoreButtonVH extends RecyclerView.ViewHolder {

  @BindView(R.id.atvDontSeeAnymore) public AutofitTextView atvDontSeeAnymore;

  private IdentifyPresenter listener;

  public DontSeeAnymoreButtonVH(View itemView, IdentifyPresenter listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.listener = listener;

    // the layout text is a format template
    atvDontSeeAnymore.setTextSize(20);

    // The layout's text is a format pattern filled once here with the stored high school name; a
    // pattern without a format specifier comes back unchanged, since String.format ignores extra
    // arguments.
    String template = atvDontSeeAnymore.getText().toString();
    String formattedText =
        String.format(Locale.getDefault(), template, AppPreferences.getHighSchool(itemView.getContext()));
    atvDontSeeAnymore.setText(formattedText);
  }

  @OnClick(R.id.atvDontSeeAnymore)
  public void onDontSeeAnymoreButtonClicked() {
    listener.onSelectionComplete();
  }
}
