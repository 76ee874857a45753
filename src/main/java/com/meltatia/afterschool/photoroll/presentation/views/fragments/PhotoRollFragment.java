/*
 * Plays the photo roll intro as a chain of animations and then lists students with a live search.
 * After the view is created, the search field is shifted left with its right icon hidden, and a
 * video starts after a short delay. Each step below starts from the end listener of the one before
 * it. When the video completes, an overlay fades in, then the student picker, then the search bar
 * slides down, the text field slides back, the icon fades in and a title is typed. Only when that
 * typing finishes does the presenter load students, which arrive in showStudents and fill the
 * adapter that the search box filters.
 */
package com.meltatia.afterschool.photoroll.presentation.views.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.adapters.StudentAdapter;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.views.AnimatedCompoundTouchEditText;
import com.meltatia.afterschool.core.utils.views.AnimatedEditText;
import com.meltatia.afterschool.core.utils.views.AnimatorEndListener;
import com.meltatia.afterschool.photoroll.data.impl.StudentLoaderImpl;
import com.meltatia.afterschool.photoroll.presentation.impl.PhotoRollPresenterImpl;
import com.meltatia.afterschool.photoroll.presentation.views.PhotoRollView;
import com.meltatia.afterschool.students.StudentFragment;

import java.util.List;

public class PhotoRollFragment extends Fragment implements PhotoRollView {

    private static final String TAG = PhotoRollFragment.class.getSimpleName();
    /**
     * These six fields are set by PhotoRollFragment_ViewBinding when onCreateView binds the layout
     * and are cleared by its unbind, so they are null outside that window and must stay
     * non-private for the binding to assign them.
     */
    @BindView(R.id.vvPhotoRoll) public VideoView vvPhotoRoll;
    @BindView(R.id.vOverlay) public View vOverlay;
    @BindView(R.id.llStudentPicker) public LinearLayout llStudentPicker;
    @BindView(R.id.llStudentSearch) public LinearLayout llStudentSearch;
    @BindView(R.id.rvStudents) public RecyclerView rvStudents;
    @BindView(R.id.etStudentSearch) public AnimatedCompoundTouchEditText etStudentSearch;
    /**
     * Stays null until the first showStudents call, and both the search watcher and showStudents
     * test it to tell whether a list has been shown.
     */
    private StudentAdapter adapter;
    /**
     * This holds the full list from the first load; each search filters this list rather than the
     * last filtered result, so deleting characters widens the results again.
     */
    private StudentList students;
    private com.meltatia.afterschool.photoroll.presentation.contracts.PhotoRollPresenter presenter;

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only constructs the presenter and loader; nothing loads until typeTitle's animation
        // finishes and calls start.
        presenter = new PhotoRollPresenterImpl(this, new StudentLoaderImpl(getActivity()));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photoroll, container, false);
        // Binding must happen before initViews and onViewCreated, because both use the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    private void initViews() {
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The video is only posted with a delay, so the search setup below runs first and the
        // field is already shifted, with its icon hidden, when the intro plays.
        playIntroVideo();
        initSearchField();
        initSearchListeners();
    }

    private void playIntroVideo() {
        int startVideoDelay = 400;
        vvPhotoRoll.postDelayed(new Runnable() {
            @Override public void run() {
                showVideo();
            }
        }, startVideoDelay);
    }

    private void initSearchField() {
        // Shift search field left by a quarter of the screen width
        float screenWidth = DisplayUtils.getScreenWidth(getActivity());
        // Example: a screen 1080 px wide gives center 540 and x 270, so the field starts at
        // translationX -270; animateSearchText later returns it to 0.
        float center = (screenWidth / 2);
        float x = center / 2;
        etStudentSearch.setTranslationX(-x);
    }

    private void initSearchListeners() {
        Drawable[] drawables = etStudentSearch.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right icon;
        // alpha 0 keeps it invisible until fadeInSearchIcon raises it to 255.
        if (drawables.length > 0) {
            Drawable drawableRight = drawables[2];
            drawableRight.setAlpha(0);
        }

        etStudentSearch.setDrawableClickListener(new AnimatedCompoundTouchEditText.OnDrawableClickListener() {
            @Override public void onDrawableClicked(AnimatedCompoundTouchEditText.OnDrawableClickListener.Side target) {
                // Only a click on the right-side drawable is passed on; clicks on the other sides
                // fall to default and do nothing.
                switch (target) {
                    case RIGHT:
                        onSearchIconClicked();
                        break;

                    default:
                        break;
                }
            }
        });

        // Once the students are listed, typing narrows them to the names that hold the text.
        etStudentSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The title typed by typeTitle also reaches this watcher; on the first run the
                // adapter is still null at that point, because loading starts only after the
                // typing ends, so no filtering happens.
                if (adapter != null) {
                    adapter.updateStudents(StudentFragment.filterStudents(students.getStudents(), s.toString()));
                    // After the list is replaced, scrolling to 0 keeps the first match in view
                    // rather than an old offset.
                    rvStudents.scrollToPosition(0);
                }
            }
        });
    }

    private void onSearchIconClicked() {
    }

    @Override
    public void showStudents(StudentList studentList) {
        // Only the first list is taken: once the adapter exists, later calls are ignored and a
        // second load replaces neither students nor the adapter.
        if (adapter == null) {
            students = studentList;
            adapter = new StudentAdapter(getActivity(), studentList.getStudents(), null, null);
            adapter.setAnimateEntrance(true);
            // A fixed size tells the RecyclerView that its own size does not change with the
            // adapter's content, so filtering updates can skip a full relayout.
            rvStudents.setHasFixedSize(true);
            rvStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvStudents.setAdapter(adapter);
        }
    }

    private void showVideo() {
        // configureVideo runs once here, before the 300 ms fade, and again when the fade ends, so
        // the URI is set and playback is started at both points.
        vvPhotoRoll.setVisibility(View.VISIBLE);
        configureVideo();
        vvPhotoRoll.animate()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        configureVideo();
                    }
                })
                .start();
    }

    private void showOverlay() {
        // The overlay fades in over 200 ms, and the end of that fade is what starts the student
        // picker.
        vOverlay.setVisibility(View.VISIBLE);
        vOverlay.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showStudentPicker();
                    }
                })
                .start();
    }

    private void showStudentPicker() {

        // Move the search bar up out of place before the picker fades in
        int searchHeight = llStudentSearch.getHeight();
        llStudentSearch.setTranslationY(-searchHeight);
        llStudentPicker.setVisibility(View.VISIBLE);
        llStudentPicker.animate()
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorEndListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateSearchIn();
                    }
                })
                .start();
    }

    private void animateSearchIn() {
        llStudentSearch.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .setListener(new AnimatorEndListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateSearchText();
                    }
                })
                .start();
    }

    private void animateSearchText() {
        // Animate edit text view back into place
        etStudentSearch.animate()
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .setListener(new AnimatorEndListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fadeInSearchIcon();
                    }
                })
                .start();
    }

    private void fadeInSearchIcon() {
        Drawable[] drawables = etStudentSearch.getCompoundDrawables();
        if (drawables.length > 0) {
            final Drawable drawableRight = drawables[2];
            // Alpha is animated from 0 to 255 over 400 ms, undoing the 0 set in
            // initSearchListeners; the title is typed only when this fade ends.
            ValueAnimator anim = ValueAnimator.ofInt(0, 255);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    drawableRight.setAlpha(value);
                }
            });
            anim.addListener(new AnimatorEndListener() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    typeTitle();
                }
            });
            anim.start();
        }
    }

    private void typeTitle() {
        // The listener is set before setText so that it is in place for the text animation; its
        // finish is the only place the presenter is started.
        etStudentSearch.setAnimatingTextFinished(new AnimatedEditText.OnAnimationFinishedListener() {
            @Override
            public void onAnimationFinished(List<AnimatedEditText.WordRange> chunks) {
                presenter.start();
            }
        });
        etStudentSearch.setText("Whose photos do you want to see?", TextView.BufferType.SPANNABLE);
    }

    private void configureVideo() {
        // The delayed start and the fade can end after the user has left the screen.
        if (getActivity() == null) return;
        // Lock video size to device
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width and height come from the display metrics, so the video view is sized to the full
        // screen rather than to its content.
        vvPhotoRoll.setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));

        // Set path to video
        String path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.photo_roll_video;
        vvPhotoRoll.setVideoURI(Uri.parse(path));
        vvPhotoRoll.start();

        // Completion of the video starts the overlay and the rest of the chain; calling
        // configureVideo again replaces this listener rather than adding a second one.
        vvPhotoRoll.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showOverlay();
            }
        });

        vvPhotoRoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch seeks playback to its end; returning false leaves the event unconsumed,
                // so the view's other touch handling still runs.
                vvPhotoRoll.seekTo(vvPhotoRoll.getDuration());
                return false;
            }
        });
    }
}
