/*
 * Exercises the spin wheel screen end to end: each test signs in a user, opens Home, taps play and
 * opens the started SpinnerActivity, then drives spins, offers, maintenance dialogs and navigation
 * while advancing the virtual clock. Outcomes are made deterministic by seeding
 * SpinnerActivity.RANDOM so that its next nextInt(8) returns a chosen sector. The sector under the
 * pointer is then read back from the end transform of the wheel's rotation animation. Server
 * content under the CHANGED keys is snapshotted before and restored after every test, always under
 * the server lock, and wallet values are read from the server's user record.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.ConvertActivity;
import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.SpinnerActivity;
import com.solvavex.jnikspin.Activity.WithDrawActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The spin wheel screen, opened from Home's play button against the stub server. */
public class SpinnerTest extends AppTestBase {
    /**
     * Label ids in sector order: LABELS[k] shows value_(k+1), the order the first test checks
     * against the server.
     */
    private static final int[] LABELS = {R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix,
            R.id.tvSeven, R.id.tvEight};
    /** From spin click to the result: CountDownTimer 3000, two 1000 ms steps, then 1100 ms to the result. */
    private static final long ROUND_MS = 3000 + 1000 + 1000 + 1100;
    /** The server content the tests change, put back after each. */
    private static final String[] CHANGED = {"wheel", "maintenance", "starting_wallet"};

    /**
     * Kept so a test can restart Home after the spinner finishes and check that it refreshes on
     * resume.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Set by openSpinner; wallet() reads this user's server record.
     */
    private String userId;
    /**
     * JSON text of only the CHANGED keys, taken before each test.
     */
    private String saved;

    @Before
    public void saveContent() throws Exception {
        synchronized (server) {
            // The name-filtered constructor copies just the CHANGED keys, and serializing to text
            // makes a deep snapshot, so later in-place edits such as wheel.put cannot alter it.
            saved = new JSONObject(server.data, CHANGED).toString();
        }
    }

    @After
    public void restoreContent() throws Exception {
        synchronized (server) {
            JSONObject old = new JSONObject(saved);
            for (String key : CHANGED) {
                // Each nested object is replaced whole from the snapshot, undoing edits made
                // through getJSONObject(...).put.
                server.data.put(key, old.get(key));
            }
        }
    }

    @Test
    public void wheelShowsServerValuesIconsAndRule() throws Exception {
        SpinnerActivity spinner = openFromHome();
        JSONObject wheel = server.data.getJSONObject("wheel");
        for (int k = 0; k < 8; k++) {
            TextView label = spinner.findViewById(LABELS[k]);
            assertEquals(wheel.getString("value_" + (k + 1)), label.getText().toString());
            // Index 1 of the compound drawables is the top one, so each label's icon sits above
            // its value.
            Drawable icon = label.getCompoundDrawables()[1];
            // A sector typed "spin" expects the spin icon; every other type expects the coin icon.
            int expected = wheel.getString("value_" + (k + 1) + "_type").equals("spin") ? R.drawable.spin_icon : R.drawable.jnikcoin;
            assertEquals(expected, shadowOf(icon).getCreatedFromResId());
        }
        assertEquals(wheel.getString("rule"), text(spinner, R.id.tvRule));
    }

    @Test
    public void spinCreditsTheSectorTheWheelStopsOn() throws Exception {
        final SpinnerActivity spinner = openFromHome();
        int coins = Integer.parseInt(wallet("user_coin"));
        // Index 5 is value_6, which the default wheel expects to read "100".
        nextPick(5);
        click(spinner.findViewById(R.id.spin_btn_));
        // The spin count drops from 5 to 4 at the click itself, and the button stays disabled
        // until the result is collected.
        assertEquals("4", text(spinner, R.id.tvSpin));
        assertFalse(spinner.findViewById(R.id.spin_btn_).isEnabled());
        advance(ROUND_MS);
        Dialog result = latestDialog();
        assertEquals("100", labelAtPointer(spinner));
        assertEquals("YOU WON\n\n100", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("COLLECT", ((TextView) result.findViewById(R.id.tvCollect)).getText().toString());
        // Coins are compared with the balance read before the spin, so the test does not depend on
        // the starting wallet.
        waitFor(() -> text(spinner, R.id.tvCoin).equals(String.valueOf(coins + 100)));
        assertEquals(String.valueOf(coins + 100), wallet("user_coin"));
        assertEquals("4", wallet("user_spin"));
        assertEquals("4", text(spinner, R.id.tvSpin));
        assertEquals(wallet("user_money"), text(spinner, R.id.tvMoney));
        click(result.findViewById(R.id.tvCollect));
        assertFalse(result.isShowing());
        assertTrue(spinner.findViewById(R.id.spin_btn_).isEnabled());
        advance(1000);
        spinner.onBackPressed();
        assertTrue(spinner.isFinishing());
        // Restarting the paused and stopped Home shows it picks up the new balance and spin count
        // on resume.
        home.restart().resume();
        assertEquals(wallet("user_coin"), text(home.get(), R.id.tvCoin));
        assertEquals("4", text(home.get(), R.id.tvSpin));
    }

    @Test
    public void withNoSpinsLeftThePopupSendsToOffersAndNothingIsSent() throws Exception {
        synchronized (server) {
            // The starting wallet is edited before openSpinner calls signedInUser, so the new user
            // begins with no spins.
            server.data.getJSONObject("starting_wallet").put("user_spin", "0");
        }
        SpinnerActivity spinner = openFromHome();
        String coins = wallet("user_coin");
        // No pick is seeded, because this click must not start a spin.
        click(spinner.findViewById(R.id.spin_btn_));
        Dialog popup = latestDialog();
        assertEquals("You Have No SPIN ,Please Watch Spin Offers and Earn Free Spins",
                ((TextView) popup.findViewById(R.id.tvTitle)).getText().toString());
        click(popup.findViewById(R.id.tvCollect));
        assertFalse(popup.isShowing());
        // Running a full round's time after closing the popup proves no spin began: no result
        // dialog appears.
        advance(ROUND_MS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(spinner.findViewById(R.id.spin_btn_).isEnabled());
        assertEquals("0", wallet("user_spin"));
        assertEquals(coins, wallet("user_coin"));
        // No "rewards" key means no reward request reached the server.
        assertFalse(server.user(userId).has("rewards"));
    }

    @Test
    public void offerPlaysItsAdShowsTheCollectDialogAndIsCredited() throws Exception {
        final SpinnerActivity spinner = openFromHome();
        int coins = Integer.parseInt(wallet("user_coin"));
        RecyclerView offers = spinner.findViewById(R.id.rvSpin);
        // The list shows one row per server offer.
        assertEquals(server.data.getJSONArray("spin_offers").length(), offers.getAdapter().getItemCount());
        View first = offers.getLayoutManager().findViewByPosition(0);
        assertEquals("Free Coins", ((TextView) first.findViewById(R.id.tvOffer)).getText().toString());
        assertEquals("50 Coins", ((TextView) first.findViewById(R.id.tvSpin)).getText().toString());
        assertEquals("3 times", ((TextView) first.findViewById(R.id.tvAvailable)).getText().toString());
        click(first.findViewById(R.id.tvCollect));
        Dialog collect = latestDialog();
        assertEquals("Collect Your Spin Reward\n\n50 Coins", ((TextView) collect.findViewById(R.id.tvTitle)).getText().toString());
        click(collect.findViewById(R.id.tvCollect));
        // Advancing two seconds lets the delayed steps after collect run before the credit is
        // awaited.
        advance(2000);
        waitFor(() -> text(spinner, R.id.tvCoin).equals(String.valueOf(coins + 50)));
        assertEquals(String.valueOf(coins + 50), wallet("user_coin"));
        // The Offer_1 count of 1 shows the claim was recorded once against the first offer.
        assertEquals(1, server.user(userId).getJSONObject("offer_claims").getInt("Offer_1"));
    }

    @Test
    public void maintenanceShowsItsCountdownInsteadOfTheWheelAndOkReturnsHome() throws Exception {
        synchronized (server) {
            // flag_text "spin" puts the spin area under maintenance; openSpinner is used because
            // the wheel never loads here.
            server.data.getJSONObject("maintenance").getJSONObject("api").put("flag_text", "spin");
        }
        SpinnerActivity spinner = openSpinner();
        Dialog dialog = latestDialog();
        assertEquals(server.data.getJSONObject("maintenance").getJSONObject("api").getString("message"),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        long left = ((CountdownView) dialog.findViewById(R.id.cv_countdownViewTest21)).getRemainTime();
        // The remaining time must lie just under 30 minutes, allowing for the time that passed
        // before it was read.
        assertTrue(left > 29 * 60000 && left <= 30 * 60000);
        click(dialog.findViewById(R.id.tvOk));
        assertFalse(dialog.isShowing());
        assertEquals(HomeActivity.class.getName(), shadowOf(spinner).getNextStartedActivity().getComponent().getClassName());
        assertTrue(spinner.isFinishing());
    }

    @Test
    public void headerTilesOpenConvertAndWithdrawAndBackWaitsForTheRound() throws Exception {
        SpinnerActivity spinner = openFromHome();
        click(spinner.findViewById(R.id.rlCoin));
        advance(130);
        assertEquals(ConvertActivity.class.getName(), shadowOf(spinner).getNextStartedActivity().getComponent().getClassName());
        click(spinner.findViewById(R.id.rlWithDraw));
        // Each tile's start is checked only after the clock moves on, so the launch may come that
        // much later than the click.
        advance(300);
        assertEquals(WithDrawActivity.class.getName(), shadowOf(spinner).getNextStartedActivity().getComponent().getClassName());
        click(spinner.findViewById(R.id.spin_btn_));
        // During a round both the back icon and the system back are refused.
        click(spinner.findViewById(R.id.ivBack));
        assertEquals("Please Complete this round", ShadowToast.getTextOfLatestToast());
        spinner.onBackPressed();
        assertFalse(spinner.isFinishing());
        // ROUND_MS + 800 lets the round end with a margin before the result dialog is collected.
        advance(ROUND_MS + 800);
        click(latestDialog().findViewById(R.id.tvCollect));
        click(spinner.findViewById(R.id.ivBack));
        assertTrue(spinner.isFinishing());
    }

    @Test
    public void spinAngleMovesToFixAngleForTheFirstSpinCountSpinsAndEveryAdsCountSpinIsABreak() throws Exception {
        synchronized (server) {
            // Sector index 2 gives a final angle of -45 * 2 = -90, equal to spin_angle, so every
            // spin below lands on the spin_angle sector before any adjustment.
            server.data.getJSONObject("wheel").put("spin_count", "1").put("spin_angle", "-90").put("fix_angle", "-180")
                    .put("ads_count", "2");
        }
        final SpinnerActivity spinner = openFromHome();
        String coins = wallet("user_coin");
        // spin 1 lands on spin_angle (value_3, "0"): moved to fix_angle (value_2, 1 spin), which the server credits
        Dialog result = spinOnto(spinner, 2);
        assertEquals("1", labelAtPointer(spinner));
        assertEquals("YOU WIN\n\n1", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        // A one-spin win returns the spent spin: the count goes from 5 to 4 at the click, then
        // back to 5 once credited.
        waitFor(() -> wallet("user_spin").equals("5") && text(spinner, R.id.tvSpin).equals("5"));
        click(result.findViewById(R.id.tvCollect));
        // spin 2 is past spin_count: spin_angle stands, a "0" sector takes the spin and credits nothing; an ad break
        result = spinOnto(spinner, 2);
        assertEquals("0", labelAtPointer(spinner));
        assertEquals("PLEASE TRY AGAIN\n\n0", ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        // CONTINUE in place of COLLECT marks the no-win result.
        assertEquals("CONTINUE", ((TextView) result.findViewById(R.id.tvCollect)).getText().toString());
        waitFor(() -> wallet("user_spin").equals("4") && text(spinner, R.id.tvSpin).equals("4"));
        assertEquals(coins, wallet("user_coin"));
        click(result.findViewById(R.id.tvCollect));
        assertTrue(spinner.findViewById(R.id.spin_btn_).isEnabled());
        // landing on spin_angle restarted the count: the next spin is moved again
        spinOnto(spinner, 2);
        assertEquals("1", labelAtPointer(spinner));
    }

    @Test
    public void maintenanceForBothAreasShowsTooAndItsDialogClosesWhenTheCountdownEnds() throws Exception {
        synchronized (server) {
            // minutes 0.05 is 3 seconds, so advance(3000) runs the countdown out; "both" must
            // still show the dialog.
            server.data.getJSONObject("maintenance").getJSONObject("api").put("flag_text", "both").put("minutes", 0.05);
        }
        SpinnerActivity spinner = openSpinner();
        Dialog dialog = latestDialog();
        advance(3000);
        assertFalse(dialog.isShowing());
        // Unlike OK, a countdown that ends closes the dialog without leaving the screen.
        assertFalse(spinner.isFinishing());
    }

    @Test
    public void aRefusedRewardIsNotRetriedForeverButFails() throws Exception {
        SpinnerActivity spinner = openFromHome();
        // A CopyOnWriteArrayList is used because the listener and waitFor may touch the list from
        // different threads.
        List<String> finished = new CopyOnWriteArrayList<>();
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.add(request.getUrl());
        AlertUtils.requestQueue(spinner).addRequestFinishedListener(listener);
        // answer makes the stub refuse spinner_reward with 403 until it is closed;
        // try-with-resources puts the normal reply back even if waiting fails.
        try (AutoCloseable refused = answer("spinner_reward", 403, "Forbidden")) {
            click(spinner.findViewById(R.id.spin_btn_));
            advance(ROUND_MS);
            waitFor(() -> finished.contains(GlobalFiles.url_spinner_reward));
        } finally {
            // Removing the listener in finally keeps it off the shared queue for later tests.
            AlertUtils.requestQueue(spinner).removeRequestFinishedListener(listener);
        }
        // The server still holds 5 spins: the refused reward changed nothing there, although the
        // screen spent one at the click.
        assertEquals("5", wallet("user_spin"));
    }

    @Test
    public void aFailedWheelRequestShowsTheMaintenanceDialogInsteadOfAWheelThatCannotTurn() throws Exception {
        try (AutoCloseable failed = answer("spinner_value", 500, "Server error")) {
            openSpinner();
            // Polls until a dialog holding the countdown view appears, since the failed request is
            // answered asynchronously.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.cv_countdownViewTest21) != null);
        }
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertTrue(title.getText().toString().startsWith("Please Wait Server is under Maintenance"));
    }

    @Test
    public void anEmptyStoredSpinCountAsksForSpinOffersInsteadOfSpinning() throws Exception {
        SpinnerActivity spinner = openFromHome();
        // An empty stored count must be treated like zero, not as a spin that can start.
        SessionManager.setKeySpin(spinner, "");
        click(spinner.findViewById(R.id.spin_btn_));
        assertEquals("You Have No SPIN ,Please Watch Spin Offers and Earn Free Spins",
                ((TextView) latestDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(spinner.findViewById(R.id.spin_btn_).isEnabled());
    }

    /** A new player's spinner, opened from Home's play button, with wheel and offers loaded. */
    private SpinnerActivity openFromHome() throws Exception {
        final SpinnerActivity spinner = openSpinner();
        // The wheel counts as loaded once the first label has text and the offers list is visible.
        waitFor(() -> text(spinner, R.id.tvOne).length() > 0 && spinner.findViewById(R.id.rvSpin).getVisibility() == View.VISIBLE);
        return spinner;
    }

    private SpinnerActivity openSpinner() throws Exception {
        userId = signedInUser("India");
        // Home is built through setup() and kept in the field, so it can later be paused, stopped
        // and restarted.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting until Home shows the server's spin count ensures its wallet fetch has ended
        // before play is tapped.
        waitFor(() -> text(home.get(), R.id.tvSpin).equals(wallet("user_spin")));
        click(home.get().findViewById(R.id.ivPlay));
        Intent next = nextStarted(home.get());
        assertEquals(SpinnerActivity.class.getName(), next.getComponent().getClassName());
        // Home is paused and stopped, as it would be while the spinner covers it.
        home.pause().stop();
        return open(SpinnerActivity.class, next);
    }

    /** Spins with the wheel's random pick set to sector index k; answers the result dialog. */
    private static Dialog spinOnto(SpinnerActivity spinner, int k) throws Exception {
        nextPick(k);
        click(spinner.findViewById(R.id.spin_btn_));
        advance(ROUND_MS);
        return latestDialog();
    }

    /** Makes the wheel's next random pick sector index k (final angle -45 * k). */
    private static void nextPick(int k) {
        // Seeds are tried from 0 upward until one's first nextInt(8) equals k. A Random with a
        // given seed repeats the same sequence, so after setSeed the activity's next draw is k,
        // provided nothing else draws from RANDOM first.
        long seed = 0;
        while (new Random(seed).nextInt(8) != k) {
            seed++;
        }
        SpinnerActivity.RANDOM.setSeed(seed);
    }

    /** The text of the label under the pointer (at the top) once the wheel's last rotation has ended. */
    private static String labelAtPointer(SpinnerActivity spinner) {
        ConstraintLayout bottle = spinner.findViewById(R.id.bottle);
        Animation turn = bottle.getAnimation();
        // With the start at 0, sampling at 60000 ms gives the end state of any rotation shorter
        // than a minute.
        turn.setStartTime(0);
        Transformation end = new Transformation();
        turn.getTransformation(60000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        // For a pure rotation, MSKEW_Y holds sin θ and MSCALE_X holds cos θ, so atan2 recovers θ
        // in -180..180, rounded to whole degrees.
        long degrees = Math.round(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
        for (int id : LABELS) {
            TextView label = bottle.findViewById(id);
            float angle = ((ConstraintLayout.LayoutParams) label.getLayoutParams()).circleAngle;
            // A label is under the pointer when its circleAngle plus the rotation is a multiple of
            // 360, and the double modulo keeps negative sums in 0..359. For example, circleAngle
            // 90 with rotation -90 gives 0, a match, while circleAngle 45 gives -45, then 315, no
            // match.
            if (((Math.round(angle) + degrees) % 360 + 360) % 360 == 0) {
                return label.getText().toString();
            }
        }
        // Reached only when the end angle lines up with none of the eight labels.
        throw new AssertionError("no label at " + degrees);
    }

    private String wallet(String key) {
        // optString returns an empty string for a missing key rather than throwing.
        return server.user(userId).optString(key);
    }
}
