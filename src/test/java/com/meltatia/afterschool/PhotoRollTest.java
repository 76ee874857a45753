/*
 * Opens the photo roll from the feed through MainActivity.openAttachment and checks its student
 * list and back navigation. openPhotoRoll waits for the feed, opens the roll, skips the intro
 * video with a touch and a hand-fired completion, and returns once the students' adapter is set.
 * names reads the students' shown names in child order, waiting first until every item is laid
 * out. The first test also leaves the roll before its video shows, and the second filters by typed
 * text.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.meltatia.afterschool.core.utils.viewholders.StudentVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.photoroll.presentation.views.fragments.PhotoRollFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo-roll screen the feed's photo-roll row opens through the host's openAttachment. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRollTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static List<String> names(MainActivity main, RecyclerView list) throws Exception {
        // Waits until every adapter item has a child view, so reading children by index covers the
        // whole list.
        AppHost.waitUntil(main, () -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((StudentVH) list.getChildViewHolder(list.getChildAt(i))).atvStudentName.getText().toString());
        }
        return names;
    }

    /** Opens the photo roll over the feed, skips the intro video with a tap and waits for the students. */
    private static PhotoRollFragment openPhotoRoll(MainActivity main) throws Exception {
        // openAttachment is only called once the feed fragment is shown.
        waitUntil(main, () -> shown(main) instanceof FeedFragment);
        main.openAttachment(1, null);
        waitUntil(main, () -> shown(main) instanceof PhotoRollFragment);
        PhotoRollFragment photoRoll = (PhotoRollFragment) shown(main);
        VideoView video = photoRoll.vvPhotoRoll;
        // A completion listener being set is the sign that the video was started.
        waitUntil(main, () -> shadowOf(video).getOnCompletionListener() != null);
        long now = SystemClock.uptimeMillis();
        // A single touch down on the video is expected to send the player to its end, which is
        // checked next.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the player reaches the end it was sent to
        assertEquals(video.getDuration(), video.getCurrentPosition());
        // Fired by hand because the shadow video view does not play, and completion is what brings
        // the student list in.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitUntil(main, () -> photoRoll.rvStudents.getAdapter() != null);
        return photoRoll;
    }

    @Test
    public void thePhotoRollListsTheBundledStudentsAfterItsIntroAndBackReturnsToTheFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppHost.logInAt(AppHost.launch(), "Riverside")).getNextStartedActivity()).setup().get();
        PhotoRollFragment photoRoll = openPhotoRoll(main);
        assertEquals("Whose photos do you want to see?", photoRoll.etStudentSearch.getText().toString());
        assertTrue(photoRoll.llStudentPicker.isShown());
        // All six bundled students are expected, in this order.
        assertEquals(Arrays.asList("Amelia Brooks", "Caleb Ortiz", "Harper Quinn", "Elijah Moreno",
                "Sofia Bennett", "Wyatt Collins"), names(main, photoRoll.rvStudents));

        main.onBackPressed();
        waitUntil(main, () -> shown(main) instanceof FeedFragment);

        // left again before its video shows, the photo roll starts no video
        main.openAttachment(1, null);
        // idle runs only the work due now, so back is pressed before the video shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof PhotoRollFragment);
        main.onBackPressed();
        // After a second of looper time the feed must still be the shown fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(main) instanceof FeedFragment);
    }

    @Test
    public void typingNarrowsTheStudentsToNamesHoldingTheText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(AppHost.logInAt(AppHost.launch(), "Riverside")).getNextStartedActivity()).setup().get();
        PhotoRollFragment photoRoll = openPhotoRoll(main);
        // Matching ignores case: LI keeps Amelia, Elijah and Collins and drops the other three
        // names.
        photoRoll.etStudentSearch.setText("LI");
        assertEquals(Arrays.asList("Amelia Brooks", "Elijah Moreno", "Wyatt Collins"), names(main, photoRoll.rvStudents));
        photoRoll.etStudentSearch.setText("");
        // Clearing the text brings all six students back.
        assertEquals(6, names(main, photoRoll.rvStudents).size());
    }
}
