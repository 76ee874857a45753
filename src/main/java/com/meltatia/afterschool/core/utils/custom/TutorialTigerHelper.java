/*
 * Runs the animated tutorial overlays on a feed screen: an instruction tiger that points at the
 * post button, a system message that asks the user to pick a class, a would-you prompt that
 * collects a phone number, and a crisis push with two choices. Each public entry point loads
 * images with Glide and waits for the tiger image to be ready. Then it starts a chain in which
 * each animation's end, start or ready callback calls the next step. Steps are linked through the
 * bound views' current visibility, alpha, scale and translation, which later steps reset before
 * reuse. Results go out through three callbacks that the host sets: index for class picks and
 * loading, text for the phone number, and data for crisis choices.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.storage.EncryptionManager;
import com.meltatia.afterschool.core.utils.storage.KeyValueStore;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.mvp.views.contracts.ViewDataCallback;
import com.meltatia.afterschool.mvp.views.contracts.ViewIndexCallback;
import com.meltatia.afterschool.mvp.views.contracts.ViewTextCallback;

import java.util.ArrayList;
import java.util.List;

public class TutorialTigerHelper {

    private static final String TAG = TutorialTigerHelper.class.getSimpleName();

    /**
     * Every bound view is looked up from this root, and it also supplies the Context for Glide,
     * fonts, display metrics, resources and system services.
     */
    private final View rootView;
    private ViewDataCallback dataCallback;
    private ViewIndexCallback indexCallback;
    private ViewTextCallback textCallback;

    /**
     * Passed to the data callback when the crisis push's no button is tapped; it stays null unless
     * setConfessionItem ran first.
     */
    private ConfessionItem confessionItem;

    @BindView(R.id.flInstruction)
    FrameLayout flInstructions;

    @BindView(R.id.ivInstructionBody)
    ImageView ivInstructionsBody;
    @BindView(R.id.ivInstructionsPushBody)
    ImageView ivPushBody;

    @BindView(R.id.flInstructionBubble)
    FrameLayout flInstructionBubble;

    @BindView(R.id.flInstructionsBody)
    FrameLayout flInstructionsBody;

    @BindView(R.id.ivInstructionHand)
    ImageView ivInstructionHand;

    @BindView(R.id.ivInstructionHead)
    ImageView ivInstructionHead;
    @BindView(R.id.rlClassButtonBox)
    RelativeLayout rlClassButtonBox;
    @BindView(R.id.post_container)
    RelativeLayout rlPostContainer;
    @BindView(R.id.ivPostBar)
    ImageView ivPostBar;
    @BindView(R.id.ivPushBox)
    ImageView ivSystemBubble;

    @BindView(R.id.tvSystemMessage)
    TextView tvSystemMessage;

    @BindView(R.id.ivSure)
    ImageView ivSure;
    @BindView(R.id.ivNo)
    ImageView ivNo;

    @BindView(R.id.ivFreshman)
    ImageView ivFreshman;
    @BindView(R.id.ivSophmore)
    ImageView ivSophmore;
    @BindView(R.id.ivJunior)
    ImageView ivJunior;
    @BindView(R.id.ivSenior)
    ImageView ivSenior;

    @BindView(R.id.ivP)
    ImageView ivP;
    @BindView(R.id.ivS1)
    ImageView ivS1;
    @BindView(R.id.ivS2)
    ImageView ivS2;
    @BindView(R.id.ivS3)
    ImageView ivS3;
    @BindView(R.id.ivT)
    ImageView ivT;
    @BindView(R.id.flPushNotification)
    FrameLayout flPushNotification;
    @BindView(R.id.llMessageBox)
    LinearLayout llMessageBox;
    @BindView(R.id.flPushPopUp)
    FrameLayout flPushPopUp;
    @BindView(R.id.llPushButtonBox)
    LinearLayout llButtonBox;

    @BindView(R.id.tvWouldYouMessage)
    TextView tvWouldYouMessage;
    @BindView(R.id.flWouldYouPermission)
    FrameLayout flWouldYouPermission;
    @BindView(R.id.ivInstructionWouldYouBody)
    ImageView ivWouldYouBody;

    @BindView(R.id.ivWouldYouNo)
    ImageView ivWouldYouNo;
    @BindView(R.id.ivWouldYouSure)
    ImageView ivWouldYouSure;

    @BindView(R.id.llWouldYouButtonBox)
    LinearLayout llWouldYouButtonBox;

    @BindView(R.id.flWouldYouPopUp)
    FrameLayout flWouldYouPopUp;

    @BindView(R.id.etWouldYou)
    EditText etWouldYou;

    /**
     * Only read by setupWouldYouMessage, which setUserName calls right after storing it, so the
     * field always holds the name of the latest prompt.
     */
    private String userName;

    /**
     * Holds the looping post-container pulse started by animatePostContainer, so that
     * cancelAnimations can stop it; cancelAnimations empties it again.
     */
    private List<Animator> animators = new ArrayList<>();

    public TutorialTigerHelper(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Only sets the three instruction images; showInstructions does the animating and does not
     * depend on these loads finishing.
     */
    public void loadInstructionImages(){

        Glide.with(rootView.getContext())
                .load(R.drawable.instruction_body)
                .into(ivInstructionsBody);

        Glide.with(rootView.getContext())
                .load(R.drawable.tiger_head)
                .into(ivInstructionHead);

        Glide.with(rootView.getContext())
                .load(R.drawable.instruction_hand)
                .into(ivInstructionHand);
    }

    /**
     * Detaches the three instruction images from the flFeedMain FrameLayout. This works only if
     * they are its direct children, since removeView ignores views it does not hold. The bound
     * fields still refer to the removed views afterwards.
     */
    public void removeInstructionViews(){
        FrameLayout flMain = (FrameLayout)rootView.findViewById(R.id.flFeedMain);

        flMain.removeView(ivInstructionsBody);
        flMain.removeView(ivInstructionHead);
        flMain.removeView(ivInstructionHand);
    }

    /**
     * Starts four timelines together. The overlay fades in over 200 ms, the body slides up between
     * 200 and 500 ms, and the hand wiggles for about 1000 ms. The bubble enters at 700 ms, and its
     * end triggers the head bob and then the exit chain. The post-container pulse loops until
     * cancelAnimations stops it.
     */
    public void showInstructions(){

        flInstructions.setVisibility(View.VISIBLE);
        flInstructions.animate().alpha(1f).setDuration(200).start();
        animateInstructionBody();
        animateInstructionHand();
        animateInstructionBubble();

        animatePostContainer();

    }

    public void showSystemMessage(){
        loadSystemMessage();
    }

    /**
     * Stores the name and starts the would-you prompt straight away, so calling this is what shows
     * that overlay.
     */
    public void setUserName(String userName){
        this.userName = userName;

        setupWouldYouMessage();
    }

    public void showCrisisMessage(){
        loadCrisisMessage();
    }

    /**
     * The body is made visible first so its slide is drawn; the AnimationSet shares its
     * interpolator with its children because of the true argument.
     */
    private void animateInstructionBody(){
        flInstructionsBody.setVisibility(View.VISIBLE);

        AnimationSet a = new AnimationSet(true);

        int screenHeight = DisplayUtils.getScreenHeight(rootView.getContext());

        // All four values are absolute pixels, so the body starts one full screen height below its
        // laid-out place and rises to it; with a 1920 px screen it starts 1920 px lower. The 200
        // ms offset lets the overlay fade finish first.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, screenHeight, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setStartOffset(200);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        a.addAnimation(translateAnimation);

        flInstructionsBody.setAnimation(a);
        flInstructionsBody.animate();

    }

    private void animateInstructionHand(){

        AnimationSet a = new AnimationSet(true);

        // The two-float form takes the pivot as absolute pixels, so the hand swings from -10 to 15
        // degrees about the point 10 px right of and 10 px below its top-left corner.
        RotateAnimation rotateAnimation = new RotateAnimation(-10,15,10,10);
        rotateAnimation.setDuration(200);
        // Four repeats in REVERSE mode make five 200 ms passes, about 1000 ms in all, alternating
        // forward and back.
        rotateAnimation.setRepeatCount(4);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setInterpolator(new BounceInterpolator());

        a.addAnimation(rotateAnimation);

        ivInstructionHand.setAnimation(a);
        ivInstructionHand.animate();


    }

    private void animateInstructionBubble(){
        flInstructionBubble.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(true);

        TextView tvPostAnonymous = (TextView)rootView.findViewById(R.id.tvPostAnonymously);

        // getY includes any translation and is measured in the text view's parent; adding half its
        // height gives its vertical center. For example y 400 and height 60 give 430, so the
        // bubble starts 430 px below its place and rises to it.
        float originY = (tvPostAnonymous.getY() + tvPostAnonymous.getHeight()/2);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, originY, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(200);
        // The 700 ms offset holds the bubble back until the body slide, which runs from 200 to 500
        // ms, has landed.
        translateAnimation.setStartOffset(700);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(200);
        alphaAnimation.setStartOffset(700);
        alphaAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Translation and alpha share the same duration and offset and end together, so
                // this one listener is enough to start the next step.
                animateInstructionHead();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        flInstructionBubble.setAnimation(animationSet);
        flInstructionBubble.animate();

    }

    private void animatePostContainer(){

        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.05f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.05f);
        PropertyValuesHolder translateYValue = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -15);


        // Pivoting at the bottom center makes the scale grow upward and outward. The width and
        // height are read now, so if the container is not yet laid out both are 0 and the pivot
        // falls at its top-left corner.
        rlPostContainer.setPivotY(rlPostContainer.getHeight());
        rlPostContainer.setPivotX(rlPostContainer.getWidth()/2);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                rlPostContainer, scaleXValue, scaleYValue, translateYValue);

        objectAnimator.setDuration(300);
        // It loops forever between normal size and 5 percent larger, raised 15 px, with each pass
        // taking 300 ms, until cancelAnimations stops it.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        // Both callbacks put the container back to scale 1 and translation 0. cancelAnimations
        // removes all listeners before it cancels, so these do not run from there, and
        // resetPostContainer performs the same reset.
        objectAnimator.addListener(new AnimatorEndListener(){

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                rlPostContainer.setScaleY(1);
                rlPostContainer.setScaleX(1);
                rlPostContainer.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                rlPostContainer.setScaleY(1);
                rlPostContainer.setScaleX(1);
                rlPostContainer.setTranslationY(0);
            }
        });

        objectAnimator.start();

        animators.add(objectAnimator);

    }

    private void animateInstructionHead(){
        AnimationSet animationSet = new AnimationSet(true);

        int originX = 0;
        // The head starts getTop() plus 10 px below its place; with a top of 50 it starts 60 px
        // lower and moves up to its resting spot.
        int originY = ivInstructionHead.getTop() + 10;

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, originX, Animation.ABSOLUTE, originX, Animation.ABSOLUTE, originY, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(300);
        // Four repeats in REVERSE mode make five 300 ms passes (about 1500 ms). The fifth pass
        // runs forward, so the bob finishes at the head's resting position before the listener
        // starts hiding the bubble.
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onInstructionHeadAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(translateAnimation);

        ivInstructionHead.setAnimation(animationSet);
        ivInstructionHead.animate();

    }

    private void onInstructionHeadAnimationEnd(){
        hideInstructionBubble();
    }

    /**
     * This is the exit chain: the bubble shrinks away first, and its alpha end then triggers
     * hideInstructionBody.
     */
    private void hideInstructionBubble(){
        AnimationSet animationSet = new AnimationSet(true);

        TextView tvPostAnonymous = (TextView)rootView.findViewById(R.id.tvPostAnonymously);

        float originY = (tvPostAnonymous.getY() + tvPostAnonymous.getHeight()/2);

        // This mirrors the entry: the bubble moves from its place down to the text view's center,
        // which is measured again now in case the layout has moved.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, originY);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The AnimationSet does not keep its end state, so the bubble is set GONE at the
                // end to stop it snapping back to full opacity once the fade finishes.
                flInstructionBubble.setVisibility(View.GONE);
                hideInstructionBody();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        // clearAnimation drops the entry set still attached by animateInstructionBubble, so only
        // the exit set drives the bubble from here.
        flInstructionBubble.clearAnimation();
        flInstructionBubble.setAnimation(animationSet);
        flInstructionBubble.animate();

    }

    private void hideInstructionBody(){
        AnimationSet a = new AnimationSet(true);

        int screenHeight = DisplayUtils.getScreenHeight(rootView.getContext());

        // This reverses animateInstructionBody: the body drops from its place to one screen height
        // below, with no start offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, screenHeight);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        a.addAnimation(translateAnimation);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without GONE the body would reappear at its laid-out place once the set ends,
                // because the translation is not kept.
                flInstructionsBody.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        flInstructionsBody.clearAnimation();
        flInstructionsBody.setAnimation(a);
        flInstructionsBody.animate();
    }

    public void hideInstructions(){
        // This stops any view Animation on the overlay container itself before a 200 ms property
        // fade. The container is set GONE only when the fade ends, so it can still take touches
        // during the fade.
        flInstructions.clearAnimation();

        flInstructions.animate().alpha(0).setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        flInstructions.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * These are the first steps of the class-pick flow: font and images are set, and nothing moves
     * until the tiger image has loaded.
     */
    private void loadSystemMessage(){
        Typeface FontTypeface = FontManager.getInstance().
                getTypeface(rootView.getContext(), "verdanab.ttf");

        tvSystemMessage.setTypeface(FontTypeface);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systembubble)
                .into(ivSystemBubble);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemsurebutton)
                .into(ivSure);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemnobutton)
                .into(ivNo);

        // The tiger image is loaded last, and its ready callback starts the slide, so the sequence
        // waits on this load. Returning false lets Glide set the drawable as usual. If the load
        // fails, onException returns false and the slide never starts.
        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemtiger)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        slidePushNotification();
                        return false;
                    }
                })
                .into(ivPushBody);
    }

    private void slidePushNotification(){

        int xTremor = 300;
        float density = DisplayUtils.getDensity(rootView.getContext());
        // Density picks the slide distance. At 2.5 or 3.0 the first branch gives 300 and at 2.0
        // the second gives 180. At 1.0 the third gives 120, and at 4.0 no branch matches, so the
        // starting 300 is kept.
        if(density > 2 && density < 4){
            xTremor = 300;
        }else if(density < 3 && density > 1){
            xTremor = 180;
        }else if(density < 2){
            xTremor = 120;
        }

        // A negative translationX moves the notification xTremor px left of its laid-out spot,
        // over 400 ms after a 400 ms delay. The end callback then starts the letter reveal and the
        // pop-up together.
        flPushNotification
                .animate()
                .translationX(-xTremor)
                .setDuration(400)
                .setStartDelay(400)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateMessageLetters();
                        showPushPopUp();
                    }
                }).start();
    }

    /**
     * The letters are made visible at alpha 0 and then fade in one after another, while the
     * message box slides and then fades out.
     */
    private void animateMessageLetters(){

        ivP.setVisibility(View.VISIBLE);
        ivS1.setVisibility(View.VISIBLE);
        ivS2.setVisibility(View.VISIBLE);
        ivS3.setVisibility(View.VISIBLE);
        ivT.setVisibility(View.VISIBLE);

        ivP.setAlpha(0);
        ivS1.setAlpha(0);
        ivS2.setAlpha(0);
        ivS3.setAlpha(0);
        ivT.setAlpha(0);

        // The cast needs llMessageBox's parent to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llMessageBox.getLayoutParams();
        int rightMargin = params.rightMargin;

        // The box starts shifted left by its own right margin and ends 30 percent of that margin
        // to the right. With a margin of 100 it travels from -100 to 30 px over 800 ms.
        llMessageBox
                .setTranslationX(-1 * rightMargin);

        llMessageBox.animate().translationX(0.3f * rightMargin).setDuration(800).start();

        ivP.animate().setDuration(200).alpha(1).start();
        ivS1.animate().setDuration(200).setStartDelay(200).alpha(1).start();
        ivS2.animate().setDuration(200).setStartDelay(400).alpha(1).start();
        ivS3.animate().setDuration(200).setStartDelay(600).alpha(1).start();
        ivT.animate().setDuration(200).setStartDelay(800).alpha(1).start();

        // The fade waits 1200 ms, after the last letter finishes at 1000 ms, and it ends at 1600
        // ms. Fade and slide act on different properties, so starting this does not cut the slide
        // short.
        llMessageBox.animate().alpha(0).setStartDelay(1200).setDuration(400).start();
    }

    private void showPushPopUp(){
        flPushPopUp.setVisibility(View.VISIBLE);
        // The pop-up grows to full scale with overshoot 1000 ms after the notification stops. Its
        // start callback, not its end, begins the sure-button pulse, so the pulse runs while the
        // pop-up is still growing.
        flPushPopUp
                .animate()
                .scaleY(1)
                .scaleX(1)
                .setStartDelay(1000)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(400)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationStart(Animator animator) {
                        pulseSureButton();
                    }
                }).start();

        // setOnClickListener replaces whatever handler the crisis flow or an earlier run put on
        // these shared buttons, so each flow must set its own.
        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideButtonBox();
                fadeSystemMessage();
            }
        });

        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here indexCallback is used without a null check, so it must be set before the no
                // button can be tapped. The class buttons check it first.
                indexCallback.showLoading();
                hideClassSelection();
            }
        });
    }

    private void pulseSureButton(){

        // With one value given, each property runs from the button's current scale to 1.2 and
        // back, 400 ms each way, repeating forever.
        PropertyValuesHolder prop1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder prop2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ivSure, prop1, prop2);

        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * The buttons become GONE only after the 200 ms fade, and the box is left at alpha 0;
     * showPushButtons restores both.
     */
    private void hideButtonBox(){
        llButtonBox
                .animate()
                .alpha(0)
                .setDuration(200)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ivSure.setVisibility(View.GONE);
                        ivNo.setVisibility(View.GONE);

                        showClassButtons();
                    }
                })
                .start();
    }

    private void fadeSystemMessage(){
        tvSystemMessage.animate().alpha(0).setDuration(200).start();
    }

    private void showClassButtons(){
        rlClassButtonBox.setVisibility(View.VISIBLE);
        // The alpha is set to 0 in the same frame as VISIBLE, so the box does not flash before its
        // 400 ms fade-in.
        rlClassButtonBox.setAlpha(0);
        rlClassButtonBox.animate().alpha(1).setStartDelay(200).setDuration(400).start();

        // fadeSystemMessage starts on the same tap and lasts 200 ms, like the button fade that
        // leads here, so the text is already at alpha 0 when it is swapped. The new text then
        // fades back in after a 200 ms delay.
        tvSystemMessage.setText(rootView.getResources().getString(R.string.pick_class_message));
        tvSystemMessage.animate().alpha(1).setStartDelay(200).setDuration(400).start();

        setClassClickListeners();
    }

    private void setClassClickListeners(){
        ivFreshman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four buttons send indices 0 to 3, from freshman to senior. With no callback
                // set, a tap does nothing and the selection stays on screen.
                if(indexCallback != null){
                    indexCallback.showIndex(0);
                    hideClassSelection();
                }
            }
        });
        ivSophmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(indexCallback != null){
                    indexCallback.showIndex(1);
                    hideClassSelection();
                }
            }
        });
        ivJunior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(indexCallback != null){
                    indexCallback.showIndex(2);
                    hideClassSelection();
                }
            }
        });
        ivSenior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(indexCallback != null){
                    indexCallback.showIndex(3);
                    hideClassSelection();
                }
            }
        });
    }

    /**
     * This closes the class-pick overlay. It uses the same density table as slidePushNotification,
     * so the exit distance matches the entry distance.
     */
    private void hideClassSelection(){

        int xTremor = 300;
        float density = DisplayUtils.getDensity(rootView.getContext());
        if(density > 2 && density < 4){
            xTremor = 300;
        }else if(density < 3 && density > 1){
            xTremor = 180;
        }else if(density < 2){
            xTremor = 120;
        }

        // A positive translationX moves the notification xTremor px past its laid-out spot while
        // it fades over 600 ms. setListener(null) removes the slide-in listener, which would
        // otherwise run again at the end and restart the letters and pop-up.
        flPushNotification
                .animate()
                .alpha(0
                )
                .translationX(xTremor)
                .setDuration(600)
                .setListener(null)
                .start();

        llMessageBox.animate().alpha(0).setDuration(600).start();

        // All three fades last 600 ms and start together, so the pop-up's end is used as the
        // single point to hide every piece of the flow and drop the loading state.
        flPushPopUp.animate().alpha(0).setDuration(600).setListener(new AnimatorEndListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
                rlClassButtonBox.setVisibility(View.GONE);
                llMessageBox.setVisibility(View.GONE);
                llButtonBox.setVisibility(View.GONE);
                flPushPopUp.setVisibility(View.GONE);
                flPushNotification.setVisibility(View.GONE);

                ivFreshman.setVisibility(View.GONE);
                ivSophmore.setVisibility(View.GONE);
                ivJunior.setVisibility(View.GONE);
                ivSenior.setVisibility(View.GONE);

                if(indexCallback != null){
                    indexCallback.hideLoading();
                }
            }
        }).start();

    }

    /**
     * The prompt reuses the system bubble and button images, and then waits for its own tiger
     * image before sliding in.
     */
    private void setupWouldYouMessage(){

        Typeface FontTypeface = FontManager.getInstance().
                getTypeface(rootView.getContext(), "verdanab.ttf");

        tvWouldYouMessage.setTypeface(FontTypeface);

        String message = rootView.getResources().getString(R.string.would_you_message);
        // Only the first space-separated word is kept: "Ana Lee" gives "Ana", and " Ana" with a
        // leading space gives an empty word. A null name throws NullPointerException here.
        String cleanName = userName.split(" ")[0];

        // The word is passed to String.format as the only argument for the resource text.
        message = String.format(message, cleanName);

        tvWouldYouMessage.setText(message);


        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systembubble)
                .into(ivSystemBubble);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemsurebutton)
                .into(ivSure);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemnobutton)
                .into(ivNo);

        Glide.with(rootView.getContext())
                .load(R.drawable.would_you_tiger)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        slideWouldYouPermission();
                        return false;
                    }
                })
                .into(ivWouldYouBody);

    }

    private void slideWouldYouPermission(){
        float tremor = 700;
        float density = DisplayUtils.getDensity(rootView.getContext());

        // Density picks the slide distance. At 3.0 the first branch gives 500, at 2.0 the second
        // gives 350, at 1.0 the third gives 200, and at 4.0 the else gives 700.
        if(density > 2 && density < 4){
            tremor = 500;
        }else if(density < 3 && density > 1){
            tremor = 350;
        }else if(density < 2){
            tremor = 200;
        }else{
            tremor = 700;
        }

        // The vertical offset is set once here and is not animated, so the card stays 20 px above
        // its laid-out place.
        flWouldYouPermission.setTranslationY(-20);

        flWouldYouPermission
                .animate()
                .translationX(-tremor)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);

                        showWouldYouPopUp();
                    }
                })
                .start();
    }

    private void showWouldYouPopUp(){
        // The scale is zeroed before the pop-up becomes visible, so it does not flash at full size
        // before the overshoot grow.
        flWouldYouPopUp.setScaleY(0);
        flWouldYouPopUp.setScaleX(0);

        flWouldYouPopUp.setVisibility(View.VISIBLE);
        // This clears the class buttons in case the class-pick flow left them showing, since both
        // overlays share the area.
        rlClassButtonBox.setVisibility(View.GONE);

        flWouldYouPopUp
                .animate()
                .scaleY(1)
                .scaleX(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(400)
                .start();

        ivWouldYouSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideWouldYouButtons();

                showWouldYouInput();
            }
        });

        ivWouldYouNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // textCallback must be set before this button can be tapped; clearText is called
                // while the 200 ms hide animation is still running.
                hideWouldYou();
                textCallback.clearText();
            }
        });
    }

    private void hideWouldYouButtons(){

        llWouldYouButtonBox
                .animate()
                .alpha(0)
                .setDuration(200)
                .start();
    }

    /**
     * The field is scaled to zero, then shown and popped in, after which the input listeners and
     * the focus tap are added.
     */
    private void showWouldYouInput(){
        etWouldYou.setScaleY(0);
        etWouldYou.setScaleX(0);

        etWouldYou.setVisibility(View.VISIBLE);

        etWouldYou.animate().scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator()).setDuration(200).start();

        // The watcher formats digits as they are typed, using the phone number style of the
        // default locale's country.
        etWouldYou.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        setInputListeners();

        // The field gets focus through a synthetic tap 100 ms later; with a soft keyboard this
        // usually brings up input.
        simulateTap(etWouldYou);
    }

    private void hideWouldYou(){
        flWouldYouPopUp.animate()
                .scaleY(0)
                .scaleX(0)
                .alpha(0)
                .setDuration(200)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        flWouldYouPopUp.setVisibility(View.GONE);
                    }
                })
                .start();

        // The card waits 300 ms, until the pop-up has shrunk away at 200 ms, and then slides 800
        // px right while fading. It is set GONE at 700 ms.
        flWouldYouPermission.animate().translationX(800).alpha(0).setStartDelay(300).setDuration(400)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        flWouldYouPermission.setVisibility(View.GONE);
                    }
                })
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    private void loadCrisisMessage(){
        Typeface FontTypeface = FontManager.getInstance().
                getTypeface(rootView.getContext(), "verdanab.ttf");

        tvSystemMessage.setTypeface(FontTypeface);

        String crisisText = AppPreferences.getCrisisText(rootView.getContext());
        // The crisis text and its size come from stored preferences. setTextSize with a float
        // takes the size in scaled pixels (sp).
        float fontSize = AppPreferences.getCrisisFontSize(rootView.getContext());

        tvSystemMessage.setTextSize(fontSize);
        tvSystemMessage.setText(crisisText);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systembubble)
                .into(ivSystemBubble);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemsurebutton)
                .into(ivSure);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemnobutton)
                .into(ivNo);

        Glide.with(rootView.getContext())
                .load(R.drawable.systemmessage_systemtiger)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        slidePushNotificationCrisis();
                        return false;
                    }
                })
                .into(ivPushBody);
    }

    private void slidePushNotificationCrisis(){

        int xTremor = 300;
        float density = DisplayUtils.getDensity(rootView.getContext());
        // This table matches slidePushNotification, except that densities outside every branch,
        // such as 4.0, use 400 instead of 300.
        if(density > 2 && density < 4){
            xTremor = 300;
        }else if(density < 3 && density > 1){
            xTremor = 180;
        }else if(density < 2){
            xTremor = 120;
        }else{
            xTremor = 400;
        }

        // VISIBLE and alpha 1 undo what hidePush (INVISIBLE, alpha 0) or hideClassSelection (GONE,
        // alpha 0) left behind. The slide starts from any translation those left, such as
        // +xTremor, and ends at -xTremor.
        flPushNotification.setVisibility(View.VISIBLE);
        flPushNotification
                .animate()
                .translationX(-xTremor)
                .alpha(1)
                .setDuration(400)
                .setStartDelay(400)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animateMessageLettersShow();
                        showPushButtons();
                    }
                }).start();
    }

    private void animateMessageLettersShow(){

        ivP.setVisibility(View.VISIBLE);
        ivS1.setVisibility(View.VISIBLE);
        ivS2.setVisibility(View.VISIBLE);
        ivS3.setVisibility(View.VISIBLE);
        ivT.setVisibility(View.VISIBLE);

        ivP.setAlpha(0);
        ivS1.setAlpha(0);
        ivS2.setAlpha(0);
        ivS3.setAlpha(0);
        ivT.setAlpha(0);

        // As in animateMessageLetters, the parent of llMessageBox must be a FrameLayout for this
        // cast to work.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llMessageBox.getLayoutParams();
        int rightMargin = params.rightMargin;

        llMessageBox
                .setTranslationX(-1 * rightMargin);

        // The box may have been left GONE by hideClassSelection or INVISIBLE by hidePush, so it is
        // shown again, and the class buttons are hidden because they share the area.
        llMessageBox.setVisibility(View.VISIBLE);
        rlClassButtonBox.setVisibility(View.GONE);

        // Full alpha undoes the 0 left by the last reveal's fade or by hidePush.
        llMessageBox.setAlpha(1);

        // The delay is reset to 0 because a view's ViewPropertyAnimator keeps settings between
        // uses, and the previous reveal left this one at 1200 ms.
        llMessageBox.animate().setStartDelay(0).translationX(0.3f * rightMargin).setDuration(800).start();

        ivP.animate().setDuration(200).alpha(1).start();
        ivS1.animate().setDuration(200).setStartDelay(200).alpha(1).start();
        ivS2.animate().setDuration(200).setStartDelay(400).alpha(1).start();
        ivS3.animate().setDuration(200).setStartDelay(600).alpha(1).start();
        ivT.animate().setDuration(200).setStartDelay(800).alpha(1).start();

        llMessageBox.animate().alpha(0).setStartDelay(1200).setDuration(400).start();
    }

    private void showPushButtons(){
        llButtonBox.setVisibility(View.VISIBLE);
        ivSure.setVisibility(View.VISIBLE);
        ivNo.setVisibility(View.VISIBLE);

        // This restores the state hideButtonBox leaves (box alpha 0, buttons GONE) and puts the
        // sure button's scale back to 1.
        llButtonBox.setAlpha(1);
        ivSure.setAlpha(1);
        ivSure.setScaleX(1);
        ivSure.setScaleY(1);
        ivNo.setAlpha(1);

        // The pop-up appears 3000 ms after the notification stops, well after the letters.
        // setListener(null) clears any start listener left by showPushPopUp, so the pulse is not
        // started again.
        flPushPopUp.setVisibility(View.VISIBLE);
        flPushPopUp
                .animate()
                .scaleY(1)
                .scaleX(1)
                .alpha(1)
                .setStartDelay(3000)
                .setInterpolator(new OvershootInterpolator())
                .setListener(null)
                .setDuration(400)
                .start();

        ivSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // dataCallback must be set before either button is tapped. Sure shows the empty
                // state, and no shows confessionItem, which is null if setConfessionItem never
                // ran.
                dataCallback.showEmpty();
                hidePush();
            }
        });

        ivNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataCallback.showData(confessionItem);
                hidePush();
            }
        });

    }

    /**
     * The crisis exit leaves the pieces INVISIBLE, not GONE, so they keep their layout space.
     * slidePushNotificationCrisis makes them visible again for the next run.
     */
    public void hidePush(){

        llMessageBox.animate().alpha(0).setDuration(400).setListener(null).start();
        flPushPopUp.animate().alpha(0).setDuration(400).setListener(null).start();

        int xTremor = 300;
        float density = DisplayUtils.getDensity(rootView.getContext());
        if(density > 2 && density < 4){
            xTremor = 300;
        }else if(density < 3 && density > 1){
            xTremor = 180;
        }else if(density < 2){
            xTremor = 120;
        }else{
            xTremor = 400;
        }

        // The notification slides xTremor px right of its laid-out spot while it fades; the
        // distance comes from the same table as slidePushNotificationCrisis.
        flPushNotification.animate()
                .alpha(0)
                .translationX(xTremor)
                .setDuration(400)
                .setListener(new AnimatorEndListener(){
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        llMessageBox.setVisibility(View.INVISIBLE);
                        flPushPopUp.setVisibility(View.INVISIBLE);
                        flPushNotification.setVisibility(View.INVISIBLE);

                        // Loading is cleared only after the 400 ms exit, and only if an index
                        // callback was set.
                        if(indexCallback != null){
                            indexCallback.hideLoading();
                        }

                    }

                })
                .start();
    }



    public void setIndexCallback(ViewIndexCallback callback){
        this.indexCallback = callback;
    }

    public void setTextCallback(ViewTextCallback callback){
        this.textCallback = callback;
    }

    public void setDataCallback(ViewDataCallback callback){
        this.dataCallback = callback;
    }

    public void setConfessionItem(ConfessionItem item){
        this.confessionItem = item;
    }

    // Sends a down/up touch pair so the field takes focus
    private void simulateTap(final EditText editText){
        // The Handler binds to the calling thread's Looper; this is called from a click handler,
        // so it posts to the UI thread after 100 ms, once the field's pop-in has started.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both events use the view's top-left corner (0,0), identical timestamps and no
                // meta state. Sending the down before the up lets the field treat them as one tap.
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 100);
    }

    /**
     * Two routes lead to the same submit, a hardware Enter key-down and the keyboard's Done
     * action. Each hides the keyboard first, and returning true stops further handling of that
     * event.
     */
    private void setInputListeners(){
        etWouldYou.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etWouldYou.getWindowToken(), 0);

                    // submit the entered phone number
                    submitPhoneNumber();

                    return true;
                }
                return false;
            }
        });

        etWouldYou.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the framework handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etWouldYou.getWindowToken(), 0);

                    // submit the entered phone number
                    submitPhoneNumber();


                    return true;
                }
                return false;
            }
        });


    }

    /**
     * An empty or not well-formed entry leaves everything as it is: the prompt stays and the field
     * keeps its text. The keyboard has already been hidden by the caller.
     */
    private void submitPhoneNumber(){
        String phoneNumber = etWouldYou.getText().toString();
        if(!phoneNumber.isEmpty() && PhoneNumberUtils.isWellFormedSmsAddress(phoneNumber)){
            // The stored and reported value is whatever StringHelper.extractDigits returns for the
            // formatted text.
            String cleanNumber = StringHelper.extractDigits(phoneNumber);

            // The number is written under the key "phonenumber" in the KeyValueStore that
            // EncryptionManager.getPrivateFileStorage provides.
            KeyValueStore privateStorage = EncryptionManager.getPrivateFileStorage(rootView.getContext());
            privateStorage.writeFile("phonenumber", cleanNumber);

            hideWouldYou();

            // The text callback gets the same string that was stored, and it must be set before a
            // valid number is submitted.
            textCallback.showText(cleanNumber);
        }
    }

    /**
     * These are the same three values that the pulse listeners restore. They are needed after
     * cancelAnimations, which removes those listeners before stopping the pulse.
     */
    public void resetPostContainer(){
        rlPostContainer.setScaleX(1);
        rlPostContainer.setScaleY(1);
        rlPostContainer.setTranslationY(0);
    }

    public void cancelAnimations(){
        for(Animator animator : animators){
            // Listeners are removed first, so the reset callbacks added in animatePostContainer do
            // not run while the animator is stopped.
            animator.removeAllListeners();
            animator.cancel();
            animator.end();
        }

        // Clearing the list means a second call does nothing, and the next animatePostContainer
        // starts tracking from empty.
        animators.clear();
    }
}
