/*
 * Covers the student picker reached from the feed's shout-out and ship rows: posting a shout-out,
 * shipping two students, searching, and reporting students, plus how the server treats a report's
 * signature. Feed rows are found by scrolling with row or read at position 1 with top, the picker
 * is the StudentFragment in main_container, and its list is read through names, which sees only
 * attached children. Each step clicks a view and then waits, since the picker, the feed and the
 * server answer asynchronously. The keyboard helpers resize the decor view as a soft keyboard
 * would and must come in pairs, openKeyboard before closeKeyboard.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;


import com.meltatia.afterschool.core.utils.config.HashUtils;
import com.meltatia.afterschool.core.utils.custom.AppInfo;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.DisplayUtils;
import com.meltatia.afterschool.core.utils.model.Student;
import com.meltatia.afterschool.core.utils.model.request.ReportUserRequest;
import com.meltatia.afterschool.core.utils.networking.ApiClients;
import com.meltatia.afterschool.core.utils.viewholders.ShipVH;
import com.meltatia.afterschool.core.utils.viewholders.ShoutOutVH;
import com.meltatia.afterschool.core.utils.viewholders.StudentVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.mvp.callbacks.LoginCallback;
import com.meltatia.afterschool.students.ReportRepository;
import com.meltatia.afterschool.students.StudentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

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
        // Returns as soon as MainActivity is set up; row waits for the feed's items itself.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Scrolls the feed to the first row whose holder is of the given type (and matches) and returns it. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T row(MainActivity main, Class<T> type,
            Predicate<T> which) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        // Each row is scrolled to and waited for before its holder is read, because only a bound
        // row has one; the first holder of the class that passes the predicate is returned, and
        // running off the end fails.
        for (int row = 0; row < feed.getAdapter().getItemCount(); row++) {
            feed.scrollToPosition(row);
            // row changes every turn, so this final copy is what the lambda captures.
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
            Predicate<T> which) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // Position 1 is the first row under the header; the wait repeats until the holder there
        // has the type and passes the predicate, as a new card arrives asynchronously.
        waitUntil(main, () -> type.isInstance(feed.findViewHolderForAdapterPosition(1))
                && which.test((T) feed.findViewHolderForAdapterPosition(1)));
        return (T) feed.findViewHolderForAdapterPosition(1);
    }

    private static StudentFragment picker(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Null while another fragment is shown or the picker has no view yet, so waits can poll
        // it.
        return shown instanceof StudentFragment && shown.getView() != null ? (StudentFragment) shown : null;
    }

    /** Searches the open picker for the student of that name and returns the one row found. */
    private static StudentVH find(MainActivity main, String name) throws Exception {
        picker(main).etStudentSearch.setText(name);
        RecyclerView students = picker(main).rvStudents;
        // Waits until the attached list shows exactly that one name, so the first child is that
        // student's row.
        waitUntil(main, () -> names(students).equals(Arrays.asList(name)));
        return (StudentVH) students.getChildViewHolder(students.getChildAt(0));
    }

    /** Waits for the picker, searches for the student of that name and taps the one found. */
    private static void pick(MainActivity main, String name) throws Exception {
        // The picker must list at least one student before the search is typed, so the search runs
        // on a loaded list.
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        find(main, name).llStudent.performClick();
    }

    @Test
    public void aShoutOutToAPickedStudentIsPostedAndShown() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        pick(main, "Ava Patel");
        // Picking a student puts a blank shout-out card at the top; tapping its sender image sets
        // an avatar URL as its colour code.
        ShoutOutVH blank = top(main, ShoutOutVH.class, h -> h.getItem().getText().isEmpty());
        blank.ivSenderImage.performClick();
        assertTrue(blank.getItem().getColorCode().contains("/media/portrait_"));
        // the mood keyboard over the soft keyboard puts one of the mood's texts in
        blank.etShoutOut.requestFocus();
        // The text field gets focus first, then openKeyboard brings up the mood popup, whose first
        // entry fills in one of two texts.
        openKeyboard(main).getChildAt(0).performClick();
        assertTrue(Arrays.asList("You made my day!", "Keep shining").contains(blank.etShoutOut.getText().toString()));
        // closeKeyboard undoes openKeyboard's doubled height before the real text is typed and
        // Done posts it.
        closeKeyboard(main);
        blank.etShoutOut.setText("You rocked the science fair");
        blank.etShoutOut.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShoutOutVH posted = top(main, ShoutOutVH.class,
                h -> h.getItem().getText().equals("You rocked the science fair"));
        // The posted card names the student as @ plus the first name.
        assertEquals("@Ava", posted.tvStudentName.getText().toString());
        assertTrue(posted.getItem().getColorCode().contains("/media/portrait_"));

        // the server holds it
        waitUntil(main, () -> AppHost.server().holds("You rocked the science fair"));
    }

    @Test
    public void twoStudentsPickedOnAShipRowAreShippedAndTheShipComesIntoLaterFeeds() throws Exception {
        MainActivity main = openMain();
        row(main, ShipVH.class, h -> true).tvMakeYourOwn.performClick();
        // A ship row's picker carries the ship hint; the first pick makes an unshipped card at the
        // top, and tapping its right student and picking again finishes it, with hearts shown and
        // the shipped width.
        assertEquals("Who would you like to ship?", hint(main));
        pick(main, "Lily Carter");
        ShipVH made = top(main, ShipVH.class, h -> !shipped(h));
        made.ivStudentRight.performClick();
        assertEquals("Who would you like to ship?", hint(main));
        pick(main, "Noah Kim");
        waitUntil(main, () -> made.ivShipHearts.isShown() && shipped(made));

        // the newest ship of the school, shipped, is the first ship row of a later feed
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shipped(row(later, ShipVH.class, h -> true)));
    }

    /** Whether the ship's first student is the one named. */
    private static boolean shipOf(ShipVH ship, String name) {
        // leftStudent is a private field of ShipVH, read by reflection.
        return name.equals(ReflectionHelpers.<Student>getField(ship, "leftStudent").getName());
    }

    @Test
    public void twoShipsMadeOneAfterTheOtherEachShowAtTheTop() throws Exception {
        MainActivity main = openMain();
        row(main, ShipVH.class, h -> true).tvMakeYourOwn.performClick();
        pick(main, "Emma Ward");
        // The second ship starts from the first ship card's own button, and each new ship must
        // reach the top row.
        top(main, ShipVH.class, h -> shipOf(h, "Emma Ward")).tvMakeYourOwn.performClick();
        pick(main, "Zoe Rivera");
        top(main, ShipVH.class, h -> shipOf(h, "Zoe Rivera"));
    }

    @Test
    public void onlyTheShipPickerIsInShipModeAndItsPickStaysOnTheShip() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        waitUntil(main, () -> picker(main) != null);
        // The shout-out picker's hint is empty, unlike the ship picker's; cancelling closes it.
        assertEquals("", hint(main));
        picker(main).ivCancelSearch.performClick();
        waitUntil(main, () -> picker(main) == null);

        row(main, ShipVH.class, h -> true).tvMakeYourOwn.performClick();
        pick(main, "Mason Hill");
        ShipVH made = top(main, ShipVH.class, h -> !shipped(h));
        // Tapping the left student of an unshipped card reopens the ship picker; after the pick
        // the test lets 1.5 s of wall-clock time pass and requires the same holder still at
        // position 1 and still unshipped.
        made.ivStudentLeft.performClick();
        assertEquals("Who would you like to ship?", hint(main));
        pick(main, "Owen Price");
        waitUntil(main, () -> picker(main) == null);
        final long end = System.currentTimeMillis() + 1500;
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertSame(made, ((RecyclerView) main.findViewById(R.id.rvFeed)).findViewHolderForAdapterPosition(1));
        assertFalse(shipped(made));
    }

    @Test
    public void thePickerFindsStudentsByNameAsYouType() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        picker(main).etStudentSearch.setText("ca");
        // "ca" narrows the list to one student, and an empty search lists all 12 again.
        waitUntil(main, () -> names(picker(main).rvStudents).equals(Arrays.asList("Lily Carter")));
        picker(main).etStudentSearch.setText("");
        waitUntil(main, () -> picker(main).rvStudents.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aReportedStudentIsNoLongerListedOnThisDevice() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        RecyclerView students = picker(main).rvStudents;
        ((StudentVH) students.getChildViewHolder(students.getChildAt(0))).atvStudentReport.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btRudeReport).performClick();
        waitUntil(main, () -> !names(students).contains("Maya Lopez") && names(students).contains("Ethan Brooks"));

        picker(main).ivCancelSearch.performClick();
        waitUntil(main, () -> picker(main) == null);
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        assertFalse(names(picker(main).rvStudents).contains("Maya Lopez"));
    }

    /** Finds the student in the picker and reports them with the reason's button. */
    private static void report(MainActivity main, String name, int reason) throws Exception {
        find(main, name).atvStudentReport.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(reason).performClick();
        // After the report the searched list is empty, since its only row was the reported
        // student's.
        waitUntil(main, () -> names(picker(main).rvStudents).isEmpty());
    }

    @Test
    public void aSearchAfterTwoReportsListsNeitherReportedStudent() throws Exception {
        MainActivity main = openMain();
        row(main, ShoutOutVH.class, h -> true).tvMakeShoutOut.performClick();
        waitUntil(main, () -> picker(main) != null && picker(main).rvStudents.getChildCount() > 0);
        report(main, "Jacob Reed", R.id.btAgeReport);
        report(main, "Emma Ward", R.id.btNotLocalReport);
        RecyclerView students = picker(main).rvStudents;
        // Searching either reported student's name gives no rows, and an empty search lists 10,
        // two fewer than the 12 listed before any report.
        picker(main).etStudentSearch.setText("reed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, students.getAdapter().getItemCount());
        picker(main).etStudentSearch.setText("ward");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, students.getAdapter().getItemCount());
        picker(main).etStudentSearch.setText("");
        waitUntil(main, () -> students.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aReportIsTakenWithTheAppsSignatureAndRefusedWithAnother() throws Exception {
        MainActivity main = openMain();
        final List<String> results = new ArrayList<>();
        // ReportRepository builds and signs the request itself and must be taken; the direct call
        // below sends the same kind of request with the MD5 of another string as its last field
        // and must get 403.
        new ReportRepository(main).reportStudent(new Student("105", "Ava Patel", "f", null), "old", new LoginCallback() {
            @Override
            public void onLogin(List<String> reportedIds) {
            }

            @Override
            public void onSuccess() {
                results.add("signed: taken");
            }

            @Override
            public void onFailure() {
                results.add("signed: refused");
            }
        });
        ApiClients.getRestService().reportUser(1, AppInfo.getVersionName(), new ReportUserRequest(
                AppPreferences.getSession(main), "105", "old", HashUtils.md5("forged")), new Callback<String>() {
                    @Override
                    public void success(String result, Response response) {
                        results.add("forged: taken");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        results.add("forged: " + error.getResponse().getStatus());
                    }
                });
        // The two callbacks run asynchronously and in either order, so the test waits for two
        // results and checks them as a set.
        waitUntil(main, () -> results.size() == 2);
        assertTrue(results.toString(), results.containsAll(Arrays.asList("signed: taken", "forged: 403")));
    }

    /**
     * The soft keyboard opens: the screen is laid out past the window's visible frame, as a
     * keyboard leaves it, and the popup shown over it is laid out. Returns the popup's list.
     */
    private static RecyclerView openKeyboard(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        int width = screen.getWidth(), height = screen.getHeight();
        // The decor is laid out twice as tall as before, past the window's visible frame;
        // dispatchOnGlobalLayout runs the layout listeners at once, as no real layout pass
        // follows.
        screen.layout(0, 0, width, height * 2);
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
        // The latest popup's content is the mood list; it is measured and laid out at the screen's
        // original size here so its children exist for the caller to click.
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    /** The soft keyboard closes: the screen is laid out at its own height again. */
    private static void closeKeyboard(MainActivity main) {
        View screen = main.getWindow().getDecorView();
        // Halving the height only undoes openKeyboard's doubling, so this must follow it; called
        // alone it would shrink the screen.
        screen.layout(0, 0, screen.getWidth(), screen.getHeight() / 2);
        screen.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static String hint(MainActivity main) throws Exception {
        waitUntil(main, () -> picker(main) != null);
        // The hint tells which mode the picker opened in: empty for a shout-out, the ship question
        // for a ship.
        return picker(main).etStudentSearch.getHint().toString();
    }

    /** A shipped card shows the shipped text at 180dp, an open one the ship at 90dp. */
    private static boolean shipped(ShipVH ship) {
        // Compares the shipped-text view's layout width with 180dp in pixels; at density 2 that is
        // 360 px.
        return ship.ivShippedText.getLayoutParams().width
                == (int) DisplayUtils.dpToPx(ship.itemView.getResources(), 180);
    }

    private static List<String> names(RecyclerView students) {
        List<String> names = new ArrayList<>();
        // Only attached children are read, so students scrolled off screen are not in the list.
        for (int i = 0; i < students.getChildCount(); i++) {
            names.add(((StudentVH) students.getChildViewHolder(students.getChildAt(i))).atvStudentName.getText().toString());
        }
        return names;
    }
}
