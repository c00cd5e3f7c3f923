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

/**
 * About Us screen: header with coin, money and spin counts, and a list of topics loaded from the
 * server.
 */
public class AboutUsActivity extends AppCompatActivity {

    private ImageView ivBack;
    private ImageView ivRupees;
    private AdView mAdView;
    private TextView tvNoData;
    RelativeLayout rlCoin;
    TextView tvLevelName;
    SessionManager sessionManager;
    ArrayList<String> listImages;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout rlWithDraw;
    private RecyclerView rvStore;
    private ProgressDialog pDilog;
    private ArrayList<LeaderBoardModel> storeModels;
    private ProgressBar rvProgressBar;
    private RelativeLayout rlSpin;
    private TextView tvCoin;
    private TextView tvMoney;
    private TextView tvSpin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        //Draw the system bar backgrounds and go fullscreen
        try {
            // These window flags are set only on API 21 and later; older devices keep the default
            // window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // for portrait orientation..//
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//--- For keybord hide
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Google ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // An interstitial is requested on every open of this screen and shown as soon as it loads.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // Fall back to a StartApp ad when the Google ad fails to load
                StartAppSDK.init(AboutUsActivity.this, getString(R.string.start_app_id), true);
                StartAppAd.disableSplash();
                StartAppAd.showAd(AboutUsActivity.this);
            }

            @Override
            public void onAdLoaded() {

                if (mInterstitialAd.isLoaded()) {

                    mInterstitialAd.show();

                }
            }
        });

        // Must be created before setId, which reads the rupee value through this instance.
        sessionManager = new SessionManager();
        SessionManager.setCallCoin(this, "common");

        Locale.getDefault().getDisplayLanguage();

        try {

            // setId must run before setOnClick, because the listeners attach to the views it looks
            // up.
            setId();

            setOnClick();

            // Without a network the list is never requested and the screen keeps its layout
            // defaults.
            if (AlertUtils.isNetworkAvaliable(this)) {

                web_API_AboutUs();

            } else {

                AlertUtils.SHOW_TOAST(this, "something went wrong with your internet");
            }

        } catch (NullPointerException e) {

            e.printStackTrace();

        }

    }

    private void web_API_AboutUs() {

        // A fresh list each call, so a repeated request never appends to earlier entries.
        storeModels = new ArrayList<>();

        RequestQueue queue = AlertUtils.requestQueue(this);

        String url = GlobalFiles.url_aboutus;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AlertUtils.loge("AboutUsActivity @ Responce: " + response.toString());

                        int count;


                        LeaderBoardModel topicModel;
                        try {
                            // A body that starts with '[' is read as the topic array. Any other body
                            // is read as an object whose "message" is shown in place of the list.
                            if (response.toString().trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(response.toString());

                                JSONObject jsonObject;

                                for (count = 0; count < jsonArray.length(); count++) {
                                    jsonObject = jsonArray.optJSONObject(count);

                                    topicModel = new LeaderBoardModel();
                                    topicModel.setStrId(jsonObject.optString("id"));
                                    topicModel.setStrName(jsonObject.optString("topic"));
                                    topicModel.setStrDis(jsonObject.optString("description"));
                                    storeModels.add(topicModel);
                                }

                                // The list is shown and the adapter attached only when at least
                                // one topic was parsed; otherwise the no-data text shows.
                                if (storeModels.size() > 0) {

                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.GONE);
                                    rvStore.setVisibility(View.VISIBLE);

                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(AboutUsActivity.this);
                                    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rvStore.setLayoutManager(mLinearLayoutManager);
                                    SupportActivityAdapter adapter = new SupportActivityAdapter(AboutUsActivity.this, storeModels);
                                    rvStore.setAdapter(adapter);

                                } else {
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                }



                            } else {

                                rvProgressBar.setVisibility(View.GONE);
                                rvStore.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);

                                JSONObject jsonObject;

                                jsonObject = new JSONObject(response.toString());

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
                // On a network error only the spinner is hidden. The list and the no-data text
                // keep their current state.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("AboutUsActivity @ Error: " + error.getMessage());

            }
        });

        queue.add(stringRequest);

    }

    private void setId() {


        mAdView = findViewById(R.id.adView);

        rlWithDraw = findViewById(R.id.rlWithDraw);
        rlSpin = findViewById(R.id.rlSpin);
        try {

            AlertUtils.GoogleAd(mAdView);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        tvNoData = findViewById(R.id.tvNoData);

        rlCoin = findViewById(R.id.rlCoin);
        tvLevelName = findViewById(R.id.tvLevelName);
        tvLevelName.setText("About Us");
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        rvStore = findViewById(R.id.rvStore);
        tvMoney = findViewById(R.id.tvMoney);

        // An empty rupee value shows as "0" rather than blank.
        if (sessionManager.getKeyRupee(this).length() > 0) {

            tvMoney.setText(SessionManager.getKeyRupee(this));

        } else {
            tvMoney.setText("0");
        }

        tvSpin = findViewById(R.id.tvSpin);

        tvSpin.setText(SessionManager.getKeySpin(this));

        // An empty coin value leaves the field blank.
        if (SessionManager.getCoin(this).length() == 0) {

            tvCoin.setText("");

        } else {

            // Up to 7 digits, the count is shown as stored, at most 9,999,999 without leading
            // zeros.
            if (SessionManager.getCoin(this).length() < 8) {

                tvCoin.setText(SessionManager.getCoin(this));

            } else {

                // Show large coin counts in crores
                float coin = Float.parseFloat(SessionManager.getCoin(this));

                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                float coinInCrore = coin / 10000000;
                tvCoin.setText((decimalFormat.format(coinInCrore)) + " Cr.");
            }
        }

        try {
            // Only "india", in any letter case, selects the rupee icon; every other country gets
            // the dollar icon. If the country is null, the icon stays as set in the layout.
            if (SessionManager.getCountry(this).equalsIgnoreCase("india")) {

                ivRupees.setImageDrawable(AboutUsActivity.this.getResources().getDrawable(R.drawable.inr_icon));

            } else {

                ivRupees.setImageDrawable(AboutUsActivity.this.getResources().getDrawable(R.drawable.usd_icon));

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void setOnClick() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });


        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Disabled at once so taps during the 300 ms delay cannot queue more launches. It
                // is re-enabled just before the next screen starts.
                rlWithDraw.setEnabled(false);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);

                rlWithDraw.startAnimation(animFadein);

                // The delay lets the bubble animation play before the screen changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rlWithDraw.setEnabled(true);

                        Intent intent = new Intent(AboutUsActivity.this, WithDrawActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }, 300);


            }
        });


        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same guard as the withdraw button: blocks repeat taps until the delayed launch
                // runs.
                rlSpin.setEnabled(false);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);

                rlSpin.startAnimation(animFadein);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rlSpin.setEnabled(true);

                        Intent intent = new Intent(AboutUsActivity.this, SpinnerActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }, 300);


            }
        });

        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The launch is posted before the fade starts, and the animation is cleared 130 ms
                // later so the button is not left mid-fade.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        rlCoin.clearAnimation();
                        Intent intent = new Intent(AboutUsActivity.this, ConvertActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);


                    }
                }, 130);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);

                rlCoin.startAnimation(animFadein);


            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the banner while the screen is hidden stops it refreshing in the background;
        // onResume restarts it.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the reverse slide replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_leader_onback, R.anim.slide_out_leader_onback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private void closeDialog() {
        // Only valid after showDialog has created pDilog; otherwise this throws.
        pDilog.dismiss();
    }

    private void showDialog() {

        // Each call builds a new dialog, replacing any earlier reference. setCancelable(false)
        // means back cannot dismiss it.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Release the ad view
        if (mAdView != null) {
            // Destroying the banner frees its resources when the screen goes away.
            mAdView.destroy();
        }
        //Request a garbage collection
        Runtime.getRuntime().gc();

    }

}
