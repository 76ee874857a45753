/*
 * Binds one poll to a feed card and moves it between two states: a list of answer options, and a
 * pie or horizontal bar chart of the answer scores, shown once the poll counts as liked or the
 * options are hidden. bindPoll is the entry point. It applies colors, fills the prompt, option
 * adapter and like label, then reads the poll's featured flag to choose between charts and
 * options. The shared flags animationStarted and animationDone gate the chart intro animation and
 * decide whether PollContainer scroll positions drive the chart's Y phase. Heart taps and double
 * taps on the card toggle a local filled flag, play a floating text burst and report the toggle to
 * the FeedView listener.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.adapters.PollOptionAdapter;
import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.model.PollOptionData;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.ColorShades;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.Interpolation;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.PollContainer;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TouchDelayListener;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The view fields are injected by ButterKnife in the constructor, and each bindPoll replaces the
 * Poll, adapter and colors used by every later method.
 */
public class PollVH extends BaseViewHolder {

  private static final String TAG = PollVH.class.getSimpleName();

  @BindView(R.id.llPoll)
  public LinearLayout llPoll;
  @BindView(R.id.cvPoll)
  public CardView cvPoll;
  @BindView(R.id.tvPrompt)
  public TextView tvPrompt;
  @BindView(R.id.rvPolls)
  public RecyclerView rvPolls;
  @BindView(R.id.ivHeart)
  public ImageView ivHeart;
  @BindView(R.id.tvLikes)
  public TextView tvLikes;
  @BindView(R.id.llPollViews)
  public PollContainer llPollViews;
  @BindView(R.id.llLikes)
  public LinearLayout llLikes;
  @BindView(R.id.flLikeContainer)
  public FrameLayout flLikeContainer;
  @BindView(R.id.tvLikeBig)
  public StrokeTextView tvLikeBig;
  @BindView(R.id.ivLikeBigHeart)
  public ImageView ivLikeDrawable;
  @BindView(R.id.hBarChart)
  public HorizontalBarChart hBarChart;
  @BindView(R.id.pieChart)
  public PieChart pieChart;
  @BindView(R.id.rlActionContainer)
  public RelativeLayout rlActionContainer;
  @BindView(R.id.ivComment)
  public ImageView ivComment;
  @BindView(R.id.flPoll)
  public FrameLayout flPoll;
  @BindView(R.id.ivPollBackground)
  public ImageView ivPollBackground;
  @BindView(R.id.tvMakePoll)
  public TextView tvMakePoll;

  /**
   * Receives like, refresh, report and show-poll requests, and is handed to each new
   * PollOptionAdapter.
   */
  private com.meltatia.afterschool.feed.presentation.presenter.FeedView actionListener;
  private Poll poll;
  /**
   * Replaced on every bindPoll and reused by addOption, so addOption needs a prior bind.
   */
  private PollOptionAdapter optionAdapter;

  /**
   * Set when an intro animation is scheduled or running, so a second call cannot start another.
   */
  private boolean animationStarted = false;
  /**
   * True once a chart is fully shown. It enables scroll-driven phase updates and makes
   * showPieChart and showBarChart return without doing anything.
   */
  private boolean animationDone = false;
  /**
   * Read from a boolean resource; the burst text stroke is 24 on tablets and 48 otherwise.
   */
  private boolean tablet;
  private boolean usePieChart;
  private int screenWidth;

  public PollVH(View itemView, com.meltatia.afterschool.feed.presentation.presenter.FeedView actionListener) {
    super(itemView);
    // Must run before any view field is used, since every call below touches bound views.
    ButterKnife.bind(this, itemView);
    this.actionListener = actionListener;

    tablet = itemView.getResources().getBoolean(R.bool.isTablet);

    loadBackground();
    configurePieChart();
    configureBarChart();
    tvPrompt.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "arial_rounded_mt_bold.ttf"));
    screenWidth = DisplayUtils.getScreenWidth(itemView.getContext());

    // Each position change from the container goes to updatePhase, which ignores it until
    // animationDone is set.
    llPollViews.setPositionChangedListener(new PollContainer.PositionChangedListener() {
      @Override public void onPositionChanged(float updatedPosition, int firstVisibleItemPosition) {
        updatePhase(updatedPosition, firstVisibleItemPosition);
      }
    });
  }

  private void loadBackground() {

    // override asks Glide for a 274 by 356 pixel target instead of the view's measured size.
    Glide.with(itemView.getContext())
        .load(R.drawable.overlay_semitransparent_bubbles)
        .override(274, 356)
        .into(ivPollBackground);
  }

  /**
   * Configured once per holder: percent values, no hole, no rotation, no tap highlight, no legend
   * or description, and an empty no-data text so an unset chart draws nothing visible.
   */
  private void configurePieChart() {

    pieChart.setUsePercentValues(true);
    pieChart.setDrawSliceText(true);
    pieChart.setDrawHoleEnabled(false);
    pieChart.setRotationEnabled(false);
    pieChart.setHighlightPerTapEnabled(false);
    pieChart.setDrawCenterText(false);
    pieChart.setNoDataText("");
    pieChart.setDescription("");
    pieChart.getLegend().setEnabled(false);
  }

  /**
   * Only the X axis is drawn, at the bottom with white bold labels. Both Y axes, the grid
   * background, the legend, zoom and scaling are off, and values are drawn above each bar.
   */
  private void configureBarChart() {

    hBarChart.setDrawBarShadow(true);
    hBarChart.setPinchZoom(false);
    hBarChart.setDrawGridBackground(false);
    hBarChart.setHighlightPerDragEnabled(false);
    hBarChart.setScaleEnabled(false);
    hBarChart.setSoundEffectsEnabled(false);
    hBarChart.setDescription("");
    hBarChart.setDrawValueAboveBar(true);
    hBarChart.setExtraRightOffset(32);
    hBarChart.setExtraLeftOffset(10);

    XAxis xAxis = hBarChart.getXAxis();
    YAxis yAxis = hBarChart.getAxisLeft();

    xAxis.setEnabled(true);
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawLabels(true);
    xAxis.setDrawAxisLine(false);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawLimitLinesBehindData(false);
    xAxis.setTextSize(10);
    xAxis.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "avenirnext_bold.ttf"));
    xAxis.setTextColor(Color.WHITE);

    yAxis.setEnabled(false);
    YAxis rightAxis = hBarChart.getAxisRight();
    rightAxis.setEnabled(false);

    hBarChart.getLegend().setEnabled(false);
  }

  public Poll getPoll() {
    return poll;
  }

  /**
   * Reflects the poll's featured flag as of the last bindPoll or setLiked.
   */
  public boolean isLiked() {
    return liked;
  }

  /**
   * Also writes the flag into the Poll, so a later bindPoll of the same Poll object opens straight
   * on the charts.
   */
  public void setLiked(boolean liked) {
    poll.setFeatured(liked);
    this.liked = liked;
  }

  public void reset() {
    resetView(itemView);
  }

  /**
   * Order matters: this.poll and backgroundColor must be set before applyColors, setupAdapter,
   * bindLikes and allOptionsShort read them.
   */
  public void bindPoll(Poll poll) {
    this.poll = poll;
    this.locked = poll.isLocked();
    backgroundColor = poll.getBackgroundColor();

    applyColors();

    bindPrompt();
    setupAdapter();
    bindLikes(poll);
    tvLikeBig.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "santafeletplain.ttf"));

    // Show the data
    liked = this.poll.isFeatured();
    // Fixed here for showCharts only. hideOptions and updatePhase call allOptionsShort again, so
    // an option added later through addOption can switch the chart kind.
    usePieChart = allOptionsShort();
    if (liked) {
      // Marking the animation done skips the intro, so the chart shows at once and scroll position
      // drives its phase straight away.
      animationDone = true;
      // Show charts
      showCharts();
    } else {
      // Show options
      layoutOptions(this.poll);
    }
  }

  /**
   * The card takes the raw background color, while the icons and big text use
   * ColorShades.darkenIfLight of it. The hue from Color.colorToHSV, in degrees from 0 to 360,
   * gives the big heart a hue-based filter instead of a flat tint.
   */
  private void applyColors() {
    cvPoll.setCardBackgroundColor(backgroundColor);

    int newTextColor = ColorShades.darkenIfLight(backgroundColor);
    float[] hsv = new float[3];
    Color.colorToHSV(newTextColor, hsv);
    float hue = hsv[0];

    ivHeart.setColorFilter(newTextColor);
    ivComment.setColorFilter(newTextColor);
    ivLikeDrawable.setColorFilter(ColorFilterUtils.forHue(hue));
    tvLikeBig.setTextColor(newTextColor);
  }

  private void bindPrompt() {
    String prompt = poll.getPrompt();
    tvPrompt.setText(prompt);
  }

  private void setupAdapter() {
    // A fresh adapter is made on each bind and given the listener, this holder and the poll's
    // locked flag.
    optionAdapter = new PollOptionAdapter(itemView.getContext(), actionListener, this, locked);
    rvPolls.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    rvPolls.setHasFixedSize(true);
    rvPolls.setAdapter(optionAdapter);
    // With nested scrolling off, the option list does not take part in nested scrolling with the
    // enclosing scroll container.
    rvPolls.setNestedScrollingEnabled(false);

    List<PollOption> options = poll.getAnswers();
    optionAdapter.setOptions(options);

    // Installs a new TouchDelayListener on each bind, replacing the previous one.
    setupTouchListener();
  }

  private void bindLikes(Poll poll) {
    // The poll's start-color string is shown as the like label text; when it is null the label
    // reads Like.
    tvLikes.setText(poll.getStartColor() == null ? "Like" : poll.getStartColor());

    // heartFilled mirrors the drawable shown here, so later taps toggle from the right state.
    if (isLikeEnabled(poll)) {
      Glide.with(itemView.getContext())
          .load(R.drawable.heart_filled)
          .into(ivHeart);
      heartFilled = true;
    } else {
      Glide.with(itemView.getContext())
          .load(R.drawable.heart_empty)
          .into(ivHeart);
      heartFilled = false;
    }
  }

  /**
   * Jumps to the final chart state with no animation: the option list and the other chart are
   * hidden, the chosen chart is fully opaque and the background is set to 375 dp.
   */
  private void showCharts(){
    if(usePieChart){
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 375)));
      rvPolls.setAlpha(0.0f);
      rvPolls.setVisibility(View.GONE);
      hBarChart.setAlpha(0.0f);
      hBarChart.setVisibility(View.GONE);
      pieChart.setAlpha(1.0f);
      pieChart.setVisibility(View.VISIBLE);
      setupPieChart(poll);
    }else{
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 375)));
      rvPolls.setAlpha(0.0f);
      rvPolls.setVisibility(View.GONE);
      pieChart.setAlpha(0.0f);
      pieChart.setVisibility(View.GONE);
      hBarChart.setAlpha(1.0f);
      hBarChart.setVisibility(View.VISIBLE);
      setupBarChart(poll);
    }
  }

  /**
   * Sizes the background and option list by answer count. Two answers give 280 dp and 175 dp, more
   * than two give 350 dp and 245 dp, and a null, empty or single-answer list gives 220 dp and 120
   * dp.
   */
  private void layoutOptions(Poll poll) {
    hBarChart.setVisibility(View.GONE);
    pieChart.setVisibility(View.GONE);
    rvPolls.setVisibility(View.VISIBLE);
    rvPolls.setAlpha(1.0f);
    if (poll.getAnswers() != null && poll.getAnswers().size() == 2) {
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 280)));
      rvPolls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 175)));
    }else if(poll.getAnswers() != null && poll.getAnswers().size() > 2){
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 350)));
      rvPolls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 245)));
    }else{
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 220)));
      rvPolls.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 120)));
    }

    // Asks the card to measure and lay out again with the new layout params.
    llPoll.requestLayout();
  }

  /**
   * Toggles the local heart state and image and always reports the toggle to the listener. The
   * burst plays only when going from empty to filled.
   */
  @OnClick(R.id.ivHeart)
  public void onHeartClicked() {
    if (!heartFilled) {
      // A new Handler on this thread's looper runs the burst after this click handler returns, not
      // inside it.
      new Handler().post(new Runnable() {
        @Override public void run() {
          showLikeBurst();
        }
      });
      ivHeart.setImageResource(R.drawable.heart_filled);
      heartFilled = true;
    } else {
      ivHeart.setImageResource(R.drawable.heart_empty);
      heartFilled = false;
    }

    actionListener.togglePollLike(poll, this);
  }

  @OnClick(R.id.ivComment)
  public void onCommentClicked() {
    actionListener.refreshPoll(poll, this);
  }

  @OnClick(R.id.tvReport)
  public void onReportClicked() {
    actionListener.reportPoll(poll);
  }

  /**
   * Two taps on the card less than doubleTapTimeout (500 ms) apart count as a double tap. Example:
   * taps at 1000 and 1300 ms differ by 300, so the second one toggles the like. The very first tap
   * compares against 0 and only records its time. After a toggle, lastTapTime goes back to 0, so a
   * third quick tap starts a new pair instead of toggling again.
   */
  @OnClick(R.id.llPoll)
  public void onPollDoubleTapped() {
    if (System.currentTimeMillis() - lastTapTime < doubleTapTimeout) {

      if (!heartFilled) {
        new Handler().post(new Runnable() {
          @Override public void run() {
            showLikeBurst();
          }
        });
        heartFilled = true;
      } else {
        heartFilled = false;
      }

      // Reset
      lastTapTime = 0;
      actionListener.togglePollLike(poll, this);
    } else {
      // Too slow
      lastTapTime = System.currentTimeMillis();
    }
  }

  @OnClick(R.id.tvMakePoll)
  public void makePollClicked(){
    actionListener.showPoll(poll);
  }

  /**
   * Fades the option list out over 200 ms. At the end it hides the list and clears both animation
   * flags so the show methods' guards pass. It then picks pie or bar by allOptionsShort at that
   * moment.
   */
  public void hideOptions() {
    rvPolls.animate()
        .setDuration(200)
        .alpha(0.0f)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            rvPolls.setVisibility(View.GONE);
            animationDone = false;
            animationStarted = false;

            if (allOptionsShort()) {
              showPieChart();
            } else {
              showBarChart();
            }
          }
        })
        .start();
  }

  /**
   * Runs only while animationDone is false. It loads the data, grows the background to 375 dp and
   * starts the intro once, guarded by animationStarted.
   */
  private void showPieChart() {

    if (!animationDone) {
      setupPieChart(poll);
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 375)));
      llPoll.requestLayout();
      pieChart.setAlpha(0.0f);
      pieChart.setVisibility(View.VISIBLE);

      if (!animationStarted) {
        animationStarted = true;
        // The animator's alpha holder starts from 0 again on its first frame, so this value is
        // shown only until then.
        pieChart.setAlpha(1.0f);
        animatePieChart();
      }
    }
  }

  /**
   * Animates the chart's Y phase and its alpha together from 0 to 1 over 1200 ms with the
   * library's cubic ease-in. Each frame posts an invalidate because the new phase only shows on a
   * redraw. The end sets animationDone, which hands the phase over to scrolling.
   */
  private void animatePieChart() {

    final float from = 0;
    final float to = 1;

    PropertyValuesHolder phase = PropertyValuesHolder.ofFloat(piePhaseProperty, from, to);
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);

    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(pieChart, phase, alpha);

    animator.setInterpolator(Easing.getEasingFunctionFromOption(Easing.EasingOption.EaseInCubic));
    animator.setDuration((long) (1.2 * 1000));
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        pieChart.postInvalidate();
      }
    });
    animator.addListener(new AnimatorEndListener() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animationDone = true;
      }
    });
    animator.start();
  }

  /**
   * Same guard as showPieChart, but the intro starts 200 ms later through a posted runnable.
   * animationStarted is checked inside that runnable, so two calls within the delay start only one
   * animation.
   */
  private void showBarChart() {

    if (!animationDone) {
      setupBarChart(poll);
      ivPollBackground.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(itemView.getResources(), 375)));
      llPoll.requestLayout();
      hBarChart.setAlpha(0.0f);
      hBarChart.setVisibility(View.VISIBLE);
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (!animationStarted) {
            animationStarted = true;
            hBarChart.setAlpha(0.0f);
            animateBarChart();
          }
        }
      }, 200);
    }
  }

  /**
   * Works like animatePieChart on the bar chart, over 1800 ms.
   */
  private void animateBarChart() {
    final float from = 0;
    final float to = 1;

    PropertyValuesHolder phase = PropertyValuesHolder.ofFloat(barPhaseProperty, from, to);
    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);

    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(hBarChart, phase, alpha);

    animator.setInterpolator(Easing.getEasingFunctionFromOption(Easing.EasingOption.EaseInCubic));
    animator.setDuration((long) (1.8 * 1000));
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        hBarChart.postInvalidate();
      }
    });
    animator.addListener(new AnimatorEndListener() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animationDone = true;
      }
    });
    animator.start();
  }

  // Drives the chart phase from the poll container's scroll position once the intro animation is done
  private void updatePhase(float updatedPosition, int firstVisibleItemPosition) {
    if (animationDone) {

      final float from = 0;
      final float to = 1;
      float newPhase = Interpolation.map(from, firstVisibleItemPosition, from, to, updatedPosition);

      // The mapped value becomes the Y phase of whichever chart allOptionsShort selects now,
      // followed by a posted redraw.
      if (allOptionsShort()) {
        // Pie Chart
        pieChart.getAnimator().setPhaseY(newPhase);
        pieChart.postInvalidate();
      } else {
        // Bar Chart
        hBarChart.getAnimator().setPhaseY(newPhase);
        hBarChart.postInvalidate();
      }
    }
  }

  /**
   * Picks one of three words and starts the burst container at zero alpha and scale, at half the
   * heart's screen coordinates. Over 300 ms it moves the container to the horizontal center of
   * flPoll at half the poll container's screen Y. The end chains into pulseLikeText.
   */
  private void showLikeBurst() {
    String[] likes = new String[] {
        "Sweet",
        "Yay",
        "omg"
    };

    // RandomUtils.randomBetween must return 0, 1 or 2 here, or the array index is out of range.
    String likeText = likes[RandomUtils.randomBetween(0, 2)];
    tvLikeBig.setText(likeText);
    tvLikeBig.setShouldStrokeTextView(true);
    tvLikeBig.setStrokeColor(Color.WHITE);
    tvLikeBig.setStrokeWidth(tablet ? 24 : 48);
    flLikeContainer.setVisibility(View.VISIBLE);
    flLikeContainer.setAlpha(0);
    flLikeContainer.setScaleX(0);
    flLikeContainer.setScaleY(0);

    int[] location = new int[2];
    ivHeart.getLocationOnScreen(location);
    // Screen coordinates are halved before use as translations. Example: a heart at screen x 600
    // and y 1400 starts the burst at translation 300, 700.
    int startX = location[0] / 2;
    int startY = location[1] / 2;
    flLikeContainer.setTranslationX(startX);
    flLikeContainer.setTranslationY(startY);

    // Get location to show
    int[] postLoc = new int[2];
    llPollViews.getLocationOnScreen(postLoc);
    // Centers the container horizontally: flPoll 1000 px wide with a 200 px container gives 400.
    // Measured widths are 0 before the first layout pass.
    int toX = (flPoll.getMeasuredWidth() / 2) - (flLikeContainer.getMeasuredWidth() / 2);
    int toY = postLoc[1] / 2;

    // These are read back from the view and hold the same values as startX and startY, now as
    // floats for the animator.
    float cX = flLikeContainer.getTranslationX();
    float cY = flLikeContainer.getTranslationY();

    PropertyValuesHolder translateXAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, cX, toX);
    PropertyValuesHolder translateYAnim = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, cY, toY);
    PropertyValuesHolder fadeInAnim = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
    PropertyValuesHolder scaleInXAnim = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
    PropertyValuesHolder scaleInYAnim = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);
    ObjectAnimator entranceAnim =
        ObjectAnimator.ofPropertyValuesHolder(
            flLikeContainer,
            translateXAnim,
            translateYAnim,
            fadeInAnim,
            scaleInXAnim,
            scaleInYAnim);
    entranceAnim.setDuration(300);
    entranceAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    entranceAnim.addListener(new AnimatorEndListener() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        pulseLikeText();
      }
    });

    entranceAnim.start();
  }

  /**
   * Scales the text between 1 and 1.1. Four repeats in reverse mode make five 150 ms runs, 750 ms
   * in all, ending on a forward run at 1.1. The burst is then hidden.
   */
  private void pulseLikeText() {
    PropertyValuesHolder scaleXAnim = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.1f);
    PropertyValuesHolder scaleYAnim = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.1f);

    ObjectAnimator anim =
        ObjectAnimator.ofPropertyValuesHolder(tvLikeBig, scaleXAnim, scaleYAnim);
    anim.setRepeatCount(4);
    anim.setRepeatMode(ObjectAnimator.REVERSE);
    anim.setDuration(150);
    anim.addListener(new AnimatorEndListener() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hideLikeBurst();
      }
    });
    anim.start();
  }

  /**
   * Sends the container back to half the heart's current screen position while fading and
   * shrinking it to 0. The container stays VISIBLE but is unseen at zero alpha and scale.
   * setListener(null) removes any listener left on this view's property animator.
   */
  private void hideLikeBurst() {

    int[] location = new int[2];
    ivHeart.getLocationOnScreen(location);
    int startX = location[0] / 2;
    int startY = location[1] / 2;

    flLikeContainer.animate()
        .translationX(startX)
        .translationY(startY)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(null)
        .alpha(0)
        .scaleY(0)
        .scaleX(0)
        .start();
  }

  @Override public void onStatusChanged(String message) {

  }

  /**
   * Only the first element of the given list becomes a new option; an empty or null list changes
   * nothing. The option is appended to the poll's own list, or to a new list set on the poll when
   * it had none. Percentages are then recomputed and the adapter gets the list again. The charts
   * are not rebuilt here.
   */
  public void addOption(List<PollOptionData> pollOptionDatas){
    List<PollOption> pollOptions = poll.getAnswers();

    if(CollectionUtils.isEmpty(pollOptionDatas)) return;

    PollOption pollOption = new PollOption(pollOptionDatas.get(0));
    if(pollOptions != null){
      pollOptions.add(pollOption);
    }else{
      pollOptions = new ArrayList<>();
      pollOptions.add(pollOption);
      poll.setAnswers(pollOptions);
    }

    poll.computePercentages();
    optionAdapter.setOptions(pollOptions);
  }

  /**
   * True when every option text has 15 characters or fewer, and also for a null or empty list.
   * Example: Cats and Dogs give a pie chart, while any 16-character text gives the bar chart.
   */
  private boolean allOptionsShort() {
    List<PollOption> pollOptions = poll.getAnswers();
    if(!CollectionUtils.isEmpty(pollOptions)){
      int count = pollOptions.size();
      boolean shortTexts = true;
      for (int i = 0; i < count; i++) {
        if (pollOptions.get(i).getText().length() > 15) shortTexts = false;
      }
      return shortTexts;
    }
    return true;
  }

  /**
   * Builds one entry per option, with value score times 100, indexed by position and labeled with
   * the option text. With percent values on, the pie shows each slice's share of the total with a
   * percent sign. Every slice gets the same darkened background color.
   */
  private void setupPieChart(Poll poll){
    List<PollOption> pollOptions = poll.getAnswers();
    if (pollOptions == null) pollOptions = new ArrayList<>();

    ArrayList<Entry> entries = new ArrayList<>();
    int optionsCount = pollOptions.size();
    for (int i = 0; i < optionsCount; i++) {
      // A score of 0.35 becomes an entry value of 35.
      entries.add(new Entry(pollOptions.get(i).getScore() * 100, i));
    }

    ArrayList<String> labels = new ArrayList<>();
    int labelCount = pollOptions.size();
    for (int i = 0; i < labelCount; i++) {
      labels.add(pollOptions.get(i).getText());
    }

    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setSliceSpace(0f);
    dataSet.setSelectionShift(5f);
    dataSet.setValueLineColor(Color.TRANSPARENT);
    // Values and labels sit outside the slices, and the connecting lines are transparent, so only
    // the text shows.
    dataSet.setValueLinePart1OffsetPercentage(120f);
    dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

    ArrayList<Integer> colors = new ArrayList<>();
    int colorCount = pollOptions.size();
    for (int i = 0; i < colorCount; i++)
      colors.add(ColorShades.darkenIfLight(backgroundColor));
    dataSet.setColors(colors);

    PieData data = new PieData(labels, dataSet);
    data.setValueFormatter(new PercentFormatter());
    data.setValueTextSize(12f);
    data.setValueTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "avenirnext_bold.ttf"));
    data.setValueTextColor(Color.WHITE);

    pieChart.setData(data);
    pieChart.invalidate();
  }

  private void setupBarChart(Poll poll){
    List<PollOption> pollOptions = poll.getAnswers();
    // This sorts the poll's own option list in place, by ascending score. Everything else that
    // reads poll.getAnswers() later, such as the adapter or addOption, sees the new order. The
    // sort runs before the empty check, so a null list is passed straight to Collections.sort.
    Collections.sort(pollOptions, new Comparator<PollOption>() {
      @Override
      public int compare(PollOption lhs, PollOption rhs) {
        float lhsScore = lhs.getScore();
        float rhsScore = rhs.getScore();
        return Float.compare(lhsScore, rhsScore);
      }
    });

    // With an empty list no data is set, and the chart keeps whatever data it had before.
    if(!CollectionUtils.isEmpty(pollOptions)){
      int count = pollOptions.size();
      ArrayList<BarEntry> entries = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        // Entries follow the sorted order, so index 0 holds the lowest score; a score of 0.6 is
        // drawn as 60.
        entries.add(new BarEntry(pollOptions.get(i).getScore() * 100, i));
      }

      ArrayList<String> labels = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
        labels.add(pollOptions.get(i).getText());
      }

      BarDataSet dataSet = new BarDataSet(entries, "");
      dataSet.setBarSpacePercent(50f);
      dataSet.setHighlightEnabled(false);
      dataSet.setValueTextColor(Color.WHITE);
      // Shadows are enabled on the chart but colored transparent here, so none shows.
      dataSet.setBarShadowColor(Color.TRANSPARENT);
      dataSet.setBarBorderColor(Color.TRANSPARENT);

      ArrayList < IBarDataSet > dataSets = new ArrayList<>();
      dataSets.add(dataSet);

      ArrayList<Integer> colors = new ArrayList<>();
      for (int i = 0; i < count; i++)
        colors.add(ColorShades.darkenIfLight(backgroundColor));
      dataSet.setColors(colors);

      BarData data = new BarData(labels, dataSets);
      data.setDrawValues(true);
      data.setValueTextSize(10);
      data.setValueFormatter(new PercentFormatter());
      data.setValueTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "avenirnext_bold.ttf"));

      hBarChart.setData(data);
      hBarChart.invalidate();
    }

  }

  private void setupTouchListener(){
    TouchDelayListener touchDelayListener = new TouchDelayListener(rvPolls);
    touchDelayListener.setMaxOffset(1000);
    rvPolls.setOnTouchListener(touchDelayListener);
  }

  /**
   * True only when the end-color string equals like and the start-color string parses to a
   * positive integer. Example: 3 with like gives true, while 0 or a null start-color gives false.
   * A non-numeric start-color makes Integer.parseInt throw NumberFormatException.
   */
  private boolean isLikeEnabled(Poll poll){
    int likes = 0;

    if(poll.getStartColor() != null){
      likes = Integer.parseInt(poll.getStartColor());
    }
    return (poll.getEndColor() != null && poll.getEndColor().equals("like") && likes > 0);
  }

  // MARK: Animation helpers

  private final Property<PieChart, Float> piePhaseProperty = new Property<PieChart, Float>(float.class, "phaseY") {
    // get and set read and write the chart's ChartAnimator phase, so an ObjectAnimator can drive
    // phaseY. This field initializer runs before the constructor body even though it is declared
    // below the methods.
    @Override
    public Float get(PieChart pieChart) {
      return getPhase(pieChart);
    }

    @Override
    public void set(PieChart pieChart, Float value) {
      setPhase(pieChart, value);
    }

    public Float getPhase(PieChart object) {
      return object.getAnimator().getPhaseY();
    }

    public void setPhase(PieChart object, Float phase) {
      object.getAnimator().setPhaseY(phase);
    }
  };

  /**
   * Works like piePhaseProperty, for the horizontal bar chart.
   */
  private final Property<HorizontalBarChart, Float> barPhaseProperty = new Property<HorizontalBarChart, Float>(float.class, "phaseY") {
    @Override
    public Float get(HorizontalBarChart pieChart) {
      return getPhase(pieChart);
    }

    @Override
    public void set(HorizontalBarChart pieChart, Float value) {
      setPhase(pieChart, value);
    }

    public Float getPhase(HorizontalBarChart object) {
      return object.getAnimator().getPhaseY();
    }

    public void setPhase(HorizontalBarChart object, Float phase) {
      object.getAnimator().setPhaseY(phase);
    }
  };

  /**
   * Set from the poll in bindPoll and reused for chart colors, so charts built later use the
   * current poll's color.
   */
  private int backgroundColor;
  /**
   * Copied from the poll on each bind and passed to the new adapter.
   */
  private boolean locked = false;


  // Vars to control when like animation should occur
  private boolean heartFilled = false;
  /**
   * Time of the last single tap in milliseconds; 0 after a double tap or before any tap.
   */
  private long lastTapTime = 0;
  private boolean liked;

  /**
   * Static and non-final, so one value is shared by every holder; it is the double-tap window in
   * milliseconds.
   */
  private static long doubleTapTimeout = 500;
}
