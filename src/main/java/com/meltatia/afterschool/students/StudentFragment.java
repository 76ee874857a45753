/*
 * Shows a searchable list of students and lets the user pick, pair ("ship") or report one. The
 * host activity supplies the list as JSON in the "students" argument and must implement
 * StudentListener. The ship mode, session, view holder and canShip flag are set from outside
 * before the fragment is created. Taps on list items go through the adapter to the presenter,
 * which calls back into this fragment as a StudentView to pick, ship or report the student.
 * Reported IDs cached by ReportRepository are removed from the adapter when the list is built, on
 * each search change and after each report.
 */
package com.meltatia.afterschool.students;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.base.presentation.views.fragments.BaseFragment;
import com.meltatia.afterschool.core.utils.adapters.StudentAdapter;
import com.meltatia.afterschool.core.utils.custom.ObjectPrinter;
import com.meltatia.afterschool.core.utils.custom.StringHelper;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.core.utils.model2.ShipItem;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.views.CircleCropTransform;
import com.meltatia.afterschool.core.utils.views.TouchDelayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StudentFragment extends BaseFragment implements StudentView {

    private static final String TAG = StudentFragment.class.getSimpleName();

    @BindView(R.id.llStudentSearch)
    public LinearLayout llStudentSearch;

    @BindView(R.id.rvStudents)
    public RecyclerView rvStudents;

    @BindView(R.id.ivSearchIcon)
    public ImageView ivSearchIcon;

    @BindView(R.id.etStudentSearch)
    public EditText etStudentSearch;

    @BindView(R.id.ivCancelSearch)
    public ImageView ivCancelSearch;

    /**
     * Passed to the presenter in onCreate, so it must be set through setShipMode before then.
     */
    private boolean shipMode;
    /**
     * Decides whether a shipped student fills the left (source) slot or the right (target) slot in
     * onStudentShipped.
     */
    private boolean canShip;
    /**
     * Hint for the search field; it is derived in setShipMode and applied in onCreateView.
     */
    private String hintText;
    private ShipItem shipSession;
    /**
     * Created once in setupList and kept when the view is recreated, so it keeps its current
     * filtered contents.
     */
    private StudentAdapter studentsAdapter;
    /**
     * Full unfiltered list from the arguments; each search filters this list, not the adapter's
     * current contents.
     */
    private StudentList studentsData;

    private StudentListener listener;
    private StudentClickListener presenter;
    private ShipVH shipViewHolder;

    public void setShipSession(ShipItem shipSession) {
        this.shipSession = shipSession;
    }

    public void setShipViewHolder(ShipVH shipViewHolder) {
        this.shipViewHolder = shipViewHolder;
    }

    public void setCanShip(boolean canShip) {
        this.canShip = canShip;
    }

    //region ------START OF LIFECYCLE METHODS------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement StudentListener, otherwise the cast throws ClassCastException.
        // Both onAttach overloads assign it because the framework may call either one.
        listener = (StudentListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (StudentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter is built, because the presenter takes shipMode;
        // the repository gets the host activity as its Context.
        loadArguments();
        presenter = new StudentPresenterImpl(this, new ReportRepository(getHostActivity()), shipMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_students, container, false);
        // Views must be bound before the hint is set and the list is set up, since both use bound
        // fields.
        ButterKnife.bind(this, view);
        // The hint is wrapped in two small tags so it renders smaller than typed text; with ship
        // mode off, the hint is empty.
        etStudentSearch.setHint(Html.fromHtml("<small><small>" + hintText + "</small></small>"));
        setupList();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter, host and ship references so the destroyed fragment no longer holds
        // them.
        presenter = null;
        listener = null;
        shipSession = null;
        shipViewHolder = null;
    }
    //endregion

    //region ------START OF ANDROID EVENT METHODS------
    @OnTextChanged(value = R.id.etStudentSearch, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void studentSearchTextChanged(CharSequence s, int start, int before, int count) {
        // Filters from the full list each time, so deleting characters widens the result again.
        // Reported IDs are then removed again because the full list still contains them. Example:
        // the term "an" keeps "Anna" and "Dan" and drops "Lee".
        List<Student> students = filterStudents(this.studentsData.getStudents(), new StringBuilder(s).toString());
        studentsAdapter.updateStudents(students);
        studentsAdapter.removeByNames(presenter.getReportedIds());
        // Jumps to the top so the first match is visible after the list changes.
        rvStudents.scrollToPosition(0);
    }
    //endregion

    //region ------START OF VIEW METHODS------
    @Override
    public void onStudentPicked(Student student) {
        listener.onStudentPicked(student);
    }

    @Override
    public void onStudentShipped(Student student) {
        String imageUrl = student.getImageUrl();

        // Three cases. With a session, a view holder and canShip, the student becomes the source
        // in the left slot. With a session and a view holder but no canShip, the student becomes
        // the target in the right slot. Without a session or a view holder, the student is handed
        // to the host as a temporary item.
        if (shipSession != null && shipViewHolder != null && canShip) {

            // Loads the student's image as a circular bitmap into the left slot. When the image
            // appears, it scales from 1.2 down to 1.0 with overshoot, after a 400 ms delay, over
            // 400 ms.
            com.bumptech.glide.Glide.with(getHostActivity())
                    .load(imageUrl)
                    .asBitmap()
                    .transform(new CircleCropTransform(getHostActivity()))
                    .animate(new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator jumpAnimation = ObjectAnimator.ofPropertyValuesHolder(
                                    view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1.0f),
                                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1.0f));
                            jumpAnimation.setInterpolator(new OvershootInterpolator(1.5f));
                            jumpAnimation.setStartDelay(400);
                            jumpAnimation.setDuration(400);
                            jumpAnimation.start();
                        }
                    })
                    .into(shipViewHolder.ivStudentLeft);

            // The session and view holder are updated after the image request starts; then the
            // ship animation runs and the back press closes this fragment.
            shipSession.setSource(student);
            shipViewHolder.updateShipData(shipSession);
            shipViewHolder.setHasLeftStudent(true);
            shipViewHolder.startShipAnimation();

            if (getHostActivity() != null)
                getHostActivity().onBackPressed();

        } else if (shipSession != null && shipViewHolder != null) {

            // Same load into the right slot, but the scale animation starts at once and lasts 200
            // ms.
            com.bumptech.glide.Glide.with(getHostActivity())
                    .load(imageUrl)
                    .asBitmap()
                    .transform(new CircleCropTransform(getHostActivity()))
                    .animate(new com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator() {
                        @Override
                        public void animate(View view) {
                            ObjectAnimator jumpAnimation = ObjectAnimator.ofPropertyValuesHolder(
                                    view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1.0f),
                                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1.0f));
                            jumpAnimation.setInterpolator(new OvershootInterpolator(1.5f));
                            jumpAnimation.setDuration(200);
                            jumpAnimation.start();
                        }
                    })
                    .into(shipViewHolder.ivStudentRight);

            shipSession.setTarget(student);
            shipViewHolder.updateShipData(shipSession);
            shipViewHolder.setHasRightStudent(true);
            shipViewHolder.startShipAnimation();

            if (getHostActivity() != null)
                getHostActivity().onBackPressed();
        } else {
            // Builds an ID such as "itemTempID-123456789" from the hash of a random UUID; a
            // negative hash gives a form like "itemTempID--42".
            String itemTempId = String.format(Locale.getDefault(), "%s%d", "itemTempID-",
                    UUID.randomUUID().hashCode());
            listener.addTempStudent(student, itemTempId);
        }

    }

    @Override
    public void onReportRequested(Student student) {
        showReportDialog(student);
    }

    @Override
    public void showReportedIds(List<String> ids) {
        // Receives the list the repository returned after a report and removes those students from
        // the shown list.
        studentsAdapter.removeByNames(ids);
    }
    //endregion

    //region ------START OF UI INTERACTION METHODS------
    @OnClick(R.id.ivCancelSearch)
    public void onCancelSearch() {
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        hideKeyboard(etStudentSearch);
        if (getHostActivity() != null)
            getHostActivity().onBackPressed();
    }
    //endregion

    //region ------START OF CLASS METHODS------
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, studentsData stays null; setupList and the search handler both
            // read it, so the "students" argument is required.
            studentsData = ObjectPrinter.fromJson(bundle.getString("students"), StudentList.class);
        }
    }

    private void setupList() {
        // Reuses the adapter when the view is recreated, for example on return from the back
        // stack. Only the new RecyclerView needs wiring, and it needs a new layout manager because
        // the RecyclerView itself is new.
        if (studentsAdapter == null) {
            List<String> reportedStudents = presenter.getReportedIds();
            // Reported IDs go to the adapter at construction, and the presenter serves as its
            // click listener, so item taps and report requests reach the presenter.
            studentsAdapter = new StudentAdapter(getHostActivity(), studentsData.getStudents(), reportedStudents, presenter);
            rvStudents.setLayoutManager(new LinearLayoutManager(getHostContext()));
            rvStudents.setAdapter(studentsAdapter);
            rvStudents.setHasFixedSize(true);
            attachScrollListener();
        } else {
            showExistingList();
        }
    }

    private void showExistingList() {
        rvStudents.setLayoutManager(new LinearLayoutManager(getHostContext()));
        rvStudents.setAdapter(studentsAdapter);
        rvStudents.setVisibility(View.VISIBLE);
    }

    /**
     * Case-insensitive substring match on the student name that keeps the input order,
     * lower-casing with the default locale. An empty term matches every student, because every
     * string contains the empty string.
     */
    public static List<Student> filterStudents(List<Student> items, String term) {
        String lowerCaseTerm = term.toLowerCase();
        List<Student> tempItems = new ArrayList<>();
        for (Student student : items) {
            String lcStudentName = student.getName().toLowerCase();
            if (lcStudentName.contains(lowerCaseTerm)) {
                tempItems.add(student);
            }
        }
        return tempItems;
    }

    private void attachScrollListener() {
        TouchDelayListener touchDelayListener = new TouchDelayListener(rvStudents);
        touchDelayListener.setMaxOffset(2000);
        rvStudents.setOnTouchListener(touchDelayListener);
    }

    /**
     * Shows a dialog with three buttons; each sends a different reason ("old", "not_a_student" or
     * "rude") to the presenter and then dismisses the dialog. The title uses the first word of the
     * student's name.
     */
    private void showReportDialog(Student student) {
        View dialogView = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_student_report, null);
        String studentFirstName = StringHelper.firstWord(student.getName());

        Button btReportAge = (Button) dialogView.findViewById(R.id.btAgeReport);
        Button btReportNotLocal = (Button) dialogView.findViewById(R.id.btNotLocalReport);
        Button btReportRude = (Button) dialogView.findViewById(R.id.btRudeReport);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getHostActivity())
                .setTitle(String.format("Report %s", studentFirstName))
                .setView(dialogView)
                .show();

        btReportAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reportStudent(student, "old");
                dialog.dismiss();
            }
        });

        btReportNotLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reportStudent(student, "not_a_student");
                dialog.dismiss();
            }
        });

        btReportRude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reportStudent(student, "rude");
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets both the ship flag and the search hint; call it before onCreate and onCreateView, which
     * read them.
     */
    public void setShipMode(boolean shipMode) {
        this.shipMode = shipMode;
        if (this.shipMode) {
            hintText = "Who would you like to ship?";
        } else {
            hintText = "";
        }
    }
    //endregion

}
