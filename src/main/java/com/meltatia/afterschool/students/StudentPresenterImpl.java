/*
 * Routes list actions from the adapter to the view, and report requests to the data source. In
 * ship mode, a selection goes to onStudentShipped; otherwise it goes to onStudentPicked. Reports
 * pass through to the repository with one shared callback, which refreshes the view with the
 * updated reported IDs.
 */
package com.meltatia.afterschool.students;

import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.mvp.callbacks.LoginCallback;

import java.util.List;

public class StudentPresenterImpl implements StudentClickListener {

    private static final String TAG = StudentPresenterImpl.class.getSimpleName();

    private boolean shipMode = false;
    private StudentView view;
    private ReportDataSource repository;

    /**
     * Only onLogin acts, passing the reported IDs, which may be null, to the view; the result of
     * the network request is not used.
     */
    private LoginCallback reportCallback = new LoginCallback() {
        @Override
        public void onLogin(List<String> reportedIds) {
            view.showReportedIds(reportedIds);
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {

        }
    };

    public StudentPresenterImpl(StudentView view, ReportDataSource repository, boolean shipMode) {
        this.view = view;
        this.repository = repository;
        this.shipMode = shipMode;
    }

    @Override
    public void onStudentSelected(Student student) {
        if (shipMode) {
            view.onStudentShipped(student);
        } else {
            view.onStudentPicked(student);
        }

    }

    @Override
    public void onReportRequested(Student student) {
        view.onReportRequested(student);
    }

    @Override
    public void reportStudent(Student student, String mode) {
        repository.reportStudent(student, mode, reportCallback);
    }

    @Override
    public List<String> getReportedIds() {
        return repository.getReportedIds();
    }
}
