/*
 * Runs the screen for writing an anonymous confession: the user types text, picks a gif from
 * searches the presenter runs, and saves, while the presenter reports back through the
 * CreateConfessionView methods. On first use, handlers and animation-end listeners chain a tiger
 * tutorial that ends by collapsing the top bar and showing the savage button. If top posts came in
 * as a JSON argument, the bar instead collapses after a configured delay. Pressing the savage
 * button leads, through a timed progress dialog, to a random top post written into the edit text.
 * Its name placeholders are kept on a stack of word ranges, refilled with random names and
 * replaceable with students picked from a tagging picker. Flags such as hasText, topPostsLoaded,
 * submitted and textAnimationDone, plus nameSpans and nameTurns, carry this state between
 * callbacks.
 */
package com.meltatia.afterschool.createconfession;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.core.utils.adapters.GifAdapter;
import com.meltatia.afterschool.core.utils.model2.AppConfig;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.ScoredString;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.viewholders.GifVH;
import com.meltatia.afterschool.core.utils.views.AnimatedEditText;
import com.meltatia.afterschool.core.utils.views.AnimatedEditText.WordRange;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.KeyboardSuggestionsView;
import com.meltatia.afterschool.core.utils.views.TaggingPickerView;
import com.meltatia.afterschool.core.utils.views.TouchAnimator;
import com.meltatia.afterschool.core.utils.views.progress.ProgressHudDialog;
import com.meltatia.afterschool.core.utils.views.text.FadeWordSpan;
import com.meltatia.afterschool.core.utils.views.transformation.ConfessionTransformationMethod;
import com.meltatia.afterschool.feed.presentation.views.listener.FeedItemListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateConfessionFragment extends BaseFragment implements CreateConfessionView {

    private static final String TAG = CreateConfessionFragment.class.getSimpleName();
    /**
     * Seed lists for name filling: loadStudentNames copies them into mutable lists and then
     * appends names from cached students, so the lists are never empty.
     */
    private static final String[] FEMALE_NAMES = new String[]{"Kate", "Lisa", "Mary", "Anna", "Jane"};
    private static final String[] MALE_NAMES = new String[]{"Mike", "Nick", "Paul", "Jake", "Ryan"};
    /**
     * Text put into each floating emoji that spawnEmojis creates above the savage button.
     */
    private static String EMOJI = "\uD83D\uDCAF";

    /**
     * ButterKnife.bind in onCreateView injects the fields below, so each one is null until that
     * call.
     */
    @BindView(R.id.flRootView)
    public FrameLayout flRootView;
    @BindView(R.id.rlConfession)
    public RelativeLayout rlConfession;
    @BindView(R.id.rlGifContainer)
    public RelativeLayout rlGifContainer;
    @BindView(R.id.etConfession)
    public AnimatedEditText etConfession;
    @BindView(R.id.tvAuthor)
    public TextView tvAuthor;
    @BindView(R.id.tvSchoolName)
    public TextView tvSchoolName;
    @BindView(R.id.rvGifs)
    public RecyclerView rvGifs;
    @BindView(R.id.etGifSearch)
    public EditText etGifSearch;
    @BindView(R.id.post_container)
    public RelativeLayout rlPostContainer;
    @BindView(R.id.rlGifs)
    public RelativeLayout rlGifs;
    @BindView(R.id.vOverlay)
    public View vOverlay;
    @BindView(R.id.ivPostTiger)
    public ImageView ivPostTiger;
    @BindView(R.id.ivPopUpBubble)
    public ImageView ivOrangeSpeechBubble;
    @BindView(R.id.ivSavage)
    public ImageView ivSavage;
    @BindView(R.id.bSave)
    public Button bSave;
    @BindView(R.id.flPostTiger)
    public FrameLayout flPostTiger;
    @BindView(R.id.flEmojiContainer)
    public FrameLayout flEmojiContainer;
    @BindView(R.id.tvCreatePost)
    public AnimatedTextView tvCreatePost;
    @BindView(R.id.ivQuoteOpen)
    public ImageView ivQuoteOpen;
    @BindView(R.id.ivQuoteClose)
    public ImageView ivQuoteClose;
    @BindView(R.id.cvTopBar)
    public CardView cvTopBar;

    /**
     * Created in onCreateView. Its selectedIndex is moved by swipes and switchGif, reset by
     * showGifs, and its selected gif is what saveConfession posts.
     */
    private GifAdapter gifAdapter;
    /**
     * Created in onCreate and set to null in onDestroy. Callbacks that can run late check it for
     * null before use.
     */
    private CreateConfessionPresenter presenter;
    /**
     * The host activity is cast to this in onAttach, so a host that does not implement
     * FeedItemListener fails there with a ClassCastException.
     */
    private FeedItemListener feedView;

    // Motion throwaway.
    private float y1 = 0, y2 = 0, y3 = 0, y4 = 0, x3 = 0, x4 = 0;

    // Animation delays.
    private int entranceDelayMs;

    // Textual data.
    private String authorName;
    /**
     * Ranges of the placeholder tokens in the chosen top post. After collectNameMatches runs, peek
     * and pop give the placeholder that comes first in the text. The field stays null until a top
     * post is used, and the name cycle and tag clicks return early while it is null.
     */
    private Stack<AnimatedEditText.WordRange> nameSpans;

    // Boolean checks.
    private boolean savageSelected, hasText, topPostsLoaded, submitted, taggingAdded, scrollHidden, entranceShown, textAnimationDone;
    /**
     * Set only by collectNameMatches and only from the first placeholder's suffix. When both stay
     * false, typeNextName falls back to the stored gender preference.
     */
    private boolean nameIsMale, nameIsFemale;

    // UI attributes.
    private KeyboardSuggestionsView suggestionsView;
    /**
     * Built only when top posts and cached students both exist. It is added to flRootView on the
     * first keyboard opening after the text animation, and it is torn down in onDestroyView.
     */
    private TaggingPickerView taggingPicker;

    // The top posts to parse.
    private NotificationList topPosts;

    // Dynamic list of names;
    private List<String> femaleNameList, maleNameList, otherNameList;

    // Handlers & Runnables for delayed animations.
    private Handler tigerHandler;
    /**
     * Each handler is created lazily where its runnable is first posted. onDestroy removes only
     * that one runnable from each handler.
     */
    private Handler createPostHandler;
    private Handler savageHandler;
    private Handler nameHandler;
    /**
     * Number of names typeNextName has written so far. The cycle stops once this reaches 3.
     */
    private int nameTurns = 0;
    /**
     * Runnables wrap the methods as fields so the same instance can be posted and later removed
     * from its handler by identity.
     */
    private Runnable showTigerRunnable = new Runnable() {
        @Override
        public void run() {
            showTigerIntro();
        }
    };
    private Runnable hideTigerRunnable = new Runnable() {
        @Override
        public void run() {
            hideTigerIntro();
        }
    };

    private Runnable collapseBarRunnable = new Runnable() {
        @Override
        public void run() {
            collapseTopBar(false);
        }
    };

    private Runnable typeNameRunnable = new Runnable() {
        @Override
        public void run() {
            typeNextName();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the fragment can tell the host to open a created confession or to leave the
        // screen.
        feedView = (FeedItemListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These steps run before the view exists because onCreateView reads topPosts and onResume
        // reads entranceDelayMs.
        presenter = new CreateConfessionPresenterImpl(this, new ConfessionModelImpl(getHostActivity()));

        loadEntranceDelay();

        readTopPostsArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_confession, container, false);
        ButterKnife.bind(this, view);

        loadSavageButton();

        // When the tutorial has not been seen, its images are loaded and typing stays disabled
        // until hideTigerIntro turns it back on. Otherwise the tiger container is removed from the
        // layout entirely.
        if (!AppPreferences.areCreatePostInstructionsSeen(getHostContext())) {
            Glide.with(getHostContext()).load(R.drawable.orange_speech_bubble).into(ivOrangeSpeechBubble);
            Glide.with(getHostContext()).load(R.drawable.tiger).into(ivPostTiger);
            etConfession.setEnabled(false);
        } else {
            ((ViewGroup) view).removeView(flPostTiger);
        }

        presenter.showUserInfo();

        // The item is built only to read its color, which tints the confession area and the save
        // button. authorName holds whatever setDisplayName has stored by this point.
        ConfessionItem confessionItem = new ConfessionItem("", "", authorName);
        rlConfession.setBackgroundColor(Color.parseColor(confessionItem.color));
        bSave.setBackgroundColor(Color.parseColor(confessionItem.color));

        // Focuses the confession field shortly after creation, as a real tap would.
        simulateTap(etConfession);
        setKeyListeners();

        // Set font.
        etConfession.setTransformationMethod(new ConfessionTransformationMethod(getHostContext()));
        Typeface typeface = FontManager.getInstance().getTypeface(getHostContext(), "futura_condensed_medium.ttf");
        etConfession.setTypeface(typeface);
        etConfession.setTextSize(24);

        gifAdapter = new GifAdapter(getHostActivity(), null);
        rvGifs.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvGifs.setAdapter(gifAdapter);

        loadStudentNames();

        // With no top posts there is nothing to tag into, so the picker is never built.
        if (topPosts != null) {
            setupTaggingPicker(view);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // entranceShown makes the entrance run once per fragment instance, even though onResume
        // runs again after every pause.
        if (!entranceShown) {

            if (!AppPreferences.areCreatePostInstructionsSeen(getHostContext())) {
                tigerHandler = new Handler();
                // The tutorial starts after one second. Its own chain later collapses the bar with
                // the long savage delay.
                tigerHandler.postDelayed(showTigerRunnable, 1000);
            } else {
                if (topPosts != null) {
                    Analytics.savageTigerSeen();
                    savageHandler = new Handler();
                    // Without the tutorial, the bar collapses after the configured delay and the
                    // savage button appears with the short delay. Typing any text before then
                    // cancels this in onAfterTextChangedOnConfession.
                    savageHandler.postDelayed(collapseBarRunnable, entranceDelayMs);
                }
            }

            entranceShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (suggestionsView != null) {
            suggestionsView.dismiss();
        }

        // saveConfession sets submitted, so leaving without pressing save is counted as a
        // cancelled confession.
        if (!submitted) {
            Analytics.cancelledConfession();
        }

        // The picker's listeners and its root view reference are cleared before the views are
        // released.
        if (taggingPicker != null) {
            taggingPicker.setTagPickedListener(null);
            taggingPicker.setOpenCloseListener(null);
            taggingPicker.removeLayoutListener();
            taggingPicker.setRootView(null);
            taggingPicker = null;
        }

        // 1. Unbind drawables.
        unbindDrawables(flRootView);

        // 2. Release gif view holders.
        if (rvGifs != null && rvGifs.getChildCount() > 0) {
            // Loops over adapter positions from 0 up to the child count. Positions without a
            // laid-out holder return null, and the instanceof check skips them.
            int childCount = rvGifs.getChildCount();

            for (int i = 0; i < childCount; i++) {
                RecyclerView.ViewHolder viewHolder = rvGifs.findViewHolderForAdapterPosition(i);

                if (viewHolder instanceof GifVH) {
                    GifVH holder = (GifVH) viewHolder;
                    holder.release();
                }
            }
        }

        unbindViews((ViewGroup) getView());

        // The text animation listener is cleared before super, so a finished animation cannot
        // start the name cycle on a released view.
        etConfession.setAnimatingTextFinished(null);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (suggestionsView != null) {
            suggestionsView.removeLayoutListener();
            suggestionsView = null;
        }

        // Pending delayed steps are removed so none of them runs after the fragment is gone.
        // presenter and feedView are cleared only afterwards.
        if (tigerHandler != null) {
            tigerHandler.removeCallbacks(showTigerRunnable);
        }

        if (createPostHandler != null) {
            createPostHandler.removeCallbacks(hideTigerRunnable);
        }

        if (savageHandler != null) {
            savageHandler.removeCallbacks(collapseBarRunnable);
        }

        if (nameHandler != null) {
            nameHandler.removeCallbacks(typeNameRunnable);
        }

        presenter = null;
        feedView = null;

        super.onDestroy();
    }

    private void loadEntranceDelay() {
        int delaySeconds = 0;
        AppConfig appConfig = CacheLoader.getObject(getHostContext(), "features", AppConfig.class);
        if (appConfig != null) {
            // The configured timeout is in seconds. For example, 5 becomes 5000 ms, while a
            // missing config or a value of 0 falls back to 7000 ms.
            delaySeconds = appConfig.getAndroidSavageModeTimeout();
        }

        // Default value in case config wasn't load.
        if (delaySeconds == 0) {
            entranceDelayMs = 7000;
        } else {
            entranceDelayMs = delaySeconds * 1000;
        }
    }

    private void readTopPostsArgument() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument is a JSON string. If it is absent or empty, topPosts stays null, which
            // turns off both the tagging picker and the savage entrance.
            String topPostsJson = arguments.getString("top_posts");
            if (!TextUtils.isEmpty(topPostsJson)) {
                topPosts = ObjectPrinter.fromJson(topPostsJson, NotificationList.class);
            }
        }
    }

    private void loadStudentNames() {
        femaleNameList = new ArrayList<>(Arrays.asList(FEMALE_NAMES));
        maleNameList = new ArrayList<>(Arrays.asList(MALE_NAMES));
        otherNameList = new ArrayList<>();

        List<Student> students = getStudents();
        if (!CollectionUtils.isNullOrEmpty(students)) {
            for (Student s : students) {
                // Only full names longer than 6 characters count, and only their first word is
                // added. For example, two 3-letter words joined by a space give 7 characters and
                // add the first word, while a 5-character name is skipped.
                if (s.isMale() && s.getName().length() > 6) {
                    maleNameList.add(StringHelper.firstWord(s.getName()));
                } else if (s.isFemale() && s.getName().length() > 6) {
                    femaleNameList.add(StringHelper.firstWord(s.getName()));
                } else {
                    if (s.getName().length() > 6) {
                        otherNameList.add(StringHelper.firstWord(s.getName()));
                    }
                }
            }
        }
    }

    private void setupTaggingPicker(final View rootView) {

        final List<Student> students = getStudents();
        // Without cached students, the picker field stays null and later code only null-checks it.
        if (CollectionUtils.isNullOrEmpty(students)) {
            return;
        }

        taggingPicker = new TaggingPickerView(getHostContext(), new TaggingPickerView.OnTagClickListener() {
            @Override
            public void onTagClick(Student student) {
                Analytics.studentPickedFromTagging();

                // A tag is ignored until collectNameMatches has found at least one placeholder.
                if (nameSpans == null || nameSpans.size() <= 0) {
                    return;
                }

                // there is only one name span, replace the current word range with the selected student's name.
                if (nameSpans.size() < 2) {
                    // A single placeholder is replaced without popping it, underlined spans are
                    // stripped, a gif search runs on the whole text, and the picker fades out.
                    replaceCurrentName(student);
                } else {

                    if (nameSpans != null) {
                        // there are at least two name spans
                        if (nameSpans.size() >= 2) {
                            // With two or more placeholders, the first one is popped and filled,
                            // and the ranges after it are shifted by the change in length.
                            removeNameAndReplace(student);
                        } else {

                            // fewer than two name spans: replace the current one
                            WordRange range3 = nameSpans.peek();
                            if (range3 != null) {
                                replaceCurrentName(student);
                            }

                        }
                    }

                }

            }
        });

        taggingPicker.setVisibility(View.GONE);
        taggingPicker.setRootView(rootView);
        taggingPicker.addLayoutListener();
        taggingPicker.setStudents(students);

        taggingPicker.setOpenCloseListener(new TaggingPickerView.KeyboardListener() {
            @Override
            public void onKeyboardOpened(int height) {
                // The picker is added only once and only after the top post text animation has
                // finished. Until textAnimationDone is set, keyboard openings are ignored.
                if (!taggingAdded && textAnimationDone) {
                    taggingAdded = true;

                    // The picker covers the keyboard height plus 56 dp from the bottom. For
                    // example, an 800 px keyboard at density 3 gives 800 + 168 = 968 px.
                    int dpHeight = (int) DisplayUtils.dpToPx(getResources(), 56);
                    int adjustedHeight = height + dpHeight;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, adjustedHeight);
                    lp.gravity = Gravity.BOTTOM;

                    flRootView.addView(taggingPicker, lp);
                    taggingPicker.setAlpha(0f);
                    taggingPicker.setVisibility(View.VISIBLE);
                    taggingPicker.animate()
                            .alpha(1f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(null)
                            .start();
                }
            }

            @Override
            public void onKeyboardClosed() {
                // no op
            }
        });

        // Clear focus from the confession once the names list is scrolled horizontally.
        taggingPicker.rvNames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                // A horizontal move of more than 10 px in one callback clears focus and shows
                // loading once. scrollHidden blocks repeats until a drag or settle starts while
                // the field has focus again.
                if (dX > 10 && !scrollHidden) {
                    etConfession.clearFocus();
                    scrollHidden = true;
                    showLoading();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (etConfession.hasFocus()) {
                            scrollHidden = false;
                        }
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (etConfession.hasFocus()) {
                            scrollHidden = false;
                        }
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @OnTextChanged(value = R.id.etConfession, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChangedOnConfession(Editable s) {

        // The first non-empty change logs that typing started, unless a top post was just loaded.
        // In that case the change is logged as a top post seen and topPostsLoaded is cleared, so
        // the next change logs that typing started.
        if (s.length() > 0) {
            if (!hasText && !topPostsLoaded) {
                hasText = true;
                Analytics.startedTypingConfession();
            } else if (!hasText && topPostsLoaded) {
                Analytics.savageTopPostSeen();
                topPostsLoaded = false;
            }

            // stop collapsing bar
            if (savageHandler != null) {
                // Any non-empty change cancels a pending bar collapse and a pending name round.
                // typeNextName posts its next round only after making its own edit, so only edits
                // from elsewhere stop the cycle.
                savageHandler.removeCallbacks(collapseBarRunnable);
            }

            // stop plowing through student name edits
            if (nameHandler != null) {
                nameHandler.removeCallbacks(typeNameRunnable);
            }

            // make open and close quote visible
            ivQuoteOpen.setVisibility(View.VISIBLE);
            ivQuoteClose.setVisibility(View.VISIBLE);
        } else {
            // Clearing the field resets hasText, so the next text entered is logged again as
            // typing started.
            hasText = false;
            ivQuoteOpen.setVisibility(View.INVISIBLE);
            ivQuoteClose.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This handler shares its numeric view id with the click binding on requestFocus. Returning
     * false leaves the event for the view's own click handling.
     */
    @OnTouch(2131362285)
    public boolean onConfessionFlinged(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y1 = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                y2 = event.getY();

                boolean hasText = !TextUtils.isEmpty(etConfession.getText().toString());

                // A vertical swipe of more than 200 px between down and up leaves the screen at
                // once when the field is empty, and asks first when it holds text.
                if (!hasText && Math.abs(y1 - y2) > 200) {
                    hideKeyboard(etConfession);
                    dismissScreen();
                } else {
                    if (Math.abs(y1 - y2) > 200) {
                        confirmDiscard();
                    }
                }
                break;
        }

        return false;
    }

    @OnTouch(R.id.rvGifs)
    public boolean onGifRecyclerViewFlinged(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x3 = event.getX();
                y3 = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                x4 = event.getX();
                y4 = event.getY();

                boolean hasText = !TextUtils.isEmpty(etConfession.getText().toString());

                if (!hasText && Math.abs(y3 - y4) > 200) {
                    hideKeyboard(etGifSearch);
                    dismissScreen();
                } else {
                    if (Math.abs(y3 - y4) > 200) {
                        confirmDiscard();
                    }
                }

                // A rightward swipe steps the selection back, stopping at 0, and a leftward swipe
                // steps it forward, stopping at 10. With no horizontal movement the index stays
                // the same before the scroll. For example, index 3 with the finger moving left
                // becomes 4.
                if (x4 - x3 > 0 && gifAdapter.selectedIndex != 0) {
                    gifAdapter.selectedIndex--;
                } else if (x4 - x3 < 0 && gifAdapter.selectedIndex != 10) {
                    gifAdapter.selectedIndex++;
                }
                rvGifs.smoothScrollToPosition(gifAdapter.selectedIndex);
                break;
        }
        return false;
    }

    @OnEditorAction({R.id.etConfession})
    public boolean onConfessionEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {

            // The savage button fades out and the gif search uses the confession text only when
            // there is text and a presenter.
            if (!TextUtils.isEmpty(etConfession.getText().toString()) && presenter != null) {
                ivSavage.animate().alpha(0).setInterpolator(new DecelerateInterpolator()).setDuration(200)
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivSavage.setVisibility(View.GONE);
                            }
                        }).start();
                presenter.searchGif(etConfession.getText().toString());
            }

            // The post container and save button are hidden first. showGifPanel then fades the
            // save button back in and enables it.
            rlPostContainer.setVisibility(View.GONE);
            bSave.setVisibility(View.INVISIBLE);
            showGifPanel();
            return true;

        }

        return false;
    }

    @OnEditorAction({R.id.etGifSearch})
    public boolean onGifEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.searchGif(etGifSearch.getText().toString());
            rlPostContainer.setVisibility(View.GONE);
            bSave.setVisibility(View.VISIBLE);
            bSave.setEnabled(true);
            return true;
        }
        return false;
    }

    @OnClick(R.id.bSave)
    public void saveConfession() {
        // Marks the confession as submitted before the request, so onDestroyView will not log a
        // cancellation. showCreateError re-enables the button after a failure.
        submitted = true;
        Analytics.savePressed();
        bSave.setEnabled(false);

        // With no gif list loaded, or an empty one, nothing is sent and the button stays disabled.
        if (gifAdapter.getGifs() != null && !gifAdapter.getGifs().isEmpty()) {
            String confessionText = etConfession.getText().toString();
            LogUtils.logInfo(TAG, gifAdapter.getSelectedGif() + "");
            LogUtils.logInfo(TAG, confessionText + "");
            presenter.createConfession(gifAdapter.getSelectedGif(), confessionText, authorName, savageSelected);
        }
    }

    @OnClick(2131362042)
    public void searchGif() {
        // Opens the gif search field: it is emptied and refocused, and the soft keyboard is shown
        // for it.
        if (suggestionsView != null) {
            suggestionsView.setVisibility(View.GONE);
        }

        rlPostContainer.setVisibility(View.VISIBLE);
        bSave.setVisibility(View.INVISIBLE);
        etGifSearch.setText("");
        etGifSearch.clearFocus();

        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etGifSearch.requestFocus();
        imm.showSoftInput(etGifSearch, InputMethodManager.SHOW_IMPLICIT);

    }

    @OnClick(2131362478)
    public void switchGif() {
        // A click moves the selection forward by one, but never past index 2.
        if (gifAdapter.selectedIndex != 2) {
            gifAdapter.selectedIndex++;
        }

        rvGifs.smoothScrollToPosition(gifAdapter.selectedIndex);
    }

    @OnClick(2131362285)
    public void requestFocus() {
        // Clearing focus before requesting it again makes sure the field takes focus and the
        // keyboard is asked for.
        etConfession.clearFocus();
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etConfession.requestFocus();
        imm.showSoftInput(etConfession, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.ivSavage)
    public void savageButtonClicked() {
        ivSavage.clearAnimation();
        // Acts only while the button is showing. It shrinks and fades out over 200 ms, and only
        // then is it set to GONE.
        if (ivSavage.getVisibility() == View.VISIBLE && ivSavage.getAlpha() > 0) {
            ivSavage.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ivSavage.setVisibility(View.GONE);
                        }
                    }).start();

            savageSelected = true;
            showFindingTopPosts();
        }
    }

    @OnClick(2131361985)
    public void onCreateConfessionFragmentLayoutClicked() {
        Analytics.onCreateConfessionFragmentLayoutClicked();
    }

    @Override
    public void showGifs(List<String> gifList) {
        // A null list leaves the current gifs in place. A new list always resets the selection to
        // the first gif.
        if (gifList != null) {
            for (String s : gifList) {
                LogUtils.logInfo("url", s);
            }
            gifAdapter.setGifs(gifList);
            gifAdapter.selectedIndex = 0;
        }
    }

    @Override
    public void showConfessionCreated(ConfessionItem confessionItem) {
        if (feedView != null) {
            feedView.openConfession(confessionItem);
        }
    }

    @Override
    public void showCreateError() {
        // Re-enables saving, which saveConfession disabled, so the user can try again.
        bSave.setEnabled(true);
    }

    @Override
    public void clearGifs() {
        // With no gif list, saveConfession sends nothing.
        gifAdapter.setGifs(null);
    }

    @Override
    public void setUserId(String userId) {
        tvSchoolName.setText(userId);
    }

    @Override
    public void setDisplayName(String displayName) {
        tvAuthor.setText(String.format(Locale.getDefault(), "Posted by %s", displayName));
        // Stored so saveConfession posts under the same name that the label shows.
        authorName = displayName;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    private void simulateTap(final EditText editText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A synthetic down and up at (0, 0), dispatched 100 ms later on the main thread,
                // give the field focus as a real tap would.
                editText.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 100);
    }

    private void setKeyListeners() {
        etConfession.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the confession field works like the editor's done action, except that
                // the savage button is not faded and the save button is not hidden first.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    presenter.searchGif(etConfession.getText().toString());
                    rlPostContainer.setVisibility(View.GONE);
                    showGifPanel();
                    return true;
                }
                return false;
            }
        });

        etGifSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Releasing back in the search field closes the search and brings the save button
                // back, enabled. The key is not consumed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    rlPostContainer.setVisibility(View.GONE);
                    bSave.setVisibility(View.VISIBLE);
                    bSave.setEnabled(true);
                }

                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    presenter.searchGif(etGifSearch.getText().toString());
                    rlPostContainer.setVisibility(View.GONE);
                    bSave.setVisibility(View.INVISIBLE);
                    showGifPanel();
                    return true;
                }

                return false;
            }
        });
    }

    private void showGifPanel() {
        // Alpha is set to 0 before the view becomes visible, so the container and save button fade
        // in over 300 ms rather than flashing. Saving is re-enabled here.
        rlGifContainer.setAlpha(0f);
        rlGifContainer.setVisibility(View.VISIBLE);
        rlGifs.setVisibility(View.VISIBLE);
        rlGifContainer.animate().alpha(1f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator()).start();

        bSave.setAlpha(0f);
        bSave.setVisibility(View.VISIBLE);
        bSave.setEnabled(true);
        bSave.animate().alpha(1f)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public void dismissScreen() {
        View view = getView();
        if (view != null) {
            // The root view slides down by the full screen height over 200 ms. Only after that
            // does the host get onCommentClicked, and nothing happens if the view is already gone.
            int savedItemViewHeight = DisplayUtils.getScreenHeight(getHostContext());

            view.animate().translationY(savedItemViewHeight)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(200)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (feedView != null) {
                                feedView.onCommentClicked();
                            }
                        }
                    }).start();
        }
    }

    private void showTigerIntro() {
        Analytics.tigerTutorialSeen();

        vOverlay.setAlpha(0f);
        vOverlay.setVisibility(View.VISIBLE);
        vOverlay.animate().alpha(1f).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(400)
                .start();

        // The tiger moves 80 dp left and 40 dp up while fading in. For example, at density 2 it
        // moves (-160, -80) px, and hideTigerIntro later applies the opposite offsets.
        int translateBy = (int) DisplayUtils.dpToPx(getResources(), 80);

        ivPostTiger.setAlpha(0f);
        ivPostTiger.setVisibility(View.VISIBLE);
        ivPostTiger
                .animate()
                .alpha(1f)
                .translationX(-translateBy)
                .translationY(-translateBy * 0.5f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(400)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .start();

        // The pivot at the bottom-right corner makes the bubble grow out of that corner. Its end
        // listener starts the text step of the tutorial.
        ivOrangeSpeechBubble.setPivotX(ivOrangeSpeechBubble.getWidth());
        ivOrangeSpeechBubble.setPivotY(ivOrangeSpeechBubble.getHeight());

        ivOrangeSpeechBubble
                .animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(400)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateCreatePostText();
                    }
                })
                .start();
    }

    private void animateCreatePostText() {
        // The listener is set before the text, with 300 ms per word. When it fires, the text holds
        // for 2500 ms, fades over 400 ms, and then hideTigerIntro is posted.
        tvCreatePost.setAnimatingTextListener(new AnimatedTextView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                tvCreatePost
                        .animate()
                        .alpha(0f)
                        .setStartDelay(2500)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                createPostHandler = new Handler();
                                createPostHandler.post(hideTigerRunnable);
                            }
                        })
                        .start();
            }
        });
        tvCreatePost.setVisibility(View.VISIBLE);
        tvCreatePost.setDurationPerWord(300);
        tvCreatePost.setText(R.string.post_anonymously_without_anyone_knowing_its_you);
    }

    private void hideTigerIntro() {
        if (vOverlay != null) {
            vOverlay
                    .animate()
                    .alpha(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setStartDelay(400)
                    .setDuration(400)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            vOverlay.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }

        // This runs from a posted runnable, so it stops here if the fragment has been detached.
        // The overlay fade above is only null-checked.
        if (!isAdded() || getHostContext() == null) {
            return;
        }

        int translateBy = (int) DisplayUtils.dpToPx(getResources(), 80);

        ivPostTiger
                .animate()
                .alpha(0f)
                .translationX(translateBy)
                .translationY(translateBy * 0.5f)
                .setStartDelay(400)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivPostTiger.setVisibility(View.GONE);
                    }
                })
                .start();

        ivOrangeSpeechBubble.setPivotX(ivOrangeSpeechBubble.getWidth());
        ivOrangeSpeechBubble.setPivotY(ivOrangeSpeechBubble.getHeight());

        ivOrangeSpeechBubble
                .animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setStartDelay(400)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivOrangeSpeechBubble.setVisibility(View.GONE);
                        // Once the bubble is gone, the bar collapses and the savage button follows
                        // with the long delay.
                        collapseTopBar(true);
                    }
                })
                .start();

        // Persist state.
        AppPreferences.setCreatePostInstructionsSeen(getHostContext());

        // Enable text entry
        etConfession.setEnabled(true);
    }

    private void loadSavageButton() {
        Glide.with(getHostContext()).load(R.drawable.savage_button).into(ivSavage);
    }

    private void setupSavageTouch() {
        // This is installed only after the bounce, so press-and-hold handling starts once the
        // button has finished appearing.
        TouchAnimator touchAnimator = new TouchAnimator();
        touchAnimator.setCallback(new TouchAnimator.TouchAnimatorCallback() {
            float scale;
            float pressScale;

            @Override
            public void onStart() {
                scale = 1.0f;
                pressScale = 1.0f;
            }

            @Override
            public void onTouchHeld(long timeHeld) {
                // Each held tick subtracts 1/timeHeld from the scale, down to a fixed floor. For
                // example, a tick with timeHeld 10 takes off 0.1.
                scale -= 1.0f / timeHeld;
                pressScale -= 1.0f / timeHeld;
                scale = Math.max(scale, 0.20601565f);
                pressScale = Math.max(pressScale, 0.20601565f);
                ivSavage.setScaleX(scale);
                ivSavage.setScaleY(scale);
            }

            @Override
            public void onTouchReleased(long timeHeld) {
                Analytics.savagePressed();
                ivSavage.clearAnimation();
                ivSavage.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivSavage.setVisibility(View.GONE);
                            }
                        }).start();


                // The overlay fades in over 200 ms. Only when that ends is savage marked as
                // selected and the top post dialog shown.
                vOverlay.setAlpha(0f);
                vOverlay.setVisibility(View.VISIBLE);
                vOverlay.animate()
                        .alpha(1f)
                        .setDuration(200)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                savageSelected = true;
                                showFindingTopPosts();
                            }
                        })
                        .start();
            }

            @Override
            public void onCancel() {
                // A cancelled press springs the button back to full size with an overshoot.
                ivSavage.animate().scaleX(1).scaleY(1)
                        .setListener(null).setInterpolator(new OvershootInterpolator())
                        .start();
            }
        });

        ivSavage.setOnTouchListener(touchAnimator);
    }

    private void collapseTopBar(final boolean showSavage) {
        int barSize;
        try {
            // getResources throws IllegalStateException when the fragment is no longer attached.
            // Because this can run from a delayed runnable, it logs and stops instead.
            barSize = getResources().getDimensionPixelSize(R.dimen.nav_bar_height);
        } catch (IllegalStateException ex) {
            LogUtils.logError(TAG, ex.getMessage());
            return;
        }

        // The bar's height goes from its full size to 0 over 400 ms. Each frame sets new layout
        // params with that height, and when it ends the savage button is shown.
        PropertyValuesHolder hSlide = PropertyValuesHolder.ofInt("height", barSize, 0);
        ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(hSlide);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue("height");
                cvTopBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newHeight));
                cvTopBar.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSavageButton(showSavage);
            }
        });

        valueAnimator.start();

    }

    private void showSavageButton(final boolean longDelay) {

        // Guard against handler callbacks on detached fragment
        if (getHostContext() == null || !isAdded()) {
            LogUtils.logError(TAG, "Tried to proceed with handler animation without activity being attached");
            return;
        }

        if (ivSavage == null) {
            return;
        }

        // The button starts 12 dp above the bottom of the confession area plus the bar and then
        // moves 16 dp down. For example, a 900 px area with a 0 px bar at density 3 starts at 864
        // and ends at 912.
        int yTarget = rlConfession.getHeight() + cvTopBar.getHeight() - (int) DisplayUtils.dpToPx(getResources(), 12);
        ivSavage.setY(yTarget);

        int targetY = (int) DisplayUtils.dpToPx(getResources(), 16);
        ivSavage.setPivotY(0);
        ivSavage.setPivotX(DisplayUtils.dpToPx(getResources(), 250) / 2);

        // The window is set to resize for the keyboard and keep it visible while the button is
        // placed under the text.
        getHostContext().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ivSavage.setVisibility(View.VISIBLE);

        // After the tutorial the button waits 2000 ms before appearing. From the configured
        // entrance it waits 200 ms. Either way it bounces afterwards.
        if (longDelay) {
            ivSavage.animate().yBy(targetY).alpha(1).scaleX(1).scaleY(1).setDuration(400).setStartDelay(2000).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bounceSavageButton();
                }
            }).start();
        } else {
            ivSavage.animate().yBy(targetY).alpha(1).scaleX(1).scaleY(1).setDuration(400).setStartDelay(200).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bounceSavageButton();
                }
            }).start();
        }
    }

    private void bounceSavageButton() {
        etConfession.requestFocus();
        ivSavage.setPivotX(ivSavage.getWidth() / 2);
        ivSavage.setPivotY(ivSavage.getHeight() / 2);
        // Scales up to 1.05 and back over 300 ms around the center. When it ends, touch handling
        // is installed and emojis are spawned if the fragment is still attached.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X,
                1f, 1.05f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y,
                1f, 1.05f, 1f);
        ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(ivSavage, pvhX, pvhY);
        bounceAnim.setDuration(300);
        bounceAnim.setStartDelay(200);
        bounceAnim.setInterpolator(new DecelerateInterpolator());
        bounceAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setupSavageTouch();
                if (getHostContext() != null && getResources() != null) {
                    spawnEmojis();
                }
            }
        });
        bounceAnim.start();
    }

    private void spawnEmojis() {

        int[] savagePosition = new int[2];
        ivSavage.getLocationOnScreen(savagePosition);

        // The emojis start from the button's center, found from its on-screen position.
        int midX = savagePosition[0] + (ivSavage.getWidth() / 2);
        int midY = savagePosition[1] + (ivSavage.getHeight() / 2);

        for (int emojiIndex = 0; emojiIndex < 3; emojiIndex++) {
            TextView emoji = new TextView(getHostContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // Each of the three emojis gets a random horizontal offset in dp taken from the range
            // -96 to 96. They are added invisible with alpha 0 until their animation starts.
            int randomPositionX = RandomUtils.randomInt(-96, 96);
            emoji.setX((int) DisplayUtils.dpToPx(getResources(), randomPositionX) + midX);
            emoji.setY(midY);

            emoji.setText(EMOJI);
            emoji.setTextSize(18);
            emoji.setTextColor(Color.RED);

            emoji.setVisibility(View.INVISIBLE);
            emoji.setAlpha(0);

            flEmojiContainer.addView(emoji, layoutParams);
        }

        animateEmojis(midX, midY);
    }

    private void animateEmojis(int originX, int originY) {
        int childCount = flEmojiContainer.getChildCount();

        // Every child in the container is animated, including emojis from earlier spawns. They are
        // removed only when their alpha animation is cancelled. The cast requires every child to
        // be a TextView.
        for (int child = 0; child < childCount; child++) {

            final TextView emoji = (TextView) flEmojiContainer.getChildAt(child);

            int randomOffset = RandomUtils.randomInt(0, 56);
            // The sideways drift is limited to 40 dp plus the random offset. For example, an
            // offset of 20 allows a drift between -60 and 60.
            int randomFinalOffset = 40 + randomOffset;

            originX += randomOffset;

            // Alpha rises from 0 to 1 and falls back to 0 over 1200 ms after a random delay of up
            // to 300 ms. The emoji becomes visible when this starts.
            PropertyValuesHolder alphaIn = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f, 0f);

            ObjectAnimator emojiAnimator = ObjectAnimator.ofPropertyValuesHolder(emoji, alphaIn);
            emojiAnimator.setStartDelay(RandomUtils.randomInt(0, 300));
            emojiAnimator.setDuration(1200);
            emojiAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            emojiAnimator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    emoji.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (emoji != null) {
                        flEmojiContainer.removeView(emoji);
                    }
                }
            });

            emojiAnimator.start();

            // Movement runs separately from the fade: 300 px up over 600 ms with its own random
            // delay.
            emoji.animate()
                    .yBy(-300)
                    .xBy(RandomUtils.randomInt(-randomFinalOffset, randomFinalOffset))
                    .setDuration(600)
                    .setStartDelay(RandomUtils.randomInt(0, 300))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    private void showFindingTopPosts() {
        final ProgressHudDialog progressDialog = ProgressHudDialog.createAndShow(getHostContext(), "FINDING TOP POSTS", true, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                vOverlay.setVisibility(View.GONE);
                startTopPostsText();
            }
        });

        // After 2000 ms the dialog is cancelled from a handler. The cancel listener given to
        // createAndShow hides the overlay and starts the top post text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
            }
        }, 2000);
    }

    private void typeNextName() {
        // The cycle stops when there are no placeholders or after three names. It always rewrites
        // the first placeholder's range.
        if (nameSpans == null || nameSpans.size() <= 0 || nameTurns >= 3) {
            return;
        }

        WordRange range = nameSpans.peek();
        String randomName;

        // Prevent highlight color removal of name
        etConfession.setHighlightColor(Color.TRANSPARENT);

        // Show the cursor again
        etConfession.setCursorVisible(true);

        // male
        if (nameIsMale) {
            // Picks a random name from the list for the placeholder's gender. Without a suffix it
            // uses the stored gender preference "m" or "f", and any other preference uses the
            // female list.
            randomName = maleNameList.get(RandomUtils.randomInt(0, maleNameList.size() - 1));
            // The first round replaces the whole placeholder token. Later rounds start at the same
            // position and replace the name written before, because replaceTextRange reads up to
            // the next whitespace or apostrophe.
            replaceTextRange(range, randomName);
            showMaleSuggestions(randomName);
        }

        // female
        else if (nameIsFemale) {
            randomName = femaleNameList.get(RandomUtils.randomInt(0, femaleNameList.size() - 1));
            replaceTextRange(range, randomName);
            showFemaleSuggestions(randomName);
        }

        // name_<blank>
        else {
            String gender = AppPreferences.getFacebookGender(getHostContext());

            if ("m".equals(gender)) {
                randomName = maleNameList.get(RandomUtils.randomInt(0, maleNameList.size() - 1));
                replaceTextRange(range, randomName);
                showMaleSuggestions(randomName);
            } else if ("f".equals(gender)) {
                randomName = femaleNameList.get(RandomUtils.randomInt(0, femaleNameList.size() - 1));
                replaceTextRange(range, randomName);
                showFemaleSuggestions(randomName);
            } else {
                randomName = femaleNameList.get(RandomUtils.randomInt(0, femaleNameList.size() - 1));
                replaceTextRange(range, randomName);
                showFemaleSuggestions(randomName);
            }

        }

        nameTurns++;
        // nameHandler was created in startTopPostsText before the first round. Edits from
        // elsewhere cancel this post.
        nameHandler.postDelayed(typeNameRunnable, 3000);

    }

    private void replaceNameSpanAndClear(WordRange range, String replacement) {
        replaceTextRange(range, replacement);

        // Fade spans are looked up using the old range bounds, after the replacement.
        FadeWordSpan[] spans = etConfession.getEditableText().getSpans(range.getStart(), range.getEnd(), FadeWordSpan.class);

        for (FadeWordSpan span : spans) {
            etConfession.getEditableText().removeSpan(span);
        }
    }

    private void replaceNameWithUnderline(WordRange range, String replacement) {
        replaceTextRange(range, replacement);

        FadeWordSpan[] spans = etConfession.getEditableText().getSpans(range.getStart(), range.getEnd(), FadeWordSpan.class);

        for (FadeWordSpan span : spans) {
            etConfession.getEditableText().removeSpan(span);
        }

        // Underline spans inside the same bounds are removed as well. The keyboard is then hidden
        // after 100 ms so the gif panel shown by replaceCurrentName can be seen.
        UnderlineSpan[] underlineSpans = etConfession.getEditableText().getSpans(range.getStart(), range.getEnd(), UnderlineSpan.class);

        for (UnderlineSpan underlineSpan : underlineSpans) {
            etConfession.getEditableText().removeSpan(underlineSpan);
        }

        etConfession.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(etConfession);
            }
        }, 100);
    }

    private void replaceTextRange(WordRange range, String newText) {
        char[] text = etConfession.getText().toString().toCharArray();
        int startIndex = range.getStart();
        int endIndex = startIndex;
        int length = text.length;

        // Scans from the range start until whitespace, an apostrophe or the end, which gives the
        // end of the current word. For example, a token followed by "'s cat" stops at the
        // apostrophe and keeps the "'s".
        for (int i = range.getStart(); i < length; i++) {
            char t = text[i];

            if (t == '\'' || Character.isWhitespace(t)) {
                break;
            }

            endIndex++;
        }

        // No word at the range start: replace the first underlined span instead.
        if (range.getStart() == endIndex) {
            // If the start is already at whitespace, an apostrophe or past the end of the text,
            // the first underline span returned by getSpans is replaced instead. With no underline
            // span, nothing changes.
            UnderlineSpan[] underlineSpans = etConfession.getEditableText().getSpans(0, etConfession.length(), UnderlineSpan.class);

            for (int spanIndex = 0; spanIndex < underlineSpans.length; spanIndex++) {
                UnderlineSpan span = underlineSpans[spanIndex];
                int spanStartIndex = etConfession.getEditableText().getSpanStart(span);
                int spanEndIndex = etConfession.getEditableText().getSpanEnd(span);
                etConfession.getText().replace(spanStartIndex, spanEndIndex, newText);
                break;
            }

        } else {
            // The selection end works out to endIndex. For example, with range (0, 8) and endIndex
            // 8, the word from 0 to 8 is selected and replaced.
            etConfession.setSelection(range.getStart(), range.getEnd() - (range.getEnd() - endIndex));
            etConfession.getText().replace(range.getStart(), endIndex, newText);
        }
    }

    private void showMaleSuggestions(String query) {
        // Suggestions are refreshed only when a suggestions view is present. They list all names
        // of that gender, ordered by how close each is to the name just written.
        if (suggestionsView != null) {
            String[] maleNames = new String[maleNameList.size()];
            List<ScoredString> suggestions = StringHelper.sortBySimilarity(query, maleNameList.toArray(maleNames));
            suggestionsView.setSuggestions(suggestions);
        }
    }

    private void showFemaleSuggestions(String query) {
        if (suggestionsView != null) {
            String[] femaleNames = new String[femaleNameList.size()];
            List<ScoredString> suggestions = StringHelper.sortBySimilarity(query, femaleNameList.toArray(femaleNames));
            suggestionsView.setSuggestions(suggestions);
        }
    }

    private void confirmDiscard() {
        // Cancelling the dialog or pressing the negative button only closes it. The positive
        // button hides the keyboard and slides the screen away.
        new AlertDialog.Builder(getHostContext())
                .setMessage(getString(R.string.discard_post))
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.trash_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(etConfession);
                        dismissScreen();
                    }
                })
                .show();
    }

    private void removeNameAndReplace(Student student) {
        // Pops the first placeholder, so later tags fill the next one.
        WordRange range1 = nameSpans.pop();
        String name = StringHelper.firstWord(student.getName());
        replaceNameSpanAndClear(range1, name);
        // Later placeholders are indexed in the top post, where this one ran from start to end.
        int delta = name.length() - (range1.getEnd() - range1.getStart());
        for (int i = 0; i < nameSpans.size(); i++) {
            WordRange range = nameSpans.get(i);
            if (range.getStart() > range1.getStart()) {
                // For example, filling range (0, 8) with a 3-letter name gives a delta of -5, so a
                // later range (15, 25) becomes (10, 20).
                nameSpans.set(i, new WordRange(range.getStart() + delta, range.getEnd() + delta));
            }
        }
    }

    private void replaceCurrentName(final Student student) {
        // Peeks without popping, so this placeholder's range stays on the stack.
        WordRange range2 = nameSpans.peek();
        replaceNameWithUnderline(range2, StringHelper.firstWord(student.getName()));

        // Searches gifs with the whole trimmed text, then opens the gif panel.
        presenter.searchGif(etConfession.getText().toString().trim());
        rlPostContainer.setVisibility(View.GONE);
        bSave.setVisibility(View.INVISIBLE);
        showGifPanel();

        // The picker fades out and is removed from the root once the fade ends.
        taggingPicker.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        flRootView.removeView(taggingPicker);
                    }
                })
                .start();
    }

    private void startTopPostsText() {
        if (!topPostsLoaded) {
            // The setText below is itself a text change, so onAfterTextChangedOnConfession sees
            // this flag, logs the top post as seen, and clears the flag.
            topPostsLoaded = true;
        }

        if (topPosts != null && topPosts.getTopPosts() != null && topPosts.getTopPosts().size() > 0) {

            int selectedIndex = RandomUtils.randomInt(0, topPosts.getTopPosts().size() - 1);
            String topPostToUse = topPosts.getTopPosts().get(selectedIndex);
            // Matches placeholder tokens in two upper or lower case forms. An optional gender
            // suffix sits in group 2, so the first match decides whether names are male, female or
            // unset.
            Matcher nameMatcher = Pattern.compile("##(NAME|name)(\\_[fmFM])?##").matcher(topPostToUse);

            collectNameMatches(nameMatcher);

            // The cursor stays hidden during the text animation, and typeNextName shows it again.
            etConfession.setCursorVisible(false);

            // After collectNameMatches the stack holds the ranges last-in-text first. Reversing a
            // copy gives the edit text the ranges in text order.
            List<WordRange> reversedRanges = new ArrayList<>(nameSpans);
            Collections.reverse(reversedRanges);

            etConfession.setNameIndices(reversedRanges);
            etConfession.setAnimatingTextFinished(new AnimatedEditText.OnAnimationFinishedListener() {
                @Override
                public void onAnimationFinished(List<WordRange> ranges) {

                    // Finishing the animation allows the tagging picker to be added and starts the
                    // first name round at once.
                    textAnimationDone = true;

                    // Start name typing animation.
                    nameHandler = new Handler();
                    nameHandler.post(typeNameRunnable);
                }
            });

            etConfession.setText(topPostToUse, TextView.BufferType.SPANNABLE);

            if (suggestionsView != null) {
                suggestionsView.setVisibility(View.VISIBLE);
            }
        }

        // To set focus and open keyboard.
        simulateTap(etConfession);
    }

    private void collectNameMatches(Matcher nameMatcher) {
        // A fresh stack each time, so ranges from an earlier top post do not carry over.
        nameSpans = new Stack<>();

        boolean gendered = false;

        // Set whether the name is known to be male or female.
        while (nameMatcher.find()) {

            // The pattern has two groups, so only the first match can set the gender. A first
            // match with no suffix sets neither flag and leaves both as they were.
            if (nameMatcher.groupCount() >= 2 && !gendered) {

                // female
                if (nameMatcher.group(2) != null && nameMatcher.group(2).toLowerCase().equals("_f")) {
                    nameIsMale = false;
                    nameIsFemale = true;
                } else if (nameMatcher.group(2) != null && nameMatcher.group(2).toLowerCase().equals("_m")) {
                    // male
                    nameIsMale = true;
                    nameIsFemale = false;
                }

                gendered = true;

            }

            // Ranges are pushed in the order they are found, so the last match ends up on top.
            nameSpans.push(new WordRange(nameMatcher.start(), nameMatcher.end()));
        }

        // Reverse from stack
        Collections.reverse(nameSpans);
    }

    private List<Student> getStudents() {
        // Returns null when the cache has no students entry or it cannot be read. Callers check
        // with CollectionUtils.isNullOrEmpty.
        if (CacheLoader.contains(getHostContext(), "students_cache")) {
            StudentList studentList = CacheLoader.getObject(getHostContext(), "students_cache", StudentList.class);
            if (studentList != null) {
                return studentList.getStudents();
            }
        }
        return null;
    }

}
