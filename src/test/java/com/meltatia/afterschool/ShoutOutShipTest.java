package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.viewholders.StudentVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.students.StudentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shout-outs and ships made from the feed with the student picker; reporting a student. */
@RunWith(RobolectricTestRunner.class)
public class ShoutOutShipTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    private static MainActivity openMain() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Scrolls the feed to the first row whose holder is of the given type (and matches) and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(MainActivity main, Class<T> type,
            java.util.function.Predicate<T> which) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        for (int row = 0; row < feed.getAdapter().getItemCount(); row++) {
            feed.scrollToPosition(row);
            final int shown = row;
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(shown) != null);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(row);
            if (type.isInstance(holder) && which.test((T) holder)) return (T) holder;
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    /** Waits until the feed's first row under the header is of the given type and matches, and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T top(MainActivity main, Class<T> type,
            java.util.function.Predicate<T> which) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> type.isInstance(feed.findViewHolderForAdapterPosition(1))
                && which.test((T) feed.findViewHolderForAdapterPosition(1)));
        return (T) feed.findViewHolderForAdapterPosition(1);
    }

    private static StudentFragment picker(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return shown instanceof StudentFragment && shown.getView() != null ? (StudentFragment) shown : null;
    }

    /** Waits for the picker and taps the student of that name. */
    private static void pick(MainActivity main, String name) throws Exception {
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        RecyclerView students = picker(main).rvStudents;
        for (int i = 0; i < students.getChildCount(); i++) {
            StudentVH holder = (StudentVH) students.getChildViewHolder(students.getChildAt(i));
            if (holder.atvStudentName.getText().toString().equals(name)) {
                holder.llStudent.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aShoutOutToAPickedStudentIsPostedAndShown() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        pick(main, "Ava Patel");
        ShoutOutVH blank = top(main, ShoutOutVH.class, h -> h.getItem().getText().isEmpty());
        blank.etShoutOut.setText("You rocked the science fair");
        blank.etShoutOut.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShoutOutVH posted = top(main, ShoutOutVH.class,
                h -> h.getItem().getText().equals("You rocked the science fair"));
        assertEquals("@Ava", posted.tvStudentName.getText().toString());
    }
}
