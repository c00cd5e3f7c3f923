/*
 * Shows a list of terms fetched from the server and, when the screen is opened for acceptance,
 * lets the user tick a box and send an approval. onCreate binds the views and fills the header
 * from SessionManager in setId, wires the clicks in setOnClick, then fetches the list in
 * web_API_Tearm, whose Volley callback fills storeModels and gives them to TermsActivityAdapter.
 * The intent extras decide whether the top bar or the submit row shows. A checked box sends
 * web_api_Term_Aprrove, which on success saves the term flag and country and replaces this screen
 * with HomeActivity.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.solvavex.jnikspin.Adapter.TermsActivityAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TearmAndConditionActivity extends AppCompatActivity {

    /**
     * List of terms loaded from the server
     */
    private RecyclerView rvStore;
    private ProgressBar rvProgressBar;
    /**
     * Rebuilt on every call to web_API_Tearm and filled only inside its response callback, so it
     * is empty until the server answers.
     */
    private ArrayList<LeaderBoardModel> storeModels;
    /**
     * Shown when the list is empty, the reply is not an array, or parsing fails; for a non-array
     * reply it carries the server's message.
     */
    private TextView tvNoData;
    /**
     * Hear Header Items
     */
    private ImageView ivBack;
    private TextView tvCoin, tvMoney;
    /**
     * Hear work for Bottom variiable for Click button implemenation...
     */
    private RelativeLayout rlCoin, rlWithDraw;
    /**
     * Hear Ads code........
     */
    private AdView mAdView;
    private ImageView ivNativAdd;
    /**
     * Hear Session class variable for session Maintenance
     */
    SessionManager sessionManager;
    ProgressDialog pDilog;
    /**
     * Read only when tvSubmit is tapped; approval is sent only while it is checked.
     */
    CheckBox checkbox;
    private TextView tvSubmit;
    private TextView tvSpin;
    /**
     * llSubmit holds the checkbox and submit button and llTop the header bar; setId shows at most
     * one of them, depending on the intent extras.
     */
    private LinearLayout llSubmit, llTop;
    private RelativeLayout rlSpin;
    private ImageView ivRupees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tearm_and_condition);
        try {
            // Full-screen and system-bar drawing flags are only applied from Lollipop on, and any
            // failure is printed and ignored so the screen still opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The StartApp SDK is started with the app id from resources, its splash is turned off,
        // and an ad is shown each time this screen is created.
        StartAppSDK.init(TearmAndConditionActivity.this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.showAd(TearmAndConditionActivity.this);
        // The session must exist before setId runs, because setId reads spins, money, coins and
        // country from it.
        sessionManager = new SessionManager();
        sessionManager.setCallCoin(this, "que");
        Locale.getDefault().getDisplayLanguage();
        // setId has to run before setOnClick and the request, since the listeners and the response
        // callback use the views it binds.
        setId();
        setOnClick();
        // Without a network only a toast is shown; the progress bar keeps spinning because nothing
        // else hides it.
        if (AlertUtils.isNetworkAvaliable(TearmAndConditionActivity.this)) {
            web_API_Tearm();
        } else {
            AlertUtils.SHOW_TOAST(TearmAndConditionActivity.this, "something went wrong with your internet");

        }
    }

    //..............................Load terms list......................................................
    private void web_API_Tearm() {
        // Starting with a fresh list means a repeated load does not append duplicate rows.
        storeModels = new ArrayList<>();
        RequestQueue que = AlertUtils.requestQueue(TearmAndConditionActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_termcondition,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AlertUtils.loge("Terms&Condition @ Responce: " + response.toString());
                        try {
                            // The reply is told apart by its first character: a JSON array is the
                            // terms list, anything else is parsed as an object carrying a
                            // "message".
                            if (response.toString().trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(response.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // optJSONObject returns null for an element that is not an
                                    // object, and the next optString calls would then throw a
                                    // NullPointerException, which this catch does not handle.
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    LeaderBoardModel topicModel = new LeaderBoardModel();

                                    topicModel.setStrId(jsonObject.optString("term_id"));
                                    topicModel.setFbAdLoad("false");
                                    topicModel.setStrName(jsonObject.optString("term_topic"));
                                    topicModel.setStrDis(jsonObject.optString("term_description"));
                                    storeModels.add(topicModel);
                                }
                                // The progress bar is hidden whether or not any rows came back;
                                // for "[]" the list stays empty and only tvNoData is made visible.
                                rvProgressBar.setVisibility(View.GONE);
                                if (storeModels.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                    rvStore.setVisibility(View.VISIBLE);
                                    // The layout manager and adapter are attached only after all
                                    // rows are parsed, so the adapter receives the complete list
                                    // at once.
                                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(TearmAndConditionActivity.this);
                                    mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rvStore.setLayoutManager(mLinearLayoutManager);
                                    TermsActivityAdapter adapter = new TermsActivityAdapter(TearmAndConditionActivity.this, storeModels);
                                    rvStore.setAdapter(adapter);
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rvProgressBar.setVisibility(View.GONE);
                                rvStore.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                // An object reply such as {"message":"..."} puts that text into
                                // tvNoData; a missing message gives an empty string.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                tvNoData.setText(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON stops the spinner and shows tvNoData with whatever
                            // text it already holds.
                            e.printStackTrace();
                            rvProgressBar.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only hides the spinner and logs; no empty-state text
                // is shown.
                rvProgressBar.setVisibility(View.GONE);
                AlertUtils.loge("Terms&Condition @ Error: " + error.getMessage());
            }
        });
        que.add(stringRequest);
    }

    /**
     * Binds the views and fills the header from the session
     */
    private void setId() {
        mAdView = findViewById(R.id.adView);
        tvSubmit = findViewById(R.id.tvSubmit);
        checkbox = findViewById(R.id.checkbox);
        llSubmit = findViewById(R.id.llSubmit);
        llTop = findViewById(R.id.llTop);

        // With no extras the screen is in acceptance mode: header hidden and submit row shown.
        if (getIntent().getExtras() != null) {
            try {
                // If "In" is missing, getString returns null and equals throws; the catch then
                // falls back to the "first" extra. "Signup" hides both rows, any other value shows
                // only the header.
                if (getIntent().getExtras().getString("In").equals("Signup")) {
                    llTop.setVisibility(View.GONE);
                    llSubmit.setVisibility(View.GONE);
                } else {
                    llTop.setVisibility(View.VISIBLE);
                    llSubmit.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Only "countryIn" changes the layout here; any other value leaves both rows as
                // the layout defines them.
                if (getIntent().getExtras().getString("first").equals("countryIn")) {
                    llTop.setVisibility(View.GONE);
                    llSubmit.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llTop.setVisibility(View.GONE);
            llSubmit.setVisibility(View.VISIBLE);
        }
        try {
            // A NullPointerException from the ad setup is printed and ignored so the rest of the
            // views still get bound.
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
        // getKeySpin is shown as stored; unlike the money and coin fields it has no empty-string
        // fallback.
        tvSpin.setText(sessionManager.getKeySpin(this));
        tvMoney = findViewById(R.id.tvMoney);

        // An empty rupee value is shown as "0" rather than a blank.
        if (sessionManager.getKeyRupee(this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(this));
        } else {
            tvMoney.setText("0");
        }

        if (sessionManager.getCoin(this).length() == 0) {
            tvCoin.setText("");
        } else {
            // Values shorter than eight characters are shown as stored; anything longer is divided
            // by ten million.
            if (sessionManager.getCoin(this).length() < 8) {
                tvCoin.setText(sessionManager.getCoin(this));
            } else {
                // Large coin counts are shown in crores
                float coin = Float.parseFloat(sessionManager.getCoin(this));
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                // Example: "12345678" gives 12345678 / 10000000 = 1.2345678, which "#.##" formats
                // as "1.23", shown as "1.23 Cr.".
                float coinInCrore = coin / 10000000;
                tvCoin.setText(decimalFormat.format(coinInCrore) + " Cr.");

            }
        }

        try {
            // Only "india", in any case, selects the rupee icon; every other country gets the
            // dollar icon, and a null country is caught and leaves the icon as in the layout.
            if (sessionManager.getCountry(this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //----------------------------OnCLick Button------------------------------------------------------------------------------------
    private void setOnClick() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchecked box only shows a toast and sends nothing.
                if (checkbox.isChecked()) {
                    web_api_Term_Aprrove();
                } else {
                    AlertUtils.SHOW_TOAST(TearmAndConditionActivity.this, "Please accept the Terms and Conditions");
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button before the delayed launch stops repeated taps from opening
                // several copies of ConvertActivity; it is enabled again when the delay ends.
                rlCoin.setEnabled(false);
                // The launch waits 130 ms so the fade-in started just below can play first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.setEnabled(true);
                        rlCoin.clearAnimation();
                        startActivity(new Intent(TearmAndConditionActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same double-tap guard as the coin button, but with a 300 ms delay to match the
                // bubble animation.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(TearmAndConditionActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);


            }
        });

        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard and delay pattern, here launching SpinnerActivity.
                rlSpin.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlSpin.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                        startActivity(new Intent(TearmAndConditionActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);

            }
        });
    }

    //    ----------------------------Send terms approval------------------------------------------------------------
    private void web_api_Term_Aprrove() {

        // Opened without extras, the terms are approved for the country the session holds.
        final String country = getIntent().hasExtra("country") ? getIntent().getStringExtra("country") : sessionManager.getCountry(this);
        // country is final so the same value is both sent in the request and saved to the session
        // on success.
        RequestQueue que = AlertUtils.requestQueue(TearmAndConditionActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_userchecktermcondition,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AlertUtils.loge("Terms&ConditionApproved @ Responce: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // optBoolean returns false when "error" is absent, so any JSON object
                            // without a true "error" counts as approval; a true value does nothing
                            // visible.
                            if (!jsonObject.optBoolean("error")) {
                                // The term flag and country are saved before HomeActivity starts,
                                // and finish removes this screen from the back stack so Back does
                                // not return to it.
                                sessionManager.setTerm(TearmAndConditionActivity.this, "1");
                                sessionManager.setCountry(TearmAndConditionActivity.this, country);
                                startActivity(new Intent(TearmAndConditionActivity.this, HomeActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request is only logged; the user gets no message and can tap submit
                // again.
                AlertUtils.loge("Terms&ConditionApproved @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form parameters: the session user id, the chosen country, and a fixed
                // "1" marking the terms as checked.
                Map<String, String> params = new HashMap<>();
                params.put("username", sessionManager.getUserID(TearmAndConditionActivity.this));
                params.put("country", country);
                params.put("termcondition_check", "1");
                return params;
            }
        };
        que.add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover a layout without the adView id, since findViewById would then have
        // returned null.
        if (mAdView != null) {
            mAdView.pause();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this slide pair replaces the default animation of the finish that
        // super starts.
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
        if (mAdView != null) {
            // The ad view is destroyed after super.onDestroy so it releases its resources with the
            // activity.
            mAdView.destroy();
        }
        Runtime.getRuntime().gc();
    }
}
