package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.meltatia.afterschool.core.utils.adapters.MoodAdapter;
import com.meltatia.afterschool.core.utils.model.Moods;
import com.meltatia.afterschool.core.utils.viewholders.MoodVH;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup laid over the soft keyboard that shows the mood grid. It watches the root view's layout
 * to learn when the keyboard opens, its height, and when it closes.
 */
public class ViewOverKeyboard extends PopupWindow {

    private static final int MOOD_COLUMNS = 4;

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int height);
        void onKeyboardHidden();
    }

    private final View rootView;
    private final Context context;
    private final MoodVH.MoodListener moodListener;
    private final RecyclerView rvMoods;
    /**
     * Listeners are copied before each notification, so one may add or remove listeners while
     * being called.
     */
    private final List<KeyboardListener> keyboardListeners = new ArrayList<>();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Zero means the keyboard is taken to be hidden.
     */
    private int keyboardHeight;

    public ViewOverKeyboard(View rootView, Context context, MoodVH.MoodListener moodListener) {
        super(context);
        this.rootView = rootView;
        this.context = context;
        this.moodListener = moodListener;

        rvMoods = new RecyclerView(context);
        rvMoods.setLayoutManager(new GridLayoutManager(context, MOOD_COLUMNS));
        setContentView(rvMoods);
        // Not needing the input method lets the popup sit on top of the keyboard.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardHeight();
            }
        };
        // The listener stays on the root view's tree observer until removeListeners() is called.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The keyboard is taken to be open when it covers more than a quarter of the root view.
     */
    private void checkKeyboardHeight() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // This is everything below the visible frame. For example, a 1920 px root with the visible
        // bottom at 1100 gives 820 px.
        int height = screenHeight - visible.bottom;

        // With a 1920 px root the threshold is 480 px, so a gap as small as a navigation bar reads
        // as closed.
        if (height > screenHeight / 4) {
            // Listeners hear only changes, not every layout pass.
            if (height != keyboardHeight) {
                keyboardHeight = height;
                for (KeyboardListener listener : new ArrayList<>(keyboardListeners)) {
                    listener.onKeyboardHeightChanged(height);
                }
            }
        } else if (keyboardHeight != 0) {
            keyboardHeight = 0;
            for (KeyboardListener listener : new ArrayList<>(keyboardListeners)) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void addKeyboardListener(KeyboardListener listener) {
        keyboardListeners.add(listener);
    }

    public void removeListeners() {
        keyboardListeners.clear();
        // After this no more keyboard changes are tracked, so the popup keeps its last height.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setMoods(Moods moods) {
        rvMoods.setAdapter(new MoodAdapter(context, moods, moodListener));
    }

    /**
     * Full width, as high as the keyboard was last seen.
     */
    public void updateSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(keyboardHeight);
    }

    public void updatePosition() {
        if (isShowing()) {
            update(0, 0, rootView.getRootView().getWidth(), keyboardHeight);
        }
    }

    /**
     * Shows the popup at the bottom of the window, over the keyboard, once the keyboard is open.
     */
    public void showPopup() {
        // The popup is not shown before a keyboard height is known, because it would have zero
        // height.
        if (!isShowing() && keyboardHeight > 0) {
            updateSize();
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }
}
