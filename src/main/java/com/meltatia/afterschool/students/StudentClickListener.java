/*
 * Actions the list adapter sends to the presenter, covering selection and reporting, plus a lookup
 * of the reported IDs.
 */
package com.meltatia.afterschool.students;

import com.meltatia.afterschool.core.utils.model.Student;

import java.util.List;

public interface StudentClickListener {
    void onStudentSelected(Student student);

    void onReportRequested(Student student);

    void reportStudent(Student student, String mode);

    List<String> getReportedIds();
}
