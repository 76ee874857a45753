/*
 * Drives one shout-out card in the feed: it shows a student's message with a sender avatar, like
 * heart and comment icon, and when the item has no text yet, it lets the user type one and submit
 * it. The constructor binds views and builds a keyboard-anchored popup, and bind() then fills the
 * card from a ShoutOutItem plus Moods metadata. User taps and editor actions are forwarded to the
 * FeedView callbacks. Like state, the double-tap timer and any reply mention are kept in fields on
 * the holder, so they live as long as the holder does. release() tears down the popup and must be
 * the last call made on the holder.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.ReplyPayload;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.Interpolation;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.ActionEditText;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.CircularUserImageView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.ViewOverKeyboard;
import com.meltatia.afterschool.core.utils.views.shoutout.ShoutOutView;

/**
 * Implementing MoodVH.MoodListener lets reply choices be pushed into this card through setReply,
 * which fills the edit text and stores a mention for the next submit.
 */
public class ShoutOutVH extends BaseViewHolder implements MoodVH.MoodListener {

  private static final String TAG = ShoutOutVH.class.getSimpleName();
  /**
   * Milliseconds allowed between two taps on the card for them to count as a double tap.
   */
  private static long doubleTapWindow = 500;
  @BindView(R.id.aetShoutOut)
  public ActionEditText etShoutOut;
  @BindView(R.id.tvStudentName)
  public TextView tvStudentName;
  @BindView(R.id.ivSenderImage)
  public CircularUserImageView ivSenderImage;
  @BindView(R.id.ivStudentImage)
  public ImageView ivStudentImage;
  @BindView(R.id.ivComment)
  public ImageView ivComment;
  @BindView(R.id.ivHeart)
  public ImageView ivHeart;
  @BindView(R.id.llLikes)
  public LinearLayout llLikes;
  @BindView(R.id.flStudent)
  public FrameLayout flStudent;
  @BindView(R.id.tvLikes)
  public TextView tvLikes;
  @BindView(R.id.ivLikeBigHeart)
  public ImageView ivLikeDrawable;
  @BindView(R.id.tvLikeBig)
  public StrokeTextView tvLikeBig;
  @BindView(R.id.flLikeContainer)
  public FrameLayout flLikeContainer;
  @BindView(R.id.tvReport)
  public TextView tvReport;
  @BindView(R.id.sovShoutOut)
  public ShoutOutView sovShoutOutView;
  @BindView(R.id.flActionContainer)
  public FrameLayout flActionContainer;
  @BindView(R.id.tvMakeShoutOut)
  public TextView tvMakeShoutOut;
  @BindView(R.id.llShoutoutText)
  public LinearLayout llShoutoutText;
  @BindView(R.id.rlShoutOut)
  public RelativeLayout rlShoutOut;
  /**
   * Tracks edit-text focus so that keyboard height changes only move and show the popup while the
   * user is typing.
   */
  private boolean editFocused = false;
  private com.meltatia.afterschool.feed.presentation.presenter.FeedView actions;
  private ShoutOutItem item;
  private Moods metadata;
  /**
   * True when the bound text is empty or equals the hint text; it switches the card into compose
   * mode and gates the sender-image click.
   */
  private boolean hasNoText;
  private ViewOverKeyboard keyboard;
  /**
   * Pivot used when scaling the bubble, taken from the sender image width once it has been
   * measured.
   */
  private int pivotX;
  private int screenHeight;
  private boolean isTablet;
  /**
   * Held only on this holder; bind() clears it when a different item id arrives.
   */
  private boolean heartLiked = false;
  /**
   * Zero means no first tap is pending, so the next tap only starts a new double-tap window.
   */
  private long lastTapTime = 0;
  /**
   * Reply text chosen through setReply; submitShoutOut prefers it over a mood picked from the
   * metadata.
   */
  private String mentionText;

  public ShoutOutVH(View view, com.meltatia.afterschool.feed.presentation.presenter.FeedView returnActions) {
    super(view);

    ButterKnife.bind(this, view);

    actions = returnActions;

    isTablet = view.getResources().getBoolean(R.bool.isTablet);

    // Posting defers the read until after layout; read earlier, the measured width is zero. A
    // measured width of 90 px gives a pivot of 50 px, because 90 / 1.8 = 50.
    ivSenderImage.post(new Runnable() {
      @Override public void run() {
        pivotX = (int) (ivSenderImage.getMeasuredWidth() / 1.8);
      }
    });

    // The keyboard popup is created here, before setupEditText attaches focus handling that refers
    // to it through the keyboard field.
    loadBubbleBackground();
    setupKeyboard();
    setupEditText();

    // As the ShoutOutView rotates, its angle is relayed to onPositionChanged, which scales the
    // text bubble.
    sovShoutOutView.setPositionChangedListener(new ShoutOutView.PositionChangedListener() {
      @Override public void onPositionChanged(float degrees, int currentPosition) {
        ShoutOutVH.this.onPositionChanged(degrees, currentPosition);
      }
    });

    tvLikeBig.setTypeface(
        FontManager.getInstance().getTypeface(view.getContext(), "santafeletplain.ttf"));

    etShoutOut.setFocusable(true);
    etShoutOut.setFocusableInTouchMode(true);
  }

  private void loadBubbleBackground() {
    // The bubble drawable is decoded at 145x64 and set as the layout's background instead of an
    // image. The API check picks setBackground on Jelly Bean and later, and the older
    // setBackgroundDrawable below that.
    Glide.with(itemView.getContext())
        .load(R.drawable.shout_out_bubble)
        .override(145, 64)
        .into(new ViewTarget<LinearLayout, GlideDrawable>(llShoutoutText) {
          @Override
          public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              llShoutoutText.setBackground(drawable.getCurrent());
            } else {
              llShoutoutText.setBackgroundDrawable(drawable.getCurrent());
            }
          }
        });
  }

  private void setupKeyboard() {
    // This holder is passed to the popup as its MoodVH.MoodListener.
    keyboard =
        new ViewOverKeyboard(itemView.getRootView(), itemView.getContext(), this);
    keyboard.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.keyboard_background));
    keyboard.updateSize();
    screenHeight = DisplayUtils.getScreenHeight(itemView.getContext());
    keyboard.addKeyboardListener(new ViewOverKeyboard.KeyboardListener() {
      @Override
      public void onKeyboardHeightChanged(int height) {
        // Keyboard height changes re-anchor and show the popup only while the edit text has focus
        // and release() has not yet cleared the popup.
        if (keyboard != null && editFocused) {
          keyboard.updatePosition();
          keyboard.showPopup();
        }
      }

      @Override
      public void onKeyboardHidden() {
        // When the keyboard hides, the popup is dismissed as well, but only if it is currently
        // showing.
        if (keyboard != null && keyboard.isShowing()) {
          keyboard.dismiss();
        }
      }
    });
  }

  private void setupEditText() {
    etShoutOut.setHintTextColor(itemView.getResources().getColor(R.color.white_57));
    etShoutOut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        editFocused = hasFocus;
        if (hasFocus) {
          // The 200 ms delay gives the keyboard time to appear before the popup is resized and
          // moved to sit above it.
          etShoutOut.postDelayed(new Runnable() {
            @Override public void run() {
              etShoutOut.clearComposingText();
              etShoutOut.setHint("Say something nice");
              if (keyboard != null) {
                keyboard.updateSize();
                keyboard.updatePosition();
              }
            }
          }, 200);
        } else {
          etShoutOut.setHint("");
        }
      }
    });

    etShoutOut.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
      }
    });
  }

  /**
   * After this, keyboard is null, so every keyboard guard in the class turns the popup calls into
   * no-ops.
   */
  public void release() {
    if (keyboard != null) {
      keyboard.removeListeners();
      keyboard.dismiss();
      keyboard = null;
    }

    resetView(rlShoutOut);
  }

  /**
   * Rebinding overwrites item and metadata. heartLiked is reset when an item with another id is
   * bound, so like state does not carry over from a previous item.
   */
  public void bind(ShoutOutItem item, Moods metadata) {
    // TextUtils.equals handles null ids. Rebinding the same id keeps the current like, while a new
    // id or a first bind starts unliked.
    if (this.item == null || !TextUtils.equals(this.item.getId(), item.getId())) {
      heartLiked = false;
    }
    this.item = item;
    this.metadata = metadata;

    // Precondition: getText() must be non-null, because equals is called on it directly.
    hasNoText = item.getText().equals("") || item.getText().equals("Say something nice");

    // The following steps depend on hasNoText and the item fields set just above. The bubble tint
    // only takes effect if the Glide background has already been applied.
    applyColors(item);
    setUserName(item.getUserName());
    setText(item.getText());
    loadStudentImage(item.getStatus());
    setPlaceholder(item.getLabel());
    loadSenderImage(item.getColorCode());
    setMetadata(metadata);
    updateCommentIcon();
    updateLikeState();
    bindKeyListeners();
  }

  private void applyColors(ShoutOutItem item) {
    tvLikeBig.setTextColor(item.getColor());
    // A single filter built from the item's hue tints the bubble and all three icons alike.
    final ColorFilter colorFilter = ColorFilterUtils.createColorFilter(item.getHue());
    if (llShoutoutText.getBackground() != null) {
      llShoutoutText.getBackground().setColorFilter(colorFilter);
    }
    ivComment.setColorFilter(colorFilter);
    ivHeart.setColorFilter(colorFilter);
    ivLikeDrawable.setColorFilter(colorFilter);
  }

  private void setUserName(String name) {
    tvStudentName.setText("@" + name);
  }

  private void setText(String text) {
    // Cards with existing text are read-only. Empty cards are cleared and made editable so the
    // user can compose.
    if (!hasNoText) {
      etShoutOut.setText(text);
      disableEditing();
    } else {
      enableEditing();
      etShoutOut.clearAnimation();
      etShoutOut.setText("");
      etShoutOut.setHint("Say something nice.");
    }
  }

  /**
   * Skipping the memory cache makes every bind load this image again rather than take it from
   * memory.
   */
  private void loadStudentImage(String url) {
    Glide.with(itemView.getContext())
        .load(url)
        .dontAnimate()
        .skipMemoryCache(true)
        .into(ivStudentImage);
  }

  private void setPlaceholder(String url) {
  }

  /**
   * The sender avatar is loaded from the item's color code value at a fixed 60x60 size.
   */
  private void loadSenderImage(String url) {
    Glide.with(itemView.getContext())
        .load(url)
        .dontAnimate()
        .override(60, 60)
        .into(ivSenderImage);
  }

  private void setMetadata(Moods metadata) {
    // Moods go to the popup only while it still exists.
    if (keyboard != null) {
      keyboard.setMoods(metadata);
    }
  }

  private void updateCommentIcon() {
    // A null or empty children list both show the comment_down icon.
    if (item.getChildren() != null &&
        item.getChildren().size() > 0) {
      Glide.with(itemView.getContext())
          .load(R.drawable.comment_up)
          .into(ivComment);
    } else {
      Glide.with(itemView.getContext())
          .load(R.drawable.comment_down)
          .into(ivComment);
    }
  }

  private void updateLikeState() {
    // The tag records which heart drawable is shown, because the ImageView offers no way to read
    // the resource back.
    tvLikes.setText(!heartLiked ? "Like" : "1");
    if (!heartLiked) {
      ivHeart.setImageResource(R.drawable.heart_empty);
      ivHeart.setTag(R.drawable.heart_empty);
    } else {
      ivHeart.setImageResource(R.drawable.heart_filled);
      ivHeart.setTag(R.drawable.heart_filled);
    }
  }

  private void bindKeyListeners() {

    // Returning false leaves the Enter key to be handled by the edit text as usual, after the
    // submit has run.
    etShoutOut.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
            && (keyCode == KeyEvent.KEYCODE_ENTER)) {
          // Perform action on Enter key press
          submitShoutOut();
          hideKeyboard();
        }
        return false;
      }
    });

    etShoutOut.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done action, so the IME does not apply its default handling
        // on top of the submit.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          submitShoutOut();
          hideKeyboard();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Does the same focus work as the listener set in setupEditText: it records focus and adjusts
   * the hint and the popup after 200 ms.
   */
  @OnFocusChange(R.id.aetShoutOut)
  public void onShoutOutEditTextFocused(View view, boolean hasFocus) {
    editFocused = hasFocus;
    if (hasFocus) {
      etShoutOut.postDelayed(new Runnable() {
        @Override public void run() {
          etShoutOut.clearComposingText();
          etShoutOut.setHint("Say something nice");
          if (keyboard != null) {
            keyboard.updateSize();
            keyboard.updatePosition();
          }
        }
      }, 200);
    } else {
      etShoutOut.setHint("");
    }
  }

  @OnClick(R.id.ivSenderImage)
  public void onSenderImageClicked() {
    // Only a card in compose mode hands itself to the feed when the avatar is tapped.
    if (hasNoText) {
      actions.bindShoutOutHolder(this);
    }
  }

  @OnClick(R.id.tvMakeShoutOut)
  public void onMakeShoutOutClicked() {
    actions.hideRetryButton();
  }

  @OnClick(R.id.ivComment)
  public void onCommentButtonClicked() {
    actions.showShoutOut(item, this);
  }

  @OnClick(R.id.ivHeart)
  public void onHeartClicked() {
    // The local icon, count and flag flip first; the callback below then reports the new state
    // along with this holder.
    if (!heartLiked) {
      showLikeAnimation();
      ivHeart.setImageResource(R.drawable.heart_filled);
      tvLikes.setText("1");
      heartLiked = true;
    } else {
      ivHeart.setImageResource(R.drawable.heart_empty);
      tvLikes.setText("0");
      heartLiked = false;
    }
    actions.toggleShoutOutLike(item, this);
  }

  @OnClick(R.id.tvReport)
  public void onReportClicked() {
    actions.reportShoutout(item);
  }

  @OnClick(R.id.rlShoutOut)
  public void onShoutOutDoubleTapped() {
    // A second tap inside the window counts as a double tap and toggles the like
    if (System.currentTimeMillis() - lastTapTime < doubleTapWindow) {
      // The double-tap like shares the heart's state, so the icon, count and actions stay in
      // step. The animation plays only when the like turns on.
      onHeartClicked();
      // Clearing the timer means a third tap starts a fresh pair rather than toggling a second
      // time.
      lastTapTime = 0;
    } else {
      lastTapTime = System.currentTimeMillis();
    }
  }

  private void onPositionChanged(float degrees, int currentPosition) {
    // The mapped value is applied as one scale on both axes, so the bubble grows and shrinks
    // without distortion.
    float scaleY = Interpolation.mapRange(0, currentPosition, 0, 1, degrees);

    llShoutoutText.setPivotX(pivotX);
    llShoutoutText.setScaleY(scaleY);
    llShoutoutText.setScaleX(scaleY);
  }

  private void showLikeAnimation() {

    final String[] joyfulTexts = { "Sweet", "Yay", "omg" };
    // Picks one of the three exclamations at random to show in the big like text.
    final int randomIndex = RandomUtils.randomInt(0, joyfulTexts.length - 1);
    final String likeText = joyfulTexts[randomIndex];

    tvLikeBig.setText(likeText);
    tvLikeBig.setShouldStrokeTextView(true);
    tvLikeBig.setStrokeColor(Color.WHITE);
    // The stroke on tablets is half the width used on phones: 24 instead of 48.
    tvLikeBig.setStrokeWidth(isTablet ? 24 : 48);

    flLikeContainer.setVisibility(View.VISIBLE);

    // The overlay starts fully transparent and collapsed to zero size, so the animation below
    // grows it into view.
    flLikeContainer.setAlpha(0.0f);
    flLikeContainer.setScaleX(0.0f);
    flLikeContainer.setScaleY(0.0f);

    int[] heartCoordinates = new int[2];
    ivHeart.getLocationOnScreen(heartCoordinates);
    // Screen coordinates are halved before use as translation: a heart at (400, 1200) on screen
    // places the overlay at (200, 600).
    final int startX = heartCoordinates[0] / 2;
    final int startY = heartCoordinates[1] / 2;
    flLikeContainer.setTranslationX(startX);
    flLikeContainer.setTranslationY(startY);

    int[] mainLikeCoordinate = new int[2];
    rlShoutOut.getLocationOnScreen(mainLikeCoordinate);
    final int x = mainLikeCoordinate[0] / 2;
    final int y = mainLikeCoordinate[1] / 2;

    // This is the first of three chained steps: a 300 ms grow toward the card, then the bounce,
    // then the hide back toward the heart.
    flLikeContainer.animate()
        .translationX(x)
        .translationY(y)
        .alpha(1.0f)
        .scaleY(1.0f)
        .scaleX(1.0f)
        .setDuration(300)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            startBounceAnimation();
          }
        })
        .start();
  }

  private void startBounceAnimation() {
    PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat (View.SCALE_X, 1.0f, 1.1f);
    PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat (View.SCALE_Y, 1.0f, 1.1f);
    ObjectAnimator objectAnimator =  ObjectAnimator.ofPropertyValuesHolder(tvLikeBig, pvhX, pvhY);
    // Four repeats in REVERSE mode give five 150 ms passes, 750 ms in all, running up, down, up,
    // down, up.
    objectAnimator.setRepeatCount(4);
    objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    objectAnimator.setDuration(150);
    objectAnimator.addListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            hideLikeAnimation();
          }
        });
    objectAnimator.start();
  }

  private void hideLikeAnimation() {
    int[] heartCoordinates = new int[2];
    ivHeart.getLocationOnScreen(heartCoordinates);
    final int x = heartCoordinates[0] / 2;
    final int y = heartCoordinates[1] / 2;

    // A view's animator keeps its listener across animations, so clearing it stops this hide from
    // starting the bounce again when it ends.
    flLikeContainer
        .animate()
        .translationX(x)
        .translationY(y)
        .setInterpolator(new DecelerateInterpolator())
        .setListener(null)
        .alpha(0.0f)
        .scaleY(0.0f)
        .scaleX(0.0f)
        .start();
  }

  private void submitShoutOut() {
    // Surrounding whitespace is trimmed before the text is sent.
    final String text = etShoutOut.getText().toString().trim();
    final String senderImageUrl = item.getColorCode();
    String metadataMention = null;
    // A stored reply mention takes priority; otherwise a random text from a random mood is used,
    // and the mention stays null if neither exists.
    if (!TextUtils.isEmpty(mentionText)) {
      metadataMention = mentionText;
    } else if (hasReplies()) {
      metadataMention = joinReplies(CollectionUtils.pickItem(metadata.getMoods()));
    }
    // The sender is built from the bound item's own date, user name, creation time and status.
    final Student sender = new Student(item.getDate(), item.getUserName(), item.getCreatedAt(), item.getStatus());

    actions.loadShoutOuts(text, sender, senderImageUrl, metadataMention);
  }

  public ShoutOutItem getItem() {
    return item;
  }

  /**
   * A disabled field with no cursor shows the saved text and cannot be edited.
   */
  private void disableEditing() {
    etShoutOut.setEnabled(false);
    etShoutOut.setCursorVisible(false);
    etShoutOut.setBackgroundColor(Color.TRANSPARENT);
  }

  private void enableEditing() {
    etShoutOut.setEnabled(true);
    etShoutOut.setCursorVisible(true);
    etShoutOut.setBackgroundColor(Color.TRANSPARENT);
  }

  private void hideKeyboard() {
    // Returns early when there is no context, since the input service could not be looked up
    // without one.
    if (itemView.getContext() == null) {
      return;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) itemView.getContext()
        .getSystemService(Activity.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(etShoutOut.getWindowToken(), 0);
  }

  /**
   * Returns null when the payload has no texts, which leaves the mention unset.
   */
  private String joinReplies(ReplyPayload metadata) {
    String mentionText = null;
    if (metadata.getTexts() != null &&
        metadata.getTexts().size() > 0) {
      mentionText = CollectionUtils.pickItem(metadata.getTexts());
    }
    return mentionText;
  }

  /**
   * True only when the metadata and its mood list are both present and the list has at least one
   * entry.
   */
  private boolean hasReplies() {
    return metadata != null &&
        metadata.getMoods() != null &&
        metadata.getMoods().size() > 0;
  }

  @Override
  public void setReply(ReplyPayload reply) {
    // A random reply text fills the field, and a separately picked text from the same payload
    // becomes the mention used on the next submit.
    final String replyText = CollectionUtils.pickItem(reply.getTexts());
    etShoutOut.setText(replyText);
    mentionText = joinReplies(reply);
  }
}
