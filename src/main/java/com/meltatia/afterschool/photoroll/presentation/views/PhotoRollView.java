package com.meltatia.afterschool.photoroll.presentation.views;

import com.meltatia.afterschool.core.utils.model.StudentList;

/**
 * Receives the loaded list; may run on whatever thread the loader calls back on.
 */
public interface PhotoRollView {
    void showStudents(StudentList studentList);
}
