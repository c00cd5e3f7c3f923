/*
 * Plays the quiz from Home's Play Quiz tile against the shared stub server, under Robolectric's
 * app clock. levelList signs a player in and opens the level list, play taps a level and waits
 * until its first question unlocks, and answerRight and continueAfterRight answer one question and
 * move on. Timing matters throughout: the app chains delayed steps, so tests advance the clock by
 * the same delays in order, and they use waitFor or advanceUntil where a network answer must
 * arrive. userId ties the steps to the player's server record, whose answers, question count,
 * money and live status are checked. Tests that change server settings restore them in finally.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.BeginnerLevelActivity;
import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.QuestionActivity;
import com.solvavex.jnikspin.Activity.StoreScreenActivity;
import com.solvavex.jnikspin.Activity.YouWinScreenActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.iwgang.countdownview.CountdownView;
import stubserver.StubServer;

/** The quiz from Home's "Play Quiz": level list, a level played, finished, lost and left, maintenance. */
public class QuizTest extends AppTestBase {
    /**
     * The option fill colors expected after a right and a wrong answer, as read by color().
     */
    private static final int GREEN = 0xFF43A047, RED = 0xFFE53935;
    private static final int[] OPTIONS = {R.id.tvAnsOne, R.id.tvAnsTwo, R.id.tvAnsThree, R.id.tvAnsFour};
    /**
     * The signed-in player's server id, set by levelList or by the test itself and used by
     * answers().
     */
    private String userId;

    /** The quiz's three sounds, as the device's media player knows them. */
    @Before
    public void registerSounds() {
        // Robolectric's media player only plays sources it has been told about. Each raw sound is
        // registered under its android.resource URI, with a 1000 ms length and no preparation
        // delay.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (int raw : new int[]{R.raw.correct_tap, R.raw.wrong_answer_sound_effect, R.raw.countdown_sound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    // Job 1
    @Test
    public void levelListShowsEachLevelsPrizeQuestionsAndSecondsAndTheRule() throws Exception {
        BeginnerLevelActivity list = levelList("India");
        // The second level: a prize of 10, Intermediate questions, 20 seconds each.
        View second = row(list, 1);
        assertEquals("Level 2", text(second, R.id.tvLevel));
        assertEquals("10", text(second, R.id.tvEarn));
        assertEquals("Intermediate", text(second, R.id.tvQue));
        assertEquals("20 SEC PER QUESTION.", text(second, R.id.tvEntry));
        assertEquals(server.data.getString("level_rule"), text(list, R.id.tvLevelName));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvRule).getVisibility());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvLevel)).getAdapter().getItemCount());
    }

    // Job 2
    @Test
    public void levelNeedingMoreQuestionsThanPurchasedLeadsToTheStore() throws Exception {
        BeginnerLevelActivity list = levelList("India");
        // The third level needs more questions than the player has bought; Yes opens the store and
        // closes the list.
        click(row(list, 2));
        advance(400);
        Dialog buy = latestDialog();
        assertEquals("You do not have Enough Questions Please Buy Question", text(buy, R.id.tvTitle).trim());
        click(buy.findViewById(R.id.tvYes));
        assertEquals(StoreScreenActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    // Job 3
    @Test
    public void playingALevelSyncsEachAnswerAndRunsTheAdAndTheBreak() throws Exception {
        // Level 2 has ten questions of 20 seconds each and a prize of 10 rupees; after 3000 ms the
        // counter reads 17, that is 20 minus 3.
        final QuestionActivity q = play(levelList("India"), 1);
        assertEquals("1 / 10", text(q, R.id.tvScore1));
        assertEquals("₹ 10", text(q, R.id.tvWinMoney));
        advance(3000);
        assertEquals("17", text(q, R.id.tvCounter));

        final JSONObject first = answerRight(q);
        Dialog right = latestDialog();
        assertEquals(first.getString("explanation"), text(right, R.id.tvExp));
        // The answer first lands in the local database; once the user's pending rows are empty,
        // the sync has reached the server, which holds que_flag 1 for sublevel 1.
        waitFor(() -> new DatabaseHandler(q).getAllCompleteQue(userId).isEmpty());
        JSONObject synced = answers().getJSONObject(first.getString("que_id"));
        assertEquals("1", synced.getString("que_flag"));
        assertEquals("1", synced.getString("sublevel_id"));
        // Each answered question spends one purchased question: 20 becomes 19 both on screen and
        // on the server.
        assertEquals("19", text(q, R.id.tvTotalque));
        assertEquals("19", server.user(userId).getString("user_question"));
        assertTrue(Integer.parseInt(text(q, R.id.tvLiveUser)) >= 1);
        click(right.findViewById(R.id.ivContinue));
        // The next question appears after the app's chained delays of 100, 500 and 1200 ms.
        steps(100, 500, 1200);
        assertEquals("2 / 10", text(q, R.id.tvScore1));
        assertFalse(first.getString("question").equals(text(q, R.id.tvQue)));

        answerRight(q);
        continueAfterRight(q);
        answerRight(q);
        click(latestDialog().findViewById(R.id.ivContinue));
        steps(100, 500);
        assertEquals("3 / 10", text(q, R.id.tvScore1)); // ad_count 3: the full-screen ad runs first
        // 300 and 1200 ms more let the ad close and the fourth question unlock.
        steps(300, 1200);
        assertEquals("4 / 10", text(q, R.id.tvScore1));

        answerRight(q);
        continueAfterRight(q);
        answerRight(q);
        click(latestDialog().findViewById(R.id.ivContinue));
        steps(100, 500);
        Dialog pause = latestDialog(); // que_slab 5: the break
        // The break counts down from at least 49 seconds. After 20 s of app time it reads 20 less,
        // and the continue button stays hidden until the timer reaches 00, 50 s in all.
        int secondsLeft = Integer.parseInt(text(pause, R.id.tvTImer));
        assertTrue(secondsLeft >= 49);
        advance(20000);
        assertEquals(String.valueOf(secondsLeft - 20), text(pause, R.id.tvTImer));
        assertEquals(View.INVISIBLE, pause.findViewById(R.id.ivContinue).getVisibility());
        advance(30000);
        assertEquals("00", text(pause, R.id.tvTImer));
        assertEquals(View.VISIBLE, pause.findViewById(R.id.ivContinue).getVisibility());
        assertTrue(pause.findViewById(R.id.ivContinue).isEnabled());
        click(pause.findViewById(R.id.ivContinue));
        // The sixth question arrives through network calls, so the clock moves on in small steps
        // until the score changes.
        advanceUntil(() -> text(q, R.id.tvScore1).equals("6 / 10"));
        assertFalse(pause.isShowing());
        // Five answers are recorded and five questions spent, so 20 minus 5 leaves 15.
        assertEquals(5, answers().length());
        assertEquals("15", server.user(userId).getString("user_question"));
        assertEquals("15", text(q, R.id.tvTotalque));
    }

    // Job 4
    @Test
    public void finishingALevelCreditsThePrizeAndShowsYouWin() throws Exception {
        // Level 1 has five questions; answering them all right ends the level.
        QuestionActivity q = play(levelList("India"), 0);
        for (int i = 0; i < 5; i++) {
            answerRight(q);
            continueAfterRight(q);
        }
        // The prize is stored locally as 5 and credited on the server, with a completion named
        // Level 1.
        waitFor(() -> SessionManager.getKeyRupee(q).equals("5"));
        assertEquals("5", server.user(userId).getString("user_money"));
        assertEquals("Level 1", server.user(userId).getJSONArray("completions").getJSONObject(0).getString("level_name"));
        // The player leaves the server's live list before You Win starts.
        waitFor(() -> !isLive(userId));
        Intent win = nextStarted(q);
        assertEquals(YouWinScreenActivity.class.getName(), win.getComponent().getClassName());
        YouWinScreenActivity youWin = open(YouWinScreenActivity.class, win);
        advance(800);
        assertEquals("₹ 5", text(youWin, R.id.tvPrice));
        assertEquals("5", text(youWin, R.id.tvMoney));
        // 15 is the 20 bought minus the five played.
        assertEquals("15", text(youWin, R.id.tvQue));
        click(youWin.findViewById(R.id.tvOk));
        // OK starts Home after a short delay, and Home then shows the credited money.
        advance(130);
        final HomeActivity home = open(HomeActivity.class, nextStarted(youWin));
        waitFor(() -> text(home, R.id.tvMoney).equals("5"));
    }

    // Job 5
    @Test
    public void wrongAnswerShowsTheRightOneThenOkReturnsHome() throws Exception {
        QuestionActivity q = play(levelList("United States"), 0);
        // A United States player sees the prize in dollars.
        assertEquals("$ 0.1", text(q, R.id.tvWinMoney));
        JSONObject que = question(text(q, R.id.tvQue));
        TextView wrong = null;
        // The loop keeps the last option that is not the right answer.
        for (int id : OPTIONS) {
            if (!text(q, id).equals(que.getString("correct_answer"))) {
                wrong = q.findViewById(id);
            }
        }
        click(wrong);
        // The picked option turns red after 2500 ms, and the right one turns green 1500 ms later;
        // the wrong answer is recorded with que_flag 0.
        advance(2500);
        assertEquals(RED, color(wrong));
        advance(1500);
        assertEquals(GREEN, color(option(q, que.getString("correct_answer"))));
        waitFor(() -> answers().has(que.getString("que_id")));
        assertEquals("0", answers().getJSONObject(que.getString("que_id")).getString("que_flag"));
        // The result dialog with the explanation follows 3500 ms later; the player leaves the live
        // list before OK is pressed.
        advance(3500);
        Dialog result = latestDialog();
        assertEquals(que.getString("explanation"), text(result, R.id.tvExp));
        waitFor(() -> !isLive(userId));
        click(result.findViewById(R.id.tvOk));
        assertEquals(HomeActivity.class.getName(), nextStarted(q).getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    @Test
    public void timeUpEndsTheRoundAndOkReturnsHome() throws Exception {
        QuestionActivity q = play(levelList("India"), 0);
        // 20 seconds is Level 1's whole question time, so every option locks; one second later the
        // result says Time Up! without the wrong-answer line.
        advance(20000);
        for (int id : OPTIONS) {
            assertFalse(q.findViewById(id).isEnabled());
        }
        advance(1000);
        Dialog result = latestDialog();
        assertEquals("Time Up!", text(result, R.id.tvExp));
        assertEquals(View.GONE, result.findViewById(R.id.tvWrong).getVisibility());
        click(result.findViewById(R.id.tvOk));
        assertEquals(HomeActivity.class.getName(), nextStarted(q).getComponent().getClassName());
        // A timeout spends no purchased question, so the count stays at 20.
        assertEquals("20", server.user(userId).getString("user_question"));
    }

    // Job 6
    @Test
    public void quitAsksFirstNoStaysYesReturnsHomeAndLeavesTheLiveList() throws Exception {
        QuestionActivity q = play(levelList("India"), 0);
        // Playing puts the player on the server's live list.
        assertTrue(isLive(userId));
        click(q.findViewById(R.id.ivBack));
        Dialog ask = latestDialog();
        assertEquals("Are you Sure Exit Game", text(ask, R.id.tvTitle));
        // No closes the dialog and nothing starts even a second later; the player stays live.
        click(ask.findViewById(R.id.tvNo));
        assertFalse(ask.isShowing());
        advance(1000);
        assertNull(shadowOf(q).getNextStartedActivity());
        assertTrue(isLive(userId));

        click(q.findViewById(R.id.ivBack));
        click(latestDialog().findViewById(R.id.tvYes));
        // Yes takes the player off the live list; Home starts after a short delay and the quiz
        // closes.
        waitFor(() -> !isLive(userId));
        advance(260);
        assertEquals(HomeActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
        assertTrue(q.isFinishing());
    }

    // Job 7
    @Test
    public void quizMaintenanceShowsMessageAndCountdownAndOkReturnsHome() throws Exception {
        // play_area makes the question screen show the maintenance dialog; the entry is changed
        // under the server's lock, and finally sets it back to ok.
        JSONObject quiz = server.data.getJSONObject("maintenance").getJSONObject("quiz");
        synchronized (server) {
            quiz.put("flag_text", "play_area");
        }
        try {
            BeginnerLevelActivity list = levelList("India");
            click(row(list, 0));
            advance(400);
            QuestionActivity q = open(QuestionActivity.class, nextStarted(list));
            advance(500);
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cv_countdownViewTest21) != null);
            Dialog down = ShadowDialog.getLatestDialog();
            assertEquals(quiz.getString("message"), text(down, R.id.tvTitle));
            long left = ((CountdownView) down.findViewById(R.id.cv_countdownViewTest21)).getRemainTime();
            // The countdown shows between 29 and 30 minutes left, allowing for the time already
            // run.
            assertTrue(left > 29 * 60000 && left <= 30 * 60000);
            click(down.findViewById(R.id.tvOk));
            assertEquals(HomeActivity.class.getName(), nextStarted(q).getComponent().getClassName());
            assertTrue(q.isFinishing());
        } finally {
            synchronized (server) {
                quiz.put("flag_text", "ok");
            }
        }
    }

    @Test
    public void aRefusedLevelRequestIsNotRetriedForeverButShowsTheMaintenanceDialog() throws Exception {
        userId = signedInUser("India");
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.llPlayQuiz));
        Intent next = nextStarted(home);
        // With the level request refused, the list shows the maintenance dialog with its countdown
        // instead of retrying; the title is checked after the refusal is lifted.
        try (AutoCloseable refused = answer("question_level", 403, "Forbidden")) {
            open(BeginnerLevelActivity.class, next);
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.cv_countdownViewTest21) != null);
        }
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tvTitle).startsWith("Please Wait Server is under Maintenance"));
    }

    @Test
    public void aMaintenanceCheckRetriedAfterAFailureLeavesNoProgressDialogOpen() throws Exception {
        BeginnerLevelActivity list = levelList("India");
        click(row(list, 0));
        advance(400);
        final QuestionActivity q = open(QuestionActivity.class, nextStarted(list));
        // While maintenance_check_que is refused, the screen shows a progress dialog and then,
        // retrying, a second one. Once requests succeed again the question unlocks, and none of
        // those dialogs may still be showing.
        try (AutoCloseable refused = answer("maintenance_check_que", 403, "Forbidden")) {
            advance(500);
            waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count() >= 2);
        }
        waitFor(() -> text(q, R.id.tvLiveUser).length() > 0);
        steps(300, 1200);
        assertTrue(q.findViewById(R.id.tvAnsOne).isEnabled());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aLastAnswerThatEndsASlabIsCreditedAfterTheBreakEvenWithNoNewQuestionsLeft() throws Exception {
        // The slab size is saved so finally can restore it.
        Object slab = server.data.get("que_slab");
        synchronized (server) {
            // A slab of 10 makes Level 2's ten questions a single slab, so the break falls after
            // the very last answer.
            server.data.put("que_slab", 10);
        }
        try {
            BeginnerLevelActivity list = levelList("India");
            synchronized (server) {
                // Marking questions 11 to 15 answered leaves only the ten new questions the level
                // plays.
                for (int id = 11; id <= 15; id++) {
                    answers().put(String.valueOf(id), new JSONObject());
                }
            }
            final QuestionActivity q = play(list, 1); // Level 2: the last 10 new questions, one slab
            for (int i = 0; i < 10; i++) {
                answerRight(q);
                continueAfterRight(q);
            }
            Dialog pause = latestDialog();
            // 50 s runs out the whole break; after Continue the prize of 10 must still be credited
            // and You Win started, although no new questions are left.
            advance(50000);
            click(pause.findViewById(R.id.ivContinue));
            advanceUntil(q::isFinishing);
            assertEquals("10", server.user(userId).getString("user_money"));
            assertEquals(YouWinScreenActivity.class.getName(), nextStarted(q).getComponent().getClassName());
        } finally {
            synchronized (server) {
                server.data.put("que_slab", slab);
            }
        }
    }

    @Test
    public void noNewQuestionsLeftSendsThePlayerHome() throws Exception {
        BeginnerLevelActivity list = levelList("India");
        JSONArray all = server.data.getJSONArray("questions");
        synchronized (server) {
            // Every server question is marked answered for this player, so none is new.
            for (int i = 0; i < all.length(); i++) {
                answers().put(all.getJSONObject(i).getString("que_id"), new JSONObject());
            }
        }
        click(row(list, 0));
        advance(400);
        final QuestionActivity q = open(QuestionActivity.class, nextStarted(list));
        advance(500);
        waitFor(() -> text(q, R.id.tvLiveUser).length() > 0);
        advance(300);
        // The screen asks the player to wait for new questions, and 2000 ms later it starts Home.
        assertEquals("Please wait for new Questions", text(q, R.id.tvQue));
        advance(2000);
        assertEquals(HomeActivity.class.getName(), nextStarted(q).getComponent().getClassName());
    }

    @Test
    public void anAnswerRowLeavesTheLocalStoreOnlyOnceTheServerAcceptedIt() throws Exception {
        userId = signedInUser("India");
        Activity home = open(HomeActivity.class);
        final DatabaseHandler db = new DatabaseHandler(home);
        TextView live = new TextView(home);
        ShadowLog.clear();
        // A local answer row is added, then synced with user id 999999, which the server answers
        // with User not found.
        db.addQuestion_Offnet("1", "q", "a", "b", "c", "d", "a", "x@mail.example", "0", "999999", "1", "0", "1",
                "01-01-2024", "0", "General Knowledge");
        AlertUtils.Sync_insert_Que("1", "1", "1", "0", "0", "01-01-2024", "999999", "x@mail.example", "0", home, db,
                new SessionManager(), "true", "General Knowledge", "Correct Ans", live);
        // The refusal is logged under the JnikSpin tag, and the local row must still be there
        // afterwards.
        waitFor(() -> ShadowLog.getLogsForTag("JnikSpin").stream().anyMatch(l -> l.msg.contains("User not found")));
        assertEquals(1, db.getAllCompleteQue(userId).size());

        // Synced again with the real user id, the answer is accepted: the local row goes, the
        // server records flag 1 and the live-user text is filled.
        AlertUtils.Sync_insert_Que("1", "1", "1", "0", "0", "01-01-2024", userId, "x@mail.example", "0", home, db,
                new SessionManager(), "true", "General Knowledge", "Correct Ans", live);
        waitFor(() -> db.getAllCompleteQue(userId).isEmpty());
        assertEquals("1", answers().getJSONObject("1").getString("que_flag"));
        assertTrue(live.getText().length() > 0);
    }

    // ---- helpers ----

    /** Signs a player in, taps Home's "Play Quiz" and waits for the level list. */
    private BeginnerLevelActivity levelList(String country) throws Exception {
        userId = signedInUser(country);
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.llPlayQuiz));
        final BeginnerLevelActivity list = open(BeginnerLevelActivity.class, nextStarted(home));
        // The list turns visible only after the server's levels have loaded.
        waitFor(() -> list.findViewById(R.id.rvLevel).getVisibility() == View.VISIBLE);
        advance(20); // lets the list lay out its rows
        return list;
    }

    private static View row(BeginnerLevelActivity list, int position) {
        // A row's view holder exists only once the list has laid out, which levelList allows for.
        return ((RecyclerView) list.findViewById(R.id.rvLevel)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a level and follows the quiz until its first question takes answers. */
    private QuestionActivity play(BeginnerLevelActivity list, int position) throws Exception {
        click(row(list, position));
        advance(400);
        final QuestionActivity q = open(QuestionActivity.class, nextStarted(list));
        final DatabaseHandler db = new DatabaseHandler(q);
        // An empty stored language counts as language 1 when looking for downloaded questions.
        final String lang = SessionManager.getKeyLanguage(q).isEmpty() ? "1" : SessionManager.getKeyLanguage(q);
        waitFor(() -> db.getAllQueTotal(lang).size() > 0); // question_display answered
        advance(500);
        waitFor(() -> text(q, R.id.tvLiveUser).length() > 0); // maintenance_check_que answered; the ad ran
        steps(300, 1200); // the slab is read, the first question shows and its options unlock
        // An enabled first option proves the question takes answers.
        assertTrue(q.findViewById(R.id.tvAnsOne).isEnabled());
        return q;
    }

    /** Taps the right option, sees it lock green and waits until the server recorded the answer. */
    private JSONObject answerRight(QuestionActivity q) throws Exception {
        final JSONObject que = question(text(q, R.id.tvQue));
        TextView pick = option(q, que.getString("correct_answer"));
        click(pick);
        // The picked option turns green after 2500 ms, and 900 ms more bring up the result dialog.
        advance(2500);
        assertEquals(GREEN, color(pick));
        advance(900);
        waitFor(() -> answers().has(que.getString("que_id")));
        return que;
    }

    private void continueAfterRight(QuestionActivity q) throws Exception {
        click(latestDialog().findViewById(R.id.ivContinue));
        steps(100, 500, 300, 1200); // the next question (after the ad, when one is due) takes answers
    }

    /** Advances the app clock by each delay in turn, as the app chains them. */
    private static void steps(long... delays) {
        for (long ms : delays) {
            advance(ms);
        }
    }

    /** Moves the app clock on in small steps while the network answers, until the condition holds. */
    private static void advanceUntil(Callable<Boolean> condition) throws Exception {
        // Each round sleeps 10 ms of real time for the server and moves the app clock 100 ms;
        // after 200 rounds, 20 s of app time, the test fails.
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out waiting", i < 200);
            Thread.sleep(10);
            advance(100);
        }
    }

    private JSONObject answers() throws Exception {
        return server.user(userId).getJSONObject("answers");
    }

    private static boolean isLive(String id) throws Exception {
        // The stub's live-player map is private, so it is read by reflection, under the server's
        // lock like the other reads of its state here.
        Field live = StubServer.class.getDeclaredField("live");
        live.setAccessible(true);
        synchronized (server) {
            return ((Map<?, ?>) live.get(server)).containsKey(id);
        }
    }

    private static JSONObject question(String text) throws Exception {
        JSONArray all = server.data.getJSONArray("questions");
        for (int i = 0; i < all.length(); i++) {
            // Finds the shown question by its exact text to learn its id, right answer and
            // explanation.
            if (all.getJSONObject(i).getString("question").equals(text)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("not a server question: " + text);
    }

    private static TextView option(Activity q, String answer) {
        for (int id : OPTIONS) {
            // The stored answer is trimmed before it is compared with the shown option text.
            if (text(q, id).equals(answer.trim())) {
                return q.findViewById(id);
            }
        }
        throw new AssertionError("no option " + answer);
    }

    private static int color(View v) {
        // An option's background is a GradientDrawable, whose default color is the fill set for a
        // right or wrong answer.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
