/*
 * Shows a list of beginner levels that it fetches from the server, with a header showing the
 * user's coins, money and lifeline counts. onCreate sets up an interstitial ad and a full-screen
 * portrait window. It then binds the views and fills the header from SessionManager, attaches the
 * tile click handlers, and sends one POST request when the network is available. A success
 * response becomes BeginnerLevelModel items shown in a RecyclerView through
 * BeginnerLevelScreenAdapter, and a network error opens a maintenance dialog with a countdown. The
 * banner view follows the activity lifecycle through onPause, onResume and onDestroy, and
 * onDestroy also cancels any maintenance timer the dialog started.
 */
package com.solvavex.jnikspin.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.solvavex.jnikspin.Adapter.BeginnerLevelScreenAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to the interstitial dialog as its load, display, click and video
 * listener; of those callbacks, only failedToReceiveAd does anything.
 */
public class BeginnerLevelActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener,
        AppLovinAdVideoPlaybackListener {

    DatabaseHandler db;
    SessionManager sessionManager;
    /**
     * web_API_Level replaces this list with a new empty one on each call, the response handler
     * fills it, and the same list is handed to the adapter.
     */
    ArrayList<BeginnerLevelModel> beginnerLevelModels;
    RelativeLayout rlWithDraw, rlCoin, rlLifeLine;
    private TextView tvName, tvCoin, tvMoney, tvLevelName, tvLifeLine, tvRule;
    private AppLovinInterstitialAdDialog interstitialAd;
    private AdView mAdView;
    private ImageView ivBack, ivRupees, ivLifeLine;
    private ProgressBar rvProgressBar;
    private RecyclerView rvLevel;
    /**
     * Stays null until show_Maintenance_Dialog runs, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer maintenanceTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner_level);
        AlertUtils.CatchClear(this);
        AlertUtils.FreeMemory();
        AppLovinSdk.initializeSdk(this);
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        // The listeners are registered before show() so that a failed load reaches
        // failedToReceiveAd, which falls back to another ad.
        interstitialAd.setAdLoadListener(this);
        interstitialAd.setAdDisplayListener(this);
        interstitialAd.setAdClickListener(this);
        interstitialAd.setAdVideoPlaybackListener(this);
        interstitialAd.show();
        try {
            // These window flags are applied only on API 21 and later; any exception is printed
            // and setup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This second call replaces the mode set just above, so the final mode is hidden keyboard
        // plus adjust-pan.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // sessionManager must exist before setId, because setId reads the stored rupee, coin,
        // lifeline and country values from it.
        sessionManager = new SessionManager();
        sessionManager.setCallCoin(BeginnerLevelActivity.this, "common");
        Locale.getDefault().getDisplayLanguage();
        try {
            db = new DatabaseHandler(this);
            db.updateAnsSync("1");
            // setId must run before setOnClick, because the listeners are attached to views it
            // finds; a NullPointerException in either is caught below, and then the level request
            // is never sent.
            setId();
            setOnClick();
            // The level request goes out only when the network check passes; otherwise a toast is
            // shown and the list is never filled.
            if (AlertUtils.isNetworkAvaliable(BeginnerLevelActivity.this))
                web_API_Level();
            else
                AlertUtils.SHOW_TOAST(BeginnerLevelActivity.this, "something went wrong with your internet");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the header and list views, starts the banner and writes the saved session values into
     * the header.
     */
    private void setId() {
        mAdView = findViewById(R.id.adView);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        try {
            // A NullPointerException from the banner setup is printed, so the remaining views
            // still get bound.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        rlCoin = findViewById(R.id.rlCoin);
        rlLifeLine = findViewById(R.id.rlLifeLine);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        rvLevel = findViewById(R.id.rvLevel);
        tvCoin = findViewById(R.id.tvCoin);
        tvMoney = findViewById(R.id.tvMoney);
        tvLevelName = findViewById(R.id.tvLevelName);
        tvRule = findViewById(R.id.tvRule);
        // An empty stored rupee value shows "0", whereas empty coin and lifeline values below show
        // an empty string. For example, a stored "" gives a money label of "0".
        if (sessionManager.getKeyRupee(BeginnerLevelActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(BeginnerLevelActivity.this));
        } else {
            tvMoney.setText("0");
        }
        ivLifeLine = findViewById(R.id.ivLifeLine);
        ivLifeLine.setImageDrawable(getResources().getDrawable(R.drawable.top_aq_icon));
        tvLifeLine = findViewById(R.id.tvLifeLine);
        if (sessionManager.getKeyPurchaseQue(BeginnerLevelActivity.this).length() == 0) {
            tvLifeLine.setText("");
        } else {
            tvLifeLine.setText(sessionManager.getKeyPurchaseQue(BeginnerLevelActivity.this));
        }
        if (sessionManager.getCoin(BeginnerLevelActivity.this).length() == 0) {
            tvCoin.setText("");
        } else {
            tvCoin.setText(sessionManager.getCoin(BeginnerLevelActivity.this));
        }
        tvName = findViewById(R.id.tvName);
        try {
            // The comparison ignores case, so "India" or "INDIA" picks the INR icon and any other
            // country picks the USD icon; a null country throws, is caught, and leaves the
            // layout's default icon.
            if (sessionManager.getCountry(BeginnerLevelActivity.this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setOnClick() {
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tile is disabled for the 300 ms delay so that repeated taps during the
                // animation start only one WithDrawActivity; it is enabled again just before
                // launching.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(BeginnerLevelActivity.this,
                                WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This goes through the onBackPressed override below, so the back transition
                // animation is applied.
                onBackPressed();
                Runtime.getRuntime().gc();
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 130 ms delayed launch is posted first and the fade animation starts right
                // after; the runnable clears the animation before opening ConvertActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(BeginnerLevelActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
        rlLifeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the coin tile but with a 120 ms delay, and it opens
                // StoreScreenActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlLifeLine.clearAnimation();
                        startActivity(new Intent(BeginnerLevelActivity.this, StoreScreenActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 120);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                rlLifeLine.startAnimation(animFadein);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed finishes the activity, so the closing transition uses
        // the onback animation pair.
        overridePendingTransition(R.anim.onback_in, R.anim.onback_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mAdView stays null if onCreate's try block failed before setId, hence the check.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume already runs on the main thread, so runOnUiThread runs the block at once; the
        // name is read again on every resume, so a name changed on another screen shows on return.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mAdView != null) {
                    mAdView.resume();
                }
                try {
                    tvName.setText(sessionManager.getName(BeginnerLevelActivity.this));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {

    }

    @Override
    public void failedToReceiveAd(int i) {
        // When the interstitial fails to load, a StartApp ad is shown in its place.
        StartAppAd.showAd(this);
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
     * Builds a POST to GlobalFiles.url_question_level with the user's session values, then parses
     * the reply into level models and shows them in rvLevel. Volley delivers both the response and
     * error callbacks on the main thread, so they update views directly.
     */
    private void web_API_Level() {
        beginnerLevelModels = new ArrayList<>();
        RequestQueue queue = AlertUtils.requestQueue(BeginnerLevelActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_question_level, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("BeginnerLevel @ Responce: " + response.toString());
                try {
                    JSONObject jsonObject1 = new JSONObject(response.toString());
                    // optInt returns 0 when "Success" is missing or not a number, so such replies
                    // fall into the default branch and show the server's "message".
                    switch (jsonObject1.optInt("Success")) {
                        case 1:
                            // A non-empty rule shows both tvLevelName and tvRule with the rule
                            // text; "rule":"" or a missing rule hides both.
                            if (!jsonObject1.optString("rule").equals("")) {
                                tvLevelName.setText(jsonObject1.optString("rule"));
                                tvRule.setVisibility(View.VISIBLE);
                                tvLevelName.setVisibility(View.VISIBLE);
                            } else {
                                tvRule.setVisibility(View.GONE);
                                tvLevelName.setVisibility(View.GONE);
                            }
                            // "question_level" is read as a string and parsed again. If it is
                            // missing, the empty string makes JSONArray throw. The JSONException
                            // is caught below, which hides the progress bar and shows a toast.
                            JSONArray jsonArray = new JSONArray(jsonObject1.optString("question_level"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                BeginnerLevelModel showLevelModel = new BeginnerLevelModel();
                                // Every field is read with optString, so a missing key gives ""
                                // instead of throwing.
                                showLevelModel.setStrLevel(jsonObject.optString("level_name"));
                                showLevelModel.setStrQue(jsonObject.optString("question_name"));
                                showLevelModel.setStrEarn(jsonObject.optString("earn_rs"));
                                showLevelModel.setStrEarn$(jsonObject.optString("earn_dollar"));
                                showLevelModel.setStrWorking(jsonObject.optString("question_second"));
                                showLevelModel.setStrAdsCount(jsonObject.optString("ads_count"));
                                showLevelModel.setStrBareakTime(jsonObject.optString("break_time"));
                                showLevelModel.setStrQueCount(jsonObject.optString("question_count"));
                                beginnerLevelModels.add(showLevelModel);
                            }
                            // With an empty array, the progress bar stays visible and the list
                            // stays hidden.
                            if (beginnerLevelModels.size() > 0) {
                                rvProgressBar.setVisibility(View.GONE);
                                rvLevel.setVisibility(View.VISIBLE);
                                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(BeginnerLevelActivity.this);
                                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvLevel.setLayoutManager(mLinearLayoutManager);
                                // The adapter receives the same list object this method filled.
                                BeginnerLevelScreenAdapter adapter = new BeginnerLevelScreenAdapter(BeginnerLevelActivity.this, beginnerLevelModels);
                                rvLevel.setAdapter(adapter);
                            }
                            break;
                        default:
                            // For a non-success code, only a toast is shown; the progress bar and
                            // list visibility are left as they are.
                            AlertUtils.SHOW_TOAST(BeginnerLevelActivity.this, jsonObject1.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvProgressBar.setVisibility(View.GONE);
                    AlertUtils.SHOW_TOAST(BeginnerLevelActivity.this, "something went wrong with your internet");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout or the rethrow in retry, ends here and
                // opens the maintenance dialog; the first argument is parsed there as the
                // countdown length in milliseconds.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                show_Maintenance_Dialog("123456987", "Please Wait Server is under Maintenance \n if " +
                        "you need more information please contact us our support " +
                        "team \n Email Id : support@mail.example \n Number : +91 0000000000");
                AlertUtils.loge("BeginnerLevel @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // User id, email and country come from the session; the two sublevel values are
                // fixed.
                params.put("username", sessionManager.getUserID(BeginnerLevelActivity.this));
                params.put("txtemail", sessionManager.getEmail(BeginnerLevelActivity.this));
                params.put("sublevelflag", "true");
                params.put("sublevelid", "1");
                params.put("user_country", sessionManager.getCountry(BeginnerLevelActivity.this));
                // superlevelid is sent only when the launching intent carries extras, taken from
                // its "Id" key.
                if (getIntent().getExtras() != null) {
                    params.put("superlevelid", getIntent().getExtras().getString("Id"));
                }
                AlertUtils.loge("Params @ BeginnerLevel: " + params);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The request waits up to 50000 ms, which is 50 s, before timing out, and is not retried.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing the error makes Volley stop at the first failure and call
                // onErrorResponse.
                throw error;
            }
        });
        // The queue comes from AlertUtils.requestQueue; the request starts once it is added.
        queue.add(stringRequest);
    }

    /**
     * Shows a full-screen, non-cancelable dialog with message strMsg and a countdown of strTime
     * milliseconds. It closes on its own when the countdown ends. Ok returns to HomeActivity and
     * finishes this screen.
     */
    private void show_Maintenance_Dialog(String strTime, String strMsg) {
        final Dialog BackDialog = new Dialog(this, R.style.PauseDialog);
        // It has to be requested before setContentView, or the call throws.
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.maintance_dialog);
        BackDialog.setCancelable(false);
        // A transparent window background plus a full-size layout lets the dialog's own layout
        // cover the whole screen.
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout llBackDialog = BackDialog.findViewById(R.id.llBackDialog);
        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvOk = BackDialog.findViewById(R.id.tvOk);
        CountdownView mCvCountdownViewTest21 = BackDialog.findViewById(R.id.cv_countdownViewTest21);
        mCvCountdownViewTest21.setTag("test21");
        tvTitle.setText(strMsg);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok dismisses the dialog, opens HomeActivity and finishes this activity, so
                // pressing back from Home does not return here.
                BackDialog.dismiss();
                startActivity(new Intent(BeginnerLevelActivity.this, HomeActivity.class));
                finish();
            }
        });
        // strTime must be a decimal long string, or parseLong throws NumberFormatException. The same
        // value drives both the visible countdown and the timer, so they end together.
        long timeMillis = Long.parseLong(strTime);
        mCvCountdownViewTest21.start(timeMillis);
        // The 500 ms tick does nothing; when time runs out, onFinish only dismisses the dialog and
        // leaves this screen open, unlike Ok.
        maintenanceTimer = new CountDownTimer(timeMillis, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                BackDialog.dismiss();
            }
        }.start();
        try {
            // The panel background is loaded from the assets folder; if the file is missing, the
            // IOException is printed and the layout's own background stays.
            Drawable drawable = Drawable.createFromStream(getAssets().open(
                    "images/logout_panel.png"), null);
            llBackDialog.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both flags are false, so neither the back key nor a tap outside can close the dialog;
        // only Ok or the timer can.
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, cancels a running maintenance timer so its onFinish does not
        // dismiss a dialog after the activity is gone, then calls AlertUtils.FreeMemory.
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
        }
        AlertUtils.FreeMemory();
    }
}
