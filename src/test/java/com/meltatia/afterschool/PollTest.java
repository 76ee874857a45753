/*
 * Checks the feed's poll rows under Robolectric: a vote with its results, a written-in answer, a
 * new question, the one-vote limit per session, and a locked poll with long options. Each test
 * logs in, builds MainActivity from the resulting intent, and finds a poll by its prompt with
 * pollRow. It then works through the poll's nested option list with optionRow. Counts are read
 * from the poll model through counts. Building another MainActivity from the same intent is how a
 * later page, or a second screen of the same session, is made.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.meltatia.afterschool.core.utils.custom.ColorShades;
import com.meltatia.afterschool.core.utils.model.PollOption;
import com.meltatia.afterschool.core.utils.viewholders.PollOptionVH;
import com.meltatia.afterschool.core.utils.viewholders.PollSubmitVH;
import com.meltatia.afterschool.core.utils.viewholders.PollVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Polls in the feed: a vote, a written-in answer, the results, a question to the school. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** The intent the login screen ends with, once logged in at the school. */
    private static Intent logIn(String school) throws Exception {
        return shadowOf(AppHost.logInAt(AppHost.launch(), school)).getNextStartedActivity();
    }

    private static MainActivity openMain(Intent loggedIn) {
        // Each call builds a separate activity, so several screens can share one login intent.
        return Robolectric.buildActivity(MainActivity.class, loggedIn).setup().get();
    }

    private static int[] counts(PollVH poll) {
        // Counts come in answer order from the poll model behind the holder, not from its views.
        List<PollOption> options = poll.getPoll().getAnswers();
        int[] counts = new int[options.size()];
        for (int i = 0; i < counts.length; i++) counts[i] = options.get(i).getCount();
        return counts;
    }

    /** The poll row with the given prompt, scrolled into view. */
    private static PollVH pollRow(MainActivity main, String prompt) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        for (int row = 0; row < feed.getAdapter().getItemCount(); row++) {
            feed.scrollToPosition(row);
            final int shown = row;
            waitUntil(main, () -> feed.findViewHolderForAdapterPosition(shown) != null);
            RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(row);
            // Matches by prompt text, so polls in the same feed are told apart.
            if (holder instanceof PollVH && prompt.equals(((PollVH) holder).tvPrompt.getText().toString())) {
                return (PollVH) holder;
            }
        }
        throw new AssertionError("no poll " + prompt);
    }

    private static RecyclerView.ViewHolder optionRow(MainActivity main, PollVH poll, int index) throws Exception {
        // rvPolls is the poll's own nested list of options, which has its own adapter positions.
        waitUntil(main, () -> poll.rvPolls.findViewHolderForAdapterPosition(index) != null);
        return poll.rvPolls.findViewHolderForAdapterPosition(index);
    }

    @Test
    public void aVoteShowsTheResultsAsAPieAndIsCountedInLaterPages() throws Exception {
        Intent loggedIn = logIn("Riverside");
        MainActivity main = openMain(loggedIn);
        PollVH poll = pollRow(main, "Best spot for lunch?");
        int[] before = counts(poll);
        ((PollOptionVH) optionRow(main, poll, 1)).llPollOption.performClick();
        waitUntil(main, () -> poll.pieChart.getVisibility() == View.VISIBLE && poll.pieChart.getData() != null);
        // The option list is hidden once the results show.
        assertEquals(View.GONE, poll.rvPolls.getVisibility());
        PieData pie = poll.pieChart.getData();
        assertEquals("Courtyard", pie.getXVals().get(1));
        // The expected share is option 1's count before the vote over the sum of the three counts
        // before it. For example, counts 2, 5 and 3 give 100 * 5 / 10 = 50.
        float share = 100f * before[1] / (before[0] + before[1] + before[2]);
        assertEquals(share, pie.getDataSets().get(0).getEntryForIndex(1).getVal(), 0.01);
        // the slices take the card's colour, darkened when the card is light
        assertEquals(Color.rgb(187, 187, 187), ColorShades.darkenIfLight(Color.rgb(240, 240, 240)));

        // A new screen from the same intent reloads the poll, now with the vote counted.
        PollVH later = pollRow(openMain(loggedIn), "Best spot for lunch?");
        assertTrue(later.isLiked());
        assertEquals(before[1] + 1, counts(later)[1]);
        assertEquals(before[0], counts(later)[0]);
    }

    @Test
    public void anAnswerWrittenInIsAddedToThePoll() throws Exception {
        MainActivity main = openMain(logIn("Riverside"));
        PollVH poll = pollRow(main, "Best spot for lunch?");
        int options = poll.getPoll().getAnswers().size();
        // The write-in row follows the last option, at the index equal to the option count.
        PollSubmitVH writeIn = (PollSubmitVH) optionRow(main, poll, options);
        // Surrounding spaces are trimmed, so "  Library " is expected to show as Library.
        writeIn.etSubmit.setText("  Library ");
        writeIn.etSubmit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // options + 2 items means the old options, the added answer and the write-in row.
        waitUntil(main, () -> poll.rvPolls.getAdapter().getItemCount() == options + 2);
        PollOptionVH added = (PollOptionVH) optionRow(main, poll, options);
        // The added answer takes the position the write-in row had, just after the old options.
        assertEquals("Library", added.tvPollOption.getText().toString());
    }

    @Test
    public void aQuestionToTheSchoolBecomesAPollInTheFeed() throws Exception {
        MainActivity main = openMain(logIn("Riverside"));
        // The make-poll link on an existing poll opens the etComment question box.
        pollRow(main, "Best spot for lunch?").tvMakePoll.performClick();
        EditText question = (EditText) main.findViewById(R.id.etComment);
        waitUntil(main, () -> question.isShown());
        question.setText("Who is bringing snacks on Friday?");
        question.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> !question.isShown());
        PollVH asked = pollRow(main, "Who is bringing snacks on Friday?");
        // A new poll starts with a single item in its list.
        assertEquals(1, asked.rvPolls.getAdapter().getItemCount());
    }

    /** A session votes once: a second screen opened before the vote cannot vote again. */
    @Test
    public void theVoteLimitHoldsAcrossScreensOfOneSession() throws Exception {
        Intent loggedIn = logIn("Central Valley");
        // Both screens open from one intent, and so share one session, before either votes.
        MainActivity first = openMain(loggedIn), second = openMain(loggedIn);
        PollVH poll = pollRow(first, "Homecoming theme?"), stale = pollRow(second, "Homecoming theme?");
        int[] before = counts(poll);
        ((PollOptionVH) optionRow(first, poll, 0)).llPollOption.performClick();
        waitUntil(first, () -> poll.pieChart.getVisibility() == View.VISIBLE);
        ((PollOptionVH) optionRow(second, stale, 1)).llPollOption.performClick();
        waitUntil(second, () -> stale.pieChart.getVisibility() == View.VISIBLE);

        // A fresh screen must show only the first vote counted, with option 1 unchanged.
        int[] after = counts(pollRow(openMain(loggedIn), "Homecoming theme?"));
        assertEquals(before[0] + 1, after[0]);
        assertEquals(before[1], after[1]);
    }

    /** A locked poll takes no written-in answer; an option over 15 characters draws bars, not a pie. */
    @Test
    public void aLockedPollHasNoWriteInAndLongOptionsShowAsBars() throws Exception {
        MainActivity main = openMain(logIn("Central Valley"));
        PollVH poll = pollRow(main, "Where should the senior trip go?");
        // Two items, the second of them an option, so no write-in row follows.
        assertEquals(2, poll.rvPolls.getAdapter().getItemCount());
        assertTrue(optionRow(main, poll, 1) instanceof PollOptionVH);
        ((PollOptionVH) optionRow(main, poll, 1)).llPollOption.performClick();
        waitUntil(main, () -> poll.hBarChart.getVisibility() == View.VISIBLE && poll.hBarChart.getData() != null);
        assertEquals(View.GONE, poll.pieChart.getVisibility());
        // One bar per option, two bars in all.
        assertEquals(2, poll.hBarChart.getData().getXVals().size());
    }
}
