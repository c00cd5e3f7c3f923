/*
 * Shows a store of question packs fetched from a server, with the user's question, money and coin
 * balances from the session shown in a header. onCreate sets up a full-screen portrait window and
 * starts the ad SDKs. It then creates the session manager, fills the header views in setId and
 * wires their clicks in setOnClick. Only if a network is available does it post the store request
 * in web_API_Store, which parses the reply into models and binds them to the RecyclerView. setId
 * must run before setOnClick and the request, because both use the views it assigns. The lifecycle
 * overrides forward pause, resume and destroy to the banner ad.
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
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LifeLineStoreAdapter;
import com.solvavex.jnikspin.Model.LifeLineStoreModel;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreScreenActivity extends AppCompatActivity {


    private ProgressDialog pDilog;

    private TextView tvCoin, tvMoney, tvQue;
    private ImageView ivBack, ivRupees, ivLifeLine;
    private RelativeLayout rlCoin, rlWithDraw;
    private ProgressBar rvProgressBar;
    private RecyclerView rvStore;
    /**
     * Replaced by a new empty list on each web_API_Store call and filled from the response, then
     * handed to the adapter.
     */
    private ArrayList<LifeLineStoreModel> storeModels;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    /**
     * Created in onCreate before setId and the store request, both of which read session values
     * through it.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_screen);
        try {
            // The window flags are applied only on Lollipop and newer; any exception is logged so
            // the screen still builds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // lock to portrait orientation
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This second call sets the mode that stays in effect: the keyboard starts hidden and the
        // window pans instead of resizing when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //StartApp_init
        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();


        //Interstial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // The load starts before the listener is attached; once loaded, the listener shows the
        // interstitial at once, over the store, with no user action.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

            }
        });

        sessionManager = new SessionManager();
        sessionManager.setCallCoin(this, "common");

        Locale.getDefault().getDisplayLanguage();

        // Must follow the creation of sessionManager, since setId reads balances from it, and must
        // precede setOnClick and web_API_Store, which use the views it looks up.
        setId();

        // Click handlers are wired even offline; the store is fetched only when a network is
        // available.
        setOnClick();
        if (AlertUtils.isNetworkAvaliable(StoreScreenActivity.this)) {
            try {
                web_API_Store();
            } catch (NullPointerException np) {
                np.printStackTrace();
            }
        } else
            AlertUtils.SHOW_TOAST(StoreScreenActivity.this, "something went wrong with your internet");

    }



    /**
     * Posts user_id and user_country as form parameters, built by getParams. Volley delivers both
     * callbacks on the main thread, so they touch views directly. If Success is 1 the
     * question_store array is parsed into the list. Any other value shows the server's message as
     * a toast. A transport error hides the spinner and is only logged.
     */
    private void web_API_Store() {
        storeModels = new ArrayList<>();
        RequestQueue rQ = AlertUtils.requestQueue(StoreScreenActivity.this);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                GlobalFiles.url_question_store_display,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("QuestionStore @ Responce: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // optInt yields 0 when Success is missing or not numeric, so such
                            // replies fall to the default branch and show the message.
                            switch (jsonObject.optInt("Success")) {

                                case 1:
                                    LifeLineStoreModel store;
                                    JSONObject jStore;
                                    // A missing or non-array "question_store" throws
                                    // JSONException, which is caught below. The list then stays
                                    // empty, the spinner is hidden and a toast shows.
                                    JSONArray jsonArray = new JSONArray(jsonObject.optString("question_store"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jStore = jsonArray.optJSONObject(i);
                                        store = new LifeLineStoreModel();
                                        // optString returns an empty string for a missing key, so
                                        // each model field is a string and never null.
                                        store.setStrQueName(jStore.optString("question_name"));
                                        store.setStrQueCount(jStore.optString("question_count"));
                                        store.setStrQueValue(jStore.optString("question_value"));
                                        storeModels.add(store);
                                    }

                                    // An empty array leaves the spinner visible and the list
                                    // hidden, with no toast.
                                    if (storeModels.size() > 0) {
                                        rvProgressBar.setVisibility(View.GONE);
                                        rvStore.setVisibility(View.VISIBLE);

                                        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(StoreScreenActivity.this);
                                        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                        rvStore.setLayoutManager(mLinearLayoutManager);

                                        // The adapter gets the same tvQue and tvCoin instances
                                        // that the header shows, along with the parsed list.
                                        LifeLineStoreAdapter strAdapter = new LifeLineStoreAdapter(StoreScreenActivity.this, storeModels, tvQue, tvCoin);
                                        rvStore.setAdapter(strAdapter);
                                    }
                                    break;

                                default:
                                    // If the reply has no message key, optString makes this an
                                    // empty toast.
                                    AlertUtils.SHOW_TOAST(StoreScreenActivity.this, jsonObject.optString("message"));
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Hides the spinner so a malformed reply does not leave the screen
                            // loading forever.
                            rvProgressBar.setVisibility(View.GONE);
                            AlertUtils.SHOW_TOAST(StoreScreenActivity.this, "something went wrong with your internet");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures; the user sees only the spinner disappear, with
                // no toast.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("QuestionStore @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parames = new HashMap<>();
                parames.put("user_id", sessionManager.getUserID(StoreScreenActivity.this));
                parames.put("user_country", sessionManager.getCountry(StoreScreenActivity.this));
                AlertUtils.loge("QuestionStore @ Params: " + parames);
                return parames;
            }

        };
        rQ.add(strReq);
    }

    /**
     * Looks up every view this screen uses and fills the header from the session: the question
     * count is blank when empty, and money falls back to "0".
     */
    private void setId() {
        rlCoin = findViewById(R.id.rlCoin);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        ivLifeLine = findViewById(R.id.ivLifeLine);
        ivLifeLine.setImageDrawable(getResources().getDrawable(R.drawable.top_aq_icon));
        tvQue = findViewById(R.id.tvQue);
        if (sessionManager.getKeyPurchaseQue(StoreScreenActivity.this).length() == 0) {
            tvQue.setText("");
        } else tvQue.setText(sessionManager.getKeyPurchaseQue(StoreScreenActivity.this));
        tvMoney = findViewById(R.id.tvMoney);
        if (sessionManager.getKeyRupee(StoreScreenActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(StoreScreenActivity.this));
        } else tvMoney.setText("0");
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);


        rvProgressBar = findViewById(R.id.rvProgressBar);
        rvStore = findViewById(R.id.rvStore);

        //AdMob
        mAdView = findViewById(R.id.adView);
        AlertUtils.GoogleAd(mAdView);

        // coin counts of eight or more digits are shown in crores
        if (sessionManager.getCoin(StoreScreenActivity.this).length() == 0) {
            tvCoin.setText("");
        } else if (sessionManager.getCoin(StoreScreenActivity.this).length() < 8) {
            tvCoin.setText((sessionManager.getCoin(StoreScreenActivity.this)));
        } else {

            // For example, "123456789" has 9 characters, so it parses to about 123456789, divides
            // to 12.3456… and formats as "12.35 Cr.". A 7-character value such as "9999999" is
            // shown unchanged.
            float coin = Float.parseFloat(sessionManager.getCoin(StoreScreenActivity.this));
            DecimalFormat df = new DecimalFormat("#.##");
            // One crore is 10,000,000. The float keeps only about seven significant digits, but
            // the two-decimal format hides that loss.
            float coinInCrore = coin / 10000000;
            tvCoin.setText(df.format(coinInCrore) + " Cr.");
        }

        try {
            // The match ignores case, so "India" and "INDIA" both get the rupee icon, and every
            // other country gets the dollar icon. A null country throws here; the throw is caught
            // and logged, and the icon is left unset.
            if (sessionManager.getCountry(StoreScreenActivity.this).equalsIgnoreCase("india"))
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            else
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
        } catch (NullPointerException np) {
            np.printStackTrace();
        }
    }

    private void setOnClick() {

        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled for the 300 ms delay, so repeat taps cannot queue more
                // launches. It is re-enabled just before WithDrawActivity starts.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                Handler handler = new Handler();
                // The delay lets the bubble animation play before the slide transition.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(StoreScreenActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                // The launch is posted before the fade starts. After 130 ms the animation is
                // cleared and ConvertActivity opens with the slide pair.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(StoreScreenActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                rlCoin.startAnimation(animFadein);

            }
        });


    }

    /**
     * The exit animation is picked by whether the launching intent had any extras: with extras it
     * uses the life-line pair, without them the default pair. It is set after super.onBackPressed,
     * so it applies to the finishing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getExtras() != null)
            overridePendingTransition(R.anim.onback_in_life, R.anim.onback_out_life);
        else
            overridePendingTransition(R.anim.onback_in, R.anim.onback_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused with the activity. The null check covers lifecycle calls before
        // setId has assigned it.
        if (mAdView != null)
            mAdView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    private void closeDialog() {
        pDilog.dismiss();
    }

    private void showDialog() {
        pDilog = new ProgressDialog(StoreScreenActivity.this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources. Runtime.gc only asks the JVM to collect; it does not
        // force a collection.
        if (mAdView != null)
            mAdView.destroy();
        Runtime.getRuntime().gc();
    }
}
