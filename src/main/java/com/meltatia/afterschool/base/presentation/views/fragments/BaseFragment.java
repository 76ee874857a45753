package com.meltatia.afterschool.base.presentation.views.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.meltatia.afterschool.base.presentation.views.activities.BaseActivity;

/**
 * Base of the app's fragments: the host activity, keyboard handling and releasing a torn-down
 * view tree's drawables.
 */
public abstract class BaseFragment extends Fragment {

    /** The activity this fragment is attached to, or null once detached. */
    protected FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** The host activity as the context the fragment's views and preferences use. */
    protected FragmentActivity getHostContext() {
        return getActivity();
    }

    /** Hides the soft keyboard that the given view holds. */
    protected void hideKeyboard(View view) {
        // A detached fragment has no activity to get the input method service from. This case and
        // a null view do nothing.
        if (view == null || getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the given view and shows the soft keyboard for it. */
    protected void showKeyboard(View view) {
        if (view == null || getActivity() == null) return;
        // The view is focused first so that the keyboard has it as its target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The tag the host activity shows this screen under. */
    public String getFragmentTag() {
        // Every instance of one class gets the same tag, so two screens of the same class cannot
        // be told apart by it.
        return getClass().getSimpleName();
    }

    /** Called by the host activity when this screen comes back to the front. */
    public void onFragmentSelected() {
    }

    /** Called while a screen loads; the base shows nothing, a screen adds its own indicator. */
    public void showLoading() {
    }

    /** Removes every child view of a torn-down tree, nested groups first. */
    protected void unbindViews(ViewGroup group) {
        if (group == null) return;
        // Nested groups are emptied before this group drops them, so no removed group keeps its
        // own children.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) unbindViews((ViewGroup) group.getChildAt(i));
        }
        // Only views are removed here. Their background drawables are left alone; unbindDrawables
        // handles those.
        group.removeAllViews();
    }

    /** Drops the background drawables of a view and all its children, so they can be collected. */
    protected void unbindDrawables(View view) {
        BaseActivity.unbindDrawables(view);
    }
}
