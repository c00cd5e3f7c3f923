// Stand-in for the app's PHP backend (/jnik_spin_api/*.php): a small in-memory HTTP server, content in server-data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves POST /jnik_spin_api/&lt;script&gt;.php with form-urlencoded bodies and JSON replies. All state lives in
 * memory; every script runs while holding this object's lock, so code that changes {@link #data} or a
 * {@link #user} record while the server runs should synchronize on the server too.
 */
public class StubServer {

    private static final String PREFIX = "/jnik_spin_api/";
    private static final long LIVE_MS = 30 * 60 * 1000L;
    private static final String[] WALLET = {"user_coin", "user_money", "user_spin", "user_question"};
    private static final String[] QUESTION_KEYS = {"que_id", "que_name", "question", "option1", "option2", "option3",
            "option4", "correct_answer", "explanation"};
    private static final String[] LEVEL_KEYS = {"level_name", "question_name", "earn_rs", "earn_dollar",
            "question_second", "ads_count", "break_time", "question_count"};
    private static final String[] BANK_KEYS = {"accountname", "accountno", "bankname", "ifsccode", "moblieno",
            "contactname", "paytmno", "paytm_no", "paypal_id"};

    /** The parsed data file; every script reads it live. */
    public final JSONObject data;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Long> live = new HashMap<>();
    private final Map<String, String> maintenanceKey = new HashMap<>();
    private final Map<String, Long> maintenanceSince = new HashMap<>();
    private int nextId = 1;
    private HttpServer server;
    private ExecutorService pool;

    private StubServer(JSONObject data) {
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 (0 = any free port) and points the system property "jnikspin.api" at it. */
    public static StubServer start(int port) {
        try {
            String path = System.getProperty("jnikspin.data", "stubs/stubserver/server-data.json");
            StubServer s = new StubServer(new JSONObject(
                    new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.server.createContext("/", s::handle);
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.pool);
            s.server.start();
            System.setProperty("jnikspin.api", "http://127.0.0.1:" + s.port() + PREFIX);
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live record of a user (the object the scripts change), or null. */
    public synchronized JSONObject user(String userId) {
        return users.get(userId);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(System.getProperty("jnikspin.api"));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath();
            String script = path.startsWith(PREFIX) && path.endsWith(".php")
                    ? path.substring(PREFIX.length(), path.length() - 4) : "";
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String host = ex.getRequestHeaders().getFirst("Host");
            Object reply;
            synchronized (this) {
                reply = dispatch(script, p, host == null ? "127.0.0.1:" + port() : host);
            }
            if (reply == null) {
                status = 404;
                body = "{\"message\":\"No such script\"}";
            } else {
                body = reply.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"message\":\"Server error\"}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String script, Map<String, String> p, String host) throws JSONException {
        switch (script) {
            case "signup_social": return signupSocial(p);
            case "userchecktermcondition": return userCheckTermCondition(p);
            case "app_version": return appVersion(p);
            case "logout": return logout(p);
            case "question_level": return questionLevel();
            case "question_store_display": return questionStoreDisplay();
            case "question_purchase": return questionPurchase(p);
            case "language_display": return languageDisplay();
            case "language_select": return languageSelect(p);
            case "leaderboard": return leaderboard(host);
            case "support":
            case "privacy_policy":
            case "about_us":
            case "term_condition": return topic(script);
            case "maintenance_api": return maintenanceApi();
            case "maintenance_check_que": return maintenanceCheckQue();
            case "get_message": return getMessage(p);
            case "convert_history": return convertHistory(p);
            case "convert_coin": return convertCoin(p);
            case "spiner_offer": return spinerOffer(p);
            case "spinner_value": return spinnerValue();
            case "spinner_reward": return spinnerReward(p);
            case "get_bank_details": return getBankDetails(p);
            case "set_bank_details": return setBankDetails(p);
            case "withdraw_request": return withdrawRequest(p);
            case "withdraw_history": return withdrawHistory(p);
            case "question_display": return questionDisplay(p);
            case "sync_question": return syncQuestion(p);
            case "live_user_quiz": return liveUserQuiz(p);
            case "question_level_complete": return questionLevelComplete(p);
            default: return null;
        }
    }

    // ---- scripts: sign-in and account ----

    private JSONObject signupSocial(Map<String, String> p) throws JSONException {
        String email = s(p, "user_email");
        if (email.isEmpty()) return success(0, "Email is required");
        JSONObject u = null;
        for (JSONObject x : users.values()) if (x.optString("user_email").equalsIgnoreCase(email)) u = x;
        if (u == null) {
            String id = String.valueOf(nextId++);
            JSONObject w = data.getJSONObject("starting_wallet");
            u = new JSONObject().put("user_id", id).put("user_email", email).put("user_name", s(p, "user_name"))
                    .put("social_id", s(p, "social_id")).put("profilepic", s(p, "profilepic"))
                    .put("user_country", s(p, "user_country")).put("language_id", "1").put("term_condition", "0")
                    .put("user_coin", String.valueOf(num(w, "user_coin")))
                    .put("user_money", fmt(new BigDecimal(w.optString("user_money", "0"))))
                    .put("user_spin", String.valueOf(num(w, "user_spin")))
                    .put("user_question", String.valueOf(num(w, "user_question")))
                    .put("answers", new JSONObject()).put("offer_claims", new JSONObject());
            users.put(id, u);
        } else {
            for (String k : new String[]{"user_name", "social_id", "profilepic"}) if (!s(p, k).isEmpty()) u.put(k, s(p, k));
        }
        u.put("last_login", now());
        JSONObject r = success(1, "Login successful");
        for (String k : new String[]{"user_id", "user_email", "user_name", "user_country", "term_condition", "language_id"}) {
            r.put(k, u.optString(k));
        }
        return wallet(r, u);
    }

    private JSONObject userCheckTermCondition(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "username"));
        if (u == null) return error(true, "User not found");
        if (!"1".equals(s(p, "termcondition_check"))) return error(true, "Please accept the terms and conditions");
        u.put("term_condition", "1");
        if (!s(p, "country").isEmpty()) u.put("user_country", s(p, "country"));
        return error(false, "Terms accepted");
    }

    private JSONObject appVersion(Map<String, String> p) throws JSONException {
        JSONObject a = data.getJSONObject("app");
        return wallet(new JSONObject(), users.get(s(p, "user_id")))
                .put("app_version", a.optString("app_version")).put("market", a.optString("market"))
                .put("playstore_link", a.optString("playstore_link")).put("message", a.optString("message"));
    }

    private JSONObject logout(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u != null) {
            u.put("last_logout", now());
            live.remove(u.optString("user_id"));
        }
        return success(1, "Logout successful");
    }

    // ---- scripts: content ----

    private JSONObject questionLevel() throws JSONException {
        JSONArray out = copy(data.getJSONArray("levels"), LEVEL_KEYS);
        if (out.length() == 0) return success(0, "No levels available");
        return success(1, "Levels found").put("rule", data.optString("level_rule")).put("question_level", out);
    }

    private JSONObject questionStoreDisplay() throws JSONException {
        JSONArray out = copy(data.getJSONArray("question_store"),
                new String[]{"question_name", "question_count", "question_value"});
        if (out.length() == 0) return success(0, "The store is empty");
        return success(1, "Store found").put("question_store", out);
    }

    private JSONObject languageDisplay() throws JSONException {
        JSONArray out = copy(data.getJSONArray("languages"), new String[]{"language_id", "language_name"});
        if (out.length() == 0) return success(0, "No languages available");
        return success(1, "Languages found").put("languages", out);
    }

    private JSONObject languageSelect(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return success(0, "User not found");
        if (find(data.getJSONArray("languages"), "language_id", s(p, "language_id")) == null) {
            return success(0, "Unknown language");
        }
        u.put("language_id", s(p, "language_id"));
        return success(1, "Language updated");
    }

    private Object topic(String key) throws JSONException {
        JSONArray a = data.optJSONArray(key);
        if (a == null || a.length() == 0) return new JSONObject().put("message", "No data found");
        return a;
    }

    private Object leaderboard(String host) throws JSONException {
        List<JSONObject> list = new ArrayList<>(users.values());
        if (list.isEmpty()) return new JSONObject().put("message", "No players yet");
        Collections.sort(list, (a, b) -> {
            int c = money(b).compareTo(money(a));
            if (c == 0) c = Long.compare(num(b, "user_coin"), num(a, "user_coin"));
            return c != 0 ? c : Long.compare(num(a, "user_id"), num(b, "user_id"));
        });
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject u = list.get(i);
            String pic = u.optString("profilepic");
            out.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", u.optString("user_name"))
                    .put("profilepic", pic.isEmpty() ? "http://" + host + PREFIX + "profile.png" : pic)
                    .put("user_money", fmt(money(u))).put("user_coin", String.valueOf(num(u, "user_coin"))));
        }
        return out;
    }

    private JSONObject getMessage(Map<String, String> p) throws JSONException {
        String type = s(p, "message_type");
        if (!type.equals("convert") && !type.equals("withdraw")) return success(0, "Unknown message type");
        JSONObject c = data.getJSONObject(type), r = success(1, "Message found");
        for (Iterator<String> it = c.keys(); it.hasNext(); ) {
            String k = it.next();
            r.put(k, c.optString(k));
        }
        return r;
    }

    // ---- scripts: maintenance ----

    private JSONArray maintenanceApi() throws JSONException {
        return new JSONArray().put(maintenance("api")
                .put("spin_msg", data.getJSONObject("maintenance").getJSONObject("api").optString("spin_msg")));
    }

    private JSONArray maintenanceCheckQue() throws JSONException {
        Object slab = data.opt("que_slab");
        return new JSONArray().put(maintenance("quiz").put("live_user", String.valueOf(liveCount()))
                .put("que_slab", slab == null || slab == JSONObject.NULL ? JSONObject.NULL : String.valueOf(slab)));
    }

    /** {flag_text, time, message} of one area; a maintenance ends by itself "minutes" after it was first served. */
    private JSONObject maintenance(String area) throws JSONException {
        JSONObject m = data.getJSONObject("maintenance").optJSONObject(area);
        if (m == null) m = new JSONObject();
        String flag = m.optString("flag_text", "ok");
        long duration = (long) (m.optDouble("minutes", 30) * 60000), now = System.currentTimeMillis();
        JSONObject r = new JSONObject().put("flag_text", "ok").put("time", "0").put("message", m.optString("message"));
        if (flag.isEmpty() || flag.equals("ok")) {
            maintenanceKey.remove(area);
            return r;
        }
        String key = flag + "|" + duration;
        if (!key.equals(maintenanceKey.get(area))) {
            maintenanceKey.put(area, key);
            maintenanceSince.put(area, now);
        }
        long left = maintenanceSince.get(area) + duration - now;
        return left <= 0 ? r : r.put("flag_text", flag).put("time", String.valueOf(left));
    }

    // ---- scripts: store, convert, withdraw ----

    private JSONObject questionPurchase(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return error(true, "User not found");
        JSONObject pack = find(data.getJSONArray("question_store"), "question_name", s(p, "question_name"));
        if (pack == null) return error(true, "Unknown question pack");
        long price = num(pack, "question_value"), count = num(pack, "question_count");
        if (num(u, "user_coin") < price) return error(true, "Not enough coins");
        add(u, "user_coin", -price);
        add(u, "user_question", count);
        list(u, "purchases").put(new JSONObject().put("question_name", pack.optString("question_name"))
                .put("question_count", String.valueOf(count)).put("question_value", String.valueOf(price))
                .put("current_date_time", now()));
        return error(false, "Purchase successful").put("user_question", String.valueOf(num(u, "user_question")))
                .put("user_coin", String.valueOf(num(u, "user_coin"))).put("spin", String.valueOf(num(u, "user_spin")))
                .put("user_rs", fmt(money(u)));
    }

    private JSONObject convertCoin(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return success(0, "User not found");
        String text = s(p, "convert_coin");
        long coins = text.matches("\\d{1,9}") ? Long.parseLong(text) : 0;
        if (coins <= 0) return success(0, "Enter a whole number of coins");
        if (coins > num(u, "user_coin")) return success(0, "Not enough coins");
        JSONObject c = data.getJSONObject("convert");
        String sfx = india(country(p, "country", u)) ? "_in" : "_us";
        BigDecimal m = BigDecimal.valueOf(coins).multiply(new BigDecimal(c.getString("convert_rs" + sfx)))
                .divide(new BigDecimal(c.getString("limit_point" + sfx)), 4, RoundingMode.HALF_EVEN);
        if (m.signum() <= 0) return success(0, "Too few coins to convert");
        add(u, "user_coin", -coins);
        u.put("user_money", fmt(money(u).add(m)));
        list(u, "convert_history").put(new JSONObject().put("convert_coin", String.valueOf(coins))
                .put("convert_money", fmt(m)).put("current_date_time", now()));
        return wallet(success(1, "Coins converted"), u);
    }

    private JSONObject convertHistory(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        JSONArray rows = u == null ? new JSONArray() : newestFirst(list(u, "convert_history"));
        return rows.length() == 0 ? success(0, "No History Found") : success(1, "History found").put("convert", rows);
    }

    private Object getBankDetails(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        JSONObject b = u == null ? null : u.optJSONObject("bank");
        boolean has = b != null && (india(country(p, "user_country", u))
                ? !b.isNull("accountname") || !b.isNull("paytmno") : !b.isNull("paypal_id"));
        return has ? new JSONArray().put(b) : success(0, "No payout details found");
    }

    private JSONObject setBankDetails(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return error(true, "User not found");
        String kind = s(p, "entery");
        JSONObject b = u.optJSONObject("bank");
        if (b == null) {
            b = new JSONObject().put("flag", JSONObject.NULL).put("bankdetails_id", u.optString("user_id"));
            for (String k : BANK_KEYS) b.put(k, JSONObject.NULL);
        }
        switch (kind) {
            case "bank":
                if (s(p, "ac_name").isEmpty() || s(p, "ac_number").isEmpty()) return error(true, "Enter the account details");
                b.put("accountname", orNull(s(p, "ac_name"))).put("accountno", orNull(s(p, "ac_number")))
                        .put("bankname", orNull(s(p, "bank_name"))).put("ifsccode", orNull(s(p, "ifasc_code")))
                        .put("moblieno", orNull(s(p, "moblie_num"))).put("contactname", orNull(s(p, "contact_person")));
                break;
            case "paytm":
                if (s(p, "paytm_no").isEmpty()) return error(true, "Enter the Paytm number");
                b.put("paytmno", s(p, "paytm_no")).put("paytm_no", s(p, "paytm_no"));
                break;
            case "paypal":
                if (s(p, "paypal_id").isEmpty()) return error(true, "Enter the PayPal id");
                b.put("paypal_id", s(p, "paypal_id"));
                break;
            default:
                return error(true, "Unknown payout type");
        }
        u.put("bank", b.put("flag", kind));
        return error(false, "Payout details saved");
    }

    private JSONObject withdrawRequest(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return error(true, "User not found");
        BigDecimal amount;
        try {
            amount = new BigDecimal(s(p, "withdraw_amount"));
        } catch (NumberFormatException e) {
            return error(true, "Enter a valid amount");
        }
        if (amount.signum() <= 0) return error(true, "Enter a valid amount");
        String type = s(p, "withdraw_type");
        String field = type.equals("bank") ? "accountno" : type.equals("paytm") ? "paytmno" : type.equals("paypal") ? "paypal_id" : null;
        JSONObject b = u.optJSONObject("bank");
        if (field == null || b == null || b.isNull(field)) return error(true, "Add your payout details first");
        JSONObject w = data.getJSONObject("withdraw");
        BigDecimal min = new BigDecimal(w.getString(india(u.optString("user_country")) ? "limit_point_in" : "limit_point_us"));
        if (amount.compareTo(min) < 0) return error(true, "The minimum withdrawal is " + fmt(min));
        if (amount.compareTo(money(u)) > 0) return error(true, "Not enough money");
        u.put("user_money", fmt(money(u).subtract(amount)));
        list(u, "withdraw_history").put(new JSONObject().put("withdraw_amount", fmt(amount)).put("withdraw_type", type)
                .put("withdraw_status", "1").put("current_date_time", now()));
        return wallet(error(false, "Withdraw request sent"), u);
    }

    private JSONObject withdrawHistory(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        JSONArray rows = u == null ? new JSONArray() : newestFirst(list(u, "withdraw_history"));
        return rows.length() == 0 ? success(0, "No History Found") : success(1, "History found").put("withdraw", rows);
    }

    // ---- scripts: wheel ----

    private JSONObject spinnerValue() throws JSONException {
        return new JSONObject().put("user", new JSONArray().put(data.getJSONObject("wheel")));
    }

    private JSONObject spinerOffer(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        JSONArray offers = data.getJSONArray("spin_offers"), out = new JSONArray();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject o = offers.getJSONObject(i);
            int claimed = u == null ? 0 : u.getJSONObject("offer_claims").optInt("Offer_" + (i + 1));
            out.put(new JSONObject().put("offer_name", o.optString("offer_name")).put("offer_value", o.optString("offer_value"))
                    .put("offer_available", claimed < o.optInt("claim_limit") ? o.optString("offer_available") : "Limit reached")
                    .put("offer_type", o.optString("offer_type")).put("offer_price", o.optString("offer_price")));
        }
        return out.length() == 0 ? success(0, "No offers") : success(1, "Offers found").put("spin_offer", out);
    }

    private JSONObject spinnerReward(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        String type = s(p, "reward_type"), reward = s(p, "reward"), enter = s(p, "enter"), offer = s(p, "offer_name");
        if (u != null && enter.equals("spin") && num(u, "user_spin") >= 1) {
            add(u, "user_spin", -1);
            JSONObject w = data.getJSONObject("wheel");
            for (int i = 1; i <= 8; i++) {
                if (w.optString("value_" + i).equals(reward) && w.optString("value_" + i + "_type").equalsIgnoreCase(type)) {
                    credit(u, type, reward);
                    list(u, "rewards").put(new JSONObject().put("enter", enter).put("reward_type", type)
                            .put("reward", reward).put("offer_name", "").put("current_date_time", now()));
                    break;
                }
            }
        } else if (u != null && enter.equals("offer") && offer.matches("Offer_\\d{1,2}")) {
            int i = Integer.parseInt(offer.substring(6)) - 1;
            JSONArray offers = data.getJSONArray("spin_offers");
            JSONObject claims = u.getJSONObject("offer_claims");
            if (i >= 0 && i < offers.length() && claims.optInt(offer) < offers.getJSONObject(i).optInt("claim_limit")) {
                JSONObject o = offers.getJSONObject(i);
                claims.put(offer, claims.optInt(offer) + 1);
                credit(u, o.optString("offer_type"), o.optString("offer_price"));
                list(u, "rewards").put(new JSONObject().put("enter", enter).put("reward_type", o.optString("offer_type"))
                        .put("reward", o.optString("offer_price")).put("offer_name", offer).put("current_date_time", now()));
            }
        }
        return wallet(new JSONObject().put("offer_start", "0"), u);
    }

    // ---- scripts: quiz ----

    private JSONObject questionDisplay(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return success(0, "User not found");
        String lang = s(p, "language_id").isEmpty() ? u.optString("language_id", "1") : s(p, "language_id");
        int total = s(p, "total_que").matches("\\d{1,6}") ? Integer.parseInt(s(p, "total_que")) : 10;
        JSONObject answered = u.getJSONObject("answers");
        JSONArray all = data.getJSONArray("questions"), out = new JSONArray();
        for (int i = 0; i < all.length() && out.length() < total; i++) {
            JSONObject q = all.getJSONObject(i);
            if (!lang.equals(q.optString("language_id")) || answered.has(q.optString("que_id"))) continue;
            JSONObject r = new JSONObject();
            for (String k : QUESTION_KEYS) r.put(k, q.optString(k));
            out.put(r);
        }
        if (out.length() == 0) return success(0, "No new questions");
        return new JSONObject().put("Success", 1).put("question", out);
    }

    private JSONObject syncQuestion(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return error(true, "User not found");
        String id = s(p, "question_id");
        if (id.isEmpty()) return error(true, "question_id is missing");
        JSONObject answers = u.getJSONObject("answers");
        if (!answers.has(id)) {
            JSONObject a = new JSONObject().put("recorded", now());
            for (String k : new String[]{"que_flag", "sublevel_id", "seen_status", "question_coin_id", "question_date",
                    "life_line", "flag_text", "que_name", "message"}) a.put(k, s(p, k));
            answers.put(id, a);
            if (num(u, "user_question") > 0) add(u, "user_question", -1);
        }
        return error(false, "Answer synced").put("live_user", String.valueOf(liveCount()));
    }

    private JSONObject liveUserQuiz(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return success(0, "User not found").put("live_user", String.valueOf(liveCount()));
        if (s(p, "flag").equals("1")) live.put(u.optString("user_id"), System.currentTimeMillis());
        else if (s(p, "flag").equals("0")) live.remove(u.optString("user_id"));
        return new JSONObject().put("Success", 1).put("live_user", String.valueOf(liveCount()));
    }

    private JSONObject questionLevelComplete(Map<String, String> p) throws JSONException {
        JSONObject u = users.get(s(p, "user_id"));
        if (u == null) return error(true, "User not found");
        JSONObject level = find(data.getJSONArray("levels"), "level_name", s(p, "level_name"));
        if (level == null) return error(true, "Unknown level");
        boolean in = india(country(p, "user_country", u));
        BigDecimal prize = new BigDecimal(level.optString(in ? "earn_rs" : "earn_dollar", "0"));
        u.put("user_money", fmt(money(u).add(prize)));
        list(u, "completions").put(new JSONObject().put("level_name", s(p, "level_name")).put("que_name", s(p, "que_name"))
                .put("win_money", fmt(prize)).put("type", in ? "rs" : "dollar").put("current_date_time", now()));
        return wallet(error(false, "Level complete"), u);
    }

    // ---- helpers ----

    private int liveCount() {
        long now = System.currentTimeMillis();
        live.values().removeIf(t -> now - t > LIVE_MS);
        return live.size();
    }

    private static JSONObject success(int success, String message) throws JSONException {
        return new JSONObject().put("Success", success).put("message", message);
    }

    private static JSONObject error(boolean error, String message) throws JSONException {
        return new JSONObject().put("error", error).put("message", message);
    }

    /** Adds the four wallet values ("0" for an unknown user): coins, spins, questions [I]; money [N]. */
    private static JSONObject wallet(JSONObject r, JSONObject u) throws JSONException {
        for (String k : WALLET) {
            r.put(k, u == null ? "0" : k.equals("user_money") ? fmt(money(u)) : String.valueOf(num(u, k)));
        }
        return r;
    }

    private static void credit(JSONObject u, String type, String amount) throws JSONException {
        long n = num(new JSONObject().put("n", amount), "n");
        if (type.equalsIgnoreCase("coin")) add(u, "user_coin", n);
        else if (type.equalsIgnoreCase("spin")) add(u, "user_spin", n);
        else if (type.equalsIgnoreCase("life_line")) add(u, "user_question", n);
    }

    private static long num(JSONObject o, String k) {
        try {
            return new BigDecimal(o.optString(k, "0").trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void add(JSONObject u, String k, long delta) throws JSONException {
        u.put(k, String.valueOf(num(u, k) + delta));
    }

    private static BigDecimal money(JSONObject u) {
        try {
            return new BigDecimal(u.optString("user_money", "0").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Money text without trailing zeros or exponent: "12.5", "0". */
    private static String fmt(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static boolean india(String country) {
        return country.equalsIgnoreCase("india");
    }

    /** The posted country, else the stored one. */
    private static String country(Map<String, String> p, String key, JSONObject u) {
        return !s(p, key).isEmpty() || u == null ? s(p, key) : u.optString("user_country");
    }

    private static Object orNull(String v) {
        return v.isEmpty() ? JSONObject.NULL : v;
    }

    private static JSONArray list(JSONObject u, String k) throws JSONException {
        if (u.optJSONArray(k) == null) u.put(k, new JSONArray());
        return u.getJSONArray(k);
    }

    private static JSONArray newestFirst(JSONArray a) {
        JSONArray r = new JSONArray();
        for (int i = a.length() - 1; i >= 0; i--) r.put(a.opt(i));
        return r;
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private static JSONArray copy(JSONArray a, String[] keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i), r = new JSONObject();
            for (String k : keys) r.put(k, o.optString(k));
            out.put(r);
        }
        return out;
    }

    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (text == null) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
