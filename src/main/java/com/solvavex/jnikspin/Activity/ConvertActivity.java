/*
 * Shows a screen where the user turns stored coins into money at a rate the server supplies, and
 * lists past conversions. onCreate sets up the window, the ad libraries and the session, binds the
 * views and click handlers, and then starts three Volley POSTs. One request loads the rate, one
 * loads the history and one checks for maintenance. The rate response fills claim_coin and
 * perRupee, which the coin field's TextWatcher uses to compute the earning live. The convert
 * button checks the input, shows an ad and posts the claim. A successful claim writes the new
 * coin, spin and money values back into SessionManager and reloads the history.
 */
package com.solvavex.jnikspin.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.solvavex.jnikspin.Adapter.ConvertHistoryAdapte;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.NestedListView;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of its state is shared between the Volley callbacks and the click handlers. All of them run
 * on the main thread, so fields such as claim_coin and perRupee are only read and written there.
 */
public class ConvertActivity extends AppCompatActivity {

    private         RelativeLayout               rlWithdraw,rlSpin;
    private         LinearLayout                  ivBack;
    private         TextView                    tvNoHistory,tvLiveCoin,ivConvert,tvCoin, tvCondi,tvLiveRupee,tvMoney,etEarning,tvSpin;
    private         EditText                        etCoin;
    private         NestedListView                     lvHistory;
    ProgressDialog                                              pDilog;
    SessionManager                                sessionManager;
    ImageView ivRupees;

    /**
     * Holds the claim rule or message text from the latest rate or convert response; it is also
     * shown in tvCondi.
     */
    private         String                            strClaimRulle;

    private         ProgressBar rvProgressBar;
    /**
     * Rows for the history list. It is replaced by a fresh list at the start of each history load,
     * so repeated loads never add duplicate rows.
     */
    ArrayList<BeginnerLevelModel>   beginnerLevelModels;

    /**
     * Java sets float fields to 0, so until the rate response arrives claim_coin is 0. The earning
     * formula guards for this and shows 0.
     */
    private         float                           claim_coin,convert_p,convert_rs,perRupee;
    private AdView mAdView;
    /**
     * Kept as a field so onDestroy can cancel it; otherwise its onFinish could dismiss a dialog
     * after the activity is gone.
     */
    private CountDownTimer maintenanceTimer;
    /**
     * Created at field initialisation with this activity; onPause, onResume and onDestroy forward
     * lifecycle events to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Unity Ads needs a listener at initialize time. Every callback here is empty, so no step of
     * the convert flow waits for an ad to finish.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);

        try {
            // The fullscreen and system-bar flags are applied only from Lollipop onward; any
            // exception is printed and setup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SoftInput Keybord Hide //
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // SoftInput Keybord Hide //

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        UnityAdsListener unityAdsListener = new UnityAdsListener();
        // Initialised before any ad is requested, so UnityAds.isReady can become true by the time
        // the user taps convert.
        UnityAds.initialize(ConvertActivity.this, getResources().getString(R.string.UnityAdsGameId), unityAdsListener);

        // Must be created before setId, which reads the spin, money, coin and country values from
        // it.
        sessionManager = new SessionManager();

        // set Call Coin Method
        sessionManager.setCallCoin(ConvertActivity.this,"common");
        // set Call Coin Method

        //Start App Ads
        StartAppSDK.init(this, getString(R.string.start_app_id), false);

        StartAppAd.disableSplash();
        // Shows a StartApp ad as soon as the screen opens, with the splash ad turned off first.
        StartAppAd.showAd(this);

        Locale.getDefault().getDisplayLanguage();

        // setId must run before setOnClick, because the listeners are attached to the views that
        // setId looks up.
        try {

            // Initialize Variables //
            setId();
            // Initialize Variables //

            // OnClick Method //
            setOnClick();
            // OnClick Method //

            // Validate Network Available //
            if (AlertUtils.isNetworkAvaliable(ConvertActivity.this)) {

                // Volley API Call //
                web_convert_message("convert");
                // The three requests run in parallel, and each callback updates only its own
                // views, so the order of their responses does not matter.
                web_convert_history();
                web_APi_Maintenance();
                // Volley API Call //
            }
            // Validate Network Available //

            // Validate Network Not Available //
            else {
                // UI Show Message //
                AlertUtils.SHOW_TOAST(ConvertActivity.this, "something went wrong with your internet");
                // UI Show Message //

            }
            // Validate Network Not Available //

        }
        catch (NullPointerException e){
            // A NullPointerException in view binding or setup skips the remaining steps, including
            // the network calls, but leaves the activity open.
            e.printStackTrace();
        }

    }

    /**
     * Asks the server whether conversion is under maintenance. The reply must be a JSON array, and
     * only its first object is read.
     */
    private void web_APi_Maintenance() {
        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_maintaincescheck,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        AlertUtils.loge("Response @ Maintenance: "+response.toString());

                        try {

                            JSONArray jsonArray = new JSONArray(response.toString());
                            // Only the flags "both" and "convert" block this screen; any other
                            // flag_text value leaves it usable.
                            switch (jsonArray.optJSONObject(0).optString("flag_text")){

                                case "both":
                                     // Orientation is locked to portrait before the full-screen
                                     // maintenance dialog appears.
                                     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"),jsonArray.optJSONObject(0).optString("message"));
                                    break;
                                case "convert":
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"),jsonArray.optJSONObject(0).optString("message"));
                                    break;

                            }

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // On a network error the screen simply stays usable; the failure is only
                    // logged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        AlertUtils.loge("Error @ Maintenance: "+error.toString());

                    }
                }
        );
        queue.add(postRequest);
    }

    /**
     * Builds a blocking full-screen dialog that shows the message and a countdown for strTime.
     * strTime must be a millisecond count given as a decimal string; for example "60000" runs the
     * countdown for one minute.
     */
    private void show_Maintenance_Dialog(String strTime,String strMSG) {

        final Dialog BackDialog = new Dialog(ConvertActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.maintance_dialog);
        // Back presses and outside touches cannot close the dialog, so only OK or the timer's end
        // can dismiss it.
        BackDialog.setCancelable(false);
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle                    = BackDialog.findViewById(R.id.tvTitle);
        TextView     tvOk                     = BackDialog.findViewById(R.id.tvOk);

        CountdownView mCvCountdownViewTest21 = BackDialog.findViewById(R.id.cv_countdownViewTest21);
        mCvCountdownViewTest21.setTag("test21");

        tvTitle.setText(strMSG);
        // OK leaves this screen for HomeActivity and finishes this one, so returning does not
        // bring back the blocked screen.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackDialog.dismiss();
                startActivity(new Intent(ConvertActivity.this,HomeActivity.class));
                finish();
            }
        });

        // Long.parseLong throws NumberFormatException on an empty or non-numeric time, and nothing
        // in this method catches it.
        long leftTimeInMilliseconds = Long.parseLong(strTime);

        // The visible countdown and the CountDownTimer below start from the same value, so the
        // dialog closes when the display reaches zero.
        mCvCountdownViewTest21.start(leftTimeInMilliseconds);

        // Ticks every 500 ms but does nothing on a tick; only onFinish matters, and it removes the
        // dialog.
        maintenanceTimer = new CountDownTimer(leftTimeInMilliseconds, 500) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                BackDialog.dismiss();
            }
        }.start();

        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();

    }

    /**
     * Loads this user's past conversions and fills lvHistory. It is called once in onCreate and
     * again after each successful claim.
     */
    private void web_convert_history() {
        beginnerLevelModels = new ArrayList<>();
        Date currDate = new Date();

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is captured when the method is called and held final, because getParams
        // runs later, when Volley sends the request.
        final String DateToStr = formatter.format(currDate);

        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_convert_history,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        AlertUtils.loge("Response @ ConvertHistory: "+response.toString());

                        try {
                            JSONObject jsonObject    = new JSONObject(response.toString());
                            // A Success value of 0 means no history. A value of 1 carries the rows
                            // in "convert" as JSON array text. Any other value changes nothing,
                            // and the progress bar keeps spinning.
                            switch (jsonObject.optInt("Success")){

                                case 0:

                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    tvNoHistory.setText("No History Found...");

                                    break;

                                case 1:

                                    // The "convert" value is read as a string and parsed again. A
                                    // value that is not array text throws JSONException, which the
                                    // catch below handles by hiding the progress bar.
                                    JSONArray jsonArray  = new JSONArray(jsonObject.optString("convert"));
                                    if(jsonArray.length()>0){

                                        for (int i=0; i<jsonArray.length(); i++){
                                            BeginnerLevelModel  showLevelModel  = new BeginnerLevelModel();
                                            JSONObject          jsonObject1     = jsonArray.optJSONObject(i);

                                            // History rows reuse BeginnerLevelModel: the converted
                                            // coin goes in the claim field, the money in the rupee
                                            // field and the timestamp in the date field.
                                            showLevelModel.setStrClaim(jsonObject1.optString("convert_coin"));
                                            showLevelModel.setStrPreRupess(jsonObject1.optString("convert_money"));
                                            showLevelModel.setStrClaim_Date(jsonObject1.optString("current_date_time"));

                                            beginnerLevelModels.add(showLevelModel);
                                        }

                                        // A new adapter is set on each load, so the list always
                                        // shows exactly the rows from the latest response.
                                        if(beginnerLevelModels.size()>0){
                                            rvProgressBar.setVisibility(View.GONE);
                                            tvNoHistory.setVisibility(View.GONE);
                                            lvHistory.setVisibility(View.VISIBLE);

                                            ConvertHistoryAdapte adapter = new ConvertHistoryAdapte(ConvertActivity.this,beginnerLevelModels);
                                            lvHistory.setAdapter(adapter);
                                        }


                                    }
                                    else {
                                        rvProgressBar.setVisibility(View.GONE);
                                        tvNoHistory.setVisibility(View.VISIBLE);
                                        tvNoHistory.setText("No History Found...");

                                    }


                                    break;

                            }
                        }
                        catch (JSONException e){
                            // A malformed response hides the spinner but shows neither the list
                            // nor the no-history text.
                            e.printStackTrace();
                            rvProgressBar.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        rvProgressBar.setVisibility(View.GONE);
                        AlertUtils.loge("Response @ ConvertHistory: "+error.toString());

                    }
                }
        )
        {
            // The user id and country are read from SessionManager when the request is sent, not
            // when it is built.
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("user_id",sessionManager.getUserID(ConvertActivity.this));
                params.put("current_time",DateToStr);
                params.put("country",sessionManager.getCountry(ConvertActivity.this));

                AlertUtils.loge("Param @ ConvertHistory: "+params);
                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Loads the claim history from the user claim display endpoint. It expects a bare JSON array
     * and fills the same list and adapter as web_convert_history.
     */
    private void web_API_Claim_Histpry() {

        beginnerLevelModels = new ArrayList<>();

        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_userclaimdispaly,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        AlertUtils.loge("ConvertCoinHistory @ Responce: "+response.toString());

                        try {

                            // A body that does not start with "[" after trimming, such as an error
                            // object or empty text, is treated as no history.
                            if(response.toString().trim().startsWith("[")){

                                JSONArray   jsonArray   = new JSONArray(response.toString());

                                for (int i=0; i<jsonArray.length(); i++){

                                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                                    BeginnerLevelModel  showLevelModel  = new BeginnerLevelModel();
                                    showLevelModel.setStrId(jsonObject.optString("id"));
                                    showLevelModel.setStrClaim(jsonObject.optString("claim_total_coin"));
                                    showLevelModel.setStrPreRupess(jsonObject.optString("perrupess"));
                                    // The claim_rule value is stored in the date field of the
                                    // model, and the adapter shows it in the date position.
                                    showLevelModel.setStrClaim_Date(jsonObject.optString("claim_rule"));

                                    beginnerLevelModels.add(showLevelModel);

                                }

                                // An empty array "[]" passes the bracket check but adds no rows,
                                // so this branch is skipped and the spinner stays visible.
                                if(beginnerLevelModels.size()>0){
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.GONE);
                                    lvHistory.setVisibility(View.VISIBLE);

                                    ConvertHistoryAdapte adapter = new ConvertHistoryAdapte(ConvertActivity.this,beginnerLevelModels);
                                    lvHistory.setAdapter(adapter);
                                }

                            }

                            else {
                                rvProgressBar.setVisibility(View.GONE);
                                tvNoHistory.setVisibility(View.VISIBLE);
                                tvNoHistory.setText("No History Found...");

                            }

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error

                        rvProgressBar.setVisibility(View.GONE);

                        AlertUtils.loge("ConvertCoinHistory @ Error: "+error.getMessage());

                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                // This endpoint takes the user id under the key "username" and the country under
                // "user_country", unlike the other requests here.
                params.put("username",sessionManager.getUserID(ConvertActivity.this));
                params.put("user_country",sessionManager.getCountry(ConvertActivity.this));
                AlertUtils.loge("ConvertCoinHistory @ Params: "+params);
                return params;
            }


        };
        queue.add(postRequest);
    }

    /**
     * Fetches the conversion rate and rule message for message_type. It sets claim_coin and
     * perRupee, which the earning preview divides and multiplies by.
     */
    private void web_convert_message(final String message_type) {

        Date currDate = new Date();

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String DateToStr = formatter.format(currDate);

        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_get_message,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        AlertUtils.loge("Response @ ConvertMessage: "+response.toString());

                        try {
                            JSONObject jsonObject    = new JSONObject(response.toString());

                            // Only Success 1 updates the rate. Any other value leaves claim_coin
                            // at its previous value, or at 0, in which case the preview shows 0.
                            switch (jsonObject.optInt("Success")){

                                case 1:

                                    // The country comparison ignores case. "India" or "india"
                                    // select the _in keys and the ₹ symbol; every other country
                                    // selects the _us keys and $.
                                    if(sessionManager.getCountry(ConvertActivity.this).equalsIgnoreCase("INDIA")){

                                        // Float.parseFloat throws NumberFormatException on a
                                        // missing key, because optString returns "". That
                                        // exception is not a JSONException and is not caught here.
                                        claim_coin        = Float.parseFloat(jsonObject.optString("limit_point_in"));
                                        convert_p         = Float.parseFloat(jsonObject.optString("limit_point_in"));
                                        perRupee          = Float.parseFloat(jsonObject.optString("convert_rs_in"));

                                        tvLiveCoin.setText(jsonObject.optString("limit_point_in"));

                                        strClaimRulle     = jsonObject.optString("message_in");
                                        tvCondi.setText(jsonObject.optString("message_in"));

                                        // perRupee is printed through float-to-string conversion,
                                        // so a rate of 10 shows as "₹ 10.0".
                                        tvLiveRupee.setText("₹ "+perRupee);

                                    }

                                    else {

                                        claim_coin        = Float.parseFloat(jsonObject.optString("limit_point_us"));
                                        convert_p         = Float.parseFloat(jsonObject.optString("limit_point_us"));
                                        perRupee          = Float.parseFloat(jsonObject.optString("convert_rs_us"));

                                        tvLiveCoin.setText(jsonObject.optString("limit_point_us"));

                                        strClaimRulle     = jsonObject.optString("message_us");
                                        tvCondi.setText(jsonObject.optString("message_us"));

                                        tvLiveRupee.setText("$ "+perRupee);

                                    }

                                    break;

                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        AlertUtils.loge("Response @ ConvertMessage: "+error.toString());

                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("user_id",sessionManager.getUserID(ConvertActivity.this));
                params.put("current_time",DateToStr);
                params.put("message_type",message_type);
                params.put("country",sessionManager.getCountry(ConvertActivity.this));

                AlertUtils.loge("Param @ ConvertMessage: "+params);
                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Reads the user's claim totals and rate from the convert endpoint, as an array whose first
     * object holds the values. It updates the same rate fields and labels as web_convert_message.
     */
    private void web_API_Convert() {

        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_convert_point,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        AlertUtils.loge("ConvertCoin @ Responce: "+response.toString());

                        try {
                            JSONArray   jsonArray   = new JSONArray(response.toString());

                            // If the array is empty, optJSONObject(0) returns null and the next
                            // call throws NullPointerException. The second catch below handles
                            // that case.
                            claim_coin        = Float.parseFloat(jsonArray.optJSONObject(0).optString("claim_total_coin"));
                            perRupee        = Float.parseFloat(jsonArray.optJSONObject(0).optString("perrupess"));

                            strClaimRulle  = jsonArray.optJSONObject(0).optString("claim_rule");
                            tvCondi.setText(jsonArray.optJSONObject(0).optString("claim_rule"));

                            // Totals of up to 7 characters are shown as they are. Longer ones are
                            // divided by 10,000,000 and shown with two decimals; for example
                            // "12345678" becomes 1.2345678 and shows as "1.23 Cr.".
                            if(jsonArray.optJSONObject(0).optString("claim_total_coin").length()<8){
                                tvLiveCoin.setText(jsonArray.optJSONObject(0).optString("claim_total_coin"));
                            }
                            else {
                                float coin = Float.parseFloat(jsonArray.optJSONObject(0).optString("claim_total_coin"));

                                DecimalFormat df = new DecimalFormat("#.##");
                                float coinInCrore = coin/10000000;

                                tvLiveCoin.setText(df.format(coinInCrore)+" Cr.");

                            }

                            // The currency symbol follows the session country; the amount is shown
                            // exactly as the server sent it.
                            if(sessionManager.getCountry(ConvertActivity.this).equalsIgnoreCase("india")){
                                tvLiveRupee.setText("₹ "+jsonArray.optJSONObject(0).optString("perrupess"));
                            }
                            else {
                                tvLiveRupee.setText("$ "+jsonArray.optJSONObject(0).optString("perrupess"));
                            }

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                        catch (NullPointerException  e){
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error

                        AlertUtils.loge("ConvertCoin @ Error: "+error.getMessage());

                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("user_id",sessionManager.getUserID(ConvertActivity.this));
                params.put("user_country",sessionManager.getCountry(ConvertActivity.this));

                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Binds every view and fills the header values from SessionManager. It must run after
     * sessionManager is created, because it reads spin, money, coin and country from it.
     */
    private void setId() {

        rlWithdraw          = findViewById(R.id.rlWithdraw);
        rlSpin              = findViewById(R.id.rlSpin);
        lvHistory           = findViewById(R.id.lvHistory);
        ivBack              = findViewById(R.id.ivBack);
        ivRupees             = findViewById(R.id.ivRupees);
        ivConvert           = findViewById(R.id.ivConvert);
        tvNoHistory         = findViewById(R.id.tvNoHistory);
        tvCoin              = findViewById(R.id.tvCoin);
        tvCondi             = findViewById(R.id.tvCondi);
        tvMoney             = findViewById(R.id.tvMoney);
        tvSpin             = findViewById(R.id.tvSpin);

        tvSpin.setText(sessionManager.getKeySpin(ConvertActivity.this));

        // An empty stored money value is shown as "0" rather than as a blank label.
        if(sessionManager.getKeyRupee(ConvertActivity.this).length()>0){
            tvMoney.setText(sessionManager.getKeyRupee(ConvertActivity.this));

        }
        else {
            tvMoney.setText("0");

        }

        tvLiveCoin          = findViewById(R.id.tvLiveCoin);
        tvLiveRupee         = findViewById(R.id.tvLiveRupee);
        etCoin              = findViewById(R.id.etCoin);
        etEarning           = findViewById(R.id.etEarning);
        rvProgressBar       = findViewById(R.id.rvProgressBar);

        // Google Ad //
        mAdView     = findViewById(R.id.adView);

        // Loads the banner ad into the adView just bound. onPause, onResume and onDestroy then
        // forward lifecycle events to it.
        AlertUtils.GoogleAd(mAdView);

        // Same display rule as the convert response. An empty value shows "0", up to 7 characters
        // show as they are, and "98765432" becomes 9.8765432 and shows as "9.88 Cr.".
        if(sessionManager.getCoin(ConvertActivity.this).length()==0){
            tvCoin.setText("0");
        }
        else {

            if(sessionManager.getCoin(ConvertActivity.this).length()<8){
                tvCoin.setText(sessionManager.getCoin(ConvertActivity.this));
            }
            else {
                float coin = Float.parseFloat(sessionManager.getCoin(ConvertActivity.this));

                DecimalFormat df = new DecimalFormat("#.##");
                float coinInCrore = coin/10000000;

                tvCoin.setText(df.format(coinInCrore)+" Cr.");

            }

        }

        try {

            // The currency icon is chosen by the same case-insensitive country check as the ₹ and
            // $ labels.
            if(sessionManager.getCountry(ConvertActivity.this).equalsIgnoreCase("india")){
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            }
            else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        }
        catch (NullPointerException e){

            e.printStackTrace();
        }

    }

    /**
     * Sets a ListView's height to the sum of its rows so that it can sit inside a scrolling
     * parent. It returns without change when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The width is passed as an UNSPECIFIED spec, so each row is measured at its natural size
        // with no width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // One view is recycled through getView, so measuring does not allocate a new row view
            // for every item.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Only the first row gets layout params, because a row inflated without a parent
                // may have none, and measure needs them.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 50 px with 2 px
        // dividers give 150 + 2 × 2 = 154 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Attaches the handlers for withdraw, spin, coin input, convert and back. The views must
     * already be bound by setId.
     */
    private void setOnClick() {

        rlWithdraw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The button is disabled for 300 ms to absorb double taps while a 500 ms fade from
                // 0.7 to full alpha plays.
                rlWithdraw.setEnabled(false);
                AlphaAnimation fade = new AlphaAnimation(0.7f, 1.0f);
                fade.setDuration(500);
                fade.setInterpolator(new LinearInterpolator());
                fade.setRepeatCount(0);
                rlWithdraw.startAnimation(fade);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithdraw.setEnabled(true);
                    }
                }, 300);

                // The network is checked before leaving, so the next screen is never opened
                // offline; the user gets a toast instead.
                if (AlertUtils.isNetworkAvaliable (ConvertActivity.this)) {
                    Intent intent = new Intent(ConvertActivity.this, WithDrawActivity.class);
                    startActivity(intent);
                    overridePendingTransition (R.anim.slide_in, R.anim.slide_out);
                }
                else {
                    AlertUtils.SHOW_TOAST(ConvertActivity.this,"Something went wrong with your Internet");
                }

            }
        });

        rlSpin.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Same debounce and fade as withdraw, but it opens SpinnerActivity.
                rlSpin.setEnabled(false);
                AlphaAnimation fade = new AlphaAnimation(0.7f, 1.0f);
                fade.setDuration(500);
                fade.setInterpolator(new LinearInterpolator());
                fade.setRepeatCount(0);
                rlSpin.startAnimation(fade);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                    }
                }, 300);

                if (AlertUtils.isNetworkAvaliable (ConvertActivity.this)) {
                    Intent intent = new Intent(ConvertActivity.this, SpinnerActivity.class);
                    startActivity(intent);
                    overridePendingTransition (R.anim.slide_in, R.anim.slide_out);
                }
                else {
                    AlertUtils.SHOW_TOAST(ConvertActivity.this,"Something went wrong with your Internet");
                }

            }
        });

        etCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Input longer than 10 characters disables the earning field and leaves its last
                // value unchanged, since no new value is computed.
                if (etCoin.getText().toString().trim().length()>10){
                    AlertUtils.SHOW_TOAST(ConvertActivity.this, "Please Enter Correct Amount");
                    etEarning.setEnabled(false);
                }else{

                    etEarning.setEnabled(true);

                    try{
                        // An empty or non-numeric input throws NumberFormatException, and the
                        // catch below blanks the earning field. This covers clearing the field as
                        // well.
                        float coin = Float.parseFloat(etCoin.getText().toString().trim());
                        // earning = coin × perRupee ÷ claim_coin. With claim_coin 1000 and
                        // perRupee 10, typing 250 gives 250 × 10 ÷ 1000 = 2.5. While the rate is
                        // not loaded, claim_coin is 0 and the guard yields 0.
                        float earning = claim_coin > 0 ? (coin * perRupee) / claim_coin : 0;
                        // Up to four decimals are kept, so a result below 0.00005 formats as "0".
                        // The convert check below rejects that text.
                        DecimalFormat df = new DecimalFormat("#.####");

                        etEarning.setText(df.format(earning));

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        etEarning.setText("");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The progress dialog is shown and the button disabled at once. Every branch below
                // must either call closeDialog and re-enable the button, or hand both to the claim
                // request.
                showDialog();

                ivConvert.setEnabled(false);

                // The checks run 300 ms later, after the bubble animation has started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(etCoin.getText().toString().trim().length()>0){

                            // Stored coins must be non-empty and at least the amount typed. For
                            // example, 500 stored and 600 typed fails with the not-enough-coin
                            // toast.
                            if(sessionManager.getCoin(ConvertActivity.this).length() > 0
                                    && Float.parseFloat(sessionManager.getCoin(ConvertActivity.this)) >= Float.parseFloat(etCoin.getText().toString().trim())){

                                // Compares the earning text exactly with "0". An empty earning, as
                                // after non-numeric input, passes this check and is sent as
                                // convert_money.
                                if(!etEarning.getText().toString().trim().equals("0")){

                                    // A Unity video is shown if one is ready, otherwise a StartApp
                                    // ad. The claim request is sent right after, without waiting
                                    // for the ad to end.
                                    if (UnityAds.isReady()){
                                        UnityAds.show(ConvertActivity.this,"video");
                                    }
                                    else {
                                        StartAppAd.showAd(ConvertActivity.this);
                                    }

                                    // The convert button is passed in so the response handler can
                                    // re-enable it when the claim settles.
                                    web_APi_Convert_Claim(etCoin.getText().toString().trim(), etEarning.getText().toString().trim(),ivConvert);
                                }

                                else {
                                    closeDialog();
                                    ivConvert.setEnabled(true);
                                    AlertUtils.SHOW_TOAST(ConvertActivity.this, "Please Enter Valid Coin Value");
                                }

                            }
                            else {
                                closeDialog();
                                ivConvert.setEnabled(true);
                                AlertUtils.SHOW_TOAST(ConvertActivity.this, "You Have Not enough Coin in to Money Convert \n !! Thank You !!");
                            }

                        }
                        else {
                            closeDialog();
                            ivConvert.setEnabled(true);
                            AlertUtils.SHOW_TOAST(ConvertActivity.this, "Please Enter Coin");
                        }

                    }
                },300);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                ivConvert.startAnimation(animFadein);


            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the claim for strPoint coins worth strMoney. The reply is a JSON object whose Success
     * value decides between failure and an update of the stored balances. The view is the convert
     * button; it is re-enabled on every outcome this method handles except a Success value other
     * than 0 or 1.
     */
    private void web_APi_Convert_Claim(final String strPoint,final String strMoney,final View view) {

        Date currDate = new Date();

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String DateToStr = formatter.format(currDate);

        RequestQueue queue = AlertUtils.requestQueue(ConvertActivity.this);
        StringRequest postRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_convert_point,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response

                        etEarning.setText("");
                        // The money and earning fields are blanked and the dialog closed before
                        // parsing, so each branch below must restore the money text itself.
                        tvMoney.setText("");
                        closeDialog();

                        AlertUtils.loge("Response @ ConvertPoint: "+response.toString());

                        try {

                            JSONObject  jsonObject  = new JSONObject(response.toString());

                            switch (jsonObject.optInt("Success")){

                                case 0:

                                    // On Success 0 the button is enabled at once, the previous
                                    // money is restored from the session, and the server message
                                    // is shown.
                                    view.setEnabled(true);
                                    tvMoney.setText(sessionManager.getKeyRupee(ConvertActivity.this));
                                    AlertUtils.SHOW_TOAST(ConvertActivity.this, jsonObject.optString("message"));
                                    break;

                                case 1:

                                    // A successful claim reloads the history so the new conversion
                                    // appears in the list.
                                    web_convert_history();

                                    // convert Fire //
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setEnabled(true);
                                        }
                                    },300);
                                    // convert Fire //

                                    AlertUtils.SHOW_TOAST(ConvertActivity.this, jsonObject.optString("message"));

                                    // set Money & Coin //
                                    sessionManager.setCoin_(ConvertActivity.this,jsonObject.optString("user_coin"));
                                    // The new coin and spin totals are saved to SessionManager, so
                                    // other screens and the next setId read the updated values.
                                    sessionManager.setKeySpin(ConvertActivity.this, jsonObject.optString("user_spin"));

                                    // The coin total is shown raw here, without the Cr. shortening
                                    // that setId applies to values of 8 or more characters.
                                    tvCoin.setText(jsonObject.optString("user_coin"));

                                    if(sessionManager.getCountry(ConvertActivity.this).equalsIgnoreCase("INDIA")){
                                        // Money is shown with at most three decimals; for example
                                        // "12.34567" displays as "12.346". Both country branches
                                        // format it the same way.
                                        DecimalFormat df = new DecimalFormat("#.###");
                                        float money = Float.parseFloat(jsonObject.optString("user_money"));

                                        tvMoney.setText(df.format(money));

                                    }
                                    else {
                                        DecimalFormat df = new DecimalFormat("#.###");
                                        float money = Float.parseFloat(jsonObject.optString("user_money"));

                                        tvMoney.setText(df.format(money));
                                    }

                                    // The raw server string is stored, not the rounded text, so
                                    // later displays start from the full value.
                                    sessionManager.setKeyRupee(ConvertActivity.this, jsonObject.optString("user_money"));
                                    // set Money & Coin //


                                    break;

                            }

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                            // A malformed response re-enables the button and restores the previous
                            // money text.
                            view.setEnabled(true);
                            tvMoney.setText(sessionManager.getKeyRupee(ConvertActivity.this));
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error

                        AlertUtils.loge("Error @ ConvertPoint: "+error.toString());

                        // A network failure closes the dialog and re-enables the button. The
                        // balance fields keep the values they had before the request.
                        closeDialog();
                        ivConvert.setEnabled(true);

                    }
                }
        )
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("user_id",sessionManager.getUserID(ConvertActivity.this));
                // convert_money is the formatted earning text, such as "2.5", and convert_coin is
                // the trimmed coin input.
                params.put("convert_money",strMoney);
                params.put("convert_coin",strPoint);
                params.put("current_time",DateToStr);
                params.put("country",sessionManager.getCountry(ConvertActivity.this));

                AlertUtils.loge("Param @ ConvertPointParams: "+params);
                return params;
            }

        };
        queue.add(postRequest);
    }

    /**
     * Dismisses the dialog created by showDialog, so showDialog must have run first; otherwise
     * pDilog is still null.
     */
    private void closeDialog(){

        pDilog.dismiss();

    }

    /**
     * Creates a new dialog on each call and replaces the field. It cannot be cancelled, so the
     * user cannot dismiss it while the claim is pending.
     */
    private void showDialog(){

        pDilog                                      = new ProgressDialog(ConvertActivity.this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the convert-specific slide animations when leaving this screen.
        overridePendingTransition(R.anim.slide_in_convert_onback, R.anim.slide_out_convert_onback);

    }


    @Override
    protected void onPause() {
        startAppAd.onPause();
        super.onPause();
         if (mAdView != null) {
        mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        startAppAd.onPause();
        super.onDestroy();
         Runtime.getRuntime().gc();
        if (mAdView != null) {
        mAdView.destroy();
        }
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        startAppAd.onResume();
        super.onResume();
         if (mAdView != null) {
        mAdView.resume();
         }
    }
}
