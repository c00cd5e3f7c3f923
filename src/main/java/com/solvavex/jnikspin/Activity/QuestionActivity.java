/*
 * Runs one timed quiz round. It first asks the server whether play is open, then draws a batch of
 * saved questions from DatabaseHandler into a working list and shows them one at a time, each with
 * its own countdown. Control runs from onCreate to web_APi_Maintenance, then web_API_Que_Save,
 * then startTimer. An option tap or the countdown's end leads to setDialogRightQue after a correct
 * answer, setRightAns after a wrong one, or the time-up dialog. Continuing from a correct answer
 * passes through setOnStart_Counter, which returns to startTimer, stops for an interstitial, or at
 * the end of a slab opens a break dialog and runs a fresh maintenance check. The shared counters
 * queIndex, qp, part_ads_load and queSlab_ads decide when the round is won, when a break falls and
 * when an ad plays. Most exits delete the local database and open another activity, and the break
 * dialog's Continue button stays disabled until ad callbacks or fixed delays enable it.
 */
package com.solvavex.jnikspin.Activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.Model.QuestionModel;
import com.solvavex.jnikspin.Model.QuestionModel1;
import com.solvavex.jnikspin.Model.QuestionSaveModel;
import com.solvavex.jnikspin.Model.QuestionServer;
import com.solvavex.jnikspin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import rm.com.android.sdk.ads.nativeAd.RMNativeViewStandard;

/**
 * The activity registers itself as the load, display, click and video listener of the AppLovin
 * interstitials created in show_Maintenance_Dialog and showAppLovinInterstitial. Those callbacks
 * mostly schedule the break dialog's Continue button to be enabled again.
 */
public class QuestionActivity extends AppCompatActivity implements AppLovinAdLoadListener,
        AppLovinAdDisplayListener,
        AppLovinAdClickListener,
        AppLovinAdVideoPlaybackListener {
    private ImageView ivBack;
    private ImageView ivRupees;
    private TextView tvMoney, tvCoin, tvLevelName, tvQue, tvAnsOne, tvAnsTwo, tvAnsThree, tvAnsFour, tvCounter, tvScore1;
    private TextView tvWinMoney;
    private TextView tvLiveUser;
    private String strLevelCoin, strLevelMoney;
    private boolean sound = false;
    public static boolean activityVisible;
    boolean Exit = false;
    AnimationDrawable frameAnimation;
    SessionManager sessionManager;
    private AdView mAdView;
    int numberOfTimesToBlink = 4;
    long blinkInterval = 20000;
    TextView tvWringScore;
    private TextView tvTotalque;
    ValueAnimator animator;
    /**
     * The dialogs are kept in fields so the back-button paths can dismiss them. Each stays null
     * until it is first shown, which is why every attempt to dismiss them is wrapped in a
     * NullPointerException catch.
     */
    Dialog dialogRightAns, ContinueQueDialog, BreakDialog;
    private LinearLayout adView;
    final int timeToCountDownMilis = 15000;
    DatabaseHandler db;
    /**
     * The per-question timer is created in startTimer. An accepted answer tap cancels it so its
     * onFinish cannot raise the time-up dialog over an answer already being judged.
     */
    private CountDownTimer countDownTimer;
    Handler newHandler;
    /**
     * Always holds an empty 15 s timer whose callbacks do nothing. It is reassigned shortly after
     * questions load and after each question starts, and it exists only to be cancelled by the
     * answer and exit handlers.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Dismisses the maintenance dialog when the server-given time runs out. onDestroy cancels it.
     */
    private CountDownTimer maintenanceTimer;
    /**
     * The StartApp setup posted from onCreate. Keeping it in a field lets onBackPressed and
     * onDestroy remove it from newHandler if it is still pending.
     */
    Runnable runnable;
    /**
     * The working question list, read back with getAllQue after each batch is copied in and
     * indexed by qp.
     */
    List<QuestionModel> questionModels;
    /**
     * The current question's four options, rebuilt in startTimer so they can be reordered before
     * display.
     */
    List<QuestionModel1> questionModels1;
    List<QuestionSaveModel> questionModelSave;
    /**
     * On every answer tap these are released and created again, so each clip starts from its
     * beginning. The exit paths release them and set them to null, which is why later playback
     * checks for null first.
     */
    MediaPlayer mpCorrect, mpWrong, mpCountdown;
    /**
     * queIndex starts at -1 and rises once per correct answer across the whole round, so the round
     * is complete when it reaches panel - 1. qp indexes the current batch and returns to 0 on
     * every reload. part_ads_load counts questions since the last interstitial. panel is the
     * total_que extra.
     */
    int queIndex = -1, qp, p_coin, pd, size, part_ads_load;
    /**
     * strquestionflag is passed unchanged to addQuestion_Offnet. strQueSlab holds the ad_count
     * extra, which is parsed each time it is compared with part_ads_load.
     */
    String strquestionflag = "0", strQueSlab;
    int panel, wrong_minus;
    /**
     * panelQue rises in setDialogRightQue. Its comparison with panelQueFlag picks which flag
     * Sync_insert_Que receives there.
     */
    int panelQueFlag = 0, panelQue = 0;
    private InterstitialAd mInterstitialAd;
    private boolean isOutSideClicked;
    TextView ivContinue, tvBackin;
    AppLovinIncentivizedInterstitial myincent;
    RMNativeViewStandard rmNativeViewStandard;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * AddDialog selects the single-button variant of the back dialog in onBackPressed.
     */
    boolean AddDialog = false, QueDialog = false;
    ProgressDialog pDilog;
    /**
     * Completed-question rows for this user, fetched before each sync pass. The passes remove the
     * rows they send as they go.
     */
    ArrayList<QuestionServer> questionModelsCheck;
    /**
     * firstQueAdd lets the first maintenance request reuse the progress dialog that onCreate
     * already shows. onBreakBack stops repeated break-time notices from stacking while one is
     * pending.
     */
    boolean firstQueAdd = false, onBreakBack = false;
    int life = 0, purchase = 0;
    int purchae_one = 0;
    int purchase_t = 0;
    /**
     * Questions per slab. It stays 5 until the server sends que_slab, and is set to -1 when
     * break_time is "0", so qp, which only counts up from 0, never equals it and no break is
     * taken.
     */
    int queSlab_ads = 5;
    private String strUnlockCoin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        AlertUtils.CatchClear(QuestionActivity.this);

        // Every ad SDK is started before any view work, so later interstitial calls on this screen
        // find them set up. The Unity listener chains further ads each time a Unity video
        // finishes.
        AppLovinSdk.initializeSdk(QuestionActivity.this);
        Chartboost.startWithAppId(QuestionActivity.this, getString(R.string.chartBoostId), getString(R.string.appSignature));
        Chartboost.onCreate(this);

        UnityAdsListener mUnityAdsListener = new UnityAdsListener();
        UnityAds.initialize(QuestionActivity.this, getResources().getString(R.string.UnityAdsGameId), mUnityAdsListener);

        // The full-screen flags are applied only from Lollipop on. Any failure is logged and the
        // screen carries on without them.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This second call replaces the mode set just above, keeping the keyboard hidden and
        // adding pan adjustment.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Posting the StartApp setup rather than calling it directly runs it on the main looper
        // after onCreate returns.
        newHandler = new Handler();
        runnable = new Runnable() {
            public void run() {
                try {
                    StartAppSDK.init(QuestionActivity.this, getString(R.string.start_app_id), true);
                    StartAppAd.disableSplash();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        newHandler.post(runnable);
        sessionManager = new SessionManager();
        Locale.getDefault().getDisplayLanguage();
        SessionManager.setCallCoin(QuestionActivity.this, "que");
        try {
            // setId must run before setOnClick because the listeners are attached to the views it
            // looks up.
            setId();
            setOnClick();
            mpCorrect = MediaPlayer.create(this, R.raw.correct_tap);
            mpWrong = MediaPlayer.create(this, R.raw.wrong_answer_sound_effect);
            mpCountdown = MediaPlayer.create(QuestionActivity.this, R.raw.countdown_sound);
            // Without a network, nothing that needs the server or database runs. The screen keeps
            // its disabled options and only shows a toast.
            if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
                db = new DatabaseHandler(this);
                // panel is the round's total number of questions, parsed from the total_que extra.
                // Whether the round is won is decided by comparing queIndex against panel - 1.
                panel = Integer.parseInt(getIntent().getExtras().getString("total_que"));
                // Here showLiveQuizUser receives "1"; every path that leaves the round passes "0"
                // instead.
                AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "1",
                        SessionManager.getCountry(QuestionActivity.this));
                // This progress dialog stays up through the first maintenance request, which skips
                // its own showDialog call on that first run.
                showDialog();
                // Asks AlertUtils to store questions in the database; web_API_Que_Save reads them
                // back later.
                AlertUtils.SaveQue_Api(QuestionActivity.this, sessionManager, db, getIntent().getExtras().getString("total_que"));
                strQueSlab = getIntent().getExtras().getString("ad_count");
                // The maintenance check starts 500 ms after SaveQue_Api is called. Its success
                // path ends in web_API_Que_Save reading the rows that call stores.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        web_APi_Maintenance("Main");
                    }
                }, 500);
            } else {
                AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and country to the maintenance endpoint and branches on the reply. Normal
     * play goes on to web_API_Que_Save, after an interstitial when strMain is "Main". A flag of
     * "play_area" or "both" shows the maintenance dialog instead. onCreate calls this with "Main";
     * the break dialog and the error retry call it with "Cont".
     */
    private void web_APi_Maintenance(final String strMain) {
        // Every call after the first opens its own progress dialog. web_API_Que_Save or the JSON
        // error branch closes it.
        if (firstQueAdd) {
            showDialog();
        }
        firstQueAdd = true;
        RequestQueue queue = AlertUtils.requestQueue(QuestionActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_maintenance_check_que,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("Response @ Maintenance: " + response.toString());

                        AlertUtils.CatchClear(QuestionActivity.this);

                        try {
                            // Only the first object of the reply array is read. A reply that is
                            // not a JSON array goes to the JSONException branch.
                            JSONArray jsonArray = new JSONArray(response.toString());
                            // A value of four or more characters is shown in thousands. For
                            // example, "1250" becomes 1250 / 1000 = 1.25 and is shown as "1.25 K",
                            // and "1000" is shown as "1.0 K". Shorter values are shown as sent.
                            if (jsonArray.optJSONObject(0).optString("live_user").length() >= 4) {
                                float liveUser = Float.parseFloat(jsonArray.optJSONObject(0).optString("live_user"));
                                float liveUserInK = liveUser / 1000;
                                tvLiveUser.setText(liveUserInK + " K");
                            } else {
                                tvLiveUser.setText(jsonArray.optJSONObject(0).optString("live_user"));
                            }

                            // When que_slab is the text "null", queSlab_ads keeps its previous
                            // value, which starts at 5.
                            if (!jsonArray.optJSONObject(0).optString("que_slab").equalsIgnoreCase("null")) {
                                // no break between question slabs when break_time is "0"
                                if (getIntent().getExtras().getString("break_time").equals("0")) {
                                    queSlab_ads = -1;
                                } else {
                                    // queSlab_ads sets both how many saved questions
                                    // web_API_Que_Save asks for and the qp value at which
                                    // setOnStart_Counter opens the break dialog.
                                    queSlab_ads = Integer.parseInt(jsonArray.optJSONObject(0).optString("que_slab"));
                                }
                            }

                            // Any flag_text other than the two maintenance values is handled
                            // exactly like "ok".
                            switch (jsonArray.optJSONObject(0).optString("flag_text")) {
                                case "ok": {
                                    // Only the first check shows an interstitial. Questions load
                                    // only after the ad closes or fails to load, so the quiz does
                                    // not start underneath it.
                                    if (strMain.equals("Main")) {
                                        mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                web_API_Que_Save();
                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                web_API_Que_Save();
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                                // The ad is shown as soon as it finishes loading.
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        });
                                    } else {
                                        // After a break or a retry, questions load at once with no
                                        // interstitial.
                                        web_API_Que_Save();
                                    }
                                }
                                break;
                                case "play_area": {
                                    // Portrait is locked before the maintenance dialog appears. No
                                    // questions are loaded on this path, and the dialog's OK
                                    // button goes home.
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time")
                                            , jsonArray.optJSONObject(0).optString("message"));
                                }
                                break;
                                case "both": {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time")
                                            , jsonArray.optJSONObject(0).optString("message"));
                                }
                                break;
                                default: {
                                    if (strMain.equals("Main")) {
                                        mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                web_API_Que_Save();
                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                web_API_Que_Save();
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        });
                                    } else {
                                        web_API_Que_Save();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeDialog();
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertUtils.loge("Error @ Maintenance: " + error.toString());
                        web_APi_Maintenance("Cont");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads these as the POST form fields of the request.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SessionManager.getUserID(QuestionActivity.this));
                params.put("user_country", SessionManager.getCountry(QuestionActivity.this));
                AlertUtils.loge("Params @ Maintance: " + params);
                return params;
            }
        };

        // Each attempt waits up to 35 s, with Volley's default retry count and backoff multiplier,
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Draws a batch of saved questions for the current language, copies it into the working table
     * and starts the first question. An empty batch ends the round: as a win if every question has
     * already been answered, otherwise by going home.
     */
    private void web_API_Que_Save() {
        // An empty language key falls back to "1". With break_time "0" the whole round (total_que)
        // is requested at once; otherwise only one slab of queSlab_ads questions, for example 5.
        if (sessionManager.getKeyLanguage(QuestionActivity.this).length() == 0) {
            if (getIntent().getExtras().getString("break_time").equals("0")) {
                questionModelSave = db.getAllQue_Save(getIntent().getExtras().getString("total_que"), "1");
            } else {
                questionModelSave = db.getAllQue_Save(queSlab_ads + "", "1");
            }
        } else {
            if (getIntent().getExtras().getString("break_time").equals("0")) {
                questionModelSave = db.getAllQue_Save(getIntent().getExtras().getString("total_que"), sessionManager.getKeyLanguage(QuestionActivity.this));
            } else {
                questionModelSave = db.getAllQue_Save(queSlab_ads + "", sessionManager.getKeyLanguage(QuestionActivity.this));
            }
        }

        // Everything after this point runs 300 ms later inside the runnable, which reads the
        // questionModelSave filled above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    closeDialog();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

                if (questionModelSave.size() > 0) {
                    // Shuffling the batch before it is copied into the working table randomises
                    // the question order within the slab.
                    Collections.shuffle(questionModelSave);
                    // Assigns the placeholder timer 1.2 s later so the answer handlers have an
                    // mCountDownTimer to cancel.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCountDownTimer = new CountDownTimer(15000, 70) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                }
                            }.start();
                        }
                    }, 1200);
                    // queIndex == panel - 1 means every question of the round has been answered.
                    // For example, with panel 10, ten correct answers take queIndex from -1 to 9.
                    // The level is then reported complete and the win screen opens.
                    if (queIndex == panel - 1) {
                        AlertUtils.web_api_Complete_level(QuestionActivity.this, getIntent().getExtras().getString("level_name")
                                , getIntent().getExtras().getString("que_name"), getIntent().getExtras().getString("win_Money")
                                , getIntent().getExtras().getString("type"), sessionManager);
                        AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                                SessionManager.getCountry(QuestionActivity.this));
                        // After a 1.5 s pause the database is deleted and the win screen receives
                        // the prize amount.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                db.deleteDataBase(QuestionActivity.this);
                                startActivity(new Intent(QuestionActivity.this, YouWinScreenActivity.class)
                                        .putExtra("win_Money", getIntent().getExtras().getString("win_Money")));
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }
                        }, 1500);
                    } else {
                        AlertUtils.CatchClear(QuestionActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCountDownTimer = new CountDownTimer(15000, 70) {
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                    }
                                }.start();
                            }
                        }, 1200);

                        size = questionModelSave.size();

                        // Each drawn question is inserted into the working table so that getAllQue
                        // returns it and startTimer can read it by position qp.
                        for (int i = 0; i < questionModelSave.size(); i++) {
                            db.addQuestion(questionModelSave.get(i).getQueId(),
                                    questionModelSave.get(i).getBrief_question(),
                                    questionModelSave.get(i).getOption1(),
                                    questionModelSave.get(i).getOption2(),
                                    questionModelSave.get(i).getOption3(),
                                    questionModelSave.get(i).getOption4(),
                                    questionModelSave.get(i).getCorrectAns(),
                                    questionModelSave.get(i).getExplaination(),
                                    questionModelSave.get(i).getQue_name());
                        }
                        // qp restarts at 0 for each batch, but queIndex does not, so the displayed
                        // numbering carries on across slabs.
                        qp = 0;
                        questionModels = db.getAllQue();
                        if (questionModelSave.size() > 0) {
                            // The first question of the batch is shown with the per-question time
                            // from the timer_sec extra.
                            startTimer(Integer.parseInt(getIntent().getExtras().getString("timer_sec")));
                        } else {
                            web_API_Que_Save();
                        }
                    }
                } else {
                    // With no questions available, the options are cleared and a waiting message
                    // replaces the question.
                    tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                    tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                    tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                    tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                    tvQue.setText("Please wait for new Questions");
                    tvAnsOne.setText("");
                    tvAnsTwo.setText("");
                    tvAnsThree.setText("");
                    tvAnsFour.setText("");

                    AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                            SessionManager.getCountry(QuestionActivity.this));

                    // The same completion test as above, so a round whose last question was
                    // already answered still ends on the win screen.
                    if (queIndex == panel - 1) {
                        AlertUtils.web_api_Complete_level(QuestionActivity.this, getIntent().getExtras().getString("level_name")
                                , getIntent().getExtras().getString("que_name"), getIntent().getExtras().getString("win_Money")
                                , getIntent().getExtras().getString("type"), sessionManager);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                db.deleteDataBase(QuestionActivity.this);
                                startActivity(new Intent(QuestionActivity.this, YouWinScreenActivity.class)
                                        .putExtra("win_Money", getIntent().getExtras().getString("win_Money")));
                                AlertUtils.FreeMemory();
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }
                        }, 1500);
                    } else {
                        // Not yet won and no questions left: after 2 s the database is deleted and
                        // the user is sent home.
                        AlertUtils.CatchClear(QuestionActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                db.deleteDataBase(QuestionActivity.this);
                                startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                AlertUtils.FreeMemory();
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            }
                        }, 2000);

                    }
                }
            }
        }, 300);

    }

    /**
     * Shows an AppLovin interstitial and a full-screen dialog that cannot be cancelled, carrying
     * the server message and a countdown of time milliseconds. OK deletes the database and goes
     * home, while the end of the countdown only dismisses the dialog.
     */
    private void show_Maintenance_Dialog(String time, String message) {
        // The callbacks arrive on this activity, so adReceived, adHidden and the others also run
        // for this ad. They touch ivContinue while no break dialog exists, and their catches
        // absorb the missing view.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(QuestionActivity.this), QuestionActivity.this);
        interstitialAd.setAdLoadListener(QuestionActivity.this);
        interstitialAd.setAdDisplayListener(QuestionActivity.this);
        interstitialAd.setAdClickListener(QuestionActivity.this);
        interstitialAd.setAdVideoPlaybackListener(QuestionActivity.this);
        interstitialAd.show();

        final Dialog BackDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.maintance_dialog);
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tvTitle, tvOk;
        tvTitle = BackDialog.findViewById(R.id.tvTitle);
        tvOk = BackDialog.findViewById(R.id.tvOk);
        // The tag set below is only a label on the countdown view; the timer itself is started
        // further down.
        final CountdownView mCvCountdownViewTest21 = BackDialog.findViewById(R.id.cv_countdownViewTest21);
        mCvCountdownViewTest21.setTag("test21");
        tvTitle.setText(message);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackDialog.dismiss();
                db.deleteDataBase(QuestionActivity.this);
                startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                finish();

            }
        });

        // CountDownTimer treats time as milliseconds, so "90000" gives a 90 s countdown on both
        // the view and maintenanceTimer.
        long leftTimeInMilliseconds = Long.parseLong(time);
        mCvCountdownViewTest21.start(leftTimeInMilliseconds);

        // Ticks are ignored; only the finish matters, and it closes the dialog without leaving the
        // screen.
        maintenanceTimer = new CountDownTimer(leftTimeInMilliseconds, 500) {

            public void onTick(long leftTimeInMilliseconds) {
            }

            public void onFinish() {
                BackDialog.dismiss();
            }
        }.start();


        // Touches outside the dialog and the back key cannot close it, so only OK or the countdown
        // ends it.
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    /**
     * Shows question qp of questionModels with its options reordered, records it through
     * addQuestion_Offnet and runs a countdown of timerSec seconds. If the round is already
     * complete, it goes to the win screen instead. It does nothing beyond a toast when offline.
     */
    private void startTimer(final int timerSec) {
        if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
            // This completion test also covers a call to startTimer after the last answer, not
            // only the one in web_API_Que_Save.
            if (queIndex == panel - 1) {
                AlertUtils.web_api_Complete_level(QuestionActivity.this, getIntent().getExtras().getString("level_name")
                        , getIntent().getExtras().getString("que_name"), getIntent().getExtras().getString("win_Money")
                        , getIntent().getExtras().getString("type"), sessionManager);
                AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                        SessionManager.getCountry(QuestionActivity.this));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        db.deleteDataBase(QuestionActivity.this);
                        startActivity(new Intent(QuestionActivity.this, YouWinScreenActivity.class)
                                .putExtra("win_Money", getIntent().getExtras().getString("win_Money")));
                        AlertUtils.FreeMemory();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();
                    }
                }, 500);
            } else {
                // The displayed number is queIndex + 2. queIndex is -1 before the first answer, so
                // the first question shows "1 / panel", for example "1 / 10", and the fifth shows
                // "5 / 10".
                int queNumber = queIndex + 2;
                if (sessionManager.getCountry(QuestionActivity.this).equalsIgnoreCase("india")) {
                    tvScore1.setText(queNumber + " / " + panel);
                } else {
                    tvScore1.setText(queNumber + " / " + panel);
                }

                // Resets the counter from the "0" that setOnStart_Counter left. The answer
                // handlers reject taps while it reads "0".
                tvCounter.setText(getIntent().getExtras().getString("timer_sec"));
                // Clearing the backgrounds and animations stops the endless blink and the colours
                // left from the previous answer.
                tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.que_option_back));
                tvAnsOne.clearAnimation();
                tvAnsTwo.clearAnimation();
                tvAnsThree.clearAnimation();
                tvAnsFour.clearAnimation();
                // The options are built in database order before being rearranged for display.
                questionModels1 = new ArrayList<>();
                questionModels1.add(new QuestionModel1(questionModels.get(qp).getOption1()));
                questionModels1.add(new QuestionModel1(questionModels.get(qp).getOption2()));
                questionModels1.add(new QuestionModel1(questionModels.get(qp).getOption3()));
                questionModels1.add(new QuestionModel1(questionModels.get(qp).getOption4()));

                tvQue.setText(questionModels.get(qp).getBrief_question());
                // fixed reordering of the four options
                Collections.swap(questionModels1, 0, questionModels1.size() - 1);
                Collections.swap(questionModels1, 2, questionModels1.size() - 1);
                Collections.swap(questionModels1, 1, questionModels1.size() - 1);

                // The texts are trimmed here because the tap handlers compare them with the
                // trimmed correct answer.
                tvAnsOne.setText(questionModels1.get(0).getStrOption1().trim());
                tvAnsTwo.setText(questionModels1.get(1).getStrOption1().trim());
                tvAnsThree.setText(questionModels1.get(2).getStrOption1().trim());
                tvAnsFour.setText(questionModels1.get(3).getStrOption1().trim());

                // The options unlock, and the countdown starts, 1.2 s after the question text
                // appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvAnsTwo.setEnabled(true);
                        tvAnsThree.setEnabled(true);
                        tvAnsFour.setEnabled(true);
                        tvAnsOne.setEnabled(true);

                        // The date uses a two-digit day, two-digit month and four-digit year
                        // separated by dashes. It is stored with the question record below.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                        final String formattedDate = df.format(calendar.getTime());

                        // Stores the shown question together with the email, user id,
                        // strquestionflag, the Id extra and today's date, before the timer starts.
                        db.addQuestion_Offnet(questionModels.get(qp).getQueId(), questionModels.get(qp).getBrief_question(),
                                questionModels.get(qp).getOption1(),
                                questionModels.get(qp).getOption2(),
                                questionModels.get(qp).getOption3(),
                                questionModels.get(qp).getOption4(),
                                questionModels.get(qp).getCorrectAns(),
                                sessionManager.getEmail(QuestionActivity.this),
                                "1", sessionManager
                                        .getUserID(QuestionActivity.this),
                                strquestionflag, "0", getIntent().getExtras().getString("Id")
                                , formattedDate, "0",
                                questionModels.get(qp).getQueName());
                        // Ticks every 500 ms and shows whole seconds by integer division. For
                        // example, 14999 ms shows "14" and 900 ms shows "0". Once the counter
                        // reads "0", taps are ignored, so the last fraction of a second cannot be
                        // used to answer.
                        countDownTimer = new CountDownTimer(timerSec * 1000, 500) {

                            public void onTick(long leftTimeInMilliseconds) {
                                long seconds = leftTimeInMilliseconds / 1000;
                                tvCounter.setText(String.valueOf(seconds));
                            }

                            public void onFinish() {

                                // Time is up: the options are locked so no answer can be judged
                                // after the countdown.
                                tvAnsTwo.setEnabled(false);
                                tvAnsThree.setEnabled(false);
                                tvAnsFour.setEnabled(false);
                                tvAnsOne.setEnabled(false);

                                // Rows with status "0" are marked "1" locally and sent through
                                // Sync_insert_Que. remove(j--) steps the index back so the element
                                // shifted into slot j is not skipped.
                                questionModelsCheck = db.getAllCompleteQue(sessionManager.getUserID(QuestionActivity.this));
                                for (int j = 0; j < questionModelsCheck.size(); j++) {
                                    if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                                        db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                                        AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                                questionModelsCheck.get(j).getStrquestionid(),
                                                questionModelsCheck.get(j).getStrsubllevelid(),
                                                questionModelsCheck.get(j).getStrseenk_status(),
                                                questionModelsCheck.get(j).getStrquestionc_id(),
                                                questionModelsCheck.get(j).getStrquestiondate(),
                                                questionModelsCheck.get(j).getStrUserId(),
                                                questionModelsCheck.get(j).getStrEmail(),
                                                questionModelsCheck.get(j).getStrLifeLine(),
                                                QuestionActivity.this, db, sessionManager, "true",
                                                questionModelsCheck.get(j).getStrQueName(), "0",
                                                tvLiveUser);
                                        questionModelsCheck.remove(j--);
                                    }
                                }
                                AlertUtils.CatchClear(QuestionActivity.this);
                                // The time-up dialog appears 1 s after the sync. It cannot be
                                // cancelled, and both its OK and the back key end the round.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dialogRightAns = new Dialog(QuestionActivity.this, R.style.PauseDialog);
                                        dialogRightAns.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogRightAns.setContentView(R.layout.ans_explanation_dialog);
                                        dialogRightAns.setCancelable(false);
                                        dialogRightAns.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogRightAns.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                                        TextView tvExpla, tvExp, tvWrong, tvOk;
                                        tvExpla = dialogRightAns.findViewById(R.id.tvExpla);
                                        tvExp = dialogRightAns.findViewById(R.id.tvExp);
                                        tvWrong = dialogRightAns.findViewById(R.id.tvWrong);
                                        tvOk = dialogRightAns.findViewById(R.id.tvOk);

                                        tvOk.setText("OK");
                                        tvExp.setText("Time Up!");
                                        tvExp.setTextSize(25);
                                        tvWrong.setVisibility(View.GONE);
                                        tvExpla.setVisibility(View.GONE);

                                        AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                                                SessionManager.getCountry(QuestionActivity.this));

                                        // Returns true only for the back key, so other keys keep
                                        // their normal handling.
                                        dialogRightAns.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                            @Override
                                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                    db.deleteDataBase(QuestionActivity.this);
                                                    // The interstitial is shown when it loads. Home
                                                    // opens after it closes, or, if it fails to load,
                                                    // 500 ms after a StartApp ad is shown.
                                                    mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                                                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                    mInterstitialAd.setAdListener(new AdListener() {
                                                        @Override
                                                        public void onAdClosed() {
                                                            startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                                            AlertUtils.FreeMemory();
                                                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(int errorCode) {
                                                            StartAppAd.showAd(QuestionActivity.this);
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                                                    AlertUtils.FreeMemory();
                                                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                    finish();
                                                                }
                                                            }, 500);
                                                        }

                                                        @Override
                                                        public void onAdLoaded() {
                                                            if (mInterstitialAd.isLoaded()) {
                                                                mInterstitialAd.show();
                                                            }
                                                        }
                                                    });
                                                    return true;
                                                }
                                                return false;
                                            }
                                        });

                                        tvOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The database is deleted before the ad starts
                                                // loading, so the round cannot be resumed from here.
                                                db.deleteDataBase(QuestionActivity.this);
                                                dialogRightAns.dismiss();
                                                mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                                                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                mInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                                        AlertUtils.FreeMemory();
                                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int errorCode) {
                                                        StartAppAd.showAd(QuestionActivity.this);
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                                                AlertUtils.FreeMemory();
                                                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                finish();
                                                            }
                                                        }, 500);
                                                    }

                                                    @Override
                                                    public void onAdLoaded() {
                                                        if (mInterstitialAd.isLoaded()) {
                                                            mInterstitialAd.show();
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                        dialogRightAns.setCanceledOnTouchOutside(false);
                                        dialogRightAns.show();

                                    }
                                }, 1000);
                            }
                        }.start();
                    }
                }, 1200);
            }
        } else {
            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
        }
    }

    /**
     * Looks up the screen's views and fills the header: remaining purchased questions, prize with
     * a currency sign, balance, coins and the banner ad.
     */
    private void setId() {
        tvWringScore = findViewById(R.id.tvWringScore);
        tvMoney = findViewById(R.id.tvMoney);
        tvWinMoney = findViewById(R.id.tvWinMoney);
        tvTotalque = findViewById(R.id.tvTotalque);
        // Shows the purchased-question count, which every accepted answer decrements.
        tvTotalque.setText(sessionManager.getKeyPurchaseQue(QuestionActivity.this));

        // A country of "india", in any letter case, gives the rupee sign and any other country the
        // dollar sign. The same test picks the currency icon below.
        if (sessionManager.getCountry(QuestionActivity.this).equalsIgnoreCase("india")) {
            tvWinMoney.setText("₹ " + getIntent().getExtras().getString("win_Money"));
        } else {
            tvWinMoney.setText("$ " + getIntent().getExtras().getString("win_Money"));
        }

        tvScore1 = findViewById(R.id.tvScore1);
        tvLiveUser = findViewById(R.id.tvLiveUser);

        // An empty stored balance is displayed as "0".
        if (sessionManager.getKeyRupee(QuestionActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(QuestionActivity.this));
        } else {
            tvMoney.setText("0");
        }
        tvCoin = findViewById(R.id.tvCoin);
        if (sessionManager.getCoin(QuestionActivity.this).length() == 0) {
            tvCoin.setText("");
        } else {
            tvCoin.setText(sessionManager.getCoin(QuestionActivity.this));
        }

        mAdView = findViewById(R.id.adView);
        // AlertUtils.GoogleAd drives the banner; onPause, onResume and onDestroy forward the
        // lifecycle to it.
        AlertUtils.GoogleAd(mAdView);

        tvLevelName = findViewById(R.id.tvLevelName);
        tvQue = findViewById(R.id.tvQue);
        tvAnsOne = findViewById(R.id.tvAnsOne);
        tvAnsTwo = findViewById(R.id.tvAnsTwo);
        tvAnsThree = findViewById(R.id.tvAnsThree);
        tvAnsFour = findViewById(R.id.tvAnsFour);

        // The options stay disabled until startTimer's delayed runnable enables them, so nothing
        // can be tapped before a question has loaded.
        tvAnsTwo.setEnabled(false);
        tvAnsThree.setEnabled(false);
        tvAnsFour.setEnabled(false);
        tvAnsOne.setEnabled(false);


        ivRupees = findViewById(R.id.ivRupees);
        ivBack = findViewById(R.id.ivBack);
        tvCounter = findViewById(R.id.tvCounter);
        try {
            if (sessionManager.getCountry(QuestionActivity.this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the four answer handlers and the back icon handler. The four answer handlers follow
     * one sequence and differ only in which TextView they read and highlight.
     */
    private void setOnClick() {
        try {
            tvAnsOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // All four options are disabled first so a second tap cannot start a
                        // second evaluation. startTimer enables them again for the next question.
                        tvAnsOne.setEnabled(false);
                        tvAnsTwo.setEnabled(false);
                        tvAnsThree.setEnabled(false);
                        tvAnsFour.setEnabled(false);

                        if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
                            // The saved copy of the current question is deleted whether or not the
                            // tap is accepted.
                            db.deleteSaveRow(questionModels.get(qp).getQueId());
                            // A counter of "0" or "00" means time has run out. The tap is then
                            // ignored, the options stay disabled, and the countdown's onFinish
                            // shows the time-up dialog.
                            if (!tvCounter.getText().toString().trim().equals("0") && !tvCounter.getText().toString().trim().equals("00")) {
                                // Each accepted answer uses up one purchased question, so a stored
                                // "12" becomes "11". An empty value is left untouched.
                                if (sessionManager.getKeyPurchaseQue(QuestionActivity.this).length() > 0) {
                                    int pendiond_Que = Integer.parseInt(sessionManager.getKeyPurchaseQue(QuestionActivity.this)) - 1;
                                    sessionManager.setKeyPurchaseQue(QuestionActivity.this, pendiond_Que + "");
                                    tvTotalque.setText(pendiond_Que + "");
                                }
                                // Cancelling both timers stops onFinish from raising the time-up
                                // dialog during the 2.5 s reveal that follows.
                                countDownTimer.cancel();
                                mCountDownTimer.cancel();

                                // blinking highlight on the locked answer
                                Animation animation = new AlphaAnimation(1, 0.7f);
                                animation.setDuration(700);
                                animation.setInterpolator(new LinearInterpolator());
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setRepeatMode(Animation.REVERSE);


                                // The old players are released and new ones created for every tap,
                                // so the three clips always play from the start.
                                for (MediaPlayer old : new MediaPlayer[]{mpCorrect, mpWrong, mpCountdown}) {
                                    if (old != null) {
                                        old.release();
                                    }
                                }
                                mpCorrect = MediaPlayer.create(QuestionActivity.this, R.raw.correct_tap);
                                mpWrong = MediaPlayer.create(QuestionActivity.this, R.raw.wrong_answer_sound_effect);
                                mpCountdown = MediaPlayer.create(QuestionActivity.this, R.raw.countdown_sound);

                                // Sound plays only when getIsSound returns the string "false".
                                // Every playback in this class uses the same test.
                                if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                    mpCountdown.start();
                                }
                                // The answer text is captured now and compared with the trimmed
                                // correct answer when the 2.5 s delay ends.
                                String strAns = tvAnsOne.getText().toString().trim();
                                tvAnsOne.startAnimation(animation);
                                tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.lock_answer_btn));

                                // Correct: updateAns marks the row "1", the correct clip plays,
                                // and setDialogRightQue opens after 0.9 s. Wrong: the row is
                                // marked "0", the option shakes, and after 1.5 s setRightAns shows
                                // the right option and ends the round.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (strAns.equals(questionModels.get(qp).getCorrectAns().trim())) {
                                            db.updateAns("1", "0", questionModels.get(qp).getQueId());
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpCorrect.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The green background replaces the lock background
                                            // while the option keeps blinking.
                                            tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        setDialogRightQue("Correct Ans");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 900);
                                        } else {
                                            db.updateAns("0", "0", questionModels.get(qp).getQueId());
                                            setError(tvAnsOne);
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpWrong.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsOne.startAnimation(animation);
                                            tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        setRightAns(questionModels.get(qp).getCorrectAns());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }, 2500);
                            }
                        } else {
                            // Offline taps leave all options disabled with only a toast, so the
                            // question cannot be answered until the timer finishes.
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            tvAnsTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Option two captures its text before disabling the options; the
                        // comparison that follows is the same as option one's.
                        String strAns = tvAnsTwo.getText().toString().trim();
                        tvAnsOne.setEnabled(false);
                        tvAnsTwo.setEnabled(false);
                        tvAnsThree.setEnabled(false);
                        tvAnsFour.setEnabled(false);

                        if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
                            db.deleteSaveRow(questionModels.get(qp).getQueId());
                            if (!tvCounter.getText().toString().trim().equals("0") && !tvCounter.getText().toString().trim().equals("00")) {
                                if (sessionManager.getKeyPurchaseQue(QuestionActivity.this).length() > 0) {
                                    int pendiond_Que = Integer.parseInt(sessionManager.getKeyPurchaseQue(QuestionActivity.this)) - 1;
                                    sessionManager.setKeyPurchaseQue(QuestionActivity.this, pendiond_Que + "");
                                    tvTotalque.setText(pendiond_Que + "");
                                }
                                countDownTimer.cancel();
                                mCountDownTimer.cancel();
                                Animation animation = new AlphaAnimation(1, 0.7f);
                                animation.setDuration(700);
                                animation.setInterpolator(new LinearInterpolator());
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setRepeatMode(Animation.REVERSE);


                                for (MediaPlayer old : new MediaPlayer[]{mpCorrect, mpWrong, mpCountdown}) {
                                    if (old != null) {
                                        old.release();
                                    }
                                }
                                mpCorrect = MediaPlayer.create(QuestionActivity.this, R.raw.correct_tap);
                                mpWrong = MediaPlayer.create(QuestionActivity.this, R.raw.wrong_answer_sound_effect);
                                mpCountdown = MediaPlayer.create(QuestionActivity.this, R.raw.countdown_sound);


                                if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                    mpCountdown.start();
                                }

                                tvAnsTwo.startAnimation(animation);
                                tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.lock_answer_btn));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (strAns.equals(questionModels.get(qp).getCorrectAns().trim())) {
                                            db.updateAns("1", "0", questionModels.get(qp).getQueId());
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpCorrect.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setDialogRightQue("Correct Ans");
                                                }
                                            }, 900);
                                        } else {
                                            db.updateAns("0", "0", questionModels.get(qp).getQueId());
                                            setError(tvAnsTwo);
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpWrong.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsTwo.startAnimation(animation);
                                            tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        setRightAns(questionModels.get(qp).getCorrectAns());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }, 2500);
                            }
                        } else {
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            tvAnsThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tvAnsOne.setEnabled(false);
                        tvAnsTwo.setEnabled(false);
                        tvAnsThree.setEnabled(false);
                        tvAnsFour.setEnabled(false);

                        if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
                            db.deleteSaveRow(questionModels.get(qp).getQueId());
                            if (!tvCounter.getText().toString().trim().equals("0") && !tvCounter.getText().toString().trim().equals("00")) {

                                if (sessionManager.getKeyPurchaseQue(QuestionActivity.this).length() > 0) {
                                    int pendiond_Que = Integer.parseInt(sessionManager.getKeyPurchaseQue(QuestionActivity.this)) - 1;
                                    sessionManager.setKeyPurchaseQue(QuestionActivity.this, pendiond_Que + "");
                                    tvTotalque.setText(pendiond_Que + "");
                                }
                                // Option three builds the animation before cancelling the timers.
                                // The cancel still happens before the delayed check, so time-up
                                // cannot interrupt the reveal.
                                Animation animation = new AlphaAnimation(1, 0.7f);
                                animation.setDuration(700);
                                animation.setInterpolator(new LinearInterpolator());
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setRepeatMode(Animation.REVERSE);


                                for (MediaPlayer old : new MediaPlayer[]{mpCorrect, mpWrong, mpCountdown}) {
                                    if (old != null) {
                                        old.release();
                                    }
                                }
                                mpCorrect = MediaPlayer.create(QuestionActivity.this, R.raw.correct_tap);
                                mpWrong = MediaPlayer.create(QuestionActivity.this, R.raw.wrong_answer_sound_effect);
                                mpCountdown = MediaPlayer.create(QuestionActivity.this, R.raw.countdown_sound);


                                if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                    mpCountdown.start();
                                }

                                tvAnsThree.startAnimation(animation);
                                tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.lock_answer_btn));
                                String strAns = tvAnsThree.getText().toString().trim();

                                countDownTimer.cancel();
                                mCountDownTimer.cancel();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (strAns.equals(questionModels.get(qp).getCorrectAns().trim())) {
                                            db.updateAns("1", "0", questionModels.get(qp).getQueId());
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpCorrect.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setDialogRightQue("Correct Ans");
                                                }
                                            }, 900);
                                        } else {
                                            db.updateAns("0", "0", questionModels.get(qp).getQueId());
                                            setError(tvAnsThree);
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpWrong.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsThree.startAnimation(animation);
                                            tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        setRightAns(questionModels.get(qp).getCorrectAns());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }, 2500);

                            }
                        } else {
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            tvAnsFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tvAnsOne.setEnabled(false);
                        tvAnsTwo.setEnabled(false);
                        tvAnsThree.setEnabled(false);
                        tvAnsFour.setEnabled(false);

                        if (AlertUtils.isNetworkAvaliable(QuestionActivity.this)) {
                            db.deleteSaveRow(questionModels.get(qp).getQueId());
                            if (!tvCounter.getText().toString().trim().equals("0") && !tvCounter.getText().toString().trim().equals("00")) {
                                if (sessionManager.getKeyPurchaseQue(QuestionActivity.this).length() > 0) {
                                    int pendiond_Que = Integer.parseInt(sessionManager.getKeyPurchaseQue(QuestionActivity.this)) - 1;
                                    sessionManager.setKeyPurchaseQue(QuestionActivity.this, pendiond_Que + "");
                                    tvTotalque.setText(pendiond_Que + "");
                                }
                                // Option four follows the same order as option three: animation
                                // and sound setup first, then the timers are cancelled before the
                                // delayed check.
                                Animation animation = new AlphaAnimation(1, 0.7f);
                                animation.setDuration(700);
                                animation.setInterpolator(new LinearInterpolator());
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setRepeatMode(Animation.REVERSE);


                                for (MediaPlayer old : new MediaPlayer[]{mpCorrect, mpWrong, mpCountdown}) {
                                    if (old != null) {
                                        old.release();
                                    }
                                }
                                mpCorrect = MediaPlayer.create(QuestionActivity.this, R.raw.correct_tap);
                                mpWrong = MediaPlayer.create(QuestionActivity.this, R.raw.wrong_answer_sound_effect);
                                mpCountdown = MediaPlayer.create(QuestionActivity.this, R.raw.countdown_sound);


                                if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                    mpCountdown.start();
                                }
                                String strAns = tvAnsFour.getText().toString().trim();
                                countDownTimer.cancel();
                                mCountDownTimer.cancel();
                                tvAnsFour.startAnimation(animation);
                                tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.lock_answer_btn));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (strAns.equals(questionModels.get(qp).getCorrectAns().trim())) {
                                            db.updateAns("1", "0", questionModels.get(qp).getQueId());
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpCorrect.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setDialogRightQue("Correct Ans");
                                                }
                                            }, 900);

                                        } else {
                                            db.updateAns("0", "0", questionModels.get(qp).getQueId());
                                            setError(tvAnsFour);
                                            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                                                try {
                                                    mpWrong.start();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            tvAnsFour.startAnimation(animation);
                                            tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong_que_option_back));
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        setRightAns(questionModels.get(qp).getCorrectAns());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 1500);
                                        }
                                    }
                                }, 2500);
                            }
                        } else {
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "something went wrong with your internet");
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens a confirmation dialog. Yes tears the round down after 260 ms, leaving time for
            // the button animation; No only closes the dialog.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog BackDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
                    BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    BackDialog.setContentView(R.layout.back_btn_dialog);
                    BackDialog.setCancelable(false);
                    BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                    BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    TextView tvNo, tvYes, tvTitle;
                    tvNo = BackDialog.findViewById(R.id.tvNo);
                    tvYes = BackDialog.findViewById(R.id.tvYes);
                    tvTitle = BackDialog.findViewById(R.id.tvTitle);
                    tvTitle.setText("Are you Sure Exit Game");

                    tvYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Animation animFadein = AnimationUtils.loadAnimation(QuestionActivity.this,
                                    R.anim.bubble_effect);

                            tvYes.startAnimation(animFadein);

                            // showLiveQuizUser receives "0" as soon as Yes is tapped, before the
                            // delayed teardown.
                            AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                                    SessionManager.getCountry(QuestionActivity.this));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BackDialog.dismiss();
                                    try {
                                        // The result dialogs are null until they are first shown,
                                        // and the catch covers that case.
                                        if (ContinueQueDialog.isShowing()) {
                                            ContinueQueDialog.dismiss();
                                        }
                                        if (dialogRightAns.isShowing()) {
                                            dialogRightAns.dismiss();
                                        }
                                        countDownTimer.cancel();
                                        mCountDownTimer.cancel();
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                    // Players are stopped and released before leaving so no clip
                                    // keeps playing on the home screen.
                                    if (mpCorrect != null) {
                                        mpCorrect.stop();
                                        mpCorrect.release();
                                        mpCorrect = null;
                                    }
                                    if (mpWrong != null) {
                                        mpWrong.stop();
                                        mpWrong.release();
                                        mpWrong = null;
                                    }
                                    if (mpCountdown != null) {
                                        mpCountdown.stop();
                                        mpCountdown.release();
                                        mpCountdown = null;
                                    }

                                    try {
                                        if (dialogRightAns.isShowing()) {
                                            dialogRightAns.hide();
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    AlertUtils.CatchClear(QuestionActivity.this);

                                    // The local question store is deleted before home opens, so
                                    // each round starts from an empty database.
                                    db.deleteDataBase(QuestionActivity.this);
                                    startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                    AlertUtils.FreeMemory();
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    finish();
                                }
                            }, 260);
                        }
                    });


                    tvNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BackDialog.dismiss();
                            Exit = false;
                        }
                    });

                    BackDialog.setCanceledOnTouchOutside(true);
                    BackDialog.setCancelable(true);
                    BackDialog.show();

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a correct answer. It syncs unsent answer rows, then shows the explanation dialog;
     * its Continue releases the players and moves on through setOnStart_Counter.
     */
    private void setDialogRightQue(final String message) {
        questionModelsCheck = db.getAllCompleteQue(sessionManager.getUserID(QuestionActivity.this));
        if (questionModelsCheck.size() > 0) {
            // panelQue rises by one each time rows are found. Comparing it with panelQueFlag
            // decides whether Sync_insert_Que receives "true" or "false". The message argument is
            // passed through in both branches.
            panelQue = panelQue + 1;
            if (panelQueFlag <= panelQue) {
                // Only rows whose status is "0" are sent, each marked "1" first. remove(j--) keeps
                // the loop from skipping the next row.
                for (int j = 0; j < questionModelsCheck.size(); j++) {
                    if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                        db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                        AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                questionModelsCheck.get(j).getStrquestionid(),
                                questionModelsCheck.get(j).getStrsubllevelid(),
                                questionModelsCheck.get(j).getStrseenk_status(),
                                questionModelsCheck.get(j).getStrquestionc_id(),
                                questionModelsCheck.get(j).getStrquestiondate(),
                                questionModelsCheck.get(j).getStrUserId(),
                                questionModelsCheck.get(j).getStrEmail(),
                                questionModelsCheck.get(j).getStrLifeLine(),
                                QuestionActivity.this, db, sessionManager, "true",
                                questionModelsCheck.get(j).getStrQueName(), message,
                                tvLiveUser);
                        questionModelsCheck.remove(j--);
                    }
                }
            } else {
                for (int j = 0; j < questionModelsCheck.size(); j++) {
                    if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                        db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                        AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                questionModelsCheck.get(j).getStrquestionid(),
                                questionModelsCheck.get(j).getStrsubllevelid(),
                                questionModelsCheck.get(j).getStrseenk_status(),
                                questionModelsCheck.get(j).getStrquestionc_id(),
                                questionModelsCheck.get(j).getStrquestiondate(),
                                questionModelsCheck.get(j).getStrUserId(),
                                questionModelsCheck.get(j).getStrEmail(),
                                questionModelsCheck.get(j).getStrLifeLine(),
                                QuestionActivity.this, db, sessionManager, "false",
                                questionModelsCheck.get(j).getStrQueName(), message,
                                tvLiveUser);
                        questionModelsCheck.remove(j--);
                    }
                }
            }
        }

        // The dialog cannot be cancelled, so the only way forward is the Continue view.
        ContinueQueDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
        ContinueQueDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ContinueQueDialog.setContentView(R.layout.que_right_dialog);
        ContinueQueDialog.setCancelable(false);
        ContinueQueDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        ContinueQueDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView ivContinue, tvExp;
        ivContinue = ContinueQueDialog.findViewById(R.id.ivContinue);
        tvExp = ContinueQueDialog.findViewById(R.id.tvExp);
        // An empty explanation shows a fixed fallback text.
        if (questionModels.get(qp).getExplaination().length() == 0) {
            tvExp.setText("Explanations are Not Available");
        } else {
            tvExp.setText(questionModels.get(qp).getExplaination());
        }

        ivContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.loge("EnterLog:  ok");

                // Releasing the players here means the next tap creates fresh ones.
                if (mpCorrect != null) {
                    mpCorrect.stop();
                    mpCorrect.release();
                    mpCorrect = null;
                }
                if (mpWrong != null) {
                    mpWrong.stop();
                    mpWrong.release();
                    mpWrong = null;
                }
                if (mpCountdown != null) {
                    mpCountdown.stop();
                    mpCountdown.release();
                    mpCountdown = null;
                }

                // setOnStart_Counter runs after a 100 ms delay, and the dialog is dismissed at
                // once in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setOnStart_Counter();
                    }
                }, 100);
                ContinueQueDialog.dismiss();
            }
        });

        ContinueQueDialog.setCanceledOnTouchOutside(false);

        ContinueQueDialog.show();
    }

    private void setCoin() {
    }

    /**
     * Plays the shake animation on the chosen option to mark a wrong answer.
     */
    private void setError(TextView tvAns) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        tvAns.startAnimation(shake);
    }

    /**
     * Runs after a wrong answer. It syncs unsent rows with "false", loads an interstitial, and
     * highlights the correct option at once. After 3.5 s it shows the explanation dialog, whose OK
     * or confirmed back press ends the round on the home screen.
     */
    private void setRightAns(final String correctAns) {
        questionModelsCheck = db.getAllCompleteQue(sessionManager.getUserID(QuestionActivity.this));
        if (questionModelsCheck.size() > 0) {
            for (int j = 0; j < questionModelsCheck.size(); j++) {
                if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                    db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                    AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                            questionModelsCheck.get(j).getStrquestionid(),
                            questionModelsCheck.get(j).getStrsubllevelid(),
                            questionModelsCheck.get(j).getStrseenk_status(),
                            questionModelsCheck.get(j).getStrquestionc_id(),
                            questionModelsCheck.get(j).getStrquestiondate(),
                            questionModelsCheck.get(j).getStrUserId(),
                            questionModelsCheck.get(j).getStrEmail(),
                            questionModelsCheck.get(j).getStrLifeLine(),
                            QuestionActivity.this, db, sessionManager, "false",
                            questionModelsCheck.get(j).getStrQueName(), "0",
                            tvLiveUser);
                    questionModelsCheck.remove(j--);
                }
            }
        }
        // The interstitial is shown when it loads, with a StartApp ad on failure. Closing it does
        // nothing, because the explanation dialog is already scheduled.
        mInterstitialAd = new InterstitialAd(QuestionActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                StartAppAd.showAd(QuestionActivity.this);
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        // The explanation dialog appears 3.5 s later, leaving the highlighted correct option
        // visible first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogRightAns = new Dialog(QuestionActivity.this, R.style.PauseDialog);
                dialogRightAns.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogRightAns.setContentView(R.layout.ans_explanation_dialog);
                dialogRightAns.setCancelable(false);
                dialogRightAns.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogRightAns.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                TextView tvExp, tvOk;
                tvExp = dialogRightAns.findViewById(R.id.tvExp);
                tvOk = dialogRightAns.findViewById(R.id.tvOk);

                tvOk.setText("OK");
                if (questionModels.get(qp).getExplaination().length() == 0) {
                    tvExp.setText("Explanations are Not Available");
                } else {
                    tvExp.setText(questionModels.get(qp).getExplaination());
                }

                AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                        SessionManager.getCountry(QuestionActivity.this));

                dialogRightAns.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back opens a quit confirmation instead of closing the dialog. It returns
                        // true only for back.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            new AlertDialog.Builder(QuestionActivity.this)
                                    .setMessage("Are You Sure Quit ?")
                                    .setCancelable(true)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                                                    SessionManager.getCountry(QuestionActivity.this));
                                            // Repeats the sync over the same list without removing
                                            // rows. The first pass already removed the rows it
                                            // sent, so only rows still at status "0" are sent
                                            // here.
                                            if (questionModelsCheck.size() > 0) {
                                                for (int j = 0; j < questionModelsCheck.size(); j++) {
                                                    if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                                                        db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                                                        AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                                                questionModelsCheck.get(j).getStrquestionid(),
                                                                questionModelsCheck.get(j).getStrsubllevelid(),
                                                                questionModelsCheck.get(j).getStrseenk_status(),
                                                                questionModelsCheck.get(j).getStrquestionc_id(),
                                                                questionModelsCheck.get(j).getStrquestiondate(),
                                                                questionModelsCheck.get(j).getStrUserId(),
                                                                questionModelsCheck.get(j).getStrEmail(),
                                                                questionModelsCheck.get(j).getStrLifeLine(),
                                                                QuestionActivity.this, db, sessionManager, "false",
                                                                questionModelsCheck.get(j).getStrQueName(), "0",
                                                                tvLiveUser);

                                                    }
                                                }
                                            }
                                            AlertUtils.CatchClear(QuestionActivity.this);
                                            db.deleteDataBase(QuestionActivity.this);
                                            startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                            AlertUtils.FreeMemory();
                                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("No", null)
                                    .show();
                            return true;
                        }
                        return false;
                    }
                });

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The same repeat sync as the back path, run before the dialog closes.
                        if (questionModelsCheck.size() > 0) {
                            for (int j = 0; j < questionModelsCheck.size(); j++) {
                                if (questionModelsCheck.get(j).getStrseenk_status().equals("0")) {
                                    db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                                    AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                            questionModelsCheck.get(j).getStrquestionid(),
                                            questionModelsCheck.get(j).getStrsubllevelid(),
                                            questionModelsCheck.get(j).getStrseenk_status(),
                                            questionModelsCheck.get(j).getStrquestionc_id(),
                                            questionModelsCheck.get(j).getStrquestiondate(),
                                            questionModelsCheck.get(j).getStrUserId(),
                                            questionModelsCheck.get(j).getStrEmail(),
                                            questionModelsCheck.get(j).getStrLifeLine(),
                                            QuestionActivity.this, db, sessionManager, "false",
                                            questionModelsCheck.get(j).getStrQueName(), "0",
                                            tvLiveUser);

                                }
                            }
                        }

                        dialogRightAns.dismiss();

                        if (mpCorrect != null) {
                            mpCorrect.stop();
                            mpCorrect.release();
                            mpCorrect = null;
                        }
                        if (mpWrong != null) {
                            mpWrong.stop();
                            mpWrong.release();
                            mpWrong = null;
                        }
                        if (mpCountdown != null) {
                            mpCountdown.stop();
                            mpCountdown.release();
                            mpCountdown = null;
                        }

                        AlertUtils.CatchClear(QuestionActivity.this);
                        // part_ads_load counts toward the ad_count threshold. For example, with
                        // ad_count "3" and the counter at 2, this increment reaches 3, resets it
                        // to 0 and plays an interstitial before home. Either way a wrong answer
                        // ends the round.
                        part_ads_load = part_ads_load + 1;
                        if (part_ads_load == Integer.parseInt(strQueSlab)) {
                            part_ads_load = 0;
                            mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    db.deleteDataBase(QuestionActivity.this);
                                    startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                    AlertUtils.FreeMemory();
                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    finish();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    StartAppAd.showAd(QuestionActivity.this);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            db.deleteDataBase(QuestionActivity.this);
                                            startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                                            AlertUtils.FreeMemory();
                                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            finish();
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onAdLoaded() {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }
                            });
                        } else {
                            db.deleteDataBase(QuestionActivity.this);
                            startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                            AlertUtils.FreeMemory();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }
                    }
                });
                dialogRightAns.setCanceledOnTouchOutside(false);
                dialogRightAns.show();
            }
        }, 3500);


        // The correct option is found by its text. Options one and two are tested as one pair and
        // three and four as another. A match turns green and plays the correct clip if the players
        // still exist.
        String strAnsOne = tvAnsOne.getText().toString().trim();
        String strAnsTwo = tvAnsTwo.getText().toString().trim();
        String strAnsThree = tvAnsThree.getText().toString().trim();
        String strAnsFour = tvAnsFour.getText().toString().trim();
        if (strAnsOne.equals(correctAns)) {
            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                if (mpCorrect != null) {
                    mpCorrect.start();
                }
            }
            tvAnsOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
        } else if (strAnsTwo.equals(correctAns)) {
            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                if (mpCorrect != null) {
                    mpCorrect.start();
                }
            }
            tvAnsTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
        }
        if (strAnsThree.equals(correctAns)) {
            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                if (mpCorrect != null) {
                    mpCorrect.start();
                }
            }
            tvAnsThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
        } else if (strAnsFour.equals(correctAns)) {
            if (sessionManager.getIsSound(QuestionActivity.this).equals("false")) {
                if (mpCorrect != null) {
                    mpCorrect.start();
                }
            }
            tvAnsFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct_que_option_back));
        }
    }

    /**
     * Replaces the default back action with a confirmation dialog, so back alone does not close
     * the activity. The AddDialog variant only thanks the user; the normal variant syncs every
     * completed row and goes home.
     */
    public void onBackPressed() {
        if (AddDialog) {
            final Dialog BackDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
            BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            BackDialog.setContentView(R.layout.back_btn_dialog);
            BackDialog.setCancelable(false);
            BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            TextView tvNo, tvYes, tvTitle;
            tvNo = BackDialog.findViewById(R.id.tvNo);
            // In the AddDialog variant the No button is hidden, and Yes only dismisses the dialog
            // with a toast.
            tvNo.setVisibility(View.GONE);
            tvYes = BackDialog.findViewById(R.id.tvYes);
            tvTitle = BackDialog.findViewById(R.id.tvTitle);

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animFadein = AnimationUtils.loadAnimation(QuestionActivity.this,
                            R.anim.bubble_effect);

                    tvYes.startAnimation(animFadein);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BackDialog.dismiss();
                            AlertUtils.SHOW_TOAST(QuestionActivity.this, "!@! Thank You !@!");
                        }
                    }, 260);
                }
            });

            BackDialog.setCanceledOnTouchOutside(true);
            BackDialog.setCancelable(true);
            BackDialog.show();
        } else {
            final Dialog BackDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
            BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            BackDialog.setContentView(R.layout.back_btn_dialog);
            BackDialog.setCancelable(false);
            BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            TextView tvNo, tvYes;
            tvNo = BackDialog.findViewById(R.id.tvNo);
            tvYes = BackDialog.findViewById(R.id.tvYes);

            tvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animFadein = AnimationUtils.loadAnimation(QuestionActivity.this,
                            R.anim.bubble_effect);

                    tvYes.startAnimation(animFadein);
                    AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                            SessionManager.getCountry(QuestionActivity.this));
                    // Unlike the other sync passes, this one sends every completed row whatever
                    // its status, marking each "1".
                    questionModelsCheck = db.getAllCompleteQue(sessionManager.getUserID(QuestionActivity.this));
                    for (int j = 0; j < questionModelsCheck.size(); j++) {
                        db.updateSyncAns("1", questionModelsCheck.get(j).getStrquestionid());
                        AlertUtils.Sync_insert_Que(questionModelsCheck.get(j).getStrQueFlag(),
                                questionModelsCheck.get(j).getStrquestionid(),
                                questionModelsCheck.get(j).getStrsubllevelid(),
                                questionModelsCheck.get(j).getStrseenk_status(),
                                questionModelsCheck.get(j).getStrquestionc_id(),
                                questionModelsCheck.get(j).getStrquestiondate(),
                                questionModelsCheck.get(j).getStrUserId(),
                                questionModelsCheck.get(j).getStrEmail(),
                                questionModelsCheck.get(j).getStrLifeLine(),
                                QuestionActivity.this, db, sessionManager, "true",
                                questionModelsCheck.get(j).getStrQueName(), "0",
                                tvLiveUser);

                        questionModelsCheck.remove(j--);
                    }


                    // The 460 ms delay lets the button animation play. Then the pending StartApp
                    // runnable is removed, timers are cancelled, players are released and the
                    // result dialog is closed, before the database is deleted and home opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newHandler.removeCallbacks(runnable);
                            BackDialog.dismiss();
                            try {
                                // Either timer can still be null if no question has started yet;
                                // the catch covers that case.
                                countDownTimer.cancel();
                                mCountDownTimer.cancel();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            if (mpCorrect != null) {
                                mpCorrect.stop();
                                mpCorrect.release();
                                mpCorrect = null;
                            }
                            if (mpWrong != null) {
                                mpWrong.stop();
                                mpWrong.release();
                                mpWrong = null;
                            }
                            if (mpCountdown != null) {
                                mpCountdown.stop();
                                mpCountdown.release();
                                mpCountdown = null;
                            }

                            try {
                                if (dialogRightAns.isShowing()) {
                                    dialogRightAns.dismiss();
                                    dialogRightAns.hide();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                            AlertUtils.CatchClear(QuestionActivity.this);
                            AlertUtils.showLiveQuizUser(QuestionActivity.this, SessionManager.getUserID(QuestionActivity.this), "0",
                                    SessionManager.getCountry(QuestionActivity.this));
                            db.deleteDataBase(QuestionActivity.this);
                            startActivity(new Intent(QuestionActivity.this, HomeActivity.class));
                            AlertUtils.FreeMemory();
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                            finish();
                        }
                    }, 460);

                }
            });


            tvNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animFadein = AnimationUtils.loadAnimation(QuestionActivity.this,
                            R.anim.bubble_effect);

                    tvNo.startAnimation(animFadein);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BackDialog.dismiss();
                        }
                    }, 260);
                }
            });

            BackDialog.setCanceledOnTouchOutside(true);
            BackDialog.setCancelable(true);
            BackDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed with the activity so it does not refresh while off
        // screen.
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(QuestionActivity.this);
        // Removes the StartApp runnable in case onCreate's post has not run yet.
        newHandler.removeCallbacks(runnable);
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Either timer is null if no question was ever started. The NullPointerException is logged
        // and the remaining cleanup continues.
        try {
            countDownTimer.cancel();
            mCountDownTimer.cancel();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // This timer exists only if the maintenance dialog was shown, hence the null check.
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
        }
        // Requests a garbage collection after teardown; the VM may ignore the request.
        Runtime.getRuntime().gc();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        Chartboost.onResume(QuestionActivity.this);
    }

    /**
     * Moves to the next question after a correct answer and decides what comes first: the break
     * dialog at the end of a slab, an interstitial every ad_count questions, or the next question
     * straight away.
     */
    private void setOnStart_Counter() {
        AlertUtils.loge("EnterLog:  ok0: " + queIndex);
        // queIndex, qp and part_ads_load all advance by one per correct answer. qp is the position
        // of the next question in the batch.
        queIndex = queIndex + 1;
        AlertUtils.loge("EnterLog:  ok0: " + queIndex);

        pd++;
        p_coin = p_coin + 1;
        qp = qp + 1;
        // setRightAns's OK path also raises part_ads_load, and both feed the same ad_count
        // comparison.
        part_ads_load = part_ads_load + 1;
        if (ContinueQueDialog.isShowing()) {
            ContinueQueDialog.cancel();
        }

        // The counter reads "0" during the 500 ms gap, so the answer handlers would treat any
        // stray tap as out of time.
        tvCounter.setText("0");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // end of a question slab: show the break dialog before loading the next slab
                if (qp == queSlab_ads) {
                    // Example with queSlab_ads 5 and ad_count "3": after the third correct answer
                    // qp and part_ads_load are both 3, so an interstitial plays and the counter
                    // resets. After the fifth answer qp equals 5; the break is tested first and
                    // wins, and part_ads_load resets again.
                    part_ads_load = 0;
                    // If fewer than queSlab_ads saved questions remain for the language (an empty
                    // key uses "1"), SaveQue_Api is asked for more before the next slab. The same
                    // check runs again below, after deleteTable.
                    if (sessionManager.getKeyLanguage(QuestionActivity.this).length() == 0) {
                        if (db.getAllQueTotal("1").size() < queSlab_ads) {
                            AlertUtils.SaveQue_Api(QuestionActivity.this, sessionManager, db,
                                    getIntent().getExtras().getString("total_que"));
                        }
                    } else {
                        if (db.getAllQueTotal(sessionManager.getKeyLanguage(QuestionActivity.this)).size() < queSlab_ads) {
                            AlertUtils.SaveQue_Api(QuestionActivity.this, sessionManager, db,
                                    getIntent().getExtras().getString("total_que"));
                        }
                    }

                    // deleteTable runs before the break. The next web_API_Que_Save re-reads
                    // getAllQue and sets qp back to 0.
                    db.deleteTable();
                    BreakDialog = new Dialog(QuestionActivity.this, R.style.PauseDialog);
                    BreakDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    BreakDialog.setContentView(R.layout.break_dialog);
                    BreakDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    BreakDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    ivContinue = BreakDialog.findViewById(R.id.ivContinue);
                    tvBackin = BreakDialog.findViewById(R.id.tvBackin);

                    // Continue starts disabled. The ad callbacks and showAppLovinInterstitial's 60
                    // s fallback enable it.
                    ivContinue.setEnabled(false);
                    final TextView tvTImer = BreakDialog.findViewById(R.id.tvTImer);
                    if (sessionManager.getKeyLanguage(QuestionActivity.this).length() == 0) {
                        if (db.getAllQueTotal("1").size() < queSlab_ads) {
                            AlertUtils.SaveQue_Api(QuestionActivity.this, sessionManager, db,
                                    getIntent().getExtras().getString("total_que"));
                        }
                    } else {
                        if (db.getAllQueTotal(sessionManager.getKeyLanguage(QuestionActivity.this)).size() < queSlab_ads) {
                            AlertUtils.SaveQue_Api(QuestionActivity.this, sessionManager, db,
                                    getIntent().getExtras().getString("total_que"));
                        }
                    }
                    // A 50 s break. It shows whole seconds, and when it ends it makes Continue
                    // visible, writes "00" and hides tvBackin.
                    new CountDownTimer(50000, 500) {

                        public void onTick(long leftTimeInMilliseconds) {
                            long seconds = leftTimeInMilliseconds / 1000;
                            tvTImer.setText(String.valueOf(seconds));
                        }

                        public void onFinish() {
                            ivContinue.setVisibility(View.VISIBLE);
                            tvTImer.setText("00");
                            tvBackin.setVisibility(View.INVISIBLE);
                        }
                    }.start();

                    // Continue runs the maintenance check again with "Cont". That call loads the
                    // next slab without the opening interstitial.
                    ivContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BreakDialog.dismiss();
                            web_APi_Maintenance("Cont");
                        }
                    });
                    // Back is always consumed while the break runs. The notice is shown through
                    // builder. alert comes from a different builder and is never shown, so
                    // onBreakBack becomes true, and later presses show nothing until the notice's
                    // Yes sets it back to false.
                    BreakDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && !onBreakBack) {
                                final AlertDialog alert = new AlertDialog.Builder(QuestionActivity.this).create();
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
                                builder.setMessage("Please Complete This break Time After Continue Game \n    !!Thank You!!   ");
                                builder.setCancelable(false);
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        alert.dismiss();
                                        onBreakBack = false;
                                    }
                                });
                                builder.show();
                                if (!alert.isShowing()) {
                                    onBreakBack = true;
                                }
                            }
                            return keyCode == KeyEvent.KEYCODE_BACK;
                        }
                    });

                    BreakDialog.setCanceledOnTouchOutside(false);
                    BreakDialog.setCancelable(false);
                    BreakDialog.show();

                    // The AppLovin interstitial starts 1 s after the break dialog is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAppLovinInterstitial(ivContinue);
                        }
                    }, 1000);

                } else if (part_ads_load == Integer.parseInt(strQueSlab)) {
                    AlertUtils.loge("EnterLog:  ok01: " + strQueSlab);
                    part_ads_load = 0;
                    mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startTimer(Integer.parseInt(getIntent().getExtras().getString("timer_sec")));

                                }
                            }, 300);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            StartAppAd.showAd(QuestionActivity.this);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startTimer(Integer.parseInt(getIntent().getExtras().getString("timer_sec")));
                                }
                            }, 300);
                        }

                        @Override
                        public void onAdLoaded() {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    });
                } else {
                    // No break or ad is due, so the next question starts now and a fresh
                    // placeholder timer follows 300 ms later.
                    startTimer(Integer.parseInt(getIntent().getExtras().getString("timer_sec")));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCountDownTimer = new CountDownTimer(15000, 70) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                }
                            }.start();
                        }
                    }, 300);
                }
            }
        }, 500);

    }

    /**
     * Only the finish callback acts. It chains an AdColony interstitial, falling back to a
     * Chartboost one, and enables the break Continue button again 7 s later.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            try {
                AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

                    @Override
                    public void onRequestFilled(AdColonyInterstitial ad) {
                        ad.show();
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        // With no AdColony fill, a Chartboost interstitial is cached and then
                        // shown at the "Default" location.
                        Chartboost.cacheInterstitial("Default");
                        Chartboost.showInterstitial("Default");
                    }
                };
                AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ivContinue stays null until a break dialog has been built, and the catches absorb
            // that case.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ivContinue.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 7000);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Disables Continue and schedules it to be enabled again after 60 s in any case. It then shows
     * an AppLovin interstitial, whose callbacks on this activity may enable Continue sooner, 7 s
     * after a receive, display, failure or hide.
     */
    private void showAppLovinInterstitial(TextView ivContinue) {
        try {
            ivContinue.setEnabled(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ivContinue.setEnabled(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 60000);
        // A new interstitial dialog is created on every call, so listeners from an earlier
        // maintenance ad are not reused.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(QuestionActivity.this), QuestionActivity.this);
        interstitialAd.setAdLoadListener(QuestionActivity.this);
        interstitialAd.setAdDisplayListener(QuestionActivity.this);
        interstitialAd.setAdClickListener(QuestionActivity.this);
        interstitialAd.setAdVideoPlaybackListener(QuestionActivity.this);
        interstitialAd.show();
    }

    /**
     * Dismisses the progress dialog; showDialog must have run first for pDilog to exist.
     */
    private void closeDialog() {
        pDilog.dismiss();
    }

    /**
     * Any previous progress dialog is dismissed before the reference is replaced, so no earlier
     * one is left on screen without a handle.
     */
    private void showDialog() {
        if (pDilog != null) {
            pDilog.dismiss();
        }
        pDilog = new ProgressDialog(QuestionActivity.this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    /**
     * A received AppLovin ad enables Continue 7 s later, whether or not the ad is shown.
     */
    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ivContinue.setEnabled(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 7000);

    }

    /**
     * Falls back to a Unity video if one is ready, otherwise to AlertUtils's Google interstitial.
     * Continue is enabled 7 s later either way.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        AlertUtils.loge("Applovinerror Code: " + errorCode);
        if (UnityAds.isReady()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        ivContinue.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 7000);
            UnityAds.show(QuestionActivity.this, "video");
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        ivContinue.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 7000);
            AlertUtils.GoogoleInterstialAdd(QuestionActivity.this);
        }
    }

    /**
     * A displayed ad enables Continue 7 s later, so the break need not wait for the 60 s fallback.
     */
    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    ivContinue.setEnabled(true);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 7000);
    }

    /**
     * When an AppLovin ad closes, Continue is disabled again and a second ad follows. If Unity is
     * ready, a video plays after 300 ms. Otherwise a Google interstitial leads, once closed, to
     * AdColony and then StartApp, or on load failure to Unity or to AdColony and then Chartboost.
     * Continue comes back 7 s later.
     */
    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        try{
            ivContinue.setEnabled(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        if (UnityAds.isReady()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        UnityAds.show(QuestionActivity.this, "video");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        ivContinue.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 7000);


        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        ivContinue.setEnabled(true);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 7000);
            // A local interstitial, kept apart from the field, so this chain does not replace the
            // mInterstitialAd that the quiz paths use.
            final InterstitialAd mInterstitialAd = new InterstitialAd(QuestionActivity.this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad) {
                            AlertUtils.loge("enterAdcolony: Adcolony");
                            ad.show();
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            AlertUtils.loge("enterAdcolony: ChartBoost");
                            StartAppAd.showAd(QuestionActivity.this);
                        }
                    };
                    AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // AdColony is configured with the app and zone ids before either fallback
                    // requests an interstitial from it.
                    AdColony.configure(QuestionActivity.this, getString(R.string.YOUR_ADCOLONY_APP_ID), getString(R.string.ZONE_ID_1));
                    if (UnityAds.isReady()) {
                        UnityAds.show(QuestionActivity.this, "video");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    ivContinue.setEnabled(true);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }, 7000);

                    } else {
                        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                            @Override
                            public void onRequestFilled(AdColonyInterstitial ad) {
                                ad.show();
                            }

                            @Override
                            public void onRequestNotFilled(AdColonyZone zone) {
                                AlertUtils.loge("EnterAdcolony: " + zone.toString());
                                Chartboost.cacheInterstitial("Default");
                                Chartboost.showInterstitial("Default");
                            }
                        };
                        AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

    }

    /**
     * Chartboost receives the activity's start and stop events alongside the create, resume and
     * destroy calls forwarded above.
     */
    @Override
    protected void onStart(){
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        Chartboost.onStop(this);
    }
}
