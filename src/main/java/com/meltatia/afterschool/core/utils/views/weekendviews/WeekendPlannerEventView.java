/*
 * Plays an animated two-round overlay on top of its parent. A looping green-screen video rises
 * into the bottom third of the screen, a sibling container slides down, a speech bubble grows in,
 * animated text asks a first question, and two buttons appear with the right one pulsing. Each
 * step starts the next from an animation-end callback. The first tap stops the pulse, which starts
 * a second round: the text becomes a question built from the student and date action, and the
 * buttons are relabeled. A tap in that round, or before the pulse exists, runs dismissPlanner,
 * which hides everything and reports which button led there.
 */
package com.meltatia.afterschool.core.utils.views.weekendviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.DateAction;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.ScreenUtils;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.AutofitTextView;
import com.meltatia.afterschool.core.utils.views.opengl.GLTextureVideoView;

import java.util.Locale;

/**
 * Every constructor path ends in init, so the bound child fields are set once construction
 * returns; the student, date action and listener are only needed later, by the time the second
 * question is shown or the planner is dismissed.
 */
public class WeekendPlannerEventView extends FrameLayout {

    private static final String TAG = WeekendPlannerEventView.class.getSimpleName();

    @BindView(R.id.llButtons)
    public LinearLayout llButtons;

    @BindView(R.id.flLeftButton)
    public FrameLayout flLeftButton;

    @BindView(R.id.flRightButton)
    public FrameLayout flRightButton;

    @BindView(R.id.ivWeekendSpeechBubble)
    public ImageView ivWeekendSpeechBubble;

    @BindView(R.id.ivNeutralFace)
    public ImageView ivNeutralFace;

    @BindView(R.id.ivSmileFace)
    public ImageView ivSmileFace;

    @BindView(R.id.ivWeekendButtonGlow)
    public ImageView ivWeekendButtonGlow;

    @BindView(R.id.atvWeekendBubbleText)
    public AnimatedTextView atvWeekendBubbleText;

    @BindView(R.id.atvNotReally)
    public AutofitTextView atvNotReally;

    @BindView(R.id.atvSure)
    public AutofitTextView atvSure;

    @BindView(R.id.gltVideoView)
    public GLTextureVideoView gltVideoView;

    /**
     * The Selected callbacks fire on the first tap, right after the pulse is stopped; the
     * Dismissed callbacks fire only when the button row has faded out in dismissPlanner, picked by
     * the notReally flag.
     */
    public interface OnWeekendEventPlannerListener {
        void onSureSelected();
        void onNotReallySelected();
        void onNotReallyDismissed();
        void onSureDismissed();
    }

    private Student student;
    private DateAction dateAction;

    /**
     * Set by the first tap that stops the pulse; after that every tap goes to dismissPlanner.
     * Nothing in this class clears it.
     */
    private boolean choiceMade = false;
    /**
     * Records which button led to dismissPlanner, true for the left one, so the button row's
     * fade-out callback can send onNotReallyDismissed or onSureDismissed.
     */
    private boolean notReally;

    private OnWeekendEventPlannerListener onWeekendEventPlannerListener;

    /**
     * Stays null until the right button has finished scaling in; the click handlers treat null as
     * "no first choice possible yet" and dismiss straight away.
     */
    private ObjectAnimator buttonPulseAnimator;

    public WeekendPlannerEventView(Context context) {
        this(context, null);
    }

    public WeekendPlannerEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekendPlannerEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, because binding looks up the inflated child ids
     * and throws if one is missing; the video sizing and bubble load that follow use the bound
     * fields.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_weekend_event_view, this);

        ButterKnife.bind(this);

        prepareViews(getContext());

        loadSpeechBubble(getContext());
    }

    private void prepareViews(Context context) {
        prepareVideoView(context);
    }

    private void prepareVideoView(Context context) {
        // Full screen width by a third of screen height, e.g. a 1920 px tall screen gives 640 px,
        // pinned to the bottom and kept invisible at zero alpha until showVideoView.
        int width = ScreenUtils.getScreenWidth(context);
        int height = (int) (ScreenUtils.getScreenHeight(context) / 3f);

        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM;

        gltVideoView.setLayoutParams(params);
        gltVideoView.requestLayout();

        gltVideoView.setAlpha(0f);
        gltVideoView.setVisibility(View.INVISIBLE);
    }

    private void loadSpeechBubble(Context context) {
        // Glide decodes the bubble image at screen width by 275 dp, converted to pixels, rather
        // than at its source size.
        Glide.with(context)
                .load(R.drawable.weekend_speech_bubble)
                .override(ScreenUtils.getScreenWidth(context), (int) ScreenUtils.dpToPx(getResources(), 275))
                .into(ivWeekendSpeechBubble);
    }

    public OnWeekendEventPlannerListener getOnWeekendEventPlannerListener() {
        return onWeekendEventPlannerListener;
    }

    public void setOnWeekendEventPlannerListener(OnWeekendEventPlannerListener onWeekendEventPlannerListener) {
        this.onWeekendEventPlannerListener = onWeekendEventPlannerListener;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public void setDateAction(DateAction dateAction) {
        this.dateAction = dateAction;
    }

    public Student getStudent() {
        return student;
    }

    public DateAction getDateAction() {
        return dateAction;
    }

    /**
     * Before the pulse exists, or once the first choice is made, a tap marks the left button and
     * dismisses. Otherwise this is the first choice: with the repeat count at zero, end() fires
     * the pulse's end listener, which starts fadeOutButtons, and only then is onNotReallySelected
     * sent, so the second round is already under way when the listener hears of it.
     */
    @OnClick(R.id.flLeftButton)
    public void onNotReallyClicked() {
        if (buttonPulseAnimator == null || choiceMade) {
            notReally = true;
            dismissPlanner();
            return;
        }

        choiceMade = true;

        buttonPulseAnimator.setRepeatCount(0);
        buttonPulseAnimator.reverse();
        buttonPulseAnimator.end();
        buttonPulseAnimator.cancel();

        if (onWeekendEventPlannerListener != null) {
            onWeekendEventPlannerListener.onNotReallySelected();
        }
    }

    /**
     * Same flow as onNotReallyClicked for the right button: notReally is false on the dismiss
     * path, and onSureSelected follows the stopped pulse.
     */
    @OnClick(R.id.flRightButton)
    public void onSureClicked() {
        if (buttonPulseAnimator == null || choiceMade) {
            notReally = false;
            dismissPlanner();
            return;
        }

        choiceMade = true;

        buttonPulseAnimator.setRepeatCount(0);
        buttonPulseAnimator.reverse();
        buttonPulseAnimator.end();
        buttonPulseAnimator.cancel();

        if (onWeekendEventPlannerListener != null) {
            onWeekendEventPlannerListener.onSureSelected();
        }
    }

    public void resetState() {
    }

    @Override
    protected void finalize() throws Throwable {
        onWeekendEventPlannerListener = null;
        super.finalize();
    }

    /**
     * Entry point of the whole sequence; after logging the event, every later step is driven by a
     * timer or an animation-end callback.
     */
    public void startIntro() {
        Analytics.weekendTigerSeen();

        showVideoView();
    }

    private void showVideoView() {
        gltVideoView.setAlpha(0f);
        gltVideoView.invalidate();
        gltVideoView.setVisibility(View.VISIBLE);

        // Uses MATCH_PARENT width here, with the same one-third height and bottom gravity as
        // prepareVideoView.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenHeight(getContext()) / 3f)
        );
        params.gravity = Gravity.BOTTOM;
        gltVideoView.setLayoutParams(params);
        gltVideoView.requestLayout();

        // playVideo runs 2 s after the view is made visible and relaid out, and reads its measured
        // height, which reflects the new parameters only after a layout pass has run.
        gltVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playVideo();
            }
        }, 2000);
    }

    private void playVideo() {
        int measuredHeight = gltVideoView.getMeasuredHeight();

        // Starts the video one full height below its resting place, e.g. 640 px down, so the 900
        // ms animation to translationY 0 slides it up while fading it in.
        gltVideoView.setTranslationY(measuredHeight);

        AssetFileDescriptor videoAfd = getResources().openRawResourceFd(R.raw.dancer_and_dog_greenscreen);
        gltVideoView.setDataSource(videoAfd);
        gltVideoView.setLooping(true);
        // The clip loops until dismissPlanner stops and releases the player.
        gltVideoView.play();

        // A view's property animator keeps its last listener for later animate() calls, which is
        // why dismissPlanner sets a new one on this view.
        gltVideoView.animate()
                .setDuration(900)
                .alpha(1f)
                .translationY(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        slidePostContainer();
                    }
                })
                .start();
    }

    private void slidePostContainer() {
        // Requires the parent to be a FrameLayout containing a RelativeLayout with id
        // post_container; otherwise the cast or the animate call fails.
        RelativeLayout container = (RelativeLayout) ((FrameLayout)getParent()).findViewById(R.id.post_container);

        int dimenPixelSize = getResources().getDimensionPixelSize(R.dimen.post_bar_height);

        // Moves the container down by the post bar height plus 10 px, e.g. a 150 px bar gives 160
        // px.
        container.animate()
                .translationY(dimenPixelSize + 10)
                .setDuration(600)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showSpeechBubble();
                    }
                })
                .start();
    }

    private void showSpeechBubble() {
        ivWeekendSpeechBubble.setAlpha(0f);
        ivWeekendSpeechBubble.setScaleX(0f);
        ivWeekendSpeechBubble.setScaleY(0f);
        ivWeekendSpeechBubble.setVisibility(View.VISIBLE);

        atvWeekendBubbleText.setVisibility(View.VISIBLE);

        int measuredHeight = ivWeekendSpeechBubble.getMeasuredHeight();
        // Pivot at the bubble's bottom edge, 16 dp from the left, so it scales up out of that
        // corner.
        ivWeekendSpeechBubble.setPivotY(measuredHeight);
        ivWeekendSpeechBubble.setPivotX(ScreenUtils.dpToPx(getResources(), 16));

        ivWeekendSpeechBubble.animate()
                .setDuration(400)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showExcitedText();
                    }
                })
                .start();
    }

    private void showExcitedText() {
        atvWeekendBubbleText.setVisibility(View.VISIBLE);

        // The end listener and the 300 ms per-word duration are set before setText so they apply
        // to this text.
        atvWeekendBubbleText.setAnimatingTextListener(new AnimatedTextView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                moveTextUp();
            }
        });

        atvWeekendBubbleText.setDurationPerWord(300);
        atvWeekendBubbleText.setText(R.string.are_you_excited);
    }

    private void moveTextUp() {
        // Raises the finished text by 42 dp, converted to pixels for the current density, then
        // shows the buttons.
        atvWeekendBubbleText.animate()
                .translationY(ScreenUtils.dpToPx(getResources(), -42))
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showButtons();
                    }
                })
                .start();
    }

    private void showButtons() {
        llButtons.setVisibility(View.VISIBLE);

        flLeftButton.animate()
                .setDuration(400)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        // Only the right button has an end listener: it starts 300 ms in and ends at 700 ms, after
        // the left one's 400 ms, so both are fully shown before the pulse begins.
        flRightButton.animate()
                .setDuration(400)
                .setStartDelay(300)
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startButtonPulse();
                    }
                })
                .start();
    }

    private void startButtonPulse() {
        // In reverse mode the right button scales up to 1.1 and back, 400 ms each way, with no
        // end, until a click sets the repeat count to zero. The glow alpha value is read back in
        // the update listener and copied onto ivWeekendButtonGlow.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(SCALE_X, 1.1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(SCALE_Y, 1.1f);
        PropertyValuesHolder buttonGlowAlphaHolder = PropertyValuesHolder.ofFloat("buttonGlowAlpha", 1f);

        buttonPulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                flRightButton,
                scaleXHolder,
                scaleYHolder,
                buttonGlowAlphaHolder
        );
        buttonPulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        buttonPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        buttonPulseAnimator.setDuration(400);
        // With infinite repeats this runs only when a click calls end(), which moves the flow into
        // the second question.
        buttonPulseAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutButtons();
            }
        });
        buttonPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("buttonGlowAlpha");
                ivWeekendButtonGlow.setAlpha(alpha);
            }
        });
        buttonPulseAnimator.start();
    }

    private void fadeOutButtons() {
        // A ValueAnimator with no target; its update listener applies the 1 to 0 fade to both the
        // button row and the bubble text over 800 ms.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ValueAnimator alphaAnimator = ValueAnimator.ofPropertyValuesHolder(alphaHolder);
        alphaAnimator.setDuration(800);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue("alpha");
                llButtons.setAlpha(value);
                atvWeekendBubbleText.setAlpha(value);
            }
        });
        alphaAnimator.addListener(new AnimatorEndListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops the first question's listener and retunes the text for the second
                // question: 200 ms per word, 16 sp, 160 px side padding, centred, and the 42 dp
                // lift undone.
                atvWeekendBubbleText.setAnimatingTextListener(null);
                atvWeekendBubbleText.setDurationPerWord(200);
                atvWeekendBubbleText.clearComposingText();

                atvWeekendBubbleText.setTextSize(16f);
                atvWeekendBubbleText.setPadding(160, 0, 160, 0);
                atvWeekendBubbleText.setGravity(Gravity.CENTER_HORIZONTAL);
                atvWeekendBubbleText.setTranslationY(0);

                showQuestionText();
            }
        });
        alphaAnimator.start();
    }

    private void showQuestionText() {
        // Needed because fadeOutButtons left the text at zero alpha.
        atvWeekendBubbleText.setAlpha(1f);

        atvWeekendBubbleText.setAnimatingTextListener(new AnimatedTextView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                moveQuestionTextUp();
            }
        });

        // Both student and dateAction are dereferenced here, so they must be set before the pulse
        // is stopped.
        atvWeekendBubbleText.setText(String.format(
                Locale.getDefault(),
                "When would you %s with %s?",
                dateAction.getAction(),
                StringHelper.firstWord(student.getName())
        ));
    }

    private void moveQuestionTextUp() {
        atvWeekendBubbleText.animate()
                .translationY(ScreenUtils.dpToPx(getResources(), -42))
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showChoiceButtons();
                    }
                })
                .start();
    }

    private void showChoiceButtons() {
        // Reuses the same two buttons with new labels. They are reset to hidden and zero scale and
        // pop in again, the faces and glow are hidden, and the row's alpha, which fadeOutButtons
        // left at 0, is restored.
        ivNeutralFace.setVisibility(View.GONE);
        ivSmileFace.setVisibility(View.GONE);

        atvNotReally.setText("THIS Weekend");
        atvSure.setText("NEXT Weekend");

        flLeftButton.setAlpha(0f);
        flRightButton.setAlpha(0f);
        flLeftButton.setScaleX(0f);
        flLeftButton.setScaleY(0f);
        flRightButton.setScaleX(0f);
        flRightButton.setScaleY(0f);

        ivWeekendButtonGlow.setVisibility(View.GONE);

        llButtons.setAlpha(1f);

        flLeftButton.animate()
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setListener(null)
                .start();
        // setListener(null) is required because the right button's animator still holds the
        // listener that calls startButtonPulse; without it a second pulse would start.
        flRightButton.animate()
                .setDuration(400)
                .setStartDelay(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1f)
                .scaleY(1f)
                .scaleX(1f)
                .setListener(null)
                .start();
    }

    private void dismissPlanner() {
        // Clears any listener still held by the right button's animator before the dismiss
        // animations start.
        flRightButton.animate().setListener(null);

        // Replaces the moveQuestionTextUp listener still on the text's animator, so
        // showChoiceButtons cannot run again.
        atvWeekendBubbleText.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        atvWeekendBubbleText.setVisibility(View.GONE);
                    }
                })
                .start();

        // Only this fade reports to the listener, 200 ms after the tap; the bubble finishes at 500
        // ms and the video at 600 ms.
        llButtons.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        llButtons.setVisibility(View.GONE);
                        if (onWeekendEventPlannerListener != null) {
                            if (notReally) {
                                onWeekendEventPlannerListener.onNotReallyDismissed();
                            } else {
                                onWeekendEventPlannerListener.onSureDismissed();
                            }
                        }
                    }
                })
                .start();

        ivWeekendSpeechBubble.animate()
                .setDuration(300)
                .setStartDelay(200)
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
        // Slides the video 50 px further than its own height below its resting place; the player
        // is then paused, stopped, reset and released in that order.
        gltVideoView.animate()
                .setDuration(300)
                .translationY(gltVideoView.getMeasuredHeight() + 50)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(300)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        gltVideoView.pause();
                        gltVideoView.stop();
                        gltVideoView.reset();
                        gltVideoView.release();
                    }
                })
                .start();
    }
}
