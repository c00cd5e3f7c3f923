/*
 * Shows the user's balance, payout details and withdrawal history, and posts payout-detail edits
 * and withdrawal requests with Volley. onCreate finds views and wires clicks, then asks a
 * maintenance endpoint whether withdrawals are closed. Only when they are open does it fetch the
 * title and minimum amount, then the saved payout profile, whose response also loads the history.
 * The withdrawEdit flag decides whether that profile fills the edit form or the read-only card,
 * and each successful save or withdrawal refreshes by fetching the profile again. India users get
 * bank or Paytm fields in rupees, others a PayPal field in dollars.
 */
package com.solvavex.jnikspin.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.android.volley.AuthFailureError;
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
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.solvavex.jnikspin.Adapter.WithDrawActivityNestedAdapter;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.NestedListView;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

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
 * The activity itself is the AppLovin load, display, click and playback listener, so the
 * interstitial set up in onCreate reports back to the callbacks at the end of the class. Of those
 * callbacks only failedToReceiveAd does anything: it passes the turn to Unity Ads or StartApp.
 */
public class WithDrawActivity extends AppCompatActivity implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    /**
     * AppLovin interstitial created once in onCreate. It is shown in two places: when the Google
     * interstitial fails to load, and whenever the maintenance dialog opens. Its listeners are
     * attached right before each show.
     */
    private AppLovinInterstitialAdDialog interstitialAd;
    private TextView tvCurrentRs;
    private TextView tvCoin, tvMoney;
    private TextView tvSpin;
    private TextView tvBankAcount;
    private TextView tvSubmitBank;
    private TextView tvSubmitPaytm;
    private TextView tvWithDraw;
    private EditText etWithdraw;
    private EditText etAccount;
    private EditText etAccNo;
    private EditText etPayPalId;
    private EditText etBankName;
    private EditText etPaytm;
    private RelativeLayout rlSpin;
    private RelativeLayout rlCoin;
    private EditText etNum;
    private ImageView ivType;
    private ImageView ivTypeAdd;
    private ImageView ivEditWith;
    private EditText etContactName;
    private EditText etIfsc;
    private ImageView ivRupees;
    private LinearLayout llAccountName;
    private LinearLayout llAccountNo;
    private LinearLayout llIfscCode;
    private LinearLayout llBankName;
    private LinearLayout llMobNo;
    private LinearLayout llEmail;
    private TextView etEmail;
    private LinearLayout llContactName;
    private LinearLayout llPaytmNo;
    private LinearLayout llPaypalId;


    /**
     * History list filled by web_API_Claim_Histpry; it stays hidden until at least one entry
     * arrives, while rvProgressBar and tvNoHistory cover the loading and empty states.
     */
    private NestedListView rvWithDrawDetail;
    private ProgressBar rvProgressBar;
    private TextView tvNoHistory;
    private TextView tvPayout;
    private TextView tvTitle;

    LinearLayout ivBack;
    LinearLayout llMain;
    LinearLayout llBankCard;
    LinearLayout llbtnOption;
    LinearLayout llOptionUs;
    LinearLayout llBank;
    LinearLayout llPaytm;
    LinearLayout llPaypal;
    LinearLayout llBankBtn;
    LinearLayout llPaytmBtn;

    TextView tvSubmitPayPal;


    /**
     * Replaced by a new list on every history fetch, so repeated fetches replace rather than
     * append the rows handed to the adapter.
     */
    ArrayList<BeginnerLevelModel> beginnerLevelModels;


    SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;
    /**
     * True while the payout-detail form is being edited. The edit icon sets it. It is cleared by
     * onResume, by a successful save in web_Api_WithDraw_Bank and by the first back press, and the
     * last two then redraw the read-only card.
     */
    private boolean withdrawEdit = false;
    private boolean enterProfile = false;
    /**
     * Set only by an India profile response: "bank" when the saved profile's flag is bank,
     * otherwise "paytm". web_API_WithDraw_Request reads it to choose withdraw_type, so it is null
     * until a profile has been received.
     */
    private String strFlag;
    private ProgressDialog pDilog;

    private AdView mAdView;
    /**
     * Holds bankdetails_id from the last profile response and stays empty when the server returns
     * no profile array.
     */
    String strBankId = "";
    String strPaypalId = "";
    String strType = "";
    /**
     * Minimum withdrawal amount as text, taken from limit_point_in or limit_point_us in the
     * message response. While it is still empty, every withdrawal attempt is refused with "Please
     * Enter Valid Amount", so the withdraw button only succeeds after that response has arrived.
     */
    String strWithdrawLimit = "";
    /**
     * Kept as a field so onDestroy can cancel it and stop its onFinish from running after the
     * activity is destroyed.
     */
    private CountDownTimer maintenanceTimer;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The AppLovin dialog must exist before the Google listener can
        // fall back to it, and sessionManager must be built before setId, which reads the country,
        // coin, spin and email from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);

        AlertUtils.CatchClear(WithDrawActivity.this);
        AppLovinSdk.initializeSdk(this);
        // Created bound to this activity; nothing is shown here, the instance waits for the Google
        // failure callback or the maintenance dialog.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        try {
            // Only from Lollipop on does the window draw the system-bar backgrounds itself; the
            // fullscreen flag hides the status bar. Any exception here is logged and the screen
            // continues with the default window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setSoftInputMode replaces the whole mode, so this combined value takes effect: keyboard
        // hidden on entry, and pan instead of resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Chartboost is started with IDs from string resources; no Chartboost ad is requested
        // anywhere in this class.
        Chartboost.startWithAppId(this, getString(R.string.chartBoostId), getString(R.string.appSignature));
        Chartboost.onCreate(this);
        // The Google interstitial is requested at once, and the listener below shows it as soon as
        // it loads, so it appears on entering the screen without any user action.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is checked again so show is only called on an ad that is actually
                // loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to AppLovin
                interstitialAd.setAdLoadListener(WithDrawActivity.this);
                // Registering the activity for all four AppLovin callbacks means a second failure
                // lands in failedToReceiveAd, which tries Unity Ads and then StartApp.
                interstitialAd.setAdDisplayListener(WithDrawActivity.this);
                interstitialAd.setAdClickListener(WithDrawActivity.this);
                interstitialAd.setAdVideoPlaybackListener(WithDrawActivity.this);
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {

            }
        });
        //Start App
        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        // StartApp is initialised here so the later StartApp fallbacks can show an ad;
        // disableSplash stops its splash screen.
        StartAppAd.disableSplash();
        //Session Manager
        sessionManager = new SessionManager();


        SessionManager.setCallCoin(WithDrawActivity.this, "common");
        //Language System
        Locale.getDefault().getDisplayLanguage();

        // setId must run before setOnClick, since the click listeners are attached to the views it
        // looks up. A NullPointerException from a missing view is logged, leaving the screen
        // partly wired.
        try {
            setId();
            setOnClick();
            // Without a network nothing is fetched. The title, limit, profile and history stay at
            // their layout defaults, and strWithdrawLimit stays empty, so every withdrawal is
            // refused.
            if (AlertUtils.isNetworkAvaliable(WithDrawActivity.this)) {
                web_APi_Maintenance();
            } else {
                AlertUtils.SHOW_TOAST(WithDrawActivity.this, "something went wrong with your internet");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gatekeeper for the remaining loads. It reads the first element of a JSON array from the
     * maintenance endpoint. It then either blocks the screen with the maintenance dialog or
     * continues to web_withdraw_message and web_API_WithDraw. The request carries no parameters.
     */
    private void web_APi_Maintenance() {
        RequestQueue queue = AlertUtils.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_maintaincescheck,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("Response @ Maintenance: " + response.toString());
                        try {
                            JSONArray jsonArray = new JSONArray(response.toString());
                            String strMainTime = "";
                            // flag_text is mapped to a code: "ok" to "2", "withdraw" to "0",
                            // "both" to "1", anything else to "-1". For example a first object
                            // with flag_text "both" gives "1" and so opens the maintenance dialog.
                            switch (jsonArray.optJSONObject(0).optString("flag_text")) {
                                case "ok":
                                    strMainTime = "2";
                                    break;
                                case "withdraw":
                                    strMainTime = "0";
                                    break;
                                case "both":
                                    strMainTime = "1";
                                    break;
                                default:
                                    strMainTime = "-1";
                                    break;
                            }

                            // Codes "0" and "1" block the screen with the server's time and
                            // message. "2" and any unknown flag continue as if open, so only an
                            // explicit "withdraw" or "both" stops the normal loads.
                            switch (strMainTime) {
                                case "0":
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"), jsonArray.optJSONObject(0).optString("message"));
                                    break;
                                case "1":
                                    show_Maintenance_Dialog(jsonArray.optJSONObject(0).optString("time"), jsonArray.optJSONObject(0).optString("message"));
                                    break;
                                case "2":
                                    web_withdraw_message("withdraw");
                                    web_API_WithDraw();
                                    break;
                                default:
                                    web_withdraw_message("withdraw");
                                    web_API_WithDraw();
                                    break;
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array is treated like the open state, so
                            // the screen still loads its message and profile.
                            e.printStackTrace();
                            web_withdraw_message("withdraw");
                            web_API_WithDraw();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors also fall through to the normal loads rather
                        // than leaving the screen empty.
                        AlertUtils.loge("Error @ Maintenance: " + error.toString());
                        web_withdraw_message("withdraw");
                        web_API_WithDraw();

                    }
                });
        queue.add(stringRequest);
    }

    /**
     * Fetches the heading text and the minimum withdrawal amount for the user's country. The flag
     * argument is sent as message_type; this class only passes "withdraw". A Success of 0, a
     * failed parse or a network error leave tvTitle and strWithdrawLimit unchanged.
     */
    private void web_withdraw_message(String flag) {
        Date curDate = new Date();
        // The current time is formatted once, as local wall-clock text in yyyy-MM-dd HH:mm:ss
        // form, when the method is called rather than when Volley sends the request.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String DateToStr = formater.format(curDate);
        RequestQueue queue = AlertUtils.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_get_message,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("Response @ WithDrawMessage: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            switch (jsonObject.optInt("Success")) {
                                case 0:
                                    break;
                                case 1:
                                    // Country matching is case-insensitive, so "India" and "INDIA"
                                    // both pick the _in message and limit. Every other country,
                                    // including an empty one, takes the _us values.
                                    if (sessionManager.getCountry(WithDrawActivity.this)
                                            .equalsIgnoreCase("INDIA")) {
                                        tvTitle.setText(jsonObject.optString("message_in"));
                                        strWithdrawLimit = jsonObject.optString("limit_point_in");
                                    } else {
                                        tvTitle.setText(jsonObject.optString("message_us"));
                                        strWithdrawLimit = jsonObject.optString("limit_point_us");
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertUtils.loge("Response @ WithDrawMessage: " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the body, so user ID and country are read from
                // the session at send time, while current_time was fixed earlier.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                params.put("current_time", DateToStr);
                params.put("message_type", flag);
                params.put("country", sessionManager.getCountry(WithDrawActivity.this));
                AlertUtils.loge("Param @ WithDrawMessage: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Shows the AppLovin interstitial and, over it, a full-screen dialog with the server message
     * and a countdown. The OK button opens HomeActivity and finishes this screen. When the
     * countdown ends the dialog just closes, leaving this screen without its message, profile or
     * history fetched.
     */
    private void show_Maintenance_Dialog(String time, String message) {
        // Listeners are attached again before every show, so a failed AppLovin load here still
        // reaches failedToReceiveAd.
        interstitialAd.setAdLoadListener(WithDrawActivity.this);
        interstitialAd.setAdDisplayListener(WithDrawActivity.this);
        interstitialAd.setAdClickListener(WithDrawActivity.this);
        interstitialAd.setAdVideoPlaybackListener(WithDrawActivity.this);
        interstitialAd.show();
        final Dialog BackDialog = new Dialog(WithDrawActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.maintance_dialog);
        // Together with setCanceledOnTouchOutside(false) below, this makes back presses and
        // outside taps do nothing; the dialog closes only through OK or the timer.
        BackDialog.setCancelable(false);
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // This local tvTitle shadows the field and points into the dialog layout, so the message
        // does not touch the screen's own title.
        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        TextView tvOk = BackDialog.findViewById(R.id.tvOk);
        final CountdownView mCvCountdownViewTest21 = BackDialog.findViewById(R.id.cv_countdownViewTest21);
        mCvCountdownViewTest21.setTag("test21");
        tvTitle.setText(message);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackDialog.dismiss();
                startActivity(new Intent(WithDrawActivity.this, HomeActivity.class));
                finish();
            }
        });

        // time is read as milliseconds remaining. For example "90000" gives a 90-second countdown
        // on the view and a timer that dismisses the dialog 90 s later. Both are started from the
        // same value so they end together.
        long leftTimeInMilliseconds = Long.parseLong(time);
        mCvCountdownViewTest21.start(leftTimeInMilliseconds);
        // The 500 ms tick interval only governs onTick, which does nothing; onFinish is what this
        // timer is for.
        maintenanceTimer = new CountDownTimer(leftTimeInMilliseconds, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                BackDialog.dismiss();
            }
        };
        maintenanceTimer.start();
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    /**
     * Loads the saved payout profile and redraws the payout area from it. A body starting with "["
     * is a profile array, and its first object is used; anything else means no profile, and the
     * add button replaces the account card. With withdrawEdit true the form is filled for editing;
     * otherwise the read-only card is shown and the history is fetched.
     */
    private void web_API_WithDraw() {
        RequestQueue queue = AlertUtils.requestQueue(WithDrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_user_dispbankprofile,
                new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("WithDrawActivityBank @ Responce: " + response.toString());
                        // The body is trimmed before the check, so leading whitespace before "["
                        // still counts as a profile.
                        if (response.toString().trim().startsWith("[")) {
                            try {
                                ivEditWith.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = new JSONArray(response.toString());
                                ivTypeAdd.setVisibility(View.GONE);
                                tvPayout.setVisibility(View.GONE);
                                tvBankAcount.setVisibility(View.VISIBLE);
                                ivType.setVisibility(View.VISIBLE);
                                // For India the amount field gets the rupee icon and strFlag
                                // follows the profile's flag. Every other country gets the dollar
                                // icon and the PayPal label, and strFlag is left as it was.
                                if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                                    Drawable img = getResources().getDrawable(R.drawable.inr_icon);
                                    // The icon is squared to its own intrinsic width, the * 1
                                    // keeping full size. setCompoundDrawables draws a drawable
                                    // only within bounds set beforehand.
                                    int bounds = img.getIntrinsicWidth() * 1;
                                    img.setBounds(0, 0, bounds, bounds);
                                    etWithdraw.setCompoundDrawables(img, null, null, null);
                                    etWithdraw.setCompoundDrawablePadding(5);

                                    if (jsonArray.optJSONObject(0).optString("flag").equals("bank")) {
                                        strFlag = "bank";
                                        ivType.setImageDrawable(getResources().getDrawable(R.drawable.bank_lbl));
                                        llPaytm.setVisibility(View.GONE);
                                        llBank.setVisibility(View.VISIBLE);
                                    } else {
                                        strFlag = "paytm";
                                        llPaytm.setVisibility(View.VISIBLE);
                                        llBank.setVisibility(View.GONE);
                                        ivType.setImageDrawable(getResources().getDrawable(R.drawable.paytm_lbl));
                                    }
                                } else {
                                    Drawable img = getResources().getDrawable(R.drawable.usd_icon);
                                    int bounds = img.getIntrinsicWidth() * 1;
                                    img.setBounds(0, 0, bounds, bounds);
                                    etWithdraw.setCompoundDrawables(img, null, null, null);
                                    etWithdraw.setCompoundDrawablePadding(5);
                                    ivType.setImageDrawable(getResources().getDrawable(R.drawable.paypal_lbl));
                                }

                                // Edit mode: the form replaces the card and each field is
                                // prefilled from the profile, so the user changes only what
                                // differs.
                                if (withdrawEdit) {
                                    llMain.setVisibility(View.VISIBLE);
                                    llBankCard.setVisibility(View.GONE);

                                    try {
                                        if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                                            llPaypal.setVisibility(View.GONE);
                                            llbtnOption.setVisibility(View.VISIBLE);
                                            llOptionUs.setVisibility(View.GONE);
                                        } else {
                                            llBank.setVisibility(View.GONE);
                                            llPaytm.setVisibility(View.GONE);
                                            llPaypal.setVisibility(View.VISIBLE);
                                            llbtnOption.setVisibility(View.GONE);
                                            llOptionUs.setVisibility(View.GONE);
                                        }
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                    if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                                        // Four cases, depending on which of accountname and
                                        // paytmno hold real values; the text "null" marks a
                                        // missing one. Only bank details selects the bank tab, and
                                        // only Paytm or both selects the Paytm tab. Neither shows
                                        // the add state. For example a profile with an account
                                        // name and paytmno "null" opens on the bank tab, with the
                                        // bank field frames in the normal style.
                                        if (!jsonArray.optJSONObject(0).optString("accountname").equals("null") && jsonArray.optJSONObject(0).optString("paytmno").equals("null")) {
                                            llBankBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                            llPaytmBtn.setBackgroundResource(0);
                                            llBank.setVisibility(View.VISIBLE);
                                            llPaytm.setVisibility(View.GONE);
                                            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                            llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                        } else if (jsonArray.optJSONObject(0).optString("accountname").equals("null") && !jsonArray.optJSONObject(0).optString("paytmno").equals("null")) {
                                            llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                            llBankBtn.setBackgroundResource(0);
                                            llPaytm.setVisibility(View.VISIBLE);
                                            llBank.setVisibility(View.GONE);
                                            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                        } else if (!jsonArray.optJSONObject(0).optString("accountname").equals("null") && !jsonArray.optJSONObject(0).optString("paytmno").equals("null")) {
                                            llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                            llBankBtn.setBackgroundResource(0);
                                            llPaytm.setVisibility(View.VISIBLE);
                                            llBank.setVisibility(View.GONE);
                                            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                        } else if (jsonArray.optJSONObject(0).optString("accountname").equalsIgnoreCase("null") && jsonArray.optJSONObject(0).optString("paytmno").equalsIgnoreCase("null")) {
                                            // Neither detail saved: the edit form stays open, but
                                            // the header switches to the add state and the history
                                            // area shows the empty message.
                                            AlertUtils.loge("WithDrawActivityBank: Okkkk");
                                            llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                            ivTypeAdd.setVisibility(View.VISIBLE);
                                            tvPayout.setVisibility(View.VISIBLE);
                                            tvBankAcount.setVisibility(View.GONE);
                                            ivType.setVisibility(View.GONE);
                                            ivEditWith.setVisibility(View.GONE);
                                            rvProgressBar.setVisibility(View.GONE);
                                            tvNoHistory.setVisibility(View.VISIBLE);
                                            tvNoHistory.setText("No History Found...");
                                            ivTypeAdd.setImageDrawable(getResources().getDrawable(R.drawable.add_btn));
                                            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                        }

                                        // Each field is filled only when the profile value is not
                                        // the text "null". An absent value therefore leaves
                                        // whatever the field already held, such as text typed
                                        // before the user pressed back.
                                        if (!jsonArray.optJSONObject(0).optString("accountname").equals("null")) {
                                            etAccount.setText(jsonArray.optJSONObject(0).optString("accountname"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("accountno").equals("null")) {
                                            etAccNo.setText(jsonArray.optJSONObject(0).optString("accountno"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("paytmno").equals("null")) {
                                            etPaytm.setText(jsonArray.optJSONObject(0).optString("paytmno"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("bankname").equals("null")) {
                                            etBankName.setText(jsonArray.optJSONObject(0).optString("bankname"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("ifsccode").equals("null")) {
                                            etIfsc.setText(jsonArray.optJSONObject(0).optString("ifsccode"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("moblieno").equals("null")) {
                                            etNum.setText(jsonArray.optJSONObject(0).optString("moblieno"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("contactname").equals("null")) {
                                            etContactName.setText(jsonArray.optJSONObject(0).optString("contactname"));
                                        }
                                        if (!jsonArray.optJSONObject(0).optString("paytmno").equals("null")) {
                                            etPaytm.setText(jsonArray.optJSONObject(0).optString("paytmno"));
                                        }
                                    } else {
                                        llPaypalId.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                        etPayPalId.setText(jsonArray.optJSONObject(0).optString("paypal_id"));
                                    }
                                    strBankId = jsonArray.optJSONObject(0).optString("bankdetails_id");
                                    strType = jsonArray.optJSONObject(0).optString("flag");
                                } else {
                                    // Read-only mode: the card replaces the form and the history
                                    // load starts from here, so history is only fetched when a
                                    // profile array exists.
                                    llMain.setVisibility(View.GONE);
                                    llBankCard.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 500);
                                    web_API_Claim_Histpry();
                                    if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                                        // For India with neither bank nor Paytm details, the card
                                        // falls back to the add state. Otherwise tvBankAcount
                                        // shows the account number for a bank profile, or the
                                        // Paytm number for any other flag. The withdraw button
                                        // later refuses to proceed while that text is empty or
                                        // "null".
                                        if (jsonArray.optJSONObject(0).optString("accountname").equalsIgnoreCase("null") && jsonArray.optJSONObject(0).optString("paytmno").equalsIgnoreCase("null")) {
                                            AlertUtils.loge("WithDrawActivityBank: Okkkk");
                                            llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                            ivTypeAdd.setVisibility(View.VISIBLE);
                                            tvPayout.setVisibility(View.VISIBLE);
                                            tvBankAcount.setVisibility(View.GONE);
                                            ivType.setVisibility(View.GONE);
                                            ivEditWith.setVisibility(View.GONE);
                                            rvProgressBar.setVisibility(View.GONE);
                                            tvNoHistory.setVisibility(View.VISIBLE);
                                            tvNoHistory.setText("No History Found...");
                                            ivTypeAdd.setImageDrawable(getResources().getDrawable(R.drawable.add_btn));
                                            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_start));
                                            llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                                        } else {
                                            if (jsonArray.optJSONObject(0).optString("flag").equals("bank")) {
                                                tvBankAcount.setText(jsonArray.optJSONObject(0).optString("accountno"));
                                                llBank.setVisibility(View.VISIBLE);
                                                llPaytm.setVisibility(View.GONE);
                                                llPaytm.setVisibility(View.GONE);
                                                llBankBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                                llPaytmBtn.setBackgroundResource(0);
                                            } else {
                                                llBank.setVisibility(View.GONE);
                                                llPaytm.setVisibility(View.VISIBLE);
                                                llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                                                llBankBtn.setBackgroundResource(0);
                                                tvBankAcount.setText(jsonArray.optJSONObject(0).optString("paytmno"));
                                            }
                                        }


                                    } else {
                                        // Outside India the card shows the PayPal ID, and the same
                                        // value prefills the PayPal field, so entering edit mode
                                        // starts from it.
                                        llBank.setVisibility(View.GONE);
                                        llPaypal.setVisibility(View.VISIBLE);
                                        llPaytm.setVisibility(View.GONE);
                                        tvBankAcount.setText(jsonArray.optJSONObject(0).optString("paypal_id"));
                                        etPayPalId.setText(jsonArray.optJSONObject(0).optString("paypal_id"));

                                    }
                                    strBankId = jsonArray.optJSONObject(0).optString("bankdetails_id");
                                    llMain.setVisibility(View.GONE);
                                    llBankCard.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-array body means no saved profile. The add button, the "No
                            // History Found..." message and the hidden edit icon are shown, and no
                            // history request is made.
                            ivTypeAdd.setVisibility(View.VISIBLE);
                            tvPayout.setVisibility(View.VISIBLE);
                            tvBankAcount.setVisibility(View.GONE);
                            ivType.setVisibility(View.GONE);
                            ivEditWith.setVisibility(View.GONE);
                            rvProgressBar.setVisibility(View.GONE);
                            tvNoHistory.setVisibility(View.VISIBLE);
                            tvNoHistory.setText("No History Found...");
                            ivTypeAdd.setImageDrawable(getResources().getDrawable(R.drawable.add_btn));
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertUtils.loge("WithDrawActivity @ Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                params.put("user_email", sessionManager.getEmail(WithDrawActivity.this));
                params.put("user_country", sessionManager.getCountry(WithDrawActivity.this));
                AlertUtils.loge("WithDrawActivity @ Params: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Fetches past withdrawals and shows them in rvWithDrawDetail. beginnerLevelModels is replaced
     * before the request is queued, so the adapter only ever gets rows from the latest response.
     */
    private void web_API_Claim_Histpry() {
        beginnerLevelModels = new ArrayList<>();
        RequestQueue queue = AlertUtils.requestQueue(WithDrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_withdraw_history,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("WithDrawHistory @ Responce: " + response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Success 1 carries a "withdraw" field holding the entries; 0 or any
                            // other value shows the empty message.
                            switch (jsonObject.optInt("Success")) {
                                case 0:
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    tvNoHistory.setText("No History Found...");
                                    break;
                                case 1:
                                    // The withdraw field is read as a string and parsed again,
                                    // which accepts both a JSON array and a string containing one.
                                    JSONArray jsonArray = new JSONArray(jsonObject.optString("withdraw"));
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        BeginnerLevelModel showLevelModel = new BeginnerLevelModel();
                                        // Each entry maps amount, status, type and date-time into
                                        // one BeginnerLevelModel, in server order; missing keys
                                        // become empty strings through optString.
                                        showLevelModel.setStrPreRupess(jsonObject1.optString("withdraw_amount"));
                                        showLevelModel.setStrStatus(jsonObject1.optString("withdraw_status"));
                                        showLevelModel.setStrType(jsonObject1.optString("withdraw_type"));
                                        showLevelModel.setStrClaim_Date(jsonObject1.optString("current_date_time"));
                                        beginnerLevelModels.add(showLevelModel);
                                    }
                                    // Only a non-empty list hides the progress bar and sets a new
                                    // adapter; with an empty array the progress bar and history
                                    // area keep their current state.
                                    if (beginnerLevelModels.size() > 0) {
                                        rvProgressBar.setVisibility(View.GONE);
                                        tvNoHistory.setVisibility(View.GONE);
                                        rvWithDrawDetail.setVisibility(View.VISIBLE);
                                        WithDrawActivityNestedAdapter adapter = new WithDrawActivityNestedAdapter(WithDrawActivity.this, beginnerLevelModels);
                                        rvWithDrawDetail.setAdapter(adapter);
                                    }
                                    break;
                                default:
                                    rvProgressBar.setVisibility(View.GONE);
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    tvNoHistory.setText("No History Found...");
                                    break;
                            }
                        } catch (JSONException e) {
                            // A parse failure hides the progress bar but shows no message, so the
                            // area is left blank.
                            e.printStackTrace();
                            rvProgressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        rvProgressBar.setVisibility(View.GONE);
                        AlertUtils.loge("WithDrawHistory @ Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                params.put("txtemail", sessionManager.getEmail(WithDrawActivity.this));
                params.put("user_country", sessionManager.getCountry(WithDrawActivity.this));
                AlertUtils.loge("WithDrawHistory @ Params: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Looks up every view and seeds it from SessionManager: spin count, email, money, coin text,
     * and the country-specific icons and payout sections. It must run after sessionManager is
     * created and before setOnClick.
     */
    private void setId() {
        tvTitle = findViewById(R.id.tvTitle);

        tvSpin = findViewById(R.id.tvSpin);
        tvSpin.setText(sessionManager.getKeySpin(WithDrawActivity.this));
        mAdView = findViewById(R.id.adView);
        tvNoHistory = findViewById(R.id.tvNoHistory);
        tvPayout = findViewById(R.id.tvPayout);
        try {
            // Banner loading is handed to AlertUtils; a missing adView only logs the
            // NullPointerException.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        llbtnOption = findViewById(R.id.llbtnOption);
        llOptionUs = findViewById(R.id.llOptionUs);
        llBankBtn = findViewById(R.id.llBankBtn);
        llPaytmBtn = findViewById(R.id.llPaytmBtn);
        tvSubmitPaytm = findViewById(R.id.tvSubmitPaytm);
        etPaytm = findViewById(R.id.etPaytm);
        rlCoin = findViewById(R.id.rlCoin);
        rlSpin = findViewById(R.id.rlSpin);
        ivType = findViewById(R.id.ivType);
        ivTypeAdd = findViewById(R.id.ivTypeAdd);

        llMain = findViewById(R.id.llMain);
        llBankCard = findViewById(R.id.llBankCard);
        llBank = findViewById(R.id.llBank);
        llPaytm = findViewById(R.id.llPaytm);
        llPaypal = findViewById(R.id.llPaypal);

        tvCurrentRs = findViewById(R.id.tvCurrentRs);
        tvBankAcount = findViewById(R.id.tvBankAcount);
        tvSubmitBank = findViewById(R.id.tvSubmitBank);
        tvSubmitPayPal = findViewById(R.id.tvSubmitPayPal);
        tvWithDraw = findViewById(R.id.tvWithDraw);
        ivEditWith = findViewById(R.id.ivEditWith);
        rvWithDrawDetail = findViewById(R.id.rvWithDrawDetail);
        rvProgressBar = findViewById(R.id.rvProgressBar);
        etWithdraw = findViewById(R.id.etWithdraw);
        // Same icon sizing as in the profile response, but with zero padding; a later profile
        // response raises the padding to 5.
        if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
            Drawable img = getResources().getDrawable(R.drawable.inr_icon);
            int bounds = img.getIntrinsicWidth() * 1;
            img.setBounds(0, 0, bounds, bounds);
            etWithdraw.setCompoundDrawables(img, null, null, null);
            etWithdraw.setCompoundDrawablePadding(0);
        } else {
            Drawable img = getResources().getDrawable(R.drawable.usd_icon);
            int bounds = img.getIntrinsicWidth() * 1;
            img.setBounds(0, 0, bounds, bounds);
            etWithdraw.setCompoundDrawables(img, null, null, null);
            etWithdraw.setCompoundDrawablePadding(0);
        }
        etAccount = findViewById(R.id.etAccount);
        etAccNo = findViewById(R.id.etAccNo);
        etBankName = findViewById(R.id.etBankName);
        etNum = findViewById(R.id.etNum);
        etEmail = findViewById(R.id.etEmail);
        etEmail.setText(sessionManager.getEmail(WithDrawActivity.this));
        etContactName = findViewById(R.id.etContactName);
        etPayPalId = findViewById(R.id.etPayPalId);

        etIfsc = findViewById(R.id.etIfsc);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);

        llAccountName = findViewById(R.id.llAccountName);
        llAccountNo = findViewById(R.id.llAccountNo);
        llIfscCode = findViewById(R.id.llIfscCode);
        llBankName = findViewById(R.id.llBankName);
        llMobNo = findViewById(R.id.llMobNo);
        llEmail = findViewById(R.id.llEmail);
        llContactName = findViewById(R.id.llContactName);
        llPaytmNo = findViewById(R.id.llPaytmNo);

        llPaypalId = findViewById(R.id.llPaypalId);

        tvMoney = findViewById(R.id.tvMoney);

        // An empty stored money value is shown as "0" rather than left blank.
        if (sessionManager.getKeyRupee(WithDrawActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(WithDrawActivity.this));
        } else {
            tvMoney.setText("0");
        }


        // Coin text: empty stays empty, and up to seven characters is shown as is. Eight or more
        // characters is divided by 10,000,000 and shown with up to two decimals plus " Cr.". For
        // example "12345678" becomes 1.2345678 and shows as "1.23 Cr.", and "25000000" shows as
        // "2.5 Cr.".
        if (sessionManager.getCoin(WithDrawActivity.this).length() == 0) {
            tvCoin.setText("");
        } else {
            if (sessionManager.getCoin(WithDrawActivity.this).length() < 8) {
                tvCoin.setText(sessionManager.getCoin(WithDrawActivity.this));
            } else {
                float coin = Float.parseFloat(sessionManager.getCoin(WithDrawActivity.this));
                DecimalFormat df = new DecimalFormat("#.##");
                float coinInCrore = coin / 10000000;
                tvCoin.setText(df.format(coinInCrore) + " Cr.");

            }
        }
        try {
            // Initial payout layout before any profile arrives: India shows the bank/Paytm tab bar
            // with the bank section, others show the PayPal section.
            if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                llbtnOption.setVisibility(View.VISIBLE);
                llOptionUs.setVisibility(View.GONE);
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
                llPaytm.setVisibility(View.GONE);
                llPaypal.setVisibility(View.GONE);
                llBank.setVisibility(View.VISIBLE);
            } else {
                llbtnOption.setVisibility(View.GONE);
                llOptionUs.setVisibility(View.VISIBLE);
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
                llBank.setVisibility(View.GONE);
                llPaytm.setVisibility(View.GONE);
                llPaypal.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches all click handlers. Most buttons disable themselves, play the bubble animation and
     * re-enable after 300 ms, so taps repeated within that window are ignored.
     */
    private void setOnClick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        llBankBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The tab switch only acts when the other section is visible, so tapping the tab
                // that is already active changes nothing.
                if (llPaytm.getVisibility() == View.VISIBLE) {
                    llBankBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                    llPaytmBtn.setBackgroundResource(0);
                    llBank.setVisibility(View.VISIBLE);
                    llPaytm.setVisibility(View.GONE);
                }

            }
        });
        llPaytmBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (llBank.getVisibility() == View.VISIBLE) {
                    llPaytmBtn.setBackground(getResources().getDrawable(R.drawable.with_profile_back));
                    llBankBtn.setBackgroundResource(0);
                    llBank.setVisibility(View.GONE);
                    llPaytm.setVisibility(View.VISIBLE);
                }

            }
        });
        // Opens the payout form without setting withdrawEdit, so a back press from here leaves the
        // screen instead of returning to the card.
        ivTypeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMain.setVisibility(View.VISIBLE);
                llBankCard.setVisibility(View.GONE);
            }
        });
        tvSubmitBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSubmitBank.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvSubmitBank.startAnimation(animFadein);
                // checkValidation marks the first empty field and stops there; only a complete
                // bank form is posted.
                if (checkValidation()) {
                    web_Api_WithDraw_Bank("Bank");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSubmitBank.setEnabled(true);
                    }
                }, 300);
            }
        });
        tvSubmitPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSubmitPaytm.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvSubmitPaytm.startAnimation(animFadein);
                // The Paytm number must be exactly 10 characters after trimming; any other length
                // marks the field red and shows a toast.
                if (etPaytm.getText().toString().trim().length() > 0 && etPaytm.getText().toString().trim().length() == 10) {
                    llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back));
                    web_Api_WithDraw_Bank("Paytm");
                } else {
                    llPaytmNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
                    AlertUtils.SHOW_TOAST(WithDrawActivity.this, " Please Enter Your Paytm No");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSubmitPaytm.setEnabled(true);
                    }
                }, 300);
            }
        });
        // Edit icon: withdrawEdit is set before the re-fetch, so the profile response fills the
        // form rather than the card. The fields are taken from a fresh profile request, not copied
        // from the current card.
        ivEditWith.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivEditWith.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                ivEditWith.startAnimation(animFadein);
                withdrawEdit = true;
                web_API_WithDraw();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivEditWith.setEnabled(true);
                    }
                }, 300);
            }
        });
        tvWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one stays disabled until validation fails or the
                // withdrawal request finishes; each of those paths re-enables it.
                tvWithDraw.setEnabled(false);

                // AdColony is configured on every tap, and an interstitial is then requested
                // whatever the validation below decides.
                AdColony.configure(WithDrawActivity.this, getString(R.string.YOUR_ADCOLONY_APP_ID), getString(R.string.ZONE_ID_1));
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvWithDraw.startAnimation(animFadein);
                if (etWithdraw.getText().toString().trim().length() == 0) {
                    tvWithDraw.setEnabled(true);
                    AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Amount");
                } else {
                    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad) {
                            ad.show();
                        }

                        @Override
                        public void onRequestNotFilled(AdColonyZone zone) {
                            // When AdColony has no ad to fill, StartApp is initialised again and
                            // shows one instead.
                            StartAppSDK.init(WithDrawActivity.this,
                                    getString(R.string.start_app_id),
                                    true);
                            StartAppAd.disableSplash();
                            StartAppAd.showAd(WithDrawActivity.this);
                        }
                    };
                    AdColony.requestInterstitial(getString(R.string.ZONE_ID_1), listener);

                    // A payout destination must be shown on the card; empty text or the text
                    // "null" means none is saved.
                    if (tvBankAcount.getText().toString().trim().equalsIgnoreCase("null")
                            || tvBankAcount.getText().toString().trim().length() == 0) {
                        AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Payout Detail");
                        tvWithDraw.setEnabled(true);
                    } else {
                        // Checks run in order: a known limit, with the amount at least that limit,
                        // then a stored balance at least the amount. For example with limit "100"
                        // and balance "250", entering 150 sends the request. 300 gives "You Have
                        // Not enough Money", and 50 gives "Please Enter Valid Amount".
                        if (strWithdrawLimit.length() > 0 && Float.parseFloat(etWithdraw.getText().toString().trim())
                                >= Float.parseFloat(strWithdrawLimit)) {
                            if (sessionManager.getKeyRupee(WithDrawActivity.this).length() > 0
                                    && Float.parseFloat(sessionManager.getKeyRupee(WithDrawActivity.this))
                                    >= Float.parseFloat(etWithdraw.getText().toString().trim())) {
                                // The button is passed along so the response handlers can
                                // re-enable it once the request ends.
                                web_API_WithDraw_Request(etWithdraw.getText().toString().trim(),
                                        strBankId,
                                        tvBankAcount.getText().toString().trim(),
                                        tvWithDraw);
                            } else {
                                AlertUtils.SHOW_TOAST(WithDrawActivity.this, "You Have Not enough Money");
                                tvWithDraw.setEnabled(true);
                            }
                        } else {
                            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Valid Amount");
                            tvWithDraw.setEnabled(true);
                        }
                    }
                }
            }
        });

        tvSubmitPayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSubmitPayPal.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvSubmitPayPal.startAnimation(animFadein);
                // checkValidationPayPal marks the field and shows a toast itself, so a false
                // result needs no further handling here.
                if (checkValidationPayPal()) {
                    // strPaypalId keeps the validated ID, while the request reads etPayPalId again
                    // when its parameters are built.
                    strPaypalId = etPayPalId.getText().toString().trim();
                    web_Api_WithDraw_Bank("Paypal");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvSubmitPayPal.setEnabled(true);
                    }
                }, 300);
            }
        });

        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCoin.setEnabled(false);
                // A short fade from 70% to full opacity gives tap feedback; the navigation below
                // starts at once, not after the animation.
                Animation fadeIn = new AlphaAnimation(0.7f, 1.0f);
                fadeIn.setDuration(500);
                fadeIn.setInterpolator(new LinearInterpolator());
                fadeIn.setRepeatCount(0);
                rlCoin.startAnimation(fadeIn);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.setEnabled(true);
                    }
                }, 300);
                // Navigation to ConvertActivity needs a network; offline only a toast is shown and
                // the screen stays put.
                if (AlertUtils.isNetworkAvaliable(WithDrawActivity.this)) {
                    startActivity(new Intent(WithDrawActivity.this, ConvertActivity.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Something went wrong with your Internet");
                }
            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpin.setEnabled(false);
                Animation fadeIn = new AlphaAnimation(0.7f, 1.0f);
                fadeIn.setDuration(500);
                fadeIn.setInterpolator(new LinearInterpolator());
                fadeIn.setRepeatCount(0);
                rlSpin.startAnimation(fadeIn);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                    }
                }, 300);
                // Same rule as the coin tile: SpinnerActivity opens only with a network.
                if (AlertUtils.isNetworkAvaliable(WithDrawActivity.this)) {
                    startActivity(new Intent(WithDrawActivity.this, SpinnerActivity.class));
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Something went wrong with your Internet");
                }
            }
        });
    }

    /**
     * Posts a withdrawal of strAmount. On success the server's new coin, money and spin values are
     * written to the session and shown, the amount field is cleared and the profile is fetched
     * again. Error responses, parse failures and network errors close the progress dialog and
     * re-enable the button.
     */
    private void web_API_WithDraw_Request(final String strAmount, final String strBankId, final String strBankAccount, final TextView tvWithDraw) {
        Date curDate = new Date();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamp fixed when the method is called, before the progress dialog opens.
        final String DateToStr = formater.format(curDate);
        // showDialog here and closeDialog in both callbacks keep the blocking dialog up for
        // exactly the life of this request.
        showDialog();
        RequestQueue queue = AlertUtils.requestQueue(WithDrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_withdraw_request,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeDialog();
                        AlertUtils.loge("WithDrawActivityAmount @ Responce: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.optBoolean("error")) {
                                tvWithDraw.setEnabled(true);
                                // Session values are replaced with the server's figures, so the
                                // balance check on the withdraw button uses the new money on the
                                // next tap.
                                sessionManager.setCoin_(WithDrawActivity.this, jsonObject.optString("user_coin"));
                                sessionManager.setKeyRupee(WithDrawActivity.this, jsonObject.optString("user_money"));
                                sessionManager.setKeySpin(WithDrawActivity.this, jsonObject.optString("user_spin"));
                                tvMoney.setText(jsonObject.optString("user_money"));
                                tvCurrentRs.setText(jsonObject.optString("user_money"));
                                // Refreshing through the profile fetch also reloads the history in
                                // read mode, so the new withdrawal appears in the list.
                                web_API_WithDraw();
                                etWithdraw.setText("");
                                AlertUtils.SHOW_TOAST(WithDrawActivity.this, jsonObject.optString("message"));
                            } else {
                                tvWithDraw.setEnabled(true);
                                AlertUtils.SHOW_TOAST(WithDrawActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tvWithDraw.setEnabled(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        closeDialog();
                        tvWithDraw.setEnabled(true);
                        AlertUtils.loge("WithDrawActivityAmount @ Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                params.put("user_email", sessionManager.getEmail(WithDrawActivity.this));
                params.put("withdraw_amount", strAmount);
                // withdraw_type is bank or paytm for India, depending on strFlag, and paypal for
                // every other country.
                if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("INDIA")) {
                    if (strFlag == "bank") {
                        params.put("withdraw_type", "bank");
                    } else {
                        params.put("withdraw_type", "paytm");
                    }
                } else {
                    params.put("withdraw_type", "paypal");
                }
                params.put("current_time", DateToStr);
                AlertUtils.loge("WithDrawActivityAmount @ Params: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Returns true only for a non-empty ID matching emailPattern. On failure it marks the PayPal
     * frame red and shows a toast; empty and invalid IDs get different messages.
     */
    private boolean checkValidationPayPal() {
        boolean flag = false;
        if (etPayPalId.getText().toString().trim().length() == 0) {
            llPaypalId.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please enter Paypal ID");
        } else if (!etPayPalId.getText().toString().trim().matches(emailPattern)) {
            llPaypalId.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please enter valid Paypal ID");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Saves payout details of one kind, chosen by strBank: "Bank" sends all bank fields, "Paytm"
     * the Paytm number, and any other value the PayPal ID. On success it leaves edit mode and
     * re-fetches the profile, so the card shows the saved data. An error response only shows the
     * server message and keeps the form open.
     */
    private void web_Api_WithDraw_Bank(final String strBank) {
        Date curDate = new Date();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String DateToStr = formater.format(curDate);
        showDialog();
        RequestQueue queue = AlertUtils.requestQueue(WithDrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalFiles.url_user_bankprofile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeDialog();
                        AlertUtils.loge("WithDrawBankOrPaypal @ Response: " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (!jsonObject.optBoolean("error")) {
                                // Clearing withdrawEdit before the fetch makes the profile
                                // response draw the read-only card and load the history.
                                withdrawEdit = false;
                                AlertUtils.SHOW_TOAST(WithDrawActivity.this, jsonObject.optString("message"));
                                web_API_WithDraw();
                            } else {
                                AlertUtils.SHOW_TOAST(WithDrawActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertUtils.loge("WithDrawBankOrPaypal @ Error: " + error.toString());
                        closeDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Labels are matched exactly and case-sensitively; the PayPal branch does not send
                // txtemail, unlike the other two.
                if (strBank.equals("Bank")) {
                    params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                    params.put("txtemail", sessionManager.getEmail(WithDrawActivity.this));
                    params.put("country", sessionManager.getCountry(WithDrawActivity.this));
                    params.put("ac_name", etAccount.getText().toString().trim());
                    params.put("ac_number", etAccNo.getText().toString().trim());
                    params.put("bank_name", etBankName.getText().toString().trim());
                    params.put("contact_person", etContactName.getText().toString().trim());
                    params.put("moblie_num", etNum.getText().toString().trim());
                    params.put("ifasc_code", etIfsc.getText().toString().trim());
                    params.put("entery", "bank");
                    params.put("current_time", DateToStr);
                    AlertUtils.loge("WithDrawBankOrPaytm @ Params: " + params);
                } else if (strBank.equals("Paytm")) {
                    params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                    params.put("txtemail", sessionManager.getEmail(WithDrawActivity.this));
                    params.put("country", sessionManager.getCountry(WithDrawActivity.this));
                    params.put("paytm_no", etPaytm.getText().toString().trim());
                    params.put("entery", "paytm");
                    params.put("current_time", DateToStr);
                    AlertUtils.loge("WithDrawBankOrPaytm @ Params: " + params);
                } else {
                    params.put("user_id", sessionManager.getUserID(WithDrawActivity.this));
                    params.put("country", sessionManager.getCountry(WithDrawActivity.this));
                    params.put("paypal_id", etPayPalId.getText().toString().trim());
                    params.put("entery", "paypal");
                    params.put("current_time", DateToStr);
                    AlertUtils.loge("WithDrawBankOrPaypal @ Params: " + params);
                }
                return params;
            }
        };
        // Custom retry policy: a 50 s timeout, and retry rethrows the error at once, so a failed
        // attempt goes to the error listener without being sent again.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        queue.add(stringRequest);
    }

    /**
     * Checks the bank form top to bottom and stops at the first empty field, marking its frame red
     * with a matching toast. Red frames from earlier attempts are not reset here, only by a later
     * profile response in edit mode.
     */
    private boolean checkValidation() {
        boolean bValid = false;
        if (etAccount.getText().toString().trim().length() == 0) {
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Account Name");
            llAccountName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
        } else if (etAccNo.getText().toString().trim().length() == 0) {
            llAccountNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Account No");
        } else if (etIfsc.getText().toString().trim().length() == 0) {
            llIfscCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter IFSC Code");
        } else if (etBankName.getText().toString().trim().length() == 0) {
            llBankName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Bank Name");
        } else if (etNum.getText().toString().trim().length() == 0) {
            llMobNo.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Mobile Number");
        } else if (etContactName.getText().toString().trim().length() == 0) {
            llContactName.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_back_wrong));
            AlertUtils.SHOW_TOAST(WithDrawActivity.this, "Please Enter Contact Name");
        } else {
            bValid = true;
        }
        return bValid;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused with the activity and resumed again in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode back first returns to the read-only card by re-fetching the profile; only a
        // second press leaves the screen.
        if (withdrawEdit) {
            withdrawEdit = false;
            web_API_WithDraw();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_leader_onback, R.anim.slide_out_leader_onback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Returning to the screen always leaves edit mode, but the visible form or card is not
        // redrawn until the next profile response.
        withdrawEdit = false;
        try {
            // Balance text: India shows "0" when nothing is stored, and other countries show empty
            // text. The currency icon is added only when a value exists.
            if (sessionManager.getCountry(WithDrawActivity.this).equalsIgnoreCase("india")) {
                if (sessionManager.getKeyRupee(WithDrawActivity.this).length() == 0) {
                    tvCurrentRs.setText("0");
                } else {
                    tvCurrentRs.setText(sessionManager.getKeyRupee(WithDrawActivity.this));
                    Drawable img = getResources().getDrawable(R.drawable.inr_icon);
                    // The icon is drawn at 80% of its intrinsic width, truncated to an int; for
                    // example 48 px gives 38.
                    int bounds = (int) (img.getIntrinsicWidth() * 0.8);
                    img.setBounds(0, 0, bounds, bounds);
                    tvCurrentRs.setCompoundDrawables(img, null, null, null);
                    tvCurrentRs.setCompoundDrawablePadding(5);
                }
            } else {
                if (sessionManager.getKeyRupee(WithDrawActivity.this).length() == 0) {
                    tvCurrentRs.setText("");
                } else {
                    tvCurrentRs.setText(sessionManager.getKeyRupee(WithDrawActivity.this));
                    Drawable img = getResources().getDrawable(R.drawable.usd_icon);
                    int bounds = (int) (img.getIntrinsicWidth() * 0.8);
                    img.setBounds(0, 0, bounds, bounds);
                    tvCurrentRs.setCompoundDrawables(img, null, null, null);
                    tvCurrentRs.setCompoundDrawablePadding(5);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Stops the maintenance countdown so its onFinish cannot dismiss the dialog after the
        // activity is gone.
        if (maintenanceTimer != null) {
            maintenanceTimer.cancel();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Must only follow showDialog, because pDilog is null until the first showDialog call.
     */
    private void closeDialog() {
        pDilog.dismiss();
    }

    /**
     * A new non-cancellable ProgressDialog is created on every call and kept in pDilog, so
     * closeDialog dismisses the most recent one.
     */
    private void showDialog() {
        pDilog = new ProgressDialog(WithDrawActivity.this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {

    }

    /**
     * Last step of the ad fallback chain: Unity Ads with the "video" placement when it is ready,
     * otherwise StartApp.
     */
    @Override
    public void failedToReceiveAd(int errorCode) {
        AlertUtils.loge("Applovinerror Code: " + errorCode);
        if (UnityAds.isReady()) {
            UnityAds.show(WithDrawActivity.this, "video");
        } else {
            StartAppAd.showAd(WithDrawActivity.this);
        }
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
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean wasFullyViewed) {

    }


}
