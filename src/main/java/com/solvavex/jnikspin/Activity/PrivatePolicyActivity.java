/*
 * Shows a list of policy entries fetched from a server, together with the user's spin, money and
 * coin counters, a banner ad and a full-screen ad. onCreate sets up a full-screen portrait window
 * and starts loading an interstitial ad. It then reads session values into the views through setId
 * and wires the navigation buttons through setOnClick. Finally it posts the request in
 * web_API_Policy, but only when the network is reported available. The response handler builds a
 * list of LeaderBoardModel items for a RecyclerView adapter or shows a no-data text instead. The
 * banner AdView is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.solvavex.jnikspin.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.solvavex.jnikspin.Adapter.PrivacyPolicyActivityAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivatePolicyActivity extends AppCompatActivity {

    private ImageView ivBack;
    private ProgressBar rvProgressBar;
    private RecyclerView rvStore;
    /**
     * Set only by showDialog, so closeDialog must follow a showDialog call, because pDilog is null
     * until then.
     */
    private ProgressDialog pDilog;
    ArrayList<String> listImages;
    private TextView tvNoData;
    /**
     * Replaced by a new list on each web_API_Policy call and passed straight to the adapter when
     * it is not empty.
     */
    private ArrayList<LeaderBoardModel> storeModels;
    RelativeLayout rlCoin;
    private AdView mAdView;
    private TextView tvCoin, tvSpin, tvMoney;
    private ImageView ivRupees;
    SessionManager sessionManager;
    private RelativeLayout rlWithDraw, rlSpin;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        try {
            // The window flags are applied only on API 21 and above; any exception here is printed
            // and layout setup carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This call replaces the mode set on the line above, so the effective mode is hidden
        // keyboard plus adjust-pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();
        mInterstitialAd = new InterstitialAd(PrivatePolicyActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd, and onAdLoaded shows the ad as soon as it is
        // ready, so it appears over this screen without any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // When the interstitial fails to load, StartApp is initialised again and its ad is
                // shown in its place.
                StartAppSDK.init(PrivatePolicyActivity.this, getString(R.string.start_app_id), true);
                StartAppAd.disableSplash();
                StartAppAd.showAd(PrivatePolicyActivity.this);
            }

            @Override
            public void onAdLoaded() {
                // Guards show() so it is called only once the ad reports itself loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // The session object must exist before setId runs, because setId reads the spin, rupee,
        // coin and country values from it.
        sessionManager = new SessionManager();
        sessionManager.setCallCoin(PrivatePolicyActivity.this, "common");
        Locale.getDefault().getDisplayLanguage();
        try {
            // setId must run before setOnClick and the request, because both use views it looks
            // up; a NullPointerException from any of them is only printed and the screen stays as
            // far as it got.
            setId();
            setOnClick();
            if (AlertUtils.isNetworkAvaliable(PrivatePolicyActivity.this))
                web_API_Policy();
            else
                AlertUtils.SHOW_TOAST(PrivatePolicyActivity.this, "something went wrong with your internet");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void web_API_Policy() {
        // Each call starts a fresh list, so results from an earlier call are never merged in.
        storeModels = new ArrayList<>();
        RequestQueue queue = AlertUtils.requestQueue(PrivatePolicyActivity.this);
        // Sent as a POST to the policy URL with no request parameters set here; the listeners run
        // on the main thread, so they may touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_privatepolicy,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("PrivatePolicy @ Responce: " + response.toString());
                        try {
                            // A body that starts with "[" parses as a list. Otherwise the body
                            // must parse as a JSON object, and its "message" is shown in place of
                            // the list.
                            if (response.toString().trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(response.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    LeaderBoardModel topicModel = new LeaderBoardModel();
                                    // Each array element becomes one model with its id, name and
                                    // description; optString yields an empty string for a missing
                                    // key, and the ad flag is always set to "false".
                                    topicModel.setStrId(jsonObject.optString("id"));
                                    topicModel.setStrName(jsonObject.optString("name"));
                                    topicModel.setFbAdLoad("false");
                                    topicModel.setStrDis(jsonObject.optString("description"));
                                    storeModels.add(topicModel);

                                }
                                // An empty array hides the progress bar and shows the no-data text.
                                if (storeModels.size() > 0) {
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.GONE);
                                    rvStore.setVisibility(View.VISIBLE);
                                    // A new layout manager and adapter are built on every
                                    // successful response instead of updating an existing adapter.
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PrivatePolicyActivity.this);
                                    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rvStore.setLayoutManager(mLinearLayoutManager);
                                    PrivacyPolicyActivityAdapter adapter = new PrivacyPolicyActivityAdapter(PrivatePolicyActivity.this, storeModels);
                                    rvStore.setAdapter(adapter);
                                } else {
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rvProgressBar.setVisibility(View.GONE);
                                rvStore.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                // If a non-array body is not valid JSON, this throws, and the
                                // catch block leaves the no-data text showing its layout default
                                // instead of a server message.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                tvNoData.setText(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rvProgressBar.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only hides the progress bar; the no-data text and the
                // list keep whatever visibility they had.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("PrivatePolicy @ Error: " + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    private void setId() {
        mAdView = findViewById(R.id.adView);
        try {
            // Loads the banner ad through the shared helper; a NullPointerException, for example
            // when the layout has no adView, is printed and setup continues.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        tvNoData = findViewById(R.id.tvNoData);
        rlCoin = findViewById(R.id.rlCoin);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        rlSpin = findViewById(R.id.rlSpin);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        rvStore = findViewById(R.id.rvStore);
        tvSpin = findViewById(R.id.tvSpin);
        tvSpin.setText(sessionManager.getKeySpin(PrivatePolicyActivity.this));
        tvMoney = findViewById(R.id.tvMoney);
        // An empty rupee value is shown as "0" rather than left blank.
        if (sessionManager.getKeyRupee(PrivatePolicyActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(PrivatePolicyActivity.this));
        } else {
            tvMoney.setText("0");
        }
        // The coin text depends on its length: empty stays blank, up to 7 characters is shown as
        // is, and 8 or more is divided by 10,000,000 and formatted to at most two decimals. For
        // example, "10000000" shows "1 Cr." and "123456789" shows "12.35 Cr.".
        if (sessionManager.getCoin(PrivatePolicyActivity.this).length() == 0) {
            tvCoin.setText("");
        } else if (sessionManager.getCoin(PrivatePolicyActivity.this).length() < 8) {
            tvCoin.setText(sessionManager.getCoin(PrivatePolicyActivity.this));
        } else {
            // Large coin counts are shown in crores
            float coin = Float.parseFloat(sessionManager.getCoin(PrivatePolicyActivity.this));
            DecimalFormat df = new DecimalFormat("#.##");
            float coinInCrore = coin / 10000000;
            tvCoin.setText(df.format(coinInCrore) + " Cr.");
        }
        try {
            // A country matching "india" in any case gets the rupee icon and every other value
            // gets the dollar icon; a null country throws here and is caught, leaving the layout's
            // default image.
            if (sessionManager.getCountry(PrivatePolicyActivity.this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setOnClick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while the 300 ms animation delay runs, so a second tap
                // cannot queue a second launch, and it is re-enabled just before the next screen
                // starts.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);

                // Start animation
                rlWithDraw.startAnimation(animFadein);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(PrivatePolicyActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 300 ms disable, animate, then launch sequence as the withdraw button, here
                // opening the spinner screen.
                rlSpin.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);

                // Start animation
                rlSpin.startAnimation(animFadein);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);

                        startActivity(new Intent(PrivatePolicyActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }, 300);
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unlike the other two buttons, this one is not disabled. The launch is scheduled
                // for 130 ms later, the fade-in is started right after scheduling, and the
                // runnable clears the animation before opening the convert screen.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(PrivatePolicyActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                // Start animation
                rlCoin.startAnimation(animFadein);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner may be null if setId never ran, so every lifecycle call on it is
        // null-checked.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // The custom transition is applied after the activity is finished by super, so it replaces
        // the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_leader_onback, R.anim.slide_out_leader_onback);
    }

    private void closeDialog() {
        pDilog.dismiss();
    }

    private void showDialog() {
        // A new non-cancelable dialog is created on each call and overwrites the field, so only
        // the latest one can be dismissed through closeDialog.
        pDilog = new ProgressDialog(PrivatePolicyActivity.this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            // Destroying the banner releases its resources before the explicit garbage-collection
            // request below.
            mAdView.destroy();
        }
        Runtime.getRuntime().gc();
    }
}
