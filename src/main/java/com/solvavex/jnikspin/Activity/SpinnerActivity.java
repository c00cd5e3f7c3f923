/*
 * Runs a prize wheel screen. On start it asks the server whether the wheel is under maintenance,
 * then fetches the eight sector prizes, the win-control angles, the ad cadence and a list of spin
 * offers. A tap spends one stored spin and plays a fixed warm-up animation. TurnWheel then picks a
 * sector, rotates the wheel to it and, after a short delay, reports the prize to the server and
 * opens a result dialog. The server's reply replaces the stored money, coin and spin balances in
 * SessionManager and in the header views. Interstitials from several ad networks rotate through
 * the result dialogs, and each offer row starts a rewarded video whose completion posts an offer
 * reward through the same request.
 */
package com.solvavex.jnikspin.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.FreeCoinModel;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for two flows: the Google rewarded video started by offer row
 * 0, and the AppLovin interstitial dialog used by ad rounds. The empty AppLovin display, click and
 * playback callbacks below belong to that dialog; only failedToReceiveAd acts.
 */
public class SpinnerActivity extends AppCompatActivity implements RewardedVideoAdListener, AppLovinAdLoadListener,
        AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
    /**
     * Shared generator that TurnWheel uses to pick one of the eight sectors. It is static, so
     * every instance of the screen draws from one sequence.
     */
    public static final Random RANDOM = new Random();
    /**
     * Fallback text for the maintenance dialog. It is used when the maintenance or wheel request
     * fails at the network level or returns JSON that cannot be parsed.
     */
    private static final String MAINTENANCE_MESSAGE = "Please Wait Server is under Maintenance \n if you need more information please contact us our support team \n Email Id : support@mail.example \n Number : +00 0000000000";
    private View main;
    private ImageView ivBack;
    private ImageView spin_btn;
    private ConstraintLayout bottle;
    private RelativeLayout rlCoin, rlWithDraw;
    private InterstitialAd mInterstitialAd;
    private ImageView ivSpin;
    private TextView tvRule, tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvSeven, tvEight;
    private ProgressDialog pDilog;
    private ImageView ivCoin;
    private AdView mAdView;
    private TextView tvNoHistory, tvSpin;
    private RecyclerView rvSpin;
    private ProgressBar rvProgressBar;
    /**
     * Offer rows built by web_api_spin_offer. The adapter is handed this same list instance. The
     * Google rewarded callbacks and the Unity fallback read index 0 directly, so they need at
     * least one offer to have been loaded.
     */
    private ArrayList<FreeCoinModel> spinModelArrayList;
    /**
     * Server value "spin_count": the number of rounds during which a landing on strAngle is moved
     * to strFixAngle before such a landing is allowed.
     */
    int spinCountLimit;
    /**
     * Both are read with Float.parseFloat in TurnWheel, so a spin relies on web_api_spinner having
     * already stored numeric strings here.
     */
    String strAngle, strFixAngle;
    private RewardedVideoAd mRewardedVideoAd;
    private AppLovinIncentivizedInterstitial myIncent;
    /**
     * Prize amounts for sectors one to eight, stored as text. A value of "0" makes show_Reward
     * show a try-again title instead of a win.
     */
    String strOne, strTwo, strThree, strFour, strFive, strSix, strSeven, strEight;
    /**
     * Prize kinds for the same eight sectors. "coin" and "spin" choose the icon in the dialogs,
     * and the value is sent to the server as reward_type.
     */
    String strType1, strType2, strType3, strType4, strType5, strType6, strType7, strType8;
    private TextView tvMoney;
    SessionManager sessionManager;
    private TextView tvCoin;
    private int lastAngle = -1;
    /**
     * Set by TurnWheel to the full target rotation reduced into a single turn. That value becomes
     * the landing angle used for both the animation and the prize.
     */
    float _startAngle = 0;
    /**
     * Full target rotation: five turns plus the chosen sector. It is always negative, at most
     * -1800.
     */
    float _finalAngle;
    float _currentLerpRotationTime;
    float[] _sectorsAngles;
    boolean _isStarted;
    /**
     * Rounds since a landing on strAngle was last allowed. TurnWheel increments it, and the
     * delayed result step resets it to 0 when a round past spinCountLimit lands on strAngle.
     */
    int spinRound = 0;
    /**
     * Server value "ads_count": every this-many spins the result dialog becomes an ad round.
     * adsLocalCount counts spins since the last ad round and is reset to 0 when one happens.
     */
    int adsCount = 0;
    int adsLocalCount = 0;
    /**
     * Selects which ad network the next ad round uses. TurnWheel advances it 1, 2, 3, 4 and sets
     * it back to 0 right after it reaches 4.
     */
    int showAds = 0;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Counts result dialogs. It is only written to the log and is reset to 0 in two of the ad
     * branches.
     */
    private int showAdsCount = 0;
    /**
     * The spin balance after the current tap's deduction; it is written back to SessionManager as
     * text.
     */
    private int spinCount = 0;
    /**
     * Kept so onDestroy can cancel the maintenance countdown. Each new maintenance dialog replaces
     * this reference with its own timer.
     */
    private CountDownTimer maintenanceTimer;
    /**
     * One flag shared by all offer rows. An offer tap sets it and it is cleared 12 seconds later,
     * so any other offer tapped in that window starts no ad.
     */
    private boolean OfferAds = false;
    private ImageView ivRs;
    /**
     * True from a spin tap until 800 ms after the result dialog opens. While it is true, the
     * system back button and ivBack only show a toast.
     */
    private boolean onBack = false;

    /**
     * The ad SDKs are initialised first. setId must run before the network call and setOnClick
     * because both use the view fields it fills. Without a connection only a toast is shown and no
     * click listeners are attached, so the wheel, coin, withdraw and back controls do nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);
        AlertUtils.CatchClear(this);
        try {
            // The fullscreen and system-bar flags are applied only on API 21 and above. Any
            // exception while setting them is printed and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // StartApp is set up before the others because it is the fallback ad when the first Google
        // interstitial, or an AppLovin interstitial, fails to load.
        StartAppSDK.init(SpinnerActivity.this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();

        AppLovinSdk.initializeSdk(this);
        // A single AppLovin interstitial dialog, with this activity as its listener, reused by the
        // ad rounds in show_Reward.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        // An interstitial is requested as soon as the screen opens and shown the moment it loads.
        // A load failure shows a StartApp ad instead.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                StartAppAd.showAd(SpinnerActivity.this);
            }

            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // Incentivized interstitial used by offer rows 1 and 4 (row 4 only as a fallback).
        // onDestroy dismisses it.
        myIncent = AppLovinIncentivizedInterstitial.create(SpinnerActivity.this);

        UnityAdsListener listener = new UnityAdsListener();
        UnityAds.initialize(SpinnerActivity.this, getResources().getString(R.string.UnityAdsGameId), listener);
        // AdColony is configured with ZONE_ID_1, the zone the ad rounds request. Offer row 4
        // requests REWARD_ZONE_ID_1.
        AdColony.configure(SpinnerActivity.this, getString(R.string.YOUR_ADCOLONY_APP_ID), getString(R.string.ZONE_ID_1));
        MobileAds.initialize(SpinnerActivity.this, getResources().getString(R.string.google_reward_ads));
        // The rewarded video instance for offer row 0. Its events arrive at the
        // RewardedVideoAdListener methods of this class, and onResume, onPause and onDestroy
        // forward the lifecycle to it.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Chartboost also needs the onStart, onResume, onPause, onStop and onDestroy forwards
        // further down.
        Chartboost.startWithAppId(SpinnerActivity.this, getResources().getString(R.string.chartBoostId), getResources().getString(R.string.appSignature));
        Chartboost.onCreate(SpinnerActivity.this);
        sessionManager = new SessionManager();
        SessionManager.setCallCoin(SpinnerActivity.this, "common");
        Locale.getDefault().getDisplayLanguage();
        setId();

        if (AlertUtils.isNetworkAvaliable(SpinnerActivity.this)) {

            try {
                // "main" makes a passing maintenance check load both the wheel values and the
                // offer list.
                web_Api_Maintance("main");

                // Click listeners are attached right after the request is queued, before any
                // response. A spin tapped before web_api_spinner answers has no strAngle or
                // strFixAngle to compare against.
                setOnClick();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            AlertUtils.SHOW_TOAST(SpinnerActivity.this, "something went wrong with your internet");
        }

    }

    /**
     * Posts with no parameters and reads only the first element of the returned array. It stores
     * spin_msg in every case, then acts on flag_text. On the first load Enter is "main", so both
     * wheel values and offers are fetched; get_Reward passes "reward", which refreshes only the
     * wheel values. A network error, or a body that is not a JSON array, shows the fallback
     * maintenance dialog.
     */
    private void web_Api_Maintance(String Enter) {
        RequestQueue requestQueue = AlertUtils.requestQueue(SpinnerActivity.this);

        String URL = GlobalFiles.url_maintaincescheck;
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("Response @ Maintenance: " + response.toString());
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());

                    // spin_msg is saved before the flag is checked, so it is kept even when
                    // maintenance is on.
                    SessionManager.setKeySpin_Msg(SpinnerActivity.this, jsonArray.optJSONObject(0).optString("spin_msg"));
                    String strText = jsonArray.optJSONObject(0).optString("flag_text");
                    // "spin" and "both" put the app into maintenance; anything else loads the wheel
                    switch (strText) {
                        case "spin": {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            // The server's "time" becomes the countdown length in milliseconds. It
                            // goes through Long.parseLong and must be a whole number.
                            show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"), jsonArray.optJSONObject(0).optString("message"));
                            break;
                        }
                        case "both": {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"), jsonArray.optJSONObject(0).optString("message"));
                            break;
                        }
                        // "ok" and any unrecognised flag take the same path. Only "spin" and
                        // "both" block the wheel.
                        case "ok": {

                            if (Enter.equals("main")) {

                                web_api_spinner();
                                web_api_spin_offer();
                            } else {
                                web_api_spinner();
                            }
                            break;
                        }
                        default: {

                            if (Enter.equals("main")) {

                                web_api_spinner();
                                web_api_spin_offer();
                            } else {
                                web_api_spinner();
                            }
                            break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure takes the same path as a network error: the fixed time
                    // string is parsed just like a server time, and the message is the constant
                    // text.
                    show_Maintenance_Dialog("123456987", MAINTENANCE_MESSAGE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertUtils.loge("Error @ Maintenance: " + error.toString());
                show_Maintenance_Dialog("123456987", MAINTENANCE_MESSAGE);
            }
        }

        );
        requestQueue.add(request);
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled, with the message and a countdown of
     * strTime milliseconds. OK leaves for HomeActivity and finishes this activity. When the
     * countdown runs out, the dialog simply dismisses and the wheel screen stays.
     */
    private void show_Maintenance_Dialog(String strTime, String strMsg) {

        final Dialog BackDialog = new Dialog(SpinnerActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.maintance_dialog);
        BackDialog.setCancelable(false);


        // A transparent window background lets the layout's own shape show over the full-screen
        // window.
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvOk = BackDialog.findViewById(R.id.tvOk);

        CountdownView mCvCountdownViewTest21 = BackDialog.findViewById(R.id.cv_countdownViewTest21);
        mCvCountdownViewTest21.setTag("test21");
        tvTitle.setText(strMsg);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BackDialog.dismiss();
                startActivity(new Intent(SpinnerActivity.this, HomeActivity.class));
                finish();
            }
        });

        // Long.parseLong throws on a non-numeric strTime. Callers pass either the server's "time"
        // or the fixed string.
        long leftTimeInMilliseconds = Long.parseLong(strTime);
        // The countdown view and the CountDownTimer start with the same length, so the dialog
        // closes when the visible countdown reaches zero.
        mCvCountdownViewTest21.start(leftTimeInMilliseconds);

        // Ticks every 500 ms but onTick does nothing; only onFinish matters.
        maintenanceTimer = new CountDownTimer(leftTimeInMilliseconds, 500) {
            @Override
            public void onTick(long ms) {
            }

            @Override
            public void onFinish() {
                BackDialog.dismiss();
            }
        }.start();
        // Neither an outside touch nor the back key can close the dialog. Only OK or the end of
        // the countdown closes it.
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();

    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {

    }

    /**
     * Called when the AppLovin interstitial dialog fails to load. StartApp is re-initialised with
     * the splash disabled, and a StartApp interstitial is shown instead.
     */
    @Override
    public void failedToReceiveAd(int i) {
        StartAppSDK.init(SpinnerActivity.this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.showAd(SpinnerActivity.this);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {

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
     * Sends user_id and user_country and rebuilds the offer list from spin_offer, which arrives as
     * a string holding a JSON array. Success 1 with rows shows a horizontal list. Success 1 with
     * no rows, or Success 0, hides the list and shows tvNoHistory. Any other value changes
     * nothing, so the progress bar stays visible. Errors are only logged.
     */
    private void web_api_spin_offer() {
        // A new list on every call. The adapter built below and the ad callbacks then refer to the
        // latest load.
        spinModelArrayList = new ArrayList<>();

        RequestQueue requestQueue = AlertUtils.requestQueue(SpinnerActivity.this);

        String URL = GlobalFiles.url_spiner_offer;
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    switch (jsonObject.optInt("Success")) {
                        case 1: {

                            // A missing spin_offer gives an empty string from optString, which
                            // makes new JSONArray throw. That is handled by the catch below, with
                            // the views left as they were.
                            JSONArray jsonArray = new JSONArray(jsonObject.optString("spin_offer"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                FreeCoinModel spinModel = new FreeCoinModel();
                                // offer_name becomes the id, offer_value becomes freecoin, and
                                // offer_available becomes freecointext; the adapter shows these
                                // three. offer_price and offer_type are what get_Reward sends when
                                // that offer's ad pays out.
                                spinModel.setId(object.optString("offer_name"));
                                spinModel.setFreecoin(object.optString("offer_value"));
                                spinModel.setFreecointext(object.optString("offer_available"));
                                spinModel.setOffer_type(object.optString("offer_type"));
                                spinModel.setOffer_price(object.optString("offer_price"));
                                spinModelArrayList.add(spinModel);
                            }

                            if (spinModelArrayList.size() > 0) {
                                rvSpin.setVisibility(View.VISIBLE);
                                rvProgressBar.setVisibility(View.GONE);
                                tvNoHistory.setVisibility(View.GONE);
                                // Horizontal layout, so the offers scroll sideways as one strip.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SpinnerActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                rvSpin.setLayoutManager(linearLayoutManager);
                                SpinnerActivityAdapter spinnerActivityAdapter = new SpinnerActivityAdapter(SpinnerActivity.this, spinModelArrayList);
                                rvSpin.setAdapter(spinnerActivityAdapter);
                            } else {
                                rvSpin.setVisibility(View.GONE);
                                rvProgressBar.setVisibility(View.GONE);
                                tvNoHistory.setVisibility(View.VISIBLE);
                            }

                            break;
                        }
                        case 0: {

                            rvSpin.setVisibility(View.GONE);
                            rvProgressBar.setVisibility(View.GONE);
                            tvNoHistory.setVisibility(View.VISIBLE);

                            break;
                        }
                        default: {

                            break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertUtils.loge("Response @ RewardError: " + error.toString());
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SessionManager.getUserID(SpinnerActivity.this));
                params.put("user_country", SessionManager.getCountry(SpinnerActivity.this));
                return params;
            }
        };

        // A 50-second timeout, and a retry method that rethrows, so Volley delivers the error
        // after the first failed attempt. getCurrentRetryCount is only reported and allows no
        // extra attempts.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(request);
    }

    /**
     * Posts user_id and applies every element of the "user" array in order, so when several arrive
     * the last one's values remain. Each element sets the eight labels and the rule text, the
     * amounts and kinds in the str fields, the icon above each label, and the four values
     * TurnWheel relies on. A JSON failure or a network error shows the fallback maintenance
     * dialog.
     */
    private void web_api_spinner() {
        RequestQueue requestQueue = AlertUtils.requestQueue(SpinnerActivity.this);

        String URL = GlobalFiles.url_spinner_value;
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // "user" is read as a string and parsed again. A missing key gives an empty
                    // string, whose parse failure leads to the maintenance dialog.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("user"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tvOne.setText(jsonArray.optJSONObject(i).optString("value_1"));
                        tvTwo.setText(jsonArray.optJSONObject(i).optString("value_2"));
                        tvThree.setText(jsonArray.optJSONObject(i).optString("value_3"));
                        tvFour.setText(jsonArray.optJSONObject(i).optString("value_4"));
                        tvFive.setText(jsonArray.optJSONObject(i).optString("value_5"));
                        tvSix.setText(jsonArray.optJSONObject(i).optString("value_6"));
                        tvSeven.setText(jsonArray.optJSONObject(i).optString("value_7"));
                        tvEight.setText(jsonArray.optJSONObject(i).optString("value_8"));
                        tvRule.setText(jsonArray.optJSONObject(i).optString("rule"));
                        strOne = jsonArray.optJSONObject(i).optString("value_1");
                        strTwo = jsonArray.optJSONObject(i).optString("value_2");
                        strThree = jsonArray.optJSONObject(i).optString("value_3");
                        strFour = jsonArray.optJSONObject(i).optString("value_4");
                        strFive = jsonArray.optJSONObject(i).optString("value_5");
                        strSix = jsonArray.optJSONObject(i).optString("value_6");
                        strSeven = jsonArray.optJSONObject(i).optString("value_7");
                        strEight = jsonArray.optJSONObject(i).optString("value_8");

                        strType1 = jsonArray.optJSONObject(i).optString("value_1_type");
                        strType2 = jsonArray.optJSONObject(i).optString("value_2_type");
                        strType3 = jsonArray.optJSONObject(i).optString("value_3_type");
                        strType4 = jsonArray.optJSONObject(i).optString("value_4_type");
                        strType5 = jsonArray.optJSONObject(i).optString("value_5_type");
                        strType6 = jsonArray.optJSONObject(i).optString("value_6_type");
                        strType7 = jsonArray.optJSONObject(i).optString("value_7_type");
                        strType8 = jsonArray.optJSONObject(i).optString("value_8_type");

                        // The kind picks the icon above each sector's label. An unknown or missing
                        // kind falls back to the coin icon.
                        switch (jsonArray.optJSONObject(i).optString("value_1_type")) {
                            case "coin": {
                                setCoinDrarwable(tvOne);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvOne);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvOne);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvOne);
                                break;
                            }
                        }

                        switch (jsonArray.optJSONObject(i).optString("value_2_type")) {
                            case "coin": {
                                setCoinDrarwable(tvTwo);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvTwo);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvTwo);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvTwo);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_3_type")) {
                            case "coin": {
                                setCoinDrarwable(tvThree);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvThree);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvThree);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvThree);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_4_type")) {
                            case "coin": {
                                setCoinDrarwable(tvFour);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvFour);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvFour);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvFour);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_5_type")) {
                            case "coin": {
                                setCoinDrarwable(tvFive);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvFive);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvFive);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvFive);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_6_type")) {
                            case "coin": {
                                setCoinDrarwable(tvSix);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvSix);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvSix);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvSix);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_7_type")) {
                            case "coin": {
                                setCoinDrarwable(tvSeven);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvSeven);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvSeven);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvSeven);
                                break;
                            }
                        }
                        switch (jsonArray.optJSONObject(i).optString("value_8_type")) {
                            case "coin": {
                                setCoinDrarwable(tvEight);
                                break;
                            }
                            case "spin": {
                                setSpinDrarwable(tvEight);
                                break;
                            }
                            case "life_line": {
                                setLifeDrarwable(tvEight);
                                break;
                            }
                            default: {
                                setCoinDrarwable(tvEight);
                                break;
                            }
                        }
                        // optInt returns 0 for a missing key. With spin_count 0, strAngle is
                        // allowed from the first round. With ads_count 0, no ad round ever comes
                        // up, because adsLocalCount is at least 1 when it is compared.
                        spinCountLimit = jsonArray.optJSONObject(i).optInt("spin_count");
                        // Example: with spin_angle "-90" and fix_angle "-45", a landing on the
                        // third sector is moved to the sixth, for as long as spinRound stays
                        // within spinCountLimit.
                        strAngle = jsonArray.optJSONObject(i).optString("spin_angle");
                        strFixAngle = jsonArray.optJSONObject(i).optString("fix_angle");
                        adsCount = jsonArray.optJSONObject(i).optInt("ads_count");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    show_Maintenance_Dialog("123456987", MAINTENANCE_MESSAGE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                show_Maintenance_Dialog("123456987", MAINTENANCE_MESSAGE);
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SessionManager.getUserID(SpinnerActivity.this));
                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(request);
    }

    private void setLifeDrarwable(TextView textView) {
    }

    /**
     * Puts the spin icon above the label as a square 60% of the icon's intrinsic width, so a 100
     * px icon is drawn at 60 × 60 px with 5 px padding. setCompoundDrawables draws nothing without
     * bounds, which is why setBounds comes first.
     */
    private void setSpinDrarwable(TextView textView) {
        Drawable drawable = getResources().getDrawable(R.drawable.spin_icon);
        int h = (int) (drawable.getIntrinsicWidth() * 0.6);
        drawable.setBounds(0, 0, h, h);
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(5);
    }

    /**
     * Same sizing and placement as setSpinDrarwable, with the coin icon.
     */
    private void setCoinDrarwable(TextView textView) {
        Drawable drawable = getResources().getDrawable(R.drawable.jnikcoin);
        int h = (int) (drawable.getIntrinsicWidth() * 0.6);
        drawable.setBounds(0, 0, h, h);
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setCompoundDrawablePadding(5);
    }

    /**
     * Looks up every view this screen uses and fills the header from SessionManager. It must run
     * before setOnClick and before any network response arrives, since both dereference these
     * fields.
     */
    private void setId() {
        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        tvThree = findViewById(R.id.tvThree);
        tvFour = findViewById(R.id.tvFour);
        tvFive = findViewById(R.id.tvFive);
        tvSix = findViewById(R.id.tvSix);
        tvSeven = findViewById(R.id.tvSeven);
        tvEight = findViewById(R.id.tvEight);
        tvRule = findViewById(R.id.tvRule);
        tvNoHistory = findViewById(R.id.tvNoHistory);
        rvSpin = findViewById(R.id.rvSpin);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        spin_btn = findViewById(R.id.spin_btn_);
        bottle = findViewById(R.id.bottle);
        rlCoin = findViewById(R.id.rlCoin);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        tvSpin = findViewById(R.id.tvSpin);
        tvMoney = findViewById(R.id.tvMoney);
        // The money text is whatever SessionManager holds from the last server reply, shown
        // without formatting.
        tvMoney.setText(SessionManager.getKeyRupee(SpinnerActivity.this));
        ivRs = findViewById(R.id.ivRs);
        // An empty stored spin count is shown as "0".
        if (SessionManager.getKeySpin(SpinnerActivity.this).length() > 0) {
            tvSpin.setText(SessionManager.getKeySpin(SpinnerActivity.this));
        } else {
            tvSpin.setText("0");
        }
        ivBack = findViewById(R.id.ivBack);
        ivSpin = findViewById(R.id.ivSpin);
        ivCoin = findViewById(R.id.ivCoin);
        tvCoin = findViewById(R.id.tvCoin);
        mAdView = findViewById(R.id.adView);
        AlertUtils.GoogleAd(mAdView);
        // Coin display rule: an empty value shows blank; fewer than 8 characters shows the raw
        // string; otherwise the value is divided by 10,000,000 and shown with up to two decimals
        // plus " Cr.". For example, "12345678" becomes "1.23 Cr.". get_Reward repeats this rule
        // after every prize.
        if (SessionManager.getCoin(SpinnerActivity.this).length() == 0) {
            tvCoin.setText("");
        } else if (SessionManager.getCoin(SpinnerActivity.this).length() < 8) {
            tvCoin.setText(SessionManager.getCoin(SpinnerActivity.this));
        } else {
            float coin = Float.parseFloat(SessionManager.getCoin(SpinnerActivity.this));
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            float coinInCrore = coin / 10000000;
            tvCoin.setText(decimalFormat.format(coinInCrore) + " Cr.");
        }

        try {
            ivSpin.setImageDrawable(getResources().getDrawable(R.drawable.spin_icon));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the spin, withdraw, back and coin handlers. It is called only after a connection
     * check succeeds in onCreate.
     */
    private void setOnClick() {
        spin_btn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                try {
                    // The check short-circuits, so parseInt runs only on a non-empty value other
                    // than "0". A null stored value throws inside the try, and the catch shows the
                    // same popup.
                    if (SessionManager.getKeySpin(SpinnerActivity.this).length() == 0 || SessionManager.getKeySpin(SpinnerActivity.this).equals("0") || Integer.parseInt(SessionManager.getKeySpin(SpinnerActivity.this)) <= 0) {

                        show_no_free_spin_pop_up();
                    } else {
                        // Set first so back navigation stays blocked for the whole round,
                        // including the warm-up animation.
                        onBack = true;
                        Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                        ivSpin.startAnimation(aniSlide);

                        spin_btn.startAnimation(aniSlide);

                        // The spin is deducted locally before the server hears of it. get_Reward
                        // later overwrites the balance with user_spin from the reply, and sends
                        // the deducted count as pending_spin.
                        spinCount = Integer.parseInt(SessionManager.getKeySpin(SpinnerActivity.this)) - 1;
                        if (spinCount == 0) {

                            SessionManager.setKeySpin(SpinnerActivity.this, "0");

                            tvSpin.setText(SessionManager.getKeySpin(SpinnerActivity.this));
                        } else {
                            SessionManager.setKeySpin(SpinnerActivity.this, "" + spinCount);
                            tvSpin.setText(SessionManager.getKeySpin(SpinnerActivity.this));
                        }


                        // Stays disabled until the result dialog's button is tapped, so a second
                        // round cannot start while one is still running.
                        spin_btn.setEnabled(false);
                        AnkurTurn();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    show_no_free_spin_pop_up();
                }

            }
        });

        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the 300 ms bubble animation, so repeated taps open WithDrawActivity
                // only once.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(SpinnerActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!onBack) {
                    onBackPressed();
                } else {
                    AlertUtils.SHOW_TOAST(SpinnerActivity.this, "Please Complete this round");
                }

            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConvertActivity opens 130 ms after the tap, so the fade-in has started before
                // the transition.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(SpinnerActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
    }

    /**
     * Reuses the spin_dialog layout with its progress bar hidden. Unlike the result dialog, an
     * outside touch can dismiss it.
     */
    private void show_no_free_spin_pop_up() {
        final Dialog BackDialog = new Dialog(SpinnerActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.spin_dialog);


        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvCollect = BackDialog.findViewById(R.id.tvCollect);
        ProgressBar tvProgress = BackDialog.findViewById(R.id.tvProgress);
        tvProgress.setVisibility(View.GONE);
        tvCollect.setText("OK");
        tvTitle.setText("You Have No SPIN ,Please Watch Spin Offers and Earn Free Spins");
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackDialog.dismiss();
            }
        });
        BackDialog.setCanceledOnTouchOutside(true);
        BackDialog.show();
    }

    /**
     * Warm-up before the real spin. spin_rotate is restarted on each 500 ms tick for 3 s, then
     * spin_rotate_load plays, spin_clock_rotate follows 1 s later, and TurnWheel runs after one
     * more second. The landing rotation therefore starts about 5 s after the tap. Every step posts
     * to a main-thread Handler, so TurnWheel runs on the UI thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void AnkurTurn() {

        new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long milliUntilFinished) {

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.spin_rotate);
                bottle.startAnimation(animFadein);
            }

            @Override
            public void onFinish() {

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.spin_rotate_load);
                bottle.startAnimation(animFadein);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.spin_clock_rotate);
                        bottle.startAnimation(animFadein);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TurnWheel();
                            }
                        }, 1000);

                    }
                }, 1000);
            }
        }.start();

    }

    /**
     * Picks one of eight 45-degree sectors and applies the server's win control to it. It then
     * rotates the wheel there over 1.4 s and, 1.1 s after starting, sends the prize and opens the
     * result dialog. spinRound and adsLocalCount each advance once per call.
     */
    private void TurnWheel() {

        spinRound = spinRound + 1;
        adsLocalCount = adsLocalCount + 1;
        _currentLerpRotationTime = 0f;

        _sectorsAngles = new float[] {45 * 0, 45 * 1, 45 * 2, 45 * 3, 45 * 4, 45 * 5, 45 * 6, 45 * 7};
        // Every sector is equally likely here; any bias comes only from the strAngle redirect
        // below.
        int randomFinalAngleIndex = RANDOM.nextInt(_sectorsAngles.length);
        float randomFinalAngle = _sectorsAngles[randomFinalAngleIndex];

        // five full turns plus one of the eight sectors, counter-clockwise
        _finalAngle = -(360 * 5 + randomFinalAngle);

        float maxLerpRotationTime = 5f;
        // System.currentTimeMillis is far above 5, so the branch below is always taken and
        // _startAngle becomes _finalAngle % 360. Java's remainder keeps the sign: sector 90 gives
        // _finalAngle -1890, and _startAngle becomes -90.
        _currentLerpRotationTime += System.currentTimeMillis();
        if (_currentLerpRotationTime > maxLerpRotationTime || bottle.getRotation() == _finalAngle) {
            _currentLerpRotationTime = maxLerpRotationTime;
            _isStarted = false;
            _startAngle = _finalAngle % 360;
        }


        // A one-element array, so the delayed runnable can read the angle. It also means the
        // runnable sees any strFixAngle swap that the synchronous branch below makes before it
        // fires.
        float[] angle = new float[1];
        // _finalAngle is at most -1800, so max returns _startAngle. The result is one of 0, -45, …
        // -315, which are the values showAnglePrice and getAnglePrice switch on.
        angle[0] = Math.max((int) _startAngle, (int) _finalAngle);

        Handler handler = new Handler();
        // Fires 1100 ms later, while the 1400 ms rotation is still slowing down, so the prize
        // request and dialog start just before the wheel stops.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After spinCountLimit rounds, a landing on strAngle is paid and the round count
                // starts over. Before that, the synchronous branch has already moved it to
                // strFixAngle. With spin_count 3, rounds 1 to 3 never pay strAngle's sector, and
                // from round 4 it can be paid.
                if (spinRound > spinCountLimit) {
                    getAnglePrice(angle[0]);
                    if (angle[0] == Float.parseFloat(strAngle)) {

                        spinRound = 0;

                    }
                } else {
                    if (angle[0] == Float.parseFloat(strAngle)) {

                        angle[0] = Float.parseFloat(strFixAngle);
                        getAnglePrice(angle[0]);
                    } else {
                        getAnglePrice(angle[0]);
                    }

                }
                // Every adsCount-th spin is an ad round. showAds is advanced and then set back to
                // 0 once it reaches 4; show_Reward reads it 100 ms later to choose a network. With
                // ads_count 2, spins 2, 4, 6 and so on are ad rounds.
                if (adsLocalCount == adsCount) {
                    showAds = showAds + 1;
                    adsLocalCount = 0;
                    showAnglePrice(angle[0], "break");
                    if (showAds == 4) {
                        showAds = 0;
                    }
                } else {
                    showAnglePrice(angle[0], "continue");
                }
            }
        }, 1100);

        if (spinRound > spinCountLimit) {


            // Every branch plays the same decelerating 1400 ms rotation from 0 to angle[0]. A
            // negative angle turns counter-clockwise about the view's centre, and fillAfter keeps
            // the wheel at the landing angle afterwards.
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new DecelerateInterpolator());
            animSet.setFillAfter(true);
            animSet.setFillEnabled(true);

            final RotateAnimation animRotate = new RotateAnimation(0.0f, angle[0],
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            animRotate.setDuration(1400);
            animRotate.setFillAfter(true);
            animSet.addAnimation(animRotate);
            bottle.startAnimation(animSet);


        } else {
            // The redirect happens here, before the animation starts. The wheel therefore visibly
            // lands on strFixAngle, and the delayed runnable pays that same sector.
            if (angle[0] == Float.parseFloat(strAngle)) {

                angle[0] = Float.parseFloat(strFixAngle);

                AnimationSet animSet = new AnimationSet(true);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.setFillAfter(true);
                animSet.setFillEnabled(true);

                final RotateAnimation animRotate = new RotateAnimation(0.0f, angle[0],
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                animRotate.setDuration(1400);
                animRotate.setFillAfter(true);
                animSet.addAnimation(animRotate);
                bottle.startAnimation(animSet);

            } else {

                AnimationSet animSet = new AnimationSet(true);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.setFillAfter(true);
                animSet.setFillEnabled(true);

                final RotateAnimation animRotate = new RotateAnimation(0.0f, angle[0],
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                animRotate.setDuration(1400);
                animRotate.setFillAfter(true);
                animSet.addAnimation(animRotate);
                bottle.startAnimation(animSet);

            }
        }

    }

    /**
     * Maps the landing angle to a sector's amount and kind and opens the result dialog. Any angle
     * not in the list, such as a fix angle off the 45-degree grid, shows 2 coins. The mapping must
     * match getAnglePrice, or the dialog and the server would disagree about the prize.
     */
    private void showAnglePrice(float angle, String strDetail) {

        // onBack is cleared 800 ms after the dialog opens, which lets back navigation work again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBack = false;
            }
        }, 800);

        // The cast truncates toward zero, so a fractional fix angle such as -90.5 still matches
        // case -90.
        switch ((int) (angle)) {
            case -315: {
                show_Reward(strFive, strType5, strDetail);
                break;
            }
            case -270: {
                show_Reward(strFour, strType4, strDetail);
                break;
            }
            case -225: {
                show_Reward(strEight, strType8, strDetail);
                break;
            }
            case -180: {
                show_Reward(strTwo, strType2, strDetail);
                break;
            }
            case -135: {
                show_Reward(strSeven, strType7, strDetail);
                break;
            }
            case -90: {
                show_Reward(strThree, strType3, strDetail);
                break;
            }
            case -45: {
                show_Reward(strSix, strType6, strDetail);
                break;
            }
            case 0: {
                show_Reward(strOne, strType1, strDetail);
                break;
            }
            default: {
                show_Reward("2", "coin", strDetail);
                break;
            }
        }

    }

    /**
     * Shows the result with a coin or spin icon; strReward "0" gives a try-again title. In a
     * "break" round the button reads CONTINUE and, 100 ms later, an interstitial is requested from
     * the network chosen by showAds, each with its own fallback chain. In a "continue" round the
     * button reads COLLECT and no ad is shown. The button is the only place that re-enables
     * spin_btn.
     */
    private void show_Reward(String strReward, String strType, String strDetail) {
        showAdsCount = showAdsCount + 1;
        final Dialog BackDialog = new Dialog(SpinnerActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.spin_dialog);


        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvCollect = BackDialog.findViewById(R.id.tvCollect);
        final TextView tvPlease = BackDialog.findViewById(R.id.tvPlease);
        final ProgressBar tvProgress = BackDialog.findViewById(R.id.tvProgress);
        // "break" comes from TurnWheel on an ad round; every other round passes "continue".
        if (strDetail.equals("break")) {

            tvCollect.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            tvCollect.setText("CONTINUE");
            if (strReward.equals("0")) {
                if (strType.equalsIgnoreCase("coin")) {
                    tvTitle.setText("PLEASE TRY AGAIN\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.jnikcoin);
                    // The result icon is drawn at its full intrinsic width, to the left of the
                    // title.
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("spin")) {
                    tvTitle.setText("PLEASE TRY AGAIN\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.spin_icon);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("life_line")) {
                }
            } else {
                if (strType.equalsIgnoreCase("coin")) {
                    tvTitle.setText("YOU WON\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.jnikcoin);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("spin")) {
                    tvTitle.setText("YOU WON\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.spin_icon);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("life_line")) {
                }
            }

            // Each branch re-shows the button and clears tvPlease once its ad is shown or has
            // failed, usually 500 ms after the callback.
            Handler adHandler = new Handler();
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AlertUtils.loge("RewardEnterLog: " + showAds);
                    // rotate through the ad networks, one per "break" round
                    switch (showAds) {
                        // AdColony interstitial first. If its zone has no fill, a fresh Google
                        // interstitial is tried, and if that fails, Chartboost's "Default"
                        // location.
                        case 1: {
                            AlertUtils.loge("RewardEnterLog1Adcolony: " + showAdsCount);
                            AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

                                @Override
                                public void onRequestFilled(AdColonyInterstitial ad) {

                                    // ad.show returns false when AdColony cannot show the filled
                                    // ad. In that case the button-restoring post is skipped, but
                                    // the button is already visible from the setup above.
                                    if (ad.show()) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvCollect.setVisibility(View.VISIBLE);
                                                tvProgress.setVisibility(View.GONE);
                                                tvPlease.setText("");
                                            }
                                        }, 500);


                                    }


                                }

                                @Override
                                public void onRequestNotFilled(AdColonyZone zone) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            tvCollect.setVisibility(View.VISIBLE);
                                            tvProgress.setVisibility(View.GONE);
                                            tvPlease.setText("");

                                        }
                                    }, 500);

                                    tvCollect.setVisibility(View.VISIBLE);
                                    tvProgress.setVisibility(View.GONE);
                                    tvPlease.setText("");

                                    // A new InterstitialAd replaces the field, so later Google
                                    // rounds and fallbacks always load afresh rather than reusing
                                    // an old ad.
                                    mInterstitialAd = new InterstitialAd(SpinnerActivity.this);
                                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {

                                        }

                                        @Override
                                        public void onAdFailedToLoad(int i) {

                                            tvCollect.setVisibility(View.VISIBLE);
                                            tvProgress.setVisibility(View.GONE);
                                            tvPlease.setText("");
                                            // Chartboost is asked to cache and show straight away
                                            // at the same location.
                                            Chartboost.cacheInterstitial("Default");
                                            Chartboost.showInterstitial("Default");
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    tvCollect.setVisibility(View.VISIBLE);
                                                    tvProgress.setVisibility(View.GONE);
                                                    tvPlease.setText("");

                                                }
                                            }, 500);

                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            }
                                        }
                                    });

                                }


                            };


                            AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);
                            break;
                        }
                        // Uses the shared AppLovin interstitial dialog with this activity as
                        // listener, so a load failure reaches failedToReceiveAd and shows a
                        // StartApp ad. The button is restored after 500 ms whatever the outcome.
                        case 2: {
                            AlertUtils.loge("RewardEnterLog2Chart: " + showAdsCount);
                            interstitialAd.setAdLoadListener(SpinnerActivity.this);
                            interstitialAd.setAdDisplayListener(SpinnerActivity.this);
                            interstitialAd.setAdClickListener(SpinnerActivity.this);
                            interstitialAd.setAdVideoPlaybackListener(SpinnerActivity.this);

                            interstitialAd.show();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvCollect.setVisibility(View.VISIBLE);
                                    tvProgress.setVisibility(View.GONE);
                                    tvPlease.setText("");
                                }

                            }, 500);

                            break;
                        }
                        // Shows a Unity "video" if one is ready. Otherwise it tries AdColony, then
                        // Google, then the AppLovin dialog.
                        case 3: {
                            AlertUtils.loge("RewardEnterLog3Unity: " + showAdsCount);
                            if (UnityAds.isReady()) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        tvCollect.setVisibility(View.VISIBLE);
                                        tvProgress.setVisibility(View.GONE);
                                        tvPlease.setText("");

                                    }
                                }, 500);
                                UnityAds.show(SpinnerActivity.this, "video");
                            } else {
                                AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

                                    @Override
                                    public void onRequestFilled(AdColonyInterstitial ad) {

                                        if (ad.show()) {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tvCollect.setVisibility(View.VISIBLE);
                                                    tvProgress.setVisibility(View.GONE);
                                                    tvPlease.setText("");
                                                }
                                            }, 500);


                                        }


                                    }

                                    @Override
                                    public void onRequestNotFilled(AdColonyZone zone) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                tvCollect.setVisibility(View.VISIBLE);
                                                tvProgress.setVisibility(View.GONE);
                                                tvPlease.setText("");

                                            }
                                        }, 500);

                                        mInterstitialAd = new InterstitialAd(SpinnerActivity.this);
                                        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                        mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {

                                            }

                                            @Override
                                            public void onAdFailedToLoad(int i) {

                                                interstitialAd.setAdLoadListener(SpinnerActivity.this);
                                                interstitialAd.setAdDisplayListener(SpinnerActivity.this);
                                                interstitialAd.setAdClickListener(SpinnerActivity.this);
                                                interstitialAd.setAdVideoPlaybackListener(SpinnerActivity.this);

                                                interstitialAd.show();
                                            }

                                            @Override
                                            public void onAdLoaded() {
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            }
                                        });

                                    }


                                };


                                AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);
                            }

                            break;
                        }
                        // Google interstitial, with Chartboost's "Default" location if it fails to
                        // load.
                        case 4: {
                            AlertUtils.loge("RewardEnterLog4Google: " + showAdsCount);

                            mInterstitialAd = new InterstitialAd(SpinnerActivity.this);
                            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                    tvCollect.setVisibility(View.VISIBLE);
                                    tvProgress.setVisibility(View.GONE);
                                    tvPlease.setText("");
                                    Chartboost.cacheInterstitial("Default");
                                    Chartboost.showInterstitial("Default");
                                }

                                @Override
                                public void onAdLoaded() {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            tvCollect.setVisibility(View.VISIBLE);
                                            tvProgress.setVisibility(View.GONE);
                                            tvPlease.setText("");

                                        }
                                    }, 500);

                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }
                            });
                            showAdsCount = 0;
                            break;
                        }
                        // For showAds 0 or any value not listed: a Unity video if ready, otherwise
                        // Chartboost.
                        default: {
                            AlertUtils.loge("RewardEnterLog5: " + showAdsCount);


                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvCollect.setVisibility(View.VISIBLE);
                                    tvProgress.setVisibility(View.GONE);
                                    tvPlease.setText("");

                                }
                            }, 500);

                            if (UnityAds.isReady()) {

                                UnityAds.show(SpinnerActivity.this, "video");
                            } else {

                                Chartboost.cacheInterstitial("Default");
                                Chartboost.showInterstitial("Default");

                            }
                            showAdsCount = 0;
                            break;
                        }
                    }
                }
            }, 100);

        } else {
            // The no-ad path: the button and text are set up at once, because nothing waits on an
            // ad callback.
            tvCollect.setText("COLLECT");
            tvCollect.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            tvPlease.setText("");
            if (strReward.equals("0")) {

                if (strType.equalsIgnoreCase("coin")) {

                    tvTitle.setText("PLEASE TRY AGAIN\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.jnikcoin);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("spin")) {

                    tvTitle.setText("PLEASE TRY AGAIN\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.spin_icon);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                }
            } else {
                if (strType.equalsIgnoreCase("coin")) {

                    tvTitle.setText("YOU WON\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.jnikcoin);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("spin")) {

                    tvTitle.setText("YOU WIN\n\n" + strReward);
                    Drawable drawable = getResources().getDrawable(R.drawable.spin_icon);
                    int h = (drawable.getIntrinsicWidth() * 1);
                    drawable.setBounds(0, 0, h, h);
                    tvTitle.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setCompoundDrawablePadding(0);
                } else if (strType.equalsIgnoreCase("life_line")) {
                }
            }

        }


        // The dialog cannot be cancelled, so this tap is the only way out, and it re-arms the spin
        // button for the next round.
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin_btn.setEnabled(true);
                BackDialog.dismiss();
            }
        });
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    /**
     * Uses the same angle-to-sector map as showAnglePrice, but posts the prize through get_Reward
     * with enter "spin" and no offer name. An unmatched angle sends 2 coins.
     */
    private void getAnglePrice(float angle) {

        switch ((int) (angle)) {
            case -315: {

                get_Reward(strFive, strType5, "spin", "");
                break;
            }
            case -270: {
                get_Reward(strFour, strType4, "spin", "");
                break;
            }
            case -225: {

                get_Reward(strEight, strType8, "spin", "");
                break;
            }
            case -180: {

                get_Reward(strTwo, strType2, "spin", "");
                break;
            }
            case -135: {

                get_Reward(strSeven, strType7, "spin", "");
                break;
            }
            case -90: {

                get_Reward(strThree, strType3, "spin", "");
                break;
            }
            case -45: {

                get_Reward(strSix, strType6, "spin", "");
                break;
            }
            case 0: {

                get_Reward(strOne, strType1, "spin", "");
                break;
            }
            default: {
                get_Reward("2", "coin", "spin", "");
                break;
            }
        }

    }

    /**
     * Posts a spin or offer prize with the user, country, local timestamp and stored spin count.
     * It then writes the server's user_money, user_coin and user_spin into SessionManager and the
     * header. offer_start "1" also refreshes the wheel values through web_Api_Maintance("reward").
     * Errors and bad JSON are only logged, leaving the local balances unchanged.
     */
    private void get_Reward(String strReward, String strType, String strEnter, String strOffer) {

        Date currentDate = new Date();

        // A 12-hour clock with an AM/PM marker, formatted in the device's default locale and time
        // zone.
        String pattern = "yyyy-MM-dd hh:mm:ss a";

        SimpleDateFormat df = new SimpleDateFormat(pattern);

        String todayAsString = df.format(currentDate);

        RequestQueue requestQueue = AlertUtils.requestQueue(SpinnerActivity.this);

        String URL = GlobalFiles.url_spinner_reward;
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("Response @ Reward: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // "reward" re-fetches the wheel values without rebuilding the offer list.
                    if (jsonObject.optString("offer_start").equals("1")) {
                        web_Api_Maintance("reward");

                    }
                    // The server's balances replace the local ones outright, so a locally deducted
                    // spin count is corrected here.
                    SessionManager.setKeyRupee(SpinnerActivity.this, jsonObject.optString("user_money"));
                    tvMoney.setText(jsonObject.optString("user_money"));
                    SessionManager.setCoin_(SpinnerActivity.this, jsonObject.optString("user_coin"));
                    SessionManager.setKeySpin(SpinnerActivity.this, jsonObject.optString("user_spin"));
                    // The icon pulse waits 500 ms: coin prizes pulse ivCoin, spin prizes pulse
                    // ivSpin, and any other kind pulses nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (strType.equalsIgnoreCase("coin")) {

                                Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                ivCoin.startAnimation(aniSlide);


                            } else if (strType.equalsIgnoreCase("spin")) {
                                Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
                                ivSpin.startAnimation(aniSlide);
                            }
                        }
                    }, 500);

                    tvSpin = findViewById(R.id.tvSpin);
                    if (SessionManager.getKeySpin(SpinnerActivity.this).length() > 0) {
                        tvSpin.setText(SessionManager.getKeySpin(SpinnerActivity.this));
                    } else {
                        tvSpin.setText("0");
                    }


                    if (SessionManager.getCoin(SpinnerActivity.this).length() == 0) {
                        tvCoin.setText("");
                    } else if (SessionManager.getCoin(SpinnerActivity.this).length() < 8) {
                        tvCoin.setText(SessionManager.getCoin(SpinnerActivity.this));
                    } else {
                        float coin = Float.parseFloat(SessionManager.getCoin(SpinnerActivity.this));
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        float coinInCrore = coin / 10000000;
                        tvCoin.setText(decimalFormat.format(coinInCrore) + " Cr.");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertUtils.loge("Response @ RewardError: " + error.toString());
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", SessionManager.getUserID(SpinnerActivity.this));
                params.put("user_country", SessionManager.getCountry(SpinnerActivity.this));
                params.put("reward_type", strType);
                params.put("reward", strReward);
                params.put("enter", strEnter);
                params.put("current_date_time", todayAsString);
                params.put("offer_name", strOffer);
                // getParams runs when Volley builds the request body, so this is the stored count
                // at that moment. For a spin, that is the count already reduced by the tap.
                params.put("pending_spin", SessionManager.getKeySpin(SpinnerActivity.this));
                AlertUtils.loge("Response @ RewardParams: " + params);
                return params;
            }
        };
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        requestQueue.add(request);
    }

    /**
     * While a round runs, this shows a toast instead of leaving. When leaving, it uses the _life
     * transition pair if the activity was started with extras, and the plain pair otherwise.
     */
    @Override
    public void onBackPressed() {

        if (!onBack) {
            super.onBackPressed();
            if (getIntent().getExtras() != null) {
                overridePendingTransition(R.anim.onback_in_life, R.anim.onback_out_life);
            } else {
                overridePendingTransition(R.anim.onback_in, R.anim.onback_out);
            }
        } else {
            AlertUtils.SHOW_TOAST(SpinnerActivity.this, "Please Complete this round");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(this);
        Chartboost.onResume(this);
        // The banner may be missing from the layout, hence the null check before forwarding.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    /**
     * Fallback for offer row 0 when the Google video fails to load. If Unity has a rewarded video
     * ready, it is shown, the collect dialog opens with offer 0's value, and offer 0's price and
     * type are posted 8 s later as Offer_1. If Unity is not ready, nothing is shown.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        AlertUtils.loge("EnterFailed: ok" + errorCode);
        if (UnityAds.isReady()) {

            UnityAds.show(SpinnerActivity.this, "rewardedVideo");
            showOfferCollectDialog(spinModelArrayList.get(0).getFreecoin());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    get_Reward(spinModelArrayList.get(0).getOffer_price(), spinModelArrayList.get(0).getOffer_type(), "offer", "Offer_1");
                }
            }, 8000);
        }
    }

    /**
     * Row 0 only calls loadAd, so the video is shown here as soon as it has loaded.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRewardedVideoAd.destroy(this);
        Chartboost.onDestroy(this);

        try {
            myIncent.dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops a running maintenance countdown so its onFinish cannot touch a dialog after the
        // activity is gone.
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
        }
        // garbage collector
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRewardedVideoAd.pause(this);
        Chartboost.onPause(this);
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * A cancelable popup showing the offer's value. It only informs; the reward itself is posted
     * separately through get_Reward.
     */
    private void showOfferCollectDialog(String strOffer) {
        final Dialog BackDialog = new Dialog(SpinnerActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.spin_offer_dialog);


        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvCollect = BackDialog.findViewById(R.id.tvCollect);
        tvTitle.setText("Collect Your Spin Reward\n\n" + strOffer);
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BackDialog.dismiss();
            }
        });
        BackDialog.setCanceledOnTouchOutside(true);
        BackDialog.setCancelable(true);
        BackDialog.show();
    }

    /**
     * The Google rewarded video for offer row 0 finished with a reward. It shows offer 0's value
     * and posts offer 0's price and type 2 s later as Offer_1.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        showOfferCollectDialog(spinModelArrayList.get(0).getFreecoin());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                get_Reward(spinModelArrayList.get(0).getOffer_price(), spinModelArrayList.get(0).getOffer_type(), "offer", "Offer_1");
            }
        }, 2000);

    }

    /**
     * A listener with no actions, needed by UnityAds.initialize. The code checks UnityAds.isReady
     * instead of relying on these callbacks.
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

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    /**
     * Horizontal list of offers. Each row's collect button starts a rewarded ad from a network
     * fixed by the row's position: 0 Google, 1 AppLovin, 2 Chartboost, 3 Unity, 4 AdColony. Rows
     * past index 4 only trigger the 12-second lock.
     */
    private class SpinnerActivityAdapter extends RecyclerView.Adapter<SpinnerActivityAdapter.MyViewHolder> {
        private ArrayList<FreeCoinModel> spinModelArrayList;
        private Context mContext;


        /**
         * Keeps the activity's list instance rather than a copy, so the ad callbacks and the list
         * always agree on each position's offer.
         */
        public SpinnerActivityAdapter(SpinnerActivity spinnerActivity, ArrayList<FreeCoinModel> spinModelArrayList) {
            this.mContext = spinnerActivity;
            this.spinModelArrayList = spinModelArrayList;
            AlertUtils.loge("OfferSize: " + spinModelArrayList.size());
        }


        @Override
        public SpinnerActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_spin, parent, false);
            return new SpinnerActivityAdapter.MyViewHolder(view);
        }

        /**
         * Shows each offer's availability, value and name. The position captured here decides
         * which ad network its button uses and which offer is paid.
         */
        @Override
        public void onBindViewHolder(final SpinnerActivityAdapter.MyViewHolder holder, final int position) {
            holder.tvAvailable.setText(spinModelArrayList.get(position).getFreecointext());
            holder.tvSpin.setText(spinModelArrayList.get(position).getFreecoin());
            holder.tvOffer.setText(spinModelArrayList.get(position).getId());
            holder.tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.loge("Enter@Collect:  onClik");
                    // This row's button is disabled and the shared OfferAds lock is held. The
                    // 12-second post releases both; the 60 ms post only sets the lock again.
                    holder.tvCollect.setEnabled(false);
                    Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                    holder.tvCollect.startAnimation(animFadein);

                    Handler unlockHandler = new Handler();
                    unlockHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OfferAds = false;
                            AlertUtils.loge("Enter@Collect:  onClik1");
                            holder.tvCollect.setEnabled(true);
                        }
                    }, 12000);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OfferAds = true;
                            AlertUtils.loge("Enter@Collect:  onClik2");
                        }
                    }, 60);

                    // The OfferAds check runs synchronously, before the 60 ms post, so it reflects
                    // whether another offer tap is still inside its 12-second lock.
                    switch (position) {
                        case 0: {
                            AlertUtils.loge("Enter@Collect:  onClik");
                            if (!OfferAds) {
                                OfferAds = true;

                                AlertUtils.loge("Enter@Collect:  onClikYes");
                                // Only loads the video. onRewardedVideoAdLoaded shows it,
                                // onRewarded pays, and a load failure falls back to Unity in
                                // onRewardedVideoAdFailedToLoad.
                                mRewardedVideoAd.loadAd(mContext.getResources().getString(R.string.google_reward_ads), new AdRequest.Builder().build());


                            }
                            break;
                        }

                        case 1: {

                            if (!OfferAds) {
                                AlertUtils.loge("Enter@Collect:  onClikYes");
                                OfferAds = true;

                                // Preloads the AppLovin incentivized ad, and retries once 7.5 s
                                // after a failed load. show is called right after preloading
                                // starts, not from the load callback.
                                myIncent.preload(null);
                                myIncent.preload(new AppLovinAdLoadListener() {
                                    @Override
                                    public void adReceived(AppLovinAd appLovinAd) {
                                        AlertUtils.loge("Reward: Rewarded video loaded.");
                                    }

                                    @Override
                                    public void failedToReceiveAd(int errorCode) {
                                        AlertUtils.loge("Reward: Rewarded video failed to load with error code " + errorCode);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                myIncent.preload(new AppLovinAdLoadListener() {
                                                    @Override
                                                    public void adReceived(AppLovinAd appLovinAd) {
                                                        AlertUtils.loge("Reward: Rewarded video loaded.");
                                                    }

                                                    @Override
                                                    public void failedToReceiveAd(int errorCode) {
                                                        AlertUtils.loge("Reward: Rewarded video failed to load with error code " + errorCode);
                                                        myIncent.preload(null);
                                                    }
                                                });
                                            }
                                        }, 7500);

                                    }
                                });


                                // Once AppLovin verifies the reward, the collect dialog opens and
                                // this row's price and type are posted 10 s later as Offer_2.
                                // Over-quota, rejected, failed or declined outcomes are only
                                // logged.
                                AppLovinAdRewardListener listener = new AppLovinAdRewardListener() {
                                    @Override
                                    public void userRewardVerified(final AppLovinAd appLovinAd, Map<String, String> map) {
                                        String currencyName = map.get("currency");
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                get_Reward(spinModelArrayList.get(position).getOffer_price(), spinModelArrayList.get(position).getOffer_type(), "offer", "Offer_2");
                                            }
                                        }, 10000);
                                        showOfferCollectDialog(spinModelArrayList.get(position).getFreecoin());
                                        String amountGivenString = map.get("amount");
                                        AlertUtils.loge("Reward: Rewarded " + amountGivenString + " " + currencyName);
                                    }

                                    @Override
                                    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                                        AlertUtils.loge("Reward: Reward validation request exceeded quota with response: " + map);
                                    }

                                    @Override
                                    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                                        AlertUtils.loge("Reward: Reward validation request was rejected with response: " + map);
                                    }

                                    @Override
                                    public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                                        AlertUtils.loge("Reward: Reward validation request failed with error code: " + responseCode);
                                    }

                                    @Override
                                    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                                        AlertUtils.loge("Reward: User declined to view ad");
                                    }
                                };

                                AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                                    @Override
                                    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                        AlertUtils.loge("Reward: Video Started");
                                    }

                                    @Override
                                    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

                                        AlertUtils.loge("Reward: Video Ended");
                                    }
                                };

                                AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                                    @Override
                                    public void adDisplayed(AppLovinAd appLovinAd) {
                                        AlertUtils.loge("Reward: Ad Displayed");
                                    }

                                    @Override
                                    public void adHidden(AppLovinAd appLovinAd) {

                                        AlertUtils.loge("Reward: Ad Dismissed");
                                    }
                                };

                                AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                                    @Override
                                    public void adClicked(AppLovinAd appLovinAd) {
                                        AlertUtils.loge("Reward: Ad Click");
                                    }
                                };

                                myIncent.show(mContext, listener, videoPlaybackListener, displayListener, clickListener);
                            }

                            break;
                        }
                        case 2: {

                            if (!OfferAds) {
                                OfferAds = true;
                                // Caches and shows a Chartboost rewarded video at "Main Menu". The
                                // delegate set below pays through didCompleteRewardedVideo,
                                // posting this row's prize 10 s later as Offer_3.
                                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                                Chartboost.cacheRewardedVideo("Main Menu");
                                Chartboost.showRewardedVideo("Main Menu");
                                ChartboostDelegate delegate = new ChartboostDelegate() {
                                    @Override
                                    public boolean shouldDisplayRewardedVideo(String location) {
                                        AlertUtils.loge("EnterChartBopost: Display");
                                        return super.shouldDisplayRewardedVideo(location);
                                    }

                                    @Override
                                    public void didCompleteRewardedVideo(String location, int reward) {
                                        showOfferCollectDialog(spinModelArrayList.get(position).getFreecoin());
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                get_Reward(spinModelArrayList.get(position).getOffer_price(), spinModelArrayList.get(position).getOffer_type(), "offer", "Offer_3");
                                            }
                                        }, 10000);
                                        AlertUtils.loge("EnterChartBopost: Complete");
                                        super.didCompleteRewardedVideo(location, reward);
                                    }

                                    @Override
                                    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                                        AlertUtils.loge("EnterChartBopost: Faiekld " + error.toString());
                                        super.didFailToLoadRewardedVideo(location, error);
                                    }

                                    @Override
                                    public void didClickRewardedVideo(String location) {
                                        AlertUtils.loge("EnterChartBopost: Clicked");
                                        super.didClickRewardedVideo(location);
                                    }
                                };
                                Chartboost.setDelegate(delegate);


                            }
                            break;
                        }

                        case 3: {

                            if (!OfferAds) {
                                OfferAds = true;
                                // If Unity is ready, the collect dialog opens at once and Offer_4
                                // is posted 10 s later, regardless of how the video ends. If Unity
                                // is not ready, only the lock takes effect.
                                if (UnityAds.isReady()) {

                                    UnityAds.show((Activity) mContext, "rewardedVideo");
                                    showOfferCollectDialog(spinModelArrayList.get(position).getFreecoin());
                                    Handler rewardHandler = new Handler();
                                    rewardHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            get_Reward(spinModelArrayList.get(position).getOffer_price(), spinModelArrayList.get(position).getOffer_type(), "offer", "Offer_4");
                                        }
                                    }, 10000);

                                }
                            }
                            break;
                        }

                        case 4: {

                            if (!OfferAds) {
                                OfferAds = true;
                                AlertUtils.loge("aAppLovinLogin: Enter AdColony1");
                                // Tries an AdColony rewarded zone first. If there is no fill, it
                                // runs the same AppLovin preload-and-show flow as row 1, paying as
                                // Offer_5.
                                AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

                                    @Override
                                    public void onRequestFilled(AdColonyInterstitial ad) {
                                        AlertUtils.loge("aAppLovinLogin: AdColony");
                                        ad.show();


                                    }

                                    @Override
                                    public void onRequestNotFilled(AdColonyZone zone) {

                                        // fall back to an AppLovin rewarded video
                                        myIncent.preload(null);
                                        myIncent.preload(new AppLovinAdLoadListener() {
                                            @Override
                                            public void adReceived(AppLovinAd appLovinAd) {
                                                AlertUtils.loge("Reward: Rewarded video loaded.");
                                            }

                                            @Override
                                            public void failedToReceiveAd(int errorCode) {
                                                AlertUtils.loge("Reward: Rewarded video failed to load with error code " + errorCode);
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        myIncent.preload(new AppLovinAdLoadListener() {
                                                            @Override
                                                            public void adReceived(AppLovinAd appLovinAd) {
                                                                AlertUtils.loge("Reward: Rewarded video loaded.");
                                                            }

                                                            @Override
                                                            public void failedToReceiveAd(int errorCode) {
                                                                AlertUtils.loge("Reward: Rewarded video failed to load with error code " + errorCode);
                                                                myIncent.preload(null);
                                                            }
                                                        });
                                                    }
                                                }, 7500);

                                            }
                                        });


                                        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                                            @Override
                                            public void userRewardVerified(final AppLovinAd appLovinAd, Map<String, String> map) {
                                                String currencyName = map.get("currency");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        get_Reward(spinModelArrayList.get(position).getOffer_price(), spinModelArrayList.get(position).getOffer_type(), "offer", "Offer_5");
                                                    }
                                                }, 10000);
                                                showOfferCollectDialog(spinModelArrayList.get(position).getFreecoin());
                                                String amountGivenString = map.get("amount");
                                                AlertUtils.loge("Reward: Rewarded " + amountGivenString + " " + currencyName);
                                            }

                                            @Override
                                            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                                                AlertUtils.loge("Reward: Reward validation request exceeded quota with response: " + map);
                                            }

                                            @Override
                                            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                                                AlertUtils.loge("Reward: Reward validation request was rejected with response: " + map);
                                            }

                                            @Override
                                            public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                                                AlertUtils.loge("Reward: Reward validation request failed with error code: " + responseCode);
                                            }

                                            @Override
                                            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                                                AlertUtils.loge("Reward: User declined to view ad");
                                            }
                                        };

                                        AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                                            @Override
                                            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                                AlertUtils.loge("Reward: Video Started");
                                            }

                                            @Override
                                            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

                                                AlertUtils.loge("Reward: Video Ended");
                                            }
                                        };

                                        AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                                            @Override
                                            public void adDisplayed(AppLovinAd appLovinAd) {
                                                AlertUtils.loge("Reward: Ad Displayed");
                                            }

                                            @Override
                                            public void adHidden(AppLovinAd appLovinAd) {

                                                AlertUtils.loge("Reward: Ad Dismissed");
                                            }
                                        };

                                        AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                                            @Override
                                            public void adClicked(AppLovinAd appLovinAd) {
                                                AlertUtils.loge("Reward: Ad Click");

                                            }
                                        };

                                        myIncent.show(mContext, rewardListener, videoPlaybackListener, displayListener, clickListener);

                                    }


                                };


                                // The request is sent before the reward listener is registered.
                                // AdColony's reward callback then opens the collect dialog and
                                // posts this row's prize 10 s later as Offer_5.
                                AdColony.requestInterstitial(mContext.getString(R.string.REWARD_ZONE_ID_1), listener);
                                AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
                                    @Override
                                    public void onReward(AdColonyReward reward) {

                                        showOfferCollectDialog(spinModelArrayList.get(position).getFreecoin());
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                get_Reward(spinModelArrayList.get(position).getOffer_price(), spinModelArrayList.get(position).getOffer_type(), "offer", "Offer_5");
                                            }
                                        }, 10000);
                                    }
                                };
                                AdColony.setRewardListener(rewardListener);
                            }
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return spinModelArrayList.size();
        }

        /**
         * Caches the four views of a view_spin row so binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvAvailable;
            private TextView tvCollect;
            private TextView tvSpin;
            private TextView tvOffer;

            public MyViewHolder(View itemView) {
                super(itemView);

                tvAvailable = itemView.findViewById(R.id.tvAvailable);
                tvCollect = itemView.findViewById(R.id.tvCollect);
                tvSpin = itemView.findViewById(R.id.tvSpin);
                tvOffer = itemView.findViewById(R.id.tvOffer);
            }
        }
    }

}
