/*
 * Shows a support screen. It fetches a list of entries by POST from GlobalFiles.url_dispsuport and
 * shows them in a vertical RecyclerView, beside the user's spin count, money and coin balance read
 * through SessionManager. onCreate sets a full-screen portrait window and loads an interstitial
 * that shows as soon as it loads, with a StartApp ad shown when it closes. It then calls setId,
 * setOnClick and, if a network is available, web_API_Support, in that order, because the later
 * steps use the views setId finds. The response callback switches between the list, the progress
 * bar and the no-data text. Three tiles open the withdraw, spin and convert screens after a short
 * animation delay, and the banner AdView follows the activity's pause, resume and destroy.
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
import com.solvavex.jnikspin.Adapter.SupportActivityAdapter;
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

public class SupportActivity extends AppCompatActivity {

    private RecyclerView rvStore;
    /**
     * Rebuilt as a new list on each web_API_Support call, so each response replaces the rows
     * rather than adding to them.
     */
    private ArrayList<LeaderBoardModel> storeModels;
    private ProgressBar rvProgressBar;
    private ImageView ivBack,ivRupees;
    RelativeLayout rlSpin, rlWithDraw,rlCoin;
    private TextView tvCoin, tvSpin, tvMoney, tvNoData;
    private ProgressDialog pDilog;
    ArrayList<String> listImages;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        try {
            // The window flags are applied only on API 21 and above; any exception from them is
            // printed and the screen goes on loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The interstitial loads asynchronously, and its listener below shows it the moment
        // loading finishes rather than waiting for a user action.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is checked again so that show is only called on a ready ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
            @Override
            public void onAdFailedToLoad(int i) {
            }
            @Override
            public void onAdClosed() {
                // Follow the closed interstitial with a StartApp ad
                StartAppSDK.init(SupportActivity.this, getString(R.string.start_app_id), true);
                StartAppAd.disableSplash();
                StartAppAd.showAd(SupportActivity.this);
            }
        });
        // StartApp is also initialized here with its splash disabled, but its ad is only shown
        // from onAdClosed.
        StartAppSDK.init(SupportActivity.this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();

        // The SessionManager must exist before setId runs, since setId reads the spin, rupee, coin
        // and country values through it.
        sessionManager=new SessionManager();
        sessionManager.setCallCoin(SupportActivity.this,"common");

        Locale.getDefault().getDisplayLanguage();

        try {
            // setId must come before setOnClick and web_API_Support because both use the view
            // fields it assigns; a NullPointerException anywhere in these steps is printed and the
            // remaining steps are skipped.
            setId();
            setOnClick();
            // Without a network the request is never sent and only a toast is shown.
            if (AlertUtils.isNetworkAvaliable(SupportActivity.this)) {
                web_API_Support();
            } else {
                AlertUtils.SHOW_TOAST(SupportActivity.this, "something went wrong with your internet");
            }
        } catch (NullPointerException nExpt) {
            nExpt.printStackTrace();
        }

    }

    /**
     * Sends a POST with no body parameters through the queue from AlertUtils and fills the screen
     * from the reply; Volley delivers both callbacks on the main thread, so they can touch the
     * views directly.
     */
    private void web_API_Support() {
        storeModels = new ArrayList<>();
        RequestQueue requestQueue = AlertUtils.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_dispsuport,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("SupportActivity @ Responce: " + response.toString());
                        try {
                            // A body that starts with "[" goes to the array parser. Otherwise the
                            // body is read as an object whose "message" fills the no-data text. A
                            // JSONException from either branch hides the progress bar and shows
                            // the no-data text.
                            if (response.toString().trim().startsWith("[")) {
                                // The whole body is parsed as one array, and each element becomes
                                // a LeaderBoardModel in response order.
                                JSONArray jsonArray = new JSONArray(response.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    LeaderBoardModel topicModel = new LeaderBoardModel();
                                    // optString returns an empty string for a missing key, so an
                                    // element without id, name or description still yields a row
                                    // with blanks.
                                    topicModel.setStrId(jsonObject.optString("id"));
                                    topicModel.setStrName(jsonObject.optString("name"));
                                    topicModel.setStrDis(jsonObject.optString("description"));
                                    storeModels.add(topicModel);
                                }
                                // An empty array hides the progress bar and shows the no-data text.
                                if (storeModels.size() > 0) {
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.GONE);
                                    rvStore.setVisibility(View.VISIBLE);
                                    // The layout manager and adapter are set only once the list is
                                    // non-empty, and the adapter gets the same storeModels list
                                    // filled above.
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SupportActivity.this);
                                    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rvStore.setLayoutManager(mLinearLayoutManager);
                                    SupportActivityAdapter adapter = new SupportActivityAdapter(SupportActivity.this, storeModels);
                                    rvStore.setAdapter(adapter);
                                } else {
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rvProgressBar.setVisibility(View.GONE);
                                rvStore.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                // An object reply such as {"message":"No data"} puts that message
                                // in tvNoData; without a message key the text becomes empty.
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
                // On a network or server error only the progress bar is hidden; the list and the
                // no-data text keep whatever visibility they had.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("SupportActivity @ Error: " + error.getMessage());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void setId() {
        mAdView = findViewById(R.id.adView);
        try {
            // A NullPointerException from the ad setup is printed so the remaining views are still
            // looked up.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException nExpt) {
            nExpt.printStackTrace();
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
        tvSpin.setText(sessionManager.getKeySpin(SupportActivity.this));
        tvMoney = findViewById(R.id.tvMoney);
        // An empty stored rupee value is shown as 0.
        if(sessionManager.getKeyRupee(SupportActivity.this).length()>0){
            tvMoney.setText(sessionManager.getKeyRupee(SupportActivity.this));
        }else{
            tvMoney.setText("0");
        }
        // The coin text is chosen by character count. Empty shows nothing, and up to seven
        // characters shows the raw value. Eight or more is divided by 10,000,000 and formatted
        // with at most two decimals, so 12345678 becomes 1.2345678 and shows as 1.23 Cr.
        if (sessionManager.getCoin(SupportActivity.this).length() == 0) {
            tvCoin.setText("");
        } else if (sessionManager.getCoin(SupportActivity.this).length() < 8) {
            tvCoin.setText(sessionManager.getCoin(SupportActivity.this));
        } else {
            // Large balances are shown in crores
            float coin = Float.parseFloat(sessionManager.getCoin(SupportActivity.this));
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            coin = coin / 10000000;
            tvCoin.setText(decimalFormat.format(coin) + " Cr.");
        }
        try {
            // The country match ignores case, so INDIA or India select the INR icon and any other
            // value selects the USD icon; a null country throws a NullPointerException that is
            // caught here, leaving ivRupees unchanged.
            if(sessionManager.getCountry(SupportActivity.this).equalsIgnoreCase("india")){
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            }else{
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        }catch (NullPointerException nExpt){
            nExpt.printStackTrace();
        }
    }

    private void setOnClick() {
        // The back icon reuses onBackPressed so it plays the same exit transition as the system
        // back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tile stays disabled until the delayed runnable re-enables it 300 ms later,
                // so taps during the bubble animation cannot queue extra launches of the withdraw
                // screen.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(SupportActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 300 ms disable-and-delay pattern as the withdraw tile, here opening
                // SpinnerActivity.
                rlSpin.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlSpin.startAnimation(animFadein);
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        rlSpin.setEnabled(true);
                        startActivity(new Intent(SupportActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other tiles, this one is not disabled. The launch is posted 130 ms
                // ahead, the fade-in is started after posting, and the animation is cleared just
                // before ConvertActivity opens.
                Handler delayHandler = new Handler();
                delayHandler.postDelayed(new Runnable() {
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(SupportActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }

                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mAdView is null if setId never assigned it, hence the null checks here and in onResume
        // and onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The custom transition is set right after super.onBackPressed so it applies to this
        // activity's exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_leader_onback, R.anim.slide_out_leader_onback);
    }

    /**
     * pDilog is only assigned in showDialog, so that method must have run before this one.
     */
    private void closeDialog() {
        pDilog.dismiss();
    }

    private void showDialog() {
        // Each call creates a new non-cancelable dialog and replaces the reference to any earlier
        // one.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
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
        if (mAdView != null) {
            // The banner is destroyed after super.onDestroy, and then a garbage collection is
            // requested from the runtime.
            mAdView.destroy();
        }
        Runtime.getRuntime().gc();

    }

}
