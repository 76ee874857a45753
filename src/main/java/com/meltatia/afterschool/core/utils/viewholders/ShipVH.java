/*
 * Binds one ship card in a feed list and drives its animations: two circular student photos, a
 * ship or shipped graphic, a like heart with a count, and a comment icon. bind takes a ShipItem,
 * sets the shipped flag from isValid, and lays out the photos and graphic in either the unshipped
 * or the shipped arrangement. startShipAnimation moves the unshipped layout to the shipped one by
 * animating the same margins that updateStudentMargins sets, swaps the graphic, and starts
 * decoration animators. Those animators are collected in animators so resetAnimations can end them
 * when the holder is reused. Clicks and double taps are forwarded to the FeedView given to the
 * constructor, and the like count shown is computed locally from the item before likeShip is
 * called.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.BadgeView;
import com.meltatia.afterschool.core.utils.views.ShipContainer;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;
import com.meltatia.afterschool.core.utils.views.StateListener;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShipVH extends BaseViewHolder {

    private static final String TAG = ShipVH.class.getSimpleName();

    /**
     * Longest gap in milliseconds between two taps on flShip for onShipDoubleTapped to treat them
     * as a like.
     */
    private static long doubleTapWindow = 500;

    // region Bindings
    @BindView(R.id.tvReport)
    public TextView tvReport;

    @BindView(R.id.tvMakeShip)
    public TextView tvMakeYourOwn;

    @BindView(R.id.llStudentImages)
    public LinearLayout llStudentImages;

    @BindView(R.id.ivStudentRight)
    public ImageView ivStudentRight;

    @BindView(R.id.ivStudentLeft)
    public ImageView ivStudentLeft;

    @BindView(R.id.ivShipHeart)
    public ImageView ivShipHeart;

    @BindView(R.id.ivShippedText)
    public ImageView ivShippedText;

    @BindView(R.id.ivShipHearts)
    public ImageView ivShipHearts;

    @BindView(R.id.rlActionContainer)
    public RelativeLayout rlActionContainer;

    @BindView(R.id.tvLikes)
    public TextView tvLikes;

    @BindView(R.id.ivHeart)
    public ImageView ivHeart;

    @BindView(R.id.ivComment)
    public ImageView ivComment;

    @BindView(R.id.bvBadge)
    public BadgeView bvBadge;

    @BindView(R.id.flShip)
    public ShipContainer flShip;

    @BindView(R.id.flBirdLeft)
    public FrameLayout flBirdLeft;

    @BindView(R.id.ivBirdBodyLeft)
    public ImageView ivBirdBodyLeft;

    @BindView(R.id.ivBirdHeadLeft)
    public ImageView ivBirdHeadLeft;

    @BindView(R.id.ivBirdBodyRight)
    public ImageView ivBirdBodyRight;

    @BindView(R.id.ivBirdHeadRight)
    public ImageView ivBirdHeadRight;

    @BindView(R.id.flBirdRight)
    public FrameLayout flBirdRight;

    @BindView(R.id.flRoses)
    public FrameLayout flRoses;

    @BindView(R.id.ivCornerRose)
    public ImageView ivCornerRose;

    @BindView(R.id.flLikeContainer)
    public FrameLayout flLikeContainer;

    @BindView(R.id.ivLikeBigHeart)
    public ImageView ivLikeBigHeart;

    @BindView(R.id.tvLikeBig)
    public StrokeTextView tvLikeBig;

    @BindView(R.id.ivGreen)
    public ImageView ivGreen;

    @BindView(R.id.ivPetalA)
    public ImageView ivPetalA;

    @BindView(R.id.ivPetalB)
    public ImageView ivPetalB;

    @BindView(R.id.ivPetalC)
    public ImageView ivPetalC;

    @BindView(R.id.ivObama)
    public ImageView ivObama;

    @BindView(R.id.ivPurpleBackground)
    public ImageView ivPurpleBackground;

    /**
     * True when the card shows the shipped arrangement: copied from the item's isValid in bind and
     * set by startShipAnimation. While true, taps on either student photo do nothing, and the
     * constructor's state listener may run the shipped-text entrance.
     */
    private boolean shipped = false;
    // endregion

    private ShipItem shipData;

    /**
     * Set by loadStudentImages from whether that side has an image URL; startShipAnimation returns
     * early unless both sides are true.
     */
    private boolean hasLeftStudent;

    private boolean hasRightStudent;

    /**
     * Receives every user action from this card; fixed at construction.
     */
    private FeedView actionListener;

    /**
     * When false, the comment icon and the badge stay hidden on every bind.
     */
    private boolean showComments;

    /**
     * Animators started by startShipAnimation and its helpers; resetAnimations ends each entry.
     * The like burst and the shipped-text work done through animate() are not added here.
     */
    private List<ValueAnimator> animators = new ArrayList<>();

    /**
     * Time of the last unpaired tap on flShip from System.currentTimeMillis, or 0 after a double
     * tap has been consumed.
     */
    private long lastTapTime = 0L;

    /**
     * Shown like state for this user: set from the item in bindLikes and flipped by each
     * onHeartClicked, so it decides whether the next click adds one or removes one.
     */
    private boolean liked;

    /**
     * Read once from the isTablet boolean resource; it chooses the stroke width of the like burst.
     */
    private boolean tablet;

    private boolean animationStarted;

    /**
     * Set only by the state listener and not cleared anywhere in this class, so the shipped-text
     * entrance runs at most once per holder.
     */
    private boolean animationTriggered;

    /**
     * Target of the item; passed to loadShipDetails when shipping starts.
     */
    private Student rightStudent;

    private Student leftStudent;


    /**
     * Call before the holder is reused so looping animators from an earlier bind stop. Only
     * animators added to the animators list are ended here; the heart animation from
     * startHeartAnimation is added too, and ivShipHearts is also hidden.
     */
    public void resetAnimations() {
        // ivObama is made INVISIBLE and keeps its layout space, while the hearts go GONE.
        if (ivObama.getVisibility() == View.VISIBLE) {
            ivObama.setVisibility(View.INVISIBLE);
        }

        if (ivShipHearts.getVisibility() == View.VISIBLE) {
            ivShipHearts.setVisibility(View.GONE);
        }

        // Update listeners are removed before end, so the final frame does not write into views
        // that now show another item; other listeners are removed after end, so end listeners
        // still fire once.
        for (ValueAnimator valueAnimator : animators) {
            if (valueAnimator != null) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.end();
                valueAnimator.removeAllListeners();
            }
        }

        resetView(flShip);
    }

    /**
     * Can preset the flag, but the next bind overwrites it from the left student's image URL.
     */
    public void setHasLeftStudent(boolean hasLeftStudent) {
        this.hasLeftStudent = hasLeftStudent;
    }

    public void setHasRightStudent(boolean hasRightStudent) {
        this.hasRightStudent = hasRightStudent;
    }

    /**
     * Order matters: shipped is set first because configureShipText and updateStudentMargins read
     * it, and the students must be assigned before loadStudentImages reads them.
     */
    public void bind(ShipItem item) {
        shipData = item;
        shipped = shipData.isValid();
        leftStudent = item.getSource();
        rightStudent = item.getTarget();

        configureShipText();
        loadStudentImages(item);
        resetLikeColor();
        bindLikes(shipData);
        // updateCommentIcon reads shipData, which has already been replaced above.
        if (showComments) {
            updateCommentIcon();
        } else {
            ivComment.setVisibility(View.GONE);
        }
        updateStudentMargins();
    }

    /**
     * Captions for the like burst; showLikeBurst picks one with an index from
     * RandomUtils.randomInt(0, 2).
     */
    private static final String[] bigLikes = {"Sweet", "Yay", "omg"};

    private void configureShipText() {
        // Shipped cards get the 180 dp square shippedtext graphic and unshipped cards the 90 dp
        // ship graphic. Both are centred with a 32 dp top margin, and new layout params are built
        // each time, so a reused holder never keeps the other size.
        if (shipped) {
            ivShippedText.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int height = (int) DisplayUtils.dpToPx(itemView.getResources(), 180);
            int width = (int) DisplayUtils.dpToPx(itemView.getResources(), 180);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, (int) DisplayUtils.dpToPx(itemView.getResources(), 32), 0, 0);
            ivShippedText.setLayoutParams(layoutParams);
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.shippedtext)
                    .into(ivShippedText);

        } else {
            ivShippedText.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int height = (int) DisplayUtils.dpToPx(itemView.getResources(), 90);
            int width = (int) DisplayUtils.dpToPx(itemView.getResources(), 90);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, (int) DisplayUtils.dpToPx(itemView.getResources(), 32), 0, 0);
            ivShippedText.setLayoutParams(layoutParams);
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.ship)
                    .dontTransform()
                    .into(ivShippedText);
        }
    }

    private void loadStudentImages(ShipItem shipItem) {
        // A student counts as present only with a non-null image URL; otherwise the purple
        // placeholder is drawn. Both cases use a circular crop and a 112 by 112 pixel request, so
        // the view gets the same size either way.
        if (leftStudent != null && leftStudent.getImageUrl() != null) {
            // These flags follow the bound item, so a reused holder does not keep them from an
            // earlier item.
            hasLeftStudent = true;
            Glide
                    .with(itemView.getContext())
                    .load(leftStudent.getImageUrl())
                    .asBitmap()
                    .transform(new CircleCropTransform(itemView.getContext()))
                    .override(112, 112)
                    .into(ivStudentLeft);
        } else {
            hasLeftStudent = false;
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.purple_no_ring)
                    .asBitmap()
                    .transform(new CircleCropTransform(itemView.getContext()))
                    .fitCenter()
                    .override(112, 112)
                    .into(ivStudentLeft);
        }

        if (rightStudent != null && rightStudent.getImageUrl() != null) {
            hasRightStudent = true;
            Glide
                    .with(itemView.getContext())
                    .load(rightStudent.getImageUrl())
                    .asBitmap()
                    .transform(new CircleCropTransform(itemView.getContext()))
                    .override(112, 112)
                    .into(ivStudentRight);
        } else {
            hasRightStudent = false;
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.purple_no_ring)
                    .asBitmap()
                    .transform(new CircleCropTransform(itemView.getContext()))
                    .fitCenter()
                    .override(112, 112)
                    .into(ivStudentRight);
        }
    }

    /**
     * Restores the burst text colour on each bind; showLikeBurst sets only the text and its
     * stroke.
     */
    private void resetLikeColor() {
        tvLikeBig.setTextColor(Color.RED);
    }

    private void bindLikes(ShipItem shipData) {
        // The count comes from the item's getPosition value: 0 shows the word Like, and any other
        // value shows its digits in the default locale, so 12 shows 12.
        tvLikes.setText(shipData.getPosition() == 0 ? "Like" : String.format(Locale.getDefault(), "%d", shipData.getPosition()));
        // The heart starts filled only when this user's own like action on the card is "like",
        // whatever the count that others gave it.
        if (isLiked(shipData)) {
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.heart_filled)
                    .into(ivHeart);
            liked = true;
        } else {
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.heart_empty)
                    .into(ivHeart);
            liked = false;
        }
    }

    private void updateCommentIcon() {
        // comment_up when the item has at least one child; comment_down for a null or empty list.
        if (shipData.getChildren() != null && shipData.getChildren().size() > 0) {
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.comment_up)
                    .into(ivComment);
        } else {
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.comment_down)
                    .into(ivComment);
        }
    }

    private boolean isLiked(ShipItem shipData) {
        // The constant comes first in equals, so a null like action counts as not liked.
        return "like".equals(shipData.getLikeAction());
    }

    private void updateStudentMargins() {
        // Unshipped: photos raised 20 px, 56 dp below them, and the right photo 32 dp from the
        // left one. Shipped: no raise, 24 dp below, and -16 dp between, so the photos overlap.
        // These pairs are the start and end values that animators a and b in startShipAnimation
        // move between, so changing one side means changing the other.
        if (!shipped) {
            llStudentImages.setTranslationY(-20);
            int bottom = (int) DisplayUtils.dpToPx(itemView.getResources(), 56);
            int sideMargin = (int) DisplayUtils.dpToPx(itemView.getResources(), 32);
            LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivStudentRight.getLayoutParams();
            paramsRight.setMargins(sideMargin, 0, 0, bottom);
            LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivStudentLeft.getLayoutParams();
            paramsLeft.setMargins(0, 0, 0, bottom);
        } else {
            llStudentImages.setTranslationY(0);
            int bottom = (int) DisplayUtils.dpToPx(itemView.getResources(), 24);
            int sideMargin = (int) DisplayUtils.dpToPx(itemView.getResources(), -16);
            LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) ivStudentRight.getLayoutParams();
            paramsRight.setMargins(sideMargin, 0, 0, bottom);
            LinearLayout.LayoutParams paramsLeft = (LinearLayout.LayoutParams) ivStudentLeft.getLayoutParams();
            paramsLeft.setMargins(0, 0, 0, bottom);
        }

        // Also hides the badge, which bind itself never touches.
        if (!showComments) {
            bvBadge.setVisibility(View.GONE);
            ivComment.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind must run before any bound view is touched, so it comes first; the font and
     * the fixed images are loaded once here because they do not depend on the bound item.
     */
    public ShipVH(View itemView, FeedView actionListener, boolean showComments) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.actionListener = actionListener;
        this.showComments = showComments;
        tablet = itemView.getResources().getBoolean(R.bool.isTablet);
        Typeface font = FontManager.getInstance().getTypeface(itemView.getContext(), "santafeletplain.ttf");
        tvLikeBig.setTypeface(font);
        loadImages();

        // The container calls back with its readiness; the callback ignores the passed flag and
        // checks only that the card is shipped and the entrance has not yet run.
        flShip.setShipReadyForAnimation(new StateListener() {
            @Override
            public void onStateChanged(boolean shipReadyForAnimation) {
                if (shipped && !animationStarted && !animationTriggered) {
                    animationTriggered = true;
                    animateShippedTextIn();
                }
            }
        });
    }

    /**
     * Decorations that are the same on every card, so they load once per holder rather than on
     * each bind.
     */
    private void loadImages() {
        Glide
                .with(itemView.getContext())
                .load(R.drawable.purple_bg)
                .into(ivPurpleBackground);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.ship_heart)
                .dontTransform()
                .into(ivShipHeart);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.ship_hearts)
                .into(ivShipHearts);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.birdbodyright)
                .into(ivBirdBodyRight);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.birdheadright)
                .into(ivBirdHeadRight);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.leftbirdbody)
                .into(ivBirdBodyLeft);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.birdheadleft)
                .into(ivBirdHeadLeft);


        Glide
                .with(itemView.getContext())
                .load(R.drawable.green)
                .into(ivGreen);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.pedala)
                .into(ivPetalA);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.pedalb)
                .into(ivPetalB);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.pedalc)
                .into(ivPetalC);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.obama)
                .into(ivObama);

    }

    @OnClick(R.id.tvReport)
    public void onReportClicked() {
    }

    @OnClick(R.id.tvMakeShip)
    public void onMakeYourOwnClicked() {
        actionListener.hideSettingsPrompt();
    }

    @OnClick(R.id.ivStudentLeft)
    public void onStudentLeftImageClicked() {
        // Photo taps act only on unshipped cards, and the two photos call different listener
        // methods.
        if (!shipped) {
            actionListener.showShip(shipData, this);
        }
    }

    @OnClick(R.id.ivStudentRight)
    public void onStudentRightImageClicked() {
        if (!shipped) {
            actionListener.updateShipLikes(shipData, this);
        }
    }

    @OnClick(R.id.ivComment)
    public void onCommentClicked() {
        // Comment taps go to refreshShip whether or not the item has children.
        actionListener.refreshShip(shipData, this);
    }

    @OnClick(R.id.ivHeart)
    public void onHeartClicked() {
        // The new count is computed from the item's stored getPosition value, which this method
        // itself does not change, not from the text shown. Example: with 5 stored and not liked, a
        // click shows 6.
        final int oldCount = shipData.getPosition();
        int newCount;
        if (!liked) {
            // Posting defers the burst to a later pass of this thread's message loop, after this
            // click handler has returned and the heart image request has been queued.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showLikeBurst();
                }
            });
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.heart_filled)
                    .into(ivHeart);
            newCount = oldCount + 1;
            tvLikes.setText(String.format(Locale.getDefault(), "%d", newCount));
            liked = true;
        } else {
            Glide
                    .with(itemView.getContext())
                    .load(R.drawable.heart_empty)
                    .into(ivHeart);
            newCount = oldCount - 1;
            // Floors at 0, so unliking a stored 0 shows 0 rather than -1; unlike bindLikes, a zero
            // here shows the digit 0, not the word Like.
            if (newCount < 0) {
                newCount = 0;
            }
            tvLikes.setText(String.format(Locale.getDefault(), "%d", newCount));
            liked = false;
        }

        // The listener is told after the local view change, so the icon and the count update
        // without waiting for it.
        actionListener.likeShip(shipData, this);
    }

    @OnClick(R.id.flShip)
    public void onShipDoubleTapped() {
        // Example: a tap at 1000 ms stores 1000; a tap at 1300 ms is 300 ms later, under 500, so
        // it likes. lastTapTime then goes to 0, so a third tap at 1400 ms is far from 0 and only
        // starts a new pair.
        if ((System.currentTimeMillis() - lastTapTime) < doubleTapWindow) {
            // The double tap shares onHeartClicked, so the heart icon and the shown count follow.
            onHeartClicked();
            lastTapTime = 0;
        } else {
            lastTapTime = System.currentTimeMillis();
        }
    }

    public void startShipAnimation() {
        // Both photos must be real images; with either placeholder nothing happens, not even the
        // listener call.
        if (!hasLeftStudent || !hasRightStudent) {
            return;
        }

        // The item is marked valid and shipped is set before any animator starts, so a rebind
        // during the animation picks the shipped layout.
        actionListener.loadShipDetails(shipData, rightStudent);
        shipData.setValid(true);
        shipped = true;

        // Moves the bottom margin of both photos from 56 dp to 24 dp, after 600 ms and over 400
        // ms; these are the unshipped and shipped values of updateStudentMargins. Each frame
        // reassigns the params and requests layout so the LinearLayout measures again.
        final ValueAnimator a = ValueAnimator.ofInt((int) DisplayUtils.dpToPx(itemView.getResources(), 56), (int) DisplayUtils.dpToPx(itemView.getResources(), 24));
        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(400);
        a.setStartDelay(600);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams linearLayoutParamsLeft = (LinearLayout.LayoutParams) ivStudentLeft.getLayoutParams();
                LinearLayout.LayoutParams linearLayoutParamsRight = (LinearLayout.LayoutParams) ivStudentRight.getLayoutParams();
                linearLayoutParamsLeft.bottomMargin = value;
                linearLayoutParamsRight.bottomMargin = value;
                ivStudentLeft.setLayoutParams(linearLayoutParamsLeft);
                ivStudentRight.setLayoutParams(linearLayoutParamsRight);
                ivStudentLeft.requestLayout();
                ivStudentRight.requestLayout();
            }
        });

        // Moves the right photo's left margin from 32 dp to -16 dp on the same timing, which pulls
        // it over the left photo.
        final ValueAnimator b = ValueAnimator.ofInt((int) DisplayUtils.dpToPx(itemView.getResources(), 32), (int) DisplayUtils.dpToPx(itemView.getResources(), -16));
        b.setInterpolator(new AccelerateInterpolator());
        b.setDuration(400);
        b.setStartDelay(600);
        b.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams linearLayoutParamsRight = (LinearLayout.LayoutParams) ivStudentRight.getLayoutParams();
                linearLayoutParamsRight.leftMargin = (Integer) animation.getAnimatedValue();
                ivStudentRight.setLayoutParams(linearLayoutParamsRight);
            }
        });

        // shrink the ship image away, then swap in the shipped text
        ivShippedText.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f)
                .setStartDelay(600).setDuration(400).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showShippedText();
                    }
                }).start();

        // The margin animators and the shrink of the old graphic share the 600 ms delay and 400 ms
        // duration, so the photos close in while the graphic vanishes; the helpers below start at
        // once.
        a.start();
        b.start();

        startPulseAnimation();
        startHeartAnimation();
        startBirdAnimation();
        startPetalAnimation();
        startObamaAnimation();
        animators.add(a);
        animators.add(b);
    }

    private void startPulseAnimation() {
        // getAnimatedValue with no name returns the first holder's value, SCALE_X. Both holders
        // run from 1 to 1.05, so the listener copies that one value to the heart, both photos and
        // the shipped graphic, and all four pulse together every 600 ms.
        final ValueAnimator pulseAnimation = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.05f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.05f)
        );
        pulseAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) pulseAnimation.getAnimatedValue();
                ivShipHeart.setScaleY(value);
                ivShipHeart.setScaleX(value);
                ivStudentLeft.setScaleX(value);
                ivStudentLeft.setScaleY(value);
                ivStudentRight.setScaleX(value);
                ivStudentRight.setScaleY(value);
                ivShippedText.setScaleX(value);
                ivShippedText.setScaleY(value);
            }
        });

        pulseAnimation.setDuration(600);
        // This loop only stops through resetAnimations.
        pulseAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the views grow and then shrink, rather than jump back to 1.
        pulseAnimation.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimation.start();
        animators.add(pulseAnimation);
    }

    /**
     * Hearts start invisible at zero scale, then loop forever: fading in, growing to 1.8 times,
     * and rising 120px. This animator is added to animators.
     */
    private void startHeartAnimation() {
        ivShipHearts.setAlpha(0.0f);
        ivShipHearts.setScaleX(0.0f);
        ivShipHearts.setScaleY(0.0f);
        ivShipHearts.setVisibility(View.VISIBLE);
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.8f);
        final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.8f);
        final PropertyValuesHolder transHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0.0f, -120.0f);
        final ObjectAnimator heartAnimation = ObjectAnimator.ofPropertyValuesHolder(ivShipHearts, alpha, scaleXHolder, scaleYHolder, transHolder);
        heartAnimation.setDuration(1200);
        heartAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART means that every 1200 ms the hearts jump back to the invisible, unscaled start
        // and rise again.
        heartAnimation.setRepeatMode(ValueAnimator.RESTART);
        heartAnimation.start();
        animators.add(heartAnimation);
    }

    private void startBirdAnimation() {
        // One holder is shared by both bird animators; each ObjectAnimator applies the values to
        // its own target, so both birds bob 30 px up and back in step every 600 ms.
        final PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -30f);
        final ObjectAnimator birdAnimationLeft = ObjectAnimator.ofPropertyValuesHolder(flBirdLeft, transYHolder);
        final ObjectAnimator birdAnimationRight = ObjectAnimator.ofPropertyValuesHolder(flBirdRight, transYHolder);
        birdAnimationLeft.setDuration(600);
        birdAnimationRight.setDuration(600);
        birdAnimationLeft.setRepeatCount(ValueAnimator.INFINITE);
        birdAnimationRight.setRepeatCount(ValueAnimator.INFINITE);
        birdAnimationLeft.setRepeatMode(ValueAnimator.REVERSE);
        birdAnimationRight.setRepeatMode(ValueAnimator.REVERSE);
        birdAnimationLeft.start();
        birdAnimationRight.start();
        animators.add(birdAnimationLeft);
        animators.add(birdAnimationRight);


        // The heads tilt in opposite directions, 15 degrees each way, on a 400 ms cycle that is
        // faster than the 600 ms cycle of the bodies.
        final PropertyValuesHolder rotationLeft = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, 15.0f);
        final PropertyValuesHolder rotationRight = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, -15.0f);
        final ObjectAnimator headLeft = ObjectAnimator.ofPropertyValuesHolder(ivBirdHeadLeft, rotationLeft);
        final ObjectAnimator headRight = ObjectAnimator.ofPropertyValuesHolder(ivBirdHeadRight, rotationRight);
        headLeft.setDuration(400);
        headRight.setDuration(400);
        headLeft.setRepeatCount(ValueAnimator.INFINITE);
        headRight.setRepeatCount(ValueAnimator.INFINITE);
        headLeft.setRepeatMode(ValueAnimator.REVERSE);
        headRight.setRepeatMode(ValueAnimator.REVERSE);
        headLeft.start();
        headRight.start();
        animators.add(headLeft);
        animators.add(headRight);
    }

    private void startPetalAnimation() {
        // A plain ValueAnimator does not apply the holder's ROTATION to any target; the listener
        // copies the value and mirrors it for petal B, so A and C tilt from 0 to 10 degrees while
        // B tilts from 0 to -10.
        final PropertyValuesHolder rotationAnim = PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f, 10.0f);
        ValueAnimator petalAnimation = ValueAnimator.ofPropertyValuesHolder(rotationAnim);
        petalAnimation.setRepeatCount(ValueAnimator.INFINITE);
        petalAnimation.setRepeatMode(ValueAnimator.REVERSE);
        petalAnimation.setDuration(800);
        petalAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rotation = (float) animation.getAnimatedValue();

                ivPetalA.setRotation(rotation);
                ivPetalB.setRotation(-rotation);
                ivPetalC.setRotation(rotation);
            }
        });

        petalAnimation.start();
        animators.add(petalAnimation);
    }

    private void startObamaAnimation() {
        // Shown here and hidden only by resetAnimations; this animator does not repeat, so after
        // one pass the image stays at the end of the path.
        ivObama.setVisibility(View.VISIBLE);

        final Path path = new Path();
        // The walk starts at the screen's right edge, 20 px above ivObama's current top.
        final float x = DisplayUtils.getScreenWidth(itemView.getContext());
        final float y = ivObama.getTop() - 20f;
        // The y offsets alternate between plus and minus, so the path zigzags leftward. At density
        // 2 or below, seven 60 px steps give (x, y), (x-60, y+10), (x-120, y) and so on, ending at
        // (x-420, y+10); above that the steps are 120 px by 20 px, ending at (x-840, y+20).
        if (DisplayUtils.getDensity(itemView.getContext()) <= 2.0) {
            path.moveTo(x, y);
            path.lineTo(x - 60f, y + 10f);
            path.lineTo(x - 60f - 60f, y + 10f - 10f);
            path.lineTo(x - 60f - 60f - 60f, y + 10f - 10f + 10f);
            path.lineTo(x - 60f - 60f - 60f - 60f, y + 10f - 10f + 10f - 10f);
            path.lineTo(x - 60f - 60f - 60f - 60f - 60f, y + 10f - 10f + 10f - 10f + 10f);
            path.lineTo(x - 60f - 60f - 60f - 60f - 60f - 60f, y + 10f - 10f + 10f - 10f + 10f - 10f);
            path.lineTo(x - 60f - 60f - 60f - 60f - 60f - 60f - 60f, y + 10f - 10f + 10f - 10f + 10f - 10f + 10f);
        } else {
            path.moveTo(x, y);
            path.lineTo(x - 120f, y + 20f);
            path.lineTo(x - 120f - 120f, y + 20f - 20f);
            path.lineTo(x - 120f - 120f - 120f, y + 20f - 20f + 20f);
            path.lineTo(x - 120f - 120f - 120f - 120f, y + 20f - 20f + 20f - 20f);
            path.lineTo(x - 120f - 120f - 120f - 120f - 120f, y + 20f - 20f + 20f - 20f + 20f);
            path.lineTo(x - 120f - 120f - 120f - 120f - 120f - 120f, y + 20f - 20f + 20f - 20f + 20f - 20f);
            path.lineTo(x - 120f - 120f - 120f - 120f - 120f - 120f - 120f, y + 20f - 20f + 20f - 20f + 20f - 20f + 20f);
        }


        // The 0 to 1 fraction is scaled by the path's total length, and getPosTan writes the point
        // at that distance into the reused array. Example at density 2 or below: each step is
        // about 60.8 px, about 425.8 px in all, so at 0.5 the image sits about 212.9 px along, in
        // the middle of the fourth segment.
        final ValueAnimator pathAnimator = ValueAnimator.ofFloat(0f, 1f);
        pathAnimator.setDuration(2000);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] point = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) (animation.getAnimatedValue());
                PathMeasure pathMeasure = new PathMeasure(path, false);
                pathMeasure.getPosTan(value * pathMeasure.getLength(), point, null);
                ivObama.setX(point[0]);
                ivObama.setY(point[1]);
            }
        });

        // The walk lasts 2500 ms, since this value is set after the earlier setDuration and before
        // start.
        pathAnimator.setDuration(2500L);
        pathAnimator.start();
        animators.add(pathAnimator);
    }

    private void showLikeBurst() {
        // Set the proper text for the burst
        final int selection = RandomUtils.randomInt(0, 2);
        final String likeString = bigLikes[selection];
        tvLikeBig.setText(likeString);
        tvLikeBig.setShouldStrokeTextView(true);
        tvLikeBig.setStrokeColor(Color.WHITE);
        // The stroke width is 24 on tablets and 48 otherwise.
        tvLikeBig.setStrokeWidth(tablet ? 24 : 48);

        // Animate in from the heart icon
        flLikeContainer.setVisibility(View.VISIBLE);
        flLikeContainer.setAlpha(0.0f);
        flLikeContainer.setScaleX(0.0f);
        flLikeContainer.setScaleY(0.0f);

        // The start position is half of the heart icon's on-screen coordinates, used as
        // translation; for a heart at (400, 1600) the burst starts at (200, 800). The target x
        // centres the container in flShip by measured widths, and the target y is half the photo
        // row's window y.
        int[] location = new int[2];
        ivHeart.getLocationOnScreen(location);
        flLikeContainer.setTranslationX(location[0] / 2);
        flLikeContainer.setTranslationY(location[1] / 2);

        int[] windowLocation = new int[2];
        llStudentImages.getLocationInWindow(windowLocation);

        int tx = (flShip.getMeasuredWidth() / 2) - (flLikeContainer.getMeasuredWidth() / 2);
        int ty = windowLocation[1] / 2;
        flLikeContainer.animate()
                .translationX(tx)
                .translationY(ty)
                .alpha(1.0f)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pulseLikeText();
                    }
                }).start();
    }

    private void pulseLikeText() {
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.10f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.10f);
        ObjectAnimator pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(tvLikeBig, scaleX, scaleY);
        // A repeat count of 4 in REVERSE gives five 150 ms runs, 750 ms in all: up, down, up,
        // down, up. The text therefore ends at 1.10 scale just before hideLikeBurst starts.
        pulseAnimation.setRepeatCount(4);
        pulseAnimation.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimation.setDuration(150);
        pulseAnimation.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideLikeBurst();
            }
        });
        pulseAnimation.start();
    }

    /**
     * Returns the container to the same half-coordinate point the burst started from and shrinks
     * it to zero. setListener(null) drops the end listener that this view's animator still holds
     * from showLikeBurst; otherwise it would call pulseLikeText again when this animation ends.
     */
    private void hideLikeBurst() {
        int[] location = new int[2];
        ivHeart.getLocationOnScreen(location);
        int tx = location[0] / 2;
        int ty = location[1] / 2;
        flLikeContainer.animate()
                .translationX(tx)
                .translationY(ty)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .alpha(0.0f)
                .scaleY(0.0f)
                .scaleX(0.0f)
                .start();
    }

    /**
     * Runs at the end of the shrink in startShipAnimation. It applies the same 180 dp layout as a
     * shipped bind, loads shippedtext and grows it back from zero with an overshoot;
     * setStartDelay(0) and setListener(null) clear the 600 ms delay and the end listener that the
     * view's animator still holds.
     */
    private void showShippedText() {
        ivShippedText.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int height = (int) DisplayUtils.dpToPx(itemView.getResources(), 180);
        int width = (int) DisplayUtils.dpToPx(itemView.getResources(), 180);
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(width, height);
        flLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        flLayoutParams.setMargins(0, (int) DisplayUtils.dpToPx(itemView.getResources(), 32), 0, 0);
        ivShippedText.setLayoutParams(flLayoutParams);

        Glide
                .with(itemView.getContext())
                .load(R.drawable.shippedtext)
                .into(ivShippedText);

        ivShippedText.animate().setDuration(400).alpha(1.0f).scaleY(1.0f).scaleX(1.0f)
                .setStartDelay(0).setInterpolator(new OvershootInterpolator(1.5f)).setListener(null)
                .start();
    }

    /**
     * Called from the container's state listener for a card that was already shipped at bind. It
     * waits 500 ms, then settles the graphic to full alpha and scale with a 1.5 overshoot.
     */
    private void animateShippedTextIn() {
        ivShippedText.animate()
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setInterpolator(new OvershootInterpolator(1.5f))
                .setStartDelay(500)
                .setDuration(400)
                .start();
    }

    /**
     * Passes input to copyFrom on the existing item rather than replacing the reference, and
     * refreshes only the student fields; shipped and the views keep their values until the next
     * bind.
     */
    public void updateShipData(ShipItem input) {
        shipData.copyFrom(input);
        leftStudent = input.getSource();
        rightStudent = input.getTarget();
    }
}
