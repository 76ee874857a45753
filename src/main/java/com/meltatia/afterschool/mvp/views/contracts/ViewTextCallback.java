/*
 * View-side contract that either shows a given text string or clears the shown text.
 */
package com.meltatia.afterschool.mvp.views.contracts;

public abstract class ViewTextCallback {
    public abstract void showText(String text);

    public abstract void clearText();
}
