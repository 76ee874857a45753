/*
 * Drives a rating prompt card. ButterKnife binds the views and Glide loads fixed drawables into
 * the decoration images. The container's offset callback feeds positionOffset into six update
 * methods, which move, rotate and scale those decorations. Each button logs an analytics event and
 * plays a bundled video in the overlay video view. The yes path also stores that rating was done
 * and opens the store listing once its video completes, while reset() clears the video and passes
 * the container to resetView.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.Interpolation;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.RateContainer;
import com.meltatia.afterschool.core.utils.views.RateObjectVideoView;
import com.meltatia.afterschool.core.utils.views.OnPositionChangedListener;

public class RateVH extends BaseViewHolder {

  private static final String TAG = RateVH.class.getSimpleName();

  @BindView(R.id.rate_container) public RateContainer mRateContainer;
  @BindView(R.id.rate_nested_container) public RelativeLayout mNestedContainer;

  // Animation items
  @BindView(R.id.ivRateSquare) public ImageView mRateSquare;
  @BindView(R.id.ivRateBurst) public ImageView mRateBurst;
  @BindView(R.id.rate_candy) public ImageView mRateCandyImageView;
  @BindView(R.id.rate_airplane) public ImageView mRateAirplane;
  @BindView(R.id.rate_clock_a) public ImageView mRateClockA;
  @BindView(R.id.rate_clock_b) public ImageView mRateClockB;
  @BindView(R.id.rate_clip_a) public ImageView mRateClipA;
  @BindView(R.id.rate_clip_b) public ImageView mRateClipB;

  // Buttons
  @BindView(R.id.rate_not_really_button) public ImageButton mRateNotReallyButton;
  @BindView(R.id.rate_yes_button) public ImageButton mRateYesButton;

  // Video
  @BindView(R.id.rate_video_view) public RateObjectVideoView mRateVideoView;

  /**
   * Fields stay null until ButterKnife.bind runs, so binding must come before listener setup,
   * image loading and the video layout step.
   */
  public RateVH(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    setupButtonListeners();

    Context context = itemView.getContext();
    // Glide decodes the square and burst at a fixed 299×216 size through override, not from the
    // image view's size; the other drawables use Glide's default sizing.
    Glide.with(context)
        .load(R.drawable.rate_square)
        .override(299, 216)
        .into(mRateSquare);
    Glide.with(context)
        .load(R.drawable.rate_burst)
        .override(299, 216)
        .into(mRateBurst);
    Glide.with(context)
        .load(R.drawable.rate_candy)
        .into(mRateCandyImageView);
    Glide.with(context)
        .load(R.drawable.rate_airplane)
        .into(mRateAirplane);
    Glide.with(context)
        .load(R.drawable.rate_clocka)
        .into(mRateClockA);
    Glide.with(context)
        .load(R.drawable.rate_clockb)
        .into(mRateClockB);
    Glide.with(context)
        .load(R.drawable.rate_clipa)
        .into(mRateClipA);
    Glide.with(context)
        .load(R.drawable.rate_clipb)
        .into(mRateClipB);
    setupVideoLayout();

    // Each translation change stores the offset first, because every update method reads the field
    // rather than a parameter. Their order among themselves does not matter: they read
    // getLeft/getRight, which exclude translation, so one view's movement never feeds another's
    // bounds.
    mRateContainer.setPositionChangedListener(new OnPositionChangedListener() {

      @Override
      public void onTranslationChanged(float positionOffset) {
        RateVH.this.positionOffset = positionOffset;
        updateCandy();
        updateAirplane();
        updateClockA();
        updateClipA();
        updateClockB();
        updateClipB();
      }
    });
  }

  /**
   * Latest offset reported by mRateContainer and shared by all six update methods; 0 until the
   * first callback.
   */
  float positionOffset;

  /**
   * Drops the video source and hides the overlay so a reused holder shows no leftover video, then
   * lets the base class reset the container.
   */
  public void reset() {
    mRateVideoView.setVideoURI(null);
    mRateVideoView.setVisibility(View.INVISIBLE);

    resetView(mRateContainer);
  }

  private void setupButtonListeners() {
    // Not-now path: logs the event and plays the intro clip, which only hides itself when it
    // finishes.
    mRateNotReallyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Analytics.rateNotNow();
        playIntroVideo();
      }
    });

    // The completed flag is saved before the video starts, so it is stored even if playback fails
    // or the store never opens.
    mRateYesButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Analytics.rateSure();
        AppPreferences.setRateCompleted(itemView.getContext(), true);
        playVideoThenRate();
      }
    });
  }

  private void playIntroVideo() {
    mRateVideoView.setVisibility(View.VISIBLE);
    // Builds an android.resource URI from the app package and the raw resource id so the video
    // view can read the bundled clip.
    String uriPath = "android.resource://" + itemView.getContext().getPackageName() + "/" + R.raw.rate_intro_video;
    Uri uri = Uri.parse(uriPath);
    mRateVideoView.setVideoURI(uri);

    // Playback begins only after preparation finishes. Each play method replaces all three
    // listeners, so the video started last decides what happens on completion; tapping yes after
    // not-now ends with the store opening.
    mRateVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mediaPlayer) {
        mRateVideoView.start();
      }
    });

    mRateVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mediaPlayer) {
        mRateVideoView.setVisibility(View.INVISIBLE);
      }
    });

    // Returning false reports the error as not handled, leaving it to the player's default error
    // handling.
    mRateVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
      }
    });
  }

  private void playVideoThenRate() {
    mRateVideoView.setVisibility(View.VISIBLE);
    String uriPath = "android.resource://" + itemView.getContext().getPackageName() + "/" + R.raw.rate_video;
    Uri uri = Uri.parse(uriPath);
    mRateVideoView.setVideoURI(uri);

    mRateVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mediaPlayer) {
        mRateVideoView.start();
      }
    });

    // The overlay is hidden before the store launches, so it no longer covers the card afterwards.
    mRateVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mediaPlayer) {
        mRateVideoView.setVisibility(View.INVISIBLE);
        openPlayStore();
      }
    });

    mRateVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
      }
    });
  }

  private void setupVideoLayout() {
    // Posting defers the read until after the layout pass; before that, getHeight() returns 0 and
    // the video view would collapse. The video then takes the nested container's height and fills
    // its width.
    mNestedContainer.post(new Runnable() {
      @Override public void run() {
        int height = mNestedContainer.getHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRateVideoView.setLayoutParams(params);
        mRateVideoView.invalidate();
      }
    });
  }

  private void openPlayStore() {
    Log.i(TAG, "Package name: " + itemView.getContext().getPackageName());
    final Uri uri = Uri.parse("market://details?id=" + itemView.getContext().getPackageName());
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
    // opens it as a separate task entry.
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    // When no app handles the market scheme, the same package id is opened as a web details page
    // instead.
    try {
      ((Activity) itemView.getContext()).startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      ((Activity) itemView.getContext()).startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + itemView.getContext().getPackageName())));
    }
  }

  /**
   * The offset is mapped through Interpolation with an input range of 0 to 700. The negated
   * results move the candy left and up and turn it counterclockwise, while the scale grows toward
   * 1.4. maxX is the candy's left edge minus the item's left edge minus a 16 margin; a candy at
   * left 120 in an item at left 0 gives 104.
   */
  private void updateCandy() {
    float minX = 0;
    float maxX = mRateCandyImageView.getLeft() - itemView.getLeft() - 16;

    float minY = 0;
    float maxY = 200;
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);
    float translationY = Interpolation.interpolate(0, 700, minY, maxY, positionOffset);

    float minRot = 0;
    float maxRot = 10;
    float rot = Interpolation.interpolate(0, 700, minRot, maxRot, positionOffset);

    float minScale = 1f;
    float maxScale = 1.4f;
    float scale = Interpolation.interpolate(0, 700, minScale, maxScale, positionOffset);

    mRateCandyImageView.setTranslationX(-translationX);
    mRateCandyImageView.setTranslationY(-translationY);
    mRateCandyImageView.setRotation(-rot);
    mRateCandyImageView.setScaleX(scale);
    mRateCandyImageView.setScaleY(scale);
  }

  /**
   * maxX is the airplane's right edge minus the item's right edge; for example, 300 − 360 = −60.
   * Negating it therefore shifts the plane right while the vertical shift stays upward.
   */
  private void updateAirplane() {
    float minX = 0;
    float maxX = mRateAirplane.getRight() - itemView.getRight();

    float minY = 0;
    float maxY = 200;
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);
    float translationY = Interpolation.interpolate(0, 700, minY, maxY, positionOffset);

    mRateAirplane.setTranslationX(-translationX);
    mRateAirplane.setTranslationY(-translationY);

  }

  /**
   * Clock A slides left, drops by up to 100 and turns clockwise up to 35 degrees; here
   * translationY is not negated, so it moves down, unlike the candy and airplane.
   */
  private void updateClockA() {
    float minX = 0;
    float maxX = mRateClockA.getLeft() - itemView.getLeft();

    float minY = 0;
    float maxY = 100;
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);
    float translationY = Interpolation.interpolate(0, 700, minY, maxY, positionOffset);

    float minRot = 0;
    float maxRot = 35;
    float rot = Interpolation.interpolate(0, 700, minRot, maxRot, positionOffset);

    mRateClockA.setTranslationX(-translationX);
    mRateClockA.setTranslationY(translationY);
    mRateClockA.setRotation(rot);
  }

  /**
   * maxX is the gap from clock A's right edge to clip A's left edge plus 16; a clip at left 200
   * and a clock ending at 150 give 66. The clip drops like clock A but turns the opposite way.
   */
  private void updateClipA() {
    float minX = 0;
    float maxX = mRateClipA.getLeft() - mRateClockA.getRight() + 16;

    float minY = 0;
    float maxY = 100;
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);
    float translationY = Interpolation.interpolate(0, 700, minY, maxY, positionOffset);

    float minRot = 0;
    float maxRot = 35;
    float rot = Interpolation.interpolate(0, 700, minRot, maxRot, positionOffset);

    mRateClipA.setTranslationX(-translationX);
    mRateClipA.setTranslationY(translationY);
    mRateClipA.setRotation(-rot);
  }

  /**
   * Clock B only moves horizontally and rotates up to 10 degrees; maxX compares right edges as for
   * the airplane, so its sign decides the direction.
   */
  private void updateClockB() {
    float minX = 0;
    float maxX = mRateClockB.getRight() - itemView.getRight();

    float minRot = 0;
    float maxRot = 10;
    float rot = Interpolation.interpolate(0, 700, minRot, maxRot, positionOffset);
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);

    mRateClockB.setTranslationX(-translationX);
    mRateClockB.setRotation(rot);
  }

  /**
   * maxX spans from clock B's left edge to clip B's right edge; for example, 260 − 180 = 80, so
   * the clip slides left by up to that width while dropping and turning up to 25 degrees.
   */
  private void updateClipB() {
    float minX = 0;
    float maxX = mRateClipB.getRight() - mRateClockB.getLeft();

    float minY = 0;
    float maxY = 100;
    float translationX = Interpolation.interpolate(0, 700, minX, maxX, positionOffset);
    float translationY = Interpolation.interpolate(0, 700, minY, maxY, positionOffset);

    float rot = Interpolation.interpolate(0, 700, 0, 25, positionOffset);

    mRateClipB.setTranslationX(-translationX);
    mRateClipB.setTranslationY(translationY);
    mRateClipB.setRotation(rot);
  }
}
