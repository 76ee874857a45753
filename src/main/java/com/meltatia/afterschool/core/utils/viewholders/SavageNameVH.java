/*
 * Shows a student's handle and circular avatar in a list row and reports taps on the tag back to
 * the owner. The constructor binds the views and styles the stroked name text and avatar border
 * once. bind() stores the student and refills both views each time the holder is reused. The
 * stored student is what onTagClicked passes to the listener.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TaggingPickerView;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;

public class SavageNameVH extends BaseViewHolder {

  private static final String TAG = SavageNameVH.class.getSimpleName();

  @BindView(R.id.llSavageModeTag) public LinearLayout llSavageModeTag;
  @BindView(R.id.stvName) public StrokeTextView stvName;
  @BindView(R.id.civUser) public CircularImageView civUser;

  private ColorDrawable placeholderDrawable = new ColorDrawable(Color.parseColor("#D1D5DB"));
  /**
   * Receives the bound student on each tag tap.
   */
  private TaggingPickerView.OnTagClickListener listener;
  /**
   * Last value passed to bind(); null before the first bind, and passed to the listener unchanged.
   */
  private Student user;

  public SavageNameVH(View itemView, TaggingPickerView.OnTagClickListener listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    this.listener = listener;
    setupViews();
  }

  private void setupViews() {
    // The typeface comes from FontManager by asset name. The text gets a white stroke of width 5,
    // and the avatar gets a white border of width 10 with a black shadow offset 4 downward.
    Typeface typeface = FontManager.getInstance().getTypeface(itemView.getContext(), "myriad_pro_semibold.ttf");
    stvName.setTypeface(typeface);
    stvName.setGravityEnabled(true);
    stvName.setShouldStrokeTextView(true);
    stvName.setStrokeWidth(5);
    stvName.setStrokeColor(Color.WHITE);

    civUser.setBorderColor(Color.WHITE);
    civUser.setBorderWidth(10);
    civUser.setShadowLayer(4.0f, 0.0f, 4.0f, Color.BLACK);
    civUser.invalidate();
  }

  /**
   * Wired through the binding class, which calls this after debouncing taps on the tag row.
   */
  @OnClick(R.id.llSavageModeTag)
  public void onTagClicked() {
    listener.onTagClick(user);
  }

  /**
   * Name and avatar are set only for a student with non-empty values; otherwise the previous text
   * stays in place on reuse and the avatar falls back to the placeholder.
   */
  public void bind(Student user) {
    this.user = user;
    bindName(user);
    bindAvatar(user);
  }

  private void bindName(Student user) {
    if (user != null && !TextUtils.isEmpty(user.getName())) {
      // The full name is lowercased before StringHelper.firstWord takes its first word, and an @
      // is prefixed to form the handle.
      String firstName = "@" + StringHelper.firstWord(user.getName().toLowerCase());
      stvName.setText(firstName);
    }
  }

  private void bindAvatar(Student user) {
    if (user != null && !TextUtils.isEmpty(user.getImageUrl())) {
      String avatarUrl = user.getImageUrl();

      // Loaded as a bitmap, center-cropped, then cut to a circle by CircleCropTransform; the
      // placeholder shows while loading.
      Glide.with(itemView.getContext())
          .load(avatarUrl)
          .asBitmap()
          .centerCrop()
          .transform(new CircleCropTransform(itemView.getContext()))
          .placeholder(R.drawable.placeholder_background)
          .into(civUser);
    } else {
      // Clearing cancels any request still running for this view, so an avatar from a previous
      // student cannot land after the placeholder is set.
      Glide.clear(civUser);
      civUser.setImageResource(R.drawable.placeholder_background);
    }
  }
}
