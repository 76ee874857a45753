/*
 * Exercises the settings screen a verified, logged-in student opens from the feed: renaming and
 * avatar colour, content filters gated by licence age verification, the app and settings
 * passwords, the contact e-mail and the custom word filter. Each test runs openMain then
 * openSettings, drives views by clicks and typing, and waits with AppHost.waitUntil for results
 * that arrive asynchronously. Verification is scripted in two steps: askToVerify walks the
 * overlay, scanner button and camera permission, and showLicence feeds the scanner's camera a
 * preview frame holding a PDF417 barcode, which needs the back camera registered in setup.
 * Outcomes are read back from feed rows, the fragment in main_container, dialogs,
 * SettingsRepository and AppPreferences.
 */
package com.meltatia.afterschool;

import static com.meltatia.afterschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.meltatia.afterschool.core.utils.adapters.FeedAdapter;
import com.meltatia.afterschool.core.utils.custom.AppPreferences;
import com.meltatia.afterschool.core.utils.custom.CacheLoader;
import com.meltatia.afterschool.core.utils.custom.DateUtils;
import com.meltatia.afterschool.core.utils.model2.ConfessionItem;
import com.meltatia.afterschool.feed.presentation.views.activities.MainActivity;
import com.meltatia.afterschool.feed.presentation.views.fragments.FeedFragment;
import com.meltatia.afterschool.scanner.ScannerFragment;
import com.meltatia.afterschool.settings.SettingsFragment;
import com.meltatia.afterschool.settings.SettingsRepository;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** A verified student opens the settings from the feed: name, avatar, filters, passwords, contact. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void prepareDevice() {
        AppHost.prepareDevice();
        // the device's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Registers camera 0 as back-facing with orientation 90 in the shadow camera list, so the
        // scanner finds a back camera when it opens one.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void serve() {
        AppHost.server().refuse(null);
    }

    /** A verified Riverside student's MainActivity, once the feed has its rows. */
    private static MainActivity openMain() throws Exception {
        Activity login = AppHost.logInAt(AppHost.launch(), "Riverside");
        // The verified flag is set before MainActivity is built, so the activity sees it from its
        // first start.
        AppPreferences.setUserVerified(login, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvFeed);
        // Also waits for the settings button to be enabled, since openSettings clicks it straight
        // after this returns.
        waitUntil(main, () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3
                && main.findViewById(R.id.ivSettings).isEnabled());
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the feed's settings button. */
    private static SettingsFragment openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.ivSettings).performClick();
        // The fragment in main_container must be a SettingsFragment and resumed, so its views and
        // fields are ready before a test uses them.
        waitUntil(main, () -> shown(main) instanceof SettingsFragment && shown(main).isResumed());
        return (SettingsFragment) shown(main);
    }

    /** Whether the feed shows the confession holding the text (a filtered one is hidden). */
    private static boolean feedShows(MainActivity main, String text) {
        FeedAdapter adapter = (FeedAdapter) ((RecyclerView) main.findViewById(R.id.rvFeed)).getAdapter();
        // Row 0 is skipped and a row of view type 1 holds confession row - 1; a confession counts
        // as shown when it is not selected, which is how a filtered one is marked. Finding no
        // matching row throws, so a missing row fails instead of reading as hidden.
        for (int row = 1; row < adapter.getItemCount(); row++) {
            ConfessionItem item = adapter.getItemViewType(row) == 1 ? adapter.getConfessionAt(row - 1) : null;
            if (item != null && item.text.contains(text)) return !item.isSelected();
        }
        throw new AssertionError("no row holds " + text);
    }

    /**
     * Turns the filter switch on, which asks for age verification: OK on the overlay, OK under the
     * scanner, the camera allowed. Returns the licence scanner that opens.
     */
    private static ScannerFragment askToVerify(MainActivity main, Switch filter) throws Exception {
        // The switch click opens the verification overlay; the overlay's OK brings up the
        // scanner's button box, clicked only once it is shown at alpha 1.
        filter.performClick();
        waitUntil(main, () -> main.findViewById(R.id.rlVerify).isShown());
        main.findViewById(R.id.rlVerifyOkButton).performClick();
        waitUntil(main, () -> main.findViewById(R.id.llScannerButtonBox).isShown()
                && main.findViewById(R.id.llScannerButtonBox).getAlpha() == 1f);
        main.findViewById(R.id.llScannerOkButton).performClick();
        // The permission step runs only while CAMERA is not granted, so later calls in the same
        // test skip it; it checks that exactly CAMERA was requested, grants it in the shadow
        // application and hands the result to the activity as the system would.
        if (main.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // A nonzero width means the scanner's view has been laid out before showLicence reads its
        // preview.
        waitUntil(main, () -> shown(main) instanceof ScannerFragment && shown(main).getView().getWidth() > 0);
        return (ScannerFragment) shown(main);
    }

    /**
     * The camera's preview shows a licence whose PDF417 barcode holds the name and a birth date
     * the given number of years (and a day) ago; the scanner closes with its result.
     */
    private static void showLicence(MainActivity main, ScannerFragment scanner, String first, String last,
                                    int years) throws Exception {
        // The scanner's view is a ViewGroup whose first child is the camera SurfaceView;
        // surfaceCreated is called on each callback of its fake holder, over a copy of the list,
        // so the preview starts as if the surface had appeared.
        ViewGroup preview = (ViewGroup) scanner.getView();
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // camera is a private field of the preview view, read by reflection for its preview size
        // and its preview callback.
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The birth date is today minus the given years and one more day, as MMddyyyy, so the
        // holder turned that age yesterday; with 16 the licence is of someone exactly 16.
        String born = LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.ofPattern("MMddyyyy"));
        // The text follows the AAMVA licence layout: a header, then DAQ licence number, DCS last
        // name, DAC first name and DBB birth date, one per line; the barcode is asked for at a
        // third of the preview width and a fifth of its height.
        BitMatrix code = new PDF417Writer().encode("ANSI 636015\nDAQ12345678\nDCS" + last + "\nDAC" + first
                + "\nDBB" + born + "\n", BarcodeFormat.PDF_417, size.width / 3, size.height / 5);
        // The buffer is sized as a YUV 4:2:0 preview frame such as NV21: width × height luma bytes
        // plus half as many chroma bytes, so 640×480 gives 307200 + 153600 = 460800. Filling it
        // with 0xff makes the luma plane white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        // The barcode is centred, e.g. a 640-wide preview and a 200-wide code give left = 220;
        // each dark module sets its luma byte at row top + y, column left + x to 0, and only the
        // luma plane is written.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        // The frame goes to the camera's preview callback as one captured frame; the return to
        // SettingsFragment marks that the scanner closed with a result, whether it verified or
        // not.
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(main, () -> shown(main) instanceof SettingsFragment);
    }

    /** Types the password into the password dialog in front and taps OK. */
    private static void enterPassword(MainActivity main, String password) throws Exception {
        // The password dialog opens after the switch click, so the helper waits for the newest
        // dialog to be showing before typing into it.
        waitUntil(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK button's work run before the caller reads the saved
        // password or the dialog state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog is showing, so a wait polling it keeps going instead of
        // throwing.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    @Test
    public void aNewNameIsSavedWithDoneAndTheAvatarChangesWithItsColour() throws Exception {
        MainActivity main = openMain();
        SettingsFragment settings = openSettings(main);
        // The cover text view is tapped before the name field is edited, and afterwards shows the
        // saved name.
        main.findViewById(R.id.tvEditTextCover).performClick();
        EditText name = (EditText) main.findViewById(R.id.aetDeviceUsername);
        name.setText("Night Owl");
        // IME_ACTION_DONE is the keyboard's Done key; the name is saved asynchronously, hence the
        // wait on AppPreferences.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(main, () -> "Night Owl".equals(AppPreferences.getDeviceUsername(main)));
        assertEquals("Night Owl", ((TextView) main.findViewById(R.id.tvEditTextCover)).getText().toString());
        // the name the composer and the comments post under
        assertEquals("Night Owl", CacheLoader.getString(main, "username"));

        // After the avatar change SettingsRepository returns the new URL, which must end in a
        // lowercase name, a six-hex-digit colour and a three-digit number.
        main.findViewById(R.id.ivChangeAnimal).performClick();
        String url = new SettingsRepository(main).getAnimalUrl();
        assertTrue(url, url.matches(".*/media/portrait_[a-z]+_[0-9a-f]{6}_[0-9]{3}\\.png"));
        // the URL names the colour (_rrggbb_) and the hue (_hhh.) the background takes
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor("#" + url.replaceAll(".*_([0-9a-f]{6})_.*", "$1")), hsv);
        // The colour's hue is replaced by the URL's three-digit number: a URL ending
        // _ff8800_030.png gives ff8800's saturation and value with hue 30, and the settings
        // background must become that colour.
        hsv[0] = Integer.parseInt(url.replaceAll(".*_([0-9]{3})\\.png", "$1"));
        waitUntil(main, () -> ((ColorDrawable) settings.rlSettingsContainer.getBackground()).getColor()
                == Color.HSVToColor(hsv));
    }

    @Test
    public void aScannedLicenceUnlocksAFilterThatTheFeedThenApplies() throws Exception {
        MainActivity main = openMain();
        // Before verification the confession with "damn test" is marked selected, so feedShows
        // returns false.
        assertFalse(feedShows(main, "damn test"));
        SettingsFragment settings = openSettings(main);
        showLicence(main, askToVerify(main, settings.sProfanity), "Ann", "Lee", 16);
        // The switch ends checked and a thank-you dialog shows; dismissing it keeps it from being
        // read as the dialog of a later step.
        waitUntil(main, () -> settings.sProfanity.isChecked() && dialogMessage().startsWith("Thank you for verifying"));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.ivBack).performClick();
        // Back returns to the feed, where the confession must now show, and the repository keeps
        // the verified flag.
        waitUntil(main, () -> shown(main) instanceof FeedFragment && feedShows(main, "damn test"));
        assertTrue(new SettingsRepository(main).isVerified());
    }

    @Test
    public void onlyTheUsersOwnLicenceWithinTheAgeBoundsVerifies() throws Exception {
        MainActivity main = openMain();
        // The stored name has a middle name; the licence's first and last names are checked
        // against it, uppercase ones passing below while another first name fails.
        CacheLoader.putString(main, "name", "Ann Marie Lee");
        SettingsFragment settings = openSettings(main);
        String error = "There was an error verifying you";

        showLicence(main, askToVerify(main, settings.sGross), "Bob", "Lee", 16);
        waitUntil(main, () -> dialogMessage().startsWith(error));
        ShadowDialog.getLatestDialog().dismiss();
        // the bounds are 13 (allowed) to 19 (not)
        showLicence(main, askToVerify(main, settings.sGross), "ANN", "LEE", 19);
        waitUntil(main, () -> dialogMessage().startsWith(error));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(settings.sGross.isChecked());

        // At 13 with the right name the switch turns on.
        showLicence(main, askToVerify(main, settings.sGross), "ANN", "LEE", 13);
        waitUntil(main, () -> settings.sGross.isChecked());
        // a birth date misread in either order gives no age, which doesn't verify
        assertEquals(0, DateUtils.ageInYears("13452000"));
    }

    @Test
    public void theSettingsPasswordLocksTheSettingsUntilItIsEnteredAndBothPasswordsClear() throws Exception {
        MainActivity main = openMain();
        SettingsFragment settings = openSettings(main);
        SettingsRepository saved = new SettingsRepository(main);
        // Turning the app-password switch on opens the password dialog; turning it off again sets
        // the saved password back to "".
        settings.sApp.performClick();
        enterPassword(main, "TIGER");
        assertEquals("TIGER", saved.getAppPassword());
        settings.sApp.performClick();
        assertEquals("", saved.getAppPassword());

        settings.sSettings.performClick();
        enterPassword(main, "OWL");
        assertEquals("OWL", saved.getSettingsPassword());
        main.findViewById(R.id.ivBack).performClick();
        waitUntil(main, () -> shown(main) instanceof FeedFragment);

        // Reopening settings with a settings password set shows the switch checked and asks for
        // the password: a wrong one leaves the dialog up and the switch disabled, the right one
        // closes it and enables the switch, and switching it off clears the password.
        SettingsFragment locked = openSettings(main);
        assertTrue(locked.sSettings.isChecked());
        enterPassword(main, "CAT");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(locked.sSettings.isEnabled());
        enterPassword(main, "OWL");
        waitUntil(main, () -> !ShadowDialog.getLatestDialog().isShowing() && locked.sSettings.isEnabled());
        locked.sSettings.performClick();
        assertEquals("", saved.getSettingsPassword());
    }

    @Test
    public void contactUsOffersTheEmailAppsWithTheAppAndDeviceDetails() throws Exception {
        MainActivity main = openMain();
        openSettings(main);
        main.findViewById(R.id.ivContactUs).performClick();
        // Contact us starts a chooser whose EXTRA_INTENT is the e-mail; its body lists app
        // version, SDK level and manufacturer separated by CRLF.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@helpdesk.example", email.getDataString());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("App Version: 1.5.8\r\nAndroid Version: " + Build.VERSION.SDK_INT
                + "\r\nDevice Model: " + Build.MANUFACTURER));
    }

    @Test
    public void theFeedHidesPostsWithAWordOfTheCustomFilter() throws Exception {
        MainActivity main = openMain();
        openSettings(main);
        ((EditText) main.findViewById(R.id.aetWordFilter)).setText("Vending, fines");
        main.findViewById(R.id.ivBack).performClick();
        waitUntil(main, () -> shown(main) instanceof FeedFragment && !feedShows(main, "vending"));
        assertTrue(feedShows(main, "library book"));
    }
}
