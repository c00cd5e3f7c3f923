/*
 * Drives the coin conversion and withdrawal screens against the test server, checking rates,
 * previews, history lists, payout details, withdrawals, maintenance dialogs and input errors.
 * signedIn makes a fresh player, optionally gives it money and saved bank details on the server,
 * and lets Home sync the session before tapping the Convert or Withdraw tile. Every request the
 * app finishes is recorded through a listener that is added before each test and removed after it.
 * sent and assertSentNow read those recorded request bodies, so tests can check the current_time
 * the app sent. Server data is changed only under its lock, and changes the maintenance tests make
 * are undone in finally blocks.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.ConvertActivity;
import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.WithDrawActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.SessionManager;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Converting coins, payout details and withdrawals, from Home's Convert and Withdraw tiles. */
public class WalletTest extends AppTestBase {
    /**
     * Id of the player that signedIn created for the current test, read by later server
     * assertions.
     */
    private String id;

    @Test
    public void convertShowsTheCountrysRateAndPreviewsTypedCoins() throws Exception {
        Activity convert = signedIn("India", null, false, R.id.llConvert);
        waitFor(() -> !text(convert, R.id.tvLiveCoin).isEmpty());
        // The rate is 1000 coins to ₹10.0, so typing 250 previews 250 × 10 / 1000 = 2.5.
        assertEquals("1000", text(convert, R.id.tvLiveCoin));
        assertEquals("₹ 10.0", text(convert, R.id.tvLiveRupee));
        assertEquals(server.data.getJSONObject("convert").getString("message_in"), text(convert, R.id.tvCondi));
        type(convert, R.id.etCoin, "250");
        assertEquals("2.5", text(convert, R.id.etEarning));
    }

    @Test
    public void convertMovesCoinsToMoneyAndListsTheConversion() throws Exception {
        Activity convert = signedIn("India", null, false, R.id.llConvert);
        waitFor(() -> !text(convert, R.id.tvLiveCoin).isEmpty());
        type(convert, R.id.etCoin, "300");
        // tap lets the short delays pass. The waits then cover the server's reply, after which 500
        // − 300 leaves 200 coins and 300 coins become 3.
        tap(convert, R.id.ivConvert);
        waitFor(() -> text(convert, R.id.tvCoin).equals("200"));
        assertEquals("Coins converted", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(convert, R.id.tvMoney));
        assertEquals("200", server.user(id).getString("user_coin"));
        assertEquals("3", server.user(id).getString("user_money"));
        assertEquals("3", SessionManager.getKeyRupee(convert));
        waitFor(() -> convert.findViewById(R.id.lvHistory).getVisibility() == View.VISIBLE);
        View row = row(convert, R.id.lvHistory, 0);
        assertEquals("300", text(row, R.id.tvTotal));
        assertEquals("₹ 3", text(row, R.id.tvTotalRupee).trim());
        // Convert history dates are shown day-first (dd-MM-yyyy), unlike withdrawal rows.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(row, R.id.tvDate));
    }

    @Test
    public void conversionHistoryListsServerRowsOrSaysNoneFound() throws Exception {
        // The US player starts with no conversions, so the empty message shows and the progress
        // bar is hidden.
        Activity convert = signedIn("United States", null, false, R.id.llConvert);
        waitFor(() -> convert.findViewById(R.id.tvNoHistory).getVisibility() == View.VISIBLE);
        assertEquals("No History Found...", text(convert, R.id.tvNoHistory));
        assertEquals(View.GONE, convert.findViewById(R.id.rvProgressBar).getVisibility());
        synchronized (server) {
            server.user(id).put("convert_history", new JSONArray()
                    .put(new JSONObject().put("convert_coin", "2000").put("convert_money", "0.3")
                            .put("current_date_time", "2024-03-05 14:20:00"))
                    .put(new JSONObject().put("convert_coin", "100").put("convert_money", "0.015")
                            .put("current_date_time", "2024-03-07 09:00:00")));
        }
        // A new screen is opened so it asks the server again and receives the two rows written
        // above.
        Activity again = open(ConvertActivity.class);
        waitFor(() -> again.findViewById(R.id.lvHistory).getVisibility() == View.VISIBLE);
        assertEquals(2, ((ListView) again.findViewById(R.id.lvHistory)).getAdapter().getCount());
        // Row 0 shows the later-dated second server entry, numbered "1". So the list shows the
        // server's entries in reverse order, with a "$" prefix and a day-first date.
        View newest = row(again, R.id.lvHistory, 0);
        assertEquals("1", text(newest, R.id.tvId));
        assertEquals("100", text(newest, R.id.tvTotal));
        assertEquals("$ 0.015", text(newest, R.id.tvTotalRupee));
        assertEquals("07-03-2024", text(newest, R.id.tvDate));
        assertEquals(View.GONE, again.findViewById(R.id.tvNoHistory).getVisibility());
    }

    @Test
    public void indianUserSavesBankDetailsThenSwitchesToPaytm() throws Exception {
        Activity withdraw = signedIn("India", null, false, R.id.llWithdraw);
        waitFor(() -> withdraw.findViewById(R.id.ivTypeAdd).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tvPayout).getVisibility());
        assertEquals("No History Found...", text(withdraw, R.id.tvNoHistory));
        // With no saved payout, the add button opens the bank form, the default for an Indian
        // player.
        tap(withdraw, R.id.ivTypeAdd);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.llBank).getVisibility());
        type(withdraw, R.id.etAccount, "Asha Rao");
        type(withdraw, R.id.etAccNo, "123456789012");
        type(withdraw, R.id.etIfsc, "SBIN0001234");
        type(withdraw, R.id.etBankName, "State Bank");
        type(withdraw, R.id.etNum, "9876543210");
        type(withdraw, R.id.etContactName, "Asha");
        tap(withdraw, R.id.tvSubmitBank);
        waitFor(() -> text(withdraw, R.id.tvBankAcount).equals("123456789012"));
        assertEquals("Payout details saved", ShadowToast.getTextOfLatestToast());
        // Once saved, the card view replaces the form, and the server stores the details with flag
        // "bank".
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.llBankCard).getVisibility());
        assertEquals(View.GONE, withdraw.findViewById(R.id.llMain).getVisibility());
        JSONObject bank = server.user(id).getJSONObject("bank");
        assertEquals("bank", bank.getString("flag"));
        assertEquals("SBIN0001234", bank.getString("ifsccode"));

        // Editing reopens the form filled from the saved details, and the paytm button switches to
        // the paytm form.
        tap(withdraw, R.id.ivEditWith);
        waitFor(() -> withdraw.findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        assertEquals("State Bank", text(withdraw, R.id.etBankName));
        tap(withdraw, R.id.llPaytmBtn);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.llPaytm).getVisibility());
        type(withdraw, R.id.etPaytm, "9123456780");
        tap(withdraw, R.id.tvSubmitPaytm);
        waitFor(() -> text(withdraw, R.id.tvBankAcount).equals("9123456780"));
        assertEquals("paytm", server.user(id).getJSONObject("bank").getString("flag"));
        // Saving the paytm number changes the flag but leaves the earlier bank account number on
        // the server.
        assertEquals("123456789012", server.user(id).getJSONObject("bank").getString("accountno"));
    }

    @Test
    public void withdrawalIsRecordedPendingAndTakenFromTheBalance() throws Exception {
        // The player has 120 money and saved bank details, so a withdrawal of 60 passes every
        // check.
        Activity withdraw = signedIn("India", "120", true, R.id.llWithdraw);
        waitFor(() -> text(withdraw, R.id.tvBankAcount).equals("123456789012")
                && !text(withdraw, R.id.tvTitle).isEmpty());
        assertEquals(server.data.getJSONObject("withdraw").getString("message_in"), text(withdraw, R.id.tvTitle));
        assertEquals("120", text(withdraw, R.id.tvCurrentRs));
        type(withdraw, R.id.etWithdraw, "60");
        tap(withdraw, R.id.tvWithDraw);
        waitFor(() -> withdraw.findViewById(R.id.rvWithDrawDetail).getVisibility() == View.VISIBLE);
        assertEquals("Withdraw request sent", ShadowToast.getTextOfLatestToast());
        // The balance falls to 120 − 60 = 60, and the server records the request with status "1",
        // which the row shows as PENDING.
        assertEquals("60", text(withdraw, R.id.tvMoney));
        assertEquals("60", server.user(id).getString("user_money"));
        JSONObject record = server.user(id).getJSONArray("withdraw_history").getJSONObject(0);
        assertEquals("1", record.getString("withdraw_status"));
        assertEquals("bank", record.getString("withdraw_type"));
        View row = row(withdraw, R.id.rvWithDrawDetail, 0);
        assertEquals("STATUS: PENDING", text(row, R.id.tvStatus));
        assertEquals("bank", text(row, R.id.tvTitle));
        assertEquals("₹ 60", text(row, R.id.tvTotalRupee).trim());
        // Withdrawal dates are shown month-first (MM-dd-yyyy), unlike conversion rows.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), text(row, R.id.tvDate));
    }

    @Test
    public void withdrawalHistoryShowsEachStatusInItsColourOrSaysNoneFound() throws Exception {
        Activity withdraw = signedIn("India", null, true, R.id.llWithdraw);
        waitFor(() -> withdraw.findViewById(R.id.tvNoHistory).getVisibility() == View.VISIBLE);
        assertEquals("No History Found...", text(withdraw, R.id.tvNoHistory));
        JSONArray rows = new JSONArray();
        // Statuses are written in the order 3, 2, 0, 1. The list shows them reversed, so row 0 is
        // status "1" (PENDING), then "0" REFUND, "2" APPROVED and "3" PAID.
        for (String status : new String[]{"3", "2", "0", "1"}) {
            rows.put(new JSONObject().put("withdraw_amount", "50").put("withdraw_type", "paytm")
                    .put("withdraw_status", status).put("current_date_time", "2024-03-05 14:20:00"));
        }
        synchronized (server) {
            server.user(id).put("withdraw_history", rows);
        }
        Activity again = open(WithDrawActivity.class);
        waitFor(() -> again.findViewById(R.id.rvWithDrawDetail).getVisibility() == View.VISIBLE);
        String[][] shown = {{"PENDING", "#cb9115"}, {"REFUND", "#921227"}, {"APPROVED", "#429212"}, {"PAID", "#128792"}};
        for (int i = 0; i < shown.length; i++) {
            View row = row(again, R.id.rvWithDrawDetail, i);
            assertEquals("STATUS: " + shown[i][0], text(row, R.id.tvStatus));
            // Each status has its own colour, read from the date strip's background.
            assertEquals(Color.parseColor(shown[i][1]),
                    ((ColorDrawable) row.findViewById(R.id.llDate).getBackground()).getColor());
            assertEquals("03-05-2024", text(row, R.id.tvDate));
        }
        // The last row, PAID, leaves the pending text empty.
        assertEquals("", text(row(again, R.id.rvWithDrawDetail, 3), R.id.tvPending));
        assertEquals(View.GONE, again.findViewById(R.id.tvNoHistory).getVisibility());
    }

    @Test
    public void maintenanceDialogCountsDownAndOkReturnsHome() throws Exception {
        JSONObject api = server.data.getJSONObject("maintenance").getJSONObject("api");
        try {
            synchronized (server) {
                // flag_text "both" puts both screens under maintenance, and one minute gives a
                // countdown between 50 and 60 seconds once the dialog is shown.
                api.put("flag_text", "both").put("minutes", 1);
            }
            Activity convert = signedIn("India", null, false, R.id.llConvert);
            Dialog dialog = maintenanceDialog();
            assertEquals(api.getString("message"), text(dialog, R.id.tvTitle));
            long left = ((CountdownView) dialog.findViewById(R.id.cv_countdownViewTest21)).getRemainTime();
            assertTrue(left > 50000 && left <= 60000);
            click(dialog.findViewById(R.id.tvOk));
            // OK starts Home and finishes the convert screen.
            assertEquals(HomeActivity.class.getName(), nextStarted(convert).getComponent().getClassName());
            assertTrue(convert.isFinishing());

            open(WithDrawActivity.class);
            Dialog other = maintenanceDialog();
            // Once the minute has run out, the dialog closes by itself.
            advance(61000);
            assertFalse(other.isShowing());
        } finally {
            synchronized (server) {
                // These are the values the shared server is put back to for later tests.
                api.put("flag_text", "ok").put("minutes", 30);
            }
        }
    }

    @Test
    public void maintenanceOfOneAreaLeavesTheOtherScreenWorking() throws Exception {
        JSONObject api = server.data.getJSONObject("maintenance").getJSONObject("api");
        try {
            synchronized (server) {
                // Only "convert" is under maintenance, so the withdraw screen loads its data
                // normally.
                api.put("flag_text", "convert");
            }
            signedIn("India", null, false, R.id.llConvert);
            Dialog dialog = maintenanceDialog();
            Activity withdraw = open(WithDrawActivity.class);
            waitFor(() -> withdraw.findViewById(R.id.ivTypeAdd).getVisibility() == View.VISIBLE
                    && !text(withdraw, R.id.tvTitle).isEmpty());
            // The latest dialog is still the convert screen's, which shows the withdraw screen
            // opened none of its own.
            assertSame(dialog, ShadowDialog.getLatestDialog());
        } finally {
            synchronized (server) {
                api.put("flag_text", "ok");
            }
        }
    }

    @Test
    public void convertMistakesAreToastedAndNothingIsSent() throws Exception {
        Activity convert = signedIn("India", null, false, R.id.llConvert);
        waitFor(() -> !text(convert, R.id.tvLiveCoin).isEmpty());
        // The cases are an empty field, 501 against a balance of 500, and 0. Each is refused
        // locally with its toast, and the button stays usable.
        String[][] cases = {{"", "Please Enter Coin"},
                {"501", "You Have Not enough Coin in to Money Convert \n !! Thank You !!"},
                {"0", "Please Enter Valid Coin Value"}};
        for (String[] c : cases) {
            type(convert, R.id.etCoin, c[0]);
            tap(convert, R.id.ivConvert);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(convert.findViewById(R.id.ivConvert).isEnabled());
        }
        // The server balance and history stay as they were, so none of the cases sent a request.
        assertEquals("500", server.user(id).getString("user_coin"));
        assertEquals(0, server.user(id).getJSONArray("convert_history").length());
    }

    @Test
    public void withdrawMistakesAreToastedAndNothingIsSent() throws Exception {
        Activity noPayout = signedIn("India", "100", false, R.id.llWithdraw);
        waitFor(() -> noPayout.findViewById(R.id.ivTypeAdd).getVisibility() == View.VISIBLE
                && !text(noPayout, R.id.tvTitle).isEmpty());
        // With no saved payout details, a withdrawal is refused before the amount is checked.
        type(noPayout, R.id.etWithdraw, "60");
        tap(noPayout, R.id.tvWithDraw);
        assertEquals("Please Enter Payout Detail", ShadowToast.getTextOfLatestToast());

        saveBank(id);
        Activity withdraw = open(WithDrawActivity.class);
        waitFor(() -> !text(withdraw, R.id.tvBankAcount).isEmpty() && !text(withdraw, R.id.tvTitle).isEmpty());
        // 49.5 falls below the server's limit, and 100.5 is more than the balance of 100. Both are
        // refused locally.
        String[][] cases = {{"", "Please Enter Amount"}, {"49.5", "Please Enter Valid Amount"},
                {"100.5", "You Have Not enough Money"}};
        for (String[] c : cases) {
            type(withdraw, R.id.etWithdraw, c[0]);
            tap(withdraw, R.id.tvWithDraw);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(withdraw.findViewById(R.id.tvWithDraw).isEnabled());
        }
        assertEquals("100", server.user(id).getString("user_money"));
        assertEquals(0, server.user(id).getJSONArray("withdraw_history").length());
    }

    @Test
    public void payoutFormsFillSavedValuesMarkTheFaultyFieldAndSendNothing() throws Exception {
        Activity withdraw = signedIn("India", null, true, R.id.llWithdraw);
        waitFor(() -> !text(withdraw, R.id.tvBankAcount).isEmpty());
        tap(withdraw, R.id.ivEditWith);
        waitFor(() -> withdraw.findViewById(R.id.llMain).getVisibility() == View.VISIBLE);
        assertEquals("Asha Rao", text(withdraw, R.id.etAccount));
        // The saved paytmno is JSON null, yet the paytm field shows an empty string.
        assertEquals("", text(withdraw, R.id.etPaytm));
        type(withdraw, R.id.etContactName, "");
        tap(withdraw, R.id.tvSubmitBank);
        assertEquals("Please Enter Contact Name", ShadowToast.getTextOfLatestToast());
        // A refused field gets the WRONG fill on its row, in addition to the toast.
        assertEquals(WRONG, fill(withdraw, R.id.llContactName));
        tap(withdraw, R.id.llPaytmBtn);
        // Nine digits are one short of the ten-digit numbers accepted elsewhere in these tests, so
        // the number is refused.
        type(withdraw, R.id.etPaytm, "912345678");
        tap(withdraw, R.id.tvSubmitPaytm);
        assertEquals(" Please Enter Your Paytm No", ShadowToast.getTextOfLatestToast());
        assertEquals(WRONG, fill(withdraw, R.id.llPaytmNo));
        // The server still holds the earlier bank details, because neither refused form sent
        // anything.
        assertEquals("bank", server.user(id).getJSONObject("bank").getString("flag"));
        assertTrue(server.user(id).getJSONObject("bank").isNull("paytmno"));
    }

    @Test
    public void otherCountriesSaveAPaypalIdCheckedAsAnEmail() throws Exception {
        Activity withdraw = signedIn("United States", null, false, R.id.llWithdraw);
        waitFor(() -> withdraw.findViewById(R.id.ivTypeAdd).getVisibility() == View.VISIBLE);
        tap(withdraw, R.id.ivTypeAdd);
        // Non-Indian players see only the PayPal form, and the bank and paytm option buttons are
        // hidden.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.llPaypal).getVisibility());
        assertEquals(View.GONE, withdraw.findViewById(R.id.llbtnOption).getVisibility());
        // An id without "@" fails the email check, and nothing reaches the server.
        type(withdraw, R.id.etPayPalId, "asha.example.com");
        tap(withdraw, R.id.tvSubmitPayPal);
        assertEquals("Please enter valid Paypal ID", ShadowToast.getTextOfLatestToast());
        assertEquals(WRONG, fill(withdraw, R.id.llPaypalId));
        assertNull(server.user(id).optJSONObject("bank"));
        type(withdraw, R.id.etPayPalId, "asha@pay.example");
        tap(withdraw, R.id.tvSubmitPayPal);
        waitFor(() -> text(withdraw, R.id.tvBankAcount).equals("asha@pay.example"));
        assertEquals("paypal", server.user(id).getJSONObject("bank").getString("flag"));
    }

    @Test
    public void convertBeforeTheRateIsKnownEarnsNothingAndSendsNothing() throws Exception {
        // With get_message failing, the rate stays unknown, so the preview shows "0" and
        // converting is refused as an invalid coin value.
        try (AutoCloseable failed = answer("get_message", 500, "Server error")) {
            Activity convert = signedIn("India", null, false, R.id.llConvert);
            waitFor(() -> sent("get_message") != null);
            type(convert, R.id.etCoin, "300");
            assertEquals("0", text(convert, R.id.etEarning));
            tap(convert, R.id.ivConvert);
            assertEquals("Please Enter Valid Coin Value", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("500", server.user(id).getString("user_coin"));
    }

    @Test
    public void aRefusedBankSaveIsNotRetriedForeverButClosesItsProgress() throws Exception {
        Activity withdraw = signedIn("India", null, false, R.id.llWithdraw);
        waitFor(() -> withdraw.findViewById(R.id.ivTypeAdd).getVisibility() == View.VISIBLE);
        tap(withdraw, R.id.ivTypeAdd);
        int[] fields = {R.id.etAccount, R.id.etAccNo, R.id.etIfsc, R.id.etBankName, R.id.etNum, R.id.etContactName};
        String[] values = {"Asha Rao", "123456789012", "SBIN0001234", "State Bank", "9876543210", "Asha"};
        for (int k = 0; k < fields.length; k++) type(withdraw, fields[k], values[k]);
        // The server answers 403 to the bank save. The test waits for the progress dialog to
        // close, which it would not do if the request kept retrying.
        try (AutoCloseable refused = answer("set_bank_details", 403, "Forbidden")) {
            click(withdraw.findViewById(R.id.tvSubmitBank));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            waitFor(() -> !progress.isShowing());
        }
        assertNull(server.user(id).optJSONObject("bank"));
    }

    @Test
    public void withdrawBeforeTheLimitIsKnownIsRefused() throws Exception {
        // Without the get_message reply the withdrawal limit is unknown, so even 60 out of 100 is
        // refused as invalid.
        try (AutoCloseable failed = answer("get_message", 500, "Server error")) {
            Activity withdraw = signedIn("India", "100", true, R.id.llWithdraw);
            waitFor(() -> !text(withdraw, R.id.tvBankAcount).isEmpty() && sent("get_message") != null);
            type(withdraw, R.id.etWithdraw, "60");
            tap(withdraw, R.id.tvWithDraw);
            assertEquals("Please Enter Valid Amount", ShadowToast.getTextOfLatestToast());
            assertTrue(withdraw.findViewById(R.id.tvWithDraw).isEnabled());
        }
        assertEquals("100", server.user(id).getString("user_money"));
    }

    @Test
    public void convertScreenAsksForHistoryAndRateWithTheAfternoonTime() throws Exception {
        afternoon();
        signedIn("India", null, false, R.id.llConvert);
        waitFor(() -> sent("convert_history") != null && sent("get_message") != null);
        // assertSentNow checks that the requests were sent with the current time in 24-hour form.
        assertSentNow("convert_history");
        assertSentNow("get_message");
    }

    @Test
    public void convertSendsTheAfternoonTime() throws Exception {
        afternoon();
        Activity convert = signedIn("India", null, false, R.id.llConvert);
        waitFor(() -> !text(convert, R.id.tvLiveCoin).isEmpty());
        type(convert, R.id.etCoin, "300");
        tap(convert, R.id.ivConvert);
        // The convert request is sent only after the server replies, so the test waits for it
        // before checking its time.
        waitFor(() -> sent("convert_coin") != null);
        assertSentNow("convert_coin");
    }

    @Test
    public void withdrawScreenSendsTheAfternoonTime() throws Exception {
        afternoon();
        Activity withdraw = signedIn("India", "120", true, R.id.llWithdraw);
        waitFor(() -> !text(withdraw, R.id.tvBankAcount).isEmpty() && !text(withdraw, R.id.tvTitle).isEmpty());
        assertSentNow("get_message");
        type(withdraw, R.id.etWithdraw, "60");
        tap(withdraw, R.id.tvWithDraw);
        waitFor(() -> sent("withdraw_request") != null);
        assertSentNow("withdraw_request");
    }

    // ---- helpers ----

    private static final int WRONG = 0xFFFFEBEE;

    /** The requests the app has finished during the test. */
    private final List<Request<?>> finished = new CopyOnWriteArrayList<>();
    /**
     * The listener is kept in a field because removeRequestFinishedListener needs the same object
     * that was added. A new method reference would be a different object.
     */
    private final RequestQueue.RequestFinishedListener<Object> keep = finished::add;

    @Before
    public void keepRequests() {
        // Every request the app finishes during the test is recorded, so sent can read what was
        // posted.
        AlertUtils.requestQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(keep);
    }

    @After
    public void forgetRequests() {
        AlertUtils.requestQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(keep);
    }

    /** The form body of the last finished request to the script, or null. */
    private String sent(String script) throws Exception {
        String body = null;
        // The loop keeps overwriting body, so the last matching request wins. It returns null when
        // the script was never called.
        for (Request<?> r : finished) {
            if (r.getUrl().endsWith("/" + script + ".php")) body = new String(r.getBody(), StandardCharsets.UTF_8);
        }
        return body;
    }

    /** Asserts that the script was last sent a current_time within a minute of now, read as 24-hour time. */
    private void assertSentNow(String script) throws Exception {
        String time = null;
        for (String pair : sent(script).split("&")) {
            // 13 is the length of "current_time=", so the substring is just the encoded value.
            if (pair.startsWith("current_time=")) time = URLDecoder.decode(pair.substring(13), "UTF-8");
        }
        // The value is parsed with HH, so an afternoon time sent in 12-hour form reads 12 hours
        // early and fails the one-minute check.
        long off = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() - new Date().getTime();
        assertTrue(script + " sent " + time, Math.abs(off) < 60000);
    }

    /**
     * A fresh signed-in player, with money set on the server and saved bank details if asked; Home opened so the
     * session holds the server's wallet; then Home's tile tapped and the screen it starts opened.
     */
    private Activity signedIn(String country, String money, boolean bank, int tile) throws Exception {
        id = signedInUser(country);
        synchronized (server) {
            if (money != null) server.user(id).put("user_money", money);
        }
        if (bank) saveBank(id);
        Activity home = open(HomeActivity.class);
        // Waiting until the session's money matches the server's ensures Home has loaded the
        // wallet before the tile is tapped.
        waitFor(() -> SessionManager.getKeyRupee(home).equals(server.user(id).getString("user_money")));
        click(home.findViewById(tile));
        // Only the Convert and Withdraw tiles are used, so any other tile is taken as Withdraw.
        Class<? extends Activity> screen = tile == R.id.llConvert ? ConvertActivity.class : WithDrawActivity.class;
        return open(screen, nextStarted(home));
    }

    /** Bank details as the server keeps them; unset fields null and no paytm_no, as an older backend sends. */
    private static void saveBank(String userId) throws Exception {
        synchronized (server) {
            // The key spelling "moblieno" is kept as written, and paytmno is JSON null rather than
            // missing.
            server.user(userId).put("bank", new JSONObject().put("flag", "bank").put("accountname", "Asha Rao")
                    .put("accountno", "123456789012").put("bankname", "State Bank").put("ifsccode", "SBIN0001234")
                    .put("moblieno", "9876543210").put("contactname", "Asha").put("paytmno", JSONObject.NULL));
        }
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Taps a view and lets the app's short delays (300 ms) pass. */
    private static void tap(Activity a, int id) {
        click(a.findViewById(id));
        // Virtual time moves on 300 ms so work the tap delays has run before the test asserts.
        advance(300);
    }

    private static View row(Activity a, int list, int position) {
        ListView lv = (ListView) a.findViewById(list);
        // getView builds a fresh row from the adapter with no layout pass, which is enough to read
        // its texts.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int fill(Activity a, int id) {
        // This reads the default colour of the field row's solid fill.
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static Dialog maintenanceDialog() throws Exception {
        // The wait ends only when the showing dialog contains the countdown, so other dialogs such
        // as progress do not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cv_countdownViewTest21) != null);
        return ShadowDialog.getLatestDialog();
    }
}
