/*
 * View-side contract that shows or hides a loading indicator and displays an integer index.
 */
package com.meltatia.afterschool.mvp.views.contracts;

public abstract class ViewIndexCallback {
    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void showIndex(int index);
}
