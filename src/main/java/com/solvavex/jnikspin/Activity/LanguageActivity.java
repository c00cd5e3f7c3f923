/*
 * Shows a list of languages fetched from the server, with the same coin and money header and the
 * same withdraw and convert tiles as other screens. onCreate locks portrait on Lollipop and up,
 * initialises StartApp and starts a Google interstitial that shows itself once loaded. It then
 * looks up views, wires clicks and, if a network is available, sends the language request.
 * web_API_Language fills languageModels from the JSON reply and gives it to LanguageScreenAdapter
 * in a vertical RecyclerView, swapping the progress bar for the list. Header values are refreshed
 * in onResume, so they stay current when the user returns.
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
import com.solvavex.jnikspin.Adapter.LanguageScreenAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LanguageModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends AppCompatActivity {

    private RelativeLayout rlWithDraw, rlCoin;
    private ImageView ivBack, ivRupees;
    /**
     * Replaced by a new list at the start of each request and passed to the adapter once the reply
     * has been parsed.
     */
    private ArrayList<LanguageModel> languageModels;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RecyclerView rvLanguage;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Assigned only by showDialog; closeDialog needs showDialog to have run first.
     */
    private ProgressDialog pDilog;
    private TextView tvCoin, tvMoney, tvQue;
    SessionManager sessionManager;
    /**
     * Stays visible until a non-empty language list arrives or the reply fails to parse.
     */
    private ProgressBar rvProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_lose_screen);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                // Portrait is requested only inside the Lollipop check, so devices below API 21
                // are not locked to portrait.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // StartApp is initialised here with its splash disabled, before any StartApp ad can be
        // requested.
        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();

        sessionManager = new SessionManager();
        sessionManager.setCallCoin(LanguageActivity.this, "common");

        Locale.getDefault().getDisplayLanguage();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is set just after loadAd; onCreate is still running on the main thread, so
        // no load callback can fire before it is attached, and onAdLoaded shows the ad as soon as
        // it is ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        // setId must run before setOnClick and before the request, since both use the views it
        // assigns.
        setId();

        setOnClick();

        // Without a network the list is never requested, so the progress bar keeps showing and the
        // toast is the only feedback.
        if (AlertUtils.isNetworkAvaliable(LanguageActivity.this))
            web_API_Language();
        else
            AlertUtils.SHOW_TOAST(LanguageActivity.this, "something went wrong with your internet");
    }

    private void setId() {
        mAdView = findViewById(R.id.adView);

        rlWithDraw = findViewById(R.id.rlWithDraw);
        try {
            // Only a NullPointerException from the banner setup is caught; the view lookups after
            // it still run.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        rlCoin = findViewById(R.id.rlCoin);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        rvLanguage = findViewById(R.id.rvLanguage);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        tvCoin = findViewById(R.id.tvCoin);
        tvMoney = findViewById(R.id.tvMoney);
        tvQue = findViewById(R.id.tvQue);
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

                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(LanguageActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);


            }
        });
        // Unlike the withdraw tile this one is not disabled, so each tap within the 130 ms delay
        // schedules its own ConvertActivity launch.
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(LanguageActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit uses the language-screen slide animations instead of the generic back
        // transition.
        overridePendingTransition(R.anim.slide_in_lang, R.anim.slide_out_lang);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Header values are read again on every resume, so changes made on the withdraw or convert
        // screens show on return; coins are shown as stored, without the crore formatting used on
        // the invite screen.
        tvQue.setText(sessionManager.getKeyPurchaseQue(LanguageActivity.this));

        if (sessionManager.getKeyRupee(LanguageActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(LanguageActivity.this));
        } else
            tvMoney.setText("0");

        if (sessionManager.getCoin(LanguageActivity.this).length() == 0)
            tvCoin.setText("");
        else {
            tvCoin.setText(sessionManager.getCoin(LanguageActivity.this));
        }

        try {
            // A country equal to "india" in any letter case selects the INR icon and anything else
            // selects USD; a NullPointerException is logged and leaves the icon unchanged.
            if (sessionManager.getCountry(LanguageActivity.this).equalsIgnoreCase("india"))
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            else
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // mAdView is assigned in setId during onCreate, which always runs before the first
        // onResume.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Builds a new list on each call and sends it through the app's request queue. Volley delivers both callbacks on the main
     * thread, so views are touched directly.
     */
    private void web_API_Language() {
        languageModels = new ArrayList<>();
        RequestQueue queue = AlertUtils.requestQueue(this);
        // There is no getParams override, so the POST to the language URL carries no form
        // parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_language_display, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("Language @ Responce: " + response.toString());
                try {
                    JSONObject jsonObject1 = new JSONObject(response.toString());

                    // optInt returns 0 when "Success" is missing or not a number, which falls into
                    // the default branch and toasts the server's "message" (an empty string if
                    // absent).
                    switch (jsonObject1.optInt("Success")) {

                        case 1:
                            // The array is read as a string and parsed again; if "languages" is
                            // missing, optString gives "" and the JSONArray constructor throws
                            // JSONException, which lands in the catch below.
                            JSONArray jsonArray = new JSONArray(jsonObject1.optString("languages"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                LanguageModel languageModel = new LanguageModel();
                                // Only language_id and language_name are read, and the name is
                                // stored in the model's country_name field.
                                languageModel.setId(jsonObject.optString("language_id"));
                                languageModel.setCountry_name(jsonObject.optString("language_name"));

                                languageModels.add(languageModel);
                            }

                            // If the array is empty, the progress bar stays visible and the list
                            // stays hidden.
                            if (languageModels.size() > 0) {
                                rvProgressBar.setVisibility(View.GONE);
                                rvLanguage.setVisibility(View.VISIBLE);
                                // A new layout manager and adapter are created for each successful
                                // reply, replacing any adapter set before.
                                mLinearLayoutManager = new LinearLayoutManager(LanguageActivity.this);
                                mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvLanguage.setLayoutManager(mLinearLayoutManager);

                                LanguageScreenAdapter adapter = new LanguageScreenAdapter(LanguageActivity.this, languageModels);
                                rvLanguage.setAdapter(adapter);
                            }
                            break;
                        default:
                            AlertUtils.SHOW_TOAST(LanguageActivity.this, jsonObject1.optString("message"));
                    }
                } catch (JSONException e) {
                    // A parse failure hides the progress bar and shows the internet toast, leaving
                    // the list hidden.
                    e.printStackTrace();
                    rvProgressBar.setVisibility(View.GONE);
                    AlertUtils.SHOW_TOAST(LanguageActivity.this, "something went wrong with your internet");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are only logged: the progress bar keeps spinning and no toast is
                // shown.
                AlertUtils.loge("Language @ Error: " + error.getMessage());
            }
        });
        queue.add(stringRequest);
    }

    private void closeDialog() {
        // Dismisses only the dialog that showDialog stored most recently.
        pDilog.dismiss();
    }

    private void showDialog() {
        // Each call creates a new dialog that cannot be cancelled and overwrites pDilog, so an
        // earlier dialog can no longer be reached by closeDialog.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            // Pauses the banner along with the activity; onResume resumes it.
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            // The banner is destroyed after super.onDestroy, and the gc call below only asks the
            // VM for a collection.
            mAdView.destroy();

        }
        Runtime.getRuntime().gc();
    }
}
