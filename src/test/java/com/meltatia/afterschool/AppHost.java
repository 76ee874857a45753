package com.meltatia.afterschool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;

import com.meltatia.afterschool.login.LoginActivity;

import example.backend.api.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host under Robolectric (the README's start command): starts the stand-in server and
 * points the app at it, plays the device's part (an Android id, a location fix in Austin, the
 * display's frames, the end of the welcome video), launches the manifest's launcher activity and
 * follows the activities it starts. With -Dschool=NAME it also plays a new user who logs in as a
 * student of the school that search finds. Then it prints the activity in front with its visible
 * texts and writes a PNG of its screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Static, so one server serves every test in the sandbox. prepareDevice resets it between
     * tests.
     */
    private static BackendServer server;

    /**
     * The stand-in server, started once per sandbox: ApiClients reads the endpoints once, when
     * it is first used.
     */
    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
            // These properties must be set before anything first touches ApiClients. That is why
            // launch calls server() before starting the app.
            System.setProperty("afterschool.api.url", server.restUrl());
            System.setProperty("afterschool.cloud.url", server.cloudUrl());
        }
        return server;
    }

    /**
     * The device: an Android id, location granted and on, a player that knows every video; and
     * the server as seeded.
     */
    public static void prepareDevice() {
        // The server outlives each test, so reset puts it back to its seeded data.
        server().reset();
        Application app = RuntimeEnvironment.getApplication();
        // Every data source reports as a 3000 ms video with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowBuild.setBrand("google");
        // ButterKnife's tap debounce is static: a test that ended right after a tap left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Starts the launcher activity and returns the one in front once no further one is started. */
    public static Activity launch() throws Exception {
        // This starts the server and sets the endpoint properties before any activity runs.
        server();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when the package declares no launcher activity. The chained
        // call then throws.
        intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return follow(null, intent);
    }

    /**
     * Starts the given intent and each one the started activity starts in turn. Intents without
     * a component of this app (a permission request, a system screen) are not followed.
     */
    public static Activity follow(Activity activity, Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(context.getPackageName())) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and becoming
            // visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Running the posted tasks catches an activity that starts the next one from a posted
            // runnable, not directly in onCreate.
            shadowOf(Looper.getMainLooper()).idle();
            // This consumes the intent. Null, or an intent for another package, ends the walk and
            // returns the last activity built. If launch's own intent isn't followed, the result
            // is null.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Runs the main looper, and with it the animations, and draws the screen as a display would,
     * until the condition holds. It gives up after at least 20 s of the device's time and 10 s of
     * real time (the server's answers take real time on a busy machine).
     */
    public static void waitUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        // A decor view that hasn't been laid out has a width or height of 0, and createBitmap then
        // throws. The canvas is reused on every round.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        long deadline = System.currentTimeMillis() + 10000;
        // Both limits must pass before the wait gives up: 200 rounds of 100 ms is 20 s of looper
        // time, and at 20 ms of sleep per round those rounds take at least 4 s of real time.
        for (int i = 0; (i < 200 || System.currentTimeMillis() < deadline) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing each frame keeps views that advance only while drawn moving, as they would
            // on a display.
            screen.draw(canvas);
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails here with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The device gets a fix in Austin, and the welcome video ends. */
    public static void locateInAustin(Activity login) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(-97.74);
        // A current timestamp keeps the fix from reading as old.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The completion listener is called directly; no player runs the video to its end.
        shadowOf((VideoView) login.findViewById(R.id.vvWelcome)).getOnCompletionListener().onCompletion(null);
    }

    /**
     * A new user on the login screen searches for the school. Returns the list of schools found,
     * once the search has answered.
     */
    public static RecyclerView searchFor(final Activity login, String school) throws Exception {
        locateInAustin(login);
        final RecyclerView schools = (RecyclerView) login.findViewById(R.id.rvLocations);
        // The schools near the fix are listed first. Typing before then would race that first
        // answer.
        waitUntil(login, () -> schools.getChildCount() > 0);
        ((EditText) login.findViewById(R.id.etSearch)).setText(school);
        // The condition also holds when nothing matches. run() checks for an empty list, and
        // pickFirst would throw on one.
        waitUntil(login, () -> schools.getChildCount() <= 1);
        return schools;
    }

    /**
     * A new user on the login screen searches for the school, taps the one school found and the
     * first class year. Returns the login screen, which has then started the next activity.
     */
    public static Activity logInAt(final Activity login, String school) throws Exception {
        return pickFirst(login, searchFor(login, school));
    }

    /** Taps the first school listed and the first class year. */
    private static Activity pickFirst(final Activity login, RecyclerView schools) throws Exception {
        schools.getChildAt(0).performClick();
        final RecyclerView years = (RecyclerView) login.findViewById(R.id.rvClassYear);
        waitUntil(login, () -> years.getChildCount() > 0);
        years.getChildAt(0).performClick();
        return login;
    }

    @Test
    public void run() throws Exception {
        prepareDevice();
        Activity activity = launch();
        String school = System.getProperty("school");
        boolean found = true;
        if (school != null) {
            RecyclerView schools = searchFor(activity, school);
            found = schools.getChildCount() > 0;
            if (found) {
                Activity login = pickFirst(activity, schools);
                // The login screen has started the next activity by now, and follow walks on from
                // it.
                activity = follow(login, shadowOf(login).getNextStartedActivity());
            }
        } else if (activity instanceof LoginActivity) {
            locateInAustin(activity);
        }
        // This condition only checks the clock, so the wait runs at least 3 s of real time and at
        // least 200 looper rounds (20 s of device time) before the snapshot.
        final long end = System.currentTimeMillis() + 3000;
        waitUntil(activity, () -> System.currentTimeMillis() > end);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named after the activity, so a later run on the same screen overwrites it.
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getPath());
        if (!found) System.out.println("No school matched \"" + school + "\".");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A hint is printed, in brackets, only for an empty text.
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
