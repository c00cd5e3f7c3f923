/*
 * Static helpers shared by the screens: one Volley queue, logging and toasts, a connectivity
 * check, cache clearing, ad loading, and four POST calls to the quiz server. Every call goes
 * through requestQueue and builds its form fields in getParams, which Volley calls when it sends
 * the request. Volley delivers the reply on the main thread to the listener, which parses it as
 * JSON. A parse failure is only printed and a network failure only logged, so callers get no
 * callback either way. The calls share state only through SessionManager's preferences and the
 * DatabaseHandler passed in.
 */
package com.solvavex.jnikspin.AppUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.Model.QuestionSaveModel;
import com.solvavex.jnikspin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlertUtils {

    /**
     * Log tag for every message written by loge, so all request, reply and parameter logs can be
     * filtered together.
     */
    private static final String TAG = "JnikSpin";
    /**
     * Created lazily by requestQueue and then kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /** The app's one request queue: a queue made per request starts worker threads that are never stopped. */
    public static synchronized RequestQueue requestQueue(Context context) {
        // The method is synchronized, so two threads asking at once cannot each build a queue. The
        // application context is used so the queue never holds on to the Activity that first asked
        // for it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void loge(String message) {
        Log.e(TAG, message);
    }

    public static void SHOW_TOAST(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the answer is false, so callers treat
        // an unknown state as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Empties the app's cache folder. */
    public static void CatchClear(Context context) {
        // Only the contents go; the cache folder itself is left in place.
        deleteFiles(context.getCacheDir());
    }

    private static void deleteFiles(File dir) {
        // listFiles gives null for a file that is not a directory or cannot be read, and that ends
        // the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first so that the directory is empty by the time its own
                // delete runs. File.delete fails on a non-empty directory.
                deleteFiles(file);
            }
            file.delete();
        }
    }

    public static void FreeMemory() {
        // Runs pending finalizers and then asks for a collection twice. These calls are requests;
        // the runtime decides whether and when memory is actually freed.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public static void GoogleAd(AdView adView) {
        // Loads a default request into the banner view passed in, which must already carry its ad
        // unit id.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void GoogoleInterstialAdd(Context context) {
        // The ad is referenced only by the listener below, and it is shown as soon as it arrives,
        // whichever screen is then in front.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The isLoaded check keeps show from being called on an ad that is not ready.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /** Fetches the level's questions in the user's language into the local question store. */
    public static void SaveQue_Api(final Context context, final SessionManager sessionManager, final DatabaseHandler db, final String totalQue) {
        // An empty stored language falls back to "1". The same value is sent as language_id and
        // stored with each saved question, so the store and the request always agree.
        final String language = sessionManager.getKeyLanguage(context).length() == 0 ? "1" : sessionManager.getKeyLanguage(context);
        RequestQueue queue = requestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.url_question_display, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loge("Response @ QuestionDisplay: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any reply without Success 1, including one with no Success key at all, saves
                    // nothing.
                    if (jsonObject.optInt("Success") == 1) {
                        // Holds the ids already stored for this language. Set.add returns false
                        // for an id it already holds, which skips both stored questions and ids
                        // repeated within the reply. For example, with q1 and q2 stored and a
                        // reply of q2, q3, q3, only q3 is inserted, and only once.
                        Set<String> stored = new HashSet<>();
                        for (QuestionSaveModel saved : db.getAllQueTotal(language)) {
                            stored.add(saved.getQueId());
                        }
                        // getJSONArray throws if "question" is missing. The catch below then ends
                        // the loop and nothing more is saved.
                        JSONArray questions = jsonObject.getJSONArray("question");
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject que = questions.getJSONObject(i);
                            if (stored.add(que.optString("que_id"))) {
                                db.addQuestion_Save(que.optString("que_id"), que.optString("que_name"), que.optString("question"),
                                        que.optString("option1"), que.optString("option2"), que.optString("option3"),
                                        que.optString("option4"), que.optString("correct_answer"), que.optString("explanation"),
                                        language, SessionManager.getUserID(context));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loge("Error @ QuestionDisplay: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SessionManager.getUserID(context));
                params.put("language_id", language);
                // totalQue is sent to the server as given; this method does not check or convert
                // it.
                params.put("total_que", totalQue);
                loge("Params @ QuestionDisplay: " + params);
                return params;
            }
        };
        queue.add(request);
    }

    /** Sends one answered question to the server; the local row goes once the server has it. */
    public static void Sync_insert_Que(final String queFlag, final String questionId, final String sublevelId,
                                       final String seenkStatus, final String questionCoinId, final String questionDate,
                                       final String userId, final String email, final String lifeLine,
                                       Context context, final DatabaseHandler db, SessionManager sessionManager,
                                       final String flagText, final String queName, final String message,
                                       final TextView tvLiveUser) {
        RequestQueue queue = requestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.url_dispuserflag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loge("Response @ SyncQue: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when "error" is missing, so a reply without that key
                    // also counts as success.
                    if (!jsonObject.optBoolean("error")) {
                        // The local row for this question is removed only after the server accepts
                        // it. On a network or parse failure the row stays in the database.
                        db.deleteResponseOk(questionId);
                        // The live-user count shown on screen is replaced with the server's
                        // figure; a missing value blanks the view.
                        tvLiveUser.setText(jsonObject.optString("live_user"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loge("Error @ SyncQue: " + error);
            }
        }) {
            // All twelve fields are posted as given; questionId is also the key used for the local
            // delete above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("email", email);
                params.put("question_id", questionId);
                params.put("que_flag", queFlag);
                params.put("sublevel_id", sublevelId);
                params.put("seen_status", seenkStatus);
                params.put("question_coin_id", questionCoinId);
                params.put("question_date", questionDate);
                params.put("life_line", lifeLine);
                params.put("flag_text", flagText);
                params.put("que_name", queName);
                params.put("message", message);
                loge("Params @ SyncQue: " + params);
                return params;
            }
        };
        queue.add(request);
    }

    /** Tells the server that the user entered ("1") or left ("0") a quiz. */
    public static void showLiveQuizUser(Context context, final String userId, final String flag, final String country) {
        RequestQueue queue = requestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.url_live_user_quiz, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loge("Response @ LiveUser: " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loge("Error @ LiveUser: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("flag", flag);
                params.put("user_country", country);
                return params;
            }
        };
        queue.add(request);
    }

    /** Reports a finished level; the server credits the prize and answers with the wallet. */
    public static void web_api_Complete_level(final Context context, final String levelName, final String queName,
                                              final String winMoney, final String type, final SessionManager sessionManager) {
        RequestQueue queue = requestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.url_question_level_complete, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loge("Response @ CompleteLevel: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the four wallet values in preferences are overwritten with the
                    // server's figures rather than added to, so the server's totals are the ones
                    // kept.
                    if (!jsonObject.optBoolean("error")) {
                        sessionManager.setCoin_(context, jsonObject.optString("user_coin"));
                        sessionManager.setKeyRupee(context, jsonObject.optString("user_money"));
                        sessionManager.setKeySpin(context, jsonObject.optString("user_spin"));
                        sessionManager.setKeyPurchaseQue(context, jsonObject.optString("user_question"));
                    } else {
                        // An error reply shows the server's message and leaves the stored wallet
                        // unchanged.
                        SHOW_TOAST(context, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loge("Error @ CompleteLevel: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The user id and country come from the stored session, not from the arguments.
                params.put("user_id", SessionManager.getUserID(context));
                params.put("level_name", levelName);
                params.put("que_name", queName);
                params.put("win_money", winMoney);
                params.put("type", type);
                params.put("user_country", SessionManager.getCountry(context));
                return params;
            }
        };
        queue.add(request);
    }
}
