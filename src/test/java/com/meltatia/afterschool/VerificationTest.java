/*
 * Drives MainActivity under Robolectric as a newly logged-in Riverside student who is not yet
 * verified, and checks the ways out of the verification panel. A fake contacts provider,
 * registered in prepareDevice, serves the phone's contacts. useContacts fills it, answers the
 * permission request and returns the list the app builds, which row, rows and dontSeeAnymore read
 * and tap by adapter position. The Facebook tests capture the intent for the SDK's login screen
 * and answer it with a result built by reflection. Outcomes are read from visible views, the
 * stored verified flag and the resumed fragments.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import com.meltatia.afterschool.checkconnection.CheckConnectionFragment;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.viewholders.ContactVH;
import com.meltatia.afterschool.core.utils.viewholders.DontSeeAnymoreButtonVH;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** An unverified student verifies through the panel over the feed: contacts or Facebook. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /** The phone's contacts provider: the rows put in, one per phone number. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Rows in insertion order; setupContentProvider in prepareDevice makes a new instance, so
         * each test starts with none.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored: every query returns all rows, in
            // the order they were inserted.
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (ContentValues row : rows) {
                // The _ID is the row's 1-based place in the list; for example, the third contact
                // put in gets 3.
                cursor.addRow(new Object[] {rows.indexOf(row) + 1, row.get(Phone.DISPLAY_NAME), row.get(Phone.NUMBER)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned uri ends in the new row count, so the first insert answers .../1, the
            // same id a query reports for it.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Delete and update change nothing and report zero rows; the code here only inserts and
         * queries.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
        // Registered after the device is prepared, under ContactsContract.AUTHORITY, so resolver
        // calls on Phone.CONTENT_URI reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // no Google Play services on the device: the Facebook SDK's advertising id lookup finds no service
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** A new Riverside student on MainActivity, once the verification panel is up over the blurred feed. */
    private static MainActivity openUnverified() throws Exception {
        // The login screen does not start MainActivity itself here; the intent it asked for is
        // taken and built into a real activity.
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The verify panel being shown is the starting state each test relies on before touching
        // the panel.
        waitUntil(main, () -> main.findViewById(R.id.llVerify).isShown());
        return main;
    }

    /** Puts the contacts (name, number, ...) in the phone, taps "Use contacts" and allows reading them. */
    private static RecyclerView useContacts(MainActivity main, String... namesAndNumbers) throws Exception {
        // Arguments come in name, number pairs; an odd count fails on the missing number at i + 1.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            ContentValues contact = new ContentValues();
            contact.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
            contact.put(Phone.NUMBER, namesAndNumbers[i + 1]);
            main.getContentResolver().insert(Phone.CONTENT_URI, contact);
        }
        main.findViewById(R.id.tvUseContacts).performClick();
        // Tapping "Use contacts" must ask for exactly READ_CONTACTS and nothing else.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked));
        // Granting in the shadow application alone does not call the activity back, so the result
        // is then delivered by hand.
        shadowOf(main.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        ViewGroup content = (ViewGroup) main.findViewById(R.id.flVerificationContent);
        // The contact list is added to the content frame only after the grant, so wait until the
        // frame has a child.
        waitUntil(main, () -> content.getChildCount() > 0);
        return (RecyclerView) content.getChildAt(0);
    }

    /** The list's row at the position, once it is laid out. */
    private static RecyclerView.ViewHolder row(MainActivity main, RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so scroll first and
        // wait for the holder.
        list.scrollToPosition(position);
        waitUntil(main, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of the list's rows but the last: the intro's, each header's letter, each contact's name. */
    private static List<String> rows(MainActivity main, RecyclerView list) throws Exception {
        List<String> texts = new ArrayList<>();
        // The last item is the "don't see anymore" button. Three contacts with initials E, M and P
        // make intro, three headers, three names and the button: 8 items, 7 read.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) texts.add(textOf(row(main, list, i).itemView));
        return texts;
    }

    /**
     * Depth-first: a TextView's own text, else the first non-empty text among the children, else
     * "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textOf(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) return text;
        }
        return "";
    }

    /** A tap, and the frame it is in: a second tap in the same frame is dropped. */
    private static void tap(View view) {
        view.performClick();
        // Running the posted work ends the frame, so a following tap is not dropped as part of the
        // same one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dontSeeAnymore(MainActivity main, RecyclerView list) throws Exception {
        // The last adapter position holds the DontSeeAnymoreButtonVH; tapping its button submits
        // the current selection.
        tap(((DontSeeAnymoreButtonVH) row(main, list, list.getAdapter().getItemCount() - 1)).atvDontSeeAnymore);
    }

    @Test
    public void contactsThatAreStudentsVerifyTheUserAndTheFeedOpensUnblurred() throws Exception {
        MainActivity main = openUnverified();
        // The numbers come in three formats, and the list comes back sorted by name with a letter
        // header before each group.
        RecyclerView list = useContacts(main, "Maya Lopez", "(512) 555-0101", "Pat Stone", "512 555 0177",
                "Ethan Brooks", "+15125550102");
        // Ethan is inserted last but listed first, after his "E" header.
        assertEquals(Arrays.asList("Tap the students you know from your school", "E", "Ethan Brooks", "M",
                "Maya Lopez", "P", "Pat Stone"), rows(main, list));
        TextView identify = (TextView) main.findViewById(R.id.tvIdentifyStudents);
        waitUntil(main, () -> identify.getText().toString().equals("Tap 2 students of your school among your contacts"));
        View intro = row(main, list, 0).itemView;
        // Waiting for the intro to have height makes sure the list is laid out before rows are
        // tapped.
        waitUntil(main, () -> intro.getHeight() > 0);

        // Positions follow the order above: 2 is Ethan Brooks and 4 is Maya Lopez.
        tap(row(main, list, 2).itemView);
        tap(row(main, list, 4).itemView);
        dontSeeAnymore(main, list);
        // Success means both the panel hiding and the verified flag being stored.
        waitUntil(main, () -> !main.findViewById(R.id.llVerify).isShown() && AppPreferences.isUserVerified(main));
        View settings = main.findViewById(R.id.ivSettings);
        // An unblurred feed with settings shown and enabled; tapping it must open SettingsFragment
        // to prove the feed is usable.
        waitUntil(main, () -> !main.findViewById(R.id.blurView).isShown() && settings.isShown() && settings.isEnabled());
        tap(settings);
        waitUntil(main, () -> main.getSupportFragmentManager().findFragmentByTag("SettingsFragment") != null);
    }

    @Test
    public void deselectedTooFewOrOtherSchoolsContactsLeaveTheUserUnverified() throws Exception {
        MainActivity main = openUnverified();
        // Grace Lee is a student of Lakeview Academy
        RecyclerView list = useContacts(main, "Maya Lopez", "512-555-0101", "Ethan Brooks", "512-555-0102",
                "Grace Lee", "512-555-0201");
        // Sorted, the rows are intro, E, Ethan, G, Grace, M, Maya, so Ethan sits at 2.
        ContactVH ethan = (ContactVH) row(main, list, 2);
        // A first tap selects Ethan and shows the red mark; the second deselects him and hides it.
        tap(ethan.itemView);
        waitUntil(main, () -> ethan.vAnimatingRed.isShown());
        tap(ethan.itemView);
        waitUntil(main, () -> !ethan.vAnimatingRed.isShown());
        // Position 4 is Grace, of another school, and 6 is Maya, leaving only one selected contact
        // from the user's school.
        tap(row(main, list, 4).itemView);
        tap(row(main, list, 6).itemView);
        dontSeeAnymore(main, list);

        // Failure shows the trouble message with "check back soon", keeps the feed blurred and
        // stores no verification.
        waitUntil(main, () -> main.findViewById(R.id.llTroubleMessage).isShown());
        assertTrue(main.findViewById(R.id.cvCheckBackSoon).isShown());
        assertTrue(main.findViewById(R.id.blurView).isShown());
        assertFalse(AppPreferences.isUserVerified(main));
    }

    /** Taps the Facebook button; returns the SDK's login screen's intent, which Facebook's sign-in would answer. */
    private static ShadowActivity.IntentForResult facebookLogin(MainActivity main) {
        main.findViewById(R.id.btFacebookLogin).performClick();
        // The SDK's login screen is captured as a start-for-result and not run, so the test can
        // answer it.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        return login;
    }

    /**
     * The SDK's login screen ends with its login client's result for the request it was started
     * with, made by the result's own (package-private) factory.
     */
    private static void finishLogin(MainActivity main, ShadowActivity.IntentForResult login, String factory,
                                    Object... args) throws Exception {
        List<Object> all = new ArrayList<>(Arrays.asList(args));
        // The login request the screen was started with goes first, ahead of the factory's own
        // arguments.
        all.add(0, login.intent.getParcelableExtra("request"));
        for (Method method : Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethods()) {
            // The factory is found by name and argument count, which picks the overload matching
            // the arguments given.
            if (method.getName().equals(factory) && method.getParameterCount() == all.size()) {
                method.setAccessible(true);
                // The result travels under the extra the SDK's login screen uses and is delivered
                // as RESULT_OK against the captured intent.
                Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                        (Parcelable) method.invoke(null, all.toArray()));
                shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, data);
            }
        }
    }

    @Test
    public void facebookSignInLoadsTheProfileWhichWithoutFacebooksNetworkEndsInTheErrorPath() throws Exception {
        MainActivity main = openUnverified();
        ShadowActivity.IntentForResult login = facebookLogin(main);
        // A token for user 10001 with only the public_profile permission.
        AccessToken token = new AccessToken("token", "app", "10001", Arrays.asList("public_profile"),
                null, AccessTokenSource.WEB_VIEW, null, null);
        // the SDK logs the Graph requests it sends
        FacebookSdk.setIsDebugEnabled(true);
        // With request logging on, the Graph requests show up in ShadowLog under
        // FacebookSDK.Request, which the wait below reads.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        finishLogin(main, login, "createTokenResult", token);
        // The delivered result must make this token the SDK's current one.
        assertEquals("10001", AccessToken.getCurrentAccessToken().getUserId());
        // the app asks for the profile and its albums, which need Facebook's network: the error
        // path leaves the feed blurred behind the panel
        waitUntil(main, () -> ShadowLog.getLogsForTag("FacebookSDK.Request").stream()
                .anyMatch(log -> log.msg.contains("/me/albums")));
        // One more second of wall-clock time lets the failing requests finish before checking the
        // panel is still up.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(main, () -> System.currentTimeMillis() > end);
        assertTrue(main.findViewById(R.id.blurView).isShown() && main.findViewById(R.id.llVerify).isShown());
        assertFalse(AppPreferences.isUserVerified(main));
    }

    @Test
    public void aFailedFacebookSignInShowsTheNoConnectionScreen() throws Exception {
        MainActivity main = openUnverified();
        final List<Fragment> resumed = new ArrayList<>();
        // Registered before the login result so the first fragment resumed afterwards is recorded;
        // false leaves child fragments out.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                        resumed.add(fragment);
                    }
                }, false);
        // An error result with a message and null as its other argument.
        finishLogin(main, facebookLogin(main), "createErrorResult", "sign-in failed", null);
        // The first fragment resumed after the failure must be CheckConnectionFragment.
        waitUntil(main, () -> !resumed.isEmpty() && resumed.get(0) instanceof CheckConnectionFragment);
        assertFalse(AppPreferences.isUserVerified(main));
    }
}
