/*
 * Drives sign-in, terms acceptance, logout and returning-user start-up through real activities
 * against the stub server, checking both the intents each screen starts and the user record the
 * app's requests left on the server. Each test feeds an activity its input (an account pick
 * result, a checkbox tick, a click), takes the next started intent and opens its target by hand,
 * so the chain of screens is followed step by step. Session state kept by SessionManager is read
 * after each step to confirm what the app stored, and server.user(id) shows the record that id
 * keys.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.TearmAndConditionActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInTest extends AppTestBase {

    @Test
    public void newAccountSignsInAcceptsTermsAndReachesHomeWithServerWallet() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The pick is a RESULT_OK result carrying only an address and a name; the checks below
        // depend on the app registering the user before it starts the terms screen.
        pickAccount(main, Activity.RESULT_OK, pickedAccount("asha@mail.example", "Asha"));

        Intent terms = nextStarted(main);
        assertEquals(TearmAndConditionActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("countryIn", terms.getStringExtra("first"));
        assertEquals("United States", terms.getStringExtra("country"));
        // The user id is read from the session only after the pick, because the sign-in step is
        // what stores it; the same id keys the server record.
        String userId = SessionManager.getUserID(main);
        assertEquals("Asha", server.user(userId).getString("user_name"));

        Activity termsScreen = open(TearmAndConditionActivity.class, terms);
        ((CheckBox) termsScreen.findViewById(R.id.checkbox)).setChecked(true);
        click(termsScreen.findViewById(R.id.tvSubmit));
        Intent home = nextStarted(termsScreen);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Only ticking the box and then submitting sets term_condition to "1", before Home is
        // started.
        assertEquals("1", server.user(userId).getString("term_condition"));

        // The coin balance is changed on the server after sign-in, so Home can show "777" only by
        // fetching the wallet; waitFor polls because that fetch completes asynchronously.
        server.user(userId).put("user_coin", "777");
        final Activity homeScreen = open(HomeActivity.class, home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(homeScreen, R.id.tvCoin).equals("777");
            }
        });
        // Spins are left untouched on the server, so "5" is the count a new account starts with.
        assertEquals("5", text(homeScreen, R.id.tvSpin));
    }

    @Test
    public void submitWithoutTheTickIsRefused() throws Exception {
        // Opened directly with extras and no signed-in user, so only the terms screen's own tick
        // check is exercised.
        Activity termsScreen = open(TearmAndConditionActivity.class, new Intent()
                .putExtra("first", "countryIn").putExtra("country", "India"));
        click(termsScreen.findViewById(R.id.tvSubmit));
        assertEquals("Please accept the Terms and Conditions", ShadowToast.getTextOfLatestToast());
        // Advancing the clock by a second lets any delayed navigation run, so the null check
        // proves nothing was started rather than not yet started.
        advance(1000);
        assertNull(shadowOf(termsScreen).getNextStartedActivity());
        // An empty stored term value shows the refusal left the session untouched.
        assertTrue(SessionManager.getTerm(termsScreen).isEmpty());
    }

    @Test
    public void termsOpenedWithoutExtrasAreApprovedForTheSessionsCountry() throws Exception {
        MainActivity main = open(MainActivity.class);
        // The nanoTime suffix gives a fresh address on every run, so the server creates a new user
        // instead of matching an earlier test's record.
        pickAccount(main, Activity.RESULT_OK, pickedAccount("meera." + System.nanoTime() + "@mail.example", "Meera"));
        // The terms intent is consumed only to clear it; the screen is then opened with no extras
        // at all.
        nextStarted(main);
        String userId = SessionManager.getUserID(main);
        Activity termsScreen = open(TearmAndConditionActivity.class);
        ((CheckBox) termsScreen.findViewById(R.id.checkbox)).setChecked(true);
        click(termsScreen.findViewById(R.id.tvSubmit));
        assertEquals(HomeActivity.class.getName(), nextStarted(termsScreen).getComponent().getClassName());
        assertEquals("1", server.user(userId).getString("term_condition"));
        // With no extras the country must come from what the sign-in step stored in the session.
        assertEquals("United States", SessionManager.getCountry(termsScreen));
    }

    @Test
    public void cancelledSignInStaysOnSignInScreen() throws Exception {
        MainActivity main = open(MainActivity.class);
        // A cancelled pick carries no data, so a null intent is passed.
        pickAccount(main, Activity.RESULT_CANCELED, null);
        assertEquals("Sign in failed, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToSignInWithTheSessionCleared() throws Exception {
        // signedInUser seeds a session and a server record for the given country without going
        // through the account pick.
        String userId = signedInUser("United States");
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.llLogout));
        Intent next = nextStarted(home);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionManager.getUserID(home).isEmpty());
        // has() checks only that the logout request recorded the key, not its value.
        assertTrue(server.user(userId).has("last_logout"));
        // Finding the sign-in view on the reopened MainActivity shows the cleared session keeps it
        // on the sign-in screen instead of forwarding to Home.
        assertEquals(R.id.tvSignIn, open(MainActivity.class, next).findViewById(R.id.tvSignIn).getId());
    }

    @Test
    public void logoutInTheAfternoonSendsTheTwentyFourHourTime() throws Exception {
        signedInUser("India");
        afternoon();
        // Clearing the log makes the first "Param @ Logout" entry the one written by this logout.
        ShadowLog.clear();
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.llLogout));
        nextStarted(home);
        String params = ShadowLog.getLogsForTag("JnikSpin").stream().filter(l -> l.msg.startsWith("Param @ Logout"))
                .findFirst().get().msg;
        // The group captures the hour of current_time; an hour of 13 or more after noon proves a
        // 24-hour clock. For example "14:05" passes, while a 12-hour "02:05" fails.
        Matcher time = Pattern.compile("current_time=\\d{4}-\\d\\d-\\d\\d (\\d\\d):").matcher(params);
        // The logged line is the failure message, so a mismatch shows the whole parameter string.
        assertTrue(params, time.find() && Integer.parseInt(time.group(1)) >= 13);
    }

    @Test
    public void signedInDeviceOpensHomeDirectly() throws Exception {
        String userId = signedInUser("India");
        MainActivity main = open(MainActivity.class);
        // MainActivity forwards on creation when a session already exists, so the started intent
        // is present as soon as it opens.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, SessionManager.getUserID(main));
        assertEquals("India", SessionManager.getCountry(main));
    }
}
