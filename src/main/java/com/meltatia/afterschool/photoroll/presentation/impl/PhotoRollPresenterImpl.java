/*
 * Connects a StudentLoader to a PhotoRollView: start asks the loader for students, and a
 * successful answer goes straight to the view's showStudents.
 */
package com.meltatia.afterschool.photoroll.presentation.impl;

import com.meltatia.afterschool.core.utils.model.StudentList;
import com.meltatia.afterschool.mvp.callbacks.StudentCallback;
import com.meltatia.afterschool.photoroll.presentation.views.PhotoRollView;

public class PhotoRollPresenterImpl implements com.meltatia.afterschool.photoroll.presentation.contracts.PhotoRollPresenter {

    private static final String TAG = PhotoRollPresenterImpl.class.getSimpleName();
    private PhotoRollView view;
    private com.meltatia.afterschool.photoroll.data.StudentLoader loader;

    public PhotoRollPresenterImpl(PhotoRollView view, com.meltatia.afterschool.photoroll.data.StudentLoader studentLoader) {
        this.view = view;
        this.loader = studentLoader;
    }

    /**
     * Each call starts a new load; the fragment calls this only after its title animation
     * finishes.
     */
    @Override
    public void start() {
        // Load students from local data, cache or Retrofit.
        loader.loadStudents(loaderCallback);
    }

    /**
     * Field initialisers run before the constructor body, so this callback exists before start can
     * pass it to the loader; only success reaches the view.
     */
    private final StudentCallback loaderCallback = new StudentCallback() {
        @Override
        public void onStudent(StudentList studentList) {
            view.showStudents(studentList);
        }

        @Override
        public void onFailure() {

        }
    };
}
