/*
 * Presenter contract whose single start method begins loading the photo roll's students.
 */
package com.meltatia.afterschool.photoroll.presentation.contracts;

public interface PhotoRollPresenter {
    void start();
}
