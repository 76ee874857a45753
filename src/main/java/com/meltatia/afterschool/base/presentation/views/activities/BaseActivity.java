package com.meltatia.afterschool.base.presentation.views.activities;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's activities: keyboard handling and releasing a torn-down view tree's
 * drawables.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Hides the soft keyboard that the given view holds. */
    protected void hideKeyboard(View view) {
        // A null view has no window token, so nothing is hidden.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Drops the background drawables of a view and all its children, so they can be collected. */
    public static void unbindDrawables(View view) {
        if (view == null) return;
        if (view.getBackground() != null) {
            // setCallback(null) breaks the drawable's link back to this view. The drawable stays
            // set as the background.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first over every child. A plain view ends the recursion, since only groups
            // have children.
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }
}
