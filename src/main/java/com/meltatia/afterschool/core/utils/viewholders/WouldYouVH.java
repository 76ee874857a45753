/*
 * Runs one feed card that asks whether the user would do a date action with a given student,
 * chooses which action and student pair to show next, and animates each answer. bind reads the
 * WouldYouItem that bindState stores, so bindState must come first; bind then restores or picks
 * the current pair, applies its theme, image and question, and may schedule the match reveal. A
 * yes or no press reports the answer to the FeedView; a yes whose student accepted the action runs
 * showMatch, and otherwise the card flips while advanceNextPair promotes the preselected next pair
 * and draws a new one. For weekend couple dates a WeekendPlannerEventView is inserted, and its
 * dismiss callbacks run answer, which builds an event from the fetched DatePlan and chains the
 * expand, overlay, date and place animations through end listeners. Pairs come from pending lists
 * of accepting students or from random draws, skipping the action on screen, restricted actions
 * and pairs the FeedView will not allow.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.model2.ActionRestrictions;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.DatePlan;
import com.meltatia.afterschool.core.utils.model.Event;
import com.meltatia.afterschool.core.utils.model.Pairing;
import com.meltatia.afterschool.core.utils.model.Place;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.glide.ViewPreloader;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.CircularImageView;
import com.meltatia.afterschool.core.utils.views.KenBurnsView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TouchAnimator;
import com.meltatia.afterschool.core.utils.views.dialogs.LocationEntryDialog;
import com.meltatia.afterschool.core.utils.views.weekendviews.WeekendPlannerEventView;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * ViewHolder for "Would you _____ ?" responses
 */

public class WouldYouVH extends BaseViewHolder implements
                                               WeekendPlannerEventView.OnWeekendEventPlannerListener {

  /**
   * Log tag for the pair-selection warning and the restriction debug messages below.
   */
  private static final String TAG = WouldYouVH.class.getSimpleName();

  @BindView(R.id.flLikeContainer)
  public FrameLayout flLikeContainer;

  @BindView(R.id.tvLikeBig)
  public StrokeTextView tvLikeBig;

  @BindView(R.id.ivLikeBigHeart)
  public ImageView ivLikeDrawable;

  @BindView(R.id.tvWouldYouQuestion)
  public TextView tvWouldYouQuestion;

  @BindView(R.id.btWouldYouYes)
  public Button btWouldYouYes;

  @BindView(R.id.btWouldYouNo)
  public Button btWouldYouNo;

  @BindView(R.id.cvWouldYou)
  public CardView cvWouldYou;


  // if we show a picture of a girl
  @BindView(R.id.ivSheWould)
  public ImageView ivSheWould;

  // if we show a picture of a boy
  @BindView(R.id.ivHeWould)
  public ImageView ivHeWould;

  @BindView(R.id.kbvWouldYou)
  public KenBurnsView kbvWouldYou;

  @BindView(R.id.llWouldYouText)
  public LinearLayout llWouldYouText;

  @BindView(R.id.ivProgressSpinner)
  public ImageView ivProgressSpinner;

  @BindView(R.id.tvPrivateEvent)
  public TextView tvPrivateEvent;

  @BindView(R.id.llWeekendDate)
  public LinearLayout llWeekendDate;

  @BindView(R.id.llPlaceInfo)
  public LinearLayout llPlaceInfo;

  @BindView(R.id.llChangePlace)
  public LinearLayout llChangePlace;

  @BindView(R.id.vWeekendOverlay)
  public View vWeekendOverlay;

  @BindView(R.id.tvWeekendBigText)
  public TextView tvWeekendTextBig;

  @BindView(R.id.tvWeekendBigText2)
  public TextView tvWeekendTextBig2;

  @BindView(R.id.tvPlaceName)
  public TextView tvPlaceName;

  @BindView(R.id.tvPlaceAddress)
  public TextView tvPlaceAddress;

  @BindView(R.id.rlWouldYou)
  public RelativeLayout rlWouldYou;

  @BindView(R.id.tvMonth)
  public TextView tvMonth;

  @BindView(R.id.tvHour)
  public TextView tvHour;

  @BindView(R.id.ivWeekendOverlay)
  public ImageView ivWeekendOverlay;

  @BindView(R.id.ivWouldYou)
  public ImageView ivWouldYou;

  @BindView(R.id.ivPaw)
  public ImageView ivPaw;

  @BindView(R.id.ivWeekend)
  public ImageView ivWeekend;

  @BindView(R.id.vWouldYouOverlay)
  public View vWouldYouOverlay;

  @BindView(R.id.ivWouldYouGlow)
  public ImageView ivWouldYouGlow;

  @BindView(R.id.ivWouldYouYes)
  public ImageView ivWouldYouYes;

  @BindView(R.id.civWouldYouCandidate)
  public CircularImageView civWouldYouCandidate;

  @BindView(R.id.llWouldYouActions)
  public LinearLayout llWouldYouActions;

  @BindView(R.id.llProgress)
  public LinearLayout llProgress;

  @BindView(R.id.llWeekendInfo)
  public LinearLayout llWeekendInfo;

  @BindView(R.id.tvLikes)
  public TextView tvLikes;

  @BindView(R.id.ivComment)
  public ImageView ivComment;

  @BindView(R.id.ivHeart)
  public ImageView ivHeart;

  @BindView(R.id.flEmojiContainer)
  public FrameLayout flEmojiContainer;

  /**
   * Pool the emoji burst draws from at random, one entry per added TextView, using indices 0 to
   * length - 1.
   */
  private String[] emojis = new String[] {"\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDC44",
                                          "\uD83D\uDC45", "\uD83D\uDC8B", "\uD83D\uDCA6"};

  /**
   * Local like toggle only: it switches tvLikes between "0" and "1" and picks the heart image, and
   * nothing here reports it to the feed.
   */
  private boolean liked = false;
  private boolean isRevealed = false;

  /**
   * Collects the infinite emoji animators started by animateEmojis so that recycle can end them
   * when the holder is reused.
   */
  private List<ObjectAnimator> runningAnimators = new ArrayList<>();

  /**
   * Set by answer and read again by onChangePlaceClicked, so a newly chosen place keeps the
   * weekend the user picked.
   */
  private boolean isThisWeekend;

  /**
   * Taken from bind or from the stored cache; pair selection reads this list and studentList.
   */
  private DateActionList dateActionList;
  private StudentList studentList;

  /**
   * Created once by loadPlanner and inserted into the feed's container; recycle resets it and
   * drops the reference.
   */
  private WeekendPlannerEventView plannerView;

  /**
   * The pair on screen; showQuestion, the touch handlers and isMatchAvailable all read these two
   * fields.
   */
  private Student student;
  private DateAction dateAction;

  /**
   * Pair drawn ahead of time; refreshCandidates hands its action to the preloader, and
   * advanceNextPair promotes it during the flip.
   */
  private Student nextStudent;
  private DateAction nextDateAction;

  /**
   * Filled asynchronously by loadPlanner; answer and onChangePlaceClicked use up its locations by
   * removing them.
   */
  private DatePlan datePlan;
  private Place currentPlace;

  /**
   * Copied from FlagThree in bindState; while true, bind does not schedule showMatch again.
   */
  private boolean hasAnimated = false;
  private boolean isPrivateEvent;

  /**
   * Loads date action images into kbvWouldYou from a two-item model list set by refreshCandidates.
   */
  private ViewPreloader<DateAction, ?> candidateLoader;
  private FeedView feedCallbacks;
  /**
   * The bound item; it carries the current pair, itemId and FlagOne to FlagThree, and bind passes
   * it back to the feed with the adapter position.
   */
  private WouldYouItem dateActionState;
  /**
   * Built lazily on the first pickPair call that draws pending pairs; entries are removed as they
   * are visited, and handleDateActions replaces it with an empty map.
   */
  private HashMap<DateAction, List<Student>> pendingPairs;

  public WouldYouVH(final View view, FeedView feedViewCallbacks) {
    super(view);

    // Fills every @BindView field, so it has to run before any of the view calls below.
    ButterKnife.bind(this, view);
    feedCallbacks = feedViewCallbacks;

    // flipCard sets elevation to 0 while rotating, and its end listener restores this same 8 dp
    // value.
    int cardElevation = DisplayUtils.dpToPx(8, view.getContext());
    cvWouldYou.setMaxCardElevation(cardElevation);

    loadImages();

    tvLikeBig.setTypeface(
        FontManager.getInstance().getTypeface(view.getContext(), "santafeletplain.ttf"));
    tvPlaceName.setTypeface(
        FontManager.getInstance().getTypeface(view.getContext(), "avenirnext_bold.ttf"));
    tvPlaceAddress.setTypeface(
        FontManager.getInstance().getTypeface(view.getContext(), "avenirnext_medium.ttf"));

    // In the constructor both lists are still null, so loadCaches takes its cache branch and reads
    // both lists from the stored cache.
    loadCaches();

    initCandidateLoader();

    // The avatar border is 15 dp converted to pixels, halved on tablets; if 15 dp converts to 30
    // px, phones get 30 px and tablets 15 px.
    int defaultStrokeWidth = DisplayUtils.dpToPx(15, view.getContext());
    boolean isTablet = view.getResources().getBoolean(R.bool.isTablet);
    if (isTablet) {
      civWouldYouCandidate.setBorderWidth(defaultStrokeWidth / 2);
    } else {
      civWouldYouCandidate.setBorderWidth(defaultStrokeWidth);
    }
  }

  /**
   * Loads the card's static art; the like heart and paw are loaded at fixed override sizes in
   * pixels.
   */
  private void loadImages() {
    Glide.with(itemView.getContext())
        .load(R.drawable.would_you)
        .dontTransform()
        .into(ivWouldYou);

    Glide.with(itemView.getContext())
        .load(R.drawable.would_you_image_glow)
        .dontAnimate()
        .into(ivWouldYouGlow);

    Glide.with(itemView.getContext())
        .load(R.drawable.like_big)
        .override(213, 187)
        .into(ivLikeDrawable);

    Glide.with(itemView.getContext())
        .load(R.drawable.paw)
        .override(121, 110)
        .into(ivPaw);

    Glide.with(itemView.getContext())
        .load(R.drawable.weekend_title_simple)
        .into(ivWeekend);

    Glide.with(itemView.getContext())
        .load(R.drawable.party_welcome_title_black)
        .into(ivWeekendOverlay);
  }

  private void initCandidateLoader() {
    createCandidateLoader();
  }

  /**
   * The preloader is built on a Glide request typed on the DateAction model, targets kbvWouldYou,
   * skips Glide's default animation, and cross-fades images over 200 ms.
   */
  private void createCandidateLoader() {
    candidateLoader = new ViewPreloader<>(Glide.with(itemView.getContext()).from(DateAction.class).dontAnimate(),
        kbvWouldYou);
    candidateLoader.setTransition(new DrawableCrossFadeFactory<Drawable>(200));
  }

  /**
   * Returns the holder to a neutral state before reuse: it resets and drops the planner, resets
   * the card layout, stops the emoji animators and removes the emoji views.
   */
  public void recycle() {
    if (plannerView != null) {
      plannerView.resetState();
      plannerView = null;
    }

    resetView(rlWouldYou);

    if (runningAnimators != null && runningAnimators.size() > 0) {
      // end() runs before removeAllListeners, so each animator's listeners still get the end
      // callback before being detached.
      for (ObjectAnimator objectAnimator : runningAnimators) {
        objectAnimator.end();
        objectAnimator.removeAllListeners();
      }
    }

    // Emoji TextViews are removed here so the next bindState's burst starts from an empty
    // container.
    flEmojiContainer.removeAllViews();
  }

  /**
   * Adopts the item's stored pair if it has one, wires the yes and no touch handlers, refreshes
   * the comment, heart and like views, and starts a new emoji burst.
   */
  public void bindState(WouldYouItem item) {
    dateActionState = item;

    // A stored pair exists once resolvePair or advanceNextPair wrote one; the next pair is drawn
    // after the fields are set, so pickPair treats the stored action as unavailable.
    if (dateActionState.getStudent1() != null && dateActionState.getDateAction() != null) {
      student = dateActionState.getStudent1();
      dateAction = dateActionState.getDateAction();

      final Pairing couple = pickPair();
      nextStudent = couple.getStudent();
      nextDateAction = couple.getDateAction();
    }

    // A card whose match was already revealed keeps hasAnimated true, which stops bind from
    // scheduling the reveal a second time.
    hasAnimated = item.isFlagThree();

    setupYesTouch();
    setupNoTouch();
    updateHeartIcon();
    updateCommentIcon();
    updateLikeState();

    showEmojiBurst();
  }

  /**
   * With no image URL, the pending Glide load and the drawable are both cleared, so a reused view
   * shows no earlier student's face.
   */
  private void loadCandidateAvatar(Student student) {
    if (student.getImageUrl() != null) {
      Glide.with(itemView.getContext()).load(student.getImageUrl()).into(civWouldYouCandidate);
    } else {
      Glide.clear(civWouldYouCandidate);
      civWouldYouCandidate.setImageDrawable(null);
    }
  }

  /**
   * Produces "<action> with <first word of the name>?"; when the action or its text is missing,
   * the previous question text stays.
   */
  private void showQuestion(Student student) {
    if (dateAction != null && dateAction.getAction() != null) {
      final String activity = dateAction.getAction();
      final String studentName = StringHelper.firstWord(student.getName());
      final String text = String.format("%s with %s?", activity, studentName);
      tvWouldYouQuestion.setText(text);
    }
  }

  /**
   * The check looks at da's image URL, but the models handed over are the current dateAction and
   * nextDateAction, in that order; callers pass the current action.
   */
  private void refreshCandidates(DateAction da) {
    if (da != null && da.getImageUrl() != null) {
      candidateLoader.setModels(Arrays.asList(dateAction, nextDateAction));
      candidateLoader.loadNext();
    }
  }

  /**
   * Pressing yes shrinks the button, glow and avatar while the finger is held, and releasing
   * records a yes answer and then reveals a match or flips the card.
   */
  private void setupYesTouch() {
    TouchAnimator touchAnimator = new TouchAnimator();
    touchAnimator.setCallback(new TouchAnimator.TouchAnimatorCallback() {
      private float scaleX;
      private float scaleY;

      @Override
      public void onStart() {
        // Each new press starts again from full scale.
        scaleX = 1;
        scaleY = 1;
      }

      @Override
      public void onTouchHeld(long duration) {
        // Each held callback takes 1/duration off the scale; with a duration of 50 that is 0.02
        // per call, and the Math.max calls below stop it at the fixed floor.
        scaleX -= 1.0f / duration;
        scaleY -= 1.0f / duration;
        scaleX = Math.max(scaleX, .206015650f);
        scaleY = Math.max(scaleY, .206015650f);

        // The button scales on scaleX for both axes, while the glow and avatar follow scaleY; on
        // this yes path both values fall at the same rate.
        btWouldYouYes.setScaleX(scaleX);
        btWouldYouYes.setScaleY(scaleX);

        ivWouldYouGlow.setScaleX(scaleY);
        ivWouldYouGlow.setScaleY(scaleY);
        civWouldYouCandidate.setScaleX(scaleY);
        civWouldYouCandidate.setScaleY(scaleY);
      }

      @Override
      public void onTouchReleased(long duration) {
        // The answer is sent to the feed and analytics before any animation starts, so it is
        // recorded even though the card then changes.
        feedCallbacks.updateDateAction(dateAction, student, true);
        Analytics.studentYes(student.getStudentId(), dateAction.getAction());

        // The student's name goes to a toast until the tutorial preference reports the card as
        // seen.
        if (!isTutorialSeen()) {
          feedCallbacks.showToast(student.getName());
        }

        // A yes for a student among the action's accepting students opens the match; any other yes
        // plays the burst and flips to the next pair.
        if (!isMatchAvailable()) {
          playYesAnimation();
        } else {
          showMatch();
        }
      }

      // A cancelled press springs all three views back to full scale with an overshoot.
      @Override
      public void onCancel() {
        btWouldYouYes.animate()
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new OvershootInterpolator())
            .start();

        ivWouldYouGlow.animate()
            .scaleY(1)
            .scaleX(1)
            .setInterpolator(new OvershootInterpolator())
            .start();

        civWouldYouCandidate.animate()
            .scaleX(1)
            .scaleY(1)
            .setDuration(100)
            .setInterpolator(new OvershootInterpolator())
            .start();
      }
    });

    btWouldYouYes.setOnTouchListener(touchAnimator);
  }

  /**
   * Mirrors setupYesTouch for no, except that releasing always records a no and flips the card,
   * with no match check.
   */
  private void setupNoTouch() {
    TouchAnimator touchAnimator = new TouchAnimator();
    touchAnimator.setCallback(new TouchAnimator.TouchAnimatorCallback() {
      private float scaleX;
      private float scaleY;

      @Override
      public void onStart() {
        scaleX = 1;
        scaleY = 1;
      }

      @Override
      public void onTouchHeld(long duration) {
        scaleX -= 1.0f / duration;
        // Glow and avatar shrink more slowly here, by 0.8/duration: with a duration of 50 that is
        // 0.016 per call against 0.02 for the button.
        scaleY -= .80f / duration;
        scaleX = Math.max(scaleX, .206015650f);
        scaleY = Math.max(scaleY, .206015650f);

        btWouldYouNo.setScaleX(scaleX);
        btWouldYouNo.setScaleY(scaleX);

        ivWouldYouGlow.setScaleX(scaleY);
        ivWouldYouGlow.setScaleY(scaleY);
        civWouldYouCandidate.setScaleX(scaleY);
        civWouldYouCandidate.setScaleY(scaleY);
      }

      @Override
      public void onTouchReleased(long duration) {
        feedCallbacks.updateDateAction(dateAction, student, false);
        Analytics.studentNo(student.getStudentId(), dateAction.getAction());
        playNoAnimation();
      }

      @Override
      public void onCancel() {
        btWouldYouNo.animate()
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new OvershootInterpolator())
            .start();

        ivWouldYouGlow.animate()
            .scaleY(1)
            .scaleX(1)
            .setInterpolator(new OvershootInterpolator())
            .start();

        civWouldYouCandidate.animate()
            .scaleX(1)
            .scaleY(1)
            .setInterpolator(new OvershootInterpolator())
            .start();
      }
    });

    btWouldYouNo.setOnTouchListener(touchAnimator);
  }

  /**
   * Picks a heart image from whether the item has comments; in bindState, updateLikeState runs
   * right after it and sets ivHeart again from liked.
   */
  private void updateHeartIcon() {
    if (!CollectionUtils.isEmpty(dateActionState.getComments())) {
      if (dateActionState.getComments().size() > 0) {
        Glide.with(itemView.getContext())
            .load(R.drawable.heart_filled)
            .into(ivComment);
      } else {
        Glide.with(itemView.getContext())
            .load(R.drawable.heart_empty)
            .into(ivHeart);
      }
    } else {
      Glide.with(itemView.getContext())
          .load(R.drawable.heart_filled)
          .into(ivHeart);
    }
  }

  /**
   * Shows comment_up when the item has any comments and comment_down when the list is empty or
   * null.
   */
  private void updateCommentIcon() {
    if (!CollectionUtils.isEmpty(dateActionState.getComments())) {
      if (dateActionState.getComments().size() > 0) {
        Glide.with(itemView.getContext())
            .load(R.drawable.comment_up)
            .into(ivComment);
      } else {
        Glide.with(itemView.getContext())
            .load(R.drawable.comment_down)
            .into(ivComment);
      }
    } else {
      Glide.with(itemView.getContext())
          .load(R.drawable.comment_down)
          .into(ivComment);
    }
  }

  /**
   * Sets the counter and heart from liked, which onHeartClicked also toggles directly.
   */
  private void updateLikeState() {
    tvLikes.setText(liked ? "1" : "0");
    if (!liked) {
      Glide.with(itemView.getContext())
          .load(R.drawable.heart_empty)
          .into(ivHeart);
    } else {
      Glide.with(itemView.getContext())
          .load(R.drawable.heart_filled)
          .into(ivHeart);
    }
  }

  @Override
  public void onSureSelected() {
    Analytics.weekendTigerSure();
  }

  @Override
  public void onNotReallySelected() {
    Analytics.weekendTigerNotReally();
  }

  /**
   * Dismissing after "not really" plans for this weekend.
   */
  @Override
  public void onNotReallyDismissed() {
    Analytics.weekendThisWeekend();
    answer(true);
  }

  /**
   * Dismissing after "sure" plans for next weekend.
   */
  @Override
  public void onSureDismissed() {
    Analytics.weekendNextWeekend();
    answer(false);
  }

  /**
   * Commits the weekend choice, hides the emojis and answer buttons, then either builds and loads
   * an event at the plan's first place or asks for a place by hand, and in both cases expands the
   * card into the weekend layout.
   */
  private void answer(boolean isThisWeekend) {
    this.isThisWeekend = isThisWeekend;
    // FlagTwo on the shared item records that a weekend answer was given.
    dateActionState.setFlagTwo(true);

    flEmojiContainer.setVisibility(View.GONE);
    llWouldYouActions.setVisibility(View.GONE);

    if (datePlan != null && !CollectionUtils.isEmpty(datePlan.getLocations())) {
      // remove(0) takes the place out of the plan, so onChangePlaceClicked can never offer it
      // again.
      currentPlace = datePlan.getLocations().remove(0);

      // The event is hosted by the user, starts this or next weekend as chosen, and copies the
      // action's image and id and the chosen place and its id.
      Event event = new Event.Builder()
          .setDisplayName("")
          .setDescription(String.format(Locale.getDefault(),
              "You and %s are going to %s",
              StringHelper.firstWord(student.getName()),
              dateAction.getAction()))
          .setName(String.format(Locale.getDefault(), "You're going to %s", dateAction.getAction()))
          .setImageUrl(dateAction.getImageUrl())
          .setStartTime(isThisWeekend ? DateUtils.formatThisWeekend() : DateUtils.formatNextWeekend())
          .setDateActionId(dateAction.getActionId())
          .setHosting(true)
          .setLocation(currentPlace)
          .setLocationId(currentPlace.getId())
          .build();

      feedCallbacks.loadEvent(event);

      showPlace(isThisWeekend, currentPlace);
    } else {
      // With no plan loaded yet or every location used up, the user types a place in the dialog
      // instead.
      showLocationDialog();
    }

    // The card expands in both branches, so the weekend layout appears even while the dialog is
    // open.
    animateCardExpand();
  }

  /**
   * Fills the date badge and place texts: weekends more than 5 days ahead show month and day of
   * month, nearer ones show weekday and the place's hour.
   */
  private void showPlace(boolean isThisWeekend, Place place) {
    // Address and city both present gives "A, B"; if either is missing it is replaced by an empty
    // string and a space joins the two, so a city alone shows as " B".
    String addressFormat = place.getAddress() != null && place.getCity() != null ? "%s, %s" : "%s %s";
    String a = place.getAddress() != null ? place.getAddress() : "";
    String c = place.getCity() != null ? place.getCity() : "";

    DateTime now = DateUtils.parseNow(null);
    DateTime date = isThisWeekend ? DateUtils.thisWeekend(DateUtils.parseNow(null))
        : DateUtils.nextWeekend(DateUtils.parseNow(null));

    // The gap is counted in days of the year; a weekend on day 111 seen from day 100 gives 11, so
    // the month branch runs, while day 104 gives 4 and the weekday branch runs.
    int dayDiff = date.getDayOfYear() - now.getDayOfYear();

    if (dayDiff > 5) {
      tvMonth.setTextSize(14);
      tvHour.setTextSize(18);
      String month = DateUtils.monthName(date.getMonthOfYear());

      if (!TextUtils.isEmpty(month)) {
        tvMonth.setText(month);
      }

      // The day of month is written only when the place has an optimal time; otherwise tvHour
      // keeps its previous text.
      if (!TextUtils.isEmpty(place.getOptimalTime())) {
        String day = String.valueOf(date.getDayOfMonth());
        tvHour.setText(day);
      }
    } else {
      tvMonth.setTextSize(18);
      String month = DateUtils.weekdayName(date.getDayOfWeek());

      if (!TextUtils.isEmpty(month)) {
        tvMonth.setText(month);
      }

      if (!TextUtils.isEmpty(place.getOptimalTime())) {
        tvHour.setTextSize(12);
        // getOptimalTime must be a whole 24-hour number; any other text makes parseInt throw
        // NumberFormatException.
        int hour = Integer.parseInt(place.getOptimalTime());
        // the suffix comes from the 24-hour value, the shown hour is on a 12-hour clock
        String suffix = hour < 12 ? "AM" : "PM";
        if (hour > 12) {
          hour -= 12;
        }

        // Examples: 15 becomes "3:00PM", 12 stays "12:00PM", and 0 is shown as "12:00AM" because
        // hour < 1 maps to 12.
        String day = String.format(Locale.getDefault(), "%s:00%s", hour < 1 ? 12 : hour, suffix);

        if (!TextUtils.isEmpty(day)) {
          tvHour.setText(day);
        }
      } else {
        tvHour.setTextSize(14);
        tvHour.setText(R.string.default_weekend_time);
      }
    }

    tvPlaceName.setText(place.getName());
    tvPlaceAddress.setText(String.format(Locale.getDefault(), addressFormat, a, c));
  }

  @OnClick(R.id.ivComment)
  public void onCommentClicked() {
  }

  /**
   * Toggles the local like; only the move from unliked to liked plays the big like burst.
   */
  @OnClick(R.id.ivHeart)
  public void onHeartClicked() {
    if (!liked) {
      showLikeBurst();
      ivHeart.setImageResource(R.drawable.heart_filled);
      tvLikes.setText("1");
      liked = true;
    } else {
      ivHeart.setImageResource(R.drawable.heart_empty);
      tvLikes.setText("0");
      liked = false;
    }
  }

  /**
   * Each tap takes a random remaining location out of the plan and shows it; once none are left,
   * it opens the manual place dialog.
   */
  @OnClick(R.id.llChangePlace)
  public void onChangePlaceClicked() {
    if (datePlan != null && !CollectionUtils.isEmpty(datePlan.getLocations())) {
      // The index range 0 to size - 1 covers every remaining location.
      currentPlace = datePlan.getLocations().remove(
          RandomUtils.randomInt(0, datePlan.getLocations().size() - 1));
      showPlace(isThisWeekend, currentPlace);
    } else {
      showLocationDialog();
    }
  }

  /**
   * Opens the place only when the current one has both an address and a city; a name typed in the
   * dialog never sets currentPlace.
   */
  @OnClick(R.id.llPlaceInfo)
  public void onPlaceInfoClicked() {
    if (currentPlace != null &&
        !TextUtils.isEmpty(currentPlace.getAddress()) &&
        !TextUtils.isEmpty(currentPlace.getCity())) {
      feedCallbacks.showPlace(currentPlace);
    }
  }

  /**
   * Lets the user pick any date, starting from today, and writes the picked month name and day
   * into the badge; the plan and event are not changed.
   */
  @OnClick(R.id.llWeekendDate)
  public void onWeekendDateClicked() {
    DateTime now = DateUtils.parseNow(null);
    DatePickerDialog.OnDateSetListener onDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports months from 0, so March arrives as 2 and monthName gets 3.
            String monthName = DateUtils.monthName(month + 1);
            String dayNumber = String.valueOf(day);

            tvMonth.setText(monthName);
            tvHour.setText(dayNumber);
          }
        };

    // the picker counts months from 0
    DatePickerDialog datePickerDialog =
        new DatePickerDialog(itemView.getContext(),
            onDateSetListener,
            now.getYear(),
            now.getMonthOfYear() - 1,
            now.getDayOfMonth());

    datePickerDialog.show();
  }

  /**
   * Adds five invisible, fully transparent emoji TextViews centered in the container, then starts
   * their float animation after a delay.
   */
  private void showEmojiBurst() {
    for (int i = 0; i < 5; i++) {
      TextView emoji = new TextView(itemView.getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      emoji.setText(emojis[RandomUtils.randomInt(0, emojis.length - 1)]);
      emoji.setTextSize(12);
      emoji.setTextColor(Color.RED);
      emoji.setVisibility(View.INVISIBLE);
      emoji.setAlpha(0f);

      flEmojiContainer.addView(emoji, params);

      // animateEmojis reads the container's width and height, which stay 0 until it has been laid
      // out; the 1000 ms delay runs it later. One post is made per loop pass.
      flEmojiContainer.postDelayed(new Runnable() {
        @Override
        public void run() {
          animateEmojis();
        }
      }, 1000);
    }
  }

  /**
   * Gives every child of the container an endlessly repeating fade-in and fade-out while it drifts
   * to a random point above the center, with a new random point on each repeat.
   */
  private void animateEmojis() {
    final int maxHeight = flEmojiContainer.getHeight();
    final int maxWidth = flEmojiContainer.getWidth();
    final int halfHeight = maxHeight / 2;
    // For a 400 x 300 container, halfHeight is 150 and halfWidth is 368, so each emoji rises 0 to
    // 150 px and shifts between -184 and 184 px sideways.
    final int halfWidth = maxWidth - 32;

    final int childrenCount = flEmojiContainer.getChildCount();
    for (int i = 0; i < childrenCount; i++) {
      final TextView textView = (TextView) flEmojiContainer.getChildAt(i);
      // Holder order matters: index 0 is alpha, 1 is translation Y and 2 is translation X, and the
      // repeat listener replaces entries 1 and 2 by index.
      final ObjectAnimator emojiAnimator = ObjectAnimator.ofPropertyValuesHolder(textView,
          PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 0),
          PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
              -RandomUtils.randomInt(0, halfHeight)),
          PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
              RandomUtils.randomInt(-halfWidth / 2, halfWidth / 2)));

      // Random start delays of 1 to 3 s and durations of 1 to 2 s keep the emojis out of step with
      // each other.
      emojiAnimator.setStartDelay(RandomUtils.randomInt(1000, 3000));
      emojiAnimator.setDuration(RandomUtils.randomInt(1000, 2000));
      emojiAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      emojiAnimator.addListener(new AnimatorEndListener() {
        @Override
        public void onAnimationRepeat(Animator animation) {
          super.onAnimationRepeat(animation);
          // Swapping the Y and X holders on each repeat sends the emoji to a new random target for
          // the next cycle, while alpha keeps its 0, 1, 0 fade.
          PropertyValuesHolder[] holders = emojiAnimator.getValues();
          holders[1] = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
              -RandomUtils.randomInt(0, halfHeight));
          holders[2] = PropertyValuesHolder.ofFloat(View.TRANSLATION_X,
              RandomUtils.randomInt(-halfWidth / 2, halfWidth / 2));
          emojiAnimator.setValues(holders);
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          // Views stay INVISIBLE through the start delay and only appear once their animator
          // actually begins.
          textView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          // A cancelled emoji is removed from the container.
          super.onAnimationCancel(animation);
          if (textView != null) {
            flEmojiContainer.removeView(textView);
          }
        }
      });
      // The animators never end on their own; recycle ends them through runningAnimators.
      emojiAnimator.setRepeatCount(ValueAnimator.INFINITE);
      emojiAnimator.start();

      runningAnimators.add(emojiAnimator);
    }
  }

  /**
   * Plays the yes feedback: the button springs back, the avatar and glow pop to 1.3x, and the yes
   * image fades out while growing to 1.8x; then the card hides its controls and flips.
   */
  private void playYesAnimation() {
    btWouldYouYes.animate()
        .scaleX(1)
        .scaleY(1)
        .setInterpolator(new OvershootInterpolator())
        .start();

    civWouldYouCandidate.animate()
        .scaleX(1.3f)
        .scaleY(1.3f)
        .setDuration(100)
        .setInterpolator(new OvershootInterpolator())
        .start();

    ivWouldYouGlow.animate()
        .scaleX(1.3f)
        .scaleY(1.3f)
        .setDuration(100)
        .setInterpolator(new OvershootInterpolator())
        .start();

    ivWouldYouYes.setVisibility(View.VISIBLE);
    ivWouldYouYes.animate()
        .alpha(0)
        .scaleX(1.8f)
        .scaleY(1.8f)
        .setDuration(700)
        .setInterpolator(new FastOutSlowInInterpolator())
        .setListener(new AnimatorEndListener() {
          // Once faded, the yes image is hidden and put back at full alpha and scale, ready for
          // the next yes.
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ivWouldYouYes.setVisibility(View.INVISIBLE);
            ivWouldYouYes.setAlpha(1);
            ivWouldYouYes.setScaleY(1f);
            ivWouldYouYes.setScaleX(1f);
          }
        })
        .start();

    hideButtons();
  }

  /**
   * Shrinks and fades the glow and avatar to nothing over 200 ms, then hides the controls and
   * flips like the yes path.
   */
  private void playNoAnimation() {
    ivWouldYouGlow.animate()
        .scaleY(0)
        .scaleX(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new LinearInterpolator())
        .start();

    civWouldYouCandidate.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new LinearInterpolator())
        .start();

    hideButtons();
  }

  /**
   * Reveals a match: it marks the item, tells the feed, starts the weekend planner for weekend
   * couple dates, shrinks the question controls and, after 1 s, pops in the she-would or he-would
   * image by the student's gender.
   */
  private void showMatch() {
    // FlagThree makes bindState set hasAnimated on the next bind, so the reveal is not scheduled
    // again for this item.
    dateActionState.setFlagThree(true);

    feedCallbacks.onViewClicked(itemView);

    // Only the event type "weekendCoupleDate" loads the plan and inserts the planner view.
    if (!TextUtils.isEmpty(dateAction.getEventType()) &&
        dateAction.getEventType().equals("weekendCoupleDate")) {
      Analytics.weekendSeenFromMatch();
      loadPlanner();
    }

    // Buttons are disabled before they shrink, so a press during the 200 ms animation cannot
    // record a second answer.
    disableButtons();

    ivWouldYou.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new LinearInterpolator())
        .start();

    btWouldYouYes.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new FastOutLinearInInterpolator())
        .start();

    btWouldYouNo.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new FastOutLinearInInterpolator())
        .start();

    tvWouldYouQuestion.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .start();

    if (student.isFemale()) {
      ivSheWould.setVisibility(View.VISIBLE);

      ivSheWould.setAlpha(0);
      ivSheWould.setScaleX(0);
      ivSheWould.setScaleY(0);

      ivSheWould.animate()
          .setStartDelay(1000)
          .setDuration(400)
          .scaleX(1)
          .scaleY(1)
          .setInterpolator(new OvershootInterpolator())
          .alpha(1)
          .setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          })
          .start();
    } else {
      ivHeWould.setVisibility(View.VISIBLE);

      ivHeWould.setAlpha(0);
      ivHeWould.setScaleX(0);
      ivHeWould.setScaleY(0);

      ivHeWould.animate()
          .setStartDelay(1000)
          .setDuration(400)
          .scaleX(1)
          .scaleY(1)
          .setInterpolator(new OvershootInterpolator())
          .alpha(1)
          .setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }
          })
          .start();
    }
  }

  /**
   * A new Handler binds to the calling thread's Looper, so this must be called on a thread that
   * has one; showMatch then runs after delay milliseconds.
   */
  public void scheduleShow(long delay) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showMatch();
      }
    }, delay);
  }

  /**
   * Sets the current action first, because showQuestion and the theme read it; bind and
   * advanceNextPair call this before bindStudent.
   */
  public void bindDateAction(DateAction activity) {
    dateAction = activity;
    refreshCandidates(activity);
    applyTheme(activity);
  }

  /**
   * Loads the avatar and rewrites the question; the question uses whatever dateAction is current,
   * so the action must be bound first.
   */
  public void bindStudent(Student student) {
    this.student = student;
    loadCandidateAvatar(student);
    showQuestion(student);
  }

  /**
   * Tints the card from the action: the color filter comes from getImageCode and the big like text
   * color from getImageColor.
   */
  public void applyTheme(DateAction da) {
    final int textColor = da.getImageColor();
    final ColorFilter filter = ColorFilterUtils.createColorFilter(da.getImageCode());
    final int cornerRadius = itemView.getResources().getDimensionPixelSize(
        R.dimen.would_you_button_radius);

    // Both button backgrounds must be GradientDrawables; anything else makes these casts throw
    // ClassCastException.
    GradientDrawable yesDrawable = (GradientDrawable) btWouldYouYes.getBackground();
    yesDrawable.setCornerRadius(cornerRadius);
    yesDrawable.setColorFilter(filter);

    GradientDrawable noDrawable = (GradientDrawable) btWouldYouNo.getBackground();
    noDrawable.setCornerRadius(cornerRadius);
    noDrawable.setColorFilter(filter);
    vWouldYouOverlay.getBackground().setColorFilter(filter);
    tvLikeBig.setTextColor(textColor);
    ivWouldYou.setColorFilter(filter);
    ivHeart.setColorFilter(filter);
    ivComment.setColorFilter(filter);
    ivWouldYouYes.setColorFilter(filter);
    ivLikeDrawable.setColorFilter(filter);
    ivHeWould.setColorFilter(filter);
    ivSheWould.setColorFilter(filter);

    ivWeekend.setColorFilter(filter);

    // The date badge is tinted only when its background is a GradientDrawable, and the two big
    // weekend texts only when both have a background.
    if (llWeekendDate.getBackground() instanceof GradientDrawable) {
      ((GradientDrawable) llWeekendDate.getBackground()).setColorFilter(filter);
    }

    if (tvWeekendTextBig.getBackground() != null && tvWeekendTextBig2.getBackground() != null) {
      tvWeekendTextBig.getBackground().setColorFilter(filter);
      tvWeekendTextBig2.getBackground().setColorFilter(filter);
    }
  }

  /**
   * Disables and shrinks the question controls over 200 ms, then starts the card flip that brings
   * in the next pair.
   */
  private void hideButtons() {
    disableButtons();

    ivWouldYou.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new LinearInterpolator())
        .start();

    btWouldYouYes.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new FastOutLinearInInterpolator())
        .start();

    btWouldYouNo.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .setInterpolator(new FastOutLinearInInterpolator())
        .start();

    tvWouldYouQuestion.animate()
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setDuration(200)
        .start();

    flipCard();
  }

  /**
   * Rotates the card 180 degrees on Y with a dip to 0.8 scale; at the start it swaps in the next
   * pair, halfway through the avatar shows the new student, and at the end the controls pop back
   * in.
   */
  private void flipCard() {
    cvWouldYou.setCardElevation(0);

    // A camera distance of ten times the card width, scaled by screen density, keeps the Y
    // rotation from looking stretched.
    float distance = 10 * cvWouldYou.getWidth() *
        DisplayUtils.getScreenDensity(itemView.getContext());
    cvWouldYou.setCameraDistance((int) distance);

    // Only end values are given, so the avatar animates from its current alpha and scale down to
    // 0.
    final ObjectAnimator avatarAnimator = ObjectAnimator.ofPropertyValuesHolder(civWouldYouCandidate,
        PropertyValuesHolder.ofFloat(View.ALPHA, 0),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
        PropertyValuesHolder.ofFloat(View.SCALE_X, 0));
    avatarAnimator.setDuration(100);
    avatarAnimator.setStartDelay(100);
    avatarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue() returns the first holder's value, alpha; when it reaches 0 the avatar
        // is invisible and the new student's image is loaded.
        final float value = (Float) animation.getAnimatedValue();
        if (value == 0) {
          showNextCandidate();
        }
      }
    });

    // A plain ValueAnimator with named holders; the update listener copies the values onto each
    // view by name.
    final ValueAnimator anim = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("rotationY", 0, 180),
        PropertyValuesHolder.ofFloat("scaleX", 1, .8f, 1),
        PropertyValuesHolder.ofFloat("scaleY", 1, .8f, 1));

    anim.setDuration(600);
    anim.setStartDelay(300);
    anim.setInterpolator(new DecelerateInterpolator());
    anim.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        ivWouldYouGlow.animate()
            .scaleX(0)
            .scaleY(0)
            .alpha(0)
            .setDuration(100)
            .start();

        // avatarAnimator waits 100 ms, so advanceNextPair has already written the next student
        // into dateActionState when showNextCandidate reads it.
        avatarAnimator.start();

        // This rebinds the next action and theme and draws a fresh next pair, all while the card
        // is turning.
        advanceNextPair();

        civWouldYouCandidate.setImageBitmap(null);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Puts back the 8 dp elevation that flipCard removed before rotating.
        int cardElevation = DisplayUtils.dpToPx(8, itemView.getContext());
        cvWouldYou.setCardElevation(cardElevation);
        cvWouldYou.setMaxCardElevation(cardElevation);

        cvWouldYou.clearAnimation();
        btWouldYouNo.clearAnimation();
        btWouldYouYes.clearAnimation();

        showCardAfterFlip();
      }
    });
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Every rotating view gets the same angle each frame; only the card, the image, the
        // question and kbvWouldYou also take the scale dip.
        final float value = (Float) animation.getAnimatedValue("rotationY");
        final float scaleX = (Float) animation.getAnimatedValue("scaleX");
        final float scaleY = (Float) animation.getAnimatedValue("scaleY");
        cvWouldYou.setRotationY(value);
        ivWouldYou.setRotationY(value);
        tvWouldYouQuestion.setRotationY(value);
        kbvWouldYou.setRotationY(value);
        ivProgressSpinner.setRotationY(value);
        tvPrivateEvent.setRotationY(value);
        tvWeekendTextBig.setRotationY(value);
        tvWeekendTextBig2.setRotationY(value);

        cvWouldYou.setScaleX(scaleX);
        cvWouldYou.setScaleY(scaleY);
        ivWouldYou.setScaleX(scaleX);
        ivWouldYou.setScaleY(scaleY);
        tvWouldYouQuestion.setScaleX(scaleX);
        tvWouldYouQuestion.setScaleY(scaleY);
        kbvWouldYou.setScaleX(scaleX);
        kbvWouldYou.setScaleY(scaleY);
      }
    });
    anim.start();
  }

  /**
   * Snaps the glow, image, question and avatar to scale 0 and pops them back in; the buttons
   * follow with 200 ms and 400 ms start delays, so yes appears before no.
   */
  private void showCardAfterFlip() {
    ivWouldYouGlow.clearAnimation();

    ivWouldYouGlow.setScaleX(0);
    ivWouldYouGlow.setScaleY(0);

    ivWouldYou.setScaleX(0);
    ivWouldYou.setScaleY(0);

    tvWouldYouQuestion.setScaleX(0);
    tvWouldYouQuestion.setScaleY(0);

    ivWouldYouGlow.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setInterpolator(new OvershootInterpolator(1.2f))
        .setDuration(200)
        .start();

    civWouldYouCandidate.clearAnimation();
    civWouldYouCandidate.setScaleX(0);
    civWouldYouCandidate.setScaleY(0);
    civWouldYouCandidate.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setInterpolator(new OvershootInterpolator(1.2f))
        .setDuration(200)
        .start();

    ivWouldYou.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setInterpolator(new OvershootInterpolator(1.2f))
        .start();

    tvWouldYouQuestion.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .start();

    btWouldYouYes.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setDuration(200)
        .setStartDelay(200)
        .setInterpolator(new OvershootInterpolator(1.2f))
        .start();

    btWouldYouNo.animate()
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setDuration(200)
        .setStartDelay(400)
        .setInterpolator(new OvershootInterpolator(1.2f))
        .start();

    // Buttons are enabled at once, while they are still growing.
    enableButtons();
  }

  /**
   * Flies a big stroked word from near the heart to near the card, pulses it, then sends it back.
   */
  private void showLikeBurst() {
    final String[] arr = new String[] {"Sweet", "Yay", "omg"};
    // Index 0 to 2 picks one of the three words in arr.
    int idx = RandomUtils.randomInt(0, 2);
    tvLikeBig.setText(arr[idx]);
    tvLikeBig.setShouldStrokeTextView(true);
    tvLikeBig.setStrokeColor(Color.WHITE);
    tvLikeBig.setStrokeWidth(48);

    flLikeContainer.setVisibility(View.VISIBLE);

    flLikeContainer.setAlpha(0f);
    flLikeContainer.setScaleX(0f);
    flLikeContainer.setScaleY(0f);

    int[] pos = new int[2];
    ivHeart.getLocationOnScreen(pos);

    // Translations are half the screen positions: a heart at (600, 1400) starts the burst at (300,
    // 700), and a card at (0, 200) gives the target (0, 100).
    flLikeContainer.setTranslationX(pos[0] / 2);
    flLikeContainer.setTranslationY(pos[1] / 2);

    int[] loc2 = new int[2];
    rlWouldYou.getLocationOnScreen(loc2);

    int xTarget = loc2[0] / 2;
    int yTarget = loc2[1] / 2;

    flLikeContainer.animate()
        .translationX(xTarget)
        .translationY(yTarget)
        .alpha(1f)
        .scaleY(1f)
        .scaleX(1f)
        .setDuration(300)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            pulseLikeText();
          }
        })
        .start();
  }

  /**
   * Five 150 ms runs (one plus four reversed repeats) go 1 to 1.1 and back, about 750 ms in all,
   * ending at 1.1 before hideLikeBurst starts.
   */
  private void pulseLikeText() {
    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f);
    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f);
    ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(tvLikeBig, pvhX, pvhY);
    pulse.setRepeatCount(4);
    pulse.setRepeatMode(ObjectAnimator.REVERSE);
    pulse.setDuration(150);
    pulse.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        hideLikeBurst();
      }
    });
    pulse.start();
  }

  private void hideLikeBurst() {
    int[] pos = new int[2];
    ivHeart.getLocationOnScreen(pos);

    int xTarget = pos[0] / 2;
    int yTarget = pos[1] / 2;

    // setListener(null) removes the end listener set in showLikeBurst, which the view's animator
    // would otherwise keep and use to start another pulse.
    flLikeContainer.animate()
        .translationX(xTarget)
        .translationY(yTarget)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(null)
        .alpha(0f)
        .scaleY(0f)
        .scaleX(0f)
        .start();
  }

  private void disableButtons() {
    btWouldYouYes.setEnabled(false);
    btWouldYouNo.setEnabled(false);
  }

  private void enableButtons() {
    btWouldYouYes.setEnabled(true);
    btWouldYouNo.setEnabled(true);
  }

  /**
   * Grows the card to 1.5x its measured height over 400 ms while fading out the candidate views
   * and fading in the weekend art; its end listener starts the overlay sequence.
   */
  private void animateCardExpand() {
    // A card measured at 400 px grows to 600 px.
    final int targetHeight = (int) (cvWouldYou.getMeasuredHeight() * 1.5f);
    final int cardTopMargin = (int) DisplayUtils.convertDpToPixel(itemView.getResources(), 30);
    final int cardLeftMargin = (int) DisplayUtils.convertDpToPixel(itemView.getResources(), 8);
    final int cardRightMargin = (int) DisplayUtils.convertDpToPixel(itemView.getResources(), 8);
    final int pivotY = cvWouldYou.getMeasuredHeight() / 2;
    final int pivotX = cvWouldYou.getMeasuredWidth() / 2;
    cvWouldYou.setPivotX(pivotX);
    cvWouldYou.setPivotY(pivotY);

    // alpha runs 1 to 0 for the fading views, and 1 - alpha drives the weekend image up from 0 to
    // 1.
    final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
        PropertyValuesHolder.ofInt("height", cvWouldYou.getMeasuredHeight(), targetHeight));

    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(400);
    animator.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        ivWeekend.setVisibility(View.VISIBLE);
        ivWeekendOverlay.setVisibility(View.VISIBLE);
        vWeekendOverlay.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        showWeekendOverlay();
      }
    });
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue("alpha");
        final int height = (Integer) animation.getAnimatedValue("height");

        civWouldYouCandidate.setAlpha(value);
        ivHeWould.setAlpha(value);
        ivSheWould.setAlpha(value);
        ivWouldYouGlow.setAlpha(value);
        float temp = 1f - value;
        ivWeekend.setAlpha(temp);

        // The overlay title follows the fade-in only up to 0.4 and then keeps its last value,
        // which is at most 0.4.
        if (temp <= .40f) {
          ivWeekendOverlay.setAlpha(temp);
        }

        // New layout params on every frame replace the card's own, with match-parent width, the
        // animated height and margins of 8 dp, 30 dp and 8 dp.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height);
        rlp.setMargins(cardLeftMargin, cardTopMargin, cardRightMargin, 0);

        cvWouldYou.setLayoutParams(rlp);
        cvWouldYou.requestLayout();
        ivWeekend.requestLayout();
      }
    });

    animator.start();
  }

  /**
   * Hides the candidate views, starts the spinner and slides the private-event label in from a
   * third of the card width; when the slide ends, showWeekendDate runs.
   */
  private void showWeekendOverlay() {
    ivHeWould.setVisibility(View.GONE);
    ivSheWould.setVisibility(View.GONE);
    civWouldYouCandidate.setVisibility(View.GONE);
    ivWouldYouGlow.setVisibility(View.GONE);

    // The spinner's background must be an AnimationDrawable for this cast to work.
    ivProgressSpinner.setVisibility(View.VISIBLE);
    ((AnimationDrawable) ivProgressSpinner.getBackground()).start();

    tvPrivateEvent.setAlpha(0f);
    tvPrivateEvent.setVisibility(View.VISIBLE);
    tvPrivateEvent.setTranslationX(cvWouldYou.getMeasuredWidth() / 3);
    tvPrivateEvent.animate()
        .alpha(1)
        .translationX(0)
        .setDuration(400)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            showWeekendDate();
          }
        })
        .start();
  }

  /**
   * Fades the date badge in only to 0.4 alpha; fadeOverlay later raises it to full.
   */
  private void showWeekendDate() {
    llWeekendDate.setAlpha(0f);
    llWeekendDate.setVisibility(View.VISIBLE);

    llWeekendDate.animate()
        .alpha(0.4f)
        .setDuration(600)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            showPlaceInfo();
          }
        })
        .start();
  }

  /**
   * The animation changes no property, so it only acts as a 400 ms timer before the change-place
   * row and fadeOverlay run.
   */
  private void showPlaceInfo() {
    llPlaceInfo.setVisibility(View.VISIBLE);

    llPlaceInfo.animate()
        .setDuration(400)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            showChangePlace();

            fadeOverlay();
          }
        })
        .start();
  }

  private void showChangePlace() {
    llChangePlace.setVisibility(View.VISIBLE);
    llChangePlace.animate()
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setDuration(400)
        .start();
  }

  /**
   * Fades out the spinner, label and overlay, raises the date and place views to full, and after
   * 900 ms fades in the two big lines of text; when that finishes the feed is told the card is
   * done.
   */
  private void fadeOverlay() {
    final ValueAnimator animator1 = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));

    animator1.setDuration(200);
    animator1.setStartDelay(500);
    animator1.setInterpolator(new DecelerateInterpolator());
    animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();

        ivProgressSpinner.setAlpha(alpha);
        tvPrivateEvent.setAlpha(alpha);
        vWeekendOverlay.setAlpha(alpha);
        // The overlay title changes only once alpha falls to 0.4, so it never jumps up from the
        // 0.4 cap set during the expand.
        if (alpha <= 0.4f) {
          ivWeekendOverlay.setAlpha(alpha);
        }

        alpha = 1f - alpha;
        // Date and place are set only once 1 - alpha reaches 0.4, matching the 0.4 they were left
        // at, and then rise to 1 with no jump.
        if (alpha >= 0.4f) {
          llWeekendDate.setAlpha(alpha);
          llPlaceInfo.setAlpha(alpha);
        }
      }
    });
    animator1.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ivProgressSpinner.setVisibility(View.GONE);
        tvPrivateEvent.setVisibility(View.GONE);
      }
    });
    animator1.start();

    // The text is written before the views become visible at alpha 0.
    setWeekendText();
    tvWeekendTextBig.setAlpha(0f);
    tvWeekendTextBig.setVisibility(View.VISIBLE);
    tvWeekendTextBig2.setAlpha(0f);
    tvWeekendTextBig2.setVisibility(View.VISIBLE);
    tvWeekendTextBig.setTranslationY(-12f);
    tvWeekendTextBig2.setTranslationY(-12f);

    // The big text fades in while moving from 12 px above to 12 px below its place.
    final ValueAnimator animator2 = ValueAnimator.ofPropertyValuesHolder(
        PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
        PropertyValuesHolder.ofFloat("translationY", -12f, 12f));

    animator2.setDuration(600);
    animator2.setStartDelay(900);
    animator2.setInterpolator(new DecelerateInterpolator());
    animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue("alpha");
        float translationY = (float) animation.getAnimatedValue("translationY");
        tvWeekendTextBig.setAlpha(alpha);
        tvWeekendTextBig2.setAlpha(alpha);
        tvWeekendTextBig.setTranslationY(translationY);
        tvWeekendTextBig2.setTranslationY(translationY);
      }
    });
    animator2.addListener(new AnimatorEndListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        notifyPlannerDone();

        // done animating
      }
    });
    animator2.start();
  }

  private void notifyPlannerDone() {
    feedCallbacks.showEmptyState();
  }

  /**
   * Stores the lists and, when pairs can be made, restores or picks the current pair, binds its
   * action before its student, may schedule the match reveal, and reports the item back to the
   * feed; otherwise it only refreshes the caches.
   */
  public void bind(DateActionList dateActionList, StudentList studentList) {
    this.dateActionList = dateActionList;
    this.studentList = studentList;

    // Pairs need a non-null list with at least one action and at least 10 students; otherwise
    // loadCaches runs instead.
    boolean hasPairs = dateActionList != null && dateActionList.getActions().size() > 0 &&
        hasEnoughStudents();
    if (!hasPairs) {
      loadCaches();
    } else {
      // A pair is picked only when none is held yet; with a pair already shown, the lists are just
      // refreshed if stale or expired.
      if (dateAction == null || student == null) {
        resolvePair();
      } else {
        loadCaches();
      }

      if (dateAction != null) {
        bindDateAction(dateAction);
      }

      if (student != null) {
        bindStudent(student);
      }

      // FlagOne asks for the reveal; it is cleared at once and hasAnimated blocks it, so rebinding
      // does not schedule it twice.
      if (dateActionState.isFlagOne() && !hasAnimated) {
        scheduleShow(700);
        dateActionState.setFlagOne(false);
      }

      feedCallbacks.bindWouldYouItem(getAdapterPosition(), dateActionState);
    }
  }

  /**
   * Returns true only for a non-null list holding at least 10 students.
   */
  private boolean hasEnoughStudents() {
    return studentList != null && studentList.getStudents().size() >= 10;
  }

  /**
   * Sets the current pair, either the item's stored pair when FlagOne is set or a newly picked
   * one, writes it back into the item with an id, and then draws the next pair.
   */
  private void resolvePair() {
    Pairing couple = pickPair();

    if (dateActionState.isFlagOne()) {
      student = dateActionState.getStudent1();
      dateAction = dateActionState.getDateAction();
    } else {
      student = couple.getStudent();
      dateAction = couple.getDateAction();
    }

    dateActionState.student1 = student;
    dateActionState.setDateAction(dateAction);

    if (student != null && dateAction != null) {
      // itemId joins the ids with nothing between them: student "s1" and action "a9" give "s1a9".
      dateActionState.itemId =
          String.format(Locale.getDefault(), "%s%s", student.getStudentId(), dateAction.getActionId());
    }

    // This draw runs after dateAction is set, so the next pair never has the same action text as
    // the current one.
    couple = pickPair();
    nextStudent = couple.getStudent();
    nextDateAction = couple.getDateAction();
  }

  /**
   * Returns a pending pair when the random draw exceeds 0.5 and one is usable, else a random
   * action with the feed's first filtered student; it returns null when there is no such student.
   */
  private Pairing pickPair() {
    Pairing pairing = null;
    boolean shouldMakePair = RandomUtils.randomDouble() > 0.50d;

    if (shouldMakePair) {
      if (pendingPairs == null) {
        pendingPairs = buildPairs();
      }

      // Walks the pending map in hash order and takes the first student not blocked for its
      // action; each visited entry is removed, so a fully blocked entry is dropped and a used one
      // is never offered again. An entry for an action pickDateAction would pass over, such as the
      // one on screen, waits for a later card, so consecutive cards never repeat the action here
      // either.
      for (Iterator<Map.Entry<DateAction, List<Student>>> i =
          pendingPairs.entrySet().iterator(); pairing == null && i.hasNext(); ) {
        Map.Entry<DateAction, List<Student>> dateActionListEntry = i.next();
        DateAction dateAction = dateActionListEntry.getKey();
        if (isUnavailable(dateAction)) continue;

        for (Student candidate : dateActionListEntry.getValue()) {
          // Only the entry's first student is tested; either way the entry is removed and the
          // inner loop ends, so a blocked first student drops the whole entry.
          if (!feedCallbacks.canPerformDateAction(dateAction, candidate.getStudentId())) {
            i.remove();
            break;
          } else {
            pairing = new Pairing(candidate, dateAction);
            i.remove();
            break;
          }
        }
      }
    }

    if (pairing == null) {
      // generate a pair ourselves
      DateAction dateAction = pickDateAction();
      Student candidate = pickStudent();
      if (candidate != null) {
        boolean isBlocked = !feedCallbacks.canPerformDateAction(dateAction, candidate.getStudentId());
        int trials = 0;
        // Up to 100 new draws are tried; if all are blocked, the last blocked pair is used anyway
        // and the warning is logged.
        while (isBlocked) {
          dateAction = pickDateAction();
          candidate = pickStudent();
          trials++;
          if (trials == 100) {
            LogUtils.warn(TAG,
                "FAILED TO FIND A DECISION THAT THE USER HASNT DONE YET, SHOWING REPEAT");
            break;
          }
          // A null student ends the loop, and the pair is then built with that null student.
          isBlocked = candidate != null && !feedCallbacks.canPerformDateAction(dateAction, candidate.getStudentId());
        }

        pairing = new Pairing(candidate, dateAction);
      }
    }

    return pairing;
  }

  // Groups, per date action, the listed students that are not blocked for it yet.
  private HashMap<DateAction, List<Student>> buildPairs() {
    // Keys rely on DateAction equality, so actions that compare equal share one student list.
    HashMap<DateAction, List<Student>> output = new HashMap<>();

    if (dateActionList != null) {
      for (DateAction dateAction : dateActionList.getActions()) {
        if (hasFriendList(dateAction)) {
          for (String studentId : dateAction.getAcceptingStudents()) {
            if (!isBlocked(dateAction, studentId)) {
              Student s = findStudent(studentId);
              if (s != null) {
                // addPair skips a student already listed for the action, so repeated ids add no
                // second entry.
                output = addPair(output, dateAction, s);
              }
            }
          }
        }
      }
    }

    return output;
  }

  /**
   * True only for a non-null, non-empty list of accepting student ids.
   */
  private boolean hasFriendList(DateAction dateAction) {
    return dateAction.getAcceptingStudents() != null && dateAction.getAcceptingStudents().size() > 0;
  }

  private boolean isBlocked(DateAction dateAction, String studentId) {
    return !feedCallbacks.canPerformDateAction(dateAction, studentId);
  }

  /**
   * Linear scan by student id; returns null when the list is null, empty or has no match.
   */
  private Student findStudent(String studentId) {
    if (studentList.getStudents() != null && studentList.getStudents().size() > 0) {
      for (Student student : studentList.getStudents()) {
        if (student.getStudentId().equals(studentId)) {
          return student;
        }
      }
    }

    return null;
  }

  /**
   * With two or more actions, draws at random until one is available, giving up after 12 draws and
   * keeping the last one even if it is unavailable.
   */
  private DateAction pickDateAction() {
    DateAction da = dateAction;
    if (dateActionList != null && dateActionList.getActions().size() > 1) {
      da = null;
      int trialCount = 0;
      while (isUnavailable(da)) {
        da = CollectionUtils.pickRandom(dateActionList.getActions());
        // The counter is checked before it is increased, so the break comes on the 12th draw.
        if (trialCount > 10) {
          break;
        }
        trialCount++;
      }
    }

    return da;
  }

  /**
   * The feed's filterItems decides which students qualify; the first one is used, or null when
   * none are left.
   */
  private Student pickStudent() {
    List<Student> students = feedCallbacks.filterItems(studentList.getStudents(), true, false);
    return students != null && students.size() > 0 ? students.get(0) : null;
  }

  /**
   * The expression reads as (same action text as the current action) or (restricted), so
   * restrictions are checked even when no action is current; a null action is always unavailable.
   */
  private boolean isUnavailable(DateAction dateAction) {
    if (dateAction != null) {
      return this.dateAction != null && dateAction.getAction().equals(
          this.dateAction.getAction()) || isBlockedByRules(dateAction);
    } else {
      return true;
    }
  }

  /**
   * An action is blocked when any restriction field equals "1", checked in order and logged for
   * the first hit; null metadata means no block, and a null action is blocked.
   */
  private boolean isBlockedByRules(DateAction dateAction) {
    boolean isBlocked = false;

    if (dateAction != null) {
      ActionRestrictions actionRestrictions = dateAction.getMetadata();
      if (actionRestrictions != null) {
        if (actionRestrictions.drugs.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for drugs.");
          isBlocked = true;
        } else if (actionRestrictions.sexual.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for sexual.");
          isBlocked = true;
        } else if (actionRestrictions.gross.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for gross.");
          isBlocked = true;
        } else if (actionRestrictions.profanity.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for profanity.");
          isBlocked = true;
        } else if (actionRestrictions.nsfl.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for nsfl");
          isBlocked = true;
        } else if (actionRestrictions.violent.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for violent");
          isBlocked = true;
        } else if (actionRestrictions.mean.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for mean");
          isBlocked = true;
        } else if (actionRestrictions.threat.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for threat");
          isBlocked = true;
        } else if (actionRestrictions.unreviewed.equals("1")) {
          LogUtils.debug(TAG, "Date action blocked for unreviewed.");
          isBlocked = true;
        }
      }
    } else {
      isBlocked = true;
    }

    return isBlocked;
  }

  /**
   * Promotes the preselected pair into the card and the item, then draws a new next pair; the draw
   * comes after bindDateAction so it excludes the action now shown.
   */
  private void advanceNextPair() {
    bindDateAction(nextDateAction);
    dateActionState.student1 = nextStudent;
    dateActionState.setDateAction(nextDateAction);
    // Same id scheme as resolvePair: student id followed by action id.
    dateActionState.itemId = String.format(Locale.getDefault(), "%s%s",
        nextStudent.getStudentId(), nextDateAction.getActionId());

    final Pairing couple = pickPair();
    nextDateAction = couple.getDateAction();
    nextStudent = couple.getStudent();
  }

  /**
   * Reads the student from the item, which advanceNextPair has already updated during the flip.
   */
  private void showNextCandidate() {
    bindStudent(dateActionState.getStudent1());
  }

  /**
   * Fills missing lists from the stored cache, or asks the feed to reload lists that are stale or
   * expired; reloaded lists arrive through the handlers below.
   */
  private void loadCaches() {
    // If either list is missing, both are read from the cache again, replacing the one that was
    // present.
    if (dateActionList == null || studentList == null) {
      dateActionList = CacheLoader.getObject(itemView.getContext(), "dateactions_cache",
          DateActionList.class);
      studentList = CacheLoader.getObject(itemView.getContext(), "students_cache",
          StudentList.class);
    } else {
      if (dateActionList.isStale()) {
        feedCallbacks.loadDateActions(new Callback2() {
          @Override
          public void handleResult(Object o) {
            handleDateActions((DateActionList) o);
          }

          @Override
          public void onComplete() {

          }
        });
      }

      if (studentList.isExpired()) {
        feedCallbacks.loadStudents(new Callback2() {
          @Override
          public void handleResult(Object o) {
            handleStudents((StudentList) o);
          }

          @Override
          public void onComplete() {

          }

        });
      }
    }
  }


  /**
   * Accepts only a non-null, non-empty list, and replaces the pending pairs built from the old
   * actions with an empty map.
   */
  private void handleDateActions(DateActionList dateActions) {
    if (dateActions != null && dateActions.getActions().size() > 0) {
      dateActionList = dateActions;
      pendingPairs = new HashMap<>();
    }
  }

  /**
   * A null or empty student reload is ignored and the current list is kept.
   */
  private void handleStudents(StudentList students) {
    if (students != null && students.getStudents().size() > 0) {
      studentList = students;
    }
  }

  private boolean isTutorialSeen() {
    return AppPreferences.isWouldYouSeen(itemView.getContext());
  }

  private boolean isMatchAvailable() {
    boolean matched = false;

    // A match when the student is among those who accepted the action.
    boolean hasStudentNameList = dateAction != null
        && dateAction.getAcceptingStudents() != null;
    boolean hasStudentId = student != null
        && student.getStudentId() != null;

    if (hasStudentNameList) {
      List<String> friends = dateAction != null
          ? dateAction.getAcceptingStudents() : null;
      if (friends != null && student != null && student.getStudentId() != null) {
        if (hasStudentId && friends.contains(student.getStudentId())) {
          matched = true;
        }
      }
    }

    // False when the action, its accepting list, the student or the student id is null.
    return matched;
  }

  /**
   * Requests the action's date plan asynchronously, marking it private and adding house locations
   * when the plan allows in-house dates, and inserts a planner view once into the container three
   * levels above the card.
   */
  private void loadPlanner() {
    feedCallbacks.loadDatePlan(dateAction.getActionId(), new Callback2() {
      @Override
      public void handleResult(Object o) {
        handleDatePlan((DatePlan) o);
      }

      @Override
      public void onComplete() {

      }

      public void handleDatePlan(DatePlan datePlan) {
        // isPrivateEvent changes only when canDoInHouse is non-empty, and then it is true only for
        // "1".
        if (!TextUtils.isEmpty(datePlan.getCanDoInHouse())) {
          isPrivateEvent = datePlan.getCanDoInHouse().equals("1");
        }

        WouldYouVH.this.datePlan = datePlan;

        if (isPrivateEvent) {
          WouldYouVH.this.datePlan.addHouseLocations(student, AppPreferences.getFacebookName
              (itemView.getContext()));
        }
      }
    });

    // The planner is inserted only when three ancestor levels exist and the container holds
    // post_container; it goes in at the index just before that view.
    if (plannerView == null) {
      if (itemView.getParent() != null
          && itemView.getParent().getParent() != null
          && itemView.getParent().getParent().getParent() != null) {
        FrameLayout postContainer = (FrameLayout) itemView.getParent().getParent().getParent();

        plannerView = new WeekendPlannerEventView(itemView.getContext());
        plannerView.setOnWeekendEventPlannerListener(this);
        plannerView.setStudent(student);
        plannerView.setDateAction(dateAction);

        int scheduleCardIdx =
            postContainer.indexOfChild(postContainer.findViewById(R.id.post_container));
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (scheduleCardIdx != -1) {
          postContainer.addView(plannerView, scheduleCardIdx - 1, lp);
        }

        plannerView.startIntro();
      }
    }
  }

  /**
   * Builds the two uppercase lines "YOU AND <FIRST NAME> ARE GOING" and "TO <ACTION>".
   */
  private void setWeekendText() {
    String t1 = String.format(Locale.getDefault(), "you and %s are going",
        StringHelper.firstWord(student.getName())).toUpperCase();
    String t2 = String.format(Locale.getDefault(), "to %s", dateAction.getAction()).toUpperCase();

    tvWeekendTextBig.setText(t1);
    tvWeekendTextBig2.setText(t2);
  }

  /**
   * Asks for a place by hand; submitting non-empty text with the Done action or the Enter key sets
   * tvPlaceName to the trimmed text, closes the dialog and hides the keyboard.
   */
  private void showLocationDialog() {
    final LocationEntryDialog dialog = new LocationEntryDialog(itemView.getContext(),
        R.style.CustomLocationDialog);
    dialog.getEditText()
        .setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE &&
                !TextUtils.isEmpty(dialog.getEditText().getText().toString())) {
              tvPlaceName.setText(dialog.getEditText().getText().toString().trim());

              dialog.dismiss();

              InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(
                  Context.INPUT_METHOD_SERVICE);
              imm.hideSoftInputFromWindow(dialog.getEditText().getWindowToken(), 0);
            }

            // Returning false leaves the editor action unconsumed, so normal handling still runs
            // after the name is taken.
            return false;
          }
        });
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_ENTER &&
            !TextUtils.isEmpty(dialog.getEditText().getText().toString())) {
          tvPlaceName.setText(dialog.getEditText().getText().toString().trim());

          dialog.dismiss();

          InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(
              Context.INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(dialog.getEditText().getWindowToken(), 0);
        }

        return false;
      }
    });

    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog1) {
        dialog1.dismiss();
      }
    });

    dialog.show();
  }

  /**
   * Adds student to da's list in input, creating the map and the list as needed and skipping a
   * student already present by equals; it returns the same map, or a new one when input is null.
   */
  public static HashMap<DateAction, List<Student>> addPair(
      HashMap<DateAction, List<Student>> input,
      DateAction da,
      Student student) {
    if (input == null) {
      input = new HashMap<>();
    }

    if (!input.containsKey(da)) {
      input.put(da, new ArrayList<Student>());
    }

    if (!input.get(da).contains(student)) {
      input.get(da).add(student);
    }

    return input;
  }
}
