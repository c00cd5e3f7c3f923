/*
 * Shows a leaderboard screen. On creation it makes the window fullscreen, starts a full-screen ad
 * and fills the header counters from SessionManager. It then posts the user's id and country to
 * the leaderboard endpoint through Volley. A JSON array reply becomes a list of LeaderBoardModel
 * rows shown in a RecyclerView with rank badges, while any other reply is read as an object whose
 * "message" fills the no-data text. The header tiles open the withdraw, convert and spin screens
 * after a short animation, and the banner ad follows the activity lifecycle.
 */
package com.solvavex.jnikspin.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.solvavex.jnikspin.Adapter.LeaderBoardAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout rlWithDraw;
    private RelativeLayout rlCoin, rlSpin;
    private ImageView ivBack, ivRupees;
    private TextView tvCoin, tvMoney, tvSpin, tvNoData;
    private RecyclerView rvStore;
    private ArrayList<LeaderBoardModel> storeModels;
    private ProgressBar rvProgressBar;
    private ProgressDialog pDilog;
    SessionManager sessionManager;
    int[] myImageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        // The fullscreen flags are applied only on API 21 and above; any exception while setting
        // them is printed and screen setup carries on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keeps the soft keyboard hidden on entry and pans the window rather than resizing it if
        // the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();

        // The interstitial is shown as soon as it finishes loading, with no user action. If
        // loading fails, the StartApp SDK is initialised again and its own full-screen ad is shown
        // instead.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                StartAppSDK.init(LeaderBoardActivity.this, getString(R.string.start_app_id), true);
                StartAppAd.disableSplash();
                StartAppAd.showAd(LeaderBoardActivity.this);
            }

            @Override
            public void onAdLoaded() {
                // Checks isLoaded() again before show() so the interstitial is only displayed when
                // it is actually ready.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

        });
        sessionManager = new SessionManager();
        SessionManager.setCallCoin(this,"common");
        Locale.getDefault().getDisplayLanguage();
        // setId must run before setOnClick and the request, because both use the view fields it
        // assigns. A NullPointerException from a missing view is caught, which leaves the screen
        // only partly set up. With no network, only a toast is shown and no request is made.
        try {
            setId();
            setOnClick();
            if (AlertUtils.isNetworkAvaliable(this)) {
                web_API_LeaderBoard();
            } else {
                AlertUtils.SHOW_TOAST(this, "something went wrong with your internet");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new storeModels list on every call, so a repeated request never appends to the rows
     * from an earlier one. The POST is queued asynchronously, and both callbacks run later and
     * update the views assigned in setId.
     */
    private void web_API_LeaderBoard() {
        storeModels = new ArrayList<>();
        RequestQueue queue = AlertUtils.requestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_dispalyleaderbored, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("LeaderBoard @ Responce: " + response.toString());

                try {
                    // The reply type is chosen by its first non-blank character. For example,
                    // "[{...},{...}]" produces two rows, while {"message":"No data"} hides the
                    // list and shows "No data".
                    if (response.toString().trim().startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                            // optString returns an empty string for a missing key, so the model
                            // fields are filled with "" rather than left null.
                            leaderBoardModel.setStrId(jsonObject.optString("id"));
                            leaderBoardModel.setStrName(jsonObject.optString("name"));
                            leaderBoardModel.setStrProfile(jsonObject.optString("profilepic"));
                            leaderBoardModel.setStrTotalEarn(jsonObject.optString("user_money"));
                            leaderBoardModel.setStrTOtal_Coin(jsonObject.optString("user_coin"));
                            storeModels.add(leaderBoardModel);
                        }
                        // The progress bar is hidden on every path through this callback, whether
                        // it succeeds, is empty or fails to parse.
                        rvProgressBar.setVisibility(View.GONE);
                        if (storeModels.size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                            rvStore.setVisibility(View.VISIBLE);

                            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(LeaderBoardActivity.this);
                            mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rvStore.setLayoutManager(mLinearLayoutManager);

                            // Ten rank badge drawables, in order from rank_1 to rank_10, are
                            // handed to the adapter together with the rows.
                            myImageList = new int[]{
                                    R.drawable.rank_1,
                                    R.drawable.rank_2,
                                    R.drawable.rank_3,
                                    R.drawable.rank_4,
                                    R.drawable.rank_5,
                                    R.drawable.rank_6,
                                    R.drawable.rank_7,
                                    R.drawable.rank_8,
                                    R.drawable.rank_9,
                                    R.drawable.rank_10,
                            };

                            LeaderBoardAdapter adapter = new LeaderBoardAdapter(LeaderBoardActivity.this, storeModels, myImageList);
                            rvStore.setAdapter(adapter);
                        } else {
                            // With an empty array, only the no-data text is made visible, and it
                            // keeps whatever text the layout gave it.
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rvProgressBar.setVisibility(View.GONE);
                        rvStore.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);

                        // A reply that is neither an array nor valid JSON makes this constructor
                        // throw JSONException, which is handled below.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        tvNoData.setText(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // On a parse failure, the no-data view is shown with its current text, and
                    // rows that were parsed before the failure are never displayed.
                    e.printStackTrace();
                    rvProgressBar.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the progress bar is hidden and the error
                // message is logged; the no-data text is not shown.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("LeaderBoard @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SessionManager.getUserID(LeaderBoardActivity.this));
                params.put("user_country", SessionManager.getCountry(LeaderBoardActivity.this));
                AlertUtils.loge("Params @ LeaderBoard: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }
    /**
     * Binds every view used by the listeners and the request callbacks, starts the banner ad and
     * fills the coin, money and spin counters from stored session values.
     */
    private void setId() {
        mAdView = findViewById(R.id.adView);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        try {
            // The banner is started through AlertUtils.GoogleAd. A NullPointerException is caught
            // here so a missing adView does not stop the rest of the views from being bound.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        tvNoData = findViewById(R.id.tvNoData);
        rlCoin = findViewById(R.id.rlCoin);
        rlSpin = findViewById(R.id.rlSpin);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        rvStore = findViewById(R.id.rvStore);
        tvMoney = findViewById(R.id.tvMoney);
        tvSpin = findViewById(R.id.tvSpin);

        tvSpin.setText(SessionManager.getKeySpin(this));
        // An empty stored rupee value is shown as "0", an empty coin value is shown as blank text,
        // and the spin count is shown exactly as stored.
        if (SessionManager.getKeyRupee(this).length() > 0) {
            tvMoney.setText(SessionManager.getKeyRupee(this));
        } else {
            tvMoney.setText("0");
        }
        if (SessionManager.getCoin(this).length() == 0) {
            tvCoin.setText("");
        } else {
            tvCoin.setText(SessionManager.getCoin(this));
        }
        try {
            // The country is compared to "india" ignoring case, which picks the INR icon; every
            // other country gets the USD icon. The catch covers a null country.
            if (SessionManager.getCountry(this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each tile is disabled when tapped, so repeated taps during the delay cannot start several
     * activities. It is enabled again just before the new activity is launched.
     */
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
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                // The 300 ms delay lets the bubble animation play before the withdraw screen
                // slides in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(LeaderBoardActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCoin.setEnabled(false);
                // The 130 ms delay is posted before the fade animation starts, but both happen in
                // the same click, so the fade plays during the delay. clearAnimation then stops it
                // before navigating.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.setEnabled(true);
                        rlCoin.clearAnimation();
                        startActivity(new Intent(LeaderBoardActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpin.setEnabled(false);
                // Works the same way as the coin tile, but opens SpinnerActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                        rlSpin.clearAnimation();
                        startActivity(new Intent(LeaderBoardActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlSpin.startAnimation(animFadein);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the case where setId never assigned the banner, for example after
        // an early NullPointerException in onCreate.
        if (mAdView != null) {
            mAdView.pause();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_leader_onback, R.anim.slide_out_leader_onback);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the banner releases its resources when the activity ends; pause and resume
        // above keep it in step with visibility.
        if (mAdView != null) {
            mAdView.destroy();
        }
        Runtime.getRuntime().gc();
    }
    /**
     * Requires showDialog to have run first, because pDilog is only assigned there. It dismisses
     * the most recently created dialog.
     */
    private void closeDialog() {
        pDilog.dismiss();
    }
    private void showDialog() {
        // Each call creates a new dialog that cannot be cancelled and replaces the reference to
        // any earlier one, so only the latest dialog can be closed through closeDialog.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }
}
