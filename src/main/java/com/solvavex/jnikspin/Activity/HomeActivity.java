/*
 * Home screen that shows the user's cached coin, money, spin and question balances, opens the
 * other game screens, and handles sound toggling, rating, logout and exit. onCreate builds a
 * Google Sign-In client, binds the views in setId, attaches click handlers in setOnClick, and
 * then, if the network is up, web_API_VERSION posts the installed version code to the server. The
 * server reply refreshes the balances stored in SessionManager and on screen, and fills the store
 * links that the rate button and the update dialog use. Logout and the back-button exit both wait
 * for an interstitial ad to close or fail before they leave.
 */
package com.solvavex.jnikspin.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.MainActivity;
import com.solvavex.jnikspin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate needs a listener for
 * Google API connection failures, and it passes this activity as that listener.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * View fields are filled by setId and must be bound before setOnClick runs, because every
     * click handler reads them.
     */
    private LinearLayout llConvert, llWithdraw, llInvite, llHelp, llLeader, llLogout, llLanguage, llQueStore, llSound, llPlayQuiz;
    private ImageView ivPlay, ivRs, ivRate;
    private RelativeLayout rlCoin, rlMoney, rlSpin;
    private TextView tvMoney, tvCoin, tvSpin, tvTotalque, tvSound;
    /**
     * Holds the interstitial built by the logout handler, so the onAdLoaded callback can show it
     * once loading finishes.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Auto-managed client whose Sign-In API is used by the logout handler to sign the Google
     * account out before the server logout call.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set on the first OK tap in the update dialog and never cleared in this class, so later taps
     * only show a wait toast and only one store intent is posted.
     */
    private boolean onUpdate = false;
    /**
     * Working copy of the stored sound flag, reloaded from SessionManager at the start of every
     * tap on llSound.
     */
    private boolean sound = false;
    /**
     * Set on the first Yes tap in the exit dialog, so a second tap cannot start a second
     * interstitial load while the first one is pending.
     */
    private boolean onBack = false;

    private SessionManager sessionManager;
    /**
     * Store URI and web store link taken from the version response; they stay null until that
     * response arrives.
     */
    private String strLink, strMarket;

    /**
     * Sets up the window and the Google client, binds the views and handlers, then starts the
     * version and balance request only when a network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exists from Lollipop, so older devices skip
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second setSoftInputMode call replaces the first, so the flags in effect are
        // state-hidden combined with adjust-pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // requestEmail adds the email scope to the default sign-in options that the client is
        // built with.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(HomeActivity.this)
                .enableAutoManage(HomeActivity.this, HomeActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Only this instance is created here; every SessionManager call in this class goes through
        // its static methods with the activity as context.
        sessionManager = new SessionManager();
        try {
            // setId must run before setOnClick, because the handlers dereference the bound views,
            // and both must run before the request, because its response writes to tvMoney and the
            // other text views.
            setId();
            setOnClick();
            // Without a network, no request is sent and the screen keeps the cached balances that
            // setId loaded.
            if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                web_API_VERSION();
            } else {
                AlertUtils.SHOW_TOAST(HomeActivity.this, "something went wrong with your internet");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the installed versionCode in the session first, then posts user id, email, country
     * and that version to the app-version endpoint. The response overwrites the cached balances,
     * updates the labels, and keeps the store links. If the server's app_version differs from the
     * stored code, a blocking update dialog opens. A failed request opens the same dialog with
     * fixed maintenance text instead.
     */
    private void web_API_VERSION() {
        try {
            // Logs the version stored by an earlier run before this run overwrites it.
            AlertUtils.loge("EnterVersion: " + SessionManager.get_Version(HomeActivity.this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            // versionCode is read from the package manager and saved as a string, so the "version"
            // request parameter and the later string comparison both use the code this install was
            // built with.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int verCode = pInfo.versionCode;
            SessionManager.set_Version(HomeActivity.this, String.valueOf(verCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestQueue queue = AlertUtils.requestQueue(HomeActivity.this);
        // StringRequest hands the raw body to the listener on Volley's main-thread delivery, which
        // is why the listener can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_appversion,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("Response @ HomeVersion: " + response.toString());
                        try {
                            // Calls setOnClick again; setting a listener replaces the previous
                            // one, so each view still has exactly one handler.
                            setOnClick();
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Each balance is saved as the raw string from JSON, and the labels
                            // are then read back from the session, so this screen and onResume
                            // show the same values.
                            SessionManager.setCoin_(HomeActivity.this, jsonObject.optString("user_coin"));
                            SessionManager.setKeyRupee(HomeActivity.this, jsonObject.optString("user_money"));
                            SessionManager.setKeySpin(HomeActivity.this, jsonObject.optString("user_spin"));
                            SessionManager.setKeyPurchaseQue(HomeActivity.this, jsonObject.optString("user_question"));
                            tvMoney.setText(SessionManager.getKeyRupee(HomeActivity.this));
                            tvCoin.setText(SessionManager.getCoin(HomeActivity.this));
                            tvTotalque.setText(SessionManager.getKeyPurchaseQue(HomeActivity.this));
                            tvSpin.setText(SessionManager.getKeySpin(HomeActivity.this));
                            // Kept in fields so the rate button can open the same market URI or
                            // web link later.
                            strMarket = jsonObject.optString("market");
                            strLink = jsonObject.optString("playstore_link");

                            // The check is skipped when no version is stored, which happens only
                            // if reading the package info failed above.
                            if (SessionManager.get_Version(HomeActivity.this).length() != 0) {
                                String strVer = jsonObject.optString("app_version");
                                // Any difference counts, not only a higher server version: with
                                // versionCode 12 stored as "12", a server app_version of "13" or
                                // "11" opens the dialog and "12" does not.
                                if (!strVer.equals(SessionManager.get_Version(HomeActivity.this))) {
                                    getRadyUpdate(jsonObject.optString("message"), jsonObject.optString("market"), jsonObject.optString("playstore_link"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // On any Volley error, including the timeout, the non-cancelable dialog opens, so the
            // home screen stays blocked while the server cannot be reached.
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertUtils.loge("Error @ HomeVersion: " + error.toString());
                // Reuses the update dialog with fixed maintenance text and fixed link values
                // instead of server data.
                getRadyUpdate("Please Wait Server is under Maintenance \n if you need more information please contact us our support team \n Email Id : support@mail.example \n Number : +91 0000000000", "123456987", "");
            }
        }) {
            // Volley calls this when it builds the POST body, so the session values are read at
            // send time and not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", SessionManager.getUserID(HomeActivity.this));
                params.put("user_email", SessionManager.getEmail(HomeActivity.this));
                params.put("user_country", SessionManager.getCountry(HomeActivity.this));
                // Sends the version that web_API_VERSION stored just before, which is the
                // installed versionCode.
                params.put("version", SessionManager.get_Version(HomeActivity.this));
                params.put("message_type", "version");
                AlertUtils.loge("HomeVersion @ Params: " + params);
                return params;
            }
        };
        // Custom policy: each attempt may wait up to the timeout below, and retry rethrows every
        // error, so Volley makes no second attempt and passes the first failure to the error
        // listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout in milliseconds, so a single attempt can wait up to 50 seconds before
                // the error listener runs.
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
        // The queue comes from AlertUtils.requestQueue, and the request runs asynchronously, so
        // onCreate returns before the balances are refreshed.
        queue.add(stringRequest);
    }

    /**
     * Shows a full-screen dialog with no title and no way to cancel; its only button opens
     * strMarket, or strPlaystore when no app can handle that URI. The dialog is never dismissed
     * here, so it stays over the screen after the store app opens.
     */
    private void getRadyUpdate(String strUpdate, final String strMarket, final String strPlaystore) {
        final Dialog BackDialog = new Dialog(HomeActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.update_dialog);
        // Not cancelable and not closed by outside touches (set again below), so back presses
        // cannot get past the update prompt.
        BackDialog.setCancelable(false);
        // Transparent window background so only the layout's own drawing shows over the
        // full-screen window.
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final TextView tvYes = BackDialog.findViewById(R.id.tvYes);
        tvYes.setText("OK");
        TextView tvTitle = BackDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(strUpdate);
        // The OK handler plays the bubble animation on every tap, but the onUpdate guard lets only
        // the first tap post a store intent.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvYes.startAnimation(animFadein);

                if (!onUpdate) {
                    onUpdate = true;
                    // The 100 ms delay lets the bubble animation start before the store app takes
                    // over.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            try {
                                // Tries the market URI first; resolveActivity returns null when no
                                // installed app can handle it, and then the web link is used
                                // instead.
                                intent.setData(Uri.parse(strMarket));
                                if (intent.resolveActivity(getPackageManager()) == null) {
                                    intent.setData(Uri.parse(strPlaystore));
                                }
                                startActivity(intent);

                            } catch (Exception e) {
                                // Any failure in parsing or starting the intent is logged and
                                // shown as a toast, and the dialog stays open.
                                e.printStackTrace();
                                Toast.makeText(HomeActivity.this, "Could not open Android market, please install the app.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 100);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, " Please Wait...");
                }
            }
        });
        // Both flags are set again just before show, which keeps the dialog modal whatever the
        // lines above did.
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    /**
     * Binds all views, starts the banner ad through AlertUtils, and fills the balance labels from
     * the values cached in the session, so the screen shows numbers before the server replies.
     */
    private void setId() {
        mAdView = findViewById(R.id.adView);
        try {
            // A NullPointerException from the ad setup is caught here, so the views below are
            // still bound.
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        llConvert = findViewById(R.id.llConvert);
        llWithdraw = findViewById(R.id.llWithdraw);
        llInvite = findViewById(R.id.llInvite);
        llHelp = findViewById(R.id.llHelp);
        llLeader = findViewById(R.id.llLeader);
        llLogout = findViewById(R.id.llLogout);
        llLanguage = findViewById(R.id.llLanguage);
        llQueStore = findViewById(R.id.llQueStore);
        llPlayQuiz = findViewById(R.id.llPlayQuiz);
        llSound = findViewById(R.id.llSound);
        tvSound = findViewById(R.id.tvSound);


        rlCoin = findViewById(R.id.rlCoin);
        rlMoney = findViewById(R.id.rlMoney);
        rlSpin = findViewById(R.id.rlSpin);

        ivPlay = findViewById(R.id.ivPlay);

        tvMoney = findViewById(R.id.tvMoney);
        // Balances come from SessionManager, not the network; web_API_VERSION and onResume
        // overwrite them later.
        tvMoney.setText(SessionManager.getKeyRupee(HomeActivity.this));

        tvSpin = findViewById(R.id.tvSpin);

        tvCoin = findViewById(R.id.tvCoin);
        tvTotalque = findViewById(R.id.tvTotalque);
        tvCoin.setText(SessionManager.getCoin(HomeActivity.this));
        tvTotalque.setText(SessionManager.getKeyPurchaseQue(HomeActivity.this));
        tvSpin.setText(SessionManager.getKeySpin(HomeActivity.this));

        ivRate = findViewById(R.id.ivRate);
        ivRs = findViewById(R.id.ivRs);

        // The money icon depends only on the stored country: "INDIA" in any letter case shows the
        // rupee icon, and every other value shows the dollar icon.
        if (SessionManager.getCountry(HomeActivity.this).equalsIgnoreCase("INDIA")) {
            ivRs.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
        } else {
            ivRs.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
        }
    }

    /**
     * Attaches one click handler per menu view. Most handlers share a pattern: disable the view,
     * play a 500 ms fade from 0.7 to full alpha, enable the view again after 300 ms, then open the
     * target screen only if a network is available. Logout and the sound toggle follow the same
     * pattern but act in place.
     */
    private void setOnClick() {
        llConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view blocks taps for 300 ms, so a fast double tap cannot start the
                // target screen twice.
                llConvert.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llConvert.startAnimation(anim);
                // The view is enabled again after 300 ms, before the 500 ms animation ends, so the
                // next tap is accepted while the fade is still playing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llConvert.setEnabled(true);
                    }
                }, 300);
                // The network check happens when the tap occurs; offline taps only show a toast
                // and stay on this screen.
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, ConvertActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        llWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llWithdraw.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llWithdraw.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llWithdraw.setEnabled(true);
                    }
                }, 300);

                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, WithDrawActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPlay.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                ivPlay.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivPlay.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, SpinnerActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        // Rate has no disable or network check; after 260 ms it opens strMarket, or strLink when
        // no app resolves the market URI, and any exception becomes a toast.
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                ivRate.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        try {
                            // strMarket and strLink are null until the version response has set
                            // them.
                            intent.setData(Uri.parse(strMarket));
                            if (intent.resolveActivity(getPackageManager()) == null) {
                                intent.setData(Uri.parse(strLink));
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(HomeActivity.this, "Could not open Android market, please install the app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 260);
            }
        });

        llPlayQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPlayQuiz.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llPlayQuiz.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPlayQuiz.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, BeginnerLevelActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        llLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLanguage.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llLanguage.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLanguage.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, LanguageActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        // Sound toggle: reloads the stored flag, flips it, saves the new value and updates the
        // label and alpha, but only while a network is available.
        llSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than "true" in any letter case counts as false.
                if (SessionManager.getIsSound(HomeActivity.this).equalsIgnoreCase("true")) {
                    sound = true;
                } else {
                    sound = false;
                }
                llSound.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llSound.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llSound.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    // A stored "true" is shown dimmed with the label "OFF", and other values are
                    // shown at full alpha with "ON"; this mapping must match the one in onResume.
                    // Example: stored "true" becomes "false", and the view goes to alpha 1.0 with
                    // the label "ON".
                    if (sound) {
                        sound = false;
                        llSound.setAlpha(1.0f);
                        SessionManager.setIsSound_(HomeActivity.this, "false");
                        tvSound.setText("ON");
                    } else {
                        sound = true;
                        llSound.setAlpha(0.5f);
                        SessionManager.setIsSound_(HomeActivity.this, "true");
                        tvSound.setText("OFF");
                    }
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        llQueStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llQueStore.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llQueStore.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llQueStore.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, StoreScreenActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });


        llInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llInvite.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llInvite.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llInvite.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, InviteActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llHelp.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llHelp.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llHelp.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, SettingsActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        llLeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLeader.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llLeader.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLeader.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    Intent mainIntent = new Intent(HomeActivity.this, LeaderBoardActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });

        // Logout runs in order: Google sign-out, then the server logout POST, then an
        // interstitial, and only after that ad closes or fails to load are the session cleared and
        // the start screen opened.
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLogout.setEnabled(false);
                Animation anim = new AlphaAnimation(0.7f, 1.0f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                llLogout.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llLogout.setEnabled(true);
                    }
                }, 300);
                if (AlertUtils.isNetworkAvaliable(HomeActivity.this)) {
                    // The server call starts only in the sign-out callback, whatever the returned
                    // Status says, so it is never sent before the Google sign-out attempt
                    // finishes.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    // The timestamp is taken when the callback runs, in the
                                    // device's default time zone and the pattern yyyy-MM-dd
                                    // HH:mm:ss, for example 2-digit months and a 24-hour clock.
                                    Date curDate = new Date();
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    final String DateToStr = format.format(curDate);
                                    RequestQueue queue = AlertUtils.requestQueue(HomeActivity.this);
                                    // The POST body carries user_id, current_time and country, all
                                    // read in getParams when Volley sends the request.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.get_logout,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    AlertUtils.loge("Response @ Logout: " + response.toString());
                                                    try {
                                                        final JSONObject jsonObject = new JSONObject(response.toString());
                                                        // optInt returns 0 when "Success" is missing or not
                                                        // a number, so only an explicit 1 reaches the branch
                                                        // that ends the session.
                                                        switch (jsonObject.optInt("Success")) {
                                                            case 1:
                                                                // On success the interstitial is loaded and shown on
                                                                // load; the session is cleared only in onAdClosed or
                                                                // onAdFailedToLoad, so until one of them fires the
                                                                // user is still logged in locally.
                                                                mInterstitialAd = new InterstitialAd(HomeActivity.this);
                                                                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                                mInterstitialAd.setAdListener(new AdListener() {
                                                                    @Override
                                                                    public void onAdClosed() {
                                                                        AlertUtils.SHOW_TOAST(HomeActivity.this, jsonObject.optString("message"));
                                                                        SessionManager.logOut(HomeActivity.this);
                                                                        // NEW_TASK together with CLEAR_TASK removes this
                                                                        // activity and every other activity in the task, so
                                                                        // back cannot return to a logged-in screen after
                                                                        // logout.
                                                                        Intent mainIntent = new Intent(HomeActivity.this, MainActivity.class).addFlags(
                                                                                Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                        startActivity(mainIntent);
                                                                        finish();
                                                                    }

                                                                    // If the interstitial cannot load, the StartAppAd ad
                                                                    // is shown instead, and logout still finishes the
                                                                    // same way as after a closed ad.
                                                                    @Override
                                                                    public void onAdFailedToLoad(int errorCode) {
                                                                        StartAppAd.showAd(HomeActivity.this);
                                                                        AlertUtils.SHOW_TOAST(HomeActivity.this, jsonObject.optString("message"));
                                                                        SessionManager.logOut(HomeActivity.this);
                                                                        Intent mainIntent = new Intent(HomeActivity.this, MainActivity.class).addFlags(
                                                                                Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                        startActivity(mainIntent);
                                                                        finish();
                                                                    }

                                                                    // show is called only after isLoaded confirms the ad
                                                                    // is ready, because showing an unloaded interstitial
                                                                    // displays nothing.
                                                                    @Override
                                                                    public void onAdLoaded() {
                                                                        if (mInterstitialAd.isLoaded()) {
                                                                            mInterstitialAd.show();
                                                                        }
                                                                    }
                                                                });
                                                                break;
                                                            // Any other Success value still loads an
                                                            // interstitial but only shows the server message
                                                            // afterwards; the session and the screen are left
                                                            // unchanged.
                                                            default:
                                                                mInterstitialAd = new InterstitialAd(HomeActivity.this);
                                                                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                                                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                                                mInterstitialAd.setAdListener(new AdListener() {
                                                                    @Override
                                                                    public void onAdClosed() {
                                                                        AlertUtils.SHOW_TOAST(HomeActivity.this, jsonObject.optString("message"));
                                                                    }

                                                                    @Override
                                                                    public void onAdFailedToLoad(int errorCode) {
                                                                        StartAppAd.showAd(HomeActivity.this);
                                                                        AlertUtils.SHOW_TOAST(HomeActivity.this, jsonObject.optString("message"));
                                                                    }

                                                                    @Override
                                                                    public void onAdLoaded() {
                                                                        if (mInterstitialAd.isLoaded()) {
                                                                            mInterstitialAd.show();
                                                                        }
                                                                    }
                                                                });
                                                                break;
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        // A network or server error during logout only logs and
                                        // shows a toast; the user stays signed in locally even
                                        // though Google sign-out has already run.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            AlertUtils.loge("Response @ Logout: " + error.toString());
                                            AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("user_id", SessionManager.getUserID(HomeActivity.this));
                                            params.put("current_time", DateToStr);
                                            params.put("country", SessionManager.getCountry(HomeActivity.this));
                                            AlertUtils.loge("Param @ Logout: " + params);
                                            return params;
                                        }
                                    };
                                    queue.add(stringRequest);
                                }
                            });

                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, "Something went wrong with your Internet");
                }
            }
        });
    }

    /**
     * Left empty, so connection failures of the auto-managed Google client have no visible effect
     * on this screen.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Pauses the banner ad while the activity is not in the foreground; the null check covers a
     * failed view lookup in setId.
     */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Requests a garbage collection, then destroys the banner so it releases its resources before
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Resumes the banner and reloads the balances and the sound state from SessionManager, so
     * changes saved by other screens show when the user returns here.
     */
    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // The NullPointerException catch covers views that were not bound and session getters that
        // return null.
        try {
            tvMoney.setText(SessionManager.getKeyRupee(HomeActivity.this));
            tvCoin.setText(SessionManager.getCoin(HomeActivity.this));
            tvTotalque.setText(SessionManager.getKeyPurchaseQue(HomeActivity.this));
            tvSpin.setText(SessionManager.getKeySpin(HomeActivity.this));
            // Same mapping as the sound click handler: a stored "true" shows alpha 0.5 with "OFF",
            // and anything else shows full alpha with "ON".
            if (SessionManager.getIsSound(HomeActivity.this).equalsIgnoreCase("true")) {
                llSound.setAlpha(0.5f);
                tvSound.setText("OFF");
            } else {
                llSound.setAlpha(1.0f);
                tvSound.setText("ON");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Replaces the default back action with a cancelable confirm dialog; Yes leaves the app only
     * after an interstitial has closed or failed to load, and No dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog BackDialog = new Dialog(HomeActivity.this, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.back_btn_dialog);
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final TextView tvNo = BackDialog.findViewById(R.id.tvNo);
        final TextView tvYes = BackDialog.findViewById(R.id.tvYes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvYes.startAnimation(animFadein);

                // The onBack guard is never reset, so after the first Yes, later taps only show a
                // wait toast even if the exit is still waiting on the ad.
                if (!onBack) {
                    onBack = true;
                    // A local interstitial, separate from the mInterstitialAd field, is used so
                    // the exit flow does not share state with the logout flow.
                    final InterstitialAd mInterstitialAd = new InterstitialAd(HomeActivity.this);
                    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    // finishAffinity closes this activity and the ones below it in the task; it
                    // needs API 16, which is what the RequiresApi annotations state.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onAdClosed() {
                            BackDialog.dismiss();
                            finishAffinity();
                        }

                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        public void onAdFailedToLoad(int errorCode) {
                            // When the interstitial fails to load, the StartAppAd ad is shown and
                            // the app still exits at once.
                            StartAppAd.showAd(HomeActivity.this);
                            BackDialog.dismiss();
                            finishAffinity();
                        }

                        @Override
                        public void onAdLoaded() {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }
                    });
                } else {
                    AlertUtils.SHOW_TOAST(HomeActivity.this, " Please Wait...");
                }
            }
        });
        // No waits 260 ms so the bubble animation can play before the dialog is dismissed.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                tvNo.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BackDialog.dismiss();
                    }
                }, 260);
            }
        });
        // Unlike the update dialog, this one can be dismissed by an outside touch or by back,
        // which only closes the dialog.
        BackDialog.setCanceledOnTouchOutside(true);
        BackDialog.setCancelable(true);
        BackDialog.show();
    }
}
