/*
 * Drives Home and the screens reached from it against the shared stub server, checking what each
 * tap starts or shows. Each test signs a player in and, where it needs other data, edits the
 * server's JSON under the server's lock. It then opens a screen and reads views, dialogs, toasts
 * and started intents. Tests that change shared server data put it back in a finally block, so
 * later tests see the defaults. The private helpers do the repeated work: after taps a view, moves
 * the app clock on and returns the next started intent; row lays a RecyclerView out far enough to
 * reach a given row; seedPlayer adds extra players through the signup request.
 */
package com.solvavex.jnikspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.AboutUsActivity;
import com.solvavex.jnikspin.Activity.ConvertActivity;
import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.InviteActivity;
import com.solvavex.jnikspin.Activity.LeaderBoardActivity;
import com.solvavex.jnikspin.Activity.PrivatePolicyActivity;
import com.solvavex.jnikspin.Activity.SettingsActivity;
import com.solvavex.jnikspin.Activity.SpinnerActivity;
import com.solvavex.jnikspin.Activity.SupportActivity;
import com.solvavex.jnikspin.Activity.TearmAndConditionActivity;
import com.solvavex.jnikspin.Activity.WithDrawActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Home's actions, the help menu, the topic lists, the leaderboard and invite, against the stub server. */
public class HomeActionsTest extends AppTestBase {
    /**
     * The store link the tests expect from the server; the update dialog, the rate icon and the
     * invite text all carry it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.solvavex.jnikspin";

    @Test
    public void homeShowsServerWalletAndNewVersionOpensStore() throws Exception {
        // signedInUser returns the player's server id, used below to reach that player's record on
        // the server.
        String id = signedInUser("India");
        // The server's data is read while it answers requests, so every change here and below is
        // made while holding the server's lock.
        synchronized (server) {
            server.user(id).put("user_coin", "1234").put("user_money", "12.5").put("user_spin", "7").put("user_question", "33");
            // A server app_version of 2, above the "Version : 1" the app reports in its support
            // mail, makes Home show the update dialog with this message.
            server.data.getJSONObject("app").put("app_version", "2").put("message", "Version 2 is out");
        }
        try {
            // home waits until the question count reads 33, which shows the server's answer has
            // been applied before the wallet values are read.
            HomeActivity home = home("33");
            assertEquals("1234", text(home, R.id.tvCoin));
            assertEquals("12.5", text(home, R.id.tvMoney));
            assertEquals("7", text(home, R.id.tvSpin));
            Dialog update = latestDialog();
            assertEquals("Version 2 is out", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
            // The Yes button acts after a delay, so 100 ms of app time pass before the started
            // intent is read.
            Intent store = after(home, update.findViewById(R.id.tvYes), 100);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(STORE, store.getDataString());
        } finally {
            // Puts the version back to 1 so later tests on the same server get no update dialog.
            synchronized (server) {
                server.data.getJSONObject("app").put("app_version", "1");
            }
        }
    }

    @Test
    public void soundTileSwitchesAndTheChoiceOutlivesARestart() throws Exception {
        signedInUser("United States");
        HomeActivity home = open(HomeActivity.class);
        assertEquals("ON", text(home, R.id.tvSound));
        click(home.findViewById(R.id.llSound));
        assertEquals("OFF", text(home, R.id.tvSound));
        assertEquals("true", SessionManager.getIsSound(home)); // the quiz plays only on "false"

        // A second Home reads the stored choice, so it starts OFF and draws the tile at half
        // opacity; one more tap turns sound on and stores "false".
        HomeActivity again = open(HomeActivity.class);
        assertEquals("OFF", text(again, R.id.tvSound));
        assertEquals(0.5f, again.findViewById(R.id.llSound).getAlpha(), 0.01f);
        click(again.findViewById(R.id.llSound));
        assertEquals("ON", text(again, R.id.tvSound));
        assertEquals("false", SessionManager.getIsSound(again));
    }

    @Test
    public void rateIconOpensTheServersStoreLink() throws Exception {
        String id = signedInUser("India");
        synchronized (server) {
            server.user(id).put("user_question", "41");
        }
        HomeActivity home = home("41");
        // The rate icon acts after a delay, so 260 ms of app time pass before the store intent is
        // read.
        Intent rate = after(home, home.findViewById(R.id.ivRate), 260);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
    }

    @Test
    public void backOnHomeAsksNoStaysYesCloses() throws Exception {
        signedInUser("India");
        HomeActivity home = open(HomeActivity.class);
        // Back does not leave Home at once but shows a confirm dialog first.
        home.onBackPressed();
        Dialog ask = latestDialog();
        click(ask.findViewById(R.id.tvNo));
        // No closes the dialog after a short delay; 260 ms later the dialog is gone and Home is
        // still running.
        advance(260);
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        click(latestDialog().findViewById(R.id.tvYes));
        // Yes finishes Home after the app's own delays, so the test waits for isFinishing instead
        // of checking once.
        waitFor(home::isFinishing);
    }

    @Test
    public void helpMenuOpensInfoScreensLinksAndSupportMail() throws Exception {
        signedInUser("India");
        HomeActivity home = open(HomeActivity.class);
        // Help starts SettingsActivity after a 300 ms delay, and that intent is used to open the
        // menu screen.
        SettingsActivity menu = open(SettingsActivity.class, after(home, home.findViewById(R.id.llHelp), 300));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // "Please Wait..." until the ad closes

        assertEquals(AboutUsActivity.class.getName(), screen(after(menu, R.id.llAbout)));
        assertEquals(PrivatePolicyActivity.class.getName(), screen(after(menu, R.id.llPrivacy)));
        // Opened from the menu, the terms screen uses its read-only layout: top bar shown, submit
        // row hidden.
        Intent terms = after(menu, R.id.llTearm);
        Activity termsScreen = open(TearmAndConditionActivity.class, terms);
        assertEquals(View.VISIBLE, termsScreen.findViewById(R.id.llTop).getVisibility());
        assertEquals(View.GONE, termsScreen.findViewById(R.id.llSubmit).getVisibility());

        assertEquals("https://social.example/app-page", after(menu, R.id.llFacebook).getDataString());
        assertEquals("https://video.example/channel", after(menu, R.id.llYouTube).getDataString());
        // The support mail is a mailto intent whose body carries the player's name and the app
        // version, here "Player India" and "1".
        Intent mail = after(menu, R.id.llSupport);
        assertEquals("mailto:support@app.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Name : Player India") && body.contains("Version : 1"));
    }

    @Test
    public void infoScreensListTheServersTopics() throws Exception {
        signedInUser("United States");
        AboutUsActivity about = open(AboutUsActivity.class);
        // Each list is checked against the server array of its key; each key names its title and
        // description fields differently.
        assertEquals("About Us", text(about, R.id.tvLevelName));
        assertTopics(about, "about_us", "topic", "description");
        assertTopics(open(PrivatePolicyActivity.class), "privacy_policy", "name", "description");
        // The terms screen needs the readOnlyTerms intent so it opens as it does from the menu.
        assertTopics(open(TearmAndConditionActivity.class, readOnlyTerms()), "term_condition", "term_topic", "term_description");
        assertTopics(open(SupportActivity.class), "support", "name", "description");
    }

    @Test
    public void leaderboardRanksPlayersByWalletWithBadgesForTheTopTen() throws Exception {
        // The signed-in player gets the most money, 9000000. The ten rivals get 8000000 minus 1 to
        // 10, that is 7999999 down to 7999990, so the order is the player, then Rival 1 to Rival
        // 10.
        String me = signedInUser("India");
        synchronized (server) {
            server.user(me).put("user_money", "9000000").put("user_coin", "12345678");
        }
        for (int i = 1; i <= 10; i++) {
            seedPlayer("Rival " + i, String.valueOf(8000000 - i));
        }
        LeaderBoardActivity board = open(LeaderBoardActivity.class);
        RecyclerView list = board.findViewById(R.id.rvStore);
        // The list turns visible only once the server's ranking has loaded.
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        View first = row(list, 0);
        assertEquals("Player India", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9000000", ((TextView) first.findViewById(R.id.tvRs)).getText().toString());
        // Money is shown as stored, while coins are shown in crores: 12345678 / 10000000 =
        // 1.2345678, shown to two places as 1.23.
        assertEquals("1.23 Cr.", ((TextView) first.findViewById(R.id.tvCoin)).getText().toString());
        // Ranks one to ten show a badge image instead of a number, so the rank text is empty and
        // ivRankOne holds rank_1. A player without a picture gets the placeholder.
        assertEquals("", ((TextView) first.findViewById(R.id.tvId)).getText().toString());
        assertEquals(R.drawable.rank_1, drawableRes(first.findViewById(R.id.ivRankOne)));
        assertEquals(R.drawable.user_placeholder, drawableRes(first.findViewById(R.id.ivPic)));

        // Row 9 is Rival 9 in tenth place, still with a badge. Row 10, Rival 10, is eleventh and
        // shows the number 11 and no badge.
        assertEquals(R.drawable.rank_10, drawableRes(row(list, 9).findViewById(R.id.ivRankOne)));
        View eleventh = row(list, 10);
        assertEquals("Rival 10", ((TextView) eleventh.findViewById(R.id.tvName)).getText().toString());
        assertEquals("11", ((TextView) eleventh.findViewById(R.id.tvId)).getText().toString());
        assertNull(((ImageView) eleventh.findViewById(R.id.ivRankOne)).getDrawable());
    }

    @Test
    public void inviteSharesAndCopiesTheInviteLink() throws Exception {
        signedInUser("India");
        InviteActivity invite = open(InviteActivity.class);
        // Invite wraps a plain-text send intent in a chooser; its text holds the recommendation
        // line and the store link.
        Intent chooser = after(invite, R.id.tvInvite);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Let me recommend you this application") && text.contains(STORE));

        // Copy Link puts the same text on the clipboard at once, but the confirming toast appears
        // only after a delay, hence the 230 ms advance.
        click(invite.findViewById(R.id.tvCopyLink));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        advance(230);
        assertEquals("Copy Share Link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerTilesOpenConvertWithdrawAndWheelAndBackReturns() throws Exception {
        signedInUser("India");
        // Every screen that shares the wallet header; each is opened once and checked in turn.
        Activity[] screens = {open(SettingsActivity.class), open(AboutUsActivity.class), open(PrivatePolicyActivity.class),
                open(TearmAndConditionActivity.class, readOnlyTerms()), open(SupportActivity.class),
                open(LeaderBoardActivity.class), open(InviteActivity.class)};
        for (Activity screen : screens) {
            String name = screen.getClass().getSimpleName();
            // The simple name is the assertion message, so a failure names the screen whose header
            // broke. Each tile starts its screen within the default 300 ms delay.
            assertEquals(name, ConvertActivity.class.getName(), screen(after(screen, R.id.rlCoin)));
            assertEquals(name, WithDrawActivity.class.getName(), screen(after(screen, R.id.rlWithDraw)));
            assertEquals(name, SpinnerActivity.class.getName(), screen(after(screen, R.id.rlSpin)));
            // The back arrow finishes these screens at once, with no confirm dialog as on Home.
            click(screen.findViewById(R.id.ivBack));
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void aRefusedVersionRequestIsNotRetriedForeverButShowsTheMaintenanceDialog() throws Exception {
        signedInUser("India");
        // The 403 answer for app_version holds only inside this block. The wait ends on the first
        // dialog Home shows, and after the block the title proves it is the maintenance dialog.
        try (AutoCloseable refused = answer("app_version", 403, "Forbidden")) {
            open(HomeActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        }
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString()
                .startsWith("Please Wait Server is under Maintenance"));
    }

    @Test
    public void rateIconBeforeTheServersLinkArrivesToastsInsteadOfCrashing() throws Exception {
        signedInUser("India");
        // A 200 answer whose body is not JSON leaves Home without the store link, so the rate tap
        // falls back to the market toast.
        try (AutoCloseable busy = answer("app_version", 200, "Server busy")) {
            HomeActivity home = open(HomeActivity.class);
            click(home.findViewById(R.id.ivRate));
            advance(260);
        }
        assertEquals("Could not open Android market, please install the app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingSettingsWhileItsAdLoadsDismissesTheWaitDialog() throws Exception {
        signedInUser("India");
        // Only create runs, which shows the wait dialog while the ad loads; destroying the screen
        // before the ad finishes must dismiss that dialog.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).create();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        settings.destroy();
        assertFalse(wait.isShowing());
    }

    @Test
    public void homeOpenedOfflineHasWorkingTilesOnceTheConnectionReturns() throws Exception {
        signedInUser("India");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept to be restored later; with none set, Home's first requests
        // fail with the internet toast.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        HomeActivity home = open(HomeActivity.class);
        assertEquals("something went wrong with your internet", ShadowToast.getTextOfLatestToast());
        // With the network back, Help still opens Settings, so the tiles work even though Home's
        // first data calls failed.
        shadowOf(net).setActiveNetworkInfo(online);
        assertEquals(SettingsActivity.class.getName(), screen(after(home, R.id.llHelp)));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void headersShowTheStoredWalletWithLargeCoinCountsInCrores() throws Exception {
        signedInUser("United States");
        Context app = RuntimeEnvironment.getApplication();
        // The wallet is written straight into SessionManager. An empty money value shows as "0",
        // and a United States player gets the dollar icon.
        SessionManager.setCoin_(app, "12345678");
        SessionManager.setKeyRupee(app, "");
        SessionManager.setKeySpin(app, "3");
        for (Activity screen : new Activity[]{open(SettingsActivity.class), open(AboutUsActivity.class),
                open(PrivatePolicyActivity.class), open(SupportActivity.class), open(InviteActivity.class),
                open(TearmAndConditionActivity.class, readOnlyTerms())}) {
            // 12345678 coins show as 1.23 Cr. on every header.
            assertEquals("1.23 Cr.", text(screen, R.id.tvCoin));
            assertEquals("0", text(screen, R.id.tvMoney));
            assertEquals("3", text(screen, R.id.tvSpin));
            assertEquals(R.drawable.usd_icon, drawableRes(screen.findViewById(R.id.ivRupees)));
        }
        assertEquals("12345678", text(open(LeaderBoardActivity.class), R.id.tvCoin)); // the leaderboard shows it as stored
    }

    @Test
    public void infoScreensShowTheServersMessageWhenThereAreNoTopics() throws Exception {
        signedInUser("India");
        // Each topic array is saved and replaced by an empty one; finally puts the originals back,
        // as every test shares this server.
        String[] keys = {"about_us", "privacy_policy", "term_condition", "support"};
        JSONArray[] saved = new JSONArray[keys.length];
        synchronized (server) {
            for (int i = 0; i < keys.length; i++) {
                saved[i] = server.data.getJSONArray(keys[i]);
                server.data.put(keys[i], new JSONArray());
            }
        }
        try {
            for (Activity screen : new Activity[]{open(AboutUsActivity.class), open(PrivatePolicyActivity.class),
                    open(TearmAndConditionActivity.class, readOnlyTerms()), open(SupportActivity.class)}) {
                TextView none = screen.findViewById(R.id.tvNoData);
                // With an empty list each screen hides the list and the spinner and shows the
                // no-data text; the wait covers the network round trip.
                waitFor(() -> none.getVisibility() == View.VISIBLE);
                assertEquals("No data found", none.getText().toString());
                assertEquals(View.GONE, screen.findViewById(R.id.rvStore).getVisibility());
                assertEquals(View.GONE, screen.findViewById(R.id.rvProgressBar).getVisibility());
            }
        } finally {
            synchronized (server) {
                for (int i = 0; i < keys.length; i++) {
                    server.data.put(keys[i], saved[i]);
                }
            }
        }
    }

    @Test
    public void currentVersionShowsNoDialogAndAServerFailureShowsMaintenance() throws Exception {
        String id = signedInUser("India");
        synchronized (server) {
            // The count 52 only signals that Home's version answer arrived; with the server's
            // version left unchanged, no dialog of any kind is shown.
            server.user(id).put("user_question", "52");
        }
        home("52");
        assertNull(ShadowDialog.getLatestDialog());

        JSONObject app;
        synchronized (server) {
            app = (JSONObject) server.data.remove("app"); // app_version.php then answers 500
        }
        try {
            open(HomeActivity.class);
            Dialog down = latestDialog();
            assertTrue(((TextView) down.findViewById(R.id.tvTitle)).getText().toString()
                    .startsWith("Please Wait Server is under Maintenance"));
        } finally {
            synchronized (server) {
                // Puts back the same app object, so later tests see the original version and
                // message.
                server.data.put("app", app);
            }
        }
    }

    // ---- helpers ----

    /** Opens Home and waits for app_version.php's answer (its purchased-question count). */
    private static HomeActivity home(String questions) throws Exception {
        HomeActivity home = open(HomeActivity.class);
        // The purchased-question count is compared because the version answer writes it; the
        // caller first sets a distinct count on the server record.
        waitFor(() -> text(home, R.id.tvTotalque).equals(questions));
        return home;
    }

    private static Intent readOnlyTerms() {
        // The extra In=Settings opens the terms screen in the read-only mode it has when reached
        // from the menu.
        return new Intent(RuntimeEnvironment.getApplication(), TearmAndConditionActivity.class).putExtra("In", "Settings");
    }

    private static Intent after(Activity activity, int viewId) {
        // The default 300 ms covers the delays of the tiles and menu rows used here.
        return after(activity, activity.findViewById(viewId), 300);
    }

    /** Taps the view, lets its delayed action run and returns the screen it started. */
    private static Intent after(Activity activity, View view, long delay) {
        // Clearing first means a screen started by an earlier tap cannot be taken for this tap's.
        shadowOf(activity).clearNextStartedActivities();
        click(view);
        advance(delay);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails the test when the tap started nothing within the delay.
        assertNotNull(next);
        return next;
    }

    private static String screen(Intent intent) {
        // The started class's name, compared against expected activity class names.
        return intent.getComponent().getClassName();
    }

    private static int drawableRes(View image) {
        // Robolectric records the resource a drawable was created from, so badges and icons are
        // compared by resource id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Scrolls the list to the row and lays it out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Under Robolectric the list may have no size yet. At least 720 by 800 pixels are used so
        // the scrolled-to row gets a view holder, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        int w = Math.max(list.getWidth(), 720), h = Math.max(list.getHeight(), 800);
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertTopics(Activity screen, String key, String title, String text) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rvStore);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Read after the list shows, from the same server data that filled it.
        JSONArray topics = server.data.getJSONArray(key);
        assertEquals(topics.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < topics.length(); i++) {
            View row = row(list, i);
            assertEquals(topics.getJSONObject(i).getString(title), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            // The shown description is trimmed before comparing, so surrounding whitespace on
            // screen does not count.
            assertEquals(topics.getJSONObject(i).getString(text), ((TextView) row.findViewById(R.id.tvDisc)).getText().toString().trim());
        }
    }

    /** Another player signed up on the server, with the given money. */
    private static void seedPlayer(String name, String money) throws Exception {
        // Signs a player up through the stub's signup_social.php request, at the base address
        // given by the jnikspin.api property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("jnikspin.api") + "signup_social.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The email joins the name with dots and System.nanoTime, so every call makes a new
            // account even for a repeated name.
            out.write(("user_country=India&user_name=" + URLEncoder.encode(name, "UTF-8") + "&user_email="
                    + URLEncoder.encode(name.replace(' ', '.') + System.nanoTime() + "@mail.example", "UTF-8")).getBytes("UTF-8"));
        }
        // With the \A delimiter, next() returns the whole response body, which is parsed for the
        // new user_id.
        String id = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("user_id");
        synchronized (server) {
            // Only money decides the leaderboard order here; every rival gets the same 100 coins.
            server.user(id).put("user_money", money).put("user_coin", "100");
        }
    }
}
