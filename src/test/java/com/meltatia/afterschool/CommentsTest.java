package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.meltatia.afterschool.comments.presentation.views.fragments.CommentFragment;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.adapters.CommentAdapter;
import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.model2.CommentItem;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.core.utils.viewholders.CommentVH;
import com.meltatia.afterschool.core.utils.viewholders.ConfessionVH;
import com.meltatia.afterschool.core.utils.viewholders.PaddingVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A student opens an item's comments from the feed, comments, likes, deletes and closes. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /**
     * The user is marked verified before the wait below, so the flag is already stored by the time
     * the login screen starts its next activity. MainActivity is then built from that captured
     * intent, not followed through AppHost.follow.
     */
    private static MainActivity openMain() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        AppPreferences.setUserVerified(login, true);
        waitUntil(login, () -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Scrolls the feed to the first row of the given holder type and returns its holder. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(MainActivity main, Class<T> type) throws Exception {
        // More than three items means the seeded feed has loaded and not only its header or
        // placeholder rows.
        waitUntil(main, () -> main.findViewById(R.id.rvFeed) != null
                && ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter().getItemCount() > 3);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // RecyclerView binds holders only for rows on screen, so each position is scrolled into
        // view and waited for before its holder type is checked.
        for (int row = 0; row < feed.getAdapter().getItemCount(); row++) {
            feed.scrollToPosition(row);
            final int shown = row;
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(shown) != null);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(row);
            if (type.isInstance(holder)) return (T) holder;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /**
     * A CommentFragment whose view is gone counts as closed, so a wait for null succeeds once the
     * thread is torn down, not only once it is replaced.
     */
    private static CommentFragment thread(MainActivity main) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return top instanceof CommentFragment && top.getView() != null ? (CommentFragment) top : null;
    }

    @Test
    public void aConfessionsCommentButtonOpensItsThread() throws Exception {
        MainActivity main = openMain();
        ConfessionVH confession = row(main, ConfessionVH.class);
        int position = confession.getAdapterPosition();
        openThread(main, confession);
        // The blur behind the thread is shown while it is open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.blurView).getVisibility());
        // the comments the strip carried, the seed's two among them
        List<CommentItem> shown = comments(thread(main));
        // The thread lists the comments the feed item carried in its options, one row per option.
        assertEquals(feedItem(main, position).options.size(), shown.size());
        assertTrue(shown.size() >= 2);

        // the first comment's bubble opens it too
        thread(main).rlMain.performClick();
        waitUntil(main, () -> thread(main) == null);
        // After closing through rlMain, the first-comment bubble on the same confession row opens
        // the thread again.
        confession.ibFirstCommentBubble.performClick();
        waitUntil(main, () -> thread(main) != null);
    }

    @Test
    public void aShoutOutAShipAndAPollOpenTheirThreadsToo() throws Exception {
        MainActivity main = openMain();
        // Each thread is closed, and the blur gone, before the next row is looked for, so every
        // click opens a thread from the feed.
        for (Class<? extends RecyclerView.ViewHolder> type : Arrays.asList(ShoutOutVH.class, ShipVH.class, PollVH.class)) {
            RecyclerView.ViewHolder holder = row(main, type);
            ((ImageView) holder.itemView.findViewById(R.id.ivComment)).performClick();
            waitUntil(main, () -> thread(main) != null);
            thread(main).rlMain.performClick();
            waitUntil(main, () -> thread(main) == null && main.findViewById(R.id.blurView).getVisibility() == View.GONE);
        }
    }

    @Test
    public void aNewUsersCommentShowsAtOnceAndTheServersCopyTakesItsPlace() throws Exception {
        MainActivity main = openMain();
        ConfessionVH confession = row(main, ConfessionVH.class);
        int position = confession.getAdapterPosition();
        CommentFragment thread = openThread(main, confession);
        int before = comments(thread).size();
        thread.etComment.setText("see you at the library");
        // Done on the keyboard submits the comment, as a send button would.
        thread.etComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // a profile first, with a portrait from the cached sender portraits
        waitUntil(main, () -> comments(thread).size() == before + 1);
        // The new user gets a profile before the comment is shown, its image taken from a cached
        // sender portrait.
        assertTrue(AppPreferences.getUserImage(main).contains("/media/portrait_"));
        CommentItem mine = comments(thread).get(before);
        assertEquals("see you at the library", mine.text);
        // the server's copy, with its id, replaces the one shown at once
        waitUntil(main, () -> comments(thread).get(before).id != null);
        assertEquals(before + 1, comments(thread).size());
        assertEquals(AppPreferences.getUserImage(main), comments(thread).get(before).imageUrl);
        // The feed item's options gain the new comment too, so the count shown in the feed matches
        // the thread.
        assertEquals(before + 1, feedItem(main, position).options.size());
    }

    @Test
    public void aStudentLikesAndDeletesTheirOwnComment() throws Exception {
        MainActivity main = openMain();
        ConfessionVH confession = row(main, ConfessionVH.class);
        int position = confession.getAdapterPosition();
        CommentFragment thread = openThread(main, confession);
        CommentItem mine = post(main, thread, "first to finish the quiz");

        // Tapping the ranking area likes the comment, and the score on the same object becomes
        // "1".
        commentRow(main, thread, mine).llRanking.performClick();
        assertEquals("1", mine.score);
        int count = comments(thread).size();
        commentRow(main, thread, mine).tvDelete.performClick();
        waitUntil(main, () -> comments(thread).size() == count - 1);
        assertTrue(!comments(thread).contains(mine));
        // Deleting also drops the comment from the feed item's options.
        assertEquals(count - 1, feedItem(main, position).options.size());
    }

    @Test
    public void tappingThePaddingRowOrPullingTheListDownClosesTheThread() throws Exception {
        MainActivity main = openMain();
        ConfessionVH confession = row(main, ConfessionVH.class);
        View topBar = main.findViewById(R.id.cvTopBar);
        CommentFragment thread = openThread(main, confession);
        // The top bar is moved up out of view while the thread is open.
        assertTrue(topBar.getTranslationY() < 0);
        RecyclerView list = thread.rvComments;
        list.scrollToPosition(0);
        waitUntil(main, () -> list.findViewHolderForAdapterPosition(0) != null);
        ((PaddingVH) list.findViewHolderForAdapterPosition(0)).flPadding.performClick();
        waitUntil(main, () -> thread(main) == null && main.findViewById(R.id.blurView).getVisibility() == View.GONE);
        waitUntil(main, () -> topBar.getTranslationY() == 0 && topBar.getAlpha() == 1);
        // and the feed takes touches again
        long down = SystemClock.uptimeMillis();
        // With the thread closed, a fresh ACTION_DOWN is not intercepted by the feed, so it
        // reaches the feed's rows.
        assertFalse(((RecyclerView) main.findViewById(R.id.rvFeed)).onInterceptTouchEvent(
                MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        CommentFragment again = openThread(main, confession);
        again.rvComments.scrollToPosition(0);
        // The pull only closes the thread from the top of the list, so the list must be unable to
        // scroll up and the first comment's row must be bound.
        waitUntil(main, () -> !again.rvComments.canScrollVertically(-1)
                && again.rvComments.findViewHolderForAdapterPosition(1) != null);
        // pulled down from the first comment's row
        float y = again.rvComments.findViewHolderForAdapterPosition(1).itemView.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // A downward drag of 300 px over 150 ms, starting 10 px inside the first comment's row,
        // then released.
        again.rvComments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        again.rvComments.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, y + 100, 0));
        again.rvComments.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 5, y + 300, 0));
        again.rvComments.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 5, y + 300, 0));
        waitUntil(main, () -> thread(main) == null && main.findViewById(R.id.blurView).getVisibility() == View.GONE);
    }

    @Test
    public void onlyItsPosterMayDeleteAComment() throws Exception {
        MainActivity main = openMain();
        CommentFragment thread = openThread(main, row(main, ConfessionVH.class));
        CommentItem mine = post(main, thread, "mine to take back");
        CommentItem theirs = null;
        // The seeded comment from someone else is found by its opening words. If several match,
        // the last one is kept.
        for (CommentItem comment : comments(thread)) if (comment.text.startsWith("return it")) theirs = comment;
        commentRow(main, thread, mine).tvDelete.performClick();
        commentRow(main, thread, theirs).tvDelete.performClick();
        assertTrue(!comments(thread).contains(mine) && !comments(thread).contains(theirs));

        // the app opened again: the server kept the comment someone else posted
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        // A fresh MainActivity reloads the feed from the server, so the texts show what the server
        // kept.
        for (CommentItem comment : comments(openThread(again, row(again, ConfessionVH.class)))) texts.add(comment.text);
        // On failure the message lists the texts found.
        assertTrue(texts.toString(), texts.contains(theirs.text) && !texts.contains(mine.text));
    }

    @Test
    public void aFailedPostLeavesTheCommentShownAsPosted() throws Exception {
        // The server refuses the comment request from the start of this test.
        AppHost.server().refuse("comment.php");
        MainActivity main = openMain();
        ConfessionVH confession = row(main, ConfessionVH.class);
        int position = confession.getAdapterPosition();
        CommentFragment thread = openThread(main, confession);
        int before = comments(thread).size();
        thread.etComment.setText("lost in the mail");
        thread.etComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> comments(thread).size() == before + 1);
        // A further second of real time, so a late answer from the server would have arrived
        // before the checks.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertEquals("lost in the mail", comments(thread).get(before).text);
        // With no id, the comment is still the copy shown at once, never replaced by a server
        // copy.
        assertEquals(null, comments(thread).get(before).id);
        assertEquals(before + 1, feedItem(main, position).options.size());
    }

    private static CommentFragment openThread(MainActivity main, ConfessionVH confession) throws Exception {
        confession.ivComment.performClick();
        waitUntil(main, () -> thread(main) != null);
        return thread(main);
    }

    /** Posts the text with Done and returns the server's copy once it has replaced the one shown at once. */
    private static CommentItem post(MainActivity main, CommentFragment thread, String text) throws Exception {
        int before = comments(thread).size();
        thread.etComment.setText(text);
        thread.etComment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> comments(thread).size() == before + 1 && comments(thread).get(before).id != null);
        return comments(thread).get(before);
    }

    /**
     * The comment's row is one below its list index because of the padding row, so index 2 is
     * adapter position 3. A comment not in the list gives index -1 and position 0.
     */
    private static CommentVH commentRow(MainActivity main, CommentFragment thread, CommentItem comment) throws Exception {
        // the list starts with a padding row
        int position = comments(thread).indexOf(comment) + 1;
        // a click is taken again once the looper has run after the last one
        shadowOf(Looper.getMainLooper()).idle();
        // The row must be bound before its holder can be fetched, so it is scrolled into view and
        // waited for.
        thread.rvComments.scrollToPosition(position);
        waitUntil(main, () -> thread.rvComments.findViewHolderForAdapterPosition(position) != null);
        return (CommentVH) thread.rvComments.findViewHolderForAdapterPosition(position);
    }

    private static List<CommentItem> comments(CommentFragment thread) {
        return ((CommentAdapter) thread.rvComments.getAdapter()).getItems();
    }

    /**
     * FeedAdapter's confessions start one row below the header, so adapter position 4 reads
     * confession 3.
     */
    private static ConfessionItem feedItem(MainActivity main, int position) {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // the feed's list starts below its header row
        return ((FeedAdapter) feed.getAdapter()).getConfessionAt(position - 1);
    }
}
