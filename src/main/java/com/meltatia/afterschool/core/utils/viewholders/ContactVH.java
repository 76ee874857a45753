/*
 * Shows one student as a tappable row and toggles that student's selection with an animation.
 * setContact must run before any tap: it stores the Student, copies its selected flag and draws
 * the static selected or unselected look without animating, which suits a recycled row. A tap
 * flips both the holder's flag and the Student's, runs animateSelect or animateDeselect, and
 * reports the change with the adapter position to the IdentifyPresenter. Selecting widens a red
 * background across the row, briefly swaps the name for the short school name, then brings the
 * student's name back; deselecting fades the red background and the school logo out.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.identify.IdentifyPresenter;

public class ContactVH extends BaseViewHolder {

  @SuppressWarnings("unused")
  private static final String TAG = ContactVH.class.getSimpleName();

  @BindView(R.id.llContact) public LinearLayout llContact;
  @BindView(R.id.tvContactName) public TextView tvContactName;
  @BindView(R.id.ivSchoolImage) public ImageView ivSchoolImage;
  @BindView(R.id.vAnimatingRed) public View vAnimatingRed;

  /**
   * Student shown by this row; null until setContact runs, and read later by the click handler and
   * by the select animation's final callback.
   */
  private Student contact;
  /**
   * Mirrors contact.isSelected(); setContact and the click handler keep the two in step so the
   * next tap knows which way to toggle.
   */
  private boolean selected = false;
  final int limit = 10;

  private IdentifyPresenter listener;

  /**
   * Binds the views, then loads the school logo once, circle-cropped, into the image that stays
   * hidden until selection.
   */
  public ContactVH(View itemView, IdentifyPresenter listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.listener = listener;

    // start hidden until the contact is selected
    ivSchoolImage.setVisibility(View.INVISIBLE);

    // The logo source comes from AppPreferences, not from the Student, so every row shows the same
    // school image whichever student it holds.
    Glide.with(itemView.getContext())
      .load(AppPreferences.getSchoolLogo(itemView.getContext()))
      .asBitmap()
      .transform(new CircleCropTransform(itemView.getContext()))
      .into(ivSchoolImage);

  }

  public void setContact(Student contact) {
    this.contact = contact;
    // Copying the model's flag matters for recycled rows: otherwise the flag left by the previous
    // student would decide which way the next tap toggles.
    this.selected = contact.isSelected();

    setContactName(contact.getName());
    updateSelectionState();
  }

  private void setContactName(String name) {
    // A null or empty name leaves the text the view already has, which on a recycled row is the
    // previous student's name.
    if (!TextUtils.isEmpty(name)) {
      tvContactName.setText(name);
    }
  }

  /**
   * Draws the end state of the select or deselect animation directly, with no animation, for use
   * when a row is bound.
   */
  private void updateSelectionState() {
    if (selected) {

      // set the width to be equal to this item view
      FrameLayout.LayoutParams params =
          new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      // MATCH_PARENT gives the red view the full row width, the same width animateSelect reaches
      // at its last frame.
      vAnimatingRed.setLayoutParams(params);
      vAnimatingRed.requestLayout();
      vAnimatingRed.setVisibility(View.VISIBLE);
      ivSchoolImage.setVisibility(View.VISIBLE);

      Glide.with(itemView.getContext())
        .load(AppPreferences.getSchoolLogo(itemView.getContext()))
        .into(ivSchoolImage);
      tvContactName.setTextColor(Color.WHITE);
    } else {

      // GONE removes the red view from layout, while the logo below only becomes INVISIBLE and
      // keeps its space.
      if (vAnimatingRed.getVisibility() == View.VISIBLE) {
        vAnimatingRed.setVisibility(View.GONE);
      }

      if (ivSchoolImage.getVisibility() == View.VISIBLE) {
        ivSchoolImage.setVisibility(View.INVISIBLE);
      }

      tvContactName.setTextColor(itemView.getResources().getColor(R.color.contact_name_color));
    }
  }

  @OnClick(R.id.flContactView)
  public void onContactViewClicked() {
    if (!selected) {
      // Holder and model flags are both set before the animation and the callback, so the
      // presenter already sees the Student marked.
      selected = true;
      contact.setSelected(true);
      animateSelect();
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no current
      // adapter position; the presenter receives that value as is.
      listener.onItemSelected(getAdapterPosition(), contact);
    } else {
      selected = false;
      contact.setSelected(false);
      animateDeselect();
      listener.onItemDeselected(getAdapterPosition(), contact);
    }
  }

  /**
   * Animate the red background and the school logo when the user taps on it
   */
  private void animateSelect() {
    vAnimatingRed.setVisibility(View.VISIBLE);
    // Animates an int from 0 to the row's current pixel width over 200 ms, and each frame sets it
    // as the red view's width; with a 600 px row the last frame sets 600, matching the
    // MATCH_PARENT width used for bound rows.
    ValueAnimator selectAnimator = ValueAnimator.ofInt(0, itemView.getWidth());
    selectAnimator.setDuration(200);
    selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int width = (int) animation.getAnimatedValue();
        // A new LayoutParams each frame keeps the height at MATCH_PARENT while only the width
        // follows the animated value.
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
        vAnimatingRed.setLayoutParams(params);
        vAnimatingRed.requestLayout();
      }
    });

    selectAnimator.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        tvContactName.setAlpha(0f);

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Name and logo start at zero alpha and zero scale so the animations below pop them in
        // from nothing.
        tvContactName.setAlpha(0f);
        tvContactName.setScaleX(0f);
        tvContactName.setScaleY(0f);

        ivSchoolImage.setAlpha(0f);
        ivSchoolImage.setScaleX(0f);
        ivSchoolImage.setScaleY(0f);

        // show the name in white
        tvContactName.setTextColor(Color.WHITE);

        // pop in the new value
        tvContactName.setText(
            AppPreferences.getShortSchoolName(itemView.getContext()));
        // Three steps, each started from the previous one's end: the short school name pops in
        // over 200 ms with overshoot, then after a 200 ms delay fades out while moving down 10 px
        // over 400 ms, then the student's name returns.
        tvContactName.animate().alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(new OvershootInterpolator(1.5f))
            .setDuration(200)
            .setListener(new AnimatorEndListener() {
              @Override
              public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvContactName
                    .animate()
                    .setStartDelay(200)
                    .alpha(0)
                    .translationY(10)
                    .setDuration(400)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorEndListener() {
                      @Override
                      public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Restores the student's name that the pop-in step replaced, reading
                        // contact when this step runs rather than when the chain began.
                        tvContactName.setText(contact.getName());
                        // The -12 set here is replaced by -10 when the next animation starts, so
                        // the name slides from 10 px above its place to 10 px below it while
                        // fading in.
                        tvContactName.setTranslationY(-12f);
                        tvContactName.animate()
                            .alpha(1f)
                            .translationY(10f)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setDuration(400)
                            .setListener(new AnimatorEndListener() {
                              @Override
                              public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                tvContactName.setTranslationY(-10f);
                              }
                            })
                            .start();
                      }
                    })
                    .start();
              }
            })
            .start();

        // Runs alongside the name's pop-in: the logo scales and fades in over 400 ms and is made
        // visible at its start, since a bound unselected row leaves it INVISIBLE.
        ivSchoolImage.animate().alpha(1f)
            .scaleY(1f)
            .scaleX(1f)
            .setInterpolator(new OvershootInterpolator(1.2f))
            .setListener(new AnimatorEndListener() {
              @Override
              public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // set it to be visible
                ivSchoolImage.setVisibility(View.VISIBLE);
              }
            })
            .setDuration(400)
            .start();
      }
    });
    selectAnimator.start();
  }

  /**
   * Animate the red background and the school logo when the user deselects it by tapping
   * again
   */
  private void animateDeselect() {

    // Fades the red view out over 200 ms; at the end it is hidden and its alpha reset to 1 so the
    // next animateSelect shows it opaque.
    vAnimatingRed
        .animate()
        .alpha(0f)
        .setDuration(200)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            vAnimatingRed.setVisibility(View.GONE);
            vAnimatingRed.setAlpha(1.0f);

          }
        }).start();
    // The logo fades out in parallel; its alpha stays at 0 afterwards, and animateSelect sets it
    // from 0 up to 1 again.
    ivSchoolImage
        .animate()
        .alpha(0f)
        .setDuration(200)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            tvContactName.setTextColor(itemView.getResources().getColor(R.color.contact_name_color));

            tvContactName.setTranslationY(-10f);
            // Slides the name from 10 px above to 10 px below its place, the same end offset the
            // select chain leaves; setListener(null) drops the listener this animator kept from
            // the select chain, so that chain's end callback cannot fire again and swap the text.
            tvContactName.animate()
                .translationY(10f)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
          }
        }).start();

  }

}
