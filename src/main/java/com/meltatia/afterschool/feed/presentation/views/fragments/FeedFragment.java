/*
 * Runs the school feed screen: it shows feed items in a RecyclerView, acts as the FeedItemView for
 * a FeedPresenterImpl built over a FeedRepository, and forwards navigation to the host activity
 * held in navigator. Setup runs in a fixed order. onCreate builds the presenter. onCreateView
 * binds views and gates setupFeed and loadCachedData behind an optional app-password dialog.
 * setupFeed then wires the adapter, touch handling, pull-to-refresh and a media-store observer.
 * Tapping an item pauses neighbouring videos, slides the top bar away, fades a blur in and then
 * locks input before handing the item to the host. Every lockInput or lockTouch is undone by
 * unlockInput, unlockTouch or animateVideoFocus, which all share one blockTouchListener instance,
 * and cached lists are read from encrypted private storage and only reloaded through the presenter
 * when missing, malformed, empty or stale.
 */
package com.meltatia.afterschool.feed.presentation.views.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.core.base.callback.Callback2;
import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.ClassYearHelper;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.ConnectionUtils;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.MatchUtils;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.PermissionUtils;
import com.meltatia.afterschool.core.utils.custom.TutorialTigerHelper;
import com.meltatia.afterschool.core.utils.model.DateActionList;
import com.meltatia.afterschool.core.utils.model.FeedState;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.model.NotificationList;
import com.meltatia.afterschool.core.utils.model.Place;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.model2.FeedPage;
import com.meltatia.afterschool.core.utils.model2.Poll;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.model2.ShoutOutItem;
import com.meltatia.afterschool.core.utils.feed.model.Activity2;
import com.meltatia.afterschool.core.utils.feed.model.WouldYouItem;
import com.meltatia.afterschool.core.utils.sdk.LocationCallback;
import com.meltatia.afterschool.core.utils.sdk.callback.PermissionCallback;
import com.meltatia.afterschool.core.utils.sdk.helper.FacebookHelper;
import com.meltatia.afterschool.core.utils.sdk.helper.LocationTracker;
import com.meltatia.afterschool.core.utils.sdk.helper.PermissionHelper;
import com.meltatia.afterschool.core.utils.storage.EncryptionManager;
import com.meltatia.afterschool.core.utils.storage.KeyValueStore;
import com.meltatia.afterschool.core.utils.storage.observer.ContentChangeObserver;
import com.meltatia.afterschool.core.utils.storage.observer.MediaChangeListener;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.views.AfterSchoolLayoutManager;
import com.meltatia.afterschool.core.utils.views.AfterSchoolRecyclerView;
import com.meltatia.afterschool.core.utils.views.AfterSchoolSwipeRefreshLayout;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;
import com.meltatia.afterschool.core.utils.views.InterceptAllTouchListener;
import com.meltatia.afterschool.core.utils.views.PassThroughTouchListener;
import com.meltatia.afterschool.core.utils.views.TouchAnimator;
import com.meltatia.afterschool.core.utils.views.TouchDelayListener;
import com.meltatia.afterschool.core.utils.views.particles.ConfettiEmitter;
import com.meltatia.afterschool.core.utils.views.weekendviews.BalloonsView;
import com.meltatia.afterschool.feed.data.FeedRepository;
import com.meltatia.afterschool.feed.presentation.presenter.FeedView;
import com.meltatia.afterschool.feed.presentation.presenter.impl.FeedPresenterImpl;
import com.meltatia.afterschool.feed.presentation.views.FeedItemView;
import com.meltatia.afterschool.feed.presentation.views.listener.FeedItemListener;
import com.meltatia.afterschool.mvp.views.contracts.ViewCallback;
import com.meltatia.afterschool.mvp.views.contracts.ViewDataCallback;
import com.meltatia.afterschool.mvp.views.contracts.ViewIndexCallback;
import com.meltatia.afterschool.mvp.views.contracts.ViewTextCallback;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host activity must implement FeedItemListener, because both onAttach overloads cast it to
 * that type and would throw ClassCastException for any other host.
 */
public class FeedFragment extends BaseFragment implements LocationCallback, FeedItemView {
    @BindView(R.id.rvFeed)
    public AfterSchoolRecyclerView rvFeed;
    @BindView(R.id.srl)
    public AfterSchoolSwipeRefreshLayout refreshLayout;
    @BindView(R.id.flProgress)
    public View flProgress;
    @BindView(R.id.ivLoadingHead)
    public ImageView ivLoadingHead;
    @BindView(R.id.pb)
    public ProgressBar pb;
    @BindView(R.id.ivCandy)
    public ImageView ivCandy;
    @BindView(R.id.ivClock)
    public ImageView ivClock;
    @BindView(R.id.ivClipA)
    public ImageView ivClipA;
    @BindView(R.id.ivAirplane)
    public ImageView ivAirplane;
    @BindView(R.id.blurView)
    public BlurView blurView;
    @BindView(R.id.bvBalloons)
    public BalloonsView bvBalloons;
    @BindView(R.id.ivAfterSchoolLogo)
    public ImageView ivAfterSchoolLogo;
    @BindView(R.id.tvSchoolName)
    public TextView tvSchoolName;
    @BindView(R.id.ivSchoolImage)
    public ImageView ivSchoolImage;
    @BindView(R.id.flFeedMain)
    public FrameLayout flFeedMain;
    @BindView(R.id.ivSettings)
    public ImageView ivSettings;
    @BindView(R.id.cvTopBar)
    public CardView cvTopBar;
    @BindView(R.id.ivPostBar)
    public ImageView ivPostBar;
    @BindView(R.id.post_container)
    public RelativeLayout rlPostContainer;
    @BindView(R.id.tvPostAnonymously)
    public TextView tvPostAnon;
    @BindView(R.id.etComment)
    public EditText etComment;
    @BindView(R.id.vOverlay)
    public View vOverlay;
    /**
     * A single shared instance lets the lock methods remove it before adding it, so at most one
     * copy is registered, and lets the unlock methods remove it by identity.
     */
    private final InterceptAllTouchListener blockTouchListener = new InterceptAllTouchListener();
    /**
     * Created only on the first setupFeed call. Later view recreations reattach the same adapter
     * through restoreAdapter, so its loaded items survive.
     */
    private FeedAdapter adapter;
    private LocationTracker locationTracker;
    private FeedItemListener navigator;
    /**
     * Rebuilt by every setupSwipeTouch call and cleared in onDestroy. The refresh listener calls
     * resetTranslation on it after each pull.
     */
    private TouchDelayListener swipeListener;
    private FeedView presenter;
    private String schoolImageUrl;
    private String schoolName;
    /**
     * Set to true when addConfession shows the crisis help alert, and cleared by both answers
     * handled in confessionEventListener.
     */
    private boolean helpPending = false;
    /**
     * Raised by onAskQuestion. The first scroll event afterwards clears it and closes the comment
     * input, and hideCommentInput clears it too.
     */
    private boolean overlayPending = false;
    private static final String TAG = FeedFragment.class.getSimpleName();
    /**
     * Filled either from a fresh cache file in parseCachedEntry or by the presenter in
     * loadCachedData, then passed to the host by hideLikeBar. It stays null until one of those has
     * run.
     */
    private NotificationList savageTopPosts;
    /**
     * Memo for getPortraitUrlOrNull. While it holds at least one portrait, the cache file is not
     * read again.
     */
    private SenderPortraits cachedPortraits;
    /**
     * True once registerMediaObserver has registered mediaObserver on observerThread's looper, and
     * it guards both registration and unregistration.
     */
    private boolean observerRegistered;
    private ContentChangeObserver mediaObserver;
    private HandlerThread observerThread;
    private Handler handler;
    /**
     * Posted 5000 ms after showFooter and removed from handler in onDestroy, so the delayed
     * hideFooter does not run after teardown.
     */
    private Runnable showBlurRunnable = new Runnable() {
        @Override
        public void run() {
            hideFooter();
        }
    };

    /**
     * Deep-link values taken from the fragment arguments by readArguments. showFeed calls
     * restoreDeepLink only when openObject is non-empty.
     */
    private String openObject;
    private String openType;


    /**
     * Kept only for the first-run instructions shown by handleTutorial. createConfession cancels
     * its animations and nulls it, so the teardown happens once.
     */
    private TutorialTigerHelper tutorialHelper;

    /**
     * Callback for the class-year picker opened by showLikeBar. The picked index becomes a
     * graduation year through ClassYearHelper, is stored and is passed to presenter.setSchoolName.
     * Every path marks the push prompt seen and unlocks the input that showLikeBar locked, except
     * hideLoading, which only unlocks.
     */
    private ViewIndexCallback shareListener  = new ViewIndexCallback() {
        @Override
        public void showIndex(int index) {
            String year = ClassYearHelper.getGraduationYear(index);

            AppPreferences.setUserClassYear(getHostActivity(), year);
            AppPreferences.setPushPermissionsSeen(getHostActivity());

            presenter.setSchoolName(year);
            unlockInput();
        }

        @Override
        public void showLoading() {
            AppPreferences.setPushPermissionsSeen(getHostActivity());
            unlockInput();
        }

        @Override
        public void hideLoading() {
            unlockInput();
        }
    };

    /**
     * Callback for the prompt opened by showToast. Both paths mark the prompt seen, hide the blur
     * that showToast faded in and unlock input, but only showText forwards the entered text to
     * presenter.setCampusName.
     */
    private ViewTextCallback reportListener = new ViewTextCallback() {
        @Override
        public void showText(String text) {
            AppPreferences.setWouldYouSeen(getHostActivity());
            presenter.setCampusName(text);
            hideBlur();
            unlockInput();
        }

        @Override
        public void clearText() {
            AppPreferences.setWouldYouSeen(getHostActivity());
            hideBlur();
            unlockInput();
        }
    };

    /**
     * Answers to the crisis help alert shown by showHelpAlert. showEmpty is the yes path: it opens
     * the share flow at once when SMS read permission is held, or only after the request is
     * granted, and a denial just logs analytics. showData is the no path: it stores the confession
     * hash so the alert is not shown again for that item.
     */
    private ViewDataCallback confessionEventListener = new ViewDataCallback() {
        @Override
        public void showEmpty() {
            helpPending = false;
            unlockInput();
            Analytics.crisisTextYes();
            if (PermissionUtils.hasReadSmsPermission(getHostActivity())) {
                navigator.onShareClicked();
            } else {
                requestSmsPermissions(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        Analytics.trackPermissionGranted(permission);
                        navigator.onShareClicked();
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        Analytics.trackPermissionDenied(permission);
                    }
                });
            }
        }

        @Override
        public void showData(ConfessionItem item) {
            helpPending = false;
            dismissHelpAlert(item.hash);
            unlockInput();
            Analytics.crisisTextNo();
        }
    };

    /**
     * The Activity overload serves older platform versions that call only this form, and the
     * Context overload below covers newer ones, so navigator is set either way.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        navigator = (FeedItemListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigator = (FeedItemListener) context;
    }

    /**
     * The Facebook login callback is registered only for unverified users. Its results go to the
     * presenter, which is assigned a few lines later in this same method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppPreferences.isUserVerified(getHostActivity())) {
            FacebookHelper.registerLoginCallback(new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    presenter.onFacebookLogin(loginResult);
                }

                @Override
                public void onCancel() {
                    presenter.showErrorDialog();
                }

                @Override
                public void onError(FacebookException error) {
                    presenter.onFacebookError(error);
                }
            });
        }
        // The presenter must exist before onCreateView, because checkAppPassword reads
        // presenter.getCampusName() as the required password.
        final FeedRepository repository = new FeedRepository(getHostContext());
        presenter = new FeedPresenterImpl(this, repository);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feed, container, false);
        ButterKnife.bind(this, view);

        TutorialTigerHelper helper = new TutorialTigerHelper(view);
        helper.loadInstructionImages();

        checkAppPassword(presenter.getCampusName(), new ViewCallback() {
            @Override
            public void onSuccess() {
                setupFeed();
                loadCachedData();

                presenter.showSettingsPrompt();
            }

            @Override
            public void onFailure() {

            }
        });

        // Runs whatever the password result is, so the blur is configured and hidden before any
        // later method makes it visible.
        setupBlur();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turning off clipping lets children that are translated or scaled beyond their parent's
        // bounds stay visible instead of being cut off.
        ViewGroup view1 = (ViewGroup)view;
        view1.setClipChildren(false);
        view1.setClipToPadding(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new tracker is built on every start. onResume, onActivityResult, onStop and
        // onLocationChanged all use whatever instance was built last.
        locationTracker = new LocationTracker(this, getHostActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        configureRefreshTrigger();
        // Updates restart on each resume. onLocationChanged stops them again after the first fix,
        // so each resume yields at most one location for the presenter.
        locationTracker.startUpdates(1800000L, 0.0f);
        DateUtils.refreshCurrentDate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the Facebook SDK can finish a login and invoke the callback
        // registered in onCreate.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
        if (!DeviceInfo.isEmulator()) {
            locationTracker.startUpdates(1800000L, 0.0f);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!DeviceInfo.isEmulator()) {
            locationTracker.stopUpdates();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The release steps sit in one try block, so an exception in any step (for example rvFeed
     * still null if no view was ever created) is logged and super.onDestroy still runs. Any steps
     * after the failing one are skipped.
     */
    @Override
    public void onDestroy() {
        try {
            if (handler != null) {
                handler.removeCallbacks(showBlurRunnable);
                handler = null;
            }
            unregisterMediaObserver();
            if (adapter != null) {
                // The session end is reported with adapter.getRealItemCount(). It is skipped when
                // setupFeed never ran, for example when the password never matched.
                Analytics.trackSessionEnd(adapter.getRealItemCount());
            }

            swipeListener = null;
            rvFeed.setOnTouchListener(null);
            presenter = null;
        } catch (Exception e) {
            LogUtils.logError(TAG, "Something went wrong while trying to deallocate in onDestroy");
            LogUtils.logError(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The layout manager's scroll state is stored under a fixed key. onViewStateRestored reads
        // it back under the same key.
        if (rvFeed != null && rvFeed.getLayoutManager() != null) {
            outState.putParcelable("FeedFragment.recycler.layout", rvFeed.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoration needs a layout manager already set on rvFeed. If setupFeed is still waiting
        // on the password dialog, the saved position is silently dropped.
        if (savedInstanceState != null && rvFeed != null && rvFeed.getLayoutManager() != null) {
            Parcelable state = savedInstanceState.getParcelable("FeedFragment.recycler.layout");
            if (state != null) rvFeed.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    /**
     * Handles a pull-to-refresh. When offline, it stops the spinner and calls
     * navigator.onReportClicked, then still goes on to the verification check. Verified users pass
     * adapter.getLastItemTime() to presenter.setAvatarUrl. Unverified users get the error dialog,
     * which also stops the spinner. The swipe offset is reset in every case.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new AfterSchoolSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                Analytics.userRefreshingFromTop();
                if (!ConnectionUtils.isConnected(getHostActivity())) {
                    refreshLayout.setRefreshing(false);
                    navigator.onReportClicked();
                }
                if (AppPreferences.isUserVerified(getHostActivity())) {
                    presenter.setAvatarUrl(adapter.getLastItemTime());
                } else {
                    showRefreshError();
                }
                swipeListener.resetTranslation();
            }
        });
    }

    /**
     * The layout manager must be a LinearLayoutManager subclass, because scrollToTop,
     * bindConfession, pauseVisibleVideos and the visible-item lookups all cast rvFeed's layout
     * manager to LinearLayoutManager.
     */
    private AfterSchoolLayoutManager createLayoutManager(Context context) {
        return new AfterSchoolLayoutManager(context);
    }

    /**
     * Only keys that are present are read. With null arguments both deep-link fields stay null,
     * and showFeed then skips restoreDeepLink.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("object")) {
                openObject = args.getString("object");
            }
            if (args.containsKey("type")) {
                openType = args.getString("type");
            }
        }
    }

    private void setupFeed() {
        // Card elevation is zeroed on versions below Lollipop, so the bar is drawn flat there
        // instead of with the platform shadow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cvTopBar.setCardElevation(0);
            cvTopBar.setMaxCardElevation(0);
        }
        navigator.onLikeClicked();
        pb.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.SRC_IN);
        try {
            String version = getHostContext().getPackageManager().getPackageInfo(getHostContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first call builds the adapter and all listeners. Later calls, made for a recreated
        // view, reattach the retained adapter through restoreAdapter and rebuild only the swipe
        // handling, which is bound to the new rvFeed.
        if (adapter == null) {
            adapter = new FeedAdapter(getHostContext(), null, presenter);
            rvFeed.setLayoutManager(createLayoutManager(getHostContext()));
            rvFeed.setAdapter(adapter);
            rvFeed.setHasFixedSize(true);
            rvFeed.setNestedScrollingEnabled(false);
            // On ACTION_DOWN over a poll card that is not yet liked, parents are asked not to
            // intercept the gesture, so the swipe-refresh layout does not steal it from the poll.
            // It returns false so the RecyclerView still handles the event normally.
            rvFeed.addOnItemTouchListener(new PassThroughTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    if (rv.getChildCount() > 0) {
                        RecyclerView.ViewHolder scrollView = rv.findViewHolderForAdapterPosition(rv.getChildAdapterPosition(rv.findChildViewUnder(event.getX(), event.getY())));
                        if (scrollView instanceof PollVH) {
                            boolean isLiked = ((PollVH) scrollView).isLiked();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    if (!isLiked) rv.requestDisallowInterceptTouchEvent(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });

            setupRefresh();
            setupSwipeTouch();

            // The loading indicator is requested only on first creation, and the fling velocity is
            // damped to 0.8 of normal.
            presenter.showLoadingIndicator();
            rvFeed.setVelocityFactor(0.8f);

            setupCommentInput();

            scrollToTop();
        } else {
            restoreAdapter();
            scrollToTop();

            setupSwipeTouch();
        }

        // Any scroll while the ask-question overlay is pending closes the comment input, so the
        // overlay never stays over a list that has moved.
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (overlayPending) {
                    overlayPending = false;
                    hideCommentInput();
                }
            }
        });

        // registerMediaObserver checks observerRegistered itself, so a repeat setupFeed call does
        // not register a second observer.
        registerMediaObserver();
    }

    @OnClick(2131362101)
    public void openSettings() {
        // The tap is ignored until the user is verified.
        if (AppPreferences.isUserVerified(getHostActivity())) navigator.openSettings();
    }

    @OnClick(2131362252)
    public void createConfession() {
        // Clearing a running animation first keeps an in-flight tutorial animation on the post
        // container from fighting the create flow.
        if (rlPostContainer.getAnimation() != null) rlPostContainer.clearAnimation();
        Analytics.confessionCreateRequested();
        presenter.createConfession();
        // The first-run tutorial from handleTutorial is torn down here, once, and the field is
        // nulled so a later tap skips this block.
        if (tutorialHelper != null) {
            tutorialHelper.cancelAnimations();
            tutorialHelper.resetPostContainer();
            tutorialHelper.hideInstructions();
            tutorialHelper = null;
        }
    }

    @OnClick(2131362024)
    public void goBackToTop() {
        scrollToTop();
    }

    @Override
    public void setSubtitle(String sub) {
        lockInput();
        ivSettings.setEnabled(false);
        flProgress.setVisibility(View.VISIBLE);
        if (sub != null) {
            Glide.with(getHostActivity())
                    .load(Uri.parse(sub))
                    .bitmapTransform(new CircleCropTransform(getHostActivity()))
                    .into(ivLoadingHead);
        }
        startLoadingAnimation();
    }

    @Override
    public void showFeed(FeedPage page, boolean profanity, boolean gross, boolean sexual, boolean drugs, List<String> words, List<String> reportedIds, String userName) {
        rvFeed.setVisibility(View.VISIBLE);
        Context context = getHostContext();
        if (context != null) {
            boolean isVerified = AppPreferences.isUserVerified(context);
            boolean isFirstLogin = AppPreferences.hasCompletedFirstLogin(context);
            if (!isVerified && isFirstLogin) {
                showVerificationFailure();
                ivSettings.setEnabled(false);
                ivSettings.setVisibility(View.GONE);
            } else {
                adapter.setStrip(page, profanity, gross, sexual, drugs, words, reportedIds, userName);
                if (!TextUtils.isEmpty(openObject)) {
                    restoreDeepLink(openObject, openType);
                }
            }
        }

        if (getHostActivity() != null && isAdded()) onFeedReady();
    }

    public void reloadFeed() {
        presenter.hideLoadingIndicator();
    }

    @Override
    public void showFooter() {
        // A new main-thread Handler is created on each call and kept in the field, so onDestroy
        // can remove the delayed hideFooter from it.
        handler = new Handler();
        handler.postDelayed(showBlurRunnable, 5000);
    }

    @Override
    public void hideFooter() {
        // Visible videos are paused first. The blur then fades in over 200 ms after a 1000 ms
        // delay, and updateBlur refreshes its captured background. A user who has not finished
        // first login is also sent to navigator.onHeaderClicked.
        if (getHostActivity() != null && isAdded()) {
            pauseVisibleVideos();
            blurView.setAlpha(0.0f);
            blurView.setVisibility(View.VISIBLE);
            blurView
                    .animate()
                    .alpha(1.0f)
                    .setDuration(200)
                    .setStartDelay(1000)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(null)
                    .start();
            blurView.updateBlur();

            if (!AppPreferences.hasCompletedFirstLogin(getHostActivity())) {
                navigator.onHeaderClicked();
            }
        }
    }

    @Override
    public void showHeader() {
        navigator.onMenuOpened();
    }

    public void showVerificationFailure() {
        // The message goes into the adapter only while the fragment is visible. Otherwise the call
        // does nothing.
        if (isVisible()) {
            String message = getResources().getString(R.string.failed_verification);
            adapter.showMessage(message);
        }
    }

    @Override
    public void showCommentBox() {
        navigator.onFooterClicked();
    }

    @Override
    public void hideHeader() {
        if (getHostActivity() != null && isAdded()) {
            navigator.onReportClicked();
        }
    }

    public void handleTutorial() {
        // The instructions show only once, because the seen flag is stored right after they appear
        // and a later call just removes the instruction views. lockTouch, unlike lockInput, leaves
        // the post bar touchable, so the user can still reach createConfession, which tears the
        // tutorial down. Cached data is loaded in both cases.
        Context context = this.getHostContext();
        if (context != null) {
            if (!AppPreferences.areInstructionsSeen(context)) {
                lockTouch();
                tutorialHelper = new TutorialTigerHelper(getView());
                tutorialHelper.showInstructions();
                AppPreferences.setInstructionsSeen(context);
            } else {
                new TutorialTigerHelper(getView()).removeInstructionViews();
            }
        }
        loadCachedData();
    }

    @Override
    public void hideCommentBox() {
        unlockInput();
        ivSettings.setEnabled(true);
        ivSchoolImage.setAlpha(0.0f);
        ivSchoolImage.animate().alpha(0.1f).setDuration(500).setStartDelay(500).start();
        flProgress.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flProgress.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public void showLikeBar() {
        lockInput();
        TutorialTigerHelper tutorialHelper = new TutorialTigerHelper(getView());
        tutorialHelper.setIndexCallback(shareListener);
        tutorialHelper.showSystemMessage();
    }

    @Override
    public void hideLikeBar() {
        navigator.showTopPosts(savageTopPosts);
    }

    @Override
    public void setConfessionFlag(String base64, ConfessionVH holder, boolean isVideo) {
        adapter.loadVideoOrGif(base64, holder, isVideo);
    }

    @Override
    public void setFooterText(String url) {
        schoolImageUrl = url;
        try {
            Glide.with(getHostContext())
                    .load(schoolImageUrl)
                    .bitmapTransform(new CircleCropTransform(getHostActivity()))
                    .into(ivSchoolImage);
        } catch (IllegalArgumentException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void setTitle(String title) {
        schoolName = title;
        if (!title.equals("verifyFailed")) tvSchoolName.setText(title);
    }

    @Override
    public void bindConfession(ConfessionVH holder, int position) {
        adapter.setConfessionLiked(holder, position);
        LinearLayoutManager layout = (LinearLayoutManager) rvFeed.getLayoutManager();
        int lastIndex = layout.findLastVisibleItemPosition();
        lastIndex = lastIndex + 1;
        adapter.insertPlaceholder(lastIndex);
    }

    @Override
    public void unbindConfession(ConfessionVH holder, int position) {
        adapter.setConfessionUnliked(holder, position);
    }

    private void setupSwipeTouch() {
        // One TouchDelayListener gets events both from the refresh layout's motion listener and as
        // rvFeed's own touch listener, and its offset is capped at 700.
        swipeListener = new TouchDelayListener(rvFeed);
        swipeListener.setMaxOffset(700);
        refreshLayout.setOnMotionEventListener(new AfterSchoolSwipeRefreshLayout.MotionEventListener() {
            @Override
            public void onMotionEvent(MotionEvent event) {
                swipeListener.onTouch(rvFeed, event);
            }
        });
        rvFeed.setOnTouchListener(swipeListener);
    }

    @Override
    public void onConfessionClicked(ConfessionItem item, ConfessionVH holder) {
        holder.videoview.pause();
        int previousPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() - 1;
        int nextPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() + 1;
        if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        // A confession that has options has its first comment hidden before it opens.
        if (item.options != null && item.options.size() > 0) holder.hideFirstComment();
        int px = (int) DisplayUtils.dpToPx(getResources(), 72);
        // The top bar slides up by its 72 dp height (converted to pixels) so the opened item has
        // the screen.
        cvTopBar.animate()
                .translationY(-px)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .start();
        if (holder.videoview.getVisibility() == View.INVISIBLE && holder.videoview.getVisibility() == View.GONE) {
            blurView.setAlpha(0.0f);
            blurView.setVisibility(View.VISIBLE);
            blurView
                    .animate()
                    .setDuration(200)
                    .setStartDelay(0)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .alpha(1.0f)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lockInput();
                            openConfession(item, holder);
                        }
                    })
                    .start();
        } else {
            // The tapped card's video fades out first. Only when that ends does the blur fade in
            // over 200 ms, and only when the blur is fully shown are input locked and the
            // confession handed to the host.
            holder.videoview.animate()
                    .alpha(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(400)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            blurView.setAlpha(0.0f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            blurView.setVisibility(View.VISIBLE);
                            blurView
                                    .animate()
                                    .alpha(1.0f)
                                    .setDuration(200)
                                    .setStartDelay(0)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setListener(new AnimatorEndListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            lockInput();
                                            openConfession(item, holder);
                                        }
                                    })
                                    .start();
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onShoutOutClicked(ShoutOutItem item, ShoutOutVH holder) {
        int previousPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() - 1;
        int nextPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() + 1;
        if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        int px = (int) DisplayUtils.dpToPx(getResources(), 72);
        cvTopBar.animate()
                .translationY(-px)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .start();
        blurView.setAlpha(0.0f);
        blurView.setVisibility(View.VISIBLE);
        blurView
                .animate()
                .alpha(1.0f)
                .setDuration(200)
                .setStartDelay(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lockInput();
                        openShoutOut(item, holder);
                    }
                })
                .start();
    }

    @Override
    public void onShipClicked(ShipItem ship, ShipVH holder) {
        int previousPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() - 1;
        int nextPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() + 1;
        if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        int px = (int) DisplayUtils.dpToPx(getResources(), 72);
        cvTopBar.animate()
                .translationY(-px)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .start();
        blurView.setAlpha(0.0f);
        blurView.setVisibility(View.VISIBLE);
        blurView
                .animate()
                .alpha(1.0f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lockInput();
                        openShip(ship, holder);
                    }
                })
                .start();
    }

    @Override
    public void bindShoutOut(ShoutOutVH holder, int position) {
        adapter.setShoutOutLiked(holder, position);
        LinearLayoutManager layout = (LinearLayoutManager) rvFeed.getLayoutManager();
        int lastIndex = layout.findLastVisibleItemPosition();
        lastIndex = lastIndex + 1;
        adapter.insertPlaceholder(lastIndex);
    }

    @Override
    public void unbindShoutOut(ShoutOutVH holder, int position) {
    }

    @Override
    public void showShareBar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
        builder.setMessage("Thank you for reporting this content. An investigation will open within 24 hours.");
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void showToast(String text) {
        lockInput();
        blurView.setAlpha(0.0f);
        blurView.setVisibility(View.VISIBLE);
        blurView.animate().alpha(1).setStartDelay(0).setDuration(600).start();

        TutorialTigerHelper tutorialHelper = new TutorialTigerHelper(getView());
        tutorialHelper.setTextCallback(reportListener);
        tutorialHelper.setUserName(text);
    }

    @Override
    public void showStudentList(StudentList students) {
        // Both student-list methods require the fragment to still be attached. They differ only in
        // the flag passed to navigator.showStudents: false here, true in the selected variant.
        if (getHostActivity() != null && isAdded()) {
            onFeedReady();
            blurView.setVisibility(View.VISIBLE);
            navigator.showStudents(students, false);
        }
    }

    @Override
    public void showStudentListSelected(StudentList students) {
        if (getHostActivity() != null && isAdded()) {
            onFeedReady();
            blurView.setVisibility(View.VISIBLE);
            navigator.showStudents(students, true);
        }
    }

    @Override
    public void onItemTagged(Object tag) {
        if (tag instanceof ConfessionItem) adapter.removeConfession((ConfessionItem) tag);
        if (tag instanceof ShoutOutItem) adapter.removeShoutOut((ShoutOutItem) tag);
        if (tag instanceof Poll) adapter.removePoll((Poll) tag);

    }

    @Override
    public void addFeedPage(FeedPage wrapper, boolean refresh) {
        adapter.addPage(wrapper, refresh);
    }

    @Override
    public void showEmptyView() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showShipStudents(StudentList students, ShipItem ship, ShipVH holder) {
        if (getHostActivity() != null && isAdded()) {
            lockInput();
            blurView.setVisibility(View.VISIBLE);
            navigator.showShipStudents(students, ship, holder);
        }
    }

    @Override
    public void updateShipStudents(StudentList students, ShipItem ship, ShipVH holder) {
        if (getHostActivity() != null && isAdded()) {
            blurView.setVisibility(View.VISIBLE);
            navigator.updateShipStudents(students, ship, holder);
        }
    }

    @Override
    public void onItemClicked(View v) {
        if (getHostActivity() != null && isAdded()) {
            new ConfettiEmitter(getHostActivity(), 20, R.drawable.confetti, 25000)
                    .setSpeedAndAngleRange(0.20f, 0.25f, 0, 360)
                    .setScaleRange(0.2f, 0.6f)
                    .setFadeOut(22000, new DecelerateInterpolator())
                    .oneShot(v, 20, new AccelerateDecelerateInterpolator(), null);
            new ConfettiEmitter(getHostActivity(), 20, R.drawable.confetti2, 25000)
                    .setSpeedAndAngleRange(0.20f, 0.25f, 0, 360)
                    .setScaleRange(0.2f, 0.6f)
                    .setFadeOut(22000, new DecelerateInterpolator())
                    .oneShot(v, 20, new AccelerateDecelerateInterpolator(), null);
        }
    }

    @Override
    public void updateWouldYouAt(int index, WouldYouItem attachment) {
        adapter.updateWouldYou(index, attachment);
    }

    @Override
    public void showEmptyState() {
        rlPostContainer.animate()
                .setDuration(300)
                .translationY(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bvBalloons.startAnimation();
                    }
                })
                .start();
    }

    @Override
    public void openMap(Place place) {
        String addr = place.getAddress();
        String zipcode = place.getCity();
        // Example: address "12 Main St" and city "Springfield" give "geo:0,0?q=12 Main St, Springfield".
        Uri gmmIntentUri = Uri.parse(String.format(Locale.getDefault(), "%s%s, %s", "geo:0,0?q=", addr, zipcode));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Because the intent is bound to the maps app package named here, it resolves only when
        // that app is installed on the device.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    public void addConfession(ConfessionItem item) {
        // The new confession is inserted first. The help alert then appears only for text that
        // MatchUtils flags and a hash the user has not already dismissed.
        adapter.insertConfession(item);
        if (shouldShowHelpAlert(item.text, item.hash)) {
            showHelpAlert(item);
            helpPending = true;
        }
    }

    public void updateConfessionAt(int index, ConfessionItem item) {
        adapter.updateConfession(index, item);
    }

    public void postShoutOut(Student student) {
        // A stored user image wins. Otherwise a random cached sender portrait is picked, and
        // getPortraitUrl saves it to preferences, so later shout-outs reuse the same portrait.
        String portraitUrl = AppPreferences.getUserImage(getHostActivity());
        if (TextUtils.isEmpty(portraitUrl)) {
            portraitUrl = getPortraitUrlOrNull();
        }
        presenter.loadShoutOuts("", student, portraitUrl, null);
        scrollToTop();
    }

    @Override
    public void onShoutOutPosted(ShoutOutItem item) {
        // adapter.removeAllShoutOuts(item) runs before the insert, then the list scrolls up so the
        // posted shout-out comes into view.
        adapter.removeAllShoutOuts(item);
        adapter.insertShoutOut(item);
        scrollToTop();
    }

    @Override
    public void applySenderPortrait(ShoutOutVH holder) {
        // A random portrait is chosen for each bind, loaded without Glide's default animation, and
        // stored on the item through setColorCode.
        String portraitUrl = getPortraitUrlOrNull();
        Glide.with(getHostActivity())
                .load(portraitUrl)
                .dontAnimate()
                .into(holder.ivSenderImage);
        holder.getItem().setColorCode(portraitUrl);
        // The first pattern needs an underscore, three digits and a punctuation mark. For
        // "pic_ff8800_120.png" it matches "_120.", and "120" is read as a decimal number, giving
        // primaryColor 120.
        Pattern p = Pattern.compile("(_[0-9]{3}\\p{Punct})");
        Matcher m = p.matcher(portraitUrl != null ? portraitUrl : "");
        // Default colour for the like text. It is only applied when the filename carries a nonzero
        // three-digit code.
        int drawableColor = Color.parseColor("#FF0000");
        int primaryColor = 0;

        if (m.find()) {
            String colorString = m.group(1).substring(1, 4);
            primaryColor = Integer.parseInt(colorString);
        }

        // No match, or a code of 000, leaves primaryColor at 0 and the icons untouched. A null URL
        // is matched against an empty string and always lands here, so portraitUrl is non-null in
        // the else branch.
        if (primaryColor == 0) {
            Color.parseColor("#FF0000");
        } else {
            // The second pattern looks for six hex digits between underscores. For
            // "pic_ff8800_120.png" it finds "_ff8800_", so the like text becomes #ff8800. Without
            // such a match the text stays red.
            Pattern p2 = Pattern.compile("(_[a-fA-F0-9]{6}_)");
            Matcher m2 = p2.matcher(portraitUrl);
            if (m2.find()) {
                String drawableColorString = m2.group(1);
                drawableColor = Color.parseColor("#"+ drawableColorString.substring(1, 7));
            }
            ColorFilter filter = ColorFilterUtils.createColorFilter(primaryColor);
            holder.ivHeart.setColorFilter(filter);
            holder.ivComment.setColorFilter(filter);
            holder.ivLikeDrawable.setColorFilter(filter);
            holder.tvLikeBig.setTextColor(drawableColor);
        }
    }

    public void updateShoutOutAt(int index, ShoutOutItem item) {
        adapter.updateShoutOut(index, item);
    }

    public void saveStudent(Student student, String handle) {
        // The same student and handle go to both presenter.loadShips and adapter.addShip before
        // the list scrolls up.
        presenter.loadShips(student, handle);
        adapter.addShip(student, handle);
        scrollToTop();
    }

    public void updateShipAt(int index, ShipItem ship) {
        adapter.updateShip(index, ship);
    }

    @Override
    public void setShipPortrait(ShipItem item, String portraitUrl) {
        adapter.updateShipById(item, portraitUrl);
    }

    @Override
    public void setPendingShips(List<ShipItem> ships) {
        adapter.setPendingShips(ships);
    }

    @Override
    public void onPollUpdated(Poll poll, PollVH holder) {
        // The holder's current adapter position is used. For a detached holder RecyclerView
        // reports NO_POSITION (-1), and that value is passed on unchanged.
        int position = holder.getAdapterPosition();
        adapter.updatePoll(position, poll);
    }

    public void updatePollAt(int position, Poll poll) {
        adapter.updatePoll(position, poll);
    }

    @Override
    public void bindPoll(PollVH holder, int position) {
        adapter.setPollLiked(holder, position);
    }

    @Override
    public void unbindPoll(PollVH holder, int position) {
        adapter.setPollUnliked(holder, position);
    }

    @Override
    public void onAskQuestion(Poll poll) {
        navigator.onHideClicked();
        overlayPending = true;
        vOverlay.setAlpha(0f);
        vOverlay.setVisibility(View.VISIBLE);
        vOverlay.animate()
                .alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showCommentInput();
                    }
                })
                .start();
    }

    @Override
    public void onPollAdded(Poll poll) {
        adapter.addPoll(poll);
        // After the poll is added, the list smooth-scrolls to adapter position 1.
        rvFeed.smoothScrollToPosition(1);
    }

    @Override
    public void onPollClicked(Poll poll, PollVH holder) {
        int previousPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() - 1;
        int nextPosition = (holder.getAdapterPosition() == 0) && (holder.getAdapterPosition() == 1) ?
                -1 : holder.getAdapterPosition() + 1;
        if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
            ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
            if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                neighbour.videoview.pause();
                neighbour.videoview.animate()
                        .alpha(0f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        }
        int px = (int) DisplayUtils.dpToPx(getResources(), 72);
        cvTopBar.animate()
                .translationY(-px)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .start();
        blurView.setAlpha(0.0f);
        blurView.setVisibility(View.VISIBLE);
        blurView
                .animate()
                .alpha(1.0f)
                .setDuration(200)
                .setStartDelay(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lockInput();
                        openPoll(poll, holder);
                    }
                })
                .start();
    }

    @Override
    public void onAttachmentClicked(int position, View v) {
        // Input stays locked while the host shows the attachment. animateVideoFocus or another
        // unlock call has to release it.
        lockInput();
        navigator.openAttachment(position, v);
    }

    @Override
    public void onGpsProviderDisabled() {
    }

    @Override
    public void onLocationAvailable() {
    }

    @Override
    public void onLocationChanged(Location location) {
        LogUtils.logInfo(TAG, "Location found: " + location.getLatitude() + ", " + location.getLongitude());
        if (presenter != null) {
            presenter.setLocation(location);
        }
        if (locationTracker != null) locationTracker.stopUpdates();
    }

    @Override
    public void onNetworkProviderDisabled() {

    }

    @Override
    public String getFragmentTag() {
        return FeedFragment.class.getSimpleName();
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
    }

    private void restoreAdapter() {
        // Reattaches the retained adapter with a plain LinearLayoutManager and reapplies the
        // stored school image and name to the newly bound views before wiring refresh again.
        rvFeed.setLayoutManager(new LinearLayoutManager(getHostContext()));
        rvFeed.setAdapter(adapter);
        rvFeed.setVisibility(View.VISIBLE);
        setFooterText(schoolImageUrl);
        setTitle(schoolName);
        setupRefresh();
    }

    private void configureRefreshTrigger() {
        // The spinner's start and end offsets are one and two bar heights. For a bar dimension of
        // 56 px, the spinner travels from 56 px to 112 px.
        int barHeight = (int) getResources().getDimension(R.dimen.as_nav_logo_height);
        refreshLayout.setProgressViewOffset(true, barHeight, barHeight * 2);
    }

    public void lockInput() {
        // The post bar gets a listener that consumes every touch, refresh is disabled, and the
        // shared blocker is removed before it is added, so repeated locks never stack two copies.
        ivPostBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        refreshLayout.setEnabled(false);
        rvFeed.removeOnItemTouchListener(blockTouchListener);
        rvFeed.addOnItemTouchListener(blockTouchListener);
    }

    public void lockTouch() {
        // Same as lockInput but the post bar keeps its current touch listener.
        refreshLayout.setEnabled(false);
        rvFeed.removeOnItemTouchListener(blockTouchListener);
        rvFeed.addOnItemTouchListener(blockTouchListener);
    }

    public void unlockInput() {
        // The post bar's listener is swapped for one that returns false, which lets taps through
        // again, and the shared blocker is removed.
        ivPostBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        refreshLayout.setEnabled(true);
        rvFeed.removeOnItemTouchListener(blockTouchListener);
    }

    public void unlockTouch() {
        // Same as unlockInput but the post bar's listener is left as it is.
        refreshLayout.setEnabled(true);
        rvFeed.removeOnItemTouchListener(blockTouchListener);
    }

    private void scrollToTop() {
        // A long distance is cut short by first jumping to row 5 and then smooth-scrolling to 0.
        // For example, from first fully visible row 40 the jump goes to 5, then the animation
        // covers five rows. When no row is fully visible the value is -1, so there is no jump.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvFeed.getLayoutManager();
        int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstIndex > 5) rvFeed.scrollToPosition(5);
        rvFeed.smoothScrollToPosition(0);
    }

    private List<String> getVisibleConfessionIds() {
        // Picks whichever of the first and last visible rows shows more on-screen area and returns
        // that row's confession hash as a one-element list, preferring the bottom row on a tie.
        // For example, a top row at 1080x300 against a bottom row at 1080x900 returns the bottom
        // hash. It returns null when fewer than two rows are visible or that row holds no
        // confession.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvFeed.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleIndex != lastVisibleIndex && firstVisibleIndex != -1 && lastVisibleIndex != -1) {
                try {
                    View startItem = layoutManager.findViewByPosition(firstVisibleIndex);
                    View endItem = layoutManager.findViewByPosition(lastVisibleIndex);
                    Rect startRect = new Rect();
                    Rect endRect = new Rect();
                    startItem.getGlobalVisibleRect(startRect);
                    endItem.getGlobalVisibleRect(endRect);
                    int startArea = startRect.height() * startRect.width();
                    int endArea = endRect.height() * endRect.width();
                    // The adapter's list starts below its header row.
                    ConfessionItem topInfo = adapter.getConfessionAt(firstVisibleIndex - 1);
                    ConfessionItem bottomInfo = adapter.getConfessionAt(lastVisibleIndex - 1);
                    List<String> hiddenTags = new ArrayList<>();
                    if (startArea > endArea) {
                        if (topInfo != null) {
                            hiddenTags.add(topInfo.hash);
                            return CollectionUtils.distinct(hiddenTags);
                        }
                    } else if (endArea > startArea) {
                        if (bottomInfo != null) {
                            hiddenTags.add(bottomInfo.hash);
                            return CollectionUtils.distinct(hiddenTags);
                        }
                    } else if (endArea == startArea) {
                        if (bottomInfo != null) {
                            hiddenTags.add(bottomInfo.hash);
                            return CollectionUtils.distinct(hiddenTags);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.logError(TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    public void onFeedReady() {
    }

    private void openConfession(ConfessionItem item, ConfessionVH holder) {
        // Each open helper locks input again right before handing the item to the host, so the
        // list stays locked while the detail is shown.
        lockInput();
        navigator.openConfession(item, holder);
    }

    private void openShoutOut(ShoutOutItem item, ShoutOutVH holder) {
        lockInput();
        navigator.openShoutOut(item, holder);
    }

    private void openShip(ShipItem item, ShipVH holder) {
        lockInput();
        navigator.openShip(item, holder);
    }

    public void openPoll(Poll poll, PollVH holder) {
        lockTouch();
        navigator.openPoll(poll, holder);
    }

    public void hideBlur() {
        // GONE rather than transparent, so the blur stops drawing entirely until a tap handler
        // shows it again.
        blurView.setVisibility(View.GONE);
    }

    private void showRefreshError() {
        // The spinner is stopped before the dialog opens, so the refresh indicator does not keep
        // spinning under it.
        refreshLayout.setRefreshing(false);
        String errorMsg = getResources().getString(R.string.failed_verification_dialog);
        new AlertDialog.Builder(getHostActivity())
                .setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void startLoadingAnimation() {
        // Holding the loading head grows it and the progress bar and pushes the four decorations
        // out diagonally. The airplane goes up-right, the candy up-left, the clip down-right and
        // the clock down-left, while the candy, clock and clip rotate. onStart resets the
        // accumulators to scale 1, offset 1 and angle 0.
        TouchAnimator animator = new TouchAnimator();
        animator.setCallback(new TouchAnimator.TouchAnimatorCallback() {
            private float scale;
            private float offset;
            private float angle;

            @Override
            public void onStart() {
                ivCandy.setVisibility(View.VISIBLE);
                ivClock.setVisibility(View.VISIBLE);
                ivClipA.setVisibility(View.VISIBLE);
                ivAirplane.setVisibility(View.VISIBLE);
                scale = 1.0f;
                offset = 1.0f;
                angle = 0.0f;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTouchHeld(long duration) {
                // Each held tick adds amounts divided by the reported duration. At duration 100
                // that adds 0.01 to the scale, 15 px to the offset and 3 degrees to the angle per
                // call.
                scale += 1.0f / duration;
                offset += 1500.0f / duration;
                angle += 300f / duration;
                ivLoadingHead.setScaleX(scale);
                ivLoadingHead.setScaleY(scale);
                pb.setScaleX(scale);
                pb.setScaleY(scale);
                ivAirplane.setTranslationX(offset);
                ivAirplane.setTranslationY(-offset);
                ivCandy.setTranslationX(-offset);
                ivCandy.setTranslationY(-offset);
                ivClipA.setTranslationX(offset);
                ivClipA.setTranslationY(offset);
                ivClock.setTranslationX(-offset);
                ivClock.setTranslationY(offset);
                ivCandy.setRotation(-angle);
                ivClock.setRotation(-angle);
                ivClipA.setRotation(angle);
                ivCandy.setPivotX(-scale);
                ivAirplane.setPivotX(scale);
                ivClock.setPivotX(-scale);
                ivClipA.setPivotX(scale);
            }

            @Override
            public void onTouchReleased(long duration) {
                ivLoadingHead.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                pb.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivAirplane.animate()
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivCandy.animate()
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivClipA.animate()
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivClock.animate()
                        .translationX(0.0f)
                        .translationY(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivCandy.animate()
                        .rotation(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivClock.animate()
                        .rotation(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivClipA.animate()
                        .rotation(0.0f)
                        .setInterpolator(new OvershootInterpolator())
                        .start();
                ivAirplane.setPivotX(0.0f);
                ivClock.setPivotX(0.0f);
                ivCandy.setPivotX(0.0f);
                ivClipA.setPivotX(0.0f);
            }
        });
        ivLoadingHead.setOnTouchListener(animator);
    }

    public void setupBlur() {
        // The blur samples the activity's content view and draws the window background behind it,
        // using RenderScript with radius 16. It needs the host activity at view-creation time and
        // starts hidden.
        View decorView = getHostActivity().getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        blurView
                .setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new eightbitlab.com.blurview.RenderScriptBlur(getHostActivity(), true))
                .blurRadius(16.0f);
        blurView.setVisibility(View.GONE);
    }

    private void showHelpAlert(ConfessionItem item) {
        // A fresh helper shows the crisis prompt for this confession, and confessionEventListener
        // handles the answer. Input stays locked until one of its callbacks unlocks it.
        TutorialTigerHelper tutorialHelper = new TutorialTigerHelper(getView());
        tutorialHelper.setConfessionItem(item);
        tutorialHelper.setDataCallback(confessionEventListener);
        tutorialHelper.showCrisisMessage();
        lockInput();
    }

    public void applyFeedUser() {
        // The presenter's feed state, user name and school name are pushed to the adapter together
        // as its filters.
        FeedState state = presenter.getFeedState();
        String name = presenter.getUserName();
        String school = presenter.getSchoolName();
        adapter.setFilters(state, name, school);
    }

    private void checkAppPassword(String realPassword, ViewCallback callback) {
        // An empty stored password skips the dialog and calls onSuccess synchronously.
        if (!TextUtils.isEmpty(realPassword) && !realPassword.equals("")) {
            View dialogView = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_password, null);
            EditText etPassword = (EditText) dialogView.findViewById(R.id.etPassword);
            AlertDialog dialog = new AlertDialog.Builder(getHostActivity())
                    .setTitle("Please enter your app password")
                    .setCancelable(false)
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

            // The OK button's listener is replaced after show(), because the dialog creates its
            // buttons only then. This stops OK from auto-dismissing, so the dialog closes only on
            // a match.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getHostActivity() != null && isAdded()) {
                        // The button compares the trimmed text exactly as typed.
                        String password = etPassword.getText().toString().trim();
                        if (!TextUtils.isEmpty(realPassword) && realPassword.equals(password)) {
                            dialog.dismiss();
                            hideKeyboard(etPassword);
                            Snackbar.make(flFeedMain, "App unlocked", Snackbar.LENGTH_SHORT).show();
                            callback.onSuccess();
                        } else {
                            hideKeyboard(etPassword);
                            Snackbar.make(flFeedMain, "Password did not match", Snackbar.LENGTH_SHORT).show();
                            callback.onFailure();
                        }
                    }
                }
            });
            etPassword.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // The hardware Enter key compares the trimmed text after upper-casing it.
                        // It returns false, so the key event still reaches the field.
                        String password = etPassword.getText().toString().trim().toUpperCase();
                        if (!TextUtils.isEmpty(realPassword) && realPassword.equals(password)) {
                            dialog.dismiss();
                            hideKeyboard(etPassword);
                            Snackbar.make(flFeedMain, "App unlocked", Snackbar.LENGTH_SHORT).show();
                            callback.onSuccess();
                        } else {
                            hideKeyboard(etPassword);
                            Snackbar.make(flFeedMain, "Password did not match", Snackbar.LENGTH_SHORT).show();
                            callback.onFailure();
                        }
                    }
                    return false;
                }
            });
            etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The IME action also compares the trimmed, upper-cased text and returns
                    // false.
                    String password = etPassword.getText().toString().trim().toUpperCase();
                    if (!TextUtils.isEmpty(realPassword) && realPassword.equals(password)) {
                        dialog.dismiss();
                        hideKeyboard(etPassword);
                        Snackbar.make(flFeedMain, "App unlocked", Snackbar.LENGTH_SHORT).show();
                        callback.onSuccess();
                    } else {
                        hideKeyboard(etPassword);
                        Snackbar.make(flFeedMain, "Password did not match", Snackbar.LENGTH_SHORT).show();
                        callback.onFailure();
                    }
                    return false;
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    public void pauseVisibleVideos() {
        // Each visible row that is a confession card has its video paused and faded out over 150
        // ms. With no visible rows both indices are -1, and the single pass finds no holder.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvFeed.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            if (rvFeed.findViewHolderForAdapterPosition(i) instanceof ConfessionVH) {
                ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(i);
                neighbour.videoview.pause();
                neighbour.videoview
                        .animate()
                        .alpha(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(150)
                        .start();
            }
        }
    }

    public void animateVideoFocus(ConfessionVH item) {
        // Reverses a card tap. The top bar returns to translation 0 and fades back in, and input
        // is unlocked. The video to resume is the given holder, or, when none is given, the larger
        // visible row among the first and last (the first on a tie) if it is a confession card.
        unlockInput();
        cvTopBar.setAlpha(0.0f);
        cvTopBar.setTranslationY(0f);
        cvTopBar.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();

        ConfessionVH focusItem = null;
        if (item == null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvFeed.getLayoutManager();
            if (layoutManager != null) {
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                if (firstVisibleIndex != lastVisibleIndex && firstVisibleIndex != -1 && lastVisibleIndex != -1) {
                    try {
                        View startItem = layoutManager.findViewByPosition(firstVisibleIndex);
                        View endItem = layoutManager.findViewByPosition(lastVisibleIndex);
                        Rect startRect = new Rect();
                        Rect endRect = new Rect();
                        startItem.getGlobalVisibleRect(startRect);
                        endItem.getGlobalVisibleRect(endRect);
                        int startArea = startRect.height() * startRect.width();
                        int endArea = endRect.height() * endRect.width();
                        if (startArea > endArea) {
                            if (rvFeed.findViewHolderForAdapterPosition(firstVisibleIndex) instanceof ConfessionVH) {
                                focusItem = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(firstVisibleIndex);
                            }
                        } else if (endArea > startArea) {
                            if (rvFeed.findViewHolderForAdapterPosition(lastVisibleIndex) instanceof ConfessionVH) {
                                focusItem = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(lastVisibleIndex);
                            }
                        } else if (endArea == startArea) {
                            if (rvFeed.findViewHolderForAdapterPosition(firstVisibleIndex) instanceof ConfessionVH) {
                                focusItem = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(firstVisibleIndex);
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.logError(TAG, e.getMessage());
                        focusItem = null;
                    }
                }
            }
        }
        if (item != null) {
            // With a known holder, neighbouring confession videos resume and fade in at once,
            // while the holder's own video starts only after its 200 ms fade-in ends, and only if
            // it has a media player.
            int previousPosition = (item.getAdapterPosition() == 0) && (item.getAdapterPosition() == 1) ?
                    -1 : item.getAdapterPosition() - 1;
            int nextPosition = (item.getAdapterPosition() == 0) && (item.getAdapterPosition() == 1) ?
                    -1 : item.getAdapterPosition() + 1;
            if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
                ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
                if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                    neighbour.videoview.play();
                    neighbour.videoview.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(null)
                            .start();
                }
            }
            if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
                ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
                if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                    neighbour.videoview.play();
                    neighbour.videoview.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(null)
                            .start();
                }
            }
            item.videoview.animate()
                    .alpha(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(200)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (item.videoview.getMediaPlayer() != null) {
                                item.videoview.play();
                            }
                        }
                    })
                    .start();
        } else if (focusItem != null) {
            // For the chosen visible card, neighbours resume the same way, but this card's own
            // video starts immediately, before its fade-in.
            int previousPosition = (focusItem.getAdapterPosition() == 0) && (focusItem.getAdapterPosition() == 1) ?
                    -1 : focusItem.getAdapterPosition() - 1;
            int nextPosition = (focusItem.getAdapterPosition() == 0) && (focusItem.getAdapterPosition() == 1) ?
                    -1 : focusItem.getAdapterPosition() + 1;
            if (previousPosition != -1 && rvFeed.findViewHolderForAdapterPosition(previousPosition) instanceof ConfessionVH) {
                ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(previousPosition);
                if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                    neighbour.videoview.play();
                    neighbour.videoview.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(null)
                            .start();
                }
            }
            if (nextPosition != -1 && rvFeed.findViewHolderForAdapterPosition(nextPosition) instanceof ConfessionVH) {
                ConfessionVH neighbour = (ConfessionVH) rvFeed.findViewHolderForAdapterPosition(nextPosition);
                if (neighbour.videoview != null && neighbour.videoview.getMediaPlayer() != null) {
                    neighbour.videoview.play();
                    neighbour.videoview.animate()
                            .alpha(1.0f)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .setListener(null)
                            .start();
                }
            }
            focusItem.videoview.play();
            focusItem.videoview
                    .animate()
                    .alpha(1f)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(200)
                    .setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .start();
        }
    }

    public void restoreDeepLink(String object, String type) {
        // A would-you deep link only scrolls to position 1, and only when that item is still
        // unanswered. Any other link is parsed as an Activity2. Its numeric item id, for example
        // "42", becomes new int[]{42} for presenter.loadFeedPage, and the returned page is merged
        // before the same scroll. A non-numeric id is only logged.
        if ("TYPE_WOULDYOU".equals(type)) {
            if (!adapter.checkWouldYouAnswered(object)) {
                // The 500 ms delay lets the list lay out its new rows before scrolling, and rvFeed
                // is checked again because the view may be gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rvFeed != null) rvFeed.smoothScrollToPosition(1);
                    }
                }, 500);
            }
            return;
        }
        Activity2 feedObj = ObjectPrinter.fromJson(object, Activity2.class);
        if (feedObj != null && !TextUtils.isEmpty(feedObj.getItemId())) {
            try {
                int itemId = Integer.parseInt(feedObj.getItemId());
                if (presenter != null) {
                    presenter.loadFeedPage(new Callback2<FeedPage>() {
                        @Override
                        public void handleResult(FeedPage page) {
                            showLinkedPage(page);
                        }

                        @Override
                        public void onComplete() {
                        }

                        public void showLinkedPage(FeedPage page) {
                            if (adapter != null && page != null) {
                                adapter.mergeNewItems(page);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rvFeed != null) rvFeed.smoothScrollToPosition(1);
                                    }
                                }, 500);
                            }
                        }
                    }, new int[]{itemId});
                }
            } catch (NumberFormatException ex) {
                LogUtils.logError(TAG, ex.getMessage());
                LogUtils.logError(TAG, "Error parsing int");
            }
        }
    }

    private void showCommentInput() {
        // The anonymous-post label is swapped for the comment field with the ask-school hint, and
        // a simulated tap focuses it.
        tvPostAnon.setVisibility(View.INVISIBLE);
        etComment.setVisibility(View.VISIBLE);
        etComment.setHintTextColor(getResources().getColor(R.color.grey_500_75));
        etComment.setHint(R.string.ask_school);
        simulateTap(etComment);
    }

    public void hideCommentInput() {
        // The keyboard is hidden at once. The field is cleared, hidden and the label restored only
        // after the overlay's 200 ms fade ends, and then the list takes focus back.
        overlayPending = false;
        navigator.onHideClicked();
        hideKeyboard(etComment);
        vOverlay.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        etComment.clearComposingText();
                        etComment.setVisibility(View.GONE);
                        tvPostAnon.setVisibility(View.VISIBLE);
                        rvFeed.requestFocus();
                    }
                })
                .start();
    }

    /**
     * Each cache is requested from the presenter only when needsReload returns true: missing,
     * malformed, empty or stale. Fresh entries were already applied while being checked. A stored
     * moods entry is requested unless its file reads back as null, since parseCachedEntry has no
     * case for it.
     */
    private void loadCachedData() {
        // A stale or missing portrait cache triggers presenter.loadFeed. Its fresh contents are
        // read on demand by getPortraitUrlOrNull instead of being applied here.
        if (needsReload("senderportraits_cache")) {
            presenter.loadFeed();
        }
        if (needsReload("moods")) {
            presenter.loadMoods(new Callback2<Moods>() {
                @Override
                public void handleResult(Moods moods) {
                    // Each loader applies its result to the adapter the same way the fresh-cache
                    // path in parseCachedEntry does, so both sources leave the adapter in the same
                    // state.
                    addMoods(moods);
                }

                @Override
                public void onComplete() {
                }

                public void addMoods(Moods moods) {
                    adapter.setShoutOutCallback(moods);
                }
            });
        }
        if (needsReload("students_cache")) {
            presenter.loadStudents(new Callback2<StudentList>() {
                @Override
                public void handleResult(StudentList students) {
                    addStudents(students);
                }

                @Override
                public void onComplete() {
                }

                public void addStudents(StudentList students) {
                    adapter.setClassRoster(students);
                }
            });
        }
        if (needsReload("dateactions_cache")) {
            presenter.loadDateActions(new Callback2<DateActionList>() {
                @Override
                public void handleResult(DateActionList actions) {
                    addDateActions(actions);
                }

                @Override
                public void onComplete() {
                }

                public void addDateActions(DateActionList actions) {
                    adapter.setCourse(actions);
                }
            });
        }
        if (needsReload("savage_mode_top_posts")) {
            presenter.loadNotifications(new Callback2<NotificationList>() {
                @Override
                public void handleResult(NotificationList topPosts) {
                    addTopPosts(topPosts);
                }

                @Override
                public void onComplete() {
                }

                public void addTopPosts(NotificationList topPosts) {
                    savageTopPosts = topPosts;
                }
            });
        }
    }

    // Returns true when the cached entry is missing, invalid or stale and has to be loaded again.
    private boolean needsReload(String cacheId) {
        // Starts as true, so a missing file, or one that fails isValidCacheJson, asks for a
        // reload. For example, a students_cache file with valid JSON but zero students reaches
        // parseCachedEntry, which returns true.
        boolean isExpired = true;
        KeyValueStore privateStorage = EncryptionManager.getPrivateFileStorage(getHostActivity());
        if (privateStorage.exists(cacheId)) {
            byte[] cacheBytes = privateStorage.readFile(cacheId);
            if (cacheBytes == null) {
                isExpired = false;
            } else {
                // The bytes are decoded with the platform's default charset.
                String json = new String(cacheBytes);
                if (isValidCacheJson(cacheId, json)) {
                    isExpired = parseCachedEntry(cacheId, json);
                }
            }
        }
        return isExpired;
    }

    private boolean parseCachedEntry(String cacheId, String json) {
        // Fresh entries are applied to the adapter or to savageTopPosts as a side effect, so a
        // false return means the data is already in place. Fresh portraits are not applied here,
        // since getPortraitUrlOrNull reads that file itself.
        boolean isExpired;
        Gson gson = new Gson();
        switch (cacheId) {
            case "dateactions_cache":
                DateActionList actions = GsonInstrumentation.fromJson(gson, json, DateActionList.class);
                isExpired = actions.getActions().size() == 0 || actions.isStale();
                if (!isExpired) adapter.setCourse(actions);
                break;
            case "students_cache":
                StudentList students = GsonInstrumentation.fromJson(gson, json, StudentList.class);
                isExpired = students.getStudents().size() == 0 || students.isExpired();
                if (!isExpired) adapter.setClassRoster(students);
                break;
            case "senderportraits_cache":
                SenderPortraits sp = GsonInstrumentation.fromJson(gson, json, SenderPortraits.class);
                isExpired = sp.getSenderPortraits().size() == 0 || sp.isStale();
                break;
            case "savage_mode_top_posts":
                NotificationList savagePosts = GsonInstrumentation.fromJson(gson, json, NotificationList.class);
                isExpired = savagePosts.getTopPosts().size() == 0 || savagePosts.isStale();
                if (!isExpired) savageTopPosts = savagePosts;
                break;
            default:
                isExpired = true;
                break;
        }
        return isExpired;
    }

    /**
     * An unknown cache id counts as malformed, which makes needsReload report a reload.
     */
    private boolean isValidCacheJson(String cacheId, String json) {
        // Each known id is checked against its own model class through ObjectPrinter.isValidJson.
        boolean isValidFormat = false;
        switch (cacheId) {
            case "dateactions_cache":
                isValidFormat = ObjectPrinter.isValidJson(json, DateActionList.class);
                break;
            case "students_cache":
                isValidFormat = ObjectPrinter.isValidJson(json, StudentList.class);
                break;
            case "senderportraits_cache":
                isValidFormat = ObjectPrinter.isValidJson(json, SenderPortraits.class);
                break;
            case "moods":
                isValidFormat = ObjectPrinter.isValidJson(json, Moods.class);
                break;
            case "savage_mode_top_posts":
                isValidFormat = ObjectPrinter.isValidJson(json, NotificationList.class);
                break;
            default:
                break;
        }
        return isValidFormat;
    }

    private String getPortraitUrlOrNull() {
        // The memo is used while it has portraits. Otherwise the cache file is read again and its
        // parsed result replaces the memo, even when that result is null or empty, so a later call
        // reads the file once more.
        String portraitUrl = null;
        if (hasPortraits(cachedPortraits)) {
            portraitUrl = getPortraitUrl(cachedPortraits);
        } else {
            KeyValueStore privateStorage = EncryptionManager.getPrivateFileStorage(getHostActivity());
            if (privateStorage.exists("senderportraits_cache")) {
                byte[] portraitBytes = privateStorage.readFile("senderportraits_cache");
                SenderPortraits portraits = ObjectPrinter.fromJson(new String(portraitBytes), SenderPortraits.class);
                cachedPortraits = portraits;
                if (hasPortraits(portraits)) portraitUrl = getPortraitUrl(portraits);
            }
        }
        return portraitUrl;
    }

    private String getPortraitUrl(SenderPortraits portraits) {
        // A random portrait URL is chosen. A non-empty one is saved as the user image, so
        // postShoutOut picks it first next time, and an empty one becomes null with nothing saved.
        String portraitUrl;
        portraitUrl = CollectionUtils.randomElement(portraits.getSenderPortraits()).getURL();
        if (!TextUtils.isEmpty(portraitUrl)) {
            AppPreferences.setUserImage(getHostActivity(), portraitUrl);
        } else {
            portraitUrl = null;
        }
        return portraitUrl;
    }

    private boolean hasPortraits(SenderPortraits portraits) {
        return portraits != null && portraits.getSenderPortraits() != null && portraits.getSenderPortraits().size() > 0;
    }

    private void registerMediaObserver() {
        // On API 16 and above, registration needs READ_EXTERNAL_STORAGE to be granted. Below that
        // the permission is treated as allowed.
        boolean isAllowed = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            isAllowed = android.support.v4.content.ContextCompat.checkSelfPermission(getHostActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        if (!observerRegistered && isAllowed) {
            // The observer is given a handler on its own content_observer thread, so change
            // notifications are dispatched there rather than on the main thread.
            observerThread = new HandlerThread("content_observer");
            observerThread.start();
            LooperHandler looperHandler = new FeedFragment.LooperHandler(observerThread.getLooper());
            mediaObserver = new ContentChangeObserver(getHostActivity().getContentResolver(), looperHandler);
            mediaObserver.setListener(new MediaChangeListener() {
                @Override
                public void onMediaChanged() {
                    // Only when the list has items are the ids of the dominant visible confession
                    // (possibly null) passed to presenter.setHiddenTags.
                    if (rvFeed.getAdapter().getItemCount() > 0) {
                        List<String> visibleIds = getVisibleConfessionIds();
                        presenter.setHiddenTags(visibleIds);
                    }
                }
            });
            // Passing true also reports changes to descendant URIs under the external images
            // collection.
            getHostActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
            observerRegistered = true;
        }
    }

    private void unregisterMediaObserver() {
        if (observerRegistered) {
            if (mediaObserver != null) {
                getHostActivity().getContentResolver().unregisterContentObserver(mediaObserver);
                mediaObserver.setListener(null);
                mediaObserver = null;
            }
            // On API 18 and above quitSafely lets messages already queued on the observer thread
            // finish. Older versions quit the looper only while the thread is alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                observerThread.quitSafely();
            } else if (observerThread != null && observerThread.getLooper() != null && observerThread.isAlive()) {
                observerThread.quit();
            }
        }
    }

    private List<String> loadHelpAlertList() {
        // Reads the stored list of confession hashes whose help alert was dismissed.
        List<String> list = CacheLoader.getObjectByType(getHostActivity(),
        "cancel_help_alerts", new TypeToken<List<String>>() {});
        return list;
    }

    private boolean shouldShowHelpAlert(String message, String hash) {
        // A dismissed hash short-circuits to false without matching the text. Otherwise the result
        // is whatever MatchUtils.hasMatches reports for the message.
        boolean shouldShowHelpAlert = false;
        if (CacheLoader.contains(getHostActivity(), "cancel_help_alerts")) {
            List<String> hashes = loadHelpAlertList();
            boolean isSaved = hashes != null && hashes.contains(hash);
            if (isSaved) {
                return shouldShowHelpAlert;
            }
        }
        shouldShowHelpAlert = MatchUtils.hasMatches(message);
        return shouldShowHelpAlert;
    }

    private void requestSmsPermissions(PermissionCallback callback) {
        String[] permissions = PermissionUtils.smsPermissions();
        PermissionHelper.getInstance().requestPermissions(this, permissions, callback);
    }

    private void dismissHelpAlert(String hash) {
        // The first dismissal creates the stored list. Later ones append only unseen hashes, so no
        // hash is stored twice, and the adapter gets the full list each time. For example, stored
        // ["a"] plus "b" becomes ["a","b"], while "a" again writes nothing.
        if (!CacheLoader.contains(getHostActivity(), "cancel_help_alerts")) {
            List<String> cacheHashes = new ArrayList<>(1);
            cacheHashes.add(hash);
            String json = ObjectPrinter.toJson(cacheHashes, new TypeToken<List<String>>() {
            });
            CacheLoader.putString(getHostActivity(), "cancel_help_alerts", json);
            adapter.setCancelHelpAlerts(cacheHashes);
        } else {
            List<String> cacheHashes = loadHelpAlertList();
            if (!cacheHashes.contains(hash)) {
                cacheHashes.add(hash);
                String json = ObjectPrinter.toJson(cacheHashes, new TypeToken<List<String>>() {
                });
                CacheLoader.putString(getHostActivity(), "cancel_help_alerts", json);
                adapter.setCancelHelpAlerts(cacheHashes);
            }
        }
    }

    private void setupCommentInput() {
        // Hardware Enter always submits and closes the input, even when it is empty. The IME Done
        // action submits only non-empty text, but it consumes the action either way, so an empty
        // Done leaves the input open.
        etComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });

        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!TextUtils.isEmpty(etComment.getText().toString().trim())) {
                        submitComment();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void simulateTap(final EditText input) {
        // After 100 ms, a synthetic down and up at the field's origin make it react as if the user
        // had tapped it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 100);
    }

    private void submitComment() {
        // Non-empty text goes to presenter.setUserBio. The input closes in both branches.
        String text = etComment.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            presenter.setUserBio(text);
            hideCommentInput();
        } else {
            hideCommentInput();
        }
    }

    /**
     * Being static, this handler holds no reference to the fragment. It uses the default Handler
     * message handling on the looper it is given.
     */
    private static class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
