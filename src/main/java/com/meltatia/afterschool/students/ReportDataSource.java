/*
 * Contract for sending a student report with a reason and reading back the IDs already reported.
 */
package com.meltatia.afterschool.students;

import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.mvp.callbacks.LoginCallback;

import java.util.List;

public interface ReportDataSource {
    void reportStudent(Student student, String reason, LoginCallback callback);

    List<String> getReportedIds();
}
