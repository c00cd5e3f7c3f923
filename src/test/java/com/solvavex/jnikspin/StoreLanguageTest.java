/*
 * Drives the store and language screens end to end against the in-process test server, checking
 * that what the screen shows, what the session stores and what the server holds agree. Each test
 * signs in a fresh player with signedInUser, opens a screen directly or through a Home tile, waits
 * for the server's reply to fill its list, then taps a row. Shared server data is changed only
 * while holding its lock, and a test that changes it puts it back in a finally block. The helpers
 * wait by polling with waitFor rather than sleeping.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.LanguageActivity;
import com.solvavex.jnikspin.Activity.QuestionActivity;
import com.solvavex.jnikspin.Activity.StoreScreenActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.Model.MyBounceInterpolator;
import com.solvavex.jnikspin.Model.QuestionSaveModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class StoreLanguageTest extends AppTestBase {

    @Test
    public void buyingAPackFromHomeDeductsCoinsAndAddsQuestions() throws Exception {
        String userId = signedInUser("India");
        Activity store = openFromHome(R.id.llQueStore, StoreScreenActivity.class);
        View row = row(store, R.id.rvStore, 1);
        // Row 1 is the pack of 25 questions for 200 coins, and the new player starts with 500
        // coins and 20 questions.
        assertEquals("25 Questions", text(row, R.id.lifeLineCount));
        assertEquals("200", text(row, R.id.tvCoinTotal));
        assertEquals("500", text(store, R.id.tvCoin));
        assertEquals("20", text(store, R.id.tvQue));

        // After the purchase the numbers should be 500 − 200 = 300 coins and 20 + 25 = 45
        // questions, on screen, in the session and on the server.
        click(row.findViewById(R.id.tvBuy));
        toast("Purchase successful");
        assertEquals("300", text(store, R.id.tvCoin));
        assertEquals("45", text(store, R.id.tvQue));
        assertEquals("300", SessionManager.getCoin(store));
        assertEquals("45", SessionManager.getKeyPurchaseQue(store));
        assertEquals("300", server.user(userId).getString("user_coin"));
        assertEquals("45", server.user(userId).getString("user_question"));
    }

    @Test
    public void chosenLanguageIsRecordedAndTheNextQuizLoadsItsQuestions() throws Exception {
        String userId = signedInUser("India");
        Activity languages = openFromHome(R.id.llLanguage, LanguageActivity.class);
        assertEquals("English", text(row(languages, R.id.rvLanguage, 0), R.id.tvName));
        View hindi = row(languages, R.id.rvLanguage, 1);
        assertEquals("हिन्दी", text(hindi, R.id.tvName));

        // Hindi is row 1 and carries language id "2", so tapping it should store "2" on the server
        // and in the session.
        click(hindi);
        toast("Language updated");
        assertEquals("2", server.user(userId).getString("language_id"));
        assertEquals("2", SessionManager.getKeyLanguage(languages));

        // The extras the level list gives for its first level.
        JSONObject level = server.data.getJSONArray("levels").getJSONObject(0);
        // Opening the quiz with these extras makes it fetch questions for the language the session
        // now holds.
        Activity quiz = open(QuestionActivity.class, new Intent(languages, QuestionActivity.class)
                .putExtra("level_name", level.getString("level_name")).putExtra("que_name", level.getString("question_name"))
                .putExtra("ad_count", level.getString("ads_count")).putExtra("break_time", level.getString("break_time"))
                .putExtra("total_que", level.getString("question_count")).putExtra("timer_sec", level.getString("question_second"))
                .putExtra("win_Money", level.getString("earn_rs")).putExtra("type", "rs"));
        final DatabaseHandler db = new DatabaseHandler(quiz);
        // The questions reach the local database asynchronously, so poll until some exist for
        // language "2".
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return db.getAllQueTotal("2").size() > 0;
            }
        });
        Set<String> hindiTexts = new HashSet<>();
        JSONArray questions = server.data.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getString("language_id").equals("2")) {
                hindiTexts.add(questions.getJSONObject(i).getString("question"));
            }
        }
        List<QuestionSaveModel> stored = db.getAllQueTotal("2");
        // Every stored question text must be one of the server's language-2 questions, and
        // language "1" must get none, so only the chosen language is loaded.
        assertEquals(5, stored.size());
        for (QuestionSaveModel question : stored) {
            assertTrue(question.getBrief_question(), hindiTexts.contains(question.getBrief_question()));
        }
        assertTrue(db.getAllQueTotal("1").isEmpty());
    }

    @Test
    public void tooFewCoinsBouncesTheBuyButtonToastsAndSendsNothing() throws Exception {
        final String userId = signedInUser("United States");
        // The server data is shared with request handling, so every change to it holds the
        // server's lock.
        synchronized (server) {
            server.user(userId).put("user_coin", "50");
        }
        // The session is set to 50 as well, because the app checks the price against the session's
        // coins and refuses before sending anything.
        SessionManager.setCoin_(RuntimeEnvironment.getApplication(), "50");
        Activity store = open(StoreScreenActivity.class);
        View buy = row(store, R.id.rvStore, 0).findViewById(R.id.tvBuy);
        click(buy);
        assertEquals("You don't have Enough Coin", ShadowToast.getTextOfLatestToast());
        // The refusal also bounces the Buy button: its interpolator starts at 0, overshoots past
        // 1.2 near 0.157 and settles at 1.
        Interpolator bounce = buy.getAnimation().getInterpolator();
        assertTrue(bounce instanceof MyBounceInterpolator);
        assertEquals(0f, bounce.getInterpolation(0f), 0.001f);
        assertTrue(bounce.getInterpolation(0.157f) > 1.2f);
        assertEquals(1f, bounce.getInterpolation(1f), 0.01f);

        // No progress dialog means no purchase request was started, so the server keeps 50 coins
        // and has no "purchases" entry.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("50", server.user(userId).getString("user_coin"));
        assertFalse(server.user(userId).has("purchases"));
        assertEquals("50", text(store, R.id.tvCoin));
    }

    @Test
    public void serverRefusalsLeaveWalletAndLanguageAsTheyWere() throws Exception {
        final String userId = signedInUser("India");
        // The session still shows 500 coins but the server now holds 150: the server's check wins.
        synchronized (server) {
            server.user(userId).put("user_coin", "150");
        }
        Activity store = open(StoreScreenActivity.class);
        // Row 1 costs 200. The session's 500 passes the app's own check, so the request is sent,
        // and the server refuses it against its 150.
        click(row(store, R.id.rvStore, 1).findViewById(R.id.tvBuy));
        toast("Not enough coins");
        // After a refusal the screen keeps its old totals and does not take the server's value.
        assertEquals("500", text(store, R.id.tvCoin));
        assertEquals("20", text(store, R.id.tvQue));
        assertEquals("150", server.user(userId).getString("user_coin"));
        assertEquals("20", server.user(userId).getString("user_question"));

        // A language the server no longer offers is refused and the session keeps its language.
        Activity languages = open(LanguageActivity.class);
        View hindi = row(languages, R.id.rvLanguage, 1);
        Object removed;
        synchronized (server) {
            // The language is removed only after its row has been shown, so the tap sends an id
            // the server no longer knows.
            removed = server.data.getJSONArray("languages").remove(1);
        }
        try {
            click(hindi);
            toast("Unknown language");
        } finally {
            synchronized (server) {
                server.data.getJSONArray("languages").put(removed);
            }
        }
        assertEquals("1", SessionManager.getKeyLanguage(languages));
        assertEquals("1", server.user(userId).getString("language_id"));
    }

    @Test
    public void aFailedLanguageChoiceClosesItsProgressDialogAndKeepsTheLanguage() throws Exception {
        signedInUser("India");
        Activity languages = open(LanguageActivity.class);
        View hindi = row(languages, R.id.rvLanguage, 1);
        // answer makes the server reply 500 to language_select until it is closed.
        try (AutoCloseable down = answer("language_select", 500, "Server error")) {
            click(hindi);
            // The progress dialog opens right after the tap, and the test then waits for the
            // failed reply to close it.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("1", SessionManager.getKeyLanguage(languages));
    }

    /** Taps a Home tile and opens the screen it starts. */
    private static <T extends Activity> T openFromHome(int tile, Class<T> screen) throws Exception {
        Activity home = open(HomeActivity.class);
        click(home.findViewById(tile));
        Intent next = nextStarted(home);
        // This checks that the tile starts the expected screen, then opens it with that same
        // intent so any extras carry over.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** The list's row at a position, once the server's answer has filled it. */
    private static View row(Activity activity, int list, final int position) throws Exception {
        // Each poll measures and lays out the list at a fixed 1080×1920, because view holders for
        // the rows exist only after a layout pass.
        final RecyclerView rv = activity.findViewById(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv.getVisibility() == View.VISIBLE && rv.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * This waits until the latest toast carries the message, since toasts appear only after the
     * server replies.
     */
    private static void toast(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
