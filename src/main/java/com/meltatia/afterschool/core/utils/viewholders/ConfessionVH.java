/*
 * Binds one confession item to a feed card and drives its animations. bindConfession fills in the
 * text, colors, like state, media type and first comment, and wires click handlers that report
 * every user action to the FeedView listener. The fields liked and lastTapTime are shared by the
 * heart tap and the row double tap, so both paths flip the same like state. The container's
 * position callback stores scrollOffset and moves the media, progress, action and comment views by
 * it. When the item has a first comment, the ratio of that offset to the container height shows or
 * hides the comment bubble. recycle puts the row back into a loading state before the holder is
 * bound again.
 */
package com.meltatia.afterschool.core.utils.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.ColorShades;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.viewholders.base.BaseViewHolder;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.BadgeView;
import com.meltatia.afterschool.core.utils.views.GifContainer;
import com.meltatia.afterschool.core.utils.views.OnPositionChangedListener;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One holder serves a row for its whole life. Views and static images are set up once in the
 * constructor, and per-item data is applied on every bindConfession call.
 */
public class ConfessionVH extends BaseViewHolder {
    private static final String TAG = ConfessionVH.class.getSimpleName();
    @BindView(R.id.gifview)
    public ImageView ivGif;
    @BindView(R.id.ivPaw)
    public ImageView ivPaw;
    @BindView(R.id.ibFirstCommentBubble)
    public ImageButton ibFirstCommentBubble;
    @BindView(R.id.dropShadow)
    public View dropShadow;
    @BindView(R.id.videoview)
    public TextureVideoView videoview;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.container_confession)
    public GifContainer container;
    @BindView(R.id.row_container)
    public RelativeLayout rlRowContainer;
    @BindView(R.id.rlConfession)
    public FrameLayout flConfessionContainer;
    @BindView(R.id.tvText)
    public TextView tvConfessionText;
    @BindView(R.id.tvLikes)
    public TextView tvLikes;
    @BindView(R.id.tvType)
    public TextView tvType;
    @BindView(R.id.tvReport)
    public TextView tvReport;
    @BindView(R.id.bvBadge)
    public BadgeView bvBadge;
    @BindView(R.id.tvFirstComment)
    public TextView tvFirstComment;
    @BindView(R.id.flLikeContainer)
    public FrameLayout flLikeContainer;
    @BindView(R.id.ivLikeBigHeart)
    public ImageView ivLikeDrawable;
    @BindView(R.id.tvAuthor)
    public TextView tvAuthor;
    @BindView(R.id.tvLikeBig)
    public StrokeTextView tvLikeBig;
    @BindView(R.id.flActionContainer)
    public FrameLayout flActionContainer;
    @BindView(R.id.rlComment)
    public RelativeLayout rlComment;
    @BindView(R.id.ivHeart)
    public ImageView ivHeart;
    @BindView(R.id.llLikes)
    public LinearLayout llLikesContainer;
    @BindView(R.id.ivComment)
    public ImageView ivComment;
    @BindView(R.id.rlBubble)
    public RelativeLayout rlBubble;
    @BindView(R.id.ivCommentUser)
    public ImageView ivCommentUser;
    @BindView(R.id.ivQuoteClose)
    public ImageView ivCloseQuote;
    @BindView(R.id.ivQuoteOpen)
    public ImageView ivOpenQuote;
    @BindView(R.id.ivQuoteCloseComement)
    public ImageView ivQuoteCloseComment;
    @BindView(R.id.ivQuoteOpenComment)
    public ImageView ivQuoteOpenComment;
    /**
     * Double-tap window in milliseconds, shared by all rows. Two row taps closer than 500 ms count
     * as a like toggle.
     */
    private static long doubleTapTimeout = 500L;
    /**
     * Time of a pending first tap. Zero means no tap is pending, so the next tap only starts a new
     * pair.
     */
    private long lastTapTime = 0;
    /**
     * Receives every like, report, comment, refresh and media call this holder makes.
     */
    private FeedView listener;
    /**
     * Loaded once in the constructor and applied to both the confession text and the first
     * comment.
     */
    private Typeface typeface;

    /**
     * Last translation reported by the container. It is compared against new values to skip
     * repeats, and scrollRatio divides it by the container height.
     */
    private float scrollOffset;

    /**
     * Local copy of the like state. bindLikes seeds it, and each tap flips it before the listener
     * is told. It decides whether a tap plays the like animation.
     */
    private boolean liked;

    /**
     * Chooses the first-comment reveal threshold and the stroke width of the big like text.
     */
    private boolean isTablet;

    /**
     * Gates the scroll-driven show and hide, so rows without a comment never animate the bubble.
     */
    private boolean hasFirstComment;

    /**
     * Checked by showFirstComment and hideFirstComment before they animate. Both animation end
     * listeners set it back to false.
     */
    private boolean bubbleShown;

    public ConfessionVH(View itemView, FeedView listener) {
        super(itemView);
        // Runs before any field access, because every view used below comes from these bindings.
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        itemView.setWillNotDraw(true);

        // Read once here; bindText reads the same resource again on each bind.
        isTablet = itemView.getResources().getBoolean(R.bool.isTablet);
        typeface = FontManager.getInstance().getTypeface(itemView.getContext(), "futura_condensed_medium.ttf");

        // These drawables do not depend on the item, so they are loaded once per holder rather
        // than on each bind.
        loadImages();

        tvLikeBig.setTypeface(FontManager.getInstance().getTypeface(itemView.getContext(), "santafeletplain.ttf"));

        container.setOnPositionChangedListener(new OnPositionChangedListener() {
            @Override
            public void onTranslationChanged(float newPosition) {
                // Equal positions are ignored, so repeated callbacks do not reapply translations
                // or restart the bubble animations.
                if (scrollOffset != newPosition) {
                    scrollOffset = newPosition;
                    ivGif.setTranslationY(newPosition);
                    videoview.setTranslationY(newPosition);
                    progress.setTranslationY(newPosition);
                    flActionContainer.setTranslationY(newPosition);
                    rlComment.setTranslationY(newPosition);

                    // On a phone with a 400 px container, an offset of 160 gives 0.4 and shows the
                    // bubble, while 150 gives 0.375 and hides it. On tablets the bubble already
                    // shows from 0.30.
                    if(hasFirstComment) {
                        double ratio = scrollRatio();
                        if(isTablet) {
                            if(ratio >= 0.30) {
                                showFirstComment();
                            } else {
                                hideFirstComment();
                            }
                        } else {
                            if(ratio >= 0.4) {
                                showFirstComment();
                            } else if(ratio < 0.4){
                                hideFirstComment();
                            }
                        }
                    }
                }
            }
        });

        videoview.setVisibility(View.VISIBLE);
    }

    /**
     * Each override makes Glide decode the drawable at the given pixel size instead of the source
     * size.
     */
    private void loadImages() {
        Glide.with(itemView.getContext())
                .load(R.drawable.longer_bubble)
                .override(273, 103)
                .into(ibFirstCommentBubble);
        Glide.with(itemView.getContext())
                .load(R.drawable.like_big)
                .override(213, 187)
                .into(ivLikeDrawable);
        Glide.with(itemView.getContext())
                .load(R.drawable.paw)
                .override(121, 110)
                .into(ivPaw);
        // A plain ImageView target would set the image source. This custom ViewTarget puts the
        // shadow into the view's background instead.
        Glide.with(itemView.getContext())
                .load(R.drawable.confession_shadow)
                .into(new ViewTarget<View, GlideDrawable>(dropShadow) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // View.setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dropShadow.setBackground(resource);
                        } else {
                            dropShadow.setBackgroundDrawable(resource);
                        }
                    }
                });
    }

    /**
     * Restores the loading state: the spinner shows and both media views are hidden until
     * bindMedia makes one of them visible.
     */
    public void recycle() {
        tvConfessionText.setText("");
        tvType.setText("NULL");
        progress.setVisibility(View.VISIBLE);
        videoview.setVisibility(View.GONE);
        ivGif.setVisibility(View.GONE);
        rlBubble.setVisibility(View.GONE);
        // Cancels any pending GIF load, so an image requested for an earlier item cannot land in
        // this reused view.
        Glide.clear(ivGif);
        resetView(rlRowContainer);
    }

    /**
     * Order matters. bindLikes seeds liked before the click handlers use it, and bindFirstComment
     * sets hasFirstComment before later scroll callbacks read it. updateCardHeight runs last,
     * after all views are filled.
     */
    public void bindConfession(final ConfessionItem item) {
        LogUtils.d(TAG, "color: " + item.color);
        LogUtils.d(TAG, "confession url: " + item.url);

        bindAuthor(item);
        bindText(item);
        bindCommentIcon(item);
        bindLikes(item);
        bindColors(item);
        bindMedia(item);
        setupHeartClick(item);
        setupRowClick(item);
        setupReportClick(item);
        bindCounter(item);
        setupCommentClick(item);
        // When comments is null, hasFirstComment is cleared and the comment views are hidden.
        if(item.options != null) {
            // bindFirstComment also handles an empty list, so this branch only covers a null list.
            bindFirstComment(item);
        } else {
            this.hasFirstComment = false;
            ivCommentUser.setVisibility(View.GONE);
            tvFirstComment.setVisibility(View.GONE);
        }
        setupBubbleClick(item);

        updateCardHeight();
    }

    /**
     * Posting defers the reads until the queued layout work has run, so the heights come from a
     * laid-out card rather than an unmeasured one. Only the card height is passed on; the other
     * heights are only logged.
     */
    private void updateCardHeight() {
        flConfessionContainer.post(new Runnable() {
            @Override
            public void run() {
                int rowContainerHeight = rlRowContainer.getHeight();
                int containerHeight = container.getHeight();
                int cardHeight = flConfessionContainer.getHeight();
                int videoviewHeight = videoview.getHeight();
                int actionContainerHeight = flActionContainer.getHeight();
                container.setCardHeight(cardHeight);

                Log.i(TAG, "run: rowContainerHeight = " + DisplayUtils.pixelsToDp(rowContainerHeight, itemView.getContext()));
                Log.i(TAG, "run: containerHeight = " + DisplayUtils.pixelsToDp(containerHeight, itemView.getContext()));
                Log.i(TAG, "run: cardHeight  =  " + DisplayUtils.pixelsToDp(cardHeight, itemView.getContext()));
                Log.i(TAG, "run: videoviewHeight = " + DisplayUtils.pixelsToDp(videoviewHeight, itemView.getContext()));
            }
        });


    }

    private void bindAuthor(ConfessionItem item) {
        // A null kind shows as "posted by Anonymous".
        String author = item.kind == null ? "Anonymous" : item.kind;
        tvAuthor.setText(String.format("posted by %s", author));
    }

    private void bindText(ConfessionItem item) {
        tvConfessionText.setTypeface(typeface);
        boolean isVerified = AppPreferences.isUserVerified(itemView.getContext());
        // setTextSize(float) works in scaled pixels. Verified users get a larger size: 48 instead
        // of 44 on tablets, 24 instead of 22 on phones.
        if(itemView.getResources().getBoolean(R.bool.isTablet)){
            if (isVerified) {
                tvConfessionText.setTextSize(48);
            } else {
                tvConfessionText.setTextSize(44);
            }
        } else {
            if (isVerified) {
                tvConfessionText.setTextSize(24);
            } else {
                tvConfessionText.setTextSize(22);
            }
        }
        // Placeholders are masked before upper-casing, because the pattern is case-sensitive.
        String confessionText = maskNamePlaceholders(item);
        tvConfessionText.setText(confessionText.toUpperCase());

    }


    private void bindCommentIcon(ConfessionItem item) {
        // The "up" icon marks an item with at least one comment; a null or empty list gets the
        // "down" icon.
        if(item.options != null && item.options.size() > 0) {
            Glide.with(itemView.getContext()).load(R.drawable.comment_up).into(ivComment);
        } else {
            Glide.with(itemView.getContext()).load(R.drawable.comment_down).into(ivComment);
        }
    }

    private void bindLikes(ConfessionItem item) {
        // The score string is shown as it is, and a null score shows the word "Like".
        tvLikes.setText((item.score == null ? "Like" : item.score));
        if (isLiked(item)) {
            Glide.with(itemView.getContext()).load(R.drawable.heart_filled).into(ivHeart);
            liked = true;
        } else {
            Glide.with(itemView.getContext()).load(R.drawable.heart_empty).into(ivHeart);
            liked = false;
        }
    }

    private void bindColors(ConfessionItem item) {
        LogUtils.d("hue", item.url + " : " + item.hue);
        // The item's hue is taken at full saturation and value, then passed through darkenIfLight,
        // so every accent on the card comes from one hue.
        int color = ColorShades.darkenIfLight(Color.HSVToColor(new float[]{item.hue, 1, 1}));
        flConfessionContainer.setBackgroundColor(color);
        tvLikes.setTextColor(color);
        tvReport.setTextColor(color);
        tvLikeBig.setTextColor(color);
        bvBadge.setBadgeColor(color);
        ibFirstCommentBubble.setColorFilter(color);

        // The accent is darkened by 15 and checked for lightness again, so heart and comment icons
        // stay darker than the card background.
        int shiftedColor = ColorShades.darken(color, 15);
        shiftedColor = ColorShades.darkenIfLight(shiftedColor);
        ivHeart.setColorFilter(shiftedColor);
        ivComment.setColorFilter(shiftedColor);

        // The four quote marks use the icon shade with its alpha scaled to 45%, so they read as
        // faded accents.
        int quoteColor = ColorShades.withAlphaScale(shiftedColor, 0.45f);
        ivCloseQuote.setColorFilter(quoteColor);
        ivOpenQuote.setColorFilter(quoteColor);
        ivQuoteOpenComment.setColorFilter(quoteColor);
        ivQuoteCloseComment.setColorFilter(quoteColor);

        // The big heart is hue-shifted rather than tinted flat, so it keeps its shading while
        // matching the item's hue.
        ColorFilter filter = ColorFilterUtils.createHueFilter(item.hue);
        ivLikeDrawable.setColorFilter(filter);
    }

    private void setupHeartClick(final ConfessionItem item) {
        ivHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation plays only on an unliked-to-liked change. The listener is told on
                // every tap either way.
                if (!liked) {
                    playLikeAnimation(item, ConfessionVH.this);
                    liked = true;
                } else {
                    liked = false;
                }
                listener.toggleConfessionLike(item, ConfessionVH.this);
            }
        });
    }

    private void setupRowClick(final ConfessionItem item) {
        // A second tap within the timeout counts as a double tap and toggles the like
        rlRowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(System.currentTimeMillis() - lastTapTime < doubleTapTimeout) {
                    if (!liked) {
                        playLikeAnimation(item, ConfessionVH.this);
                        liked = true;
                    } else {
                        liked = false;
                    }
                    listener.toggleConfessionLike(item, ConfessionVH.this);
                    // Resetting to zero makes a third quick tap start a new pair instead of
                    // toggling again. For example, taps at 1000 and 1300 toggle; taps at 1000 and
                    // 1600 make the second tap a new first tap.
                    lastTapTime = 0;
                } else {
                    lastTapTime = System.currentTimeMillis();
                }
            }
        });
    }


    private void setupReportClick(final ConfessionItem item) {
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting is left entirely to the listener.
                listener.reportConfession(item);
            }
        });
    }

    private void bindCounter(ConfessionItem item) {
        if(item.order > 0) {

        }
    }

    private void setupCommentClick(final ConfessionItem item) {
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment icon opens the confession through the listener.
                listener.showConfession(item, ConfessionVH.this);
            }
        });
    }

    private void bindFirstComment(ConfessionItem item) {
        // Only the first comment is shown. The views are not made visible here, because
        // showFirstComment does that once the scroll ratio passes its threshold.
        if(item.options.size() > 0) {
            this.hasFirstComment = true;
            CommentItem comment = item.options.get(0);
            tvFirstComment.setTypeface(typeface);
            // A single-word comment gets a hash prefix, so "cute" is shown as "#cute".
            tvFirstComment.setText((StringHelper.isSingleWord(comment.text) ? "#" : "") + comment.text);
            Glide.with(itemView.getContext()).load(comment.imageUrl).into(ivCommentUser);
        } else {
            this.hasFirstComment = false;
            ivCommentUser.setVisibility(View.GONE);
            tvFirstComment.setVisibility(View.GONE);
        }
    }

    private void setupBubbleClick(final ConfessionItem item) {
        ibFirstCommentBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment bubble asks the listener to refresh this confession.
                listener.refreshConfession(item, ConfessionVH.this);
            }
        });
    }

    /**
     * Replaces each placeholder such as ##NAME##, ##name## or ##NAME_f## character by character
     * with underscores, so the text keeps its length. For example, "hi ##NAME_f## bye" becomes "hi
     * " plus ten underscores plus " bye". Mixed case such as ##Name## is not matched, and a null
     * text yields "".
     */
    private String maskNamePlaceholders(ConfessionItem item) {
        String confession = item.text == null ? "" : item.text;
        char[] confessionArray = confession.toCharArray();
        if(!TextUtils.isEmpty(confession)) {
            // The optional group accepts an underscore followed by f, m, F or M. Anything else
            // between the hashes leaves the text unmasked.
            Pattern pattern = Pattern.compile("##(NAME|name)(\\_[fmFM])?##");
            Matcher matcher = pattern.matcher(confession);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                for(int index = start; index < end; index++) {
                    // Indexes from the matcher line up with the char array, because both come from
                    // the same unmodified string.
                    confessionArray[index] = '_';
                }
            }
            StringBuilder builder = new StringBuilder(confessionArray.length);
            for(char character : confessionArray) {
                builder.append(character);
            }
            confession = builder.toString();
        }

        return confession;
    }
    private void bindMedia(ConfessionItem item) {
        // Any URL containing ".mp4" anywhere takes the video path. Every other URL, including
        // null, takes the GIF path.
        if(item.url != null && item.url.contains(".mp4")) {
            // The listener gets the URL with false for video and true in the GIF branch.
            listener.setConfessionLiked(item.url, this, false);
            tvType.setText("MP4");
            videoview.setVisibility(View.VISIBLE);
            videoview.setListener(new TextureVideoView.VideoStateListener() {
                @Override
                public void onVideoReady() {
                    // On video items the spinner is hidden only when the video reports ready. The
                    // GIF branch leaves its visibility untouched.
                    progress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onVideoEnded() {
                }
            });
        } else {
            listener.setConfessionLiked(item.url, this, true);
            tvType.setText("GIF");
            ivGif.setVisibility(View.VISIBLE);
        }

    }


    private void playLikeAnimation(final ConfessionItem item, final ConfessionVH itemView) {
        String[] likeTexts = new String[]{"Sweet", "Yay", "omg"};
        // The index picks one of the three texts, within the range that RandomUtils.nextInt(0, 2)
        // returns.
        int randomIndex = RandomUtils.nextInt(0, 2);
        String likeText = likeTexts[randomIndex];

        tvLikeBig.setText(likeText);
        tvLikeBig.setShouldStrokeTextView(true);
        tvLikeBig.setStrokeColor(Color.WHITE);
        tvLikeBig.setStrokeWidth(isTablet ? 24 : 48);

        flLikeContainer.setVisibility(View.VISIBLE);

        // The overlay starts transparent and at zero scale, so it appears to grow out of the
        // heart.
        flLikeContainer.setAlpha(0f);
        flLikeContainer.setScaleX(0.0f);
        flLikeContainer.setScaleY(0.0f);

        int[] position = new int[2];
        ivHeart.getLocationOnScreen(position);
        // Translations use half the on-screen coordinates. A heart at screen (400, 1200) places
        // the overlay at (200, 600).
        int x = position[0] / 2;
        int y = position[1] / 2;
        flLikeContainer.setTranslationX(x);
        flLikeContainer.setTranslationY(y);


        int[] finalPosition = new int[2];
        flConfessionContainer.getLocationOnScreen(finalPosition);
        x = finalPosition[0] / 2;
        y = finalPosition[1] / 2;

        // Over 300 ms the overlay moves to half the card's screen position while fading in and
        // scaling to full size. Its end listener chains the text pulse.
        flLikeContainer.animate()
                .translationX(x)
                .translationY(y)
                .alpha(1.0f)
                .scaleY(1.0f)
                .scaleX(1.0f)
                .setDuration(300L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateLikeText();
                    }
                })
                .start();
    }

    private void animateLikeText() {
        PropertyValuesHolder textViewScaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.1f);
        PropertyValuesHolder textViewScaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.1f);
        ObjectAnimator tvLikeAnimator = ObjectAnimator.ofPropertyValuesHolder(tvLikeBig, textViewScaleXPropertyValuesHolder, textViewScaleYPropertyValuesHolder);
        // Four repeats in reverse mode give five 150 ms runs, about 750 ms in total. The run ends
        // at the 1.1 scale before the overlay is hidden.
        tvLikeAnimator.setRepeatCount(4);
        tvLikeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        tvLikeAnimator.setDuration(150);
        tvLikeAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideLikeContainer();
            }
        });
        tvLikeAnimator.start();
    }

    private void hideLikeContainer() {
        int[] position = new int[2];
        ivHeart.getLocationOnScreen(position);
        int x = position[0] / 2;
        int y = position[1] / 2;
        // The end listener set in playLikeAnimation stays on the view's shared animator, so it is
        // cleared here; otherwise this hide would start the text pulse again. The overlay stays
        // VISIBLE but at zero alpha and scale.
        flLikeContainer.animate()
                .translationX(x)
                .translationY(y)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .alpha(0f)
                .scaleY(0.0f)
                .scaleX(0.0f)
                .start();
    }



    private boolean isLiked(ConfessionItem item) {
        // A like needs shareCode "like" and a positive score. A null score counts as zero, and a
        // non-numeric score makes Integer.parseInt throw NumberFormatException.
        int likeCount = (item.score == null ? 0 : Integer.parseInt(item.score));
        return item.shareCode != null &&
                item.shareCode.equals("like") &&
                likeCount > 0;
    }

    private double scrollRatio() {
        // The threshold is the container height in pixels, the same unit as scrollOffset. With a
        // 400 px threshold, an offset of 160 gives a ratio of 0.4.
        double animThreshold = itemView.getResources().getDimensionPixelSize(R.dimen.entire_container_height);
        // The ratio is not clamped. A negative offset gives a negative ratio, which hides the
        // bubble.
        return scrollOffset / animThreshold;
    }

    /**
     * Makes the avatar and bubble visible and pops both to full scale over 200 ms with an
     * overshoot. The container callback calls this on every changed offset above the threshold.
     */
    public void showFirstComment() {
        if(!this.bubbleShown) {
            this.bubbleShown = false;
            ivCommentUser.setVisibility(View.VISIBLE);
            tvFirstComment.setVisibility(View.VISIBLE);

            ivCommentUser.setVisibility(View.VISIBLE);
            rlBubble.setVisibility(View.VISIBLE);
            ivCommentUser.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .start();

            // A pivot at x = 0 makes the bubble grow out from its left edge. Vertically it pivots
            // at half its bottom coordinate.
            rlBubble.setPivotX(0);
            rlBubble.setPivotY(rlBubble.getBottom() / 2);
            rlBubble.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bubbleShown = false;
                        }
                    })
                    .start();
        }
    }

    /**
     * Shrinks the avatar and bubble to zero scale over 100 ms instead of changing visibility, so
     * the next show only has to scale them back up.
     */
    public void hideFirstComment() {
        if(!this.bubbleShown) {
            ivCommentUser.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(100)
                    .setInterpolator(new OvershootInterpolator())
                    .start();

            rlBubble.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(100)
                    .setInterpolator(new OvershootInterpolator())
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bubbleShown = false;
                        }
                    })
                    .start();
        }
    }
}
