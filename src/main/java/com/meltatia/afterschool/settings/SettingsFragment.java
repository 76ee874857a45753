/*
 * Hosts the settings screen: four content filter switches, username editing, passwords for the app
 * and for this screen, an animal portrait that sets the color theme, and a layer of floating
 * hearts. A presenter built in onCreateView receives every save and clear, and pushes stored
 * values back through the view setters; the host activity, cast in onAttach, gets navigation
 * calls. Turning a filter switch on while unverified opens a blurred verification prompt, then a
 * scanner step that requests permissions, and onVerificationResult checks a result against
 * savedName and the age bounds before setting the pending switch. The theme color is parsed from
 * markers in the animal URL and animated onto the background, titles and checked switch tracks.
 * Hearts run on looping animators kept in one list, which is ended while the screen is locked or
 * the prompt is up and restarted afterwards.
 */
package com.meltatia.afterschool.settings;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.core.utils.sdk.callback.PermissionCallback;
import com.meltatia.afterschool.core.utils.sdk.helper.PermissionHelper;
import com.meltatia.afterschool.core.utils.model.SenderPortraits;
import com.meltatia.afterschool.core.utils.model.ParsedAge;
import com.meltatia.afterschool.core.utils.model.StringPair;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.CollectionUtils;
import com.meltatia.afterschool.core.utils.custom.ColorFilterUtils;
import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.FontManager;
import com.meltatia.afterschool.core.utils.custom.PermissionUtils;
import com.meltatia.afterschool.core.utils.custom.RandomUtils;
import com.meltatia.afterschool.core.utils.custom.ScreenUtils;
import com.meltatia.afterschool.core.utils.glide.ViewPreloader;
import com.meltatia.afterschool.core.utils.views.ActionEditText;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.BlurringView;
import com.meltatia.afterschool.core.utils.views.StrokeTextView;
import com.meltatia.afterschool.core.utils.views.TouchDelayListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsFragment extends BaseFragment implements SettingsView {
    private final static String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Built once when the class is initialized; the eight leading line breaks leave empty lines at
     * the top of the email body, above the version and device lines.
     */
    private static final String appInfoText =
            "\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n" +
            "App Version: " + AppInfo.getVersionName() + "\r\n" +
            "Android Version: " + DeviceInfo.getSdkVersion() + "\r\n" +
            "Device Model: " + DeviceInfo.getDeviceModel();


    /**
     * Host activity, cast in onAttach; receives openFeed and onSettingsUnlocked and is set to null
     * in onDestroy.
     */
    private SettingsCallbacks callbacks;
    private Unbinder unbinder;
    /**
     * Portrait list read from the cache in onCreate; stays null when the cache key is missing.
     */
    private SenderPortraits senderPortraits;
    private ViewPreloader<String, ?> animalPicLoader;
    /**
     * The two portraits picked by changeAnimal: the first becomes animalUrl and is loaded into the
     * image, and both are handed to the preloader.
     */
    private String firstAnimalUrl;
    private String secondAnimalUrl;
    private TouchDelayListener touchHandler;
    private Typeface titleTypeface;
    private SettingsPresenter presenter;
    /**
     * Full name read from the cache key "name"; onVerificationResult compares its first and last
     * words with the verified user.
     */
    private String savedName;

    /**
     * ButterKnife injects these in onCreateView and unbind sets them back to null in
     * onDestroyView, so any callback that can outlive the view has to check them first.
     */
    @BindView(R.id.bvSettingsBlur)          public BlurringView bvSettingsBlur;
    @BindView(R.id.bvSettingsVerifyBlur)    public BlurringView bvSettingsVerifyBlur;
    @BindView(R.id.aetDeviceUsername)       public ActionEditText etDeviceUsername;
    @BindView(R.id.aetWordFilter)           public ActionEditText etWordFilter;
    @BindView(R.id.ivAnimalPic)             public ImageView ivAnimalPic;
    @BindView(R.id.ivChangeAnimal)          public ImageView ivChangeAnimal;
    @BindView(R.id.ivContactUs)             public ImageView ivContactUs;
    @BindView(R.id.ivVerifyRedBox)          public ImageView ivVerifyRedBox;
    @BindView(R.id.llContent)               public LinearLayout llContent;
    @BindView(R.id.llScannerButtonBox)      public LinearLayout llVerifyScannerButtonView;
    @BindView(R.id.rlAnimalPicContainer)    public RelativeLayout rlAnimalPicContainer;
    @BindView(R.id.rlEditContainer)         public RelativeLayout rlEditContainer;
    @BindView(R.id.rlSettingsContainer)     public RelativeLayout rlSettingsContainer;
    @BindView(R.id.settings_top_container_rl) public RelativeLayout rlSettingsTopContainer;
    @BindView(R.id.rlVerify)                public RelativeLayout rlVerify;
    @BindView(R.id.sApp)                    public Switch sApp;
    @BindView(R.id.sDrugs)                  public Switch sDrugs;
    @BindView(R.id.sGross)                  public Switch sGross;
    @BindView(R.id.sProfanity)              public Switch sProfanity;
    @BindView(R.id.sSettings)               public Switch sSettings;
    @BindView(R.id.sSexual)                 public Switch sSexual;
    @BindView(R.id.stvContactUs)            public StrokeTextView stvContactUs;
    @BindView(R.id.stvCustom)               public StrokeTextView stvCustom;
    @BindView(R.id.stvFilters)              public StrokeTextView stvFilters;
    @BindView(R.id.stvLock)                 public StrokeTextView stvLock;
    @BindView(R.id.stvSettingsDone)         public StrokeTextView stvSettingsDone;
    @BindView(R.id.svSettings)              public ScrollView svSettings;
    @BindView(R.id.tvApp)                   public TextView tvApp;
    @BindView(R.id.tvDrugs)                 public TextView tvDrugs;
    @BindView(R.id.tvEditTextCover)         public TextView tvEditTextCover;
    @BindView(R.id.tvFilterText)            public TextView tvFilterText;
    @BindView(R.id.tvGross)                 public TextView tvGross;
    @BindView(R.id.tvProfanity)             public TextView tvProfanity;
    @BindView(R.id.tvSettingsSubtitle)      public TextView tvSettingsSubtitle;
    @BindView(R.id.tvSexual)                public TextView tvSexual;
    @BindView(R.id.flVerify)                public FrameLayout flVerify;
    @BindView(R.id.flVerifyBubble)          public FrameLayout flVerifyBubble;
    @BindView(R.id.settings_main_container_fl) public FrameLayout flSettingsMainContainer;

    /**
     * Current display name. "Anonymous" also serves as a placeholder, which the focus listener
     * clears from the field when editing starts.
     */
    private String username = "Anonymous";
    /**
     * Theme color and hue, both set by parseColorsFromUrl or generateRandomColor. They start at 0,
     * so anything styled before the first parse gets color 0 and hue 0.
     */
    private int mainColor;
    private int hue;
    private String wordFilter;
    /**
     * Upper limit for the overscroll translation in initTouchHandler; stays 0 until something
     * measures the edit container.
     */
    private float editContainerHeight = 0f;
    private final int duration = 250;
    private String animalUrl;
    /**
     * Mirror the four filter switches. Each switch handler sets its own flag, and updateFilterText
     * and applyFilterStyles read them.
     */
    private boolean profanityFiltered = false;
    private boolean drugsFiltered = false;
    private boolean sexualFiltered = false;
    private boolean grossFiltered = false;
    /**
     * Gate for turning any filter switch on; set by the presenter through setVerified or by
     * onVerificationResult.
     */
    private boolean verified;
    /**
     * Resource id of the filter switch whose turn-on was blocked, so onVerificationResult knows
     * which switch to set. It stays 0 until a switch is blocked, and 0 matches no case there.
     */
    private int pendingToggleId;
    /**
     * True once a password is stored for this screen or for the app. The switch handlers read
     * these flags to choose between asking for a new password and clearing the stored one.
     */
    private boolean settingsPasswordSet;
    private boolean appPasswordSet;
    /**
     * One animator per addFloatingHeart call; onCreateView adds twenty and onDestroyView clears
     * the list.
     */
    private List<ValueAnimator> animators = new ArrayList<>(20);
    /**
     * Age bounds for verification: a result passes when lowerBound <= age < upperBound, and an
     * upperBound of 0 is read as 99.
     */
    private int upperBound;
    private int lowerBound;
    private ViewTreeObserver.OnGlobalLayoutListener editContainerLayoutListener;

    public SettingsFragment() {
        wordFilter = "";
        // Measures the edit container once and then unregisters itself
        editContainerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlEditContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        editContainerHeight = rlEditContainer.getHeight();
                        ViewTreeObserver viewTreeObserver = rlEditContainer.getViewTreeObserver();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewTreeObserver.removeOnGlobalLayoutListener(editContainerLayoutListener);
                        } else {
                            viewTreeObserver.removeGlobalOnLayoutListener(editContainerLayoutListener);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = (SettingsCallbacks)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any animal is loaded, because loadAnimal and changeAnimal pick from
        // these portraits.
        loadCachedPortraits();

        // Cache title type face
        titleTypeface = FontManager.getInstance().getTypeface(getHostContext(), "blenda_script.otf");

        savedName = CacheLoader.getString(getActivity(), "name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come before any of the steps below touch the annotated views.
        unbinder = ButterKnife.bind(this, rootView);
        // Created only after binding, because the presenter is given this fragment as its view and
        // may call its setters.
        presenter = new SettingsPresenterImpl(this, new SettingsRepository(getHostContext()));

        // Uses mainColor and hue as they stand, which are 0 unless a setter already ran;
        // animateBackgroundColor later recolors the same titles.
        initTitleStyles();

        // Set up default username
        etDeviceUsername.setText(username);
        tvEditTextCover.setText(username);

        setupUsernameInput();
        setupWordFilterInput();

        etWordFilter.setText(wordFilter);

        // Blurs the label of every category whose flag is false; with the default flags, all four
        // labels start blurred.
        applyFilterStyles();

        initTouchHandler();

        // Twenty hearts, each with its own looping animator added to animators.
        for (int i = 0; i < 20; i++) {
            addFloatingHeart();
        }

        initAnimalLoader();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up blurred views
        setupBlurViews();

        // Settings password
        String settingsPassword = presenter.getSettingsPassword();
        // A stored settings password locks the screen: every settings view is disabled and the
        // hearts are stopped until checkPassword accepts the entry.
        if (!TextUtils.isEmpty(settingsPassword)) {
            setEnabledRecursive(rlSettingsContainer, false);
            endHeartAnimators();

            // Show unlock dialog
            showUnlockDialog(settingsPassword);

            // The flag is set before onSettingsChanged runs, so the handler skips its new-password
            // dialog and only tints the switch. In the other order, a create-password dialog would
            // open on top of the unlock dialog.
            settingsPasswordSet = true;
            onSettingsChanged(true);
            // setChecked fires the bound handler again when the switch was off; the flag set above
            // keeps that second call from prompting too.
            sSettings.setChecked(true);
        }

        // App password
        String appPassword = presenter.getAppPassword();
        // Same order as for the settings password: the flag goes first so that onAppChanged does
        // not prompt.
        if (!TextUtils.isEmpty(appPassword)) {
            appPasswordSet = true;
            onAppChanged(true);
            sApp.setChecked(true);
        }

        // Refreshes the label after the switches above may have changed the filter flags.
        updateFilterText();
    }

    @Override
    public void onDestroyView() {
        // Update listeners are removed first, so end() cannot move views into their final position
        // during teardown. The remaining listeners are dropped afterwards, once the end callbacks
        // have run. The next onCreateView makes new hearts.
        for (ValueAnimator animator : animators) {
            if (animator == null) {
                continue;
            }
            animator.removeAllUpdateListeners();
            animator.end();
            animator.removeAllListeners();
        }
        animators.clear();
        // The blur views are released and nulled before unbinding, so the blur helpers must not
        // run after this point.
        bvSettingsVerifyBlur.release();
        bvSettingsBlur.release();
        bvSettingsVerifyBlur = null;
        bvSettingsBlur = null;
        unbindDrawables(flSettingsMainContainer);
        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter = null;
        }

        if (callbacks != null) {
            callbacks = null;
        }

        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return SettingsFragment.class.getSimpleName();
    }

    @Override
    public void onNameSubmitted(String username) {
        hideKeyboard(etDeviceUsername);
        etDeviceUsername.clearFocus();
        pulseAnimalContainer();
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
        etDeviceUsername.setText(username);
        tvEditTextCover.setText(username);
    }

    @Override
    public void setAnimalUrl(String animalUrl) {
        this.animalUrl = animalUrl;

        animateBackgroundColor();

        loadAnimal(this.animalUrl);
    }

    @Override
    public void setWordFilter(String wordFilter) {
        this.wordFilter = wordFilter;
    }

    @Override
    public void setGrossFiltered(boolean grossFiltered) {
        this.grossFiltered = grossFiltered;
        onGrossChanged(grossFiltered);
        sGross.setChecked(grossFiltered);
    }

    @Override
    public void setSexualFiltered(boolean sexualFiltered) {
        this.sexualFiltered = sexualFiltered;
        onSexualChanged(sexualFiltered);
        sSexual.setChecked(sexualFiltered);
    }

    @Override
    public void setProfanityFiltered(boolean profanityFiltered) {
        this.profanityFiltered = profanityFiltered;
        onProfanityChanged(profanityFiltered);
        sProfanity.setChecked(profanityFiltered);
    }

    @Override
    public void setDrugsFiltered(boolean drugsFiltered) {
        this.drugsFiltered = drugsFiltered;
        onDrugsChanged(drugsFiltered);
        sDrugs.setChecked(drugsFiltered);
    }

    @Override
    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    @Override
    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    @OnClick(R.id.tvSettingsEdit)
    public void tvSettingsEditOC() {
        etDeviceUsername.setVisibility(View.VISIBLE);
        etDeviceUsername.requestFocus();
        showKeyboard(etDeviceUsername);
    }

    @OnClick(R.id.tvEditTextCover)
    public void tvEditTextCoverOC() {
        tvSettingsEditOC();
    }

    @OnClick(R.id.ivChangeAnimal)
    public void ivChangeAnimalClicked() {
        changeAnimal();
        animateBackgroundColor();
    }

    @OnClick(R.id.ivAnimalPic)
    public void ivAnimalPicClicked() {
        changeAnimal();
        animateBackgroundColor();
    }

    @OnClick(R.id.ivBack)
    public void backToFeed() {
        // Save filter settings
        saveFilterSettings();

        callbacks.openFeed();
    }

    @OnClick(R.id.ivContactUs)
    public void contactUsClicked() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:support@helpdesk.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "After School help");
        emailIntent.putExtra(Intent.EXTRA_TEXT, appInfoText);
        startActivity(Intent.createChooser(emailIntent, "Contact us via:"));
    }

    @OnClick(R.id.rlVerifyCancel)
    public void verifyCancelClicked() {
        onVerifyDismissed();
        if (sSexual.isChecked()) {
            sSexual.setChecked(false);
        }
        if (sDrugs.isChecked()) {
            sDrugs.setChecked(false);
        }
        if (sProfanity.isChecked()) {
            sProfanity.setChecked(false);
        }
        if (sGross.isChecked()) {
            sGross.setChecked(false);
        }
    }

    @OnClick(R.id.rlVerifyOkButton)
    public void verifyOkClicked() {
        animateVerifyBubbleOut();
    }

    @OnClick(R.id.llScannerCancelButton)
    public void verifyScannerCancelClicked() {
        hideVerifyScanner();
        hideVerifyBlur();
        onVerifyDismissed();
        if (sSexual.isChecked()) {
            sSexual.setChecked(false);
        }
        if (sDrugs.isChecked()) {
            sDrugs.setChecked(false);
        }
        if (sProfanity.isChecked()) {
            sProfanity.setChecked(false);
        }
        if (sGross.isChecked()) {
            sGross.setChecked(false);
        }
    }

    @OnClick(R.id.llScannerOkButton)
    public void verifyScannerOkClicked() {
        final String[] permissions = PermissionUtils.getPermissions();
        PermissionHelper.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted(String permission) {
                callbacks.onSettingsUnlocked();
                hideVerifyScanner();
                hideVerifyBlur();
                onVerifyDismissed();
            }

            @Override
            public void onPermissionDenied(String permission) {

            }
        });
    }

    @OnCheckedChanged(R.id.sSexual)
    public void onSexualChanged(boolean checked) {
        if (checked) {
            if (!verified) {
                pendingToggleId = R.id.sSexual;
                sSexual.setChecked(false);
                tintSwitchOff(sSexual);
                blurText(tvSexual, BlurMaskFilter.Blur.NORMAL);

                showVerifyRequired();
                return;
            }
            sexualFiltered = true;
            tintSwitchOn(sSexual);
            clearTextBlur(tvSexual);
        } else {
            sexualFiltered = false;
            tintSwitchOff(sSexual);
            blurText(tvSexual, BlurMaskFilter.Blur.NORMAL);
        }

        // Update label text
        updateFilterText();
    }

    @OnCheckedChanged(R.id.sDrugs)
    public void onDrugsChanged(boolean checked) {
        if (checked) {
            if (!verified) {
                pendingToggleId = R.id.sDrugs;
                sDrugs.setChecked(false);
                tintSwitchOff(sDrugs);
                blurText(tvDrugs, BlurMaskFilter.Blur.NORMAL);

                showVerifyRequired();
                return;
            }
            drugsFiltered = true;
            tintSwitchOn(sDrugs);
            clearTextBlur(tvDrugs);
        } else {
            drugsFiltered = false;
            tintSwitchOff(sDrugs);
            blurText(tvDrugs, BlurMaskFilter.Blur.NORMAL);
        }

        // Update label text
        updateFilterText();
    }

    @OnCheckedChanged(R.id.sProfanity)
    public void onProfanityChanged(boolean checked) {
        if (checked) {
            if (!verified) {
                pendingToggleId = R.id.sProfanity;
                sProfanity.setChecked(false);
                tintSwitchOff(sProfanity);
                blurText(tvProfanity, BlurMaskFilter.Blur.NORMAL);

                showVerifyRequired();
                return;
            }
            profanityFiltered = true;
            tintSwitchOn(sProfanity);
            clearTextBlur(tvProfanity);
        } else {
            profanityFiltered = false;
            tintSwitchOff(sProfanity);
            blurText(tvProfanity, BlurMaskFilter.Blur.NORMAL);
        }

        // Update label text
        updateFilterText();
    }

    @OnCheckedChanged(R.id.sGross)
    public void onGrossChanged(boolean checked) {
        if (checked) {
            if (!verified) {
                pendingToggleId = R.id.sGross;
                sGross.setChecked(false);
                tintSwitchOff(sGross);
                blurText(tvGross, BlurMaskFilter.Blur.NORMAL);

                showVerifyRequired();
                return;
            }
            grossFiltered = true;
            tintSwitchOn(sGross);
            clearTextBlur(tvGross);
        } else {
            grossFiltered = false;
            tintSwitchOff(sGross);
            blurText(tvGross, BlurMaskFilter.Blur.NORMAL);
        }

        // Update label text
        updateFilterText();
    }

    @OnCheckedChanged(R.id.sSettings)
    public void onSettingsChanged(boolean checked) {
        if (checked) {
            if (!settingsPasswordSet) {
                showPasswordDialog("Settings Password");
            }
            tintSwitchOn(sSettings);
        } else {
            tintSwitchOff(sSettings);
            if (settingsPasswordSet) {
                settingsPasswordSet = false;
                presenter.clearSettingsPassword();
            }
        }
    }

    @OnCheckedChanged(R.id.sApp)
    public void onAppChanged(boolean checked) {
        if (checked) {
            if (!appPasswordSet) {
                showPasswordDialog("App Password");
            }
            tintSwitchOn(sApp);
        } else {
            tintSwitchOff(sApp);
            if (appPasswordSet) {
                appPasswordSet = false;
                presenter.clearAppPassword();
            }
        }
    }

    private void initAnimalLoader() {
        // fromString() types the request for URL strings, matching the list that changeAnimal
        // hands to the preloader; the cross-fade lasts 200 ms.
        animalPicLoader = new ViewPreloader<>(Glide.with(getActivity()).fromString().dontAnimate(), ivAnimalPic);
        animalPicLoader.setTransition(new com.bumptech.glide.request.animation.DrawableCrossFadeFactory<Drawable>(200));
    }

    private void initTouchHandler() {
        // Touches on the scroll view go through TouchDelayListener, which reports overscroll
        // distances to the listener below.
        touchHandler = new TouchDelayListener(svSettings, R.id.llContent);
        touchHandler.setOverscrollListener(new TouchDelayListener.OverscrollListener() {
            @Override
            public void onOverscrollUpdate(float overScrollDistance) {
                // A positive distance scales the header about its center: scale = 1 + 2 * distance
                // / header height, so 50 px on a 400 px header gives 1.25.
                if (overScrollDistance > 0) {
                    // Scale out the top from the center
                    float normalizedOverScroll = overScrollDistance * 2 / rlSettingsTopContainer.getMeasuredHeight();
                    float scale = 1 + normalizedOverScroll;
                    rlSettingsTopContainer.setScaleX(scale);
                    rlSettingsTopContainer.setScaleY(scale);
                }

                if (overScrollDistance < 0) {
                    float clamped = Math.max(0f, Math.min(overScrollDistance, editContainerHeight));
                    svSettings.setTranslationY(clamped);
                }
            }

            @Override
            public void onOverscrollEnd(float overScrollDistance, MotionEvent motionEvent) {
                // On release, the same formula is applied to the final distance, so the header
                // keeps the scale of the last reading.
                if (overScrollDistance > 0) {
                    // Scale out the top from the center
                    float normalizedOverScroll = overScrollDistance * 2 / rlSettingsTopContainer.getMeasuredHeight();
                    float scale = 1 + normalizedOverScroll;
                    rlSettingsTopContainer.setScaleX(scale);
                    rlSettingsTopContainer.setScaleY(scale);
                }

                if (overScrollDistance < 0) {
                    float clamped = Math.max(0f, Math.min(overScrollDistance, editContainerHeight));
                    svSettings.setTranslationY(clamped);
                }
            }
        });

        svSettings.setOnTouchListener(touchHandler);
    }

    private void initTitleStyles() {
        stvFilters.setGravityEnabled(true);
        stvCustom.setGravityEnabled(true);
        stvLock.setGravityEnabled(true);
        stvContactUs.setGravityEnabled(true);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // Tablets get the thinner stroke: 10 against 25.
        int strokeWidth = isTablet ? 10 : 25;

        // On a first build hue is 0, so the change-animal icon carries a hue-0 filter until
        // animateBackgroundColor replaces it.
        ColorFilter hueFilter = ColorFilterUtils.createHueFilter(hue);
        ivChangeAnimal.setColorFilter(hueFilter);

        stvSettingsDone.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        stvSettingsDone.setShouldStrokeTextView(true);
        stvSettingsDone.setTypeface(titleTypeface);
        stvSettingsDone.setStrokeWidth(strokeWidth);
        stvSettingsDone.setStrokeColor(Color.WHITE);
        stvSettingsDone.setTextColor(mainColor);

        stvFilters.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        stvFilters.setShouldStrokeTextView(true);
        stvFilters.setTypeface(titleTypeface);
        stvFilters.setStrokeWidth(strokeWidth);
        stvFilters.setStrokeColor(Color.WHITE);
        stvFilters.setTextColor(mainColor);

        stvCustom.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        stvCustom.setShouldStrokeTextView(true);
        stvCustom.setTypeface(titleTypeface);
        stvCustom.setStrokeWidth(strokeWidth);
        stvCustom.setStrokeColor(Color.WHITE);
        stvCustom.setTextColor(mainColor);

        stvLock.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        stvLock.setShouldStrokeTextView(true);
        stvLock.setTypeface(titleTypeface);
        stvLock.setStrokeWidth(strokeWidth);
        stvLock.setStrokeColor(Color.WHITE);
        stvLock.setTextColor(mainColor);

        stvContactUs.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        stvContactUs.setShouldStrokeTextView(true);
        stvContactUs.setTypeface(titleTypeface);
        stvContactUs.setStrokeWidth(strokeWidth);
        stvContactUs.setStrokeColor(Color.WHITE);
        stvContactUs.setTextColor(mainColor);

        tvSettingsSubtitle.setTextColor(mainColor);
        tvApp.setTextColor(mainColor);
    }

    private void applyFilterStyles() {
        if (!sexualFiltered) {
            blurText(tvSexual, BlurMaskFilter.Blur.NORMAL);
        }

        if (!drugsFiltered) {
            blurText(tvDrugs, BlurMaskFilter.Blur.NORMAL);
        }

        if (!profanityFiltered) {
            blurText(tvProfanity, BlurMaskFilter.Blur.NORMAL);
        }

        if (!grossFiltered) {
            blurText(tvGross, BlurMaskFilter.Blur.NORMAL);
        }
    }

    private void loadAnimal(String animalUrl) {
        // A given URL is loaded as is. Otherwise a random cached portrait is chosen, stored in
        // animalUrl and saved through the presenter. With neither a URL nor cached portraits, the
        // image is left untouched.
        if (!TextUtils.isEmpty(animalUrl)) {
            Glide.with(getActivity()).load(animalUrl).dontAnimate().into(ivAnimalPic);
        } else if (hasCachedPortraits()) {
            // Get a random animal and cache the URL
            this.animalUrl = CollectionUtils.randomItem(senderPortraits.getSenderPortraits()).getURL();
            if (!TextUtils.isEmpty(this.animalUrl)) {
                presenter.saveAnimalUrl(this.animalUrl);
                Glide.with(getActivity()).load(this.animalUrl).dontAnimate().into(ivAnimalPic);
            }
        }
    }

    private void animateBackgroundColor() {
        // Re-derives mainColor and hue from animalUrl first, so the animation targets the new
        // theme.
        parseColorsFromUrl();

        Integer colorFrom;
        // The cast expects the background to be a ColorDrawable. This holds once this animator has
        // run, since every frame sets a new ColorDrawable.
        if (rlSettingsContainer.getBackground() != null) {
            colorFrom = ((ColorDrawable)rlSettingsContainer.getBackground()).getColor();
        } else {
            colorFrom = Color.WHITE;
        }
        Integer colorTo = mainColor;

        float[] hsv = new float[3];
        // Keeps the saturation and value of mainColor but swaps in the parsed hue; for #ff8800 (S
        // 1, V 1) and hue 200, the target is a fully saturated hue-200 color.
        Color.colorToHSV(colorTo, hsv);
        hsv[0] = hue;

        int targetColor = Color.HSVToColor(hsv);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, targetColor);
        colorAnimator.setDuration(300);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            ColorDrawable colorDrawable;
            ColorFilter colorFilter;

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Frames can still arrive after the fragment is detached; the guard skips them.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                int animatedValue = (Integer)animator.getAnimatedValue();
                colorDrawable = new ColorDrawable(animatedValue);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && rlSettingsContainer != null) {
                    rlSettingsContainer.setBackground(colorDrawable);
                } else if (rlSettingsContainer != null) {
                    rlSettingsContainer.setBackgroundDrawable(colorDrawable);
                }

                stvSettingsDone.setTextColor(animatedValue);
                stvFilters.setTextColor(animatedValue);
                stvCustom.setTextColor(animatedValue);
                stvLock.setTextColor(animatedValue);
                stvContactUs.setTextColor(animatedValue);
                tvSettingsSubtitle.setTextColor(animatedValue);
                tvApp.setTextColor(animatedValue);

                // Track drawables are read only on API 16 and up, as in tintSwitchOn. Only checked
                // switches follow the theme; unchecked ones keep the gray set by tintSwitchOff.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    colorFilter = new PorterDuffColorFilter(animatedValue, PorterDuff.Mode.SRC_IN);

                    if (sSexual.isChecked()) {
                        sSexual.getTrackDrawable().setColorFilter(colorFilter);
                    }
                    if (sDrugs.isChecked()) {
                        sDrugs.getTrackDrawable().setColorFilter(colorFilter);
                    }
                    if (sProfanity.isChecked()) {
                        sProfanity.getTrackDrawable().setColorFilter(colorFilter);
                    }
                    if (sGross.isChecked()) {
                        sGross.getTrackDrawable().setColorFilter(colorFilter);
                    }
                    if (sSettings.isChecked()) {
                        sSettings.getTrackDrawable().setColorFilter(colorFilter);
                    }
                    if (sApp.isChecked()) {
                        sApp.getTrackDrawable().setColorFilter(colorFilter);
                    }
                }
            }
        });
        colorAnimator.start();

        // The icons take the new hue at once instead of animating.
        ColorFilter hueFilter = ColorFilterUtils.createHueFilter(hue);
        ivChangeAnimal.setColorFilter(hueFilter);
        ivContactUs.setColorFilter(hueFilter);
    }

    private void changeAnimal() {
        // Expects senderPortraits to have been loaded from the cache in onCreate. The two random
        // picks can be the same portrait.
        firstAnimalUrl = CollectionUtils.randomItem(senderPortraits.getSenderPortraits()).getURL();
        secondAnimalUrl = CollectionUtils.randomItem(senderPortraits.getSenderPortraits()).getURL();
        animalUrl = firstAnimalUrl;
        animalPicLoader.setModels(Arrays.asList(firstAnimalUrl, secondAnimalUrl));

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        // The curve (x-1)^2 - (x-1)^4 is 0 at both ends and peaks at 0.25 near x = 0.29. With
        // alpha running from 1 to 0, the picture dips to about 75 percent opacity and ends fully
        // opaque.
        alphaAnimation.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                // The new picture is loaded on each frame whose input lies within 0.05 of the
                // midpoint, so it swaps in while the picture is slightly dimmed; how many frames
                // land in that window depends on frame timing.
                if (input - 0.05 < 0.5 && input + 0.05 > 0.5) {
                    Glide.with(getActivity()).load(firstAnimalUrl).dontAnimate().into(ivAnimalPic);
                }
                return (float)(-1 * (Math.pow(input - 1, 4) - Math.pow(input - 1, 2)));
            }
        });

        ivAnimalPic.startAnimation(alphaAnimation);

        // Scale up then down to indicate change
        pulseAnimalContainer();

        // Cache random URL
        presenter.saveAnimalUrl(animalUrl);
    }

    private void pulseAnimalContainer() {
        // Uses the same bump curve as changeAnimal: the scale rises to 1 + 0.1 * 0.25 = 1.025
        // about the view's own pivot and settles back at 1, so the pulse leaves no lasting scale.
        ScaleAnimation pulseAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, rlAnimalPicContainer.getPivotX(), rlAnimalPicContainer.getPivotY());
        pulseAnimation.setDuration(250);
        pulseAnimation.setInterpolator(new Interpolator() {
            public float getInterpolation(float input) {
                return (float)(-1 * (Math.pow(input - 1, 4) - Math.pow(input - 1, 2)));
            }
        });

        rlAnimalPicContainer.startAnimation(pulseAnimation);
    }

    /**
     * Reads the theme from markers in the animal URL. A "_" followed by three digits and a
     * punctuation mark sets the hue, and "_" plus six hex digits plus "_" gives the main color.
     * For example, "..._120_ff8800_..." yields hue 120 and color #ff8800. A hue of 0, including a
     * URL with no hue marker while the hue is still 0, forces pure red. A URL with a hue but no
     * color marker, or a null URL, falls back to a random color.
     */
    private void parseColorsFromUrl() {
        if (animalUrl != null) {
            // \p{Punct} includes "_", so "_120_" matches, and so do "_120." and "_120-".
            Pattern hslPattern = Pattern.compile("(_[0-9]{3}\\p{Punct})");
            Matcher hslMatcher = hslPattern.matcher(animalUrl);
            if (hslMatcher.find()) {
                String result = hslMatcher.group(1);
                // The three matched digits are parsed as a decimal integer.
                String hslHex = result.substring(1, 4);
                hue = Integer.parseInt(hslHex);
            }

            // A URL without a hue marker keeps the hue from the previous call, and that value then
            // decides between pure red and the color marker.
            if (hue == 0) {
                mainColor = Color.parseColor("#FF0000");
            } else {
                Pattern pattern = Pattern.compile("(_[a-fA-F0-9]{6}_)");
                Matcher matcher = pattern.matcher(animalUrl);
                if (matcher.find()) {
                    String result = matcher.group(1);
                    // substring(1, 7) drops the surrounding underscores and keeps the six hex
                    // digits.
                    String hexColor = result.substring(1, 7);
                    String fullHexColor = "#" + hexColor;
                    mainColor = Color.parseColor(fullHexColor);
                } else {
                    generateRandomColor();
                }
            }
        } else {
            generateRandomColor();
        }
    }

    private void generateRandomColor() {
        // nextInt(255) yields 0 to 254 per channel. A sum above 660 lowers each channel by 21,
        // floored at 0, which pulls very light picks down. The hue is the channel sum scaled to
        // degrees and truncated to a multiple of 20: a sum of 300 gives 300/255*360 = 423.5, then
        // 423.5/20 = 21.2, truncated to 21, so hue 420.
        Random rand = new Random();
        int r = rand.nextInt(255);
        int b = rand.nextInt(255);
        int g = rand.nextInt(255);
        int total = r + g + b;
        if (total > 660) {
            int delta = 21;
            r = Math.max(r - delta, 0);
            g = Math.max(g - delta, 0);
            b = Math.max(b - delta, 0);
        }

        String rHex = Integer.toHexString(r);
        String bHex = Integer.toHexString(b);
        String gHex = Integer.toHexString(g);
        // Values below 16 get a leading zero so the string is always #rrggbb; 10 becomes "0a".
        if (rHex.length() == 1) {
            rHex = "0" + rHex;
        }

        if (bHex.length() == 1) {
            bHex = "0" + bHex;
        }

        if (gHex.length() == 1) {
            gHex = "0" + gHex;
        }

        // '#' is a char, but adding it to a String concatenates instead of summing codes, giving
        // "#" followed by red, green and blue.
        String fullHexColor = '#' + rHex + gHex + bHex;
        mainColor = Color.parseColor(fullHexColor);
        int sum = r + g + b;
        hue = (int)((((double)sum / 255) * 360) / 20) * 20;
    }

    private void blurText(TextView textView, BlurMaskFilter.Blur type) {
        // BlurMaskFilter needs a software layer, because hardware-accelerated drawing ignores mask
        // filters. The radius is an eighth of the text size, so 48 px text blurs by 6 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        float radius = textView.getTextSize() / 8;
        BlurMaskFilter filter = new BlurMaskFilter(radius, type);
        TextPaint paint = textView.getPaint();
        paint.setMaskFilter(filter);
    }

    private void clearTextBlur(TextView textView) {
        // Removes the mask filter and redraws; the software layer set by blurText stays in place.
        TextPaint paint = textView.getPaint();
        paint.setMaskFilter(null);
        textView.invalidate();
    }

    private void addFloatingHeart() {
        // Adds one 36 dp heart at index 0 of the settings container, so it draws behind the other
        // children, and gives it a looping animator that moves it along a curve from just past the
        // left edge. The heart stays invisible through the first pass and is shown on the first
        // repeat.
        final ImageView heart = new ImageView(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int width = (int)ScreenUtils.dpToPx(getResources(), 36f);
        final int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        final int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        final Path path = new Path();
        lp.height = width;
        lp.width = width;
        lp.gravity = Gravity.CENTER_VERTICAL;

        // The path replaces this starting position on the first animation frame.
        heart.setY(RandomUtils.getRandomInt(0, screenHeight));
        heart.setX(-width);
        heart.setAlpha(0.42f);
        heart.setColorFilter(new LightingColorFilter(268435455 - mainColor, mainColor));
        heart.setVisibility(View.INVISIBLE);
        rlSettingsContainer.addView(heart, 0, lp);

        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.heart_left))
                .into(heart);

        // Runs from 0 to 1 once per pass. Each pass lasts 600 to 1200 ms and the first waits 100
        // to 3000 ms, so the hearts do not move in step.
        final ValueAnimator heartAnimator = ValueAnimator.ofFloat(0f, 1f);
        heartAnimator.setDuration(RandomUtils.getRandomInt(600, 1200));
        heartAnimator.setStartDelay(RandomUtils.getRandomInt(100, 3000));
        heartAnimator.addListener(new AnimatorEndListener() {
            int startY = RandomUtils.getRandomInt(0, screenHeight);
            boolean started = false;

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The new delay takes effect only when startHeartAnimators next calls start();
                // repeats of a running animator do not wait for a start delay.
                heartAnimator.setStartDelay(RandomUtils.getRandomInt(100, 600));

                heart.setY(RandomUtils.getRandomInt(0, screenHeight));

                // Each repeat rebuilds the path. rCubicTo offsets are relative to the start point
                // (-width, y), so the curve ends at (screenWidth, 2y) and its control points lie
                // within 300 px right of and below that start.
                path.rewind();
                int letterStartY = RandomUtils.getRandomInt(0, screenHeight);
                path.moveTo(-width, letterStartY);
                int controlX = RandomUtils.getRandomInt(0, 300);
                int controlY = RandomUtils.getRandomInt(0, 300);
                int controlX2 = RandomUtils.getRandomInt(0, 300);
                int controlY2 = RandomUtils.getRandomInt(0, 300);
                path.rCubicTo(controlX, controlY, controlX2, controlY2, screenWidth + width, letterStartY);

                if (!started) {
                    heart.setVisibility(View.VISIBLE);
                    started = true;
                }
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The first pass uses absolute coordinates: a curve from (-width, startY) to
                // (screenWidth + width, startY), with both control points in the 300 px square at
                // the top left of the screen.
                path.moveTo(-width, startY);
                int controlX = RandomUtils.getRandomInt(0, 300);
                int controlY = RandomUtils.getRandomInt(0, 300);
                int controlX2 = RandomUtils.getRandomInt(0, 300);
                int controlY2 = RandomUtils.getRandomInt(0, 300);
                path.cubicTo(controlX, controlY, controlX2, controlY2, screenWidth + width, startY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                rlSettingsContainer.removeView(heart);
            }
        });
        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] points = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Maps the fraction to a distance along the path. The PathMeasure is built anew
                // each frame, so it follows the path as last rebuilt, and getPosTan writes the x
                // and y of that point into points.
                float value = (Float)animator.getAnimatedValue();
                PathMeasure measure = new PathMeasure(path, false);
                measure.getPosTan(value * measure.getLength(), points, null);
                heart.setX(points[0]);
                heart.setY(points[1]);
            }
        });
        // Hearts loop until ended. Every animator is kept in the animators list so the list can
        // stop and restart them together, and onDestroyView can release them.
        heartAnimator.setRepeatCount(ValueAnimator.INFINITE);
        heartAnimator.start();
        animators.add(heartAnimator);
    }

    private void endHeartAnimators() {
        // end() jumps each animator to its final fraction, so the update listener parks each heart
        // at the end of its current path before it stops. Used while the screen is locked or the
        // verification prompt is up.
        for (ValueAnimator animator : animators) {
            animator.end();
        }
    }

    private void startHeartAnimators() {
        // start() restarts each animator from fraction 0 after its current start delay and calls
        // onAnimationStart again.
        for (ValueAnimator animator : animators) {
            animator.start();
        }
    }

    private void tintSwitchOn(Switch toggle) {
        // Tints the track with the theme color at the current hue, the same color the background
        // animation targets, so an on switch matches the background. getTrackDrawable needs API
        // 16; older versions keep the default track.
        float[] hsv = new float[3];
        Color.colorToHSV(mainColor, hsv);
        hsv[0] = hue;

        int color = Color.HSVToColor(hsv);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toggle.getTrackDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    private void tintSwitchOff(Switch toggle) {
        // Off switches get a fixed gray track, whatever the theme.
        int color = Color.parseColor("#949494");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toggle.getTrackDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    private void setupBlurViews() {
        // The settings blur covers the whole settings container and the verify blur covers
        // rlVerify; both use radius 12 with a dark overlay and start invisible. After a hide their
        // alpha is 0, so the next show fades in from there.
        bvSettingsBlur.setOverlayColor(getResources().getColor(android.R.color.transparent));
        bvSettingsBlur.setBlurredRadius(12);
        bvSettingsBlur.setOverlayColor(getResources().getColor(R.color.black_57));
        bvSettingsBlur.setBlurredView(rlSettingsContainer);
        bvSettingsBlur.setVisibility(View.INVISIBLE);
        bvSettingsBlur.setAlpha(1f);

        bvSettingsVerifyBlur.setBlurredRadius(12);
        bvSettingsVerifyBlur.setOverlayColor(getResources().getColor(R.color.black_57));
        bvSettingsVerifyBlur.setBlurredView(rlVerify);
        bvSettingsVerifyBlur.setVisibility(View.INVISIBLE);
        bvSettingsVerifyBlur.setAlpha(1f);
    }

    private void showSettingsBlur() {
        // invalidate() makes the blur redraw from the current contents of its source view before
        // it appears.
        bvSettingsBlur.invalidate();
        bvSettingsBlur.setVisibility(View.VISIBLE);
        bvSettingsBlur.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(600)
                .setListener(null)
                .start();
    }

    private void hideSettingsBlur() {
        // Visibility changes to INVISIBLE only after the fade ends, so the view stops drawing
        // without cutting the fade short.
        bvSettingsBlur.animate()
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bvSettingsBlur.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    private void showVerifyBlur() {
        bvSettingsVerifyBlur.invalidate();
        bvSettingsVerifyBlur.setVisibility(View.VISIBLE);
        bvSettingsVerifyBlur.animate()
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .setListener(null)
                .start();
    }

    private void hideVerifyBlur() {
        bvSettingsVerifyBlur.animate()
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(200)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bvSettingsVerifyBlur.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    private static void setEnabledRecursive(View v, boolean enabled) {
        // Walks the whole subtree depth-first, because disabling a parent alone leaves its
        // children clickable.
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup)v;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                setEnabledRecursive(child, enabled);
            }
        }
    }

    private void showVerifyLayout() {
        rlVerify.setVisibility(View.VISIBLE);
        // The bubble alpha is reset to 1 because animateVerifyBubbleOut leaves it at 0; without
        // the reset, a second prompt would show an empty layout.
        flVerifyBubble.setAlpha(1f);
        rlVerify.setAlpha(0f);
        rlVerify.animate()
                .setDuration(500)
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
    }

    private void hideVerifyLayout() {
        // The layout becomes GONE after the fade, so it no longer takes space or touches.
        rlVerify.animate()
                .setDuration(200)
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rlVerify.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void showVerifyRequired() {
        // Paired with onVerifyDismissed, which undoes each step: hearts stopped, screen blurred,
        // prompt shown, settings disabled.
        endHeartAnimators();
        showSettingsBlur();
        showVerifyLayout();
        setEnabledRecursive(rlSettingsContainer, false);
    }

    private void onVerifyDismissed() {
        // Reverses showVerifyRequired; the hearts restart from the beginning of their paths.
        setEnabledRecursive(rlSettingsContainer, true);
        hideVerifyLayout();
        hideSettingsBlur();
        startHeartAnimators();
    }

    private void animateVerifyBubbleOut() {
        // Chains the verification steps: once the bubble has faded, the verify blur and the
        // scanner appear together.
        flVerifyBubble.animate()
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0f)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showVerifyBlur();
                        showVerifyScanner();
                    }
                })
                .start();
    }

    private void showVerifyScanner() {
        // Each view is set to alpha 0 before it becomes visible, so it fades in instead of
        // flashing at an old alpha. The red box starts pulsing once the buttons are fully shown.
        flVerify.setAlpha(0f);
        flVerify.setVisibility(View.VISIBLE);
        flVerify.animate()
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .alpha(1f)
                .setListener(null)
                .start();

        llVerifyScannerButtonView.setAlpha(0f);
        llVerifyScannerButtonView.setVisibility(View.VISIBLE);
        llVerifyScannerButtonView.animate()
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .alpha(1f)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        pulseRedBox();
                    }
                })
                .start();
    }

    private void pulseRedBox() {
        // Scales the red box between its current scale and 1.2 forever, reversing every 300 ms, so
        // one grow-and-shrink cycle takes 600 ms. Every showing of the scanner creates a new
        // animator.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f);
        ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(ivVerifyRedBox, pvhX, pvhY);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setDuration(300);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    private void hideVerifyScanner() {
        // Both parts fade over 200 ms and are made GONE when their own fades end.
        flVerify.animate()
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0f)
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        flVerify.setVisibility(View.GONE);
                    }
                })
                .start();

        llVerifyScannerButtonView.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivVerifyRedBox.clearAnimation();
                        llVerifyScannerButtonView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void showPasswordDialog(final String title) {
        // The title also selects the password: a title containing "Settings" stores the settings
        // password and one containing "App" the app password, tested in that order. The dialog
        // cannot be cancelled, so one of its two buttons always settles the switch.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_password, null);

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText passwordInput = (EditText)dialogView.findViewById(R.id.etPassword);
                        // Input is trimmed, so an empty or all-space entry counts as no password
                        // and turns the switch back off.
                        String password = passwordInput.getText().toString().trim();

                        if (title.contains("Settings")) {
                            if (TextUtils.isEmpty(password)) {
                                sSettings.setChecked(false);
                            } else {
                                // The flag is set before setChecked(true), so if the switch
                                // handler runs it does not open a second dialog.
                                presenter.saveSettingsPassword(password);
                                settingsPasswordSet = true;
                                sSettings.setChecked(true);
                            }
                        } else if (title.contains("App")) {
                            if (TextUtils.isEmpty(password)) {
                                sApp.setChecked(false);
                            } else {
                                presenter.saveAppPassword(password);
                                appPasswordSet = true;
                                sApp.setChecked(true);
                            }
                        }

                        hideKeyboard(passwordInput);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel turns the switch off; since the flag is still false, the off path
                        // in the handler clears nothing.
                        dialog.dismiss();
                        if (title.contains("Settings")) {
                            sSettings.setChecked(false);
                        } else if (title.contains("App")) {
                            sApp.setChecked(false);
                        }
                    }
                }).show();
    }

    private void showMessageDialog(String title, String message) {
        // No buttons are added; the dialog closes through the default cancel behavior, such as the
        // back key.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .show();
    }

    private void showUnlockDialog(final String password) {
        // Blocks the screen until the stored password is typed. The OK button, the Enter key and
        // the keyboard action all run the same check through checkPassword on the trimmed input.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_password, null);
        final EditText passwordInput = (EditText)dialogView.findViewById(R.id.etPassword);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Please enter your settings password")
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // Left empty because the real handler is attached after show().
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

        // Override always dismissing dialog so that it doesn't dismiss if we don't want it to
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = passwordInput.getText().toString().trim();
                hideKeyboard(passwordInput);
                checkPassword(passwordInput, dialog, password, input);
            }
        });

        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String input = passwordInput.getText().toString().trim();
                        hideKeyboard(passwordInput);
                        checkPassword(passwordInput, dialog, password, input);
                    }
                }
                // Returns false, so the key event still reaches the field.
                return false;
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String input = passwordInput.getText().toString().trim();
                hideKeyboard(passwordInput);
                checkPassword(passwordInput, dialog, password, input);
                return false;
            }
        });
    }

    private void checkPassword(EditText passwordField, AlertDialog dialog, String password, String enteredPassword) {
        // An empty stored password never matches. On a match the dialog closes, the hearts restart
        // and the settings are enabled again. On a mismatch the dialog stays open for another try,
        // and only a snackbar reports the failure.
        if (!TextUtils.isEmpty(password) && password.equals(enteredPassword)) {
            dialog.dismiss();
            startHeartAnimators();
            setEnabledRecursive(rlSettingsContainer, true);
            hideKeyboard(passwordField);
            Snackbar.make(rlSettingsContainer, "Settings unlocked", Snackbar.LENGTH_SHORT).show();
        } else {
            hideKeyboard(passwordField);
            Snackbar.make(rlSettingsContainer, "Password did not match", Snackbar.LENGTH_SHORT).show();
        }
    }

    public void saveFilterSettings() {
        // Reads the switches, not the filter flags, and works with unbound views: a null switch
        // counts as off and a missing word-filter field as an empty string.
        boolean drugsChecked = sDrugs != null && sDrugs.isChecked();
        boolean grossChecked = sGross != null && sGross.isChecked();
        boolean profanityChecked = sProfanity != null && sProfanity.isChecked();
        boolean sexualChecked = sSexual != null && sSexual.isChecked();
        String wordFilterText = etWordFilter != null ? etWordFilter.getText().toString() : "";

        presenter.saveFilters(drugsChecked, grossChecked, profanityChecked, sexualChecked, wordFilterText);
    }

    public void onVerificationResult(StringPair user, ParsedAge result) {
        // A null result ends with an error message. When a name is cached, its first and last
        // words, lowercased, must equal the user's first and second names: for "a b c" they are
        // "a" and "c", and a one-word name serves as both.
        if (result == null) {
            showMessageDialog("", "There was an error verifying you as an upperclassman at %@. To request assistance, email support@helpdesk.example");
            return;
        }

        if (!TextUtils.isEmpty(savedName)) {
            String[] firstMiddleLast = savedName.split(" ");
            String firstName = firstMiddleLast[0] != null ? firstMiddleLast[0].toLowerCase() : "";
            String lastName = firstMiddleLast[firstMiddleLast.length - 1] != null ? firstMiddleLast[firstMiddleLast.length - 1].toLowerCase() : "";

            if (!firstName.equals(user.getFirst().toLowerCase()) || !lastName.equals(user.getSecond().toLowerCase())) {
                showMessageDialog("",
                        String.format("There was an error verifying you as an upperclassman at %s. To request assistance, email support@helpdesk.example",
                                AppPreferences.getShortSchoolName(getHostContext())));
                return;
            }
        }

        // 0 means no upper bound was set. With lowerBound 13 and upperBound 0, ages 13 through 98
        // pass.
        if (upperBound == 0) {
            upperBound = 99;
        }
        int level = result.getAge();
        // Overwrites any earlier verified state, so a failed result also blocks later turn-ons.
        verified = (level >= lowerBound && level < upperBound);

        // Setting the pending switch to the result runs its handler: with verified true the filter
        // turns on, with false it stays off. pendingToggleId is not reset, so a later result
        // applies to the same switch.
        switch (pendingToggleId) {
            case R.id.sSexual:
                sSexual.setChecked(verified);
                break;

            case R.id.sDrugs:
                sDrugs.setChecked(verified);
                break;

            case R.id.sProfanity:
                sProfanity.setChecked(verified);
                break;

            case R.id.sGross:
                sGross.setChecked(verified);
                break;
        }

        if (verified) {
            String message = "Thank you for verifying. Modifying a filter is NOT recommended.  Please do not modify them in order to avoid objectionable material.";
            showMessageDialog("\u2714 Verified", message);

            // Only a success goes to the presenter; a failure changes the flag here but is not
            // stored.
            presenter.setVerified(true);
        } else {
            showMessageDialog("",
                    String.format("There was an error verifying you as an upperclassman at %s. To request assistance, email support@helpdesk.example",
                            AppPreferences.getShortSchoolName(getHostContext())));
        }
    }

    private void loadCachedPortraits() {
        // A missing cache key leaves senderPortraits null.
        if (CacheLoader.contains(getActivity(), "senderportraits_cache")) {
            senderPortraits = CacheLoader.getObject(getActivity(), "senderportraits_cache", SenderPortraits.class);
        }
    }

    private boolean hasCachedPortraits() {
        // True only when a list is loaded and holds at least one portrait.
        return senderPortraits != null && senderPortraits.getSenderPortraits() != null && senderPortraits.getSenderPortraits().size() > 0;
    }

    private void setupUsernameInput() {
        // The hardware Enter key and the soft keyboard's Done action both submit. An empty or
        // unchanged name puts "Anonymous" in the field; any other name is saved through the
        // presenter, and focus moves to the cover label, which makes the focus listener below hide
        // the field.
        etDeviceUsername.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String input = etDeviceUsername.getText().toString().trim();
                        if (input.equals("") || input.equals(username)) {
                            etDeviceUsername.setText("Anonymous");
                            return false;
                        }
                        username = etDeviceUsername.getText().toString().trim();
                        presenter.saveUsername(username);
                        tvEditTextCover.requestFocus();
                        // The Enter key is consumed only after a save, so the field does not also
                        // receive it.
                        return true;
                    }
                }
                return false;
            }
        });

        etDeviceUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = etDeviceUsername.getText().toString().trim();
                    if (input.equals("") || input.equals(username)) {
                        etDeviceUsername.setText("Anonymous");
                        return false;
                    }

                    username = etDeviceUsername.getText().toString().trim();
                    presenter.saveUsername(username);
                    tvEditTextCover.requestFocus();
                }

                return false;
            }
        });

        etDeviceUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus the field goes back to the stored username, which discards
                // unsaved typing, and the cover label takes its place.
                if (!hasFocus) {
                    if (etDeviceUsername != null) {
                        etDeviceUsername.setText(username);
                        etDeviceUsername.setVisibility(View.INVISIBLE);
                        hideKeyboard(etDeviceUsername);
                    }
                    if (tvEditTextCover != null) {
                        tvEditTextCover.setText(username);
                        tvEditTextCover.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tvEditTextCover != null) {
                        tvEditTextCover.setVisibility(View.INVISIBLE);
                    }
                    if (etDeviceUsername != null) {
                        etDeviceUsername.setSelection(etDeviceUsername.getText().length());
                        // Get rid of help text if it was anonymous
                        if (etDeviceUsername.getText().toString().equals("Anonymous")) {
                            etDeviceUsername.setText("");
                        }
                    }
                }
            }
        });
    }

    private void setupWordFilterInput() {
        etWordFilter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    }
                }
                return false;
            }
        });

        etWordFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return false;
            }
        });
    }

    private void updateFilterText() {
        // Names each category whose flag is false; a true flag drops its word. With only
        // drugsFiltered true, the text reads "You are filtering out sexual, profanity, gross
        // content." The cases where all four flags are true or all four are false have fixed
        // sentences.
        if (sexualFiltered && drugsFiltered && profanityFiltered && grossFiltered) {
            tvFilterText.setText("You are not filtering out any content.");
        } else if (!sexualFiltered && !drugsFiltered && !profanityFiltered && !grossFiltered) {
            tvFilterText.setText("You are filtering out sexual, drugs, profanity, gross content.");
        } else {
            StringBuilder sb = new StringBuilder()
                    .append("You are filtering out ")
                    .append(sexualFiltered ? "" : "sexual, ")
                    .append(!drugsFiltered ? "drugs, " : "")
                    .append(!profanityFiltered ? "profanity, " : "")
                    .append(!grossFiltered ? "gross " : "")
                    .append("content.");
            tvFilterText.setText(sb.toString());
        }
    }
}
