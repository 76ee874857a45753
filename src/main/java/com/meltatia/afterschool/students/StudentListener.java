/*
 * Callbacks the host activity implements to receive picked or temporary students.
 */
package com.meltatia.afterschool.students;

import com.meltatia.afterschool.core.utils.model.Student;

public interface StudentListener {

    void onStudentPicked(Student student);

    void addTempStudent(Student student, String itemTempId);
}
