/*
 * A FrameLayout holding a two-row horizontal grid of student names, shown through
 * SavageNameAdapter, along with soft-keyboard detection. Keyboard state is read from a global
 * layout listener on a separate content view. The caller must supply that view with setRootView
 * before calling addLayoutListener. On each layout pass, that view's visible window frame is
 * compared with the usable display height. The caller is responsible for attaching and detaching
 * the listener through addLayoutListener and removeLayoutListener.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatia.afterschool.R;
import com.meltatia.afterschool.core.utils.adapters.SavageNameAdapter;
import com.meltatia.afterschool.core.utils.model.Student;

import java.util.List;

public class TaggingPickerView extends FrameLayout {
    private static final String TAG = TaggingPickerView.class.getSimpleName();

    @BindView(R.id.rvNames) public RecyclerView rvNames;
    private SavageNameAdapter adapter;

    private Context mContext;
    private View contentView;
    private List<Student> students;
    private OnTagClickListener tagPickedListener;
    private KeyboardListener openCloseListener;

    private int keyboardHeight = 0;
    private boolean showing = false;
    private boolean keyboardNotified = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Example: a usable height of 1920 and a visible frame from 0 to 1100 give a
            // difference of 820. That is above the 100-pixel threshold, so the keyboard counts as
            // open with keyboardHeight 820.
            Rect r = new Rect();

            contentView.getWindowVisibleDisplayFrame(r);
            int screenHeight = getUsableHeight();
            int heightDifference = screenHeight - (r.bottom - r.top);

            if (heightDifference > 100) {
                keyboardHeight = heightDifference;
                if (!keyboardNotified) {
                    if (openCloseListener != null) {
                        openCloseListener.onKeyboardOpened(keyboardHeight);
                    }
                }
            } else {
                // At or below 100 pixels the keyboard is taken as closed, and onKeyboardClosed
                // runs on every such layout pass, not only when the state changes.
                keyboardNotified = false;
                if (openCloseListener != null) {
                    openCloseListener.onKeyboardClosed();
                }
            }
        }
    };

    public TaggingPickerView(Context context, OnTagClickListener tagPickedListener) {
        super(context);
        // The listener is stored before init runs, so the adapter built there receives it.
        setTagPickedListener(tagPickedListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this as root, inflate returns this view, so ButterKnife binds rvNames on this view.
        View view = inflate(mContext, R.layout.view_name_picker, this);
        ButterKnife.bind(view);

        // Lays the names out in two rows that scroll sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false);
        rvNames.setHasFixedSize(true);
        rvNames.setLayoutManager(layoutManager);

        adapter = new SavageNameAdapter(mContext, tagPickedListener);
        rvNames.setAdapter(adapter);
    }

    public KeyboardListener getOnSoftKeyboardOpenCloseListener() {
        return openCloseListener;
    }

    public OnTagClickListener getPickedListener() {
        return tagPickedListener;
    }

    /**
     * Overrides the View method to return the supplied content view, which is null until
     * setRootView is called.
     */
    @Override
    public View getRootView() {
        return contentView;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setRootView(View rootView) {
        this.contentView = rootView;
    }

    /**
     * Passes the same list on to the adapter, which the constructor has already built.
     */
    public void setStudents(List<Student> students) {
        this.students = students;
        this.adapter.setStudents(students);
    }

    public void setOpenCloseListener(KeyboardListener openCloseListener) {
        this.openCloseListener = openCloseListener;
    }

    public void setTagPickedListener(OnTagClickListener tagPickedListener) {
        this.tagPickedListener = tagPickedListener;
    }

    /**
     * Requires setRootView to have been called first, since contentView is dereferenced here.
     */
    public void addLayoutListener() {
        if (layoutListener != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void removeLayoutListener() {
        if (layoutListener != null) {
            // removeOnGlobalLayoutListener exists from API 16 onward; older devices use the
            // earlier method name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    private int getUsableHeight() {
        int usableHeight;
        // From API 17 the display metrics give the screen height; older versions fall back to the
        // height of the content view's root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            usableHeight = metrics.heightPixels;
        } else {
            usableHeight = contentView.getRootView().getHeight();
        }

        return usableHeight;
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the references to the context and adapter before the superclass finalizer runs.
        mContext = null;
        adapter = null;
        super.finalize();
    }

    public interface OnTagClickListener {
        void onTagClick(Student student);
    }

    /**
     * onKeyboardOpened receives the measured keyboard height in pixels.
     */
    public interface KeyboardListener {
        void onKeyboardOpened(int height);

        void onKeyboardClosed();
    }
}
