/*
 * Runs the first-launch school picker. It asks for location permission, then starts location
 * tracking, or uses fixed coordinates on an emulator. It plays a welcome video and then shows
 * nearby schools, a search box and finally a list of class years. Each event goes to a
 * LoginPresenterImpl, which calls back through the LoginView methods to show schools, move to the
 * class-year step or open MainActivity. Views are bound by ButterKnife in onCreate and released in
 * onDestroy, after the location tracker has been stopped and its callback cleared.
 */
package com.meltatia.afterschool.login;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.activities.BaseActivity;
import com.meltatia.afterschool.core.utils.adapters.ClassYearAdapter;
import com.meltatia.afterschool.core.utils.adapters.SchoolListAdapter;
import com.meltatia.afterschool.core.utils.custom.Analytics;
import com.meltatia.afterschool.core.utils.custom.DeviceInfo;
import com.meltatia.afterschool.core.utils.custom.LocationUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.custom.PermissionUtils;
import com.meltatia.afterschool.core.utils.model.School;
import com.meltatia.afterschool.core.utils.sdk.LocationCallback;
import com.meltatia.afterschool.core.utils.sdk.callback.PermissionCallback;
import com.meltatia.afterschool.core.utils.sdk.helper.LocationTracker;
import com.meltatia.afterschool.core.utils.sdk.helper.PermissionHelper;
import com.meltatia.afterschool.core.utils.views.AnimatedTextView;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.core.utils.views.RevealView;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import java.util.List;

public class LoginActivity extends BaseActivity
        implements LocationCallback, LoginView {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Null until initLocation first runs, and replaced on every later call.
     */
    private LocationTracker locationProvider;

    @BindView(R.id.flSearch) FrameLayout flSearch;
    @BindView(R.id.rvLocations) RecyclerView rvLocations;
    @BindView(R.id.rvClassYear) RecyclerView rvClassYear;
    @BindView(R.id.ivSearch) ImageView ivSearch;
    @BindView(R.id.atvPickYourClass) AnimatedTextView atvPickYourClass;
    @BindView(R.id.etSearch) EditText etSearch;
    @BindView(R.id.reveal) RevealView revealView;
    @BindView(R.id.vvWelcome) VideoView vvWelcome;
    @BindView(R.id.progress) ProgressBar progress;

    /**
     * Typed as the listener interface. onDestroy sets it to null, and onLocationChanged checks for
     * that before forwarding.
     */
    private ClassPickListener presenter;
    private Unbinder unbinder;
    private SchoolListAdapter schoolAdapter;
    private ClassYearAdapter classYearAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and the full-screen flags are applied before setContentView, since
        // window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        // The presenter is built before the adapters because both adapters are handed it.
        presenter = new LoginPresenterImpl(this, new LoginRepository(this));

        schoolAdapter = new SchoolListAdapter(null, presenter, this);
        classYearAdapter = new ClassYearAdapter(this, presenter);

        rvLocations.setLayoutManager(new LinearLayoutManager(this));
        rvLocations.setAdapter(schoolAdapter);

        rvClassYear.setLayoutManager(new LinearLayoutManager(this));
        // Only the class-year list is marked fixed-size; the school list gets new data from every
        // search result.
        rvClassYear.setHasFixedSize(true);
        rvClassYear.setAdapter(classYearAdapter);



        // Every edit sends the whole current text to the presenter, which ignores queries made
        // before the first location fix.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.onSearchQueryChanged(s.toString());
            }
        });

        getWindow().setBackgroundDrawable(null);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the location settings screen opened by
        // onGpsProviderDisabled, so a granted permission restarts tracking.
        requestLocationPermission();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity result restarts location tracking, whatever its request or result
        // code.
        initLocation();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unbindDrawables(getWindow().getDecorView().getRootView());
        if (presenter != null) {
            // With the presenter cleared, later onLocationChanged calls from a tracker that is
            // still running do nothing.
            presenter = null;
        }
        if (locationProvider != null) {
            // The callback is detached before stopUpdates so no callback is left pointing at this
            // activity.
            if (locationProvider.getCallback() != null) {
                locationProvider.setCallback(null);
            }
            locationProvider.stopUpdates();
        }
        // unbind nulls every bound view and throws IllegalStateException if it is called a second
        // time.
        unbinder.unbind();
        super.onDestroy();
    }

    private void initLocation() {
        // Setup location update callback
        if (locationProvider != null) {
            // The old tracker's callback is cleared before it is stopped, so only the new tracker
            // reports to this activity.
            locationProvider.setCallback(null);
            locationProvider.stopUpdates();
        }
        locationProvider = new LocationTracker(this, getApplicationContext());
        // This replaces any earlier tracker, which is stopped first. The current tracker is
        // stopped in onDestroy.
        locationProvider.startUpdates(3600L, 0.0F);
    }

    @Override
    public void onLocationAvailable() {
        // The video and the reveal start together. Schools appear only once the presenter has both
        // the end of the video and a loaded result, whichever comes last.
        playWelcomeVideo();
        revealView.startReveal();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are neither logged nor forwarded.
        if (location != null) {
            LogUtils.logInfo(TAG, "Location found: " + location.getLatitude() + ", " + location.getLongitude());
        }

        if (presenter != null && location != null) {
            presenter.onLocationFound(location);
        }
    }

    @Override
    public void onGpsProviderDisabled() {
        // The isFinishing guard keeps a dialog from being shown on an activity that is closing,
        // where adding a window would fail.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed without pressing OK, which opens the system location
            // settings. Coming back runs onStart and the permission flow again.
            builder.setMessage("We would like to enable your GPS in order to find schools near you.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            Toast.makeText(LoginActivity.this, "Enable the GPS setting then press back.", Toast.LENGTH_LONG)
                                    .show();
                            LoginActivity.this.startActivity(new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
                            ));
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onNetworkProviderDisabled() {
    }

    @Override
    public void showSchools(List<School> schools) {
        // The adapter is refreshed on every call, but the fade-in below runs once: after the first
        // call flSearch is visible and the method returns early. For example, the first result
        // list fades the search box and the list in, while a later search result only replaces the
        // adapter data.
        schoolAdapter.setSchools(schools);
        if (flSearch != null && flSearch.getVisibility() == View.VISIBLE) return;
        // The null checks cover calls that arrive after unbind has cleared the view fields.
        if (rvLocations != null) {
            rvLocations.setVisibility(View.VISIBLE);
            flSearch.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);

            // Alphas are reset just before animating, so each view fades from 0 to 1 and the
            // progress bar from 1 to 0.
            rvLocations.setAlpha(0);
            flSearch.setAlpha(0);
            progress.setAlpha(1);
            flSearch.animate().alpha(1).start();
            rvLocations.animate().alpha(1).start();
            progress.animate().alpha(0).start();
        }
    }

    @Override
    public void showError(String msg) {
        // Errors are only logged and the user sees nothing, so a failed search or registration
        // leaves the screen as it was.
        LogUtils.logError(TAG, msg);
    }

    @Override
    public void showClassYearStep() {
        // The keyboard is hidden while etSearch is still visible, before the search views are
        // removed.
        hideKeyboard(etSearch);
        ivSearch.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        atvPickYourClass.setVisibility(View.VISIBLE);
        animateToClassYear();
    }

    @Override
    public void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // MainActivity receives a school_picked extra set to true, and finish removes this screen
        // so back does not return to it.
        intent.putExtra("school_picked", true);
        startActivity(intent);
        finish();
    }

    private void playWelcomeVideo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The video view is sized to the full display in pixels, whatever size the layout gives
        // it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.heightPixels);

        vvWelcome.setLayoutParams(params);

        // The android.resource URI points at the welcome_video raw resource in this package.
        String url = "android.resource://" + getPackageName() + "/" + R.raw.welcome_video;
        vvWelcome.setVideoURI(Uri.parse(url));
        // Completion, a playback error and any touch all lead to the same state: the progress bar
        // is shown and presenter.onVideoFinished is called. The presenter only sets a flag, so
        // repeated calls (a touch followed by completion, or several touch events in one gesture)
        // just rerun its ready check. After its first fade, showSchools then returns early.
        vvWelcome.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (progress.getVisibility() != View.VISIBLE)
                    progress.setVisibility(View.VISIBLE);
                presenter.onVideoFinished();
            }
        });
        vvWelcome.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (progress.getVisibility() != View.VISIBLE)
                    progress.setVisibility(View.VISIBLE);
                presenter.onVideoFinished();
                // Returning false leaves the error to VideoView's default handling.
                return false;
            }
        });
        vvWelcome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch jumps to the end of the video, and returning false leaves the touch
                // unconsumed.
                vvWelcome.seekTo(vvWelcome.getDuration());
                if (progress.getVisibility() != View.VISIBLE)
                    progress.setVisibility(View.VISIBLE);
                presenter.onVideoFinished();
                return false;
            }
        });
        vvWelcome.start();
    }

    private void animateToClassYear() {
        // The school list fades out over 200 ms and is set to GONE only when the fade ends.
        rvLocations.animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rvLocations.setVisibility(View.GONE);
                    }
                })
                .start();

        // The title's animation listener is set before its text. When the title reports the end,
        // the class-year list fades in over 400 ms, and the adapter's years are shown only after
        // that fade finishes.
        atvPickYourClass.setAnimatingTextListener(new AnimatedTextView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                rvClassYear.setAlpha(0);
                rvClassYear.setVisibility(View.VISIBLE);
                rvClassYear.animate().alpha(1)
                        .setDuration(400)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorEndListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                classYearAdapter.showYears();
                            }
                        })
                        .start();
            }
        });
        atvPickYourClass.setText("Pick Your Class Year");
    }

    private void requestLocationPermission() {
        // Grants and denials both come back through PermissionHelper, to which
        // onRequestPermissionsResult forwards the system's results.
        String[] permissions = PermissionUtils.locationPermissions();
        PermissionHelper.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted(String permission) {
                // On an emulator no tracker is started, and useDefaultLocation supplies fixed
                // coordinates instead.
                if (!DeviceInfo.isEmulator()) {
                    initLocation();
                } else {
                    useDefaultLocation();
                }
                Analytics.trackPermissionGranted(permission);
            }

            @Override
            public void onPermissionDenied(String permission) {
                // A denial shows the rationale dialog, and its OK button asks again, so the user
                // is asked repeatedly until the permission is granted.
                showPermissionRationale(permission);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Tracking starts here only when both coarse and fine location are granted. The helper
        // call below may also report a grant to the callback in requestLocationPermission, which
        // calls initLocation again. Because initLocation stops the previous tracker, only one
        // tracker keeps running.
        if (coarse == PackageManager.PERMISSION_GRANTED && fine == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }

        Analytics.trackPermissionResults(permissions, grantResults);

        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    private void showPermissionRationale(String permission) {
        // The dialog shows the raw permission string it is given.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("For After School we require the " + permission + " permission to work properly.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestLocationPermission();
                    }
                })
                .show();
    }

    private void useDefaultLocation() {
        double lat = 37.7747;
        double lng = -122.418;
        // The coordinates are joined as "lat,lng" text and parsed by LocationUtils into a
        // Location.
        String latlng = String.valueOf(lat) + "," + String.valueOf(lng);
        Location defaultLocation = LocationUtils.parseLocation(latlng);

        // Runs the LocationCallback path directly: the video and reveal start, then the location
        // reaches the presenter and triggers its first school search.
        onLocationAvailable();
        onLocationChanged(defaultLocation);
    }
}
