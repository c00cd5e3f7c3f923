/*
 * Base class for Robolectric tests that drive the real activities against an in-process stub HTTP
 * server. The server is started once per JVM by the first test's setup and then shared. Helpers
 * pump the main looper while Volley answers arrive, open activities, and follow the screens each
 * one starts. answer temporarily replaces one server script with a fixed reply. signedInUser
 * chains them to produce a fresh account that has passed the launcher and the terms screen. Tests
 * that change the default time zone or locale get both reset around each test.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Runs the app against one in-process stub server, started before GlobalFiles is first read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    /**
     * Static, so every test class in the run talks to the same server and sees accounts made by
     * earlier tests.
     */
    protected static StubServer server;
    private static final AtomicInteger accounts = new AtomicInteger();

    /**
     * Captured when each test instance is constructed, before afternoon can change it, and
     * restored after the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes it now about 15:00 on the device's clock, by its time zone, until the test ends. */
    protected static void afternoon() {
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the GMT offset that turns the current UTC hour into 15, kept within −12 to +11.
        // UTC 10 gives (5 + 36) % 24 − 12 = +5. UTC 20 gives (−5 + 36) % 24 − 12 = −5. UTC 3 gives
        // (12 + 36) % 24 − 12 = −12, which is 15 on the previous day. Minutes are unchanged, hence
        // about 15:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((15 - hour) % 24 + 36) % 24 - 12)));
    }

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Reset before every test because signedInUser changes the default locale.
        Locale.setDefault(Locale.US);
    }

    /** Runs the main looper (network answers arrive there) until the condition holds, for up to 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs whatever Volley has already posted to the main thread before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Sleeping between checks gives Volley's own threads time to finish the request.
            Thread.sleep(10);
        }
    }

    /** Moves the app's clock on, running the delayed tasks that fall due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        // setup takes the activity through create, start, post-create and resume, so its views and
        // listeners exist when it is returned.
        return controller.setup().get();
    }

    /** The next screen the activity started, waiting for the network if needed. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue, so each intent is
                // returned only once.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static Dialog latestDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
    }

    /**
     * Until closed, the stub server answers the script with this status and body instead of running it (a server
     * error page, a refusal, a reply that is not JSON).
     */
    protected static AutoCloseable answer(String script, final int status, String body) throws Exception {
        // The private HttpServer is read by reflection so an extra handler can be added to it.
        Field field = StubServer.class.getDeclaredField("server");
        field.setAccessible(true);
        final HttpServer http = (HttpServer) field.get(server);
        final String path = "/jnik_spin_api/" + script + ".php";
        final byte[] out = body.getBytes(StandardCharsets.UTF_8);
        // The handler writes the fixed status and body with an exact Content-Length and then
        // closes the exchange, which ends the reply.
        http.createContext(path, ex -> {
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        // Closing removes only this path's handler.
        return () -> http.removeContext(path);
    }

    /** The result the device's account picker gives for the account chosen. */
    public static Intent pickedAccount(String email, String name) {
        // id is derived from the email, so the same email always gives the same social id.
        return new Intent().putExtra("email", email).putExtra("name", name).putExtra("id", "g-" + email);
    }

    /** Taps sign-in and answers the device's account picker with the given result. */
    protected static void pickAccount(MainActivity main, int resultCode, Intent account) {
        click(main.findViewById(R.id.tvSignIn));
        // The picker intent is taken from the for-result queue so the result can be matched to it.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // Drains the same start from the plain queue so that a later nextStarted returns the
        // screen opened after sign-up, not the picker.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, resultCode, account);
    }

    /** Signs a new account in from the launcher and accepts the terms: the session a player has on Home. */
    protected static String signedInUser(String country) throws Exception {
        // Sets the default locale, from which MainActivity takes the country name it sends.
        // "India" maps to IN and any other value to US.
        Locale.setDefault(new Locale("en", country.equals("India") ? "IN" : "US"));
        // The counter plus nanoTime makes each email unique even across runs against a server that
        // keeps its data, so the server always sees a new sign-up.
        String email = "player" + accounts.incrementAndGet() + "." + System.nanoTime() + "@mail.example";
        MainActivity main = open(MainActivity.class);
        pickAccount(main, Activity.RESULT_OK, pickedAccount(email, "Player " + country));
        // For a new account this is the terms screen, which the code then opens with the intent
        // MainActivity built.
        Intent terms = nextStarted(main);
        final Activity termsScreen = open(com.solvavex.jnikspin.Activity.TearmAndConditionActivity.class, terms);
        ((android.widget.CheckBox) termsScreen.findViewById(R.id.checkbox)).setChecked(true);
        click(termsScreen.findViewById(R.id.tvSubmit));
        nextStarted(termsScreen);
        // Read after the terms screen has started its next screen, so this is the id that
        // MainActivity saved from the sign-up reply.
        return SessionManager.getUserID(termsScreen);
    }
}
