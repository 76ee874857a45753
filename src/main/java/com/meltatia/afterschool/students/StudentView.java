/*
 * Operations the presenter calls on the student screen to show picks, ships, report dialogs and
 * reported IDs.
 */
package com.meltatia.afterschool.students;

import com.meltatia.afterschool.core.utils.model.Student;

import java.util.List;

public interface StudentView {

    void showReportedIds(List<String> ids);

    void onStudentPicked(Student student);

    void onStudentShipped(Student student);

    void onReportRequested(Student student);
}
